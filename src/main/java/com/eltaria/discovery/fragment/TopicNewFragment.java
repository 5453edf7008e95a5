/*
 * The latest-posts tab of a topic page, which requests tab type 1. Its three entry points are
 * fetchInfoFlowData, load-more and pullRefresh, and all of them call getThemePageInfo with
 * currentPage. A single view-lifecycle observer handles every response: it stops both spinners,
 * keeps the first theme info, passes the page entity to the host listener, then feeds the posts to
 * updateData.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.common.widget.swiperefresh.CustomSwipeRefreshLayout;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;

import java.util.List;

/**
 * 话题最新
 */
public class TopicNewFragment extends TopicDetailBaseFragment {

    private static final int REQUEST_TAB_TYPE = 1; //请求的标签类型

    public static TopicNewFragment newInstance() {

        Bundle args = new Bundle();
        TopicNewFragment fragment = new TopicNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                viewModel.getThemePageInfo(mContext, topicId, REQUEST_TAB_TYPE, currentPage, exeraTag, wid, false);
            }
        });

        // Bound to the view lifecycle, so the observer is removed when the view is destroyed and
        // added again by the next initViews.
        viewModel.getThemePageObservable().observe(getViewLifecycleOwner(), (themePageEntity) -> {

            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            if (themePageEntity == null) {
                return;
            }
            // Only the first theme info is kept. Later pages leave theme unchanged.
            if (theme == null) {
                theme = themePageEntity.getInfo();
            }
            if (mListener != null) {
                mListener.setThemePageEntity(themePageEntity);
            }
            updateData(themePageEntity.getList());
        });
    }

    /**
     * Page 1 replaces the list and later pages append to it. currentPage then advances and an ad
     * is requested with 10 rows between ads. A null or empty list stops paging and leaves the
     * shown rows as they are.
     */
    @Override
    public void updateData(List<DiscoveryDynamicEntity> list) {
        if (list == null || list.isEmpty()) {
            refreshLayout.setNoMoreData(true);
        } else {
            if (currentPage == 1) {
                discoveryDynamicAdapter.setDataList(list);
            } else {
                discoveryDynamicAdapter.addAll(list);
            }
            currentPage++;
            loadListAd(10);
        }
    }


    @Override
    public void fetchInfoFlowData(boolean onlyShowLoading) {
        viewModel.getThemePageInfo(mContext, topicId, REQUEST_TAB_TYPE, currentPage, exeraTag, wid, onlyShowLoading);
    }

    /**
     * Resets to page 1 so the response replaces the list. No-more-data is cleared so load-more
     * works again after an earlier end.
     */
    public void pullRefresh(CustomSwipeRefreshLayout swipeRefreshLayout) {
        this.currentPage = 1;
        this.mSwipeRefreshLayout = swipeRefreshLayout;
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        viewModel.getThemePageInfo(mContext, topicId, REQUEST_TAB_TYPE, currentPage, exeraTag, wid, false);
    }

    /**
     * Maps the host activity's theme type 1, 2 or 3 to a child page type. Any other host or type
     * falls back to the parent's value.
     */
    @Override
    public int getDynamicChildPageType() {
        if (getActivity() instanceof TopicDetailActivity) {
            if (((TopicDetailActivity) getActivity()).getThemeType() == 1)
                return 100;
            else if (((TopicDetailActivity) getActivity()).getThemeType() == 2)
                return 300;
            else if (((TopicDetailActivity) getActivity()).getThemeType() == 3)
                return 200;
        }
        return super.getDynamicChildPageType();
    }
}
