/*
 * Supplies the "newest" tab of the discovery info flow on top of DiscoveryInfoFlowAbsFragment,
 * which owns the list, paging and the viewModel. It provides request type 3, its layout and its
 * adapter page type. When the discovery A/B test is on, it loads through the view model, and
 * otherwise through the base request. After each data result it asks for list ads. It also adds up
 * scroll distance to show or hide the host MainActivity's back-to-top button.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.home.HomeCallBackImp;
import com.eltaria.home.MainActivity;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.DensityUtil;

import java.util.List;

/**
 * 上新
 */
public class DiscoveryNewestFragment extends DiscoveryInfoFlowAbsFragment {

    /**
     * Returned by getRequestType for the base class to use.
     */
    private static final int REQUEST_TYPE = 3;

    public static DiscoveryNewestFragment newInstance() {
        Bundle args = new Bundle();
        DiscoveryNewestFragment fragment = new DiscoveryNewestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_discovery_child;
    }

    @Override
    public int getRequestType() {
        return REQUEST_TYPE;
    }

    /**
     * 实现获取各页数据方法，用以重写请求最新数据时不用实现request内容
     */
    @Override
    public void fetchInfoFlowData(boolean isNeedRefresh) {
        // With the test on, the base request is bypassed and the view model gets the base's
        // lastPageWid and currentPage.
        if (ABTestUtils.isOpenDiscoveryTest()) {
            viewModel.getNewestDynamicList(mContext, 1, lastPageWid, currentPage, isNeedRefresh);
        } else {
            super.fetchInfoFlowData(isNeedRefresh);
        }
    }


    @Override
    public int getDynamicPageType() {
        return DiscoveryDynamicAdapter.TYPE_DISCOVER_NEWEST_SHOW;
    }

    @Override
    public void handlerDataResult(List<DiscoveryDynamicEntity> entities) {
        super.handlerDataResult(entities);
        // Base handling runs first, so the ad load follows the list update.
        loadListAd(11);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        rvInfoFlow.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView gives positive dy when scrolling down and negative dy when
                // scrolling up. The running sum therefore approximates the distance from the top
                // of the list.
                lastScrollDy = lastScrollDy + dy;
                refreshScrollTopView();
            }
        });
        initTTAd();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page-enter event; onPause sends the matching leave event with the same pageId.
        MobAgentUtils.addPageAgent(mContext, "xqd_page_community_article_new", pageId);
        // Re-checked on resume so the back-top button, which lives in the activity, matches this
        // tab's scroll offset.
        refreshScrollTopView();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_community_article_new", pageId);
    }

    private int lastScrollDy = 0;

    private void refreshScrollTopView() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            // The button appears once the summed scroll reaches one screen height. For example, on
            // a 2000 px screen it shows at 2000 px and hides again at 1999 px. Tapping it scrolls
            // this tab to the top.
            if (lastScrollDy >= DensityUtil.getScreenHeight(mContext)) {
                ((MainActivity) getActivity()).showBackTopView(new HomeCallBackImp() {
                    @Override
                    public void onBackTop() {
                        scrollToTopWhenClickTab();
                    }
                }, 1);
            } else {
                ((MainActivity) getActivity()).backTopIv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPullRefresh() {
        // A refresh returns the list to the top, so the sum is reset and the button hidden before
        // the base refresh runs.
        lastScrollDy = 0;
        refreshScrollTopView();
        super.onPullRefresh();
    }


}
