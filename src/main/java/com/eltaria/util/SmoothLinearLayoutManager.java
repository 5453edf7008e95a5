/*
 * Replaces the layout manager of a ViewPager2's inner RecyclerView with this LinearLayoutManager
 * subclass, whose smooth scrolls always take 800 ms to decelerate. It then uses reflection to
 * point ViewPager2's private mLayoutManager field at the new instance. It does the same for the
 * mLayoutManager fields in the pager's page transformer adapter and scroll event adapter, so every
 * part reads one manager. The replaced manager is kept, and accessibility and child-rectangle
 * requests are forwarded to it. reflectLayoutManager has to run on a pager whose RecyclerView
 * already exists, because it reads child 0.
 */
package com.eltaria.util;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.reflect.Field;

/**
 * 通过反射替换ViewPager2内部LayoutManager，用于控制平滑滚动的速度
 */
public class SmoothLinearLayoutManager extends LinearLayoutManager {

    // 原来的LayoutManager
    private RecyclerView.LayoutManager linearLayoutManager;
    // 当前ViewPager2
    private ViewPager2 viewPager2;

    /**
     * The original manager is stored so later accessibility and child-rectangle calls can be
     * forwarded to it.
     */
    public SmoothLinearLayoutManager(ViewPager2 viewPager2, RecyclerView.LayoutManager realLayoutManager) {
        super(viewPager2.getContext());
        this.linearLayoutManager = realLayoutManager;
        this.viewPager2 = viewPager2;
    }

    /**
     * 关键方法
     * 反射替换ViewPager2中的LayoutManager
     *
     * @param viewPager2 the viewPager2
     * */
    public static void reflectLayoutManager(ViewPager2 viewPager2) {
        try {

            // Child 0 is taken as the pager's RecyclerView. Any other child type throws
            // ClassCastException, which the catch below swallows.
            RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);

            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER); //去掉过度滑动的效果

            // The cast requires the existing manager to be a LinearLayoutManager; that old
            // instance becomes the delegate for forwarded calls.
            SmoothLinearLayoutManager smoothLinearLayoutManager = new SmoothLinearLayoutManager(viewPager2,(LinearLayoutManager) recyclerView.getLayoutManager());
            recyclerView.setLayoutManager(smoothLinearLayoutManager);

            // Fields are looked up by name. A missing one throws NoSuchFieldException into the
            // catch, and earlier steps stay applied: for example, the RecyclerView keeps the new
            // manager even if the pager field could not be set.
            Field mLayoutManagerField = ViewPager2.class.getDeclaredField("mLayoutManager");
            mLayoutManagerField.setAccessible(true);
            mLayoutManagerField.set(viewPager2,smoothLinearLayoutManager);
            Field mPageTransformerAdapterField = ViewPager2.class.getDeclaredField("mPageTransformerAdapter");
            mPageTransformerAdapterField.setAccessible(true);
            Object mPageTransformerAdapter = mPageTransformerAdapterField.get(viewPager2);
            // Each helper adapter holds its own copy of the manager. Without this update, that
            // copy would keep pointing at the old instance.
            if (mPageTransformerAdapter != null) {
                Class<?> mPageTransformerAdapterClass = mPageTransformerAdapter.getClass();
                Field layoutManager = mPageTransformerAdapterClass.getDeclaredField("mLayoutManager");
                layoutManager.setAccessible(true);
                layoutManager.set(mPageTransformerAdapter,smoothLinearLayoutManager);
            }
            Field mScrollEventAdapterField = ViewPager2.class.getDeclaredField("mScrollEventAdapter");
            mScrollEventAdapterField.setAccessible(true);
            Object mScrollEventAdapter = mScrollEventAdapterField.get(viewPager2);
            if (mScrollEventAdapter != null) {
                Class<?> mScrollEventAdapterClass = mScrollEventAdapter.getClass();
                Field layoutManager = mScrollEventAdapterClass.getDeclaredField("mLayoutManager");
                layoutManager.setAccessible(true);
                layoutManager.set(mScrollEventAdapter,smoothLinearLayoutManager);
            }

        } catch (Exception e) {
            // Failures are only printed, and the method returns normally whether or not the swap
            // finished.
            e.printStackTrace();
        }
    }


    // ---------- 下面为重写LinearLayoutManager中的方法

    @Override
    public void onInitializeAccessibilityNodeInfo(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, @NonNull AccessibilityNodeInfoCompat info) {
        // Exceptions from the original manager are printed and dropped, so building accessibility
        // info cannot crash here.
        try {
            linearLayoutManager.onInitializeAccessibilityNodeInfo(recycler, state, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accessibility actions run on the original manager, not on this instance's inherited
     * behaviour.
     */
    @Override
    public boolean performAccessibilityAction(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int action, @Nullable Bundle args) {
        return linearLayoutManager.performAccessibilityAction(recycler, state, action, args);
    }

    /**
     * Forwards to the four-argument form on the original manager, so focusedChildVisible is not
     * passed on.
     */
    @Override
    public boolean requestChildRectangleOnScreen(@NonNull RecyclerView parent, @NonNull View child, @NonNull Rect rect, boolean immediate, boolean focusedChildVisible) {
        return linearLayoutManager.requestChildRectangleOnScreen(parent, child, rect, immediate);
    }

    /**
     * 关键方法
     * 让RecyclerView平滑滚动时使用固定的减速时长
     *
     * @param recyclerView the recyclerView
     * @param state the state
     * @param position the position
     * */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Only the deceleration time is overridden. Every slowdown phase lasts 800 ms whatever the
        // distance dx, so a one-page and a five-page jump end equally slowly. The per-pixel speed
        // of the linear phase is inherited.
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            // 这里控制滑动的速度。
            @Override
            public int calculateTimeForDeceleration(int dx) {
                return 800;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

}
