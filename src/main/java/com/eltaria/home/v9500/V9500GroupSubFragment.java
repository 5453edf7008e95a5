/*
 * Hosts two child lists for one category, a recommend tab and a newest tab, in a view pager with a
 * MagicIndicator tab strip. initViews builds the titles and both child fragments once and hands
 * the prebuilt instances to the pager adapter. It then binds the tab strip to the pager, so swipes
 * and tab clicks stay in step. The category id given to newInstance is forwarded to both children,
 * which load their own data. refreshData forwards a refresh to whichever child is currently shown.
 */
package com.eltaria.home.v9500;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * 类描述：群子Tab外层容器
 * 两个子Tab：推荐 / 最新
 */
public class V9500GroupSubFragment extends BaseFragment {

    private static final int TAB_RECOMMEND = 0;
    private static final int TAB_NEWEST = 1;

    private MagicIndicator magicIndicator;
    private VpViewPager vvp;
    private VpStateFragmentAdapter vpFragmentAdapter;

    /**
     * titleList and fragments run in parallel, with index 0 for the recommend tab and index 1 for
     * the newest tab. The pager and the tab strip both take their counts from these lists.
     */
    private final List<String> titleList = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    private int categoryId;

    public static V9500GroupSubFragment newInstance(int categoryId) {
        V9500GroupSubFragment fragment = new V9500GroupSubFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        categoryId = getArguments().getInt("categoryId", 0);
    }

    @Override
    public Object layout() {
        return R.layout.fragment_v9500_group_sub;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        magicIndicator = view.findViewById(R.id.magicIndicator);
        vvp = view.findViewById(R.id.vvp);

        // Both lists are cleared first, so running initViews again does not add a second set of
        // tabs.
        titleList.clear();
        titleList.add("推荐");
        titleList.add("最新");

        fragments.clear();
        fragments.add(V9500GroupRecommendFragment.newInstance(categoryId));
        fragments.add(V9500GroupNewestFragment.newInstance(categoryId));

        // The limit equals the tab count, so once both child pages are created they stay alive and
        // keep their loaded lists while the user switches tabs.
        vvp.setOffscreenPageLimit(fragments.size());
        vpFragmentAdapter = new VpStateFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return fragments.size();
            }

            @Override
            public Fragment createView(int position) {
                // Returns the prebuilt instance for this position rather than creating a new
                // fragment.
                return fragments.get(position);
            }
        });

        //Tab指示器
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the titles across the navigator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator line is drawn; the selected tab is marked only by the background,
                // selected state and bold text set in onSelected.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.layout_home_dating_tab);
                final TextView tabTv = commonPagerTitleView.findViewById(R.id.tabTv);
                tabTv.setText(titleList.get(index));
                // Tapping a title moves the pager; ViewPagerHelper.bind passes the page change
                // back to the navigator, which then calls onSelected and onDeselected.
                tabTv.setOnClickListener(v -> vvp.setCurrentItem(index));

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int i, int i1) {
                        tabTv.setBackgroundResource(R.drawable.shape_ff7011_r);
                        tabTv.setSelected(true);
                        tabTv.setTypeface(Typeface.DEFAULT_BOLD);
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        tabTv.setBackgroundResource(0);
                        tabTv.setSelected(false);
                        tabTv.setTypeface(Typeface.DEFAULT);
                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {
                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {
                    }
                });

                return commonPagerTitleView;
            }
        });
        vvp.setAdapter(vpFragmentAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, vvp);
        //默认选中推荐
        vvp.setCurrentItem(TAB_RECOMMEND);
    }

    @Override
    public void loadData() {
        // 数据由子页面各自加载
    }

    /**
     * 刷新当前Tab数据
     */
    public void refreshData() {
        // vvp is null until initViews runs, so a refresh requested before the views exist is
        // ignored.
        if (vvp == null) {
            return;
        }
        int currentItem = vvp.getCurrentItem();
        // The adapter may have no attached fragment for this position; a null result fails both
        // instanceof checks, and nothing is refreshed.
        Fragment fragment = vpFragmentAdapter.getAttachedFragment(currentItem);
        if (fragment instanceof V9500GroupRecommendFragment) {
            ((V9500GroupRecommendFragment) fragment).refreshData();
        } else if (fragment instanceof V9500GroupNewestFragment) {
            ((V9500GroupNewestFragment) fragment).refreshData();
        }
    }
}
