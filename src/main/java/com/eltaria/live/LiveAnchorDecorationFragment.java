/*
 * Hosts the two decoration tabs in a view pager with a tab strip above it. initViews builds two
 * parallel lists once, tagTitle for the labels and fragments for the pages, and both child
 * fragments get the same live bean. The strip's adapter and the pager's adapter both take their
 * counts from fragments. Tapping a title moves the pager, and page selections are forwarded back
 * to the strip. loadData is empty because each child fetches its own data.
 */
package com.eltaria.live;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.tencent.qcloud.tim.uikit.component.face.LiveDecorationPagerTitleView;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.LiveListBean;
import com.eltaria.ktv.utils.MiscUtils;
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

public class LiveAnchorDecorationFragment extends BaseFragment {

    private MagicIndicator magicIndicator;
    private VpViewPager vvp;
    /**
     * Holds the prebuilt pages; index i here must line up with index i in tagTitle.
     */
    private List<Fragment> fragments;
    private CommonNavigator commonNavigator;
    private VpStateFragmentAdapter vpFragmentAdapter;
    private LiveListBean.ListsBean liveBean;
    private List<String> tagTitle;

    public static LiveAnchorDecorationFragment newInstance(LiveListBean.ListsBean liveBean) {
        LiveAnchorDecorationFragment fragment = new LiveAnchorDecorationFragment();
        Bundle args = new Bundle();
        args.putSerializable("liveBean", liveBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Depends on newInstance having set the arguments; a fragment created any other way gets
        // null from getArguments and this line throws.
        liveBean = (LiveListBean.ListsBean) getArguments().getSerializable("liveBean");
    }

    @Override
    public Object layout() {
        return R.layout.fragment_anchor_decoration;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        magicIndicator = rootView.findViewById(R.id.magicIndicator);
        vvp = rootView.findViewById(R.id.vvp);
        // Both lists are rebuilt each time initViews runs, so a recreated view gets new child
        // fragment instances.
        fragments = new ArrayList<>();
        tagTitle = new ArrayList<>();
        tagTitle.add("装扮商城");
        tagTitle.add("我的装扮");
        // The add order fixes the tabs: index 0 is the shop list and index 1 is the owned list.
        fragments.add(LiveAnchorDecorationAllFragment.newInstance(liveBean));
        fragments.add(LiveAnchorDecorationOwerFragment.newInstance(liveBean));

        commonNavigator = new CommonNavigator(mContext);
        // Adjust mode lays the two titles out across the bar's width instead of in a scrolling
        // row.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count comes from fragments, not tagTitle, so a page added without a matching
                // title would make tagTitle.get fail in getTitleView.
                return fragments.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                GradientLinePagerIndicator indicator = new GradientLinePagerIndicator(context);
                // The indicator line is 64dp wide and 1.5dp tall with 3dp rounded corners, each
                // converted to pixels for the screen density.
                indicator.setLineWidth(MiscUtils.dp2px(context, 64));
                indicator.setLineHeight(MiscUtils.dp2px(context, 1.5f));
                indicator.setRoundRadius(MiscUtils.dp2px(context, 3));
                // MODE_EXACTLY draws the line under the title at the 64dp line
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                LiveDecorationPagerTitleView simplePagerTitleView = new LiveDecorationPagerTitleView(context);
                simplePagerTitleView.setText(tagTitle.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title view, so each title jumps to its own page.
                        vvp.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });

        vpFragmentAdapter = new VpStateFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return fragments.size();
            }

            @Override
            public Fragment createView(int position) {
                // Returns the stored instance rather than building a new one, so a position always
                // maps to the same fragment object.
                return fragments.get(position);
            }
        });

        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the strip's highlight in step when the page changes by swiping as well as
                // by tapping a title.
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        vvp.setAdapter(vpFragmentAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Links the strip to the pager so the indicator line can follow page scrolling.
        ViewPagerHelper.bind(magicIndicator, vvp);
    }

    /**
     * Nothing is loaded at this level; each tab fragment requests its own list.
     */
    @Override
    public void loadData() {

    }
}
