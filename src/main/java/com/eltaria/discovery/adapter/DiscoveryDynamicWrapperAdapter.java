/*
 * Wraps an inner adapter for LRecyclerView and forwards window attach and detach events for
 * SuperViewHolder rows to it, which requires that inner adapter to be a DiscoveryDynamicAdapter.
 */
package com.eltaria.discovery.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class DiscoveryDynamicWrapperAdapter extends LRecyclerViewAdapter {

    public DiscoveryDynamicWrapperAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    /**
     * Other holder types are ignored, and the cast fails at runtime if the wrapped adapter is of
     * any other class.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof SuperViewHolder) {
            ((DiscoveryDynamicAdapter) getInnerAdapter()).onViewAttachedToWindow((SuperViewHolder) holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof SuperViewHolder) {
            ((DiscoveryDynamicAdapter) getInnerAdapter()).onViewDetachedFromWindow((SuperViewHolder) holder);
        }
    }
}
