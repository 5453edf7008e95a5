/*
 * Binds user rows for a list of common follows. Each row gets an avatar header built from the
 * user's avatar, decoration, avatar status, uid and VIP flag, plus the nickname and the current
 * city.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 共同关注适配器
 */
public class CommonFollowerListAdapter extends ListBaseAdapter<UserInfoBean> {

    public CommonFollowerListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_common_follower_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        UserInfoBean item = getDataList().get(position);
        UserHeaderView headerView = holder.getView(R.id.headerView);
        TextView nameTv = holder.getView(R.id.nameTv);
        TextView infoTv = holder.getView(R.id.infoTv);
        TextView profileTv = holder.getView(R.id.profileTv);
        // The uid is passed to the header builder as a string.
        headerView.with().setAvatar(item.getAvatar()).setDecoration(item.getAvatarDecoration()).setAvatarStatus(item.getAvatarStatus()).setUid(String.valueOf(item.getUid())).setShowVip(item.getIsShow()).build();
        nameTv.setText(item.getNickname());
        infoTv.setText(item.getCurrentCity());


    }
}
