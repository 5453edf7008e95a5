/*
 * Shows a thank-you reward message with its gold amount and forwards taps on the icon. The
 * constructor finds the icon and count views, and layoutViews parses MessageCustom, then the
 * MessageFriendReward in its content, and writes the reward as a plus-prefixed count.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageFriendReward;

public class MessageCustomThanksRewardHolder extends MessageBaseHolder {
    private ImageView ivIcon;
    private TextView tvGoldCount;

    public MessageCustomThanksRewardHolder(View itemView) {
        super(itemView);
        ivIcon = itemView.findViewById(R.id.ivIcon);
        tvGoldCount = itemView.findViewById(R.id.tvGoldCount);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        String json = new String(msg.getTimMessage().getCustomElem().getData());
        try {
            MessageCustom mc = gson.fromJson(json, MessageCustom.class);
            final MessageFriendReward messageFriendReward = gson.fromJson(mc.content, MessageFriendReward.class);
            // A reward of 50 is shown as +50 followed by the 金币 suffix.
            tvGoldCount.setText("+" + messageFriendReward.getReward() + "金币");
            ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap reaches onThanksRewardClick only when a listener is set and isDone
                    // is 1; any other value ignores it.
                    if (onItemClickListener != null && messageFriendReward.getIsDone() == 1) {
                        onItemClickListener.onThanksRewardClick(messageFriendReward);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
