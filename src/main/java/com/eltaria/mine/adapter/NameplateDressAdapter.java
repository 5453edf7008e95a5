/*
 * Shows a list of nameplates with one selected at a time, and reports the user's choice to a
 * listener. The selected index is held in tempIndex. Each bean's selected flag drives the root
 * view's selected state, so a click updates both flags and rebinds the old and new rows through
 * notifyItemChanged. Icons are resized from a width carried in their url before they are loaded.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.mine.entity.NameplateDressBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class NameplateDressAdapter extends ListBaseAdapter<NameplateDressBean.PlateListBean> {
    private OnItemClickListener onItemClickListener;

    /**
     * Position of the item this adapter last selected, or -1 when none is selected. It is used
     * directly as an index into the data list, so it stays valid only while the list keeps the
     * same order and length.
     */
    private int tempIndex = -1;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public NameplateDressAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_nameplate_dress;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        NameplateDressBean.PlateListBean plateListBean = getDataList().get(position);
        ConstraintLayout nameplateRootCl = holder.getView(R.id.nameplateRootCl);
        TextView titleTv = holder.getView(R.id.titleTv);
        TextView descTv = holder.getView(R.id.descTv);
        ImageView plateIv = holder.getView(R.id.plateIv);

        setImageWithUri(plateIv, plateListBean.getIcon());

        // The selected look comes from the bean, not from the holder, so rebinding after
        // notifyItemChanged and recycling both show the right state.
        nameplateRootCl.setSelected(plateListBean.isSelected());
        titleTv.setText(plateListBean.getName());

        descTv.setText(plateListBean.getDesc());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked row is marked selected right away. The notifyItemChanged calls below
                // then rebind rows from the bean flags.
                nameplateRootCl.setSelected(true);

                // First selection: there is no previous item to clear, so only the clicked row is
                // flagged and rebound.
                if (tempIndex == -1) {
                    tempIndex = position;
                    plateListBean.setSelected(true);
                    notifyItemChanged(tempIndex);
                } else {
                    // A click on the row that is already selected returns early, so the listener
                    // is not called again for it.
                    if (tempIndex == position) {
                        return;
                    }

                    // The old row is cleared and rebound first, then the new row is flagged and
                    // rebound. For example, moving from 1 to 3 sets item 1 false, item 3 true, and
                    // notifies both positions.
                    getDataList().get(tempIndex).setSelected(false);
                    notifyItemChanged(tempIndex);

                    tempIndex = position;
                    getDataList().get(tempIndex).setSelected(true);
                    notifyItemChanged(tempIndex);
                }

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(plateListBean, position);
                }
            }
        });
    }

    /**
     * Lets the owner seed the index, such as with an item already marked selected in the data.
     * Without it, the next click would not clear that item's flag.
     */
    public void setTempIndex(int index) {
        tempIndex = index;
    }

    public interface OnItemClickListener {
        void onItemClick(NameplateDressBean.PlateListBean data, int index);
    }

    /**
     * Sizes the icon before loading it: the height is fixed at 22dp, and the width is read from
     * the url's "width" query parameter in pixels. When that parameter is missing or not a number,
     * the width stays WRAP_CONTENT. An empty url or a null view leaves the view untouched.
     */
    public void setImageWithUri(ImageView iv, String url) {
        if (TextUtils.isEmpty(url) || iv == null) {
            return;
        }

        int height = DensityUtil.dip2px(mContext, 22);

        int width = ViewGroup.LayoutParams.WRAP_CONTENT;

        Uri u = Uri.parse(url);
        String strWidth = u.getQueryParameter("width");
        try {
            if (strWidth != null) {
                width = Integer.parseInt(strWidth);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The cast requires the icon's parent to be a ConstraintLayout, as in this item's layout.
        // Any other parent would throw ClassCastException here.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) iv.getLayoutParams();
        lp.width = width;
        lp.height = height;
        iv.setLayoutParams(lp);

        GlideMediaUtil.loadIcon(mContext, url, iv);
    }
}
