/*
 * Related-recommendation list under a work's detail page, built on DiscoveryInfoFlowAbsFragment.
 * Pages load when the outer ConsecutiveScrollerLayout reaches the bottom while idle, and through
 * fetchInfoFlowData. Both call getRecommendDynamic with currentPage and a page size of 10, and
 * every result is followed by loadListAd(10).
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.view.View;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;

import java.util.List;

/**
 * 作品详情相关推荐
 */
public class DiscoveryDetailRecommendFragment extends DiscoveryInfoFlowAbsFragment {

    private ConsecutiveScrollerLayout scrollerView;

    public static DiscoveryDetailRecommendFragment newInstance() {
        Bundle bundle= new Bundle();
        DiscoveryDetailRecommendFragment fragment = new DiscoveryDetailRecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean initParams() {
        return false;
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);
        initTTAd();
        scrollerView = root.findViewById(R.id.rl_discovery_child_root);
        // 滑到底部且停止滚动时加载下一页
        scrollerView.setOnVerticalScrollChangeListener((view, scrollY, oldScrollY, scrollState) -> {
            // A scroll state of 0 means no scrolling is in progress, so a new page is requested
            // only after the list stops at its bottom.
            if (scrollerView.isScrollBottom() && scrollerView.getScrollState() == 0) {
                getRecommendDynamic(false, currentPage, 10);
            }
        });
    }

    @Override
    public void fetchInfoFlowData(boolean isRefresh) {
        // isRefresh is ignored; the same next-page request runs as for scrolling to the bottom.
        getRecommendDynamic(false, currentPage, 10);
    }

    @Override
    public void handlerDataResult(List<DiscoveryDynamicEntity> baseEntities) {
        super.handlerDataResult(baseEntities);
        // The base class handles the entities first, and the list ad is loaded afterwards.
        loadListAd(10);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_discovery_detail_recommend;
    }

    @Override
    public int getDynamicPageType() {
        return 103;
    }

    @Override
    public int getRequestType() {
        return -1;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Halts any fling in progress when the page goes into the background.
        rvInfoFlow.stopScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPullRefresh() {
        super.onPullRefresh();
    }
}
