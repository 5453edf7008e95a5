package com.eltaria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Wraps a horizontally paging view. When its content cannot scroll further right (the last page)
 * and the finger is dragged on to the left by a third of the width, it reports onDragToLeft on
 * release; the content follows the finger a little while pulled and springs back.
 */
public class DragTouchView extends FrameLayout {

    public interface OnDragTouchListener {
        void onDragToLeft();
    }

    private OnDragTouchListener listener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public DragTouchView(@NonNull Context context) {
        this(context, null);
    }

    public DragTouchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragTouchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(OnDragTouchListener listener) {
        this.listener = listener;
    }

    private boolean contentAtEnd() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && child.canScrollHorizontally(1)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = downX - ev.getX();
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY) && contentAtEnd()) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        float dx = downX - event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // the content follows at a third of the finger's way
                float shift = -Math.max(0, dx) / 3f;
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setTranslationX(shift);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).animate().translationX(0).setDuration(200).start();
                }
                dragging = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f && listener != null) {
                    listener.onDragToLeft();
                }
                return true;
            default:
                return true;
        }
    }
}
