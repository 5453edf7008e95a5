// Stand-in for SmartRefreshLayout's refresh-layout-horizontal (not served by any registry here): only the members this app calls.
package com.scwang.smart.refresh.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshComponent;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * A refresh layout for horizontally scrolling content. The stand-in keeps the kernel's
 * vertical load-more switched off and calls the load-more listener itself when the content,
 * after being scrolled, reaches its right end; finishLoadMore and setNoMoreData end a load or
 * stop further ones.
 */
public class SmartRefreshHorizontal extends SmartRefreshLayout {
    private OnLoadMoreListener mHorizontalLoadMoreListener;
    private boolean mHorizontalLoadMoreEnabled = true;
    private boolean mHorizontalLoading;
    private boolean mHorizontalNoMoreData;
    private View mWatchedContent;

    public SmartRefreshHorizontal(Context context) {
        this(context, null);
    }

    public SmartRefreshHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setEnableLoadMore(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        watchContent();
    }

    private void watchContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshComponent) {
                continue;
            }
            if (child != mWatchedContent) {
                mWatchedContent = child;
                child.setOnScrollChangeListener(new OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (v.canScrollHorizontally(-1) && !v.canScrollHorizontally(1)) {
                            loadMore();
                        }
                    }
                });
            }
            return;
        }
    }

    private void loadMore() {
        if (mHorizontalLoadMoreListener == null || !mHorizontalLoadMoreEnabled || mHorizontalLoading
                || mHorizontalNoMoreData) {
            return;
        }
        mHorizontalLoading = true;
        mHorizontalLoadMoreListener.onLoadMore(this);
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mHorizontalLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mHorizontalLoadMoreEnabled = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mHorizontalLoading = false;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mHorizontalNoMoreData = noMoreData;
        return this;
    }
}
