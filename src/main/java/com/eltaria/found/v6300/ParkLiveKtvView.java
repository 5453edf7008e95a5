/*
 * Hosts a two-page pager under a tab strip, with a chat fragment on page 0 and ParkLiveFragment on
 * page 1, plus a background image that changes with the chosen tab. The constructors only build
 * the layout. initParkLiveKtvView must be called once the child views exist, since it finds them
 * by id and wires the navigator, the pager adapter and the starting page. The starting page comes
 * from an A/B flag. Later page selections are passed to the optional onPageChangeListener.
 */
package com.eltaria.found.v6300;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.tencent.qcloud.tim.uikit.component.face.GiftRecordTransitionPagerTitleView;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.DisplayUtil;
import com.eltaria.widget.NoScrollViewPager;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class ParkLiveKtvView extends ConstraintLayout {

    private ImageView tabBgIv;
    private MagicIndicator magicIndicator;
    private NoScrollViewPager vvp;
    private CommonNavigator commonNavigator;
    private onPageChangeListener pageChangeListener;

    private List<Fragment> fragments;
    private List<String> titleList;

    private VpStateFragmentAdapter vpStateFragmentAdapter;

    /**
     * Set only in initParkLiveKtvView and used for dp conversion and analytics, so it is null
     * until that call.
     */
    private Context mContext;

    public ParkLiveKtvView(@NonNull Context context) {
        super(context);
    }

    public ParkLiveKtvView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ParkLiveKtvView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call builds new fragment instances and a new adapter on the given FragmentManager,
     * replacing any earlier setup.
     */
    public void initParkLiveKtvView(Context mContext , FragmentManager fragmentManager) {
        this.mContext = mContext;
        tabBgIv = findViewById(R.id.tabBgIv);
        magicIndicator = findViewById(R.id.magicIndicator);
        vvp = findViewById(R.id.vvp);
        titleList = new ArrayList<>();
        fragments = new ArrayList<>();
        titleList.add("唱歌聊天");
        titleList.add("直播");
        fragments.add(ParkKtvChatFragment.newInstance());
        fragments.add(ParkLiveFragment.newInstance());
        commonNavigator = new CommonNavigator(this.mContext);
        // Adjust mode spreads the two titles evenly across the strip's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                GiftRecordTransitionPagerTitleView pagerTitleView  =
                        new GiftRecordTransitionPagerTitleView(context);
                pagerTitleView.setPadding(DisplayUtil.dip2px(ParkLiveKtvView.this.mContext, 10) ,0,  DisplayUtil.dip2px(ParkLiveKtvView.this.mContext, 10)  ,0);
                pagerTitleView.setText(titleList.get(index));
                // The background image is switched here and in the starting-page block below, but
                // not in the page-change listener. A page change that does not come from a title
                // click leaves the background unchanged.
                pagerTitleView.setOnClickListener(v -> {
                    vvp.setCurrentItem(index);
                    if (index == 0) {
                        MobAgentUtils.addAgent(ParkLiveKtvView.this.mContext,"new_gongyuan_tab_liaotianfang");
                        tabBgIv.setImageResource(R.mipmap.bg_park_home_tab_01);
                    } else {
                        MobAgentUtils.addAgent(ParkLiveKtvView.this.mContext,"new_gongyuan_tab_zhibofang");
                        tabBgIv.setImageResource(R.mipmap.bg_park_home_tab_02);
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineWidth(MiscUtils.dp2px(context,17));
                indicator.setLineHeight(MiscUtils.dp2px(context,2));
                indicator.setColors(Color.parseColor("#8080FF"));
                indicator.setRoundRadius(4);
                // In MODE_EXACTLY the line uses the fixed 17dp width set above, with a 2dp height
                // and rounded ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }
        });
        // The factory hands back the fragments built above by position, so the adapter always
        // shows those exact instances.
        vpStateFragmentAdapter = new VpStateFragmentAdapter(fragmentManager, new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return fragments.size();
            }

            @Override
            public Fragment createView(int position) {
                return fragments.get(position);
            }
        });
        vvp.setAdapter(vpStateFragmentAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // When the flag is true the view starts on tab 0 with background 01, otherwise on tab 1
        // with background 02. The indicator is selected by hand because ViewPagerHelper.bind comes
        // after, and the page-change listener is added later still, so the starting page is never
        // reported to pageChangeListener.
        if (ABTestUtils.isParkLiveKtvAb()) {
            vvp.setCurrentItem(0);
            magicIndicator.onPageSelected(0);
            tabBgIv.setImageResource(R.mipmap.bg_park_home_tab_01);
        } else {
            vvp.setCurrentItem(1);
            magicIndicator.onPageSelected(1);
            tabBgIv.setImageResource(R.mipmap.bg_park_home_tab_02);
        }
        ViewPagerHelper.bind(magicIndicator,vvp);
        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Forwards only settled page selections. Scroll offsets and scroll states are
                // ignored.
                if (pageChangeListener != null) {
                    pageChangeListener.onVpPageChange(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null stops the forwarding, because the pager callback
     * checks for null.
     */
    public void setPageChangeListener(onPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public interface onPageChangeListener {
        void onVpPageChange(int pageIndex);
    }
}
