package com.eltaria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 侧滑菜单列表: each row is a horizontal group whose first child is the row and whose other
 * children are the menu buttons hidden right of it. Swiping a row left opens its menu (to its
 * full width once past half), swiping right or touching another row closes it; closeMenu closes
 * it from code.
 */
public class SlideRecyclerView extends RecyclerView {
    private final int touchSlop;
    private final Scroller scroller;
    //当前打开/拖动的行
    private ViewGroup flingView;
    private int menuWidth;
    private float firstX;
    private float firstY;
    private float lastX;
    private boolean sliding;

    public SlideRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                firstX = lastX = x;
                firstY = y;
                View child = findChildViewUnder(x, y);
                ViewGroup row = child instanceof ViewGroup ? (ViewGroup) child : null;
                if (flingView != null && row != flingView && flingView.getScrollX() != 0) {
                    closeMenu();
                }
                flingView = row;
                menuWidth = 0;
                if (flingView != null) {
                    for (int i = 1; i < flingView.getChildCount(); i++) {
                        menuWidth += flingView.getChildAt(i).getWidth();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - firstX);
                float dy = Math.abs(y - firstY);
                if (menuWidth > 0 && dx > touchSlop && dx > dy) {
                    sliding = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!sliding || flingView == null) {
            return super.onTouchEvent(e);
        }
        float x = e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int scrollX = (int) (flingView.getScrollX() + (lastX - x));
                flingView.scrollTo(Math.max(0, Math.min(menuWidth, scrollX)), 0);
                lastX = x;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int current = flingView.getScrollX();
                int target = current > menuWidth / 2 ? menuWidth : 0;
                scroller.startScroll(current, 0, target - current, 0, 200);
                invalidate();
                sliding = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (flingView != null && scroller.computeScrollOffset()) {
            flingView.scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    public void closeMenu() {
        if (flingView != null && flingView.getScrollX() != 0) {
            flingView.scrollTo(0, 0);
        }
    }
}
