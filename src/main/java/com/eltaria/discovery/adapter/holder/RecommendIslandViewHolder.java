/*
 * Shows one recommended island from the entry's group list. The view is sized to the full screen
 * width with wrap-content height, or it is hidden when the list is null or empty.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.eltaria.R;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.island.widget.RecommendCommonIslandView;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class RecommendIslandViewHolder extends SuperViewHolder {
    ItemBtnClickListener mListener;
    RecommendCommonIslandView recommendIslandView;

    public RecommendIslandViewHolder(View view) {
        super(view);
    }

    public void bindData(Context context, DiscoveryDynamicAdapter adapter, ItemBtnClickListener listener, DiscoveryDynamicEntity entity) {
        this.mListener = listener;
        recommendIslandView=(RecommendCommonIslandView) getView(R.id.recommendIslandView);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The screen-width params are copied into a new LayoutParams before being set on the view.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(params);
        recommendIslandView.setLayoutParams(layoutParams);
        if(entity.getGroupList()!=null&&entity.getGroupList().size()>0){
            recommendIslandView.setVisibility(View.VISIBLE);
            // subList(0,1) passes only the first group, even when the list holds more.
            // setPageFrom(1) returns the view so that init can be chained onto it.
            recommendIslandView.setPageFrom(1).init(entity.getGroupList().subList(0,1));
        }else {
            recommendIslandView.setVisibility(View.GONE);
        }

    }

}
