/*
 * Paged feed of group-classified dynamics for a group detail page, built on
 * DiscoveryInfoFlowAbsFragment. The "type" argument and currentPage are passed to
 * getGroupClassifyDynamic both on the initial fetch and on each load-more. Pull-to-refresh is off,
 * so only load-more moves the paging forward. Each batch of results goes through the superclass
 * handling and is then followed by an ad load.
 */
package com.eltaria.found;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.fragment.DiscoveryInfoFlowAbsFragment;

import java.util.List;

public class FoundGroupDetailDiscoveryFragment extends DiscoveryInfoFlowAbsFragment {

	/**
	 * Starts at 1 and only goes up; fetchInfoFlowData ignores isRefresh and requests whatever page
	 * this holds.
	 */
	private int currentPage = 1;//获取第几页的数据
	private int type;

	public static FoundGroupDetailDiscoveryFragment newInstance(int type) {
		FoundGroupDetailDiscoveryFragment fragment = new FoundGroupDetailDiscoveryFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
    public void fetchInfoFlowData(boolean isRefresh) {
		getGroupClassifyDynamic(false, currentPage, type);
    }

    @Override
    public int getRequestType() {
        return -1;
    }


    @Override
    public int getDynamicPageType() {
        return 104;
    }

    @Override
	public boolean initParams() {
		// A missing "type" argument gives 0.
		type = getArguments().getInt("type", 0);
		return true;
	}

	@Override
	public void initViews(View view) {
		super.initViews(view);
		// With refresh off, the load-more listener below is the only way to page.
		refreshLayout.setEnableRefresh(false);

		initTTAd();

		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// The increment comes before the request, so the first load-more asks for page 2.
				currentPage++;
				getGroupClassifyDynamic(false, currentPage, type);
			}
		});
	}

	@Override
	public int layoutId() {
		return R.layout.fragment_discovery_recommend;
	}

    @Override
    public void onPause() {
        super.onPause();
        // Stops any fling still in progress when the page is paused.
        rvInfoFlow.stopScroll();
    }

    @Override
    public void onPullRefresh() {
        super.onPullRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void handlerDataResult(List<DiscoveryDynamicEntity> list) {
        super.handlerDataResult(list);
        // Runs after the superclass has handled each batch, including an empty one, and passes 10
        // as given.
        loadListAd(10);
    }

}
