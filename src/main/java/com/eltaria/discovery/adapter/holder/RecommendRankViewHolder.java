/*
 * Looks up a DiscoveryRankView and initialises it with only the context, so the bound entry does
 * not shape what it shows. The listener is kept in a field.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.view.View;

import com.eltaria.R;
import com.eltaria.common.widget.DiscoveryRankView;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class RecommendRankViewHolder extends SuperViewHolder {
    ItemBtnClickListener mListener;

    public RecommendRankViewHolder(View view) {
        super(view);
    }

    public void bindData(Context context, DiscoveryDynamicAdapter adapter, ItemBtnClickListener listener, DiscoveryDynamicEntity entity) {
        this.mListener = listener;
        DiscoveryRankView discoveryRankView=(DiscoveryRankView) getView(R.id.discoveryRankView);
        // init runs on every bind, so the view is set up again each time the holder is reused.
        discoveryRankView.init(context);
    }

}
