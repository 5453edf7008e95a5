package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 睡眠页背景: scrolls its content slowly by itself (autoScroll) and starts over from the top
 * when it reaches the end; stopScroll halts it. The user cannot scroll it by hand.
 */
public class SleepScrollView extends ScrollView {

    private static final long FRAME_DELAY_MS = 40;
    private static final int STEP_PX = 1;

    private boolean scrolling;
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!scrolling) {
                return;
            }
            int range = getChildCount() > 0 ? getChildAt(0).getHeight() - getHeight() : 0;
            if (range > 0) {
                int next = getScrollY() + STEP_PX;
                scrollTo(0, next > range ? 0 : next);
            }
            postDelayed(this, FRAME_DELAY_MS);
        }
    };

    public SleepScrollView(Context context) {
        this(context, null);
    }

    public SleepScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
    }

    public void autoScroll() {
        if (scrolling) {
            return;
        }
        scrolling = true;
        removeCallbacks(scrollRunnable);
        post(scrollRunnable);
    }

    public void stopScroll() {
        scrolling = false;
        removeCallbacks(scrollRunnable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
    }
}
