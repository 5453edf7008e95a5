package com.eltaria.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

/**
 * The root of a guide layer laid over the whole window. It takes every touch: a tap in the
 * highlighted rect reports onClickRect, a tap on the skip button's rect (or, when there is no
 * skip button, anywhere else) reports onDismiss. Both rects are in screen coordinates.
 */
public class TaskGuideParentView extends RelativeLayout {
    private Rect rect;
    private Rect skipRect;
    private TaskGuideView.OnTaskGuideListener onTaskGuideListener;

    public TaskGuideParentView(Context context) {
        super(context);
    }

    public TaskGuideParentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskGuideParentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //高亮区域
    public void setRect(Rect rect) {
        this.rect = rect;
    }

    //跳过按钮区域
    public void setSkipRect(Rect skipRect) {
        this.skipRect = skipRect;
    }

    public void setOnTaskGuideListener(TaskGuideView.OnTaskGuideListener onTaskGuideListener) {
        this.onTaskGuideListener = onTaskGuideListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || onTaskGuideListener == null) {
            return true;
        }
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        if (rect != null && rect.contains(x, y)) {
            onTaskGuideListener.onClickRect();
        } else if (skipRect == null || skipRect.isEmpty() || skipRect.contains(x, y)) {
            onTaskGuideListener.onDismiss();
        }
        return true;
    }
}
