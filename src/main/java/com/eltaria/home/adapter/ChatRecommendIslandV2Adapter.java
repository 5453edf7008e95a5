/*
 * Reuses the common recommended-island binding with its own item layout and a fixed label passed
 * to the parent. It can also stretch every bound item to fill its parent.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.eltaria.R;
import com.eltaria.island.adapter.RecommendV2CommonIslandAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class ChatRecommendIslandV2Adapter extends RecommendV2CommonIslandAdapter{
    public ChatRecommendIslandV2Adapter(Context context) {
        super(context, "聊天_推荐群组_v2");
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_chat_top_item_island;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The parent binds the content first; only after that are the item's layout params
        // overridden.
        super.onBindItemHolder(holder, position);
        if (isUpdateHeightForMatch) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Read on every bind, so a change reaches only items bound after it. When false, the layout
     * params are left untouched.
     */
    public boolean isUpdateHeightForMatch = false;

    public void setUpdateHeightForMatch(boolean updateHeightForMatch) {
        isUpdateHeightForMatch = updateHeightForMatch;
    }
}
