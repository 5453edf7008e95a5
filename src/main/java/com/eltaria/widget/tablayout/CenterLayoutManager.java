/*
 * A linear layout manager whose smooth scrolls end with the target item centred in the list, at a
 * pace tied to screen density. smoothScrollToPosition builds a fresh CenterSmoothScroller for each
 * request and gives it the target position.
 */
package com.eltaria.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context) {
        super(context);
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        CenterSmoothScroller linearSmoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }


    public static class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        /**
         * Returns the box centre minus the view centre and ignores snapPreference. With a box of
         * 0..1080 (centre 540) and a view at 100..300 (centre 200), it returns 340. Integer
         * division drops the half pixel when a width is odd.
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // 计算这个view 居中 时  要移动的距离

            // 这里boxStart 指的是RecyclerView的起始坐标  一般都是0  但是如果设置了 android:padding android:clipToPadding 就不一定是 0了
            // boxEnd 指的是 RecyclerView的终点坐标  一般都是 RecyclerView 的宽
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        /**
         * @param displayMetrics 屏幕参数
         * @return 要使RecyclerView 平滑的滚动到指定位置 返回每像素  要滚动的时间
         */
        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Gives milliseconds per pixel, which fall as density rises. At 480 dpi this is 0.625,
            // so 1000 px takes about 625 ms.
            return 300f / displayMetrics.densityDpi;
        }


    }
}
