/*
 * Binds each picture bean to the single image view of a fixed layout by loading its photo URL
 * through GlideUtil; it has one view type and sets no click handling.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.eltaria.R;
import com.eltaria.bean.PictureBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class NearByImageAdapter extends ListBaseAdapter<PictureBean> {

    public NearByImageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_nearby_image_wall;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        PictureBean pictureBean = mDataList.get(position);
        ImageView image = holder.getView(R.id.rriv);
        GlideUtil.loadImage(mContext, pictureBean.getPhotoUrl(), image);
    }


}
