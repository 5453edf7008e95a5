/*
 * A LinearLayoutManager that slows smooth scrolls and ends them with the target item aligned to
 * the top. It has two switches: one reports vertical scrolling as unavailable, and the other turns
 * smoothScrollToPosition into a no-op. Each smooth scroll builds a new TopSnappedSmoothScroller,
 * which asks the enclosing manager for the scroll direction.
 */
package com.eltaria.util;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollerLinearLayoutManager extends LinearLayoutManager {
    /**
     * Milliseconds to travel one inch. At 480 dpi this gives 50/480 ≈ 0.104 ms per pixel, so 1000
     * px takes about 104 ms.
     */
    private static final float MILLISECONDS_PER_INCH = 50f;
    private Context mContext;

    //是否允许平滑滚动
    private boolean isScrollEnabled = true;
    //是否禁止滚动
    private boolean isLoginEnabled = false;

    public SmoothScrollerLinearLayoutManager(Context context) {
        super(context);
        mContext = context;
    }

    public SmoothScrollerLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mContext = context;
    }

    public SmoothScrollerLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    @Override
    public boolean canScrollVertically() {
        // While set, the RecyclerView treats vertical drags and scrolls as unavailable; otherwise
        // the inherited orientation check decides.
        if (isLoginEnabled) {
            return false;
        } else {
            return super.canScrollVertically();
        }
    }

    public void setLoginEnabled(boolean loginEnabled) {
        isLoginEnabled = loginEnabled;
    }

    public void setScrollEnabled(boolean b) {
        this.isScrollEnabled = b;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // When disabled, requests are ignored entirely; no jump happens either.
        if (isScrollEnabled) {
            TopSnappedSmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }

    /**
     * A non-static inner class, so it can reach the enclosing manager's scroll-vector computation.
     */
    public class TopSnappedSmoothScroller extends LinearSmoothScroller {

        public TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
        }

        @Override
        public int getVerticalSnapPreference() {
            // Stops with the target's top edge at the RecyclerView's top, instead of the nearest
            // edge.
            return SNAP_TO_START;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Uses the enclosing manager's direction from its current first child to the target.
            return SmoothScrollerLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }


    }
}
