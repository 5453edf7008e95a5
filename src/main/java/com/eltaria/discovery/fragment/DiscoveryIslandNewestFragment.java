/*
 * Shows the newest posts of one group (island) as a paged feed through
 * DiscoveryInfoFlowAbsFragment, with a banner at the top and ads added after each result. The
 * group id, owner uid and page name come from the arguments. The owner uid decides whether the
 * share menu offers the sticky option, and the page name is attached to the enter and leave
 * analytics events when it is present.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.widget.CommonBannerView;
import com.eltaria.common.widget.swiperefresh.CustomSwipeRefreshLayout;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;

import java.util.List;

/**
 * 部落 最新
 */
public class DiscoveryIslandNewestFragment extends DiscoveryInfoFlowAbsFragment {
    private CommonBannerView groupDiscoveryBanner;
    String pagename;

    /**
     * All three values are stored in the arguments, so they survive recreation and can be read or
     * changed later.
     */
    public static DiscoveryIslandNewestFragment newInstance(String groupId, String ownerUid,String pagename) {
        Bundle args = new Bundle();
        DiscoveryIslandNewestFragment fragment = new DiscoveryIslandNewestFragment();
        args.putString("groupId", groupId);
        args.putString("ownerUid", ownerUid);
        args.putString("pagename", pagename);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_discovery_island;
    }


    @Override
    public void initViews(View view) {
        setEmptyView(view.findViewById(R.id.emptyLl));
        super.initViews(view);
        // pagename is read here, so the analytics in onResume and onPause depend on initViews
        // having run.
        pagename= getArguments().getString("pagename");
        groupDiscoveryBanner = view.findViewById(R.id.groupDiscoveryBanner);
        groupDiscoveryBanner.init(12);
        initTTAd();
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public int getRequestType() {
        return 9;
    }

    @Override
    public int getDynamicPageType() {
        return DiscoveryDynamicAdapter.TYPE_ISLAND_NEWEST;
    }

    @Override
    public void fetchInfoFlowData(boolean isNeedLoadAD) {
        // Filters by the group id with request type 9; ads are requested only for the first page,
        // and only when the caller asks for them.
        viewModel.getDiscoveryInfo(mContext, getRequestType(),0,currentPage, getArguments().getString("groupId"), "", currentPage == 1 ? isNeedLoadAD : false);
    }

    @Override
    public void handlerDataResult(List<DiscoveryDynamicEntity> discoveryDynamicEntities) {
        super.handlerDataResult(discoveryDynamicEntities);
        /** 部落下的信息流广告广告 **/
        loadListAd(10);
    }

    /**
     * The refresh layout argument is not used; this only calls refresh().
     */
    public void refreshData(CustomSwipeRefreshLayout swipeRefreshLayout){
        refresh();
    }

    @Override
    public boolean showStickViewWhenShare() {
        String ownerUid = getArguments().getString("ownerUid");
        return UserConfig.getInstance().getUid().equals(ownerUid);
    }

    public void refreshWhenChangeGroupAdmin(String ownerUid){
        // Writing the new owner into the arguments lets showStickViewWhenShare see it before the
        // list reloads.
        getArguments().putString("ownerUid",ownerUid);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no page name, the event is sent without the pagename parameter; onPause follows the
        // same rule.
        if(TextUtils.isEmpty(pagename)){
            MobAgentUtils.addAgent(mContext,"xqd_page_group_article");
        }else{
            MobAgentUtils.addAgent(mContext,"xqd_page_group_article",
                    new Pair<>("pagename",pagename));
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if(TextUtils.isEmpty(pagename)){
            MobAgentUtils.addAgent(mContext,"xqd_leftpage_group_article");
        }else{
            MobAgentUtils.addAgent(mContext,"xqd_leftpage_group_article",
                    new Pair<>("pagename",pagename));
        }
    }
}
