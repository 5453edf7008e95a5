package com.eltaria.util;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller that brings the target item to the top of the list; slow scrolls at a quarter
 * of the usual speed.
 */
public class RecyclerviewLinearTopSmoothScroller extends LinearSmoothScroller {
    private final boolean slow;

    public RecyclerviewLinearTopSmoothScroller(Context context, boolean slow) {
        super(context);
        this.slow = slow;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        float speed = super.calculateSpeedPerPixel(displayMetrics);
        return slow ? speed * 4 : speed;
    }
}
