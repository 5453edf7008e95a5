/*
 * Top-level entertainment screen that pairs a MagicIndicator tab strip with a VpViewPager of child
 * fragments. initViews builds the title and fragment lists in step. They always include the live
 * tab, and include the game tab only when the game status is 1. It then links the navigator, pager
 * and indicator. A page-change listener can reject a move to a tab titled 剧场 while the live-window
 * dialog check applies, snapping back to the last accepted page. Both page changes and resumes
 * tell MainActivity whether the live page is showing.
 */
package com.eltaria.found.v7000;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.found.v5900.ParkHomeFragment;
import com.eltaria.home.MainActivity;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class RecreationHomeV7000Fragment extends BaseFragment {


    /**
     * Tab positions for swithTab callers, which map any position at or beyond the page count to 0.
     */
    public static final int LIVE_TAB= 0;
    public static final int GAME_TAB= 1;
    public static final int THEATER_TAB= 2;

    public static final int SHORT_VIDEO_TAB= 3;
    public static final int BOOK_CITY_TAB= 4;

    private List<String> titleList;

    private MagicIndicator magicIndicator;

    private CommonNavigator commonNavigator;

    private  VpViewPager vvp;

    private VpStateFragmentAdapter vpStateFragmentAdapter;
    private List<Fragment> fragmentList;

    private ConstraintLayout topTopRootCl;

    /**
     * Last page accepted by onPageSelected, starting at the live tab; it is where a rejected move
     * returns.
     */
    private int previousPosition=0;
    public static RecreationHomeV7000Fragment newInstance() {
        Bundle args = new Bundle();
        RecreationHomeV7000Fragment fragment = new RecreationHomeV7000Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    public boolean checkShortPlayPosition(int position) {
        // Guards against a call made before initViews builds titleList, or with a position past
        // the last tab.
        if (titleList == null || position >= titleList.size()) {
            return false;
        }

        String tabTitle = titleList.get(position);
        return "剧场".equals(tabTitle);
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        topTopRootCl = view.findViewById(R.id.topTopRootCl);
        magicIndicator = view.findViewById(R.id.magicIndicator);
        vvp = view.findViewById(R.id.vvp);
        titleList = new ArrayList<>();
        titleList.add("直播");
        // The same status check gates both the title and the fragment, which keeps index i of
        // titleList and fragmentList pointing at the same tab.
        if (ConversationDressUtil.INSTANCE.getSudGameStatus()==1) {
            titleList.add("游戏");
        }
        fragmentList = new ArrayList<>();
        fragmentList.add(ParkHomeFragment.newInstance());
        if (ConversationDressUtil.INSTANCE.getSudGameStatus()==1) {
            fragmentList.add(ParkGameFragment.newInstance());
        }
        commonNavigator = new CommonNavigator(mContext);

        // A limit equal to the page count keeps all pages attached offscreen while switching tabs.
        vvp.setOffscreenPageLimit(fragmentList.size());
        // With adjust mode off, titles keep their own width instead of sharing the strip width
        // equally.
        commonNavigator.setAdjustMode(false);

        vpStateFragmentAdapter = new VpStateFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {

            @Override
            public int totalCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment createView(int position) {
                // Returns the prebuilt instances, so each position maps to the same fragment
                // object.
                return fragmentList.get(position);
            }
        });
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.layout_recreation_tab);
                TextView tabTv = commonPagerTitleView.findViewById(R.id.tabTv);
                tabTv.setText(titleList.get(index));
                // Tapping a title moves the pager with animation; the resulting page change then
                // passes through onPageSelected like a swipe.
                tabTv.setOnClickListener(v -> {
                    vvp.setCurrentItem(index);
                });
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        tabTv.setSelected(true);
                        tabTv.setTypeface(Typeface.DEFAULT_BOLD);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tabTv.setSelected(false);
                        tabTv.setTypeface(Typeface.DEFAULT);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                });

                return commonPagerTitleView;
            }
            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn under the titles; the selected tab shows only through its
                // selected state and bold typeface.
                return null;
            }
        });

        vvp.setAdapter(vpStateFragmentAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, which is how
        // the title listeners above receive onSelected and onDeselected.
        ViewPagerHelper.bind(magicIndicator, vvp);

        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A rejected move jumps back to previousPosition without animation and returns
                // before previousPosition is updated. The jump fires this method again for the
                // earlier page, which then refreshes the visitor tips as normal.
                if (checkShortPlayPosition(position) && DialogLiveWindowIntercept.isDialogLiveWindow()) {
                    DialogLiveWindowIntercept.checkDialogLiveWindow(mContext, "看短剧");
                    vvp.setCurrentItem(previousPosition, false);
                    return;
                }
                if (getActivity() instanceof MainActivity) {
                    // 根据是否在直播页刷新访客提示
                    ((MainActivity) getActivity()).refreshVisitorTipsFromLive(position != 0);
                }
                previousPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_recreation_home_v7000;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // 拦截调整到选中直播页
        if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
            // Jumps without animation, so returning to this screen lands directly on the live page
            // while the dialog check applies.
            vvp.setCurrentItem(0, false);
        }

        // 根据是否在直播页刷新访客提示
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity())
                    .refreshVisitorTipsFromLive(vvp.getCurrentItem() != 0);
        }
    }

    public void swithTab(int position) {
        // Positions at or past the page count become 0 once the list exists; for example, 3 with
        // two pages selects page 0, and THEATER_TAB 2 with two pages opens the live tab. A null
        // pager makes the call do nothing.
        if (fragmentList != null) {
            if (position >= fragmentList.size()) {
                position = 0;
            }
        }
        if (vvp!=null) {
            vvp.setCurrentItem(position);
        }
    }
}
