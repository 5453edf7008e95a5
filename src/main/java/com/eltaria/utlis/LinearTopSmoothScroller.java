package com.eltaria.utlis;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller that stops with the target item at the top of the list; slow scrolls at a
 * quarter of the usual speed.
 */
public class LinearTopSmoothScroller extends LinearSmoothScroller {
    private final boolean slow;

    public LinearTopSmoothScroller(Context context, boolean slow) {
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
