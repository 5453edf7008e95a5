/*
 * Reuses the shared island recommendation adapter with a top-recommendation card layout. When
 * setUpdateHeightForMatch(true) has been called, each card is also made to fill its parent in both
 * directions after the normal bind.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.eltaria.R;
import com.eltaria.island.adapter.RecommendV2CommonIslandAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 发现 - 顶部推荐
 */
public class FriendTopRecommendIslandAdapter extends RecommendV2CommonIslandAdapter {
    
    // 匹配模块
    public boolean isUpdateHeightForMatch = false;
    
    public FriendTopRecommendIslandAdapter(Context context) {
        super(context, "FriendNewComer");
    }
    
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_friend_top_item_island;
    }
    
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        super.onBindItemHolder(holder, position);
        // Runs after super.onBindItemHolder so these sizes are the last ones applied in this bind.
        if (isUpdateHeightForMatch) {
            // 直接让宽高填充
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.itemView.setLayoutParams(lp);
        }
    }
    
    /**
     * Read on each bind, so set it before binding or refresh the list afterwards.
     */
    public void setUpdateHeightForMatch(boolean updateHeightForMatch) {
        isUpdateHeightForMatch = updateHeightForMatch;
    }
}
