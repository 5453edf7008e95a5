/*
 * Looks up the V6700DiscoveryRecommendTopicView and calls its no-argument init on every bind. The
 * entry and adapter do not reach the view, and the listener is only stored in a field.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.view.View;

import com.eltaria.R;
import com.eltaria.common.widget.V6700DiscoveryRecommendTopicView;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class RecommendTopicViewHolder extends SuperViewHolder {
    ItemBtnClickListener mListener;

    public RecommendTopicViewHolder(View view) {
        super(view);
    }

    public void bindData(Context context, DiscoveryDynamicAdapter adapter, ItemBtnClickListener listener, DiscoveryDynamicEntity entity) {
        this.mListener = listener;
        V6700DiscoveryRecommendTopicView recommendFollowerView=(V6700DiscoveryRecommendTopicView) getView(R.id.recommendTopicView);
        // The view's content comes from init itself, since nothing from the entry is handed over.
        recommendFollowerView.init();
    }

}
