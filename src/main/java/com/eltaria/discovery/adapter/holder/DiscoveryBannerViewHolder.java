/*
 * Binds the feed's banner row. It first restores full-width, wrap_content layout params on the
 * root so the recycled row is never left with a stale size, then initialises the banner view with
 * 14.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.eltaria.R;
import com.eltaria.common.widget.DiscoveryBannerView;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class DiscoveryBannerViewHolder extends SuperViewHolder {
    ViewGroup rootCl;

    public DiscoveryBannerViewHolder(View itemView) {
        super(itemView);
    }

    public void bindData(Context context, DiscoveryDynamicAdapter adapter, ItemBtnClickListener listener, DiscoveryDynamicEntity entity) {
        rootCl = (ViewGroup) getView(R.id.rootCl);
        // Reuses the existing params when present. Otherwise it creates margin params, so the row
        // always ends up full width with wrapped height.
        ViewGroup.LayoutParams layoutParams = rootCl.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        rootCl.setLayoutParams(layoutParams);

        DiscoveryBannerView discoveryBannerView = (DiscoveryBannerView) getView(R.id.bannerView);
        discoveryBannerView.init(14);
    }
}
