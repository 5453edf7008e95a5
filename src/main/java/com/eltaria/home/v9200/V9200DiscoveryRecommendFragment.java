/*
 * Shows the Recommend page of Discovery: a ranking header inside a collapsing app bar, with a
 * child flow fragment for the list, all wrapped in a pull-to-refresh layout. A pull refreshes the
 * ranking and hands the refresh layout to the flow fragment. `triggerRefresh`, which the parent
 * calls, expands the header, scrolls the list to the top and starts a refresh. On each resume a
 * user config flag decides whether the new-people report entry is shown and where it navigates.
 */
package com.eltaria.home.v9200;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.home.V8200HomeFlowFragment;
import com.eltaria.home.v9600.NewPeopleReportView;

/**
 * 分区tab：发现——推荐
 */
public class V9200DiscoveryRecommendFragment extends BaseFragment {

    private AppBarLayout appBarLayout;
    private SmartRefreshLayout refreshLayout;
    private V9200RankView v9200RankView;
    private V8200HomeFlowFragment fragment;
    private NewPeopleReportView newPeopleReportView;

    public static V9200DiscoveryRecommendFragment newInstance() {
        Bundle args = new Bundle();
        V9200DiscoveryRecommendFragment fragment = new V9200DiscoveryRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        appBarLayout = rootView.findViewById(R.id.scrollAppbar);
        v9200RankView = rootView.findViewById(R.id.v9200RankView);
        newPeopleReportView = rootView.findViewById(R.id.newPeopleReportView);
        v9200RankView.setData("discovery_recommend");
        // The flow fragment is kept in `fragment` so refresh and scroll calls can reach it.
        // `commitAllowingStateLoss` lets the commit proceed even if state was already saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, fragment = V8200HomeFlowFragment.newInstance())
                .commitAllowingStateLoss();
        // Pull-up loading is turned off here, so refresh is the only gesture the layout handles.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (v9200RankView != null) {
                    v9200RankView.refreshData();
                }
                // Passes the refresh layout itself so the flow fragment can act on it, for example
                // to finish the refresh.
                fragment.refresh((SmartRefreshLayout) refreshLayout);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_v9200_discovery_recommend;
    }

    @Override
    public void loadData() {
    }

    /**
     * 触发刷新：展开头部、列表回到顶部并自动刷新
     */
    public void triggerRefresh() {
        if (appBarLayout != null) {
            // Expands without animation so the list is at its top before refresh starts.
            appBarLayout.setExpanded(true, false);
        }
        if (fragment != null) {
            fragment.scrollToTop();
        }
        if (refreshLayout != null) {
            // Starts the refresh with a 100 ms delay, after the header and list have moved.
            refreshLayout.autoRefresh(100);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 新人举报弹窗
        int newPeopleReportPop = UserConfig.getInstance().getInt(SpContants.V9600_NEW_PEOPLE_REPORT_POP);
        // Only the value 1 shows the entry. Any other value, including an unset key, hides it.
        if (newPeopleReportPop == 1) {
            newPeopleReportView.setVisibility(View.VISIBLE);
            newPeopleReportView.init(() -> {
                // 打开新人举报页
                ARouter.getInstance().build("/app/NewPeopleReportActivity")
                        .navigation(getContext());
            });
        } else {
            newPeopleReportView.setVisibility(View.GONE);
        }
    }
}
