/*
 * Shows the newest feed inside the article pager on top of DiscoveryInfoFlowAbsFragment, and adds
 * a back-to-top button driven by how far the list has been scrolled. Scroll offsets build up in
 * lastScrollDy; refreshScrollTopView compares that total with the screen height and shows or hides
 * the button on MainActivity, and a pull refresh resets the total.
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
import com.eltaria.util.DensityUtil;

import java.util.List;

public class DiscoveryArticleNewestFragment extends DiscoveryInfoFlowAbsFragment {

    private static final int REQUEST_TYPE = 3;
    /**
     * Net vertical scroll in pixels since the last pull refresh; upward scrolls give a negative dy
     * and lower it.
     */
    private int lastScrollDy = 0;

    public static DiscoveryArticleNewestFragment newInstance() {
        Bundle args = new Bundle();
        DiscoveryArticleNewestFragment fragment = new DiscoveryArticleNewestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);

        rvInfoFlow.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastScrollDy += dy;
                refreshScrollTopView();
            }
        });

        initTTAd();
    }

    @Override
    public void onPullRefresh() {
        // Reset before super runs, so the button hides as soon as the refresh starts.
        lastScrollDy = 0;
        refreshScrollTopView();
        super.onPullRefresh();
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_discovery_child;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext,"xqd_page_community_article_new",pageId);
        // The back-top view belongs to the activity, not to this fragment, so its state is
        // re-synced with this page's scroll total on resume.
        refreshScrollTopView();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addPageAgent(mContext,"xqd_leftpage_community_article_new",pageId);
    }

    @Override
    public int getDynamicPageType() {
        return  DiscoveryDynamicAdapter.TYPE_DISCOVER_NEWEST_SHOW;
    }

    @Override
    public int getRequestType() {
        return REQUEST_TYPE;
    }

    @Override
    public void fetchInfoFlowData(boolean isRefresh) {
        viewModel.getNewestDynamicList(mContext, 2, lastPageWid, currentPage, isRefresh);
    }

    @Override
    public void handlerDataResult(List<DiscoveryDynamicEntity> list) {
        super.handlerDataResult(list);
        // Once the base class has handled the list, ads are requested for it.
        loadListAd(10);
    }

    private void refreshScrollTopView() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            // Example: on a screen 2000 px tall, scrolling 1200 then 900 gives 2100, which shows
            // the button; scrolling back 300 gives 1800, which hides it.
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
}
