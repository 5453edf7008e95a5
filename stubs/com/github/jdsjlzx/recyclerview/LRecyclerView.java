// Stand-in for LRecyclerView (jdsjlzx, not served by any registry here): only the members this app calls.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.jdsjlzx.interfaces.ILoadMoreFooter;
import com.github.jdsjlzx.interfaces.IRefreshHeader;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.view.ArrowRefreshHeader;
import com.github.jdsjlzx.view.LoadingFooter;

/**
 * A RecyclerView with pull-to-refresh and load-more. Its adapter must be an
 * LRecyclerViewAdapter; when the list is scrolled to its end and comes to rest, the load-more
 * listener is called until setNoMore(true).
 */
public class LRecyclerView extends RecyclerView {
    private static final float DRAG_RATE = 2.0f;

    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing = false;
    private boolean mLoadingData = false;
    private boolean isNoMore = false;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private LScrollListener mLScrollListener;
    private IRefreshHeader mRefreshHeader;
    private ILoadMoreFooter mLoadMoreFooter;
    private View mEmptyView;
    private View mFootView;
    private LRecyclerViewAdapter mWrapAdapter;
    private boolean isRegisterDataObserver;
    private int mPageSize = 10;
    private float mLastY = -1;
    private float sumOffSet;
    private int mDistance = 0;
    private boolean mIsScrollDown = true;
    private static final int HIDE_THRESHOLD = 20;

    private final AdapterDataObserver mDataObserver = new DataObserver();

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new ArrowRefreshHeader(getContext());
        setLoadMoreFooter(new LoadingFooter(getContext()), false);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (mWrapAdapter != null && isRegisterDataObserver) {
            mWrapAdapter.getInnerAdapter().unregisterAdapterDataObserver(mDataObserver);
            isRegisterDataObserver = false;
        }
        mWrapAdapter = (LRecyclerViewAdapter) adapter;
        super.setAdapter(mWrapAdapter);
        if (mWrapAdapter == null) {
            return;
        }
        mWrapAdapter.setRefreshHeader(mRefreshHeader);
        mWrapAdapter.getInnerAdapter().registerAdapterDataObserver(mDataObserver);
        isRegisterDataObserver = true;
        mDataObserver.onChanged();
        if (mLoadMoreEnabled && mWrapAdapter.getFooterViewsCount() == 0) {
            mWrapAdapter.addFooterView(mFootView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mWrapAdapter != null && !isRegisterDataObserver) {
            mWrapAdapter.getInnerAdapter().registerAdapterDataObserver(mDataObserver);
            isRegisterDataObserver = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mWrapAdapter != null && isRegisterDataObserver) {
            mWrapAdapter.getInnerAdapter().unregisterAdapterDataObserver(mDataObserver);
            isRegisterDataObserver = false;
        }
    }

    private int innerCount() {
        return mWrapAdapter == null || mWrapAdapter.getInnerAdapter() == null ? 0 : mWrapAdapter.getInnerAdapter().getItemCount();
    }

