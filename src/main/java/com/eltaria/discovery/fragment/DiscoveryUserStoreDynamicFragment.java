/*
 * Shows a paged list of the current user's stored dynamics in the shared info-flow base fragment.
 * Data comes from the view model's fetchStoreDynamicList in pages of 10, not from the request-type
 * path the base class uses. initViews sets the empty-state text and a button that opens the main
 * screen and broadcasts a refresh. It then runs the base setup and replaces pull-to-refresh with
 * its own reload from page 1.
 */
package com.eltaria.discovery.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;

public class DiscoveryUserStoreDynamicFragment extends DiscoveryInfoFlowAbsFragment {

    public static DiscoveryUserStoreDynamicFragment newInstance(String userId) {
        Bundle bundle = new Bundle();
        DiscoveryUserStoreDynamicFragment fragment = new DiscoveryUserStoreDynamicFragment();
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        //设置缺省页
        setEmptyView(view.findViewById(R.id.emptyLl));
        TextView emptyDescTv = ((TextView) view.findViewById(R.id.emptyDescTv));
        emptyDescTv.setText("您还没有收藏过任何内容，去社区看看，有喜欢的内容记得收藏哦~");

        TextView emptyBtn = ((TextView) view.findViewById(R.id.emptyBtn));
        emptyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_mine_gocommunity");

                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 0).withInt("mainChildTab", 1).withInt("discoveryChildTab", 3).navigation(mContext);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(mContext.getPackageName() + ".refresh.discovery.recommend"));
            }
        });

        super.initViews(view);

        // Installed after super.initViews, so on pull-to-refresh this listener is the one in
        // effect, not any listener the base setup may have set.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Always restarts at page 1 with page size 10 and passes false as the last flag.
                // fetchInfoFlowData, by contrast, passes true when isRefresh is set and the page
                // is 1.
                currentPage = 1;
                viewModel.fetchStoreDynamicList(mContext, currentPage, 10, false);
            }
        });
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_discovery_store_dynamic;
    }

    @Override
    public void loadData() {
        super.loadData();

    }

    @Override
    public void fetchInfoFlowData(boolean isRefresh) {
        // Page size is fixed at 10. The last flag is true only when isRefresh is set and
        // currentPage is 1.
        viewModel.fetchStoreDynamicList(mContext, currentPage, 10, isRefresh && currentPage == 1);
    }

    @Override
    public int getDynamicPageType() {
        return 97;
    }

    @Override
    public int getRequestType() {
        // This value is not used by this fragment's own fetches, which go through
        // fetchStoreDynamicList and take no request type.
        return -1;
    }

    public void refreshData() {
        // Loads only when the adapter exists and is empty, so a populated list is not reloaded.
        if (discoveryDynamicAdapter != null && (discoveryDynamicAdapter.getDataList() == null || discoveryDynamicAdapter.getDataList().size() == 0)) {
            fetchInfoFlowData(false);
        }
    }

}
