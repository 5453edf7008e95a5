/*
 * A RelativeLayout that keeps touches from its children by intercepting gestures as soon as they
 * begin.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class LiveReplayVideoRelateLayoutView extends RelativeLayout {
    public LiveReplayVideoRelateLayoutView(Context context) {
        super(context);
    }

    public LiveReplayVideoRelateLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveReplayVideoRelateLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting on ACTION_DOWN sends the whole gesture to this view's onTouchEvent, so
        // children receive none of it; actions other than down and move fall back to the default.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
