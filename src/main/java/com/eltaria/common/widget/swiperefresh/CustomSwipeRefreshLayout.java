package com.eltaria.common.widget.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh layout that also reports the pull itself: while the content is at its top and
 * the finger drags down, OnRefreshListener.onPullDown gets the pull distance (px, half the finger
 * travel, as the spinner moves), and onPullUp comes when the finger lets go (pages stretch a
 * header with it). A drag that starts out mostly sideways is left to the child (banners, pagers)
 * and never starts a refresh.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    private static final float DRAG_RATE = .5f;

    private final int touchSlop;
    private float startX;
    private float startY;
    //当前手势已判定为横向滑动
    private boolean horizontalDrag;
    //按下时内容在顶部
    private boolean atTopOnDown;
    //正在下拉
    private boolean pulling;
    private OnRefreshListener listener;

    public CustomSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnRefreshListener {
        /**
         * A pull has started a refresh.
         */
        void onRefresh();

        /**
         * The finger let go after pulling.
         */
        void onPullUp();

        /**
         * @param distance how far the content is pulled down, in px (negative when pushed back above the start)
         */
        void onPullDown(float distance);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        this.listener = listener;
        super.setOnRefreshListener(listener == null ? null : (SwipeRefreshLayout.OnRefreshListener) listener::onRefresh);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDrag = false;
                pulling = false;
                atTopOnDown = !canChildScrollUp();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - startY;
                if (!pulling && !horizontalDrag && atTopOnDown && isEnabled() && !isRefreshing() && dy > touchSlop) {
                    pulling = true;
                }
                if (pulling && listener != null) {
                    listener.onPullDown((dy - touchSlop) * DRAG_RATE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling && listener != null) {
                    listener.onPullUp();
                }
                pulling = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                if (!pulling && dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
