/*
 * Shows the featured post feed, paging through getFineDynamicList with the base class's
 * currentPage, and lets the host jump the list back to its first item.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;

import java.util.List;

/**
 * 内容精选
 */
public class DiscoveryFineFragment extends DiscoveryInfoFlowAbsFragment {

    public static DiscoveryFineFragment newInstance() {
        Bundle args = new Bundle();
        DiscoveryFineFragment fragment = new DiscoveryFineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_discovery_fine;
    }

    @Override
    public int getDynamicPageType() {
        return 105;
    }

    @Override
    public void initViews(View view) {
        setEmptyView(view.findViewById(R.id.emptyLl));
        super.initViews(view);
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public int getRequestType() {
        return 0;
    }

    @Override
    public void fetchInfoFlowData(boolean isRefresh) {
        //精选
        viewModel.getFineDynamicList(mContext, currentPage, isRefresh);
    }

    /**
     * Adds a lock on this fragment instance around the base result handling, so results arriving
     * from different threads are processed one at a time.
     */
    @Override
    public synchronized void dealResult(List<DiscoveryDynamicEntity> baseRecyclerInfos) {
        super.dealResult(baseRecyclerInfos);
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        // Assumes rvInfoFlow uses a LinearLayoutManager; any other manager throws
        // ClassCastException here. Offset 0 places item 0 flush with the top edge rather than just
        // visible.
        LinearLayoutManager lin = ((LinearLayoutManager)rvInfoFlow.getLayoutManager());
        lin.scrollToPositionWithOffset(0, 0);
    }
}
