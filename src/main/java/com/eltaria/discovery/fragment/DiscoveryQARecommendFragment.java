/*
 * Shows a paged great-answers list on the shared info-flow base with pull-to-refresh disabled, and
 * pages through it by cursor.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.view.View;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;

public class DiscoveryQARecommendFragment extends DiscoveryInfoFlowAbsFragment {

    public static DiscoveryQARecommendFragment newInstance() {
        Bundle args = new Bundle();
        DiscoveryQARecommendFragment fragment = new DiscoveryQARecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRequestType() {
        return -1;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_qa_recommend;
    }


    @Override
    public void fetchInfoFlowData(boolean isPullRefresh) {
        // Page 1 resets the no-more-data flag and passes 0 as the cursor. Each later page passes
        // the id of the last item in the adapter, so the list must be non-empty by then.
        if (currentPage == 1) {
            refreshLayout.setNoMoreData(false);
            viewModel.getGreatAnswers(mContext, 0, currentPage);
        } else {
            DiscoveryDynamicEntity bean = discoveryDynamicAdapter.getDataList().get(discoveryDynamicAdapter.getDataList().size() - 1);
            viewModel.getGreatAnswers(mContext, bean.getId(), currentPage);
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public int getDynamicPageType() {
        return 116;
    }

}
