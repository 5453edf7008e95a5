/*
 * Shows a two-page screen: a MagicIndicator CommonNavigator draws the tab titles and a line
 * indicator, and ViewPagerHelper ties it to a VpViewPager. Both page fragments are created up
 * front in fragmentList and handed out by position through a VpStateFragmentAdapter. The uid and
 * page type from the launching intent go to the AllFansFragment page. The library builds the title
 * views, and each build stores its new-tag view in newTagTv, which the two public update methods
 * show or hide.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.mine.fragment.AllFansFragment;
import com.eltaria.mine.fragment.MyFriendsFragment;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

@Route(path = "/app/MyFriendsActivity")
public class MyFriendsActivity extends BaseActivity {
    private VpViewPager vvp;
    private TextView backTv;
    private VpStateFragmentAdapter vpFragmentAdapter;
    private List<Fragment> fragmentList;
    private List<String> titleList;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private String currentUid;
    private int mPagetype = 0;
    /**
     * Overwritten by each getTitleView call, so it refers to the new-tag view of whichever title
     * was built last, and stays null until the navigator has built any.
     */
    private View newTagTv;

    @Override
    public void initParams() {
        super.initParams();
        // currentUid is null when the intent has no uid extra, and mPagetype falls back to 0 when
        // pageType is absent; both are forwarded unchanged to AllFansFragment.
        currentUid = getIntent().getStringExtra("uid");
        mPagetype = getIntent().getIntExtra("pageType", 0);
    }

    @Override
    public Object layout() {
        return R.layout.activity_myfriends;
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        vvp = (VpViewPager) findViewById(R.id.vvp);
        backTv = (TextView) findViewById(R.id.backTv);
        magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);

        // Titles and fragments are added in the same order, so index 0 is MyFriendsFragment and
        // index 1 is AllFansFragment for both the tabs and the pages.
        titleList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        titleList.add("好友");
        titleList.add("粉丝");
        fragmentList.add(MyFriendsFragment.newInstance());
        fragmentList.add(AllFansFragment.newInstance(mPagetype,currentUid));

        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY makes the line use the 12dp width set here rather than the title's
                // width; dp2px converts both sizes for the screen density.
                indicator.setLineWidth(MiscUtils.dp2px(context, 12));
                indicator.setLineHeight(MiscUtils.dp2px(context, 2));
                indicator.setColors(Color.parseColor("#FF7011"));
                indicator.setRoundRadius(4);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.layout_friend_fan_tab);
                final TextView tabTv = commonPagerTitleView.findViewById(R.id.tabTv);
                newTagTv = commonPagerTitleView.findViewById(R.id.newTagTv);
                tabTv.setText(titleList.get(index));

                // Tapping the text switches pages. The page change then reaches this title through
                // the ViewPagerHelper binding, which calls onSelected and onDeselected below.
                tabTv.setOnClickListener(v -> vvp.setCurrentItem(index));
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    // Only the selected state of the text is updated; the scroll-progress
                    // callbacks onLeave and onEnter are left empty.
                    @Override
                    public void onSelected(int index, int totalCount) {
                        tabTv.setSelected(true);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tabTv.setSelected(false);
                    }

                    @Override
                    public void onLeave(int leavePercent, int leftToRight, float leavePercentLeft, boolean leftToRightLeft) {

                    }

                    @Override
                    public void onEnter(int enterPercent, int leftToRight, float enterPercentLeft, boolean leftToRightLeft) {

                    }
                });

                return commonPagerTitleView;
            }
        });

        // The factory hands back the instances already in fragmentList instead of creating new
        // ones, so each position maps to the fragment built above.
        vpFragmentAdapter = new VpStateFragmentAdapter(getSupportFragmentManager(),
                new VpFactory<Fragment>() {

                    @Override
                    public int totalCount() {
                        return fragmentList.size();
                    }
                    @Override
                    public Fragment createView(int position) {
                        return fragmentList.get(position);
                    }
                });

        vvp.setAdapter(vpFragmentAdapter);
        // A limit equal to the page count keeps both fragments alive while the user swipes between
        // them.
        vvp.setOffscreenPageLimit(fragmentList.size());
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so the line and the
        // title states follow swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, vvp);

        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void loadData() {

    }
    /**
     * Toggles the single stored new-tag view, using INVISIBLE so it keeps its layout space; it
     * does nothing before any title view exists.
     */
    public void updateFriendSizeUi(boolean showNew) {
        if (newTagTv != null) {
            if (showNew) {
                newTagTv.setVisibility(View.VISIBLE);
            } else {
                newTagTv.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Behaves exactly like updateFriendSizeUi and toggles the same newTagTv view.
     */
    public void updateAllFriendSizeUi(boolean showNew) {
        if (newTagTv != null) {
            if (showNew) {
                newTagTv.setVisibility(View.VISIBLE);
            } else {
                newTagTv.setVisibility(View.INVISIBLE);
            }
        }
    }
}
