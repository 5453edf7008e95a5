/*
 * Decides whether a refresh or load-more gesture may start at a touch point by walking down the
 * view tree. Each recursive check stops with false if the current view can still scroll the
 * relevant way while visible, or if the touched child is tagged "fixed". Otherwise it descends
 * into the topmost child under the point, shifting the point into that child's coordinates and
 * restoring it afterward. canLoadMore and canRefresh run these checks with the inherited point and
 * force.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.scroll;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.checker.BaseRefreshChecker;
import com.bytedance.sdk.commonsdk.biz.proguard.util.ViewUtils;

public class ScrollChecker extends BaseRefreshChecker {

    public static boolean canScrollLeft(@NonNull View view) {
        return view.canScrollHorizontally(-1);
    }

    public static boolean canScrollRight(@NonNull View view) {
        return view.canScrollHorizontally(1);
    }

    public static boolean canLoadMoreRecursive(@NonNull View view, PointF p, boolean force) {
        if (canScrollRight(view) && view.getVisibility() == View.VISIBLE) {
            return false;
        }
        // Unlike the refresh check, descent stops at views that ViewUtils reports as scrollable,
        // and a null point skips descent entirely.
        if (view instanceof ViewGroup && p != null && !ViewUtils.isScrollableView(view)) {
            ViewGroup vg = (ViewGroup) view;
            int childCount = vg.getChildCount();
            PointF mTempPoint = new PointF();
            // Children are scanned from the last index down, so the one drawn on top wins when
            // several contain the point.
            for (int i = childCount - 1; i >= 0; i--) {
                View child = vg.getChildAt(i);
                if (ViewUtils.isTransformedTouchPointInView(vg, child, p.x, p.y, mTempPoint)) {
                    if ("fixed".equals(child.getTag())) {
                        return false;
                    }
                    p.offset(mTempPoint.x, mTempPoint.y);
                    boolean canLoadMore = canLoadMoreRecursive(child, p, force);
                    // Undoing the offset leaves the caller's point as it was, because the same
                    // PointF is shared across every level of the recursion.
                    p.offset(-mTempPoint.x, -mTempPoint.y);
                    return canLoadMore;
                }
            }
        }
        // Reached when no child contains the point. force allows load more regardless; otherwise
        // the result depends on whether the view can scroll left. For example, a leaf that can
        // scroll neither way returns the value of force.
        return force || canScrollLeft(view);
    }


    public static boolean canRefreshRecursive(@NonNull View view, PointF p) {
        if (canScrollLeft(view) && view.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (view instanceof ViewGroup && p != null) {
            ViewGroup vg = (ViewGroup) view;
            PointF mTempPoint = new PointF();
            // Counts down from childCount and reads index i - 1, which visits the same top-first
            // order as the load-more loop.
            for (int i = vg.getChildCount(); i > 0; i--) {
                View child = vg.getChildAt(i - 1);
                if (ViewUtils.isTransformedTouchPointInView(vg, child, p.x, p.y, mTempPoint)) {
                    if ("fixed".equals(child.getTag())) {
                        return false;
                    }
                    p.offset(mTempPoint.x, mTempPoint.y);
                    boolean canRefresh = canRefreshRecursive(child, p);
                    p.offset(-mTempPoint.x, -mTempPoint.y);
                    return canRefresh;
                }
            }
        }
        // Reached when no child is under the point or no point is given; the view itself has
        // already passed the scroll check above.
        return true;
    }

    @Override
    public boolean canLoadMore(View targetView) {
        return canLoadMoreRecursive(targetView, point, force);
    }

    @Override
    public boolean canRefresh(View targetView) {
        return canRefreshRecursive(targetView, point);
    }


}
