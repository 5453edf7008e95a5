/*
 * Wraps another RecyclerView adapter and forwards attach and detach callbacks to the wrapped
 * adapter. Forwarding happens only for SuperViewHolder instances and only when the wrapped adapter
 * is present; other holders are not forwarded.
 */
package com.eltaria.common.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class LAdapter extends LRecyclerViewAdapter {
    public LAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof SuperViewHolder && getInnerAdapter() != null) {
            getInnerAdapter().onViewAttachedToWindow((SuperViewHolder) holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof SuperViewHolder && getInnerAdapter() != null) {
            getInnerAdapter().onViewDetachedFromWindow((SuperViewHolder) holder);
        }
    }
}
