/*
 * Extends the shared island recommendation adapter with a newcomer card layout that cycles through
 * three background drawables by position. Each background has a matching tag text colour, and the
 * tag background is a fixed translucent white. An optional flag makes each card fill its parent
 * instead of keeping its layout size.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.island.adapter.RecommendV2CommonIslandAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 发现 - 新人专区
 */
public class FriendNewComerRecommendIslandAdapter extends RecommendV2CommonIslandAdapter {
    
    // 匹配模块
    public boolean isUpdateHeightForMatch = false;
    
    //背景
    int[] bgRes = {
            R.drawable.shape_7ab460_r8,
            R.drawable.shape_4e80fe_r8,
            R.drawable.shape_f36a5b_r8
    };
    
    /**
     * The colour for the item currently being bound; it is overwritten at the start of each bind
     * and returned by getTagTextColor.
     */
    public int tagTextColor;
    
    public FriendNewComerRecommendIslandAdapter(Context context) {
        super(context, "FriendNewComer");
    }
    
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_friend_newcomer_item_island;
    }
    
    @Override
    public int getTagBgColor() {
        // #99FFFFFF is white with alpha 0x99, about 60 percent opacity.
        return Color.parseColor("#99FFFFFF");
    }
    
    @Override
    public int getTagTextColor() {
        return tagTextColor;
    }
    
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        
        // The colour is chosen before super.onBindItemHolder so any getTagTextColor call made
        // while the parent binds this item gets this position's colour; position 4 gives 4 % 3 =
        // 1, the second colour.
        if (position % bgRes.length == 0) {
            tagTextColor = Color.parseColor("#346020");
        } else if (position % bgRes.length == 1) {
            tagTextColor = Color.parseColor("#1C3C8F");
        } else if (position % bgRes.length == 2) {
            tagTextColor = Color.parseColor("#A42112");
        }
        
        super.onBindItemHolder(holder, position);
        
        // Applied after the parent bind so these sizes are the last ones set on the item view in
        // this bind.
        if (isUpdateHeightForMatch) {
            // 直接让宽高填充
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.itemView.setLayoutParams(lp);
        }
        
        //设置背景
        ConstraintLayout constraintLayout = holder.getView(R.id.rootLl);
        // Uses the same index as the tag colour, so background and tag text always change
        // together.
        constraintLayout.setBackgroundResource(bgRes[position % bgRes.length]);
    }
    
    public void setUpdateHeightForMatch(boolean updateHeightForMatch) {
        isUpdateHeightForMatch = updateHeightForMatch;
    }
}
