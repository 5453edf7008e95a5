/*
 * Hosts two settings pages in a swipeable pager with a tab strip above it. initViews fills a title
 * list and a fragment list in the same order, so index i of each describes one page. The tab
 * navigator adapter and the pager adapter both read those lists. Binding the indicator to the
 * pager keeps the underline and the current page in step in both directions. An intent extra can
 * open a page other than the first, and onCreate registers the step parser's authorization handler
 * after the base setup.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.tencent.qcloud.tim.uikit.component.face.CharmBoldTransitionPagerTitleView;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.motion.step.HuaweiStepParser;
import com.eltaria.util.DisplayUtil;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

@Route(path = "/app/SettingRootActivity")
public class SettingRootActivity extends BaseActivity {

    /**
     * Intent extra key holding the tab index to open on; only values 1 to size-1 change the page,
     * anything else leaves the first tab.
     */
    public static final String EXTRA_SELECT_TAB = "select_tab";
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    /**
     * tagTitle and fragments are parallel lists: getCount uses fragments.size() while getTitleView
     * indexes tagTitle, so both must have the same length.
     */
    private List<String> tagTitle;
    private List<Fragment> fragments;
    private VpStateFragmentAdapter vpFragmentAdapter;
    private VpViewPager vvp;
    private CommonNavigatorAdapter tabAdapter;
    private TextView backTv;

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();

        magicIndicator = findViewById(R.id.magicIndicator);
        vvp = findViewById(R.id.vvp);
        commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the two titles evenly across the strip's width.
        commonNavigator.setAdjustMode(true);
        tagTitle = new ArrayList<>();
        fragments = new ArrayList<>();

        backTv = findViewById(R.id.backTv);
        backTv.setOnClickListener(v -> onBackPressed());

        tagTitle.add("通用设置");
        tagTitle.add("会员设置");

        // The order of adds fixes the tab indexes, so 0 is the general page and 1 the membership
        // page, matching the titles above.
        fragments.add(SettingFragment.newInstance());
        fragments.add(VipSettingFragment.newInstance());
        tabAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineWidth(MiscUtils.dp2px(context, 34f));
                indicator.setLineHeight(MiscUtils.dp2px(context, 4f));
                indicator.setColors(Color.parseColor("#ff7011"));
                indicator.setRoundRadius(6);
                // MODE_EXACTLY keeps the underline at the fixed 34dp set above instead of sizing
                // it to each title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CharmBoldTransitionPagerTitleView transitionPagerTitleView = new CharmBoldTransitionPagerTitleView(context);
                transitionPagerTitleView.setPadding(DisplayUtil.dip2px(mContext, 10f), 0, DisplayUtil.dip2px(mContext, 10f), 0);
                transitionPagerTitleView.setText(tagTitle.get(index));
                // A tap only moves the pager; the indicator then follows through the
                // ViewPagerHelper binding below.
                transitionPagerTitleView.setOnClickListener(v -> vvp.setCurrentItem(index));
                return transitionPagerTitleView;
            }

        };
        // The factory hands back the prebuilt instances from the list instead of creating new
        // fragments per position.
        vpFragmentAdapter = new VpStateFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return fragments.size();
            }

            @Override
            public Fragment createView(int position) {
                return fragments.get(position);
            }
        });
        commonNavigator.setAdapter(tabAdapter);
        vvp.setAdapter(vpFragmentAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // 将指示器与 ViewPager 绑定
        ViewPagerHelper.bind(magicIndicator, vvp);
        // Defaults to 0. For example, an extra of 1 with two fragments jumps to the membership tab
        // without animation; 0 is skipped because the pager already starts there, and 2 or -1 are
        // ignored.
        int selectTab = getIntent().getIntExtra(EXTRA_SELECT_TAB, 0);
        if (selectTab > 0 && selectTab < fragments.size()) {
            vvp.setCurrentItem(selectTab, false);
            // 同步指示器到指定标签
            magicIndicator.onPageSelected(selectTab);
        }
    }

    @Override
    public Object layout() {
        return R.layout.activity_setting_root;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes mContext is an AppCompatActivity and throws ClassCastException if it is
        // not.
        HuaweiStepParser.registerHuaweiAuth(((AppCompatActivity) mContext));
    }
}