    /** Keeps the wrapper in step with the inner adapter and shows the empty view when it has no items. */
    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (mWrapAdapter == null) {
                return;
            }
            if (mEmptyView != null) {
                boolean empty = innerCount() == 0;
                mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                LRecyclerView.this.setVisibility(empty ? View.GONE : View.VISIBLE);
            }
            mWrapAdapter.notifyDataSetChanged();
            if (innerCount() < mPageSize && mFootView != null) {
                mFootView.setVisibility(GONE);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.getHeaderViewsCount() + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.getHeaderViewsCount() + 1, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + mWrapAdapter.getHeaderViewsCount() + 1, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + mWrapAdapter.getHeaderViewsCount() + 1, itemCount);
            if (innerCount() < mPageSize && mFootView != null) {
                mFootView.setVisibility(GONE);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int offset = mWrapAdapter.getHeaderViewsCount() + 1;
            mWrapAdapter.notifyItemMoved(fromPosition + offset, toPosition + offset);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
            sumOffSet = 0;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                sumOffSet = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = (ev.getRawY() - mLastY) / DRAG_RATE;
                mLastY = ev.getRawY();
                sumOffSet += deltaY;
                if (isOnTop() && mPullRefreshEnabled && !mRefreshing) {
                    mRefreshHeader.onMove(deltaY, sumOffSet);
                    if (mRefreshHeader.getVisibleHeight() > 0) {
                        return false;
                    }
                }
                break;
            default:
                mLastY = -1;
                if (isOnTop() && mPullRefreshEnabled && !mRefreshing) {
                    if (mRefreshHeader.onRelease() && mRefreshListener != null) {
                        mRefreshing = true;
                        mFootView.setVisibility(GONE);
                        mRefreshListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnTop() {
        return mPullRefreshEnabled && mRefreshHeader.getHeaderView().getParent() != null;
    }

    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
        mDataObserver.onChanged();
    }

    /** Ends a refresh or a load; pageSize is the page length used to decide whether a footer is shown. */
    public void refreshComplete(int pageSize) {
        this.mPageSize = pageSize;
        if (mRefreshing) {
            isNoMore = false;
            mRefreshing = false;
            mRefreshHeader.refreshComplete();
            if (mWrapAdapter != null) {
                if (innerCount() < pageSize) {
                    mFootView.setVisibility(GONE);
                    mWrapAdapter.removeFooterView();
                } else if (mLoadMoreEnabled && mWrapAdapter.getFooterViewsCount() == 0) {
                    mWrapAdapter.addFooterView(mFootView);
                }
            }
        } else if (mLoadingData) {
            mLoadingData = false;
            mLoadMoreFooter.onComplete();
        }
    }

    /** As refreshComplete(pageSize); a total larger than the page means more can be loaded. */
    public void refreshComplete(int pageSize, int total) {
        boolean wasRefreshing = mRefreshing;
        refreshComplete(pageSize);
        if (!wasRefreshing && pageSize < total) {
            isNoMore = false;
        }
    }

    public void setNoMore(boolean noMore) {
        mLoadingData = false;
        isNoMore = noMore;
        if (isNoMore) {
            mLoadMoreFooter.onNoMore();
            mFootView.setVisibility(VISIBLE);
        } else {
            mLoadMoreFooter.onComplete();
        }
    }

    public void setLoadMoreFooter(ILoadMoreFooter loadMoreFooter, boolean isCustom) {
        if (isCustom && mWrapAdapter != null && mWrapAdapter.getFooterViewsCount() > 0) {
            mWrapAdapter.removeFooterView();
        }
        this.mLoadMoreFooter = loadMoreFooter;
        mFootView = loadMoreFooter.getFootView();
        mFootView.setVisibility(VISIBLE);
        ViewGroup.LayoutParams layoutParams = mFootView.getLayoutParams();
        if (layoutParams != null) {
            mFootView.setLayoutParams(new LayoutParams(layoutParams));
        } else {
            mFootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (isCustom && mLoadMoreEnabled && mWrapAdapter != null && mWrapAdapter.getFooterViewsCount() == 0) {
            mWrapAdapter.addFooterView(mFootView);
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (mWrapAdapter == null) {
            throw new NullPointerException("LRecyclerViewAdapter cannot be null, please make sure the variable mWrapAdapter have been initialized.");
        }
        mLoadMoreEnabled = enabled;
        if (!enabled) {
            mWrapAdapter.removeFooterView();
        } else if (mWrapAdapter.getFooterViewsCount() == 0) {
            mWrapAdapter.addFooterView(mFootView);
        }
    }

    public void setRefreshProgressStyle(int style) {
        if (mRefreshHeader instanceof ArrowRefreshHeader) {
            ((ArrowRefreshHeader) mRefreshHeader).setProgressStyle(style);
        }
    }

    public void setArrowImageView(int resId) {
        if (mRefreshHeader instanceof ArrowRefreshHeader) {
            ((ArrowRefreshHeader) mRefreshHeader).setArrowImageView(resId);
        }
    }

    public void setLoadingMoreProgressStyle(int style) {
        if (mLoadMoreFooter instanceof LoadingFooter) {
            ((LoadingFooter) mLoadMoreFooter).setProgressStyle(style);
        }
    }

    /** Colours of the refresh header, as colour resource ids. */
    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        if (mRefreshHeader instanceof ArrowRefreshHeader) {
            ArrowRefreshHeader header = (ArrowRefreshHeader) mRefreshHeader;
            header.setIndicatorColor(ContextCompat.getColor(getContext(), indicatorColor));
            header.setHintTextColor(hintColor);
            header.setViewBackgroundColor(backgroundColor);
        }
    }

    /** Colours of the default footer, as colour resource ids. */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        if (mLoadMoreFooter instanceof LoadingFooter) {
            LoadingFooter footer = (LoadingFooter) mLoadMoreFooter;
            footer.setIndicatorColor(ContextCompat.getColor(getContext(), indicatorColor));
            footer.setHintTextColor(hintColor);
            footer.setViewBackgroundColor(backgroundColor);
        }
    }

    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        if (mLoadMoreFooter instanceof LoadingFooter) {
            LoadingFooter footer = (LoadingFooter) mLoadMoreFooter;
            footer.setLoadingHint(loading);
            footer.setNoMoreHint(noMore);
            footer.setNoNetWorkHint(noNetWork);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setLScrollListener(LScrollListener listener) {
        mLScrollListener = listener;
    }

    /** Starts a refresh as if the user had pulled the list down. */
    public void refresh() {
        if (mRefreshHeader.getVisibleHeight() > 0 || mRefreshing) {
            return;
        }
        if (mPullRefreshEnabled && mRefreshListener != null) {
            scrollToPosition(0);
            mRefreshHeader.onRefreshing();
            mRefreshing = true;
            mFootView.setVisibility(GONE);
            mRefreshListener.onRefresh();
        }
    }

    public void forceToRefresh() {
        if (mLoadingData) {
            return;
        }
        refresh();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mLScrollListener == null) {
            return;
        }
        if (mDistance > HIDE_THRESHOLD && mIsScrollDown) {
            mIsScrollDown = false;
            mLScrollListener.onScrollDown();
            mDistance = 0;
        } else if (mDistance < -HIDE_THRESHOLD && !mIsScrollDown) {
            mIsScrollDown = true;
            mLScrollListener.onScrollUp();
            mDistance = 0;
        }
        if ((mIsScrollDown && dy > 0) || (!mIsScrollDown && dy < 0)) {
            mDistance += dy;
        }
        mLScrollListener.onScrolled(dx, dy);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (mLScrollListener != null) {
            mLScrollListener.onScrollStateChanged(state);
        }
        if (state != SCROLL_STATE_IDLE || mLoadMoreListener == null || !mLoadMoreEnabled || mWrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || layoutManager.getChildCount() == 0) {
            return;
        }
        int lastVisible = lastVisibleItemPosition(layoutManager);
        if (lastVisible >= layoutManager.getItemCount() - 1 && !isNoMore && !mRefreshing && !mLoadingData
                && innerCount() > 0) {
            mFootView.setVisibility(VISIBLE);
            mLoadingData = true;
            mLoadMoreFooter.onLoading();
            mLoadMoreListener.onLoadMore();
        }
    }

    private static int lastVisibleItemPosition(LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int p : positions) {
                max = Math.max(max, p);
            }
            return max;
        }
        return layoutManager.getItemCount() - 1;
    }

    public interface LScrollListener {
        void onScrollUp();

        void onScrollDown();

        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }
}
