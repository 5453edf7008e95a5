/*
 * Shows the posts of one exercise, whose id is stored by newInstance, read back in initViews and
 * sent with each page request.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.view.View;

import com.eltaria.R;

/**
 * 选集详情下的动态
 */
public class DiscoveryExerciseFragment extends DiscoveryInfoFlowAbsFragment {
    public static DiscoveryExerciseFragment newInstance(int exerciseId) {
        DiscoveryExerciseFragment f = new DiscoveryExerciseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("exerciseId", exerciseId);
        f.setArguments(bundle);
        return f;
    }

    private int exerciseId;

    @Override
    public int layoutId() {
        return R.layout.fragment_discovery_essence_dynamic;
    }

    /**
     * exerciseId is read here, so a fetch that runs before initViews sends 0. A fragment made
     * without newInstance has no arguments and fails on getArguments().
     */
    @Override
    public void initViews(View view) {
        setEmptyView(view.findViewById(R.id.emptyLl));
        super.initViews(view);
        refreshLayout.setEnableRefresh(false);
        exerciseId = getArguments().getInt("exerciseId");
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public int getDynamicPageType() {
        return 100;
    }

    @Override
    public int getRequestType() {
        return 0;
    }

    @Override
    public void fetchInfoFlowData(boolean isRefresh) {
        viewModel.getExerciseDynamicList(mContext, exerciseId, currentPage, isRefresh);
    }
}
