/*
 * Shows a paged list of dynamics for one user id and adds this page's own empty state to the
 * shared info-flow base fragment. The factories put the user id, and optionally a hide-publish
 * flag, into the arguments. initParams reads that flag before initViews uses it to show or hide
 * the publish view. initViews also sets up the empty-state button, which opens the main screen and
 * broadcasts a refresh, and then hands over to the base setup. Pages are requested through the
 * inherited view model with request type 7 and the inherited currentPage counter.
 */
package com.eltaria.discovery.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;

public class DiscoveryUserPraiseDynamicFragment extends DiscoveryInfoFlowAbsFragment {
    private boolean isHidePublish;

    public static DiscoveryUserPraiseDynamicFragment newInstance(String userId) {
        Bundle bundle = new Bundle();
        DiscoveryUserPraiseDynamicFragment fragment = new DiscoveryUserPraiseDynamicFragment();
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static DiscoveryUserPraiseDynamicFragment newInstance(String userId, boolean isHidePublish) {
        Bundle bundle = new Bundle();
        DiscoveryUserPraiseDynamicFragment fragment = new DiscoveryUserPraiseDynamicFragment();
        bundle.putString("userId", userId);
        bundle.putBoolean("isHidePublish", isHidePublish);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean initParams() {
        // Defaults to true when the key is absent, so a fragment built with the one-argument
        // newInstance hides the publish view. getArguments() is non-null here because both
        // factories always set a bundle.
        isHidePublish = getArguments().getBoolean("isHidePublish", true);

        return true;
    }

    @Override
    public void initViews(View view) {
        //设置缺省页
        setEmptyView(view.findViewById(R.id.emptyLl));
        TextView emptyDescTv = ((TextView) view.findViewById(R.id.emptyDescTv));
        emptyDescTv.setText("您还没有点赞过岛友们的动态，主动点赞，才能相识哦~点击去社区看看岛友们的动态吧~");

        view.findViewById(R.id.discoveryPublishView).setVisibility(isHidePublish ? View.GONE : View.VISIBLE);

        TextView emptyBtn = ((TextView) view.findViewById(R.id.emptyBtn));
        emptyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_mine_gocommunity");

                // Opens the main activity with three int extras that select nested tabs. The
                // values are read by the receiving screen, not here.
                ARouter.getInstance().build("/app/MainActivity")
                        .withInt("jumpTab", 0)
                        .withInt("mainChildTab", 1)
                        .withInt("discoveryChildTab", 3)
                        .navigation(mContext);
                // Sent after navigation is requested. The action is built from the package name,
                // so only receivers registered for exactly this string react.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(mContext.getPackageName() + ".refresh.discovery.recommend"));
            }
        });

        super.initViews(view);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_discovery_user_dynamic;
    }

    @Override
    public void loadData() {
        super.loadData();

    }

    @Override
    public void fetchInfoFlowData(boolean isRefresh) {
        Log.d("dealResult", "fetchInfoFlowDataFromChild currentPage: " + currentPage + " requestType: " + getRequestType());
        // The user id comes from the arguments. The last flag is true only for a refresh of the
        // first page: a refresh with currentPage 1 passes true, while a refresh with currentPage 3
        // passes false.
        viewModel.getDiscoveryInfo(mContext, getRequestType(), 0, currentPage, "", getArguments().getString("userId"), isRefresh && currentPage == 1);
    }

    @Override
    public int getDynamicPageType() {
        return DiscoveryDynamicAdapter.TYPE_USER_PRAISE_DYNAMIC;
    }

    @Override
    public int getRequestType() {
        return 7;
    }

    public void refreshData() {
        // Fetches only when the adapter exists and holds no items, so a list that already has
        // content is left alone. The call passes isRefresh false, so the view model gets false as
        // its last flag.
        if (discoveryDynamicAdapter != null && (discoveryDynamicAdapter.getDataList() == null || discoveryDynamicAdapter.getDataList().size() == 0)) {
            fetchInfoFlowData(false);
        }
    }
}
