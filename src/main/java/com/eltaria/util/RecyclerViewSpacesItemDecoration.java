/*
 * Gives every RecyclerView item the same spacing. The spacing comes from a map of dp values keyed
 * by the four side constants and is converted to pixels on each getItemOffsets call.
 */
package com.eltaria.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

    public static final String TOP_DECORATION = "top_decoration";
    public static final String BOTTOM_DECORATION = "bottom_decoration";
    public static final String LEFT_DECORATION = "left_decoration";
    public static final String RIGHT_DECORATION = "right_decoration";

    /**
     * The map is held by reference, so later edits to the caller's map change the offsets of items
     * laid out afterwards.
     */
    private final HashMap<String, Integer> mSpaceValueMap;

    private Context mContext;

    public RecyclerViewSpacesItemDecoration(HashMap<String, Integer> spaceValueMap, Context context) {
        mSpaceValueMap = spaceValueMap;
        mContext = context;
    }

    public int dip2px(float dpValue, Context context) {
        return DisplayUtil.dip2px(context, dpValue);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Sides without an entry stay at 0, the value RecyclerView puts in outRect before this
        // call. First and last items get the same offsets as all the others.
        if (mSpaceValueMap.get(TOP_DECORATION) != null) {
            outRect.top = DisplayUtil.dip2px(mContext, mSpaceValueMap.get(TOP_DECORATION));
        }
        if (mSpaceValueMap.get(LEFT_DECORATION) != null) {
            outRect.left = DisplayUtil.dip2px(mContext, mSpaceValueMap.get(LEFT_DECORATION));
        }
        if (mSpaceValueMap.get(RIGHT_DECORATION) != null) {
            outRect.right = DisplayUtil.dip2px(mContext, mSpaceValueMap.get(RIGHT_DECORATION));
        }
        if (mSpaceValueMap.get(BOTTOM_DECORATION) != null) {
            outRect.bottom = DisplayUtil.dip2px(mContext, mSpaceValueMap.get(BOTTOM_DECORATION));
        }
    }
}
