/*
 * Lists the logged-in user's posts so that posts can be picked for an album. newInstance stores
 * the user id, an album id and a source flag. initViews reads the album id and flag, and hides the
 * publish and empty-state buttons when the flag is set. Each loaded page is also passed to a
 * hosting DiscoveryAlbumCreateActivity, along with the ids of posts marked as already added.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.widget.DiscoveryPublishView;
import com.eltaria.discovery.activity.DiscoveryAlbumCreateActivity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryMainEntity;

/**
 * 圈子-选择社圈动态列表
 */
public class DiscoveryDynamicSelectFragment extends DiscoveryInfoFlowAbsFragment {
    /**
     * With this variant, initViews reads relationAlbumId as 0 and isWorkSource as false, since
     * Bundle getters return those defaults for absent keys.
     */
    public static DiscoveryDynamicSelectFragment newInstance(String uid) {
        Bundle args = new Bundle();
        DiscoveryDynamicSelectFragment fragment = new DiscoveryDynamicSelectFragment();
        args.putString("userId", uid);
        fragment.setArguments(args);
        return fragment;
    }


    int relationAlbumId = 0;
    DiscoveryPublishView discoveryPublishView;
    TextView emptyBtn;
    boolean isWorkSource = false;


    public static DiscoveryDynamicSelectFragment newInstance(String uid,int relationAlbumId, boolean isWorkSource) {
        Bundle args = new Bundle();
        DiscoveryDynamicSelectFragment fragment = new DiscoveryDynamicSelectFragment();
        args.putString("userId", uid);
        args.putInt("relationAlbumId", relationAlbumId);
        args.putBoolean("isWorkSource", isWorkSource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_discovery_user_dynamic;
    }

    /**
     * 不显示发布微圈子
     */
    @Override
    public boolean showStickViewWhenShare() {
        return false;
    }

    @Override
    public int getDynamicPageType() {
        return 101;
    }

    /**
     * The empty view is registered before the base setup, and pull-to-refresh is turned off after
     * it. getArguments() must be non-null, so the fragment has to come from a newInstance method.
     */
    @Override
    public void initViews(View view) {
        setEmptyView(view.findViewById(R.id.emptyLl));
        super.initViews(view);
        refreshLayout.setEnableRefresh(false);

        relationAlbumId = getArguments().getInt("relationAlbumId");
        isWorkSource = getArguments().getBoolean("isWorkSource", false);
        discoveryPublishView = view.findViewById(R.id.discoveryPublishView);
        emptyBtn = view.findViewById(R.id.emptyBtn);
        if(isWorkSource) {
            discoveryPublishView.setVisibility(View.GONE);
            emptyBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public int getRequestType() {
        return 6;
    }


    /**
     * Acts only when the host is DiscoveryAlbumCreateActivity and the page has a list. Each item
     * with isAddToAlbum() true has its id, as a string, added to both selectAlbumId and
     * updateSelectAlbumId, and then the page goes to refreshData(entity, 1). For example, ids 5, 8
     * and 9 with only 8 flagged add "8" to each.
     */
    @Override
    public void handlerDataResult(DiscoveryMainEntity discoveryMainEntity) {
        super.handlerDataResult(discoveryMainEntity);
        if(getActivity() != null && getActivity() instanceof DiscoveryAlbumCreateActivity) {
            DiscoveryAlbumCreateActivity discoveryAlbumCreateActivity = (DiscoveryAlbumCreateActivity) getActivity();
            if(discoveryMainEntity.list != null) {
                for (DiscoveryDynamicEntity item : discoveryMainEntity.list) {
                    if(item.isAddToAlbum()) {
                        discoveryAlbumCreateActivity.selectAlbumId.add(String.valueOf(item.getId()));
                        discoveryAlbumCreateActivity.updateSelectAlbumId.add(String.valueOf(item.getId()));
                    }
                }
                discoveryAlbumCreateActivity.refreshData(discoveryMainEntity, 1);
            }
        }
    }


    @Override
    public void fetchInfoFlowData(boolean isRefresh) {
        // isRefresh is not forwarded; every request uses the uid from UserConfig, relationAlbumId
        // from the arguments and currentPage.
        viewModel.getArticleAndDynamicList(mContext, 6, "", UserConfig.getInstance().getUid(), 100, 1, relationAlbumId, currentPage, 10, true);
    }

    /**
     * Fetches only when the adapter exists and holds no items, so on a populated list it does
     * nothing.
     */
    public void refreshData() {
        if(discoveryDynamicAdapter != null && (discoveryDynamicAdapter.getDataList() == null || discoveryDynamicAdapter.getDataList().size() == 0)) {
            fetchInfoFlowData(false);
        }
    }
}
