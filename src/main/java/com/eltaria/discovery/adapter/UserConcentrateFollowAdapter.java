/*
 * Shows a row of followed users' avatars, one circular image per bean, loaded through GlideUtil
 * into a single layout inflated for every holder with no view types or click handling.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.eltaria.R;
import com.eltaria.discovery.entity.UserConcentrateUserBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class UserConcentrateFollowAdapter extends ListBaseAdapter<UserConcentrateUserBean> {

    public UserConcentrateFollowAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        UserConcentrateUserBean bean = getDataList().get(position);

        CircleImageView ivHead = holder.getView(R.id.ivHead);
        // The default header icon is passed along as the image to use in place of the avatar.
        GlideUtil.loadImage(mContext, bean.getAvatar(), ivHead, R.mipmap.default_header_icon);
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_user_concentrate_follow, parent, false));
    }
}
