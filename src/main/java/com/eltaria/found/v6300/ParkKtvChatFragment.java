/*
 * Hosts two tabbed child pages, a recommended list and MyKtvChatFragment, in a NoScrollViewPager
 * driven by a MagicIndicator tab strip. initViews builds titleList and fragments in matching
 * order, then gives the titles to a CommonNavigator adapter and the fragments to a
 * VpStateFragmentAdapter. Finally it binds the indicator to the pager so the selected tab and the
 * current page stay in step. Clicking the rule text opens a web page through ARouter.
 */
package com.eltaria.found.v6300;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.eltaria.R;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.net.NetContants;
import com.eltaria.widget.NoScrollViewPager;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 广场-语聊房
 */
public class ParkKtvChatFragment extends BaseFragment implements View.OnClickListener {

    private MagicIndicator magicIndicator;
    private TextView ktvRuleTv;
    private NoScrollViewPager vvp;
    private List<String> titleList;
    private List<Fragment> fragments;
    private VpStateFragmentAdapter vpStateFragmentAdapter;
    private CommonNavigator commonNavigator;

    public static ParkKtvChatFragment newInstance() {
        Bundle bundle = new Bundle();
        ParkKtvChatFragment fragment = new ParkKtvChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magicIndicator);
        ktvRuleTv = (TextView) view.findViewById(R.id.ktvRuleTv);
        vvp = (NoScrollViewPager) view.findViewById(R.id.vvp);
        // titleList and fragments are paired by index: entry 0 is the recommended tab and entry 1
        // the followed-people tab. Adding a tab means adding to both lists at the same position,
        // or getCount and totalCount will disagree.
        titleList = new ArrayList<>();
        fragments = new ArrayList<>();
        fragments.add(RecommendKtvFragment.newInstance());
        fragments.add(MyKtvChatFragment.newInstance());
        titleList.add("推荐");
        titleList.add("关注的人");

        commonNavigator = new CommonNavigator(mContext);
        // With adjust mode off, tabs keep their own widths instead of being stretched to share the
        // strip equally.
        commonNavigator.setAdjustMode(false);
        ktvRuleTv.setOnClickListener(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView simplePagerTitleView = new CommonPagerTitleView(context);
                simplePagerTitleView.setContentView(R.layout.layout_park_live_ktv_tab);
                final TextView tabTv = simplePagerTitleView.findViewById(R.id.tabTv);
                tabTv.setText(titleList.get(index));
                // Tapping the tab text jumps the pager straight to this tab's index, which the
                // lambda captures when the title view is built.
                tabTv.setOnClickListener((v) -> {
                    vvp.setCurrentItem(index);
                });
                // Selection state lives on the TextView. Selecting a tab sets it selected and
                // bold, and deselecting resets both. onLeave and onEnter are empty, so nothing
                // changes partway through a swipe.
                simplePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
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
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator shape is drawn under the tabs, so only the
                // text style marks the current tab.
                return null;
            }
        });

        // createView returns the instances built above rather than new ones, so each page is the
        // same fragment object for as long as this view exists.
        vpStateFragmentAdapter = new VpStateFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return fragments.size();
            }

            @Override
            public Fragment createView(int index) {
                return fragments.get(index);
            }
        });
        vvp.setAdapter(vpStateFragmentAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Binding comes after both the navigator and the pager adapter are set, so the pager's
        // page changes drive onSelected and onDeselected on the tab views.
        ViewPagerHelper.bind(magicIndicator, vvp);
    }

    @Override
    public Object layout() {
        return R.layout.fragment_park_ktv_chat;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ktvRuleTv) {
            // The URL is the H5 base, then a fixed path, then a version query read from the common
            // SpManager as VERSION_CODE. For example, a stored 120 yields a URL ending in
            // sing-privacy?version=120.
            ARouter.getInstance().build("/app/WebActivity").withString("Web", NetContants.getH5URL() + "/album/pages/agreement/sing-privacy?version=" + SpManager.getCommonInstance().getInt("VERSION_CODE")).navigation(mContext);
        }
    }
}
