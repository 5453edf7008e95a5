/*
 * Binds a commercial ad row in the discovery feed. When the item carries a business ad, it shows
 * the ad's cover image; a tap reports a behavior event for the ad's id and then opens the ad's
 * jump URL. Without an ad, the image is hidden.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class AdBusinessViewHolder extends SuperViewHolder {

    public ImageView adsIv;

    public AdBusinessViewHolder(@NonNull View itemView) {
        super(itemView);
        adsIv = itemView.findViewById(R.id.adsIv);
    }

    public void bindData(Context mContext, DiscoveryDynamicAdapter adapter, ItemBtnClickListener listener, DiscoveryDynamicEntity itemData) {

        // New params are set on every bind: match_parent width and wrap_content
        // height, with zero margins.
        ViewGroup.MarginLayoutParams adsIvMarginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getView(R.id.rootLl).setLayoutParams(adsIvMarginLayoutParams);


        //商业化广告
        if (itemData.getBusinessAdsBean() != null) {
            adsIv.setVisibility(View.VISIBLE);
            GlideUtil.loadIcon(mContext, itemData.getBusinessAdsBean().coverUrl, adsIv);
            // A new listener replaces the previous one on each bind. It reads the ad bean from the
            // item when clicked, and sends the behavior event with code 101 before navigating.
            adsIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecAgentUtils.pushHeatBhv(String.valueOf(itemData.getBusinessAdsBean().bid), 101);
                    ActivityConTroller.toPage(mContext, itemData.getBusinessAdsBean().jumpUrl);
                }
            });
        } else {
            // Only visibility changes here; the root params set above still apply.
            adsIv.setVisibility(View.GONE);
        }
    }
}
