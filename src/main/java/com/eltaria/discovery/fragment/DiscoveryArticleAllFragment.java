/*
 * Hosts one article recommend child fragment under a pull-to-refresh layout and drives a
 * back-to-top control from how far the child's list has scrolled. initViews connects the refresh
 * gesture, creates or reuses the child, and after each successful article load attaches a scroll
 * listener that updates lastScrollDy and re-checks it against the screen height. A click on the
 * shown control scrolls to top and starts a refresh. The remaining public methods forward updates
 * to the child.
 */
package com.eltaria.discovery.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.discovery.entity.RecommendTopicEntity;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.home.HomeCallBackImp;
import com.eltaria.home.MainActivity;
import com.eltaria.util.DensityUtil;

public class DiscoveryArticleAllFragment extends BaseFragment {


    private DiscoveryArticleRecommendFragment mRecommendFragment;
    private SmartRefreshLayout smartRefreshLayout;
    private DiscoveryViewModel viewModel;

    /**
     * Vertical scroll total since the last reset. Downward scrolls add to it and upward scrolls
     * subtract, and scrollToTop and scrollToY set it back to 0.
     */
    private int lastScrollDy = 0;

    /**
     * Holds the current listener so a later successful load can detach it first.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Checks the container for an existing article child before creating one, so a recreated host
     * does not add a duplicate.
     */
    private void initTabView() {
        if (mRecommendFragment == null && getChildFragmentManager().findFragmentById(R.id.fragmentContainerFl) instanceof DiscoveryArticleRecommendFragment) {
            mRecommendFragment = (DiscoveryArticleRecommendFragment) getChildFragmentManager().findFragmentById(R.id.fragmentContainerFl);
        }
        if (mRecommendFragment == null) {
            mRecommendFragment = DiscoveryArticleRecommendFragment.newInstance();
            // Commits even after the host's state has been saved, without throwing, at the risk of
            // the add being lost on restore.
            getChildFragmentManager().beginTransaction().add(R.id.fragmentContainerFl, mRecommendFragment).commitAllowingStateLoss();
        }
    }

    public static DiscoveryArticleAllFragment newInstance() {
        DiscoveryArticleAllFragment fragment = new DiscoveryArticleAllFragment();

        return fragment;
    }

    /**
     * If the screen is 2000 tall, a sum of 2100 shows the control and a sum of 1500 hides
     * backTopIv. Hosts other than MainActivity skip both.
     */
    private void refreshScrollTopView() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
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
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();

        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The child does all the refresh work and receives the layout itself.
                mRecommendFragment.refreshBySmart(smartRefreshLayout);
            }
        });

        initTabView();

        // The provider is keyed on this fragment, so the later call in loadData gets this same
        // view model.
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getActivity().getApplication())).get(DiscoveryViewModel.class);
        if (mRecommendFragment != null) {
            // The listener is registered only after a successful article load, since rvInfoFlow
            // may be null before that. Each later success replaces the previous scroll listener,
            // so each scroll adds dy to the sum once.
            mRecommendFragment.setOnArticleLoadDataSuccessListener(new DiscoveryArticleRecommendFragment.OnArticleLoadDataSuccessListener() {
                @Override
                public void onArticleLoadDataSuccess() {
                    if (mRecommendFragment.rvInfoFlow != null) {
                        if (scrollListener != null)
                            mRecommendFragment.rvInfoFlow.removeOnScrollListener(scrollListener);
                        scrollListener = new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                lastScrollDy += dy;
                                refreshScrollTopView();
                            }
                        };
                        mRecommendFragment.rvInfoFlow.addOnScrollListener(scrollListener);
                    }
                }
            });
        }
    }

    @Override
    public Object layout() {
        return R.layout.fragment_discovery_all;
    }

    @Override
    public void loadData() {
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getActivity().getApplication())).get(DiscoveryViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the page-enter event is logged here. No leave event is sent.
        MobAgentUtils.addPageAgent(mContext, "xqd_page_community_article_recommend", pageId);
    }

    /**
     * Resets the scroll total, then schedules a refresh 200 ms later, which reaches the child
     * through the onRefresh listener.
     */
    public void scrollToTopWhenClickTab() {
        scrollToTop();
        smartRefreshLayout.autoRefresh(200);
    }

    /**
     * Forwards the topic only when the parent is a DiscoveryFragment. Otherwise it does nothing.
     */
    public void refreshTopicCardView(RecommendTopicEntity recommendTopicEntity) {
        if (getParentFragment() instanceof DiscoveryFragment) {
            ((DiscoveryFragment) getParentFragment()).refreshTopicCardView(recommendTopicEntity);
        }
    }

    /**
     * Like the other forwarders, this is a no-op until the child exists.
     */
    public void startNewTask() {
        if (mRecommendFragment != null) mRecommendFragment.startNewTask();
    }

    /**
     * Jumps to the first item and zeroes the total, the same as scrollToTop.
     */
    public void scrollToY() {
        if (mRecommendFragment != null) if (mRecommendFragment.rvInfoFlow != null)
            mRecommendFragment.rvInfoFlow.scrollToPosition(0);
        lastScrollDy = 0;
    }

    public void refreshDataWhenFollow(String userId, boolean isFollowed, int followStatus) {
        if (mRecommendFragment != null)
            mRecommendFragment.refreshDataWhenFollow(userId, isFollowed, followStatus);
    }

    public void refreshDataWhenDelete(String topicId) {
        if (mRecommendFragment != null) mRecommendFragment.refreshDataWhenDelete(topicId);
    }

    public void refreshDataWhenBlockUser(String userId) {
        if (mRecommendFragment != null) mRecommendFragment.refreshDataWhenBlockUser(userId);

    }

    /**
     * The total is reset even when the list is null, so the control logic restarts from zero.
     */
    public void scrollToTop() {
        if (mRecommendFragment != null) if (mRecommendFragment.rvInfoFlow != null)
            mRecommendFragment.rvInfoFlow.scrollToPosition(0);
        lastScrollDy = 0;
    }

    public void refresh() {
        if (mRecommendFragment != null) mRecommendFragment.refresh();
    }
}
