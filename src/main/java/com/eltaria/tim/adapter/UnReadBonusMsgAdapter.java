/*
 * Binds rows of unread red-packet (bonus) messages and routes taps on their two buttons. Each row
 * shows the sender's avatar, nickname and time, the current user's avatar, and labels and
 * backgrounds chosen by the opened and rebated flags. A tap on the gift area goes to the listener
 * set through setClickListener, split by bonus type. A tap on the rebate label records the entry
 * in per-user preferences and opens BonusCreateActivity through ARouter, using chat details from
 * setChatInfo. setChatInfo therefore has to be called before rebate taps.
 */
package com.eltaria.tim.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.ChatInfo;
import com.eltaria.bean.UnReadBonusMsgBean;
import com.eltaria.bean.UserSimple;
import com.eltaria.tim.R;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;

public class UnReadBonusMsgAdapter extends ListBaseAdapter<UnReadBonusMsgBean.ListBean> {

    /**
     * Receives gift-area taps; while it is null, taps on unopened bonuses do nothing.
     */
    private OnOpenAtBonusClickListener clickListener;
    /**
     * Conversation whose type, id and name are copied into every rebate bundle; set through
     * setChatInfo.
     */
    private ChatInfo chatInfo;

    public UnReadBonusMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_unread_bonus_msg;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Both click listeners below hold this bean object and read its flags at click time;
        // binding the holder again replaces both listeners.
        UnReadBonusMsgBean.ListBean unReadBonusMsgBean = getDataList().get(position);
        UserHeaderView headAvatar = holder.getView(R.id.ivHead);
        TextView nickText = holder.getView(R.id.tvNick);
        TextView dateText = holder.getView(R.id.tvDate);
        TextView contentText = holder.getView(R.id.tvContent);
        UserHeaderView sendAvatarView = holder.getView(R.id.sendAvatarIv);
        View divideView = holder.getView(R.id.divideView);
        TextView bonusStateText = holder.getView(R.id.bonusStateTv);
        TextView rebateText = holder.getView(R.id.rebateMsgTv);
        View giftContentLayout = holder.getView(R.id.giftContentCl);

        // Each label switches between one drawable shared by the two finished states and a
        // separate drawable for its pending action.
        bonusStateText.setText(unReadBonusMsgBean.isOpenBonuses() ? "已领取" : "开红包");
        bonusStateText.setBackgroundResource(unReadBonusMsgBean.isOpenBonuses() ? R.drawable.shape_8f939b_r : R.drawable.shape_fe8505_ff2b1e_r);
        rebateText.setText(unReadBonusMsgBean.isRebateBonuses() ? "已回赠红包" : "回赠红包");
        rebateText.setBackgroundResource(unReadBonusMsgBean.isRebateBonuses() ? R.drawable.shape_8f939b_r : R.drawable.shape_7c63fb_r);

        headAvatar.with()
                .setAvatar(unReadBonusMsgBean.getSendAvatar())
                .setShowDefaultDecoration(false)
                .build();

        // The second avatar always comes from UserConfig, the logged-in user, not from the bean.
        sendAvatarView.with()
                .setAvatar(UserConfig.getInstance().getAvatar())
                .setShowDefaultDecoration(false)
                .build();

        nickText.setText(unReadBonusMsgBean.getSendNickname());
        dateText.setText(unReadBonusMsgBean.getTime());
        // Bonus type 1 gets one prompt; every other type, including 2, gets the named-bonus
        // prompt.
        contentText.setText(unReadBonusMsgBean.getBonusType() == 1 ? "点击领取红包" : "领取点名红包");
        // Only the last row hides its divider: with 5 items, position 4 is GONE and positions 0 to
        // 3 are VISIBLE.
        divideView.setVisibility(position == getDataList().size() - 1 ? View.GONE : View.VISIBLE);

