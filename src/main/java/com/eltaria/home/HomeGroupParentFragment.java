/*
 * Shows a pull-to-refresh screen with a collapsing app bar that holds a group header view, over a
 * two-tab pager of recommended and newest group lists. initViews looks up the views, builds the
 * tabs and pager, and connects the pull-to-refresh gesture to whichever child list is current; the
 * header is re-initialised on every refresh. Between onResume and onPause the fragment listens to
 * the app bar offset, stores it in mVerticalOffset, and uses it to show or hide the hosting
 * MainActivity's back-to-top button. Pressing that button runs scrollToTop, which resets both
 * lists and the app bar and then starts a refresh.
 */
package com.eltaria.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.discovery.listener.SimpleGradientHomeListener;
import com.eltaria.island.fragment.IslandFindNewestFragment;
import com.eltaria.island.fragment.IslandFindRecommendFragment;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 首页群组fragment
 */
public class HomeGroupParentFragment extends BaseFragment implements
        AppBarLayout.OnOffsetChangedListener {
    /**
     * Pager positions. scrollToTop casts the fragment at each index to a fixed type, so these must
     * match the order used in createView.
     */
    public static final int RECOMMEND_TAB = 0;
    public static final int NEST_TAB = 1;
    private final String TAG = HomeGroupParentFragment.class.getSimpleName();
    private SuperTabLayout stl;
    private VpViewPager vvp;
    private VpStateFragmentAdapter vpFragmentAdapter;
    private List<DiscoveryTabEntity> tabs;
    private V6900GroupTopView groupTopView;
    private SmartRefreshLayout srl;
    private AppBarLayout scrollAppbar;
    /**
     * Last offset reported by the app bar: 0 when fully expanded, more negative as it collapses.
     * It starts at 0, so the first onResume hides the back-to-top button.
     */
    private int mVerticalOffset;

    private void initTabView() {
        tabs = new ArrayList<>();
        DiscoveryTabEntity hotTab = new DiscoveryTabEntity();
        hotTab.title = "热门群组";
        DiscoveryTabEntity newTab = new DiscoveryTabEntity();
        newTab.title = "最新群组";

        tabs.add(hotTab);
        tabs.add(newTab);
        // The limit equals the tab count (2), so neither page is destroyed while the other is
        // shown.
        vvp.setOffscreenPageLimit(tabs.size());
        vpFragmentAdapter = new VpStateFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return tabs.size();
            }

            @Override
            public Fragment createView(int position) {
                // Position 0 builds the recommended list; every other position builds the newest
                // list.
                if (position == RECOMMEND_TAB) {
                    return IslandFindRecommendFragment.newInstance(1, 0, "热门推荐", false);
                } else {
                    return IslandFindNewestFragment.newInstance(1, 0, false);
                }
            }
        });
        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a tab reloads that tab's list. A null or unexpected fragment fails
                // both instanceof checks, and nothing happens.
                Fragment fragment = vpFragmentAdapter.getAttachedFragment(position);
                if (fragment instanceof IslandFindRecommendFragment) {
                    IslandFindRecommendFragment recommendFragment = (IslandFindRecommendFragment) fragment;
                    recommendFragment.refreshData();
                } else if (fragment instanceof IslandFindNewestFragment) {
                    IslandFindNewestFragment newestFragment = (IslandFindNewestFragment) fragment;
                    newestFragment.refreshData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vvp.setAdapter(vpFragmentAdapter);
        // The tab strip uses the same tabs list as the pager, so the tab count and page count stay
        // equal; it is linked to the pager starting at position 0.
        stl.bindData(R.layout.layout_v6900_home_friends_tab, tabs, new V6900HomeFriendsTabHolder(getActivity()), true);
        stl.setUpWithViewPager(vvp, 0, new SimpleGradientHomeListener());
    }

    public static HomeGroupParentFragment newInstance() {

        Bundle args = new Bundle();

        HomeGroupParentFragment fragment = new HomeGroupParentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initViews(final View view) {
        // Pull-down is the only gesture used, because load-more is turned off on the refresh
        // layout below.
        getTitleBarHelper().hideTitleBar();
        srl = view.findViewById(R.id.srl);
        scrollAppbar = view.findViewById(R.id.scrollAppbar);
        groupTopView = view.findViewById(R.id.groupTopView);
        stl = view.findViewById(R.id.stl);
        vvp = view.findViewById(R.id.vvp);
        srl.setEnableLoadMore(false);
        // Must run after the lookups above, since it dereferences vvp and stl.
        initTabView();
        groupTopView.init();
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Only the visible page is refreshed, and it receives srl through refreshData.
                Fragment fragment = vpFragmentAdapter.getAttachedFragment(vvp.getCurrentItem());
                if (fragment != null && fragment instanceof IslandFindRecommendFragment) {
                    IslandFindRecommendFragment recommendFragment = (IslandFindRecommendFragment) fragment;
                    recommendFragment.refreshData(srl);
                } else if (fragment instanceof IslandFindNewestFragment) {
                    IslandFindNewestFragment newestFragment = (IslandFindNewestFragment) fragment;
                    newestFragment.refreshData(srl);
                }
                // The header view is re-initialised on every pull, whichever tab is showing.
                groupTopView.init();
            }
        });
    }


    @Override
    public Object layout() {
        return R.layout.fragment_home_group_parent;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        mVerticalOffset = verticalOffset;
        refreshScrollTopView();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Offset callbacks arrive only between onResume and onPause; onResume re-evaluates first,
        // using the last stored offset.
        scrollAppbar.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshScrollTopView();
        scrollAppbar.addOnOffsetChangedListener(this);
    }

    private void refreshScrollTopView() {
        // The back-to-top button belongs to MainActivity, so under any other host this does
        // nothing.
        if (getActivity() == null || !(getActivity() instanceof MainActivity)) {
            return;
        }

        // Example: with a scroll range of 300, an offset of -300 shows the button and -120 hides
        // it. With a range of 0, an offset of 0 already counts as collapsed.
        if (Math.abs(mVerticalOffset) >= scrollAppbar.getTotalScrollRange()) {
            ((MainActivity) getActivity()).showBackTopView(new HomeCallBackImp() {
                @Override
                public void onBackTop() {
                    super.onBackTop();
                    MobAgentUtils.addAgent(mContext, "xqd_social_bottom_backtop");
                    scrollToTop();
                }
            }, 0);
        } else {
            ((MainActivity) getActivity()).backTopIv.setVisibility(View.GONE);
        }
    }

    public void scrollToTop() {

        // Cast without a type check; this relies on RECOMMEND_TAB and NEST_TAB matching
        // createView's order.
        IslandFindRecommendFragment recommendFragment = (IslandFindRecommendFragment) vpFragmentAdapter.getAttachedFragment(RECOMMEND_TAB);
        if (recommendFragment != null) {
            recommendFragment.scrollToTop();
        }
        IslandFindNewestFragment newestFragment = (IslandFindNewestFragment) vpFragmentAdapter.getAttachedFragment(NEST_TAB);
        if (newestFragment != null) {
            newestFragment.scrollToTop();
        }

        // Setting the behavior's offset to 0 re-expands the app bar without animation. It is
        // skipped if the behavior is not an AppBarLayout.Behavior.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) scrollAppbar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(0);
        }
        // autoRefresh fires the onRefresh listener set in initViews, which reloads the current
        // page and the header.
        srl.autoRefresh();
    }
}
