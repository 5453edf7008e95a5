/*
 * Shows the dynamic feed of one interest group, using DiscoveryInfoFlowAbsFragment for the list
 * and paging. The group comes from the InterestingBean in the arguments, and every request filters
 * by its id parsed as an integer.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.bean.InterestingBean;

/**
 * 兴趣部落&发现兴趣Fragment
 */
public class DiscoveryInterestFragment extends DiscoveryInfoFlowAbsFragment {
    private InterestingBean mInterestingBean;

    public static DiscoveryInterestFragment newInstance(InterestingBean interestingBean) {

        Bundle args = new Bundle();

        DiscoveryInterestFragment fragment = new DiscoveryInterestFragment();
        args.putSerializable("interestingData", interestingBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_discovery_interest_dynamic;
    }

    @Override
    public int getDynamicPageType() {
        return 98;
    }

    @Override
    public void fetchInfoFlowData(boolean isNeedLoadAD) {
        // Asks for 10 items per page; the last argument is true only for the first page.
        viewModel.searchDiscoveryInfo(getContext(), currentPage, 10, "", Integer.parseInt(mInterestingBean.getId()), currentPage == 1);
    }

    @Override
    public int getRequestType() {
        return -1;
    }

    @Override
    public boolean initParams() {
        // The bean is read before the base setup runs, and an id that is not numeric makes the
        // later parseInt calls throw NumberFormatException.
        mInterestingBean = (InterestingBean) getArguments().getSerializable("interestingData");
        return super.initParams();
    }

    @Override
    public void initViews(View view) {
        // The empty view is set before super.initViews so the base class can use it during setup.
        setEmptyView(view.findViewById(R.id.emptyLl));
        super.initViews(view);
        // This replaces the base refresh listener: it resets currentPage to 1 and passes false as
        // the last argument, unlike the first-page load.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                viewModel.searchDiscoveryInfo(getContext(), currentPage, 10, "", Integer.parseInt(mInterestingBean.getId()), false);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
