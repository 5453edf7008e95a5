package com.eltaria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A notice card at the top of the screen that can be pushed away upwards. A drag moves it up
 * with the finger; let go past a third of its height it reports onDragFinish (the owner hides
 * it), otherwise it slides back. A tap on the card (not on a clickable child) reports onClick.
 */
public class DragCardView extends FrameLayout {

    public interface OnDragListener {
        void onClick();

        void onDragFinish();
    }

    private OnDragListener dragListener;
    private final int touchSlop;
    private float downY;
    private float startTranslationY;
    private boolean dragging;

    public DragCardView(@NonNull Context context) {
        this(context, null);
    }

    public DragCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragListener(OnDragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                startTranslationY = getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY - ev.getRawY() > touchSlop) {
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
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                startTranslationY = getTranslationY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // only upwards
                    setTranslationY(startTranslationY + Math.min(0, dy));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (dragListener != null) {
                        dragListener.onClick();
                    }
                } else if (startTranslationY - getTranslationY() > getHeight() / 3f) {
                    if (dragListener != null) {
                        dragListener.onDragFinish();
                    }
                } else {
                    animate().translationY(startTranslationY).setDuration(200).start();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    animate().translationY(startTranslationY).setDuration(200).start();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
