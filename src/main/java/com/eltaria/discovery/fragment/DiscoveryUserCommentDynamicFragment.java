/*
 * Shows one user's list of commented posts, reusing the info-flow base fragment for paging and the
 * adapter. Factory methods put the user id and an optional hide flag into the arguments, and
 * initParams reads the flag back before initViews uses it. Data requests go through the shared
 * viewModel with this page's request type, the shared currentPage and the user id from the
 * arguments.
 */
package com.eltaria.discovery.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;

// 发表动态 和 评论
public class DiscoveryUserCommentDynamicFragment extends DiscoveryInfoFlowAbsFragment{

    /**
     * 是否隐藏  发表动态引导
     */
    private boolean isHidePublish;
    public static DiscoveryUserCommentDynamicFragment newInstance(String userId){
        Bundle bundle = new Bundle();
        DiscoveryUserCommentDynamicFragment userCommentDynamicFragment = new DiscoveryUserCommentDynamicFragment();
        bundle.putString("userId", userId);
        userCommentDynamicFragment.setArguments(bundle);
        return userCommentDynamicFragment;
    }

    /**
     * Unlike the one-argument factory, this one stores the flag, so a caller can show the publish
     * prompt by passing false.
     */
    public static DiscoveryUserCommentDynamicFragment newInstance(String userId,boolean isHidePublish){
        Bundle bundle = new Bundle();
        DiscoveryUserCommentDynamicFragment userCommentDynamicFragment = new DiscoveryUserCommentDynamicFragment();
        bundle.putString("userId", userId);
        bundle.putBoolean("isHidePublish",isHidePublish);
        userCommentDynamicFragment.setArguments(bundle);
        return userCommentDynamicFragment;
    }

    @Override
    public boolean initParams() {
        // The default of true means that with the one-argument factory the publish prompt is
        // hidden.
        isHidePublish =  getArguments().getBoolean("isHidePublish",true);
        return true;
    }

    @Override
    public void initViews(View root) {
        setEmptyView(root.findViewById(R.id.emptyLl));
        ((TextView) root.findViewById(R.id.emptyDescTv)).setText("您还没有评论过岛友们的动态，主动评论，才能相识哦~点击去社区看看岛友们的动态吧~");
        root.findViewById(R.id.discoveryPublishView).setVisibility(isHidePublish?View.GONE:View.VISIBLE);
        ((TextView) root.findViewById(R.id.emptyBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 我的去社区
                MobAgentUtils.addAgent(mContext, "xqd_mine_gocommunity");
                // Opens the main activity with three tab indexes as extras, then sends a local
                // broadcast so receivers in this app registered for that action can refresh.
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 0).withInt("mainChildTab",1).withInt("discoveryChildTab",3).navigation(mContext);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(mContext.getPackageName() + ".refresh.discovery.recommend"));
            }
        });
        super.initViews(root);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_discovery_user_dynamic;
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    public void refreshData() {
        // Fetches only when the adapter exists and holds no items; with three loaded items, for
        // example, nothing is requested.
        if(discoveryDynamicAdapter!=null&&(discoveryDynamicAdapter.getDataList() == null || discoveryDynamicAdapter.getDataList().size() == 0)){
            fetchInfoFlowData(false);
        }
    }

    @Override
    public int getDynamicPageType() {
        return DiscoveryDynamicAdapter.TYPE_USER_COMMENT_DYNAMIC;
    }


    @Override
    public void fetchInfoFlowData(boolean isRefresh) {
        // The last argument is true only for a refresh while currentPage is 1; a non-refresh load
        // always passes false.
        viewModel.getDiscoveryInfo(mContext,getRequestType(),0,currentPage,"",getArguments().getString("userId"),isRefresh?currentPage==1:false);
    }

    @Override
    public int getRequestType() {
        return 8;
    }

}
