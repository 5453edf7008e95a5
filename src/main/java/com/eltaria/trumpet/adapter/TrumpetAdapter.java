/*
 * Binds received trumpet history records into item_trumpet rows with the same fields as the sent
 * list. It uses a hidden-VIP marker for private sends and a rebate icon on the action button. The
 * button targets the sender (fromUid) rather than the receiver. With no gift, it opens
 * HornDialogManage prefilled to send a trumpet back. With a gift, it opens the sender's profile
 * with the gift option shown. The dialog path casts the context to AppCompatActivity.
 */
package com.eltaria.trumpet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.TrumpetParameterBean;
import com.eltaria.bean.UserInfoDetailValueBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.trumpet.entity.TrumpetHistoryBean;
import com.eltaria.utlis.HornDialogManage;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class TrumpetAdapter extends ListBaseAdapter<TrumpetHistoryBean.ListBean> {
    /**
     * Holds the same context the base class gets; the click handler casts it to AppCompatActivity.
     */
    private Context mContext;

    public TrumpetAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_trumpet;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindItemHolder(SuperViewHolder SuperViewHolder, int i) {
        final TrumpetHistoryBean.ListBean listBean = getDataList().get(i);
        UserHeaderView recordBtn = SuperViewHolder.getView(R.id.headIV);
        VipNickTextView userNameTv = SuperViewHolder.getView(R.id.userNameTv);
        TextView tancitTv = SuperViewHolder.getView(R.id.messageTv);
        TextView timeTv = SuperViewHolder.getView(R.id.awayTv);
        ImageView giftIv = SuperViewHolder.getView(R.id.giftIv);
        ImageView vipSignIv = SuperViewHolder.getView(R.id.vipSignIv);
        // Only the exact value 1 shows the hidden marker; other values hide it, which also resets
        // recycled rows.
        if (listBean.getIsSecretSend() == 1) {
            vipSignIv.setBackgroundResource(R.mipmap.icon_vip_hide_pic);
            vipSignIv.setVisibility(View.VISIBLE);
        } else {
            vipSignIv.setVisibility(View.GONE);
        }
        userNameTv.setVisibility(View.VISIBLE);
        // The boolean VIP flag is converted to 1 or 0 for setShowVip.
        recordBtn.with()
                .setAvatar(listBean.getAvatar())
                .setShowVip(listBean.getIsVip() ? 1 : 0)
                .setVipLevel(listBean.getVipLevel())
                .setDecoration(listBean.getAvatarDecoration())
                .setAvatarStatus(listBean.getAvatarStatus()).build();
        // Here build() runs after the colour is set and before the text, so the styled builder
        // result is what receives the nickname.
        userNameTv.setShowVipColor(listBean.getVipNicknameColor()).build().setText(listBean.getNickname());
        tancitTv.setText(listBean.getContent());
        timeTv.setText(listBean.getCreatedAt());
        GlideUtil.loadIcon(mContext, listBean.getHornTypeImg(), giftIv);
        ImageView isMoneyIv = SuperViewHolder.getView(R.id.trumpetOperateIv);
        isMoneyIv.setBackgroundResource(R.mipmap.icon_rebate);
        // A new listener replaces the recycled row's listener on each bind and captures this row's
        // record.
        isMoneyIv.setOnClickListener(view -> {
            // Zero or negative gift ids open the horn dialog addressed to fromUid; positive ids
            // open fromUid's profile with showGift enabled.
            if (listBean.getGiftId() <= 0) {
                MobAgentUtils.addAgent(mContext, "xqd_spread _details", new Pair<>("pagename", "小喇叭收到-回赠"));
                TrumpetParameterBean trumpetParameterBean = new TrumpetParameterBean();
                trumpetParameterBean.setFromUid(String.valueOf(listBean.getFromUid()));
                trumpetParameterBean.setFromAvatar(listBean.getAvatar());
                trumpetParameterBean.setFromNickname(listBean.getNickname());
                // Passed as the string "false".
                trumpetParameterBean.setFromTag("false");
                HornDialogManage hornDialogManage = new HornDialogManage();
                hornDialogManage.setTrumpetParameterBean(trumpetParameterBean);
                // Throws ClassCastException unless mContext is an AppCompatActivity.
                hornDialogManage.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");
            } else {
                UserInfoDetailValueBean userInfoDetailValueBean = new UserInfoDetailValueBean();
                userInfoDetailValueBean.setUid(String.valueOf(listBean.getFromUid()));
                userInfoDetailValueBean.setShowGift(true);
                ActivityConTroller.toUserInfoDetailActivity(mContext, userInfoDetailValueBean);
            }
        });
    }
}