        // 领取红包
        giftContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened bonuses ignore taps. Type 2 goes to OnOpenAtBonusCallback, and any other
                // type, including 1, goes to OnOpenC2CBonusCallback.
                if (!unReadBonusMsgBean.isOpenBonuses()) {
                    if (clickListener != null) {
                        if (unReadBonusMsgBean.getBonusType() == 2) {
                            clickListener.OnOpenAtBonusCallback(unReadBonusMsgBean);
                        } else {
                            clickListener.OnOpenC2CBonusCallback(unReadBonusMsgBean);
                        }
                    }
                }
            }
        });

        // 回赠红包
        rebateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bonus already rebated ignores further taps.
                if (unReadBonusMsgBean.isRebateBonuses()) return;

                // Stores a flag and this entry's id under per-user keys before either navigation
                // path runs.
                SpManager.getUserInstance().putBoolean(SpContants.CHAT_UNREAD_BONUS_STATUS, true);
                SpManager.getUserInstance().putInt(SpContants.CHAT_UNREAD_BONUS_MSG_ID, unReadBonusMsgBean.getId());

                // type=1 直接打开发红包页(from=0)，其他类型以回赠红包弹框打开(from=2)
                if (unReadBonusMsgBean.getBonusType() == 1) {
                    MobAgentUtils.addAgent(mContext, "xqd_click_redpacket_popup_rebate",
                            new Pair<>("touid", String.valueOf(unReadBonusMsgBean.getSendUid())),
                            new Pair<>("type", "单聊")
                    );


                    // Unlike the other branch, this path needs chatInfo to be set already. It
                    // passes no recipient list.
                    Bundle bundle = new Bundle();
                    bundle.putInt("CHATTYPE", chatInfo.getType());
                    bundle.putString("CHATID", chatInfo.getId());
                    bundle.putString("CHATNAME", chatInfo.getChatName());
                    bundle.putInt("BONUS_TYPE", 2);
                    bundle.putInt("FROM", 0);
                    ARouter.getInstance().build("/tim/BonusCreateActivity")
                            .with(bundle)
                            .navigation(mContext);
                } else {
                    // Without chat info nothing happens, not even the analytics event.
                    if (chatInfo==null)return;

                    MobAgentUtils.addAgent(mContext, "xqd_click_redpacket_popup_rebate",
                            new Pair<>("touid", String.valueOf(unReadBonusMsgBean.getSendUid())),
                            new Pair<>("type", "群聊")
                    );

                    // The sender becomes the single preselected recipient, passed as a
                    // serializable list.
                    ArrayList<UserSimple> users = new ArrayList<>();
                    UserSimple userSimple = new UserSimple();
                    userSimple.setUid(unReadBonusMsgBean.getSendUid());
                    userSimple.setNickname(unReadBonusMsgBean.getSendNickname());
                    userSimple.setAvatar(unReadBonusMsgBean.getSendAvatar());
                    users.add(userSimple);

                    Bundle bundle = new Bundle();
                    bundle.putInt("CHATTYPE", chatInfo.getType());
                    bundle.putString("CHATID", chatInfo.getId());
                    bundle.putString("CHATNAME", chatInfo.getChatName());
                    bundle.putInt("BONUS_TYPE", 8);
                    bundle.putInt("FROM", 2);
                    // Adds the dialog flag and the USERS list, which the type-1 bundle does not
                    // carry.
                    bundle.putBoolean("MSG_BONUS_DIALOG", true);
                    bundle.putSerializable("USERS", users);
                    ARouter.getInstance().build("/tim/BonusCreateActivity")
                            .with(bundle)
                            .navigation(mContext);
                }
            }
        });

    }


    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public void setClickListener(OnOpenAtBonusClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * The adapter calls exactly one of these per gift-area tap, chosen by bonus type.
     */
    public interface OnOpenAtBonusClickListener {
        void OnOpenAtBonusCallback(UnReadBonusMsgBean.ListBean content);

        void OnOpenC2CBonusCallback(UnReadBonusMsgBean.ListBean content);
    }

}
