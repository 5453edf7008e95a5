/*
 * Hosts two room-list tabs, "推荐" and "我的", as FoundKtvListFragment children with pageType 1 and 2,
 * paged in a VpViewPager under a MagicIndicator title strip. Page selection is stored in
 * switchIndex, and the single pull-to-refresh, onPause and onResume all use it to act only on the
 * tab being shown. refreshData first snaps the collapsing app bar back to its expanded position
 * and then starts an automatic refresh, which reaches the selected child through the same refresh
 * listener. The rule button opens an H5 page through ARouter.
 */
package com.eltaria.found;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.qcloud.tim.uikit.component.face.PartyBoldTransitionPagerTitleView;
import com.eltaria.R;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.net.NetContants;
import com.eltaria.util.DisplayUtil;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class FoundKtvFragment extends BaseFragment {

    /**
     * The host's own pull-to-refresh, which is handed to the selected child's refreshData whenever
     * a refresh is needed.
     */
    SmartRefreshLayout refreshLayout;

    MagicIndicator magicIndicator;
    VpViewPager vvp;
    AppBarLayout scrollAppbar;
    View appBarHeaderCl;

    CommonNavigator commonNavigator;
    /**
     * Parallel lists: index i in fragments and index i in tagTitle describe the same tab, so both
     * must always be kept the same length and order.
     */
    List<Fragment> fragments;
    List<String> tagTitle;
    VpStateFragmentAdapter vpFragmentAdapter;

    /**
     * Arguments are left empty because this host takes no parameters.
     */
    public static FoundKtvFragment newInstance() {
        Bundle args = new Bundle();
        FoundKtvFragment fragment = new FoundKtvFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept as fields so that initViews can reuse existing child instances if it runs again.
     */
    FoundKtvListFragment recommendKtvFragment;
    FoundKtvListFragment myKtvFragment;
    /**
     * Only onPageSelected writes this value. The refresh listener treats any value but 1 as the
     * recommended tab, while onPause and onResume treat any value but 0 as the "mine" tab.
     */
    int switchIndex = 0;// 当前选中的页签：0为推荐，1为我的

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        scrollAppbar = (AppBarLayout) view.findViewById(R.id.scrollAppbar);
        appBarHeaderCl = view.findViewById(R.id.appBarHeaderCl);
        refreshLayout.setEnableRefresh(true);//启用下拉刷新
        refreshLayout.setEnableLoadMore(false);//禁用上拉加载
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magicIndicator);
        vvp = (VpViewPager) view.findViewById(R.id.vvp);

        view.findViewById(R.id.ruleFl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rule page with zero enter and exit animations. Its URL is the H5 base
                // plus a fixed path, with the stored int under "VERSION_CODE" appended as the
                // version query value.
                ARouter.getInstance()
                        .build("/app/WebActivity")
                        .withTransition(0, 0)
                        .withString("Web", NetContants.getH5URL() + "/album/pages/agreement/sing-privacy?version=" + SpManager.getCommonInstance().getInt("VERSION_CODE"))
                        .navigation(mContext);
            }
        });

        // Adjust mode spreads the titles across the strip's full width rather than laying them out
        // in a scrollable row.
        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        fragments = new ArrayList<>();
        tagTitle = new ArrayList<>();
        // The null checks let the children survive repeated initViews calls. The lists are rebuilt
        // each time, but they hold the same two instances.
        if (recommendKtvFragment == null) {
            recommendKtvFragment = FoundKtvListFragment.newInstance(1);
        }
        if (myKtvFragment == null) {
            myKtvFragment = FoundKtvListFragment.newInstance(2);
        }
        fragments.add(recommendKtvFragment);
        fragments.add(myKtvFragment);
        tagTitle.add("推荐");
        tagTitle.add("我的");
        // The factory returns the prebuilt instances from fragments instead of creating new ones,
        // so the fields above are the same objects the pager displays.
        vpFragmentAdapter = new VpStateFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return fragments.size();
            }

            @Override
            public Fragment createView(int position) {
                return fragments.get(position);
            }
        });
        // The count is taken from fragments, so the titles always line up with the pages.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The indicator is a 10dp by 4dp bar. MODE_EXACTLY keeps it at that fixed width
                // instead of stretching it to the title width.
                indicator.setLineWidth(MiscUtils.dp2px(context, 10));
                indicator.setLineHeight(MiscUtils.dp2px(context, 4));// 线的高度
                indicator.setColors(Color.parseColor("#ff7011"));
                // The radius is passed in raw pixels, unlike the width and height, which are
                // converted from dp.
                indicator.setRoundRadius(20);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                PartyBoldTransitionPagerTitleView titleView = new PartyBoldTransitionPagerTitleView(context);
                titleView.setPadding(DisplayUtil.dip2px(mContext, 10), 0, DisplayUtil.dip2px(mContext, 10), 0);
                titleView.setText(tagTitle.get(index));
                // Tapping a title only changes the pager page. The binding below then moves the
                // indicator.
                titleView.setOnClickListener(v -> {
                    vvp.setCurrentItem(index);
                });
                return titleView;
            }
        });
        vvp.setAdapter(vpFragmentAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // The binding forwards the pager's scroll and selection events to the indicator, so
        // swiping also moves the strip.
        ViewPagerHelper.bind(magicIndicator, vvp);

        // This listener only tracks the selected tab, so that refresh and lifecycle calls reach
        // the correct child.
        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The refresh goes to the visible tab only. For example, when page 1 is selected, only
        // myKtvFragment reloads.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                if (switchIndex == 1) {
                    myKtvFragment.refreshData(refreshLayout);
                } else {
                    recommendKtvFragment.refreshData(refreshLayout);
                }
            }
        });

    }

    /**
     * Left empty, because the child list fragments make their own requests.
     */
    @Override
    public void loadData() {

    }

    @Override
    public Object layout() {
        return R.layout.fragment_found_ktv;
    }

    /**
     * Only the visible child is paused, which stops any scroll it has in progress.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (switchIndex == 0) {
            if (recommendKtvFragment != null) {
                recommendKtvFragment.pauseSyncParent();
            }
        } else {
            if (myKtvFragment != null) {
                myKtvFragment.pauseSyncParent();
            }
        }
    }

    /**
     * Both tabs resume their back-to-top state. The "mine" tab is also reloaded on every resume,
     * while the recommended tab is not.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (switchIndex == 0) {
            if (recommendKtvFragment != null) {
                recommendKtvFragment.resumeSyncParent();
            }
        } else {
            if (myKtvFragment != null) {
                myKtvFragment.resumeSyncParent();
                myKtvFragment.refreshData(refreshLayout);
            }
        }
    }

    /**
     * The header is expanded first so the refresh header can be seen. autoRefresh then fires the
     * onRefresh listener after 100 ms, which refreshes the selected child.
     */
    public void refreshData() {
        scrollToTop();
        refreshLayout.autoRefresh(100);
    }

    /**
     * This has no effect unless the app bar's layout behavior is an AppBarLayout.Behavior.
     */
    public void scrollToTop() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) scrollAppbar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehaviour = (AppBarLayout.Behavior) behavior;
            // An offset of 0 is the fully expanded position, which brings the header back into
            // view however far it was scrolled away.
            appBarLayoutBehaviour.setTopAndBottomOffset(0);
        }
    }

}
