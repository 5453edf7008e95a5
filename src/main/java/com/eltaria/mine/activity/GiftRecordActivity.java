/*
 * Shows received and sent gift records as two pages under a text tab strip with an orange line
 * indicator, plus a background image behind the tabs. Titles and fragments are filled in matching
 * order, an adapter serves the prebuilt fragments, and a CommonNavigator bound to the pager draws
 * the titles and indicator. Leaving the screen is gated: onBackPressed may show a dialog instead
 * of closing, depending on a stored flag and the user's SVIP status. Pause and resume bracket each
 * visit with analytics events.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.tencent.qcloud.tim.uikit.component.face.GiftRecordTransitionPagerTitleView;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.mine.fragment.MyReceiveGiftRecordFragment;
import com.eltaria.mine.fragment.MySendGiftRecordFragment;
import com.eltaria.util.DialogV6800Manage;
import com.eltaria.util.DisplayUtil;
import com.eltaria.widget.NoScrollViewPager;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

@Route(path = "/app/GiftRecordActivity")
public class GiftRecordActivity extends BaseActivity {

    private List<Fragment> fragmentList;
    private List<String> titleList;
    private ImageView tabBgIv;
    private MagicIndicator magicIndicator;
    private NoScrollViewPager vvp;
    private VpStateFragmentAdapter vpFragmentAdapter;
    private CommonNavigator commonNavigator;

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("收送礼记录");
        tabBgIv = findViewById(R.id.tabBgIv);
        magicIndicator = findViewById(R.id.magicIndicator);
        vvp = findViewById(R.id.vvp);
        // Position 0 is the received record and position 1 is the sent record. titleList needs at
        // least as many entries as fragmentList, because the navigator counts fragmentList but
        // reads titles from titleList.
        titleList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        titleList.add("收礼记录");
        titleList.add("送礼记录");
        fragmentList.add(MyReceiveGiftRecordFragment.newInstance());
        fragmentList.add(MySendGiftRecordFragment.newInstance());

        // The factory returns the prebuilt fragments, so each position maps to one fixed instance.
        vpFragmentAdapter = new VpStateFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment createView(int position) {
                return fragmentList.get(position);
            }
        });

        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from fragmentList, not titleList.
                return fragmentList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                GiftRecordTransitionPagerTitleView simplePagerTitleView = new GiftRecordTransitionPagerTitleView(context);
                // Adds 10dp of horizontal padding on each side, converted to pixels for the device
                // density.
                simplePagerTitleView.setPadding(DisplayUtil.dip2px(mContext, 10), 0, DisplayUtil.dip2px(mContext, 10), 0);
                simplePagerTitleView.setText(titleList.get(index));
                // The background image changes only on title taps; page swipes do not reach this
                // listener. Tapping tab 0 shows image _02, and tapping tab 1 shows image _01.
                simplePagerTitleView.setOnClickListener(v -> {
                    vvp.setCurrentItem(index);
                    if (index == 0) {
                        tabBgIv.setImageResource(R.mipmap.bg_send_gift_record_tab_02);
                    }else {
                        tabBgIv.setImageResource(R.mipmap.bg_send_gift_record_tab_01);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY with a 17dp line width keeps the line a fixed width whatever the
                // title width. Height is 4dp, and the corner radius 4 is passed without dp
                // conversion, so it is in pixels.
                indicator.setLineWidth(MiscUtils.dp2px(context, 17));
                indicator.setLineHeight(MiscUtils.dp2px(context, 4));
                indicator.setColors(Color.parseColor("#ff7011"));
                indicator.setRoundRadius(4);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }
        });
        vvp.setAdapter(vpFragmentAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, vvp);
    }

    @Override
    public Object layout() {
        return R.layout.activity_gift_record;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onBackPressed() {
        // Reads a stored flag that defaults to 0 when it was never written; only the value 1
        // triggers the dialog.
        int canStatus = SpManager.getUserInstance().getInt(SpContants.HIDE_GIFT_RECORD_6900_TIP, 0);
        // When the user is not SVIP and the flag is 1, the dialog is shown and super.onBackPressed
        // is skipped, so this press leaves the activity open; in every other case it closes
        // normally.
        if (!UserConfig.getInstance().getIsSVip() && canStatus==1) {
            MobAgentUtils.addAgent(mContext, "xqd_show_giftrecordpage_popup");
            DialogV6800Manage.getInstance().showHideGiftRecordDialog(mContext,1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The leave event on pause and the enter event on resume bracket each stretch in which the
        // screen is visible.
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_mine_sendgift_list", pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_page_mine_sendgift_list", pageId);
    }
}
