/*
 * Shows a three-tab honor screen for one group: the group id read from the launching intent is
 * handed to each of three page fragments, and a MagicIndicator tab strip is bound to a view pager
 * that pages through them. initParams has to run before initViews, because the fragments are built
 * with gid there. titleList and fragmentList are filled in parallel, so index i of one names the
 * page at index i of the other. The back label closes the screen through onBackPressed.
 */
package com.eltaria.island;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.tencent.qcloud.tim.uikit.component.face.GiftIllustrationBoldTransitionPagerTitleView;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.island.fragment.AnnualHonorFragment;
import com.eltaria.island.fragment.GroupHonorFragment;
import com.eltaria.island.fragment.PersonalHonorFragment;
import com.eltaria.ktv.utils.MiscUtils;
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

@Route(path = "/app/GroupHonorActivity")
public class GroupHonorActivity extends BaseActivity {

    /**
     * Read from the "gid" intent extra; when the extra is absent it stays 0, and that 0 is still
     * passed to every fragment.
     */
    private int gid;
    private TextView blackTv;
    private MagicIndicator magicIndicator;
    private VpViewPager vvp;
    /**
     * Kept the same length as fragmentList; the tab navigator asks for a title at each fragment
     * index.
     */
    private List<String> titleList;
    private List<Fragment> fragmentList;
    private CommonNavigator commonNavigator;
    private VpStateFragmentAdapter vpFragmentAdapter;


    @Override
    public void initParams() {
        super.initParams();
        gid = getIntent().getIntExtra("gid",0);
    }

    @Override
    public Object layout() {
        return R.layout.activity_group_honor;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true,0);

        blackTv = (TextView) view.findViewById(R.id.blackTv);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magicIndicator);
        vvp = (VpViewPager) view.findViewById(R.id.vvp);

        titleList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        titleList.add("群组荣誉");
        titleList.add("年度荣誉");
        titleList.add("个人荣誉");
        fragmentList.add(GroupHonorFragment.newInstance(gid));
        fragmentList.add(AnnualHonorFragment.newInstance(gid));
        fragmentList.add(PersonalHonorFragment.newInstance(gid));

        commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the tab titles evenly across the strip's width instead of letting
        // the strip scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Counting from fragmentList keeps the number of tabs equal to the number of
                // pages, as long as both lists grow together.
                return fragmentList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineWidth(MiscUtils.dp2px(context, 60));
                indicator.setLineHeight(MiscUtils.dp2px(context, 2));
                indicator.setColors(Color.parseColor("#EC1515"));
                indicator.setRoundRadius(4);
                // MODE_EXACTLY draws the underline at the fixed 60dp width set above, whatever the
                // width of the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                GiftIllustrationBoldTransitionPagerTitleView titleView = new GiftIllustrationBoldTransitionPagerTitleView(context);
                titleView.setPadding(DisplayUtil.dip2px(mContext, 10), 0, DisplayUtil.dip2px(mContext, 10), 0);
                titleView.setmNormalColor(Color.parseColor("#1E1E1E"));
                titleView.setmSelectedColor(Color.parseColor("#EC1515"));
                // Relies on titleList holding at least as many entries as fragmentList; a missing
                // title would throw IndexOutOfBoundsException here.
                titleView.setText(titleList.get(index));
                // A tap on a title moves the pager; the other direction, a swipe updating the
                // selected tab, comes from ViewPagerHelper.bind below.
                titleView.setOnClickListener(v -> {
                    vvp.setCurrentItem(index);
                });
                return titleView;
            }

        });

        vpFragmentAdapter = new VpStateFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {

            @Override
            public int totalCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment createView(int position) {
                // Returns the prebuilt fragment instances from initViews, so each position always
                // maps to the same object rather than a freshly created one.
                return fragmentList.get(position);
            }

        });
        // A limit equal to the page count (3) asks the pager to keep that many pages on each side
        // of the current one, which with three pages covers all of them.
        vvp.setOffscreenPageLimit(fragmentList.size());
        vvp.setAdapter(vpFragmentAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the underline and
        // title colors follow the swipe.
        ViewPagerHelper.bind(magicIndicator, vvp);
        blackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }
}
