/*
 * Shows the visitor screen. It has a collapsing header with the visitor count, a full title bar
 * that cross-fades with a compact bar as the AppBarLayout scrolls, and two tabs for who viewed the
 * user and whom the user viewed. Tapping the first tab selects its page. Tapping the second tab or
 * the open-membership button opens the membership payment dialog, and a successful payment routes
 * to the visitor list page. Opening the screen clears the stored visitor count and broadcasts the
 * cleared value, while totals and avatars arrive through the VisitorInterface callbacks.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.qcloud.tim.uikit.component.face.CharmBoldTransitionPagerTitleView;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.mine.VisitorInterface;
import com.eltaria.mine.fragment.VisitorWhoHasSeenMeFragment;
import com.eltaria.mine.fragment.VisitorWhoHaveMySeenFragment;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.util.VipPayManager;
import com.eltaria.widget.viewpager.NoScrollVpViewPager;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

@Route(path = "/app/VisitorActivity")
public class VisitorActivity extends BaseActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener, VisitorInterface {

    private AppBarLayout scrollAppbar;
    private TextView backTv;
    private TextView visitorTotalTv;
    private CommonNavigator commonNavigator;
    private VpStateFragmentAdapter vpFragmentAdapter;
    private MagicIndicator magicIndicator;
    private List<Fragment> fragments;
    private List<String> titles;
    private NoScrollVpViewPager vvp;
    /**
     * Last offset handled by onOffsetChanged. AppBarLayout reports offsets from 0 down to minus
     * its total scroll range, so this positive start value never matches one and the first
     * callback always applies the fade.
     */
    private int scrollOffset = 4444;
    private TextView topHideBackTv;
    private TextView openVipTv;
    private List<String> avatars;
    private RelativeLayout titleRl;
    private ConstraintLayout topHideTitleCl;

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();

        scrollAppbar = findViewById(R.id.scrollAppbar);
        titleRl = findViewById(R.id.titleRl);
        backTv = findViewById(R.id.backTv);
        visitorTotalTv = findViewById(R.id.visitorTotalTv);
        magicIndicator = findViewById(R.id.magicIndicator);
        vvp = findViewById(R.id.vvp);
        topHideTitleCl = findViewById(R.id.topHideTitleCl);
        topHideBackTv = findViewById(R.id.topHideBackTv);
        openVipTv = findViewById(R.id.openVipTv);
        backTv.setOnClickListener(this);
        topHideBackTv.setOnClickListener(this);
        openVipTv.setOnClickListener(this);
        // Registering here lets onOffsetChanged drive the two title bars from the header's scroll
        // position.
        scrollAppbar.addOnOffsetChangedListener(this);
        // Titles and fragments are parallel lists read by index, so their order must match.
        titles.add("谁看过我");
        titles.add("我看过谁");
        fragments.add(VisitorWhoHasSeenMeFragment.newInstance());
        fragments.add(VisitorWhoHaveMySeenFragment.newInstance());
        visitorTotalTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        // Each position returns the instance created above, not a new fragment.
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
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 32dp width rather than the title's
                // width, and the line is 6dp tall with rounded ends.
                indicator.setLineWidth(MiscUtils.dp2px(context, 32));
                indicator.setLineHeight(MiscUtils.dp2px(context, 6));
                indicator.setColors(Color.parseColor("#ff7011"));
                indicator.setRoundRadius(20);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                CharmBoldTransitionPagerTitleView titleView = new CharmBoldTransitionPagerTitleView(context);
                titleView.setPadding(DisplayUtil.dip2px(mContext, 10f), 0,
                        DisplayUtil.dip2px(mContext, 10f), 0);
                titleView.setText(titles.get(position));
                // Only the first title switches pages. The second title never selects its page
                // here: it logs an event and opens the membership dialog at privilege index 3, and
                // after a successful payment it opens the visitor list page with its bottom button
                // hidden.
                titleView.setOnClickListener(view -> {
                    if (position == 1) {
                        MobAgentUtils.addAgent(mContext, "xqd_click_visitwho_button");
                        new VipPayManager.Builder()
                                .setDefaultPrivilegeIndex(3)
                                .setPageFromName("我的访客")
                                .setMainOpenMember(true)
                                .setFragmentManager(getSupportFragmentManager())
                                .addPaymentSuccessListener(() -> {
                                    ARouter.getInstance().build("/app/MyVisitorActivity")
                                            .withBoolean("isHideBottomBtn", true)
                                            .navigation(mContext, new FinishNavigationCallback(mContext));
                                })
                                .showVipDialog();
                    } else {
                        vvp.setCurrentItem(position);
                    }
                });
                return titleView;
            }
        });
        vvp.setAdapter(vpFragmentAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // bind lets the indicator follow the pager's scroll and page changes.
        ViewPagerHelper.bind(magicIndicator, vvp);
    }

    @Override
    public Object layout() {
        return R.layout.activity_visitor;
    }

    @Override
    public void loadData() {
        // Opening the screen zeroes the stored visitor count and sends a broadcast carrying 0, so
        // receivers of that action get the cleared value.
        UserConfig.getInstance().setInt("VISITOR_COUNT", 0);
        BroadcastManager.newBuilder(mContext, ".refresh.message.visitor").withInt("VISITOR", 0).sendBroadCast();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.openVipTv:
                MobAgentUtils.addAgent(mContext, "xqd_click_joinmember_button");
                // Same flow as the second tab, but the dialog starts at privilege index 2 and a
                // different analytics event is logged.
                new VipPayManager.Builder()
                        .setDefaultPrivilegeIndex(2)
                        .setPageFromName("我的访客")
                        .setMainOpenMember(true)
                        .setFragmentManager(getSupportFragmentManager())
                        .addPaymentSuccessListener(() -> {
                            ARouter.getInstance().build("/app/MyVisitorActivity")
                                    .withBoolean("isHideBottomBtn", true)
                                    .navigation(mContext, new FinishNavigationCallback(mContext));
                        })
                        .showVipDialog();

                break;
            // The back buttons in both the full and the compact title bar act as the system back.
            case R.id.topHideBackTv:
            case R.id.backTv:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The fraction f = |offset| / total scroll range sets the full bar's alpha to 1 - f and
        // the compact bar's alpha to f. With a range of 300, offset 0 gives 1 and 0, offset -150
        // gives 0.5 and 0.5, and offset -300 gives 0 and 1.
        if (verticalOffset != scrollOffset) {
            scrollOffset = verticalOffset;
            // Both bars are made visible first, so a bar hidden at an earlier offset comes back
            // before its new alpha is applied.
            titleRl.setVisibility(View.VISIBLE);
            topHideTitleCl.setVisibility(View.VISIBLE);
            titleRl.setAlpha(1f - Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange());
            topHideTitleCl.setAlpha(Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange());
            // A fully transparent bar is set GONE, so at either end of the scroll only one bar is
            // laid out and can take touches.
            if (titleRl.getAlpha() == 0) {
                titleRl.setVisibility(View.GONE);
            }
            if (topHideTitleCl.getAlpha() == 0) {
                topHideTitleCl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logged on every start, so returning to this screen from another one counts again.
        MobAgentUtils.addAgent(mContext, "xqd_show_visitorpage");
    }

    @Override
    public void visitorTotal(int visitorTotal) {
        // A total of zero or less leaves the previous text in place rather than showing 0.
        if (visitorTotal > 0) {
            visitorTotalTv.setText(String.valueOf(visitorTotal));
        }
    }

    @Override
    public void visitorAvatars(List<String> avatars) {
        // Copies the list, so later changes to the caller's list do not reach this field. A null
        // argument throws here.
        this.avatars = new ArrayList<>(avatars);
    }
}
