/*
 * Shows a list of heat-promotion options, each with its title, and keeps one selected row by its
 * index. Binding marks a row as selected when its layout position equals the stored index. A click
 * selects the tapped view at once, moves the stored index to that row and rebinds the row that was
 * selected before, so its highlight goes away.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.base.R;
import com.eltaria.bean.HomeHeatPromotionBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 热度推最列表
 */

public class HomeHeatPromotionAdapter extends ListBaseAdapter<HomeHeatPromotionBean> {

    @Override
    public int getLayoutId() {
        return R.layout.item_heat_grade;
    }

    /**
     * Index of the selected row. It starts at 0, so the first item shows as selected before any
     * click.
     */
    private int selPositionIndex = 0;
    /**
     * Holds the previously selected index during a click so that row can be rebound. It is -1
     * until the first click.
     */
    private int tempIndex = -1;

    public HomeHeatPromotionAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the item at the selected index. The index must lie inside the current data list.
     */
    public  HomeHeatPromotionBean getCurrentIndexBean() {
        if (getDataList().get(selPositionIndex) != null) {
            return getDataList().get(selPositionIndex);
        }
        return null;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final HomeHeatPromotionBean bean = getDataList().get(position);
        TextView titleTv = holder.getView(R.id.heatDurationTv);
        View divideView = holder.getView(R.id.divideView);
        titleTv.setText(bean.getTitle());
        // Only the last row hides its divider.
        if (position == getDataList().size() - 1) {
            divideView.setVisibility(View.GONE);
        }
        holder.itemView.setSelected(holder.getLayoutPosition() == selPositionIndex);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.itemView.setSelected(true);
                tempIndex = selPositionIndex;
                selPositionIndex = holder.getLayoutPosition();
                notifyItemChanged(tempIndex);
            }
        });
    }
}
