/*
 * Hosts two editing tabs, a gift wall and a good-luck sign, in a ViewPager with a MagicIndicator
 * tab bar above it. titleList and fragmentList are parallel lists, so tab index n pairs the nth
 * title with the nth fragment for the navigator, the pager adapter and the click handlers.
 * onPageSelected keeps currentIndex in step with the visible tab, and the save and autofill
 * buttons use it to forward their action to that tab's fragment. Tab switches, saves, and entering
 * and leaving the page are reported as analytics events.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.tencent.qcloud.tim.uikit.component.face.GiftIllustrationBoldTransitionPagerTitleView;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.mine.fragment.EditGiftWallFragment;
import com.eltaria.mine.fragment.EditGoodLuckSignFragment;
import com.eltaria.util.DisplayUtil;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

@Route(path= "/app/EditGiftWallActivity")
public class EditGiftWallActivity extends BaseActivity implements View.OnClickListener {

    private VpViewPager vvp;
    private ImageView blackIv;
    private MagicIndicator magicIndicator;
    private TextView saveGiftTv;
    private LinearLayout autofillLl;
    private TextView autofillTv;
    private CommonNavigator commonNavigator;
    private List<String> titleList;
    private List<Fragment> fragmentList;
    private VpStateFragmentAdapter vpFragmentAdapter;
    /**
     * Tab shown in the pager: 0 is the gift wall and 1 the good-luck sign. Only onPageSelected
     * changes it.
     */
    private int currentIndex = 0;

    @Override
    public void initViews(View rootView) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        blackIv = findViewById(R.id.blackIv);
        magicIndicator = findViewById(R.id.magicIndicator);
        saveGiftTv = findViewById(R.id.saveGiftTv);
        autofillLl = findViewById(R.id.autofillLl);
        autofillTv = findViewById(R.id.autofillTv);
        vvp = findViewById(R.id.vvp);
        blackIv.setOnClickListener(this);
        saveGiftTv.setOnClickListener(this);
        autofillTv.setOnClickListener(this);


        // Order matters: index 0 must stay the gift wall, because onClick and onPageSelected
        // assume it.
        titleList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        titleList.add("礼物墙");
        titleList.add("好运签");
        fragmentList.add(EditGiftWallFragment.newInstance());
        fragmentList.add(EditGoodLuckSignFragment.newInstance());

        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from fragmentList, so titleList needs at least as many
                // entries, or titleList.get(index) in getTitleView throws.
                return fragmentList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineWidth(MiscUtils.dp2px(context, 16.0f));
                indicator.setLineHeight(MiscUtils.dp2px(context, 2.0f));
                indicator.setColors(Color.parseColor("#ff7011"));
                indicator.setRoundRadius(4f);
                // MODE_EXACTLY uses the line width set just above.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                GiftIllustrationBoldTransitionPagerTitleView titleView = new GiftIllustrationBoldTransitionPagerTitleView(context);
                // Adds 10dp of padding on the left and right of each tab title.
                titleView.setPadding(DisplayUtil.dip2px(EditGiftWallActivity.this.mContext, 10.0F), 0, DisplayUtil.dip2px(EditGiftWallActivity.this.mContext, 10.0F),0);
                titleView.setText(titleList.get(index));
                // Tapping a title switches the pager, which then reports the page back to the
                // indicator through the binding set up below.
                titleView.setOnClickListener(view -> vvp.setCurrentItem(index));
                return titleView;
            }
        });

        // The factory hands back the fragments built above rather than creating a new one per
        // position.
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

        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Autofill only applies to the gift wall, so its row is hidden on the good-luck
                // tab.
                if (position == 0) {
                    autofillLl.setVisibility(View.VISIBLE);
                    MobAgentUtils.addAgent(mContext, "xqd_mine_giftwall_mine_walltab");
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_giftwall_mine_luckytab");
                    autofillLl.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vvp.setAdapter(vpFragmentAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Registers a page listener that forwards scroll and selection events to the indicator, so
        // the orange line follows the pager.
        ViewPagerHelper.bind(magicIndicator, vvp);
    }

    @Override
    public Object layout() {
        return R.layout.activity_edit_gift_wall;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.blackIv:
                onBackPressed();
                break;
            case R.id.autofillTv:
                // Autofill only acts on the gift wall tab. The instanceof check also skips a null
                // result when no fragment is attached at position 0.
                if (currentIndex == 0) {
                    Fragment fragment = vpFragmentAdapter.getAttachedFragment(0);
                    if (fragment instanceof EditGiftWallFragment) {
                        ((EditGiftWallFragment) fragment).autofillLlData();
                    }
                }
                break;
            case R.id.saveGiftTv:
                // The save event is logged on every tap, even when no fragment is attached to
                // receive the save.
                MobAgentUtils.addAgent(mContext, "xqd_mine_giftwall_save");
                if (currentIndex == 0) {
                    Fragment fragment = vpFragmentAdapter.getAttachedFragment(0);
                    if (fragment instanceof EditGiftWallFragment) {
                        ((EditGiftWallFragment) fragment).saveGiftConfigData();
                    }
                } else {
                    // Any index other than 0 goes to the good-luck fragment at position 1.
                    Fragment fragment = vpFragmentAdapter.getAttachedFragment(1);
                    if (fragment instanceof EditGoodLuckSignFragment) {
                        ((EditGoodLuckSignFragment) fragment).saveGiftGoodLuckyConfigData();
                    }
                }
                break;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Leave and enter events for this page are paired through the inherited pageId.
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_mine_giftwall", pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_page_mine_giftwall", pageId);
    }
}
