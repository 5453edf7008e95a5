/*
 * A LinearLayout that swallows every touch: dispatchTouchEvent returns true without calling super.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class LiveReplayVideoLinearLayoutView extends LinearLayout {
    public LiveReplayVideoLinearLayoutView(Context context) {
        super(context);
    }

    public LiveReplayVideoLinearLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveReplayVideoLinearLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 不再把事件传递给子控件，那子控件就不知道按下、抬起了方法
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Because super is skipped, neither the children nor this view's own onTouchEvent or touch
        // listeners see any event, yet each gesture counts as handled.
        return true;
    }
}
