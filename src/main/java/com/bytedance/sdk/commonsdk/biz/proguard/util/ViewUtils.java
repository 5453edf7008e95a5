package com.bytedance.sdk.commonsdk.biz.proguard.util;

import android.graphics.PointF;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.ScrollingView;

/**
 * 视图滚动与触点工具
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Views that scroll their own content. */
    public static boolean isScrollableView(View view) {
        return view instanceof AbsListView
                || view instanceof ScrollView
                || view instanceof ScrollingView
                || view instanceof WebView
                || view instanceof NestedScrollingChild;
    }

    /**
     * Whether the point (x, y) in the parent's coordinates falls inside the visible child. When it
     * does, outLocalPoint receives the offset from the parent's to the child's coordinates.
     */
    public static boolean isTransformedTouchPointInView(View group, View child, float x, float y, PointF outLocalPoint) {
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }
        float localX = x + group.getScrollX() - child.getLeft();
        float localY = y + group.getScrollY() - child.getTop();
        boolean isInView = localX >= 0 && localY >= 0 && localX < child.getWidth() && localY < child.getHeight();
        if (isInView && outLocalPoint != null) {
            outLocalPoint.set(localX - x, localY - y);
        }
        return isInView;
    }

    /** Scrolls the list's items by dy pixels. */
    public static void scrollListBy(AbsListView listView, int dy) {
        listView.scrollListBy(dy);
    }
}
