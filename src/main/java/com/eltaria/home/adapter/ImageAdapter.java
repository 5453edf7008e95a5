/*
 * Shows small image thumbnails and highlights one of them by position.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.eltaria.R;
import com.eltaria.bean.PictureBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class ImageAdapter extends ListBaseAdapter<PictureBean> {

    /**
     * Starts at 0, so the first thumbnail is highlighted until setSelected is called.
     */
    private int selectedPos;

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelected(int pos) {
        int oldPos = selectedPos;
        this.selectedPos = pos;
        // Rows are refreshed only on a real change: moving from 2 to 5 rebinds rows 2 and 5, while
        // setting 5 again does nothing.
        if (oldPos != selectedPos) {
            notifyItemChanged(oldPos);
            notifyItemChanged(selectedPos);
        }
    }

    public ImageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_image_small;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        PictureBean bean = mDataList.get(position);
        ImageView imageView = holder.getView(R.id.rriv);
        // The selected state drives the highlight, so each bind compares this row's position with
        // selectedPos.
        imageView.setSelected(selectedPos == position);
        GlideUtil.loadImage(mContext, bean.getPhotoUrl(), imageView);
    }

}
