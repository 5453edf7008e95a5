/*
 * Shows a paged info-flow list for one group, whose id newInstance stores in the fragment
 * arguments. Each page request reads that id back from the arguments and sends it with request
 * type 10. The swipe gesture is disabled, so a reload comes only through refreshData.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.view.View;

import com.eltaria.R;
import com.eltaria.common.widget.swiperefresh.CustomSwipeRefreshLayout;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;

public class DiscoveryIslandHotFragment extends DiscoveryInfoFlowAbsFragment {

    private String groupId;

    public static DiscoveryIslandHotFragment newInstance(String groupId) {
        Bundle args = new Bundle();
        DiscoveryIslandHotFragment fragment = new DiscoveryIslandHotFragment();
        args.putString("groupId", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_discovery_island;
    }


    @Override
    public void initViews(View rootView) {
        setEmptyView(rootView.findViewById(R.id.emptyLl));
        super.initViews(rootView);
        // This runs after the base setup has bound refreshLayout.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public void fetchInfoFlowData(boolean refresh) {
        // The last flag is true only for a refresh on the first page: refresh with currentPage 1
        // passes true, while refresh with currentPage 3 passes false.
        viewModel.getDiscoveryInfo(mContext, getRequestType(), 0, currentPage, getArguments().getString("groupId"), "", refresh && currentPage == 1);
    }

    @Override
    public int getRequestType() {
        return 10;
    }

    @Override
    public int getDynamicPageType() {
        return DiscoveryDynamicAdapter.TYPE_ISLAND_HOT;
    }

    /**
     * The passed layout is not used; reloading goes through the inherited refresh().
     */
    public void refreshData(CustomSwipeRefreshLayout srf) {
        refresh();
    }
}
