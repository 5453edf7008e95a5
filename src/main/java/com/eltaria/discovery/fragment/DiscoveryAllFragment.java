/*
 * Hosts one recommend-feed child fragment inside a pull-to-refresh layout and tracks how far the
 * child's list has scrolled. initViews hands the refresh gesture to the child, makes sure the
 * child exists, and on each successful load attaches a listener that adds vertical scroll offsets
 * to lastScrollDy. Once that sum reaches a screen height, the hosting MainActivity shows a
 * back-to-top control. The other public methods pass follow, delete, block, refresh and scroll
 * requests to the child.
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

/**
 * 全部
 * <p>
 * 综合选项卡的 推荐
 */
public class DiscoveryAllFragment extends BaseFragment {


    private DiscoveryRecommendFragment mRecommendFragment;
    private SmartRefreshLayout smartRefreshLayout;
    private DiscoveryViewModel viewModel;

    /**
     * Sum of every dy the child's list has reported since the last reset. Scrolling up gives a
     * negative dy, so the sum roughly tracks the offset from the top.
     */
    private int lastScrollDy = 0;

    /**
     * Kept so the old listener can be removed before a new one is added on the next load.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * A child already in the container, such as one the fragment manager restored, is reused so a
     * second recommend fragment is not stacked on it.
     */
    private void initTabView() {
        if (mRecommendFragment == null && getChildFragmentManager().findFragmentById(R.id.fragmentContainerFl) instanceof DiscoveryRecommendFragment) {
            mRecommendFragment = (DiscoveryRecommendFragment) getChildFragmentManager().findFragmentById(R.id.fragmentContainerFl);
        }
        if (mRecommendFragment == null) {
            mRecommendFragment = DiscoveryRecommendFragment.newInstance();
            // commitAllowingStateLoss does not throw if the state was already saved, but this add
            // may then be lost on restore.
            getChildFragmentManager().beginTransaction().add(R.id.fragmentContainerFl, mRecommendFragment).commitAllowingStateLoss();
        }
    }

    public static DiscoveryAllFragment newInstance() {
        DiscoveryAllFragment fragment = new DiscoveryAllFragment();

        return fragment;
    }

    /**
     * If the screen height is 1920, steps of 800, 800 and 400 give 2000, which is at least 1920,
     * so the control is shown. A later dy of -200 drops the sum to 1800 and hides it. Nothing
     * happens outside MainActivity.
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
                mRecommendFragment.refreshBySmart(smartRefreshLayout);
            }
        });

        initTabView();

        // The provider keeps one view model per owner, so fetching it again in loadData returns
        // this same instance.
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getActivity().getApplication())).get(DiscoveryViewModel.class);
        if (mRecommendFragment != null) {
            // The scroll listener is attached only after data loads successfully, because
            // rvInfoFlow may not exist before then. Each successful load replaces the previous
            // listener, so each scroll adds dy to the sum once.
            mRecommendFragment.setOnLoadDataSuccessListener(new DiscoveryRecommendFragment.OnLoadDataSuccessListener() {
                @Override
                public void onLoadDataSuccess() {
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
        // Logs the page-enter event. onPause logs the matching leave event under the same pageId.
        MobAgentUtils.addPageAgent(mContext, "xqd_page_community_article_recommend", pageId);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_community_article_recommend", pageId);
    }

    /**
     * autoRefresh(200) starts the refresh after 200 ms, which runs the onRefresh listener and so
     * the child's refresh.
     */
    public void scrollToTopWhenClickTab() {
        scrollToTop();
        smartRefreshLayout.autoRefresh(200);
    }

    /**
     * Passes the topic to whichever of the two discovery parent types hosts this fragment. Under
     * any other parent the call is dropped.
     */
    public void refreshTopicCardView(RecommendTopicEntity recommendTopicEntity) {
        if (getParentFragment() instanceof DiscoveryFragment) {
            ((DiscoveryFragment) getParentFragment()).refreshTopicCardView(recommendTopicEntity);
        } else if (getParentFragment() instanceof V6700DiscoveryFragment) {
            ((V6700DiscoveryFragment) getParentFragment()).refreshTopicCardView(recommendTopicEntity);
        }
    }

    /**
     * This and the forwarders below do nothing while the child is null.
     */
    public void startNewTask() {
        if (mRecommendFragment != null) mRecommendFragment.startNewTask();
    }

    /**
     * Jumps to the first item without animation. The sum is cleared even when the list is absent,
     * so the back-to-top check starts from zero.
     */
    public void scrollToTop() {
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

    public void refresh() {
        if (mRecommendFragment != null) mRecommendFragment.refresh();
    }

    public void scrollToY() {
        if (mRecommendFragment != null) if (mRecommendFragment.rvInfoFlow != null)
            mRecommendFragment.rvInfoFlow.scrollToPosition(0);
        lastScrollDy = 0;
    }
}
