/*
 * Hosts a two-tab pager for one group: the first tab is a GroupTaskFragment labelled 群任务 and the
 * second an IslandDynamicFragment labelled 群动态. initParams copies the launch extras into fields,
 * and initViews reads those fields to build each fragment's argument bundle. A MagicIndicator with
 * a CommonNavigator draws the tab strip, and a VpStateFragmentAdapter serves the fragment
 * instances held in the shared fragments list, so tab count, titles and pages all follow that
 * list's order. Pager events are forwarded to the indicator, and the start page comes from the
 * targetIndex extra.
 */
package com.eltaria.island;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.IslandBean;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

/**
 * 群任务中心
 */
@Route(path = "/app/GroupTaskRootActivity")
public class GroupTaskRootActivity extends BaseActivity implements View.OnClickListener {

    private TextView backTv;
    private MagicIndicator magicIndicator;
    private VpViewPager vvp;
    private VpStateFragmentAdapter vpFragmentAdapter;
    private CommonNavigator commonNavigator;
    /**
     * Group id from the gid extra; 0 means it was absent, and it is then left out of both fragment
     * bundles.
     */
    private int gid;
    /**
     * Page shown first, as an index into fragments: 0 is the task tab and 1 the dynamic tab.
     */
    private int targetIndex = 0;
    /**
     * Parallel to tagTitle: tagTitle.get(i) labels fragments.get(i), so both lists must be filled
     * in the same order.
     */
    private List<Fragment> fragments;
    private List<String> tagTitle;
    private IslandBean islandBean;
    private String ownerUid;
    private String pagename;

    @Override
    public void initParams() {
        super.initParams();
        gid = getIntent().getIntExtra("gid", 0);
        islandBean = (IslandBean) getIntent().getSerializableExtra("islandBean");
        ownerUid = getIntent().getStringExtra("ownerUid");
        pagename = getIntent().getStringExtra("pagename");
        targetIndex = getIntent().getIntExtra("targetIndex", 0);
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);
        backTv = findViewById(R.id.backTv);
        magicIndicator = findViewById(R.id.magicIndicator);
        vvp = findViewById(R.id.vvp);
        backTv.setOnClickListener(this);
        fragments = new ArrayList<>();
        tagTitle = new ArrayList<>();
        // Arguments for the task tab, where gid goes in as an int.
        Bundle bundle = new Bundle();
        if (gid != 0) {
            bundle.putInt("gid", gid);
        }
        if (islandBean != null) {
            bundle.putSerializable("islandBean", islandBean);
        }
        fragments.add(GroupTaskFragment.newInstance(bundle));

        // Arguments for the dynamic tab carry gid as a String instead, so 42 becomes "42".
        // ownerUid and pagename are added only when they are non-empty.
        Bundle bundle_ = new Bundle();
        if (gid != 0) {
            bundle_.putString("gid", String.valueOf(gid));
        }
        if (!TextUtils.isEmpty(ownerUid)){
            bundle_.putString("ownerUid", ownerUid);
        }
        if (!TextUtils.isEmpty(pagename)){
            bundle_.putString("pagename", pagename);
        }
        if (islandBean != null) {
            bundle_.putSerializable("islandBean", islandBean);
        }
        fragments.add(IslandDynamicFragment.newInstance(bundle_));
        tagTitle.add("群任务");
        tagTitle.add("群动态");
        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The indicator height is 34 scaled pixels converted to px, which is 102px at a
                // scaled density of 3. A radius of half that height gives fully rounded ends,
                // forming a pill behind the title.
                float lineHeight = 34 * getResources().getDisplayMetrics().scaledDensity;
                linePagerIndicator.setLineHeight(lineHeight);
                linePagerIndicator.setRoundRadius(lineHeight / 2);
                linePagerIndicator.setColors(Color.parseColor("#ff7011"));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                titleView.setPadding((int) (20 * DensityUtil.getScaledDensity(context)), 0, (int) (20 * DensityUtil.getScaledDensity(context)), 0);
                titleView.setText(tagTitle.get(index));
                titleView.setTextColor(Color.parseColor("#4D4D4D"));
                // Title text lying over the indicator is clipped to white, and the rest stays
                // grey.
                titleView.setClipColor(Color.WHITE);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Besides moving the pager, this tells the indicator directly about the
                        // selection and a zero-offset scroll, so the pill jumps to the tapped tab
                        // at once.
                        vvp.setCurrentItem(index);
                        magicIndicator.onPageSelected(index);
                        magicIndicator.onPageScrolled(index, 0, 0);
                    }
                });
                return titleView;
            }
        });
        vpFragmentAdapter = new VpStateFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return fragments.size();
            }

            @Override
            public Fragment createView(int position) {
                // Returns the prebuilt instance rather than creating a new one, so each position
                // always maps to the fragment built above.
                return fragments.get(position);
            }
        });
        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        vvp.setAdapter(vpFragmentAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Selects the start page and syncs the indicator before binding, so the screen opens on
        // targetIndex without waiting for a scroll event.
        vvp.setCurrentItem(targetIndex);
        magicIndicator.onPageSelected(targetIndex);
        ViewPagerHelper.bind(magicIndicator, vvp);
    }

    @Override
    public Object layout() {
        return R.layout.activity_group_task_root;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backTv) {
            onBackPressed();
        }
    }
}
