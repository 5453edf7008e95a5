/*
 * Wraps an inner adapter in LRecyclerViewAdapter but replaces the attach and detach callbacks.
 * Since super is never called, holders that are not SuperViewHolder get no attach or detach
 * handling at all.
 */
package com.eltaria.gallery.veltatix;

import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 只把SuperViewHolder的挂载/分离事件转给内部adapter
 */

public class FilterWrapperAdapter extends LRecyclerViewAdapter {


    public FilterWrapperAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof SuperViewHolder)
            getInnerAdapter().onViewAttachedToWindow((SuperViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof SuperViewHolder)
            getInnerAdapter().onViewDetachedFromWindow((SuperViewHolder) holder);
    }
}
