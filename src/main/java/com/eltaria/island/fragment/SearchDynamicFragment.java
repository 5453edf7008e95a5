/*
 * Shows dynamic-post results for the keyword typed in the hosting GlobalSearchActivity, reusing
 * the discovery info-flow base fragment for the list, paging and view model. refresh() stores the
 * trimmed search text and starts the layout's auto refresh. The pull-to-refresh listener then
 * requests page 1, and fetchInfoFlowData requests later pages with the same keyword and page size
 * of 10. Once results are handled, the recommended-topic view is hidden. onProxyResume switches
 * the no-network view on or off.
 */
package com.eltaria.island.fragment;

import android.os.Bundle;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import androidx.annotation.NonNull;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.eltaria.R;
import com.eltaria.common.widget.DiscoveryRecommendTopicView;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.fragment.DiscoveryInfoFlowAbsFragment;
import com.eltaria.island.GlobalSearchActivity;
import com.eltaria.net.NetworkUtils;

import java.util.List;

public class SearchDynamicFragment extends DiscoveryInfoFlowAbsFragment {

    private String inputContent = "";
    private DiscoveryRecommendTopicView recommendTopicView;
    private View mNoNetWorkView;
    private View mEmptyView;

    public static SearchDynamicFragment newInstance() {

        Bundle args = new Bundle();

        SearchDynamicFragment fragment = new SearchDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_discovery_search;
    }

    @Override
    public void initViews(View view) {
        setEmptyView(view.findViewById(R.id.ll_empty));
        super.initViews(view);
        mEmptyView = view.findViewById(R.id.ll_empty);

        mNoNetWorkView = view.findViewById(R.id.mNoNetWorkView);
        recommendTopicView = view.findViewById(R.id.recommendTopicView);
        // Tapping the no-network view only re-runs the network check in onProxyResume; it does not
        // request any data.
        mNoNetWorkView.setOnClickListener(v -> {
            Tracker.onClick(v);
            onProxyResume();
        });
        // A pull clears the no-more-data flag so paging can resume after a short last page, then
        // reloads from page 1 with the stored keyword.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.setNoMoreData(false);
                currentPage = 1;
                viewModel.searchDiscoveryInfo(getContext(), currentPage, 10, inputContent, 0, false);
            }
        });
        recommendTopicView.init("搜索动态tab", false);
    }

    @Override
    public void fetchInfoFlowData(boolean refresh) {
        // Uses the same page size (10) and keyword as the refresh listener, so later pages line up
        // with page 1.
        viewModel.searchDiscoveryInfo(getContext(), currentPage, 10, inputContent, 0, false);
    }

    @Override
    public void handlerDataResult(List<DiscoveryDynamicEntity> datas) {
        super.handlerDataResult(datas);
        // Hidden whenever a result list is handled, whatever its size.
        recommendTopicView.setVisibility(View.GONE);
    }

    @Override
    public void onProxyResume() {
        if (!NetworkUtils.isNetAvailable(mContext)) {
            // The empty view is hidden so it does not show together with the no-network view.
            mEmptyView.setVisibility(View.GONE);
            mNoNetWorkView.setVisibility(View.VISIBLE);
        } else {
            mNoNetWorkView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refresh() {
        // The cast requires the host to be GlobalSearchActivity. The text is trimmed, so "  cat "
        // is stored as "cat" before the refresh uses it.
        inputContent = ((GlobalSearchActivity) getActivity()).getSearchText().trim();
        refreshLayout.autoRefresh();
    }

    @Override
    public int getDynamicPageType() {
        return 99;
    }

    @Override
    public int getRequestType() {
        return -1;
    }
}
