/*
 * Shows a strip of photo thumbnails with one selected position, marked through the image view's
 * selected state. The row layout is picked by an A/B test flag, and setSelected refreshes only the
 * old and new positions instead of the whole list.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.eltaria.R;
import com.eltaria.bean.PictureBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.ABTestUtils;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 发现图片
 */
public class FindImageAdapter extends ListBaseAdapter<PictureBean> {

    /**
     * Starts at 0, so the first thumbnail appears selected before any call to setSelected.
     */
    private int selectedPos;

    public FindImageAdapter(Context context) {
        super(context);
        selectedPos = 0;
    }

    @Override
    public int getLayoutId() {
        if (ABTestUtils.isHomeCardTest()){
            return R.layout.layout_find_image_small_48;
        }
        return R.layout.layout_find_image_small;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        PictureBean item = mDataList.get(position);
        ImageView imageView = holder.getView(R.id.rriv);
        // The selected state is set on every bind so a recycled view drops the highlight of the
        // position it showed before.
        imageView.setSelected(selectedPos == position);
        GlideUtil.loadImage(mContext, item.getPhotoUrl(), imageView);
    }

    public void setSelected(int position) {
        int oldPosition = selectedPos;
        this.selectedPos = position;
        // Choosing the current position again triggers no refresh; moving from 0 to 3 refreshes
        // items 0 and 3 only.
        if (oldPosition != selectedPos) {
            notifyItemChanged(oldPosition);
            notifyItemChanged(selectedPos);
        }
    }
}
