/*
 * Lists users with avatar, nickname, an online marker and an age-and-city line, plus one action
 * per row chosen by pageFrom: a send-gift icon or a chat button. A chat tap logs an analytics
 * event and opens a chat with that user directly, while a gift tap is handed to the listener set
 * through setOnSendUerGiftListener. pageFrom is read at bind time, so setPageFrom has to be called
 * before the rows are bound, or followed by a refresh, for the change to appear.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.home.bean.CrushUserBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * 我的心动/临时吧
 */
public class CrushUserAdapter extends ListBaseAdapter<CrushUserBean.ListBean> {

    // 1: 显示送礼按钮；其他: 显示聊天按钮
    private int pageFrom;

    /**
     * Optional; while it is null, taps on the gift icon do nothing.
     */
    private OnSendUerGiftListener onSendUerGiftListener;

    public CrushUserAdapter(Context context) {
        super(context);
        // Rows show the gift icon until setPageFrom selects another mode.
        this.pageFrom = 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_crush_user;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        CrushUserBean.ListBean userBean = getDataList().get(position);

        RoundRectImageView userAvatarIv = holder.getView(R.id.userAvatarIv);
        TextView userNickNameTv = holder.getView(R.id.userNickNameTv);
        TextView userInfoTv = holder.getView(R.id.userInfoTv);
        TextView chatTv = holder.getView(R.id.chatTv);
        CircleImageView sendGiftIv = holder.getView(R.id.sendGiftIv);
        ImageView onlineTimeIv = holder.getView(R.id.onlineTimeIv);


        // Both buttons get their visibility on every bind, so a recycled row never shows both
        // buttons or neither.
        if (pageFrom == 1) {
            chatTv.setVisibility(View.GONE);
            sendGiftIv.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext, R.drawable.icon_crush_send_gift, sendGiftIv);
        } else {
            chatTv.setVisibility(View.VISIBLE);
            sendGiftIv.setVisibility(View.GONE);
        }

        GlideMediaUtil.loadIcon(mContext, userBean.getAvatar(), userAvatarIv);
        userNickNameTv.setText(userBean.getNickname());
        // Only an isOnline value of exactly 1 shows the marker; any other value hides it.
        onlineTimeIv.setVisibility(userBean.getIsOnline() == 1 ? View.VISIBLE : View.GONE);
        // Builds "<age>岁" and appends " | " plus the city only when a city name is present, so age
        // 25 gives "25岁" without a city and "25岁 | " followed by the city name with one.
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append(String.format("%d岁", userBean.getAge()));
        if (!TextUtils.isEmpty(userBean.getCityName())) {
            infoBuilder.append(" | ").append(userBean.getCityName());
        }
        userInfoTv.setText(infoBuilder.toString());

        // Listeners are attached again on every bind so each one captures the user at the current
        // position, not one from an earlier bind of this view.
        chatTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击聊天按钮
                MobAgentUtils.addAgent(mContext, "xqd_heartthrob_tomyheartchat_click");
                // The numeric uid is converted to a string for the chat screen and passed along
                // with the nickname.
                ActivityConTroller.toChatUser(mContext, String.valueOf(userBean.getUid()), userBean.getNickname());
            }
        });

        sendGiftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSendUerGiftListener != null) {
                    onSendUerGiftListener.onSendUserGift(userBean);
                }
            }
        });
    }

    public void setOnSendUerGiftListener(OnSendUerGiftListener onSendUerGiftListener) {
        this.onSendUerGiftListener = onSendUerGiftListener;
    }

    /**
     * Any value other than 1 switches rows to the chat button.
     */
    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }

    public interface OnSendUerGiftListener {
        void onSendUserGift(CrushUserBean.ListBean crushUserBean);
    }
}
