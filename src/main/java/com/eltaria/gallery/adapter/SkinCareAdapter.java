/*
 * Lists skin care options as an icon and a title, with one item marked selected. A selection
 * change refreshes only the old and new rows by sending a "SELECT" payload. The payload-aware bind
 * then updates just the icon's selected state instead of reloading the image.
 */
package com.eltaria.gallery.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyteno.media.base.ListBaseAdapter;
import com.cyteno.media.base.SuperViewHolder;
import com.eltaria.gallery.R;
import com.eltaria.gallery.bean.SkinCareBean;
import com.eltaria.net.glide.GlideMediaUtil;

/**
 * 皮肤管理
 */
public class SkinCareAdapter extends ListBaseAdapter<SkinCareBean> {

    /**
     * Starts at 0, so the first item shows as selected until it is changed.
     */
    private int selectedIndex;

    public SkinCareAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_skin_care;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        SkinCareBean careBean = mDataList.get(position);
        ImageView ivIcon = holder.getView(R.id.iv_icon);
        TextView tvTitle = holder.getView(R.id.tv_title);

        tvTitle.setText(careBean.getName());

        // A null cover falls back to the bundled "no skin care" icon; otherwise the URL is loaded
        // with a placeholder shown in the meantime.
        if (careBean.getCoverUrl() == null) {
            ivIcon.setImageResource(R.mipmap.icon_no_skin_care);
        } else {
            GlideMediaUtil.loadIcon(mContext, careBean.getCoverUrl(), R.drawable.item_filter_holder, ivIcon);
        }
        ivIcon.setSelected(position == selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {

        int oldIndex = this.selectedIndex;
        this.selectedIndex = selectedIndex;

        // Setting the same index again notifies nothing; moving from 0 to 3 refreshes rows 0 and 3
        // only.
        if (oldIndex != this.selectedIndex) {
            notifyItemChanged(oldIndex,"SELECT");
            notifyItemChanged(this.selectedIndex,"SELECT");
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position, String payload) {
        super.onBindItemHolder(holder,position, payload);
        // Any other payload gets no extra work here beyond the base call.
        if("SELECT".equals(payload)){
            ImageView ivIcon = holder.getView(R.id.iv_icon);
            ivIcon.setSelected(position == selectedIndex);
        }
    }
}
