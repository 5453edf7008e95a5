/*
 * Binds one row per user in a list of users who liked a photo. Each row shows the user's avatar
 * with VIP flag, decoration and status, the nickname, and the liking time followed by a liked
 * suffix. Tapping the right-hand area opens that user's detail page and records an analytics
 * event.
 */
package com.eltaria.gallery.api.photopreview.preview1;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.gallery.R;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * Description: 点赞名单
 */

public class PraiseAdapter extends ListBaseAdapter<UserInfoBean> {

    public PraiseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_adapter_praise_user;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The bean is final so the click listener below can capture the user bound to this row.
        final UserInfoBean userInfoBean = mDataList.get(position);
        LinearLayout rightLl = holder.getView(R.id.rightLl);
        TextView contentTv = holder.getView(R.id.contentTV);
        TextView nameTv = holder.getView(R.id.nameTv);
        UserHeaderView headerView = holder.getView(R.id.headerView);
        // Every rebind reapplies all four avatar properties from this bean, which matters because
        // holders are reused across positions.
        headerView
                .with()
                .setAvatar(userInfoBean.getAvatar())
                .setShowVip(userInfoBean.getIsShow())
                .setDecoration(userInfoBean.getAvatarDecoration())
                .setAvatarStatus(userInfoBean.getAvatarStatus())
                .build();
        contentTv.setText(userInfoBean.getTransferTime() + "点了赞");
        nameTv.setText(userInfoBean.getNickname());
        rightLl.setBackgroundResource(R.drawable.shape_30000000_r_);
        // A new listener is set on each bind, replacing the one from the holder's previous
        // position. The numeric uid is turned into a string for the detail page call.
        rightLl.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                ActivityConTroller.toUserDetail(mContext, String.valueOf(userInfoBean.getUid()));
                MobAgentUtils.addAgent(mContext, 3, "xqd_mine_photo_user");
            }
        });
    }
}
