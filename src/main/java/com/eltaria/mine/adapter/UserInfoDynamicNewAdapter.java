/*
 * Binds each dynamic-feed entry to a grid cell by loading its image from the base URL into a
 * rounded image view. It shows a video marker only when the entry's type is 1. The entries come
 * from the data list that the base adapter holds.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.eltaria.R;
import com.eltaria.mine.entity.UserInfoDynamicNewEntity;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class UserInfoDynamicNewAdapter extends ListBaseAdapter<UserInfoDynamicNewEntity.ListBean> {

    public UserInfoDynamicNewAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_info_dynamic_new;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        UserInfoDynamicNewEntity.ListBean list_bean = mDataList.get(position);
        RoundRectImageView imgIv = (RoundRectImageView) holder.getView(R.id.dynamicIv);
        ImageView videoIv = (ImageView) holder.getView(R.id.videoIv);

        GlideUtil.loadImage(mContext,list_bean.getBaseUrl(),imgIv);

        // Type 1 shows the video marker. Any other type hides it with GONE, so a recycled cell
        // never keeps the marker from an earlier video entry.
        videoIv.setVisibility(list_bean.getType() == 1 ? View.VISIBLE : View.GONE);

    }
}
