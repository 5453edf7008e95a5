/*
 * Lists the users who received a bonus. Each row shows the avatar, nickname, gold amount, time and
 * an optional luck text. Tapping the avatar opens that user's profile. The base adapter inflates
 * the row layout named by getLayoutId, and onBindItemHolder fills it from the UserBean at that
 * position.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.discovery.entity.DynamicBonusListEntity;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class DiscoveryBonusAdapter extends ListBaseAdapter<DynamicBonusListEntity.UserBean> {

    public DiscoveryBonusAdapter(Context context) {
        super(context);

    }

    /**
     * The base adapter inflates this layout for every row, since no other view type is defined.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_discovery_bonus_user;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        DynamicBonusListEntity.UserBean userBean = mDataList.get(position);
        TextView tvName = holder.getView(R.id.tvName);
        TextView tvDate = holder.getView(R.id.tvDate);
        TextView tvGoldCount = holder.getView(R.id.tvGoldCount);
        UserHeaderView rrivHeader = holder.getView(R.id.rrivHeader);
        TextView luckTv = holder.getView(R.id.luckTv);

        // The numeric uid is turned into a String for the header widget.
        rrivHeader.with()
                .setAvatar(userBean.avatar)
                .setUid(String.valueOf(userBean.uid))
                .setDecoration(userBean.avatarDecoration)
                .setAvatarStatus(userBean.avatarStatus)
                .build();
        tvName.setText(userBean.nickname);
        // The amount is formatted as a whole number followed by "金币", for example 50 gives "50金币".
        tvGoldCount.setText(String.format("%d金币", userBean.amount));

        tvDate.setText(userBean.createdAt);
        // The luck line shows only when bonusDesc has text; otherwise it is set to GONE, which
        // also clears text left over from a recycled row.
        if (!TextUtils.isEmpty(userBean.bonusDesc)) {
            luckTv.setVisibility(View.VISIBLE);
            luckTv.setText(userBean.bonusDesc);
        } else {
            luckTv.setVisibility(View.GONE);
        }

        // The uid captured at bind time determines which profile opens.
        rrivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityConTroller.toUserDetail(mContext, String.valueOf(userBean.uid));
            }
        });

    }
}
