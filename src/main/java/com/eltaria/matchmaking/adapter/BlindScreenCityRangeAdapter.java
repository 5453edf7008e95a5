/*
 * Presents city-range filter options as single-choice rows, each a TextView with the option title,
 * highlighted through its selected state. The current choice lives in each bean's isSelected flag
 * and in tempIndex, so preselecting an option needs the matching position passed to setIndex.
 * Picking a different row unflags and refreshes the old one, flags and refreshes the new one, and
 * sends the option's screen value, parsed as an int, to the callback.
 */
package com.eltaria.matchmaking.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.matchmaking.bean.BlindIncrementScreenBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 筛选区域范围
 */
public class BlindScreenCityRangeAdapter extends ListBaseAdapter<BlindIncrementScreenBean> {

    /**
     * 临时下标
     */
    private int tempIndex = -1;

    /**
     * Receives the parsed screen value. While it is null, clicks only move the highlight.
     */
    private BlindScreenCityRangeCallback callback;

    public BlindScreenCityRangeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_blind_screen_city;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        final BlindIncrementScreenBean bean = getDataList().get(position);
        final TextView screenCityTv = holder.getView(R.id.screenCityTv);

        screenCityTv.setText(bean.getScreenTitle());
        // Set on every bind so a recycled row shows its own item's state.
        screenCityTv.setSelected(bean.isSelected());

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                screenCityTv.setSelected(true);
                // -1 means nothing is chosen yet, so only the clicked bean is flagged.
                if (tempIndex == -1) {
                    tempIndex = position;
                    bean.setSelected(true);
                    notifyItemChanged(tempIndex);
                } else {
                    if (tempIndex == position) { // 当前选中状态不变
                        return;
                    } else {
                        // 之前选中的变正常
                        getDataList().get(tempIndex).setSelected(false);
                        // The previous row is refreshed before tempIndex is overwritten, since
                        // afterwards it can no longer be found.
                        notifyItemChanged(tempIndex);
                        // 保存当前选中下标
                        tempIndex = position;
                        getDataList().get(tempIndex).setSelected(true);
                        notifyItemChanged(tempIndex);
                    }
                }

                if (callback != null) {
                    // The screen value must be a decimal integer string, such as "2" giving 2.
                    // Integer.parseInt throws NumberFormatException on anything else.
                    callback.cityRangeCallback(Integer.parseInt(bean.getScreenValue()));
                }
            }
        });
    }

    /**
     * Should equal the position of the bean already flagged as selected, so the first click clears
     * it. -1 means none is chosen.
     */
    public void setIndex(int tempIndex) {
        this.tempIndex = tempIndex;
    }

    public void setCallback(BlindScreenCityRangeCallback callback) {
        this.callback = callback;
    }

    public interface BlindScreenCityRangeCallback {

        void cityRangeCallback(int cityRangeId);
    }


}
