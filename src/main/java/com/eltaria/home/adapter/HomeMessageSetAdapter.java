/*
 * Lists message-setting options with only a title and keeps one of them picked. The pick is
 * tracked by the beans' selected flags and by tempIndex, the position of the current pick. A tap
 * moves both and refreshes the old and new rows. getCurrentIndexBean reads the pick back, or
 * returns null when nothing is picked.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.home.bean.HomeMessageSetBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class HomeMessageSetAdapter extends ListBaseAdapter<HomeMessageSetBean> {
    /**
     * -1 means nothing is selected yet.
     */
    private int tempIndex = -1;

    public HomeMessageSetAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_heat_grade;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        HomeMessageSetBean bean = getDataList().get(position);
        TextView tv = (TextView) holder.getView(R.id.heatDurationTv);
        View divideView = holder.getView(R.id.divideView);
        tv.setText(bean.getTitle());
        // Only the last row loses its divider.
        if (position == getDataList().size() - 1) {
            divideView.setVisibility(View.GONE);
        }
        holder.itemView.setSelected(bean.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole row is marked at once, before notifyItemChanged rebinds it.
                holder.itemView.setSelected(true);
                if (tempIndex == -1) {
                    tempIndex = position;
                    bean.setSelected(true);
                    notifyItemChanged(tempIndex);
                } else {
                    // A tap on the row that is already picked is ignored.
                    if (tempIndex == position) {
                        return;
                    }
                    // Example: with row 1 picked, tapping row 3 clears and refreshes row 1, then
                    // sets and refreshes row 3.
                    getDataList().get(tempIndex).setSelected(false);
                    notifyItemChanged(tempIndex);
                    tempIndex = position;
                    getDataList().get(tempIndex).setSelected(true);
                    notifyItemChanged(tempIndex);
                }
            }
        });
    }

    public HomeMessageSetBean getCurrentIndexBean() {
        // tempIndex must be a valid position, or -1 when nothing is selected.
        if (tempIndex != -1 && getDataList().get(tempIndex) != null) {
            return getDataList().get(tempIndex);
        }
        return null;
    }

    /**
     * Only the index is set and no flags change, so the flags must match it for the next tap to
     * clear the right row.
     */
    public void setIndex(int index) {
        this.tempIndex = index;
    }
}
