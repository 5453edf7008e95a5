/*
 * Builds an admin screen for one group: a pinned-post header on top, then two tabs of posts under
 * a pull-to-refresh layout, each tab a GroupDynamicListFragment for the same gid and role.
 * initParams reads the arguments and registers a receiver whose broadcasts reload the header, set
 * or lower a count badge, or start a refresh. initViews wires the tab titles, the pager and the
 * indicator together and sizes the content area once after the first layout. A pull reloads the
 * header and hands the refresh layout to whichever tab fragment is attached for the current page,
 * and the header is also reloaded on every resume.
 */
package com.eltaria.island.dynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.google.android.material.appbar.AppBarLayout;
import com.lzf.easyfloat.utils.DisplayUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.qcloud.tim.uikit.component.face.SimpleBoldPagerTitleView;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.GradientLinePagerIndicator;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class GroupAdminDynamicFragment extends BaseFragment {

    /**
     * gid and role come from the arguments and are passed unchanged to the header view and to both
     * tab fragments.
     */
    String gid;
    int role;
    /**
     * Count shown in the badge. It is set from the newpoint broadcast and lowered by one on each
     * handle broadcast, and it is only decremented while positive, so that path cannot take it
     * below zero.
     */
    int newNum;

    private SmartRefreshLayout smartRefreshLayout;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout scrollAppbar;
    private MagicIndicator magicIndicator;
    private VpViewPager vvp;
    private GroupStickTopDynamicView stickTopDynamicView;
    private TextView newPointTv;

    public static GroupAdminDynamicFragment newInstance(String gid, int role) {
        Bundle args = new Bundle();
        GroupAdminDynamicFragment fragment = new GroupAdminDynamicFragment();
        args.putString("gid", gid);
        args.putInt("role", role);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        if (getArguments() != null) {
            gid = getArguments().getString("gid");
            role = getArguments().getInt("role", 0);
        }
        // Each action is matched as the package name followed by one of the four suffixes passed
        // below, one branch per suffix. The branches use stickTopDynamicView, newPointTv and
        // smartRefreshLayout, which are only assigned in initViews.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ((getContext().getPackageName() + ".work.top.refresh").equals(action)) {
                    stickTopDynamicView.setData(gid, role);
                } else if ((getContext().getPackageName() + ".work.pending.newpoint").equals(action)) {
                    newNum = intent.getIntExtra("num", 0);
                    // A num of 5 shows "5", a num of 150 shows "99+", and 0 or a missing extra
                    // hides the badge.
                    newPointTv.setVisibility(newNum > 0 ? View.VISIBLE : View.GONE);
                    newPointTv.setText(newNum <= 99 ? String.valueOf(newNum) : "99+");
                } else if ((getContext().getPackageName() + ".work.top.handle.refresh").equals(action)) {
                    if (newNum > 0) {
                        // The decrement happens before the check. With newNum 1 the badge drops to
                        // 0 and is hidden; with 100 it drops to 99 and shows "99".
                        newPointTv.setVisibility(--newNum > 0 ? View.VISIBLE : View.GONE);
                        newPointTv.setText(newNum <= 99 ? String.valueOf(newNum) : "99+");
                    }
                    stickTopDynamicView.setData(gid, role);
                } else if ((getContext().getPackageName() + ".work.top.pending.refresh").equals(action)) {
                    // No new refresh starts while one is running, so repeated broadcasts start at
                    // most one. The 200 is the delay in milliseconds before the refresh begins.
                    if (smartRefreshLayout != null && !smartRefreshLayout.isRefreshing()) {
                        smartRefreshLayout.autoRefresh(200);
                    }
                }
            }
        }, ".work.top.refresh", ".work.pending.newpoint", ".work.top.handle.refresh", ".work.top.pending.refresh");
    }

    /**
     * fragments and tagTitle are parallel lists in which index 0 is the first tab and its title
     * and index 1 the second. Both adapters take their count from fragments.
     */
    private List<Fragment> fragments;
    private VpStateFragmentAdapter vpFragmentAdapter;

    private CommonNavigator commonNavigator;
    private List<String> tagTitle;

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        scrollAppbar = view.findViewById(R.id.scrollAppbar);
        magicIndicator = view.findViewById(R.id.magicIndicator);
        vvp = view.findViewById(R.id.viewPager);
        stickTopDynamicView = view.findViewById(R.id.stickTopDynamicView);
        newPointTv = view.findViewById(R.id.newPointTv);

        // This outer layout only pulls to refresh.
        smartRefreshLayout.setEnableLoadMore(false);
        fragments = new ArrayList<>();
        tagTitle = new ArrayList<>();

        tagTitle.add("全部");
        tagTitle.add("待推荐");

        // Both tabs share gid and role and differ only in page type: 122 goes through the member
        // list request and 125 through the pending top list request in GroupDynamicListFragment.
        fragments.add(GroupDynamicListFragment.newInstance(gid, role, 122));
        fragments.add(GroupDynamicListFragment.newInstance(gid, role, 125));

        commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the two titles evenly across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                GradientLinePagerIndicator indicator = new GradientLinePagerIndicator(context);
                indicator.setLineWidth(MiscUtils.dp2px(context, 40));
                indicator.setLineHeight(MiscUtils.dp2px(context, 3));
                indicator.setRoundRadius(MiscUtils.dp2px(context, 3));
                // MODE_EXACTLY draws the line at the fixed 40dp width set above, not at the width
                // of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimpleBoldPagerTitleView titleView = new SimpleBoldPagerTitleView(context);
                titleView.setText(tagTitle.get(index));
                titleView.setTextColor(Color.parseColor("#FF707070"));
                titleView.setTextSize(DensityUtil.getScaledDensity(context) * 18);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pager is moved and the page is also pushed straight to the indicator
                        // with offset 0, so the underline jumps to the tapped title.
                        vvp.setCurrentItem(index);
                        magicIndicator.onPageSelected(index);
                        magicIndicator.onPageScrolled(index, 0, 0);
                    }
                });
                return titleView;
            }
        });

        // The factory returns the instances already built in fragments rather than creating new
        // ones for each position.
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

        // Forwards the pager's scroll offset, selection and scroll state to the indicator so the
        // underline follows swipes.
        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });

        vvp.setAdapter(vpFragmentAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, vvp);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // vpFragmentAdapter is assigned before this listener is set, so the else branch
                // only applies if that changes; it then ends the refresh at once.
                if (vpFragmentAdapter != null) {
                    stickTopDynamicView.setData(gid, role);
                    // Only a GroupDynamicListFragment that is attached for the current page
                    // receives the refresh layout through refreshBySmart.
                    Fragment fragment = vpFragmentAdapter.getAttachedFragment(vvp.getCurrentItem());
                    if (fragment instanceof GroupDynamicListFragment) {
                        ((GroupDynamicListFragment) fragment).refreshBySmart(smartRefreshLayout);
                    }
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });

        stickTopDynamicView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first, so the sizing below runs only once, after the
                // first layout pass when screen positions are known.
                stickTopDynamicView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // 获取屏幕总高度
                int totalHeight = DensityUtil.getScreenHeight(mContext);

                // 使用contentLayout的LayoutParams来设置layout_height
                int[] location = new int[2];
                scrollAppbar.getLocationOnScreen(location);
                int appBarLocationY = location[1];

                ViewGroup contentLayout = (ViewGroup) view.findViewById(R.id.contentLayout);
                ViewGroup.LayoutParams codLp = contentLayout.getLayoutParams();
                // The content height is the screen height minus the app bar's top offset, with
                // 50dp added back. For example, a 2000px screen with the app bar top at 600px and
                // 50dp equal to 150px at density 3 gives 2000 - (600 - 150) = 1550px.
                codLp.height = totalHeight - (appBarLocationY - DensityUtil.dip2px(mContext, 50));
                contentLayout.setLayoutParams(codLp);
                Log.d("stickTopDynamicView", "appBarLocation y: " + appBarLocationY + ", Total Height: " + totalHeight + ", Content Height: " + codLp.height);
                // The pager gets 90dp of bottom padding when a navigation bar is present and 70dp
                // otherwise.
                vvp.setPadding(0, 0, 0, DensityUtil.dip2px(mContext, DisplayUtils.INSTANCE.hasNavigationBar(mContext) ? 90 : 70));
            }
        });
    }

    /**
     * Loading here is left to the tab fragments and to the header's setData calls.
     */
    @Override
    public void loadData() {
    }

    @Override
    public Object layout() {
        return R.layout.fragment_group_admin_dynamic;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the header on every resume, in addition to the refresh and broadcast paths.
        stickTopDynamicView.setData(gid, role);
    }
}
