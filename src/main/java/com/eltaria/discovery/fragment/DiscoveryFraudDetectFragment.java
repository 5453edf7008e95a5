/*
 * Shows a feed page that loads its list through viewModel.getFraudDetectDynamicList in pages of 10
 * and tracks how far the list has scrolled. Each scroll event adds its dy to lastScrollDy. Once
 * the total reaches one screen height, the host MainActivity shows a back-to-top button that calls
 * scrollToTopWhenClickTab; below that height the button is hidden. A pull refresh resets the
 * total, and onResume and onPause log page events.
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

public class DiscoveryFraudDetectFragment extends DiscoveryInfoFlowAbsFragment {


    /**
     * Running sum of vertical scroll deltas since creation or the last pull refresh. Downward
     * scrolls add and upward scrolls subtract, so the sum tracks the list offset.
     */
    private int lastScrollDy = 0;

    public static DiscoveryFraudDetectFragment newInstance() {
        Bundle args = new Bundle();
        DiscoveryFraudDetectFragment fragment = new DiscoveryFraudDetectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_discovery_child;

    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        rvInfoFlow.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastScrollDy += dy;
                refreshScrollTopView();
            }
        });
    }


    private void refreshScrollTopView() {
        // Only a MainActivity host has the back-top view; with any other host, or no activity,
        // nothing happens.
        if (getActivity() == null || !(getActivity() instanceof MainActivity)) {
            return;
        }
        // For example, on a 2000 px screen the button appears once the summed dy reaches 2000 and
        // hides again when scrolling brings it back below.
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

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_page_community_article_fraud_detect", pageId);
        // Re-evaluated on resume, because the host's button may have been changed by another page
        // meanwhile.
        refreshScrollTopView();

    }

    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_community_article_fraud_detect", pageId);
    }

    @Override
    public void onPullRefresh() {
        // Reset before the parent refresh, so the back-top button hides as the list restarts from
        // the top.
        lastScrollDy = 0;
        refreshScrollTopView();
        super.onPullRefresh();
    }

    @Override
    public void fetchInfoFlowData(boolean isFirst) {
        // Passes 1, the current page, a page size of 10 and the first-load flag to the view model.
        viewModel.getFraudDetectDynamicList(mContext, 1, currentPage, 10, isFirst);
    }

    @Override
    public int getRequestType() {
        return 0;
    }

    @Override
    public void handlerDataResult(List<DiscoveryDynamicEntity> data) {
        super.handlerDataResult(data);
    }

    @Override
    public int getDynamicPageType() {
        return DiscoveryDynamicAdapter.TYPE_FRAUD_DETECT;
    }


}
