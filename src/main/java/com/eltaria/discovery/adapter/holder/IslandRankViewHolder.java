/*
 * Hands one feed entry to an IslandRankView, which receives the entry's rank data, the adapter,
 * the click listener and the entry, and does its own rendering and click routing.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.view.View;

import com.eltaria.R;
import com.eltaria.common.widget.IslandRankView;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class IslandRankViewHolder extends SuperViewHolder {
    IslandRankView rootRl;

    public IslandRankViewHolder(View view) {
        super(view);
    }

    public void bindData(Context context, DiscoveryDynamicAdapter adapter, ItemBtnClickListener listener, DiscoveryDynamicEntity entity) {
        // The view is looked up again on every bind, not cached at construction.
        rootRl= (IslandRankView) getView(R.id.rootRl);
        rootRl.loadData(entity.getRankData(),adapter,listener,entity);
    }




}
