/*
 * Lists the users who received a share of a coin bonus, with avatar, name, coin amount and time. A
 * non-empty bonus description marks a king receiver, whose badge image depends on the bonus type
 * string passed at construction. A reward status of 1 shows the gift flag, and tapping the avatar
 * opens that user's detail page by uid.
 */
package com.eltaria.tim.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bean.BonusBean;
import com.eltaria.ActivityConTroller;
import com.eltaria.tim.R;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * Description: 金币具体用户列表
 */
public class BonusUserListAdapter extends ListBaseAdapter<BonusBean.UserBean> {

    /**
     * The bonus type is compared as a string. "15" selects the pair-king badge, "9" selects the
     * answer-king badge, and any other value, including null, selects the default king badge.
     */
    private String type;

    public BonusUserListAdapter(Context context,String type) {
        super(context);
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_bonus_user;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        BonusBean.UserBean userBean = mDataList.get(position);

        TextView tvName = holder.getView(R.id.tvName);
        TextView tvDate = holder.getView(R.id.tvDate);
        TextView tvGoldCount = holder.getView(R.id.tvGoldCount);
        UserHeaderView rrivHeader = holder.getView(R.id.rrivHeader);

        ImageView ivFlag = holder.getView(R.id.ivFlag);//王者标识
        ImageView ivGiftFlag = holder.getView(R.id.ivGiftFlag);//领取礼物标识

        // The avatar is rebuilt on each bind through the header view's builder, with the default
        // decoration always enabled.
        rrivHeader.with()
                .setAvatar(userBean.getAvatar())
                .setShowVip(userBean.getIsShow())
                .setShowDefaultDecoration(true)
                .setDecoration(userBean.getAvatarDecoration())
                .setAvatarStatus(userBean.getAvatarStatus())
                .build();

        tvName.setText(userBean.getNickname());
        // %d requires an integer amount, since a non-integer makes String.format throw. For
        // example, 120 shows "120金币".
        tvGoldCount.setText(String.format("%d金币", userBean.getAmount()));
        tvDate.setText(userBean.getCreatedAt());

        // TextUtils.isEmpty treats null as empty, so only a real description shows a badge. The
        // else branch hides it so a reused row does not keep another user's badge.
        if (!TextUtils.isEmpty(userBean.getBonusDesc())) {//王者
            ivFlag.setVisibility(View.VISIBLE);
            if (TextUtils.equals(type, "15")) {
                ivFlag.setImageResource(R.mipmap.icon_bonus_pair_king);
            } else {
                ivFlag.setImageResource(TextUtils.equals(type, "9") ? R.mipmap.icon_bonus_answer_king : R.mipmap.icon_bonus_king);
            }
        } else { //非王者
            ivFlag.setVisibility(View.GONE);
        }

        ivGiftFlag.setVisibility(userBean.getRewardStatus() == 1 ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind and captures this row's bean, so a tap on a reused
        // row opens the current user.
        rrivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityConTroller.toUserDetail(mContext, String.valueOf(userBean.getUid()));
            }
        });
    }
}
