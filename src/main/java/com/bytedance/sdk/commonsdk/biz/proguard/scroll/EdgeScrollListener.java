/*
 * Scrolls a view horizontally as an animation runs, using ViewUtils.scrollListBy for AbsListView
 * and View.scrollBy otherwise. scrollContentWhenFinished first decides whether the view has room
 * in the direction given by the sign of spinner, and seeds offset so each frame scrolls only by
 * the change in animated value.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.scroll;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.AbsListView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.util.ViewUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.listener.BaseScrollListener;

/**
 * 一个用于滚动到边缘的监听器
 */
public class EdgeScrollListener extends BaseScrollListener {
    public EdgeScrollListener(@NonNull View view) {
        super(view);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        try {
            if (view instanceof AbsListView) {
                // Each frame scrolls by the change since the previous frame. For example, with
                // offset 30 and an animated value of 50, the view scrolls by 20 and offset becomes
                // 50.
                ViewUtils.scrollListBy((AbsListView) view, value - offset);
            } else {
                view.scrollBy(value - offset, 0);
            }
        } catch (Throwable ignored) {
        }
        // offset is updated even when the scroll throws, so the next frame still moves only by one
        // step's difference.
        offset = value;
    }

    @Override
    public ValueAnimator.AnimatorUpdateListener scrollContentWhenFinished(int spinner) {
        // A negative spinner needs room to scroll right and a positive one needs room to scroll
        // left; a null view or a zero spinner returns null, so no listener is attached.
        if (view != null && spinner != 0
                && (
                ((spinner < 0 && ScrollChecker.canScrollRight(view)))
                        ||
                        ((spinner > 0 && ScrollChecker.canScrollLeft(view)))
        )
        ) {
            // Seeding offset with spinner makes the first frame's delta relative to that starting
            // value.
            offset = spinner;
            return this;
        }
        return null;
    }

}
