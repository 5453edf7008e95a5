/*
 * Resets the root to full width and wrap height, then has DiscoveryCourseInfoView render the
 * entry, passing the adapter, the entry, true and 1. The click listener is not passed to the view.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.eltaria.R;
import com.eltaria.common.widget.DiscoveryCourseInfoView;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class RecommendLiveViewHolder extends SuperViewHolder {
    Context mContext;

    public RecommendLiveViewHolder(View view) {
        super(view);
    }

    public void bindData(Context context, DiscoveryDynamicAdapter adapter, ItemBtnClickListener listener, DiscoveryDynamicEntity entity) {
        mContext = context;
        View rootLl = getView(R.id.rootLl);
        // Fresh MarginLayoutParams carry zero margins, so any margins set in the layout are
        // dropped.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLl.setLayoutParams(params);
        DiscoveryCourseInfoView courseInfoView = (DiscoveryCourseInfoView) getView(R.id.courseInfoView);
        courseInfoView.init(adapter, entity, true, 1);
    }

}
