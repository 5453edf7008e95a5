/*
 * Shows the essence list on top of the shared info-flow base, with request type 0 and page type
 * 100. Pages after the first send the id of the last loaded item as a cursor, and a list ad with
 * 11 is loaded after each result is handled.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;

import java.util.List;

/**
 * 精华的列表
 */
public class DiscoveryBestFragment extends DiscoveryInfoFlowAbsFragment {

    public static DiscoveryBestFragment newInstance(){
        DiscoveryBestFragment fragment = new DiscoveryBestFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public synchronized void dealResult(List<DiscoveryDynamicEntity> discoveryDynamicEntityList) {
        super.dealResult(discoveryDynamicEntityList);
        loadListAd(11);
    }

    @Override
    public int getRequestType() {
        return 0;
    }

    @Override
    public void fetchInfoFlowData(boolean isRefresh) {
        // Example: on page 3 with the last item's id at 5421, lastId is 5421; on page 1, or with
        // an empty list, lastId stays 0.
        int lastId = 0;
        List<DiscoveryDynamicEntity> discoveryDynamicEntityList = discoveryDynamicAdapter.getDataList();
        if (discoveryDynamicEntityList.size() > 0 && currentPage > 1){
            lastId = discoveryDynamicEntityList.get(discoveryDynamicEntityList.size() - 1).getId();
        }
        viewModel.getEssenceDynamicList(mContext, lastId, currentPage, isRefresh);
    }

    @Override
    public int getDynamicPageType() {
        return 100;
    }

    @Override
    public void initViews(View attachToRoot) {
        setEmptyView(attachToRoot.findViewById(R.id.emptyLl));
        super.initViews(attachToRoot);
        initTTAd();
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_discovery_essence_dynamic;
    }

    public void scrollToTop() {
        // Casts to LinearLayoutManager, then puts item 0 flush with the top edge.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvInfoFlow.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(0, 0);
    }
}
