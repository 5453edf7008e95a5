/*
 * Turns a LinearLayoutManager into a pager that moves one page at a time and reports page events
 * to an OnLiveViewPagerListener. When the RecyclerView attaches, a PagerSnapHelper is hooked up
 * and a child attach/detach listener is registered. Each scroll step stores its delta, and that
 * delta sets the direction reported when a page detaches. When scrolling stops, the snapped page
 * is reported as selected. The listener must be set before these events happen to receive them.
 */
package com.eltaria.live;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class LiveViewPagerLayoutManager extends LinearLayoutManager {
    private static final String TAG = "ViewPagerLayoutManager";
    /**
     * Both constructors create this through init(), so it exists before onAttachedToWindow uses
     * it.
     */
    private PagerSnapHelper mPagerSnapHelper;
    private OnLiveViewPagerListener mOnViewPagerListener;
    private RecyclerView mRecyclerView;
    /**
     * Only the latest delta is kept, so a detach is judged by the last scroll step before it.
     */
    private int mDrift;//位移，用来判断移动方向

    public LiveViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        init();
    }

    public LiveViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        init();
    }

    private void init() {
        mPagerSnapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // SnapHelper.attachToRecyclerView throws if the view already has an OnFlingListener, so
        // any existing one is cleared first.
        view.setOnFlingListener(null);
        mPagerSnapHelper.attachToRecyclerView(view);
        mRecyclerView = view;
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE://滑动停止
                // The snap view is the page the helper aligns to. It counts as the last page when
                // its adapter position equals getItemCount() - 1, for example position 9 of 10
                // items.
                View view = mPagerSnapHelper.findSnapView(this);
                int position = getPosition(view);
                if (mOnViewPagerListener != null) {
                    mOnViewPagerListener.onPageSelected(view, position, position == getItemCount() - 1);
                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING://滑动中
                view = mPagerSnapHelper.findSnapView(this);
                getPosition(view);
                break;
            case RecyclerView.SCROLL_STATE_SETTLING://触摸后滑动
                view = mPagerSnapHelper.findSnapView(this);
                getPosition(view);
                break;
            default:
                break;
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    public void setOnViewPagerListener(OnLiveViewPagerListener listener) {
        this.mOnViewPagerListener = listener;
    }

    private RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener = new RecyclerView.OnChildAttachStateChangeListener() {

        @Override
        public void onChildViewAttachedToWindow(View view) {
            // This fires only while the layout holds just the attaching child, which includes the
            // first page attaching into an empty list.
            if (mOnViewPagerListener != null && getChildCount() == 1) {
                mOnViewPagerListener.onInitComplete(view);
            }

        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // A zero or positive last delta reports true and a negative one reports false. For
            // example, a final step of dy = 12 reports true and dy = -12 reports false.
            if (mDrift >= 0) {
                if (mOnViewPagerListener != null) {
                    mOnViewPagerListener.onPageRelease(true, getPosition(view));
                }
            } else {
                if (mOnViewPagerListener != null) {
                    mOnViewPagerListener.onPageRelease(false, getPosition(view));
                }
            }
        }
    };

}
