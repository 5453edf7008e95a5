// Stand-in for ConsecutiveScroller (donkingliang, not served by any registry here): only the members this app calls.
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

/**
 * Scrolls its children, laid out one under another, as one list. The stand-in is a
 * NestedScrollView over a vertical column; nested lists are measured at full length and scroll
 * with it. The vertical listener gets the scroll position and the scroll state, which returns
 * to SCROLL_STATE_IDLE once the position has stopped changing.
 */
public class ConsecutiveScrollerLayout extends NestedScrollView {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    private static final long IDLE_DELAY = 80;

    private final LinearLayout mColumn;
    private OnScrollChangeListener mOnVerticalScrollChangeListener;
    private int mScrollState = SCROLL_STATE_IDLE;
    private boolean mTouching;

    private final Runnable mIdleCheck = new Runnable() {
        @Override
        public void run() {
            if (!mTouching) {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    };

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mColumn = new LinearLayout(context);
        mColumn.setOrientation(LinearLayout.VERTICAL);
        super.addView(mColumn, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child) {
        addView(child, -1);
    }

    @Override
    public void addView(View child, int index) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        addView(child, index, params != null ? params : generateDefaultLayoutParams());
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mColumn == null || child == mColumn) {
            super.addView(child, index, params);
            return;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(params.width, params.height);
        if (params instanceof MarginLayoutParams) {
            MarginLayoutParams m = (MarginLayoutParams) params;
            lp.setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
        }
        if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mColumn.addView(child, index, lp);
    }

    public void setOnVerticalScrollChangeListener(OnScrollChangeListener listener) {
        mOnVerticalScrollChangeListener = listener;
    }

    public int getOwnScrollY() {
        return getScrollY();
    }

    public boolean isScrollBottom() {
        return !canScrollVertically(1);
    }

    public int getScrollState() {
        return mScrollState;
    }

    private void setScrollState(int state) {
        if (mScrollState == state) {
            return;
        }
        mScrollState = state;
        if (mOnVerticalScrollChangeListener != null) {
            mOnVerticalScrollChangeListener.onScrollChange(this, getScrollY(), getScrollY(), state);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            if (mScrollState == SCROLL_STATE_DRAGGING) {
                setScrollState(SCROLL_STATE_SETTLING);
            }
            removeCallbacks(mIdleCheck);
            postDelayed(mIdleCheck, IDLE_DELAY);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mScrollState = mTouching ? SCROLL_STATE_DRAGGING : SCROLL_STATE_SETTLING;
        if (mOnVerticalScrollChangeListener != null && t != oldt) {
            mOnVerticalScrollChangeListener.onScrollChange(this, t, oldt, mScrollState);
        }
        removeCallbacks(mIdleCheck);
        postDelayed(mIdleCheck, IDLE_DELAY);
    }

    public interface OnScrollChangeListener {
        void onScrollChange(View v, int scrollY, int oldScrollY, int scrollState);
    }
}
