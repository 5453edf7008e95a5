/*
 * Binds sent trumpet history records into item_trumpet rows showing the sender's avatar with VIP
 * details, nickname, message, time, horn image and a private-send marker. Each row's "again"
 * button chooses one of two actions from the record's gift id. With no gift, it opens
 * HornDialogManage prefilled for the same receiver. Otherwise it opens that receiver's profile
 * with the gift option shown. The dialog path casts the adapter's context to AppCompatActivity, so
 * the adapter must be built with such an activity.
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

public class SendTrumpetAdapter extends ListBaseAdapter<TrumpetHistoryBean.ListBean> {
    /**
     * Holds the same context the base class gets in the constructor; the click handler casts it to
     * AppCompatActivity.
     */
    private Context mContext;

    public SendTrumpetAdapter(Context context) {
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
        final UserHeaderView recordBtn = (UserHeaderView) SuperViewHolder.getView(R.id.headIV);
        final VipNickTextView userNameTv = (VipNickTextView) SuperViewHolder.getView(R.id.userNameTv);
        final TextView tancitTv = (TextView) SuperViewHolder.getView(R.id.messageTv);
        final TextView timeTv = (TextView) SuperViewHolder.getView(R.id.awayTv);
        final ImageView giftIv = (ImageView) SuperViewHolder.getView(R.id.giftIv);
        ImageView vipSignIv = SuperViewHolder.getView(R.id.vipSignIv);
        // Only the exact value 1 marks a private send; the GONE branch clears the icon a recycled
        // row may still show.
        if (listBean.getIsSecretSend() == 1) {
            vipSignIv.setBackgroundResource(R.mipmap.icon_private_gift);
            vipSignIv.setVisibility(View.VISIBLE);
        } else {
            vipSignIv.setVisibility(View.GONE);
        }
        userNameTv.setVisibility(View.VISIBLE);
        // The boolean VIP flag is mapped to the 1 or 0 that setShowVip takes.
        recordBtn.with()
                .setAvatar(listBean.getAvatar())
                .setShowVip(listBean.getIsVip() ? 1 : 0)
                .setVipLevel(listBean.getVipLevel())
                .setDecoration(listBean.getAvatarDecoration())
                .setAvatarStatus(listBean.getAvatarStatus()).build();
        userNameTv.setShowVipColor(listBean.getVipNicknameColor()).setText(listBean.getNickname());
        tancitTv.setText(listBean.getContent());
        timeTv.setText(listBean.getCreatedAt());
        // Glide loads the horn image asynchronously into giftIv.
        GlideUtil.loadIcon(mContext, listBean.getHornTypeImg(), giftIv);
        final ImageView isMoneyIv = SuperViewHolder.getView(R.id.trumpetOperateIv);
        isMoneyIv.setBackgroundResource(R.mipmap.icon_again);
        // A new listener is set on each bind, replacing the one from the recycled row and
        // capturing this row's record.
        isMoneyIv.setOnClickListener(view -> {
            // A gift id of zero or less means no gift, so the horn dialog is prefilled with the
            // receiver's uid and the row's avatar and nickname; a positive id sends the user to
            // the receiver's profile with showGift set.
            if (listBean.getGiftId() <= 0) {
                MobAgentUtils.addAgent(mContext, "xqd_spread _details", new Pair<>("pagename", "小喇叭送出-再送一次"));
                TrumpetParameterBean trumpetParameterBean = new TrumpetParameterBean();
                trumpetParameterBean.setFromUid(String.valueOf(listBean.getReceiverUid()));
                trumpetParameterBean.setFromAvatar(listBean.getAvatar());
                trumpetParameterBean.setFromNickname(listBean.getNickname());
                // The flag is passed as the string "false", not as a boolean.
                trumpetParameterBean.setFromTag("false");
                HornDialogManage hornDialogManage = new HornDialogManage();
                hornDialogManage.setTrumpetParameterBean(trumpetParameterBean);
                // Throws ClassCastException if mContext is not an AppCompatActivity.
                hornDialogManage.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");
            } else {
                UserInfoDetailValueBean userInfoDetailValueBean = new UserInfoDetailValueBean();
                // The uid is stringified from the numeric receiver id, matching what the dialog
                // branch passes.
                userInfoDetailValueBean.setUid(String.valueOf(listBean.getReceiverUid()));
                userInfoDetailValueBean.setShowGift(true);
                ActivityConTroller.toUserInfoDetailActivity(mContext, userInfoDetailValueBean);
            }
        });
    }
}
