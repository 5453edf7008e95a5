/*
 * Scroller whose two startScroll overloads both pass mScrollTime as the duration, so every scroll
 * takes the same time whatever its distance; the four-argument form would otherwise use Scroller's
 * default duration.
 */
package com.eltaria.widget.viewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that always uses mScrollTime as the scroll duration,
 * ignoring the duration passed by the caller.
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * Duration in milliseconds; a change applies from the next startScroll.
     */
    private int mScrollTime = 1000;//滚动时长

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public int getScrollTime() {
        return mScrollTime;
    }

    public void setScrollTime(int scrollTime) {
        this.mScrollTime = scrollTime;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mScrollTime);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollTime);
    }
}
