/*
 * Binds each user into a row: an avatar header built from the user's avatar, uid, decoration,
 * status and VIP flag, plus the nickname and current city. Tapping the avatar opens that user's
 * detail page, keyed by uid.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class PraiseUserListAdapter extends ListBaseAdapter<UserInfoBean> {

    public PraiseUserListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_praise_user_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final UserInfoBean userInfoBean = getDataList().get(position);
        final UserHeaderView headerView = holder.getView(R.id.headerView);
        TextView nameTv = holder.getView(R.id.nameTv);
        TextView infoTv = holder.getView(R.id.infoTv);
        // The uid is turned into a string here for the header and again below for the detail
        // screen.
        headerView.with().setAvatar(userInfoBean.getAvatar())
                .setUid(String.valueOf(userInfoBean.getUid())).setDecoration(userInfoBean.getAvatarDecoration())
                .setAvatarStatus(userInfoBean.getAvatarStatus()).setShowVip(userInfoBean.getIsShow()).build();
        // The listener is replaced on every bind, so a recycled row opens the profile of the user
        // now bound to it.
        headerView.setOnHeaderListener(new UserHeaderView.OnHeaderListener() {
            @Override
            public void onClickAvatar() {
                ActivityConTroller.toUserDetail(mContext, String.valueOf(userInfoBean.getUid()));
            }
        });
        nameTv.setText(userInfoBean.getNickname());
        infoTv.setText(userInfoBean.getCurrentCity());

    }
}
