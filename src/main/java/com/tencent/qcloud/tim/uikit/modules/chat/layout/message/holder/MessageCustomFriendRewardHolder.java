/*
 * Shows a friend reward card: a gold amount and an icon that depends on whether the reward is
 * done. layoutViews decodes the custom element's envelope, then its content into a
 * MessageFriendReward. It sets the text, the icon and the text's bottom margin from the same
 * isDone flag. It then wires the icon's tap to the item click listener.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageFriendReward;
import com.eltaria.util.DisplayUtil;

public class MessageCustomFriendRewardHolder extends MessageBaseHolder {

    /**
     * Looked up once in the constructor and reused on every bind.
     */
    private ImageView ivIcon;
    private TextView tvGoldCount;


    public MessageCustomFriendRewardHolder(View itemView) {
        super(itemView);
        ivIcon = itemView.findViewById(R.id.ivIcon);
        tvGoldCount = itemView.findViewById(R.id.tvGoldCount);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        String data = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            MessageCustom messageCustom = gson.fromJson(data, MessageCustom.class);
            MessageFriendReward messageFriendReward = gson.fromJson(messageCustom.content, MessageFriendReward.class);
            // The amount is prefixed with a plus sign, so a reward of 20 shows as "+20" followed
            // by the currency word.
            tvGoldCount.setText("+" + messageFriendReward.getReward() + "金币");
            ivIcon.setImageResource(messageFriendReward.getIsDone() == 1 ? R.mipmap.ic_friend_reward_done : R.mipmap.ic_friend_reward_undone);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvGoldCount.getLayoutParams();
            // The done icon uses an 85dp bottom margin and the undone icon 96dp, keeping the
            // amount aligned with each image.
            layoutParams.bottomMargin = DisplayUtil.dip2px(itemView.getContext(), messageFriendReward.getIsDone() == 1 ? 85 : 96);
            tvGoldCount.setLayoutParams(layoutParams);
            ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are forwarded only for done rewards and only when a listener is set.
                    // The listener receives the decoded reward object captured at bind time.
                    if (onItemClickListener != null && messageFriendReward.getIsDone() == 1) {
                        onItemClickListener.onFriendRewardClick(messageFriendReward);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
