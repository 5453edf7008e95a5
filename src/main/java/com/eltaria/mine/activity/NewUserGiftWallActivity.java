/*
 * Shows another user's gift wall: a collapsing header with their profile, gift and medal counts,
 * and a tab strip over a pager with one NewUserGiftWallFragment per gift series. Each onResume
 * asks MineViewModel for the header, and the observer set up in loadData fills the header, refills
 * giftWallTabList, and rebuilds the tab navigator and the pager adapter. The GiftWallListInterface
 * callbacks deliver the current tab's gift list and blind-box data, which decide whether the
 * send-gift button and the blind-box bar show. Page selection records the series id, box id and
 * page index that the refresh, blind-box and send-gift paths read later.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.qcloud.tim.uikit.component.BlindBoxManager;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.Gift;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.mine.GiftWallListInterface;
import com.eltaria.mine.entity.UserGiftWallInfoBean;
import com.eltaria.mine.entity.UserGiftWallTopInfoBean;
import com.eltaria.mine.fragment.NewUserGiftWallFragment;
import com.eltaria.mine.viewmodel.MineViewModel;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.FontUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.utlis.GiftWallDialogManage;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * Reached through this ARouter path; the caller passes the wall owner's id as the "uid" string
 * extra, which initParams reads.
 */
@Route(path = "/app/NewUserGiftWallActivity")
public class NewUserGiftWallActivity extends BaseActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener
        , GiftWallListInterface {

    private AppBarLayout scrollAppbar;
    private RelativeLayout titleRl;
    private TextView backTv, titleTv, hideGiftWallTv, userNameTv, ageGenderTv;
    private TextView usuallyGiftNumberTv, usuallyGiftTotalTv, luxuryGiftNumberTv, luxuryGiftTotalTv, medalNumberTv, medalTotalTv;
    private ConstraintLayout usuallyGiftCl, luxuryGiftCl, topHideTitleCl, giftMedalCl;
    private VpViewPager vvp;
    private VpFragmentAdapter vpFragmentAdapter;
    /**
     * The list both adapters read; it stays the same instance and is only cleared and refilled
     * when a header brings a non-empty series list.
     */
    private List<UserGiftWallTopInfoBean.SeriesListBean> giftWallTabList;
    /**
     * Points at the latest header's series list itself; onBoxDataChanged sets show flags on its
     * entries and getTitleView reads box and limit markers from it, both by pager index.
     */
    private List<UserGiftWallTopInfoBean.SeriesListBean> tabSeriesList;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    /**
     * Starts positive, while AppBarLayout reports offsets of zero or below, so the first offset
     * callback passes the change check in onOffsetChanged.
     */
    private int scrollOffset = 4444;
    private ImageView meteorIv, giftMedalIv;
    private TextView giftWallOperationTv, topHideBackTv, topHideGiftWallTv, proportionTv, giftMedalNameTv;
    private LinearLayout hideGiftWallSizeLl;
    private SmartRefreshLayout swipeRefreshLayout;
    private MineViewModel mineViewModel;
    private String uid;
    private UserInfoBean userInfoBean;
    private UserHeaderView userHeadIv;
    private TextView genderTitleTv;
    private TextView oneBoxCoinsTv, tenBoxCoinsTv, userGoldTv, endTimeBoxTipTv, boxTipTv, blindBoxRechargeTv;
    private ConstraintLayout boxBtnCl;
    private List<UserGiftWallInfoBean.ListBean> userGiftWallList;
    private UserGiftWallTopInfoBean.MedalsInfoBean wallMedalBean;
    /**
     * currentTabPage holds a series id, not a page index; currentBoxId stays -1 until a page is
     * selected, and the single-box purchase returns early while it is -1.
     */
    private int currentTabPage = 0, currentBoxId = -1;
    /**
     * Pager index of the selected tab; onBoxDataChanged hides all blind-box UI while it is 0.
     */
    private int currentPage = 0;
    /**
     * Keeps the indicator binding and the page listener from being added again each time the
     * header is rebuilt.
     */
    private boolean pagerListenersBound = false;
    /**
     * Both are reset before each gift dialog and set by the send-success callback when the sent
     * gift is on the current wall page.
     */
    private boolean isExistPage = false;
    private int currentGiftIndex = 0;


    /**
     * Copies the list so later changes to the caller's list do not alter it; giftList must not be
     * null. The send-gift button shows only when the copy has items.
     */
    @Override
    public void getGiftListCallBack(List<UserGiftWallInfoBean.ListBean> giftList) {
        userGiftWallList = new ArrayList<>(giftList);
        giftWallOperationTv.setVisibility(userGiftWallList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds a new adapter on every call; the factory reads giftWallTabList lazily, so the page
     * count and each fragment's series come from the list as it is when the pager asks.
     */
    public void initFragment() {
        vpFragmentAdapter = new VpFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return giftWallTabList.size();
            }

            @Override
            public Fragment createView(int index) {
                // Each page fragment gets the wall owner's uid, the series id, the owner's profile
                // and the series bean at that index.
                return NewUserGiftWallFragment.newInstance(uid, giftWallTabList.get(index).getId(), userInfoBean, giftWallTabList.get(index));
            }
        });


        // Setting the adapter replaces the one from the previous header emission.
        vvp.setAdapter(vpFragmentAdapter);
    }

    @Override
    public void initParams() {
        super.initParams();
        // May be null or empty; onResume then skips the header fetch and the screen keeps its
        // initial state.
        uid = getIntent().getStringExtra("uid");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        // Scoped to this activity, so the header LiveData survives configuration changes with it.
        mineViewModel = new ViewModelProvider(this, new MineViewModel.Factory(getApplication())).get(MineViewModel.class);
        // Created before loadData registers its observer, because the navigator and pager
        // factories read this list.
        giftWallTabList = new ArrayList<>();
        setStatusBar(true, 0);
        scrollAppbar = (AppBarLayout) findViewById(R.id.scrollAppbar);
        titleRl = (RelativeLayout) findViewById(R.id.titleRl);
        backTv = (TextView) findViewById(R.id.backTv);
        titleTv = (TextView) findViewById(R.id.titleTv);
        hideGiftWallTv = (TextView) findViewById(R.id.hideGiftWallTv);
        userHeadIv = (UserHeaderView) findViewById(R.id.userHeadIv);
        userNameTv = (TextView) findViewById(R.id.userNameTv);
        ageGenderTv = (TextView) findViewById(R.id.ageGenderTv);
        usuallyGiftCl = (ConstraintLayout) findViewById(R.id.usuallyGiftCl);
        usuallyGiftNumberTv = (TextView) findViewById(R.id.usuallyGiftNumberTv);
        usuallyGiftTotalTv = (TextView) findViewById(R.id.usuallyGiftTotalTv);
        luxuryGiftCl = (ConstraintLayout) findViewById(R.id.luxuryGiftCl);
        luxuryGiftNumberTv = (TextView) findViewById(R.id.luxuryGiftNumberTv);
        luxuryGiftTotalTv = (TextView) findViewById(R.id.luxuryGiftTotalTv);
        giftMedalCl = (ConstraintLayout) findViewById(R.id.giftMedalCl);
        medalNumberTv = (TextView) findViewById(R.id.medalNumberTv);
        medalTotalTv = (TextView) findViewById(R.id.medalTotalTv);
        giftMedalNameTv = (TextView) findViewById(R.id.giftMedalNameTv);
        giftMedalIv = (ImageView) findViewById(R.id.giftMedalIv);
        proportionTv = (TextView) findViewById(R.id.proportionTv);
        magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        vvp = (VpViewPager) findViewById(R.id.vvp);
        topHideTitleCl = (ConstraintLayout) findViewById(R.id.topHideTitleCl);
        topHideBackTv = (TextView) findViewById(R.id.topHideBackTv);
        topHideGiftWallTv = (TextView) findViewById(R.id.topHideGiftWallTv);
        meteorIv = (ImageView) findViewById(R.id.meteorIv);
        hideGiftWallSizeLl = (LinearLayout) findViewById(R.id.hideGiftWallSizeLl);
        swipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        giftWallOperationTv = (TextView) findViewById(R.id.giftWallOperationTv);
        genderTitleTv = (TextView) findViewById(R.id.genderTitleTv);
        boxBtnCl = (ConstraintLayout) findViewById(R.id.boxBtnCl);
        oneBoxCoinsTv = (TextView) findViewById(R.id.oneBoxCoinsTv);
        tenBoxCoinsTv = (TextView) findViewById(R.id.tenBoxCoinsTv);
        userGoldTv = (TextView) findViewById(R.id.userGoldTv);
        blindBoxRechargeTv = (TextView) findViewById(R.id.blindBoxRechargeTv);
        endTimeBoxTipTv = (TextView) findViewById(R.id.endTimeBoxTipTv);
        boxTipTv = (TextView) findViewById(R.id.boxTipTv);

        // Created once and reused by every initTabView call; adjust mode off keeps tabs at their
        // own width in a scrolling row instead of splitting the width evenly.
        commonNavigator = new CommonNavigator(mContext);

        commonNavigator.setAdjustMode(false);

        GlideMediaUtil.loadIcon(mContext, R.drawable.gift_wall_meteor, meteorIv);

        backTv.setOnClickListener(this);
        topHideBackTv.setOnClickListener(this);
        scrollAppbar.addOnOffsetChangedListener(this);

        usuallyGiftNumberTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        luxuryGiftNumberTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        medalNumberTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));

        swipeRefreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh goes to the fragment attached at the pager's current item, with the
        // layout so the fragment can end the refresh and with the selected series id; if no
        // fragment is attached the listener does nothing.
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                NewUserGiftWallFragment fragment = (NewUserGiftWallFragment) vpFragmentAdapter.getAttachedFragment(vvp.getCurrentItem());
                if (fragment != null) {
                    fragment.refresh(swipeRefreshLayout, currentTabPage);
                }
            }
        });

        // Hidden until getGiftListCallBack reports a non-empty gift list.
        giftWallOperationTv.setVisibility(View.GONE);

        hideGiftWallTv.setText("我的图鉴");
        topHideGiftWallTv.setText("我的图鉴");
        giftWallOperationTv.setText("送礼物点亮");
        giftWallOperationTv.setOnClickListener(this);
        hideGiftWallTv.setOnClickListener(this);
        topHideGiftWallTv.setOnClickListener(this);
        giftMedalCl.setOnClickListener(this);
        oneBoxCoinsTv.setOnClickListener(this);
        tenBoxCoinsTv.setOnClickListener(this);
        blindBoxRechargeTv.setOnClickListener(this);
    }

    @Override
    public Object layout() {
        return R.layout.activity_gift_wall_home;
    }

    @Override
    public void loadData() {

        // Bound to this activity's lifecycle; null emissions are ignored. The user info in a
        // non-null header is used without a null check, so it must be present.
        mineViewModel.getUserGiftWallTopInfoObservable().observe(this, userGiftWallTopInfoBean -> {
            if (userGiftWallTopInfoBean == null) {
                return;
            }
            tabSeriesList = userGiftWallTopInfoBean.getSeriesList();
            wallMedalBean = userGiftWallTopInfoBean.getMedalsInfo();
            userInfoBean = userGiftWallTopInfoBean.getUserInfo();
            userHeadIv.with()
                    .setAvatar(userInfoBean.getAvatar())
                    .setUid(uid)
                    .setDecoration(userInfoBean.getAvatarDecoration())
                    .setShowDefaultDecoration(true)
                    .build();
            userNameTv.setText(userInfoBean.getNickname());
            ageGenderTv.setText(String.valueOf(userInfoBean.getAge()));

            // Gender 1 picks the male icon and background; any other value picks the female ones.
            ageGenderTv.setCompoundDrawablesWithIntrinsicBounds(userInfoBean.getGender() == 1 ? R.mipmap.icon_dynamic_male : R.mipmap.icon_dynamic_female,
                    0, 0, 0);
            ageGenderTv.setBackgroundResource(userInfoBean.getGender() == 1 ? R.drawable.shape_034dfe_r4 : R.drawable.shape_ff0e85_r4);

            usuallyGiftNumberTv.setText(String.valueOf(userGiftWallTopInfoBean.getOrdinary()));
            // Each total is shown after its count, e.g. ordinary 12 of 120 reads "12" beside
            // "/120".
            usuallyGiftTotalTv.setText(String.format("/%d", userGiftWallTopInfoBean.getOrdinaryTotal()));
            luxuryGiftNumberTv.setText(String.valueOf(userGiftWallTopInfoBean.getLuxury()));
            luxuryGiftTotalTv.setText(String.format("/%d", userGiftWallTopInfoBean.getLuxuryTotal()));
            medalNumberTv.setText(String.valueOf(userGiftWallTopInfoBean.getMedals()));
            medalTotalTv.setText(String.format("/%d", userGiftWallTopInfoBean.getMedalsTotal()));
            // The scale is shown with a percent sign, e.g. 35 becomes "35%".
            proportionTv.setText(String.valueOf(userGiftWallTopInfoBean.getScale()) + "%");

            if (userGiftWallTopInfoBean.getUserInfo().getGender() == 1) {
                genderTitleTv.setText("他已超过岛上");
            } else {
                genderTitleTv.setText("她已超过岛上");
            }

            // With an empty series list the previous tabs and currentTabPage stay as they were and
            // the pager is rebuilt from the old list.
            if (userGiftWallTopInfoBean.getSeriesList().size() > 0) {
                giftWallTabList.clear();
                // Resets the selected series id to the first series in the new header.
                currentTabPage = userGiftWallTopInfoBean.getSeriesList().get(0).getId();
                giftWallTabList.addAll(userGiftWallTopInfoBean.getSeriesList());
            }

            // The medal icon shows only when medal info exists and has a non-empty icon URL.
            if (userGiftWallTopInfoBean.getMedalsInfo() != null && !TextUtils.isEmpty(userGiftWallTopInfoBean.getMedalsInfo().getIcon())) {
                giftMedalIv.setVisibility(View.VISIBLE);
                GlideUtil.loadImage(mContext, userGiftWallTopInfoBean.getMedalsInfo().getIcon(),giftMedalIv);
            } else {
                giftMedalIv.setVisibility(View.GONE);
            }

            // The tabs and the adapter are rebuilt on every header emission. The header is fetched
            // again on each onResume, so returning to the screen recreates them; the pager
            // listeners are added only once.
            initTabView();
            // Adapter is built after the tabs, and both read giftWallTabList already refilled
            // above.
            initFragment();

        });


    }

    /**
     * Shows the blind-box bar, the ended-box tip or neither, records the choice on the current
     * series, and sets the current fragment's bottom margin to match. Page 0 hides both and
     * returns before any margin change; a null box is ignored. A box id above 0 with status 1
     * shows the bar with single and ten-draw prices and the user's points; any other status shows
     * the ended tip. A box id of 0 or below hides both.
     */
    @Override
    public void onBoxDataChanged(UserGiftWallInfoBean.BoxBean boxBean) {
        if (currentPage == 0) {
            boxBtnCl.setVisibility(View.GONE);
            endTimeBoxTipTv.setVisibility(View.GONE);
            return;
        }
        if (boxBean == null) {
            return;
        }

        if (boxBean.getId() > 0) {
            if (boxBean.getStatus() == 1) {
                // Guards against a page index past the header's series list; the flag stays true
                // on this series until a new header replaces tabSeriesList.
                if (tabSeriesList.size() > currentPage) {
                    if (tabSeriesList.get(currentPage) != null) {
                        tabSeriesList.get(currentPage).setShowBoxView(true);
                    }
                }
                boxBtnCl.setVisibility(View.VISIBLE);
                endTimeBoxTipTv.setVisibility(View.GONE);
                boxTipTv.setText("*注意：盲盒礼物将送给对方");
                // Prices and points go through ToolNumberFormatBigNum before the coin-unit text is
                // appended.
                oneBoxCoinsTv.setText(String.format("%s金币/次", ToolNumberFormatBigNum.getTenThousandOfANumber(boxBean.getUnit_price())));
                tenBoxCoinsTv.setText(String.format("%s金币/10次", ToolNumberFormatBigNum.getTenThousandOfANumber(boxBean.getTen_price())));
                userGoldTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(boxBean.getPoints()));
            } else {

                if (tabSeriesList.size() > currentPage) {
                    if (tabSeriesList.get(currentPage) != null) {
                        // Like showBoxView, this flag is only ever set here, never cleared.
                        tabSeriesList.get(currentPage).setShowBoxEndView(true);
                    }
                }
                boxBtnCl.setVisibility(View.GONE);
                endTimeBoxTipTv.setVisibility(View.VISIBLE);
            }

        } else {
            boxBtnCl.setVisibility(View.GONE);
            endTimeBoxTipTv.setVisibility(View.GONE);
        }
        // Leave room at the bottom of the list for the blind box bar or the ended tip
        Fragment fragment = vpFragmentAdapter.getAttachedFragment(currentPage);
        if (fragment != null && fragment instanceof NewUserGiftWallFragment && tabSeriesList.size() > currentPage) {
            if (tabSeriesList.get(currentPage).isShowBoxView()) {
                ((NewUserGiftWallFragment) fragment).updateViewMarginBottom(180);
            } else if (tabSeriesList.get(currentPage).isShowBoxEndView()) {
                ((NewUserGiftWallFragment) fragment).updateViewMarginBottom(80);
            } else {
                ((NewUserGiftWallFragment) fragment).updateViewMarginBottom(60);
            }
        }
    }

    /**
     * Gives the shared navigator a new adapter over giftWallTabList, attaches it to the indicator,
     * and on the first call only binds the indicator to the pager and adds the page listener.
     */
    public void initTabView() {
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return giftWallTabList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // A 25dp by 6dp rounded line; MODE_EXACTLY keeps that width instead of matching
                // the title's width.
                linePagerIndicator.setLineWidth(MiscUtils.dp2px(context, 25.0F));
                linePagerIndicator.setLineHeight(MiscUtils.dp2px(context, 6.0F));
                linePagerIndicator.setColors(Color.parseColor("#ff7011"));
                linePagerIndicator.setRoundRadius(5);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

                commonPagerTitleView.setContentView(R.layout.layout_gift_wall_tab);

                TextView textView = commonPagerTitleView.findViewById(R.id.tabTv);
                ImageView limitIv = commonPagerTitleView.findViewById(R.id.limitIv);
                textView.setText(giftWallTabList.get(index).getName());
                // Reads tabSeriesList at the same index as giftWallTabList, the two holding the
                // same series after a non-empty header. A box id above 0 shows the box icon before
                // the limit flag is checked; limitAt 1 shows the limit icon.
                if (tabSeriesList != null && tabSeriesList.size() > 0) {
                    if (tabSeriesList.get(index).getBoxId() > 0) {
                        limitIv.setVisibility(View.VISIBLE);
                        limitIv.setImageResource(R.mipmap.icon_gift_wall_box);
                    } else {
                        if (tabSeriesList.get(index).getLimitAt() == 1) {
                            limitIv.setVisibility(View.VISIBLE);
                            limitIv.setImageResource(R.mipmap.icon_gift_wall_limit);
                        } else {
                            limitIv.setVisibility(View.GONE);
                        }
                    }
                }

                // A tap logs the tab name to analytics and then moves the pager; the indicator
                // follows through the ViewPagerHelper binding.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Pair<String, String> pair = new Pair<>("tabname", giftWallTabList.get(index).getName());
                        MobAgentUtils.addAgent(mContext, "xqd_mine_profile_giftwall_season_tab", pair);
                        vvp.setCurrentItem(index);
                    }
                });

                // Only selection matters here: the title's selected state is toggled on select and
                // deselect.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onSelected(int i, int i1) {
                        textView.setSelected(true);
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        textView.setSelected(false);
                    }
                });

                return commonPagerTitleView;
            }
        };

        commonNavigator.setAdapter(commonNavigatorAdapter);

        magicIndicator.setNavigator(commonNavigator);

        // The indicator and pager live as long as the activity, so binding or listening twice
        // would deliver each page change twice.
        if (!pagerListenersBound) {
            pagerListenersBound = true;
            ViewPagerHelper.bind(magicIndicator, vvp);

            vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Records the selected series id, its box id and the page index for the
                    // refresh, box purchase and onBoxDataChanged paths.
                    currentTabPage = giftWallTabList.get(i).getId();
                    currentBoxId = giftWallTabList.get(i).getBoxId();
                    currentPage = i;

                    currentTabPage = giftWallTabList.get(i).getId();
                    currentBoxId = giftWallTabList.get(i).getBoxId();
                    currentPage = i;

                    // Asks the attached fragment for its tab's blind-box info; if the fragment is
                    // not attached yet nothing is requested here.
                    Fragment fragment = vpFragmentAdapter.getAttachedFragment(i);
                    if(fragment != null && fragment instanceof NewUserGiftWallFragment){
                        ((NewUserGiftWallFragment) fragment).getTabBlindBoxInfo();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTv:
            case R.id.topHideBackTv:
                onBackPressed();
                break;
            case R.id.hideGiftWallTv:
            case R.id.topHideGiftWallTv:
                MobAgentUtils.addAgent(mContext, "xqd_mine_otherprofile_giftwall_mine");
                // Opens the signed-in user's own gift wall, passing their uid from UserConfig
                // rather than the wall owner's.
                ARouter.getInstance().build("/app/NewMyUserGiftWallActivity")
                        .withString("uid", UserConfig.getInstance().getUid()).navigation(mContext);
                break;
            case R.id.giftWallOperationTv:
                // Does nothing until getGiftListCallBack has supplied a non-empty list.
                if (userGiftWallList == null || userGiftWallList.size() <= 0) {
                    return;
                }

                // Reset before each dialog so a match from an earlier send is not reused.
                isExistPage = false;
                currentGiftIndex = 0;

                new GiftManager.Builder().with(mContext).setUid(uid)
                        .setNickName(userInfoBean.getNickname())
                        .setOnSendGiftWallSuccessListener(new OnSendGiftMsgListener() {
                            @Override
                            public void onSendGiftWalletSuccess(Gift gift, int giftIndex) {
                                super.onSendGiftWalletSuccess(gift, giftIndex);
                                MobAgentUtils.addAgent(mContext, "xqd_mine_otherprofile_giftwall_gift");
                                // The gift id string must parse as an int; the first wall item
                                // with that id wins. E.g. a sent gift "37" matching the item at
                                // index 2 sets currentGiftIndex to 2, and the thank dialog's
                                // callback then refreshes item 2 in the current page's fragment.
                                for (int i = 0; i < userGiftWallList.size(); i++) {
                                    if (Integer.parseInt(gift.getId()) == userGiftWallList.get(i).getId()) {
                                        isExistPage = true;
                                        currentGiftIndex = i;
                                        break;
                                    }
                                }
                                if (isExistPage) {
                                    GiftWallDialogManage.getInstance().newSendGiftSuccessThankDialog(mContext, gift, userInfoBean, () -> {
                                        NewUserGiftWallFragment fragment = (NewUserGiftWallFragment) vpFragmentAdapter.getAttachedFragment(vvp.getCurrentItem());
                                        if (fragment != null) {
                                            fragment.refreshGiftStatus(currentGiftIndex);
                                        }

                                    });
                                } else {
                                    // A gift that is not on the current wall page gets the thank
                                    // dialog with no refresh callback.
                                    GiftWallDialogManage.getInstance().newSendGiftSuccessThankDialog(mContext, gift, userInfoBean);
                                }


                            }
                        }).setOnSendGiftWallMessageGiftSuccess(new OnSendGiftMsgListener() {
                            @Override
                            public void onSendGiftWallMessageGiftSuccess(MessageGift messageGift) {
                                super.onSendGiftWallMessageGiftSuccess(messageGift);

                            }
                        }).showGiftDialog();

                break;
            case R.id.giftMedalCl:
                // Only reacts once a header has supplied medal info; it logs a medal event tagged
                // with a type pair, then shows the medal dialog.
                if (wallMedalBean != null) {
                    Pair<String, String> pair = new Pair<>("type", "他人");
                    MobAgentUtils.addAgent(mContext, "xqd_mine_profile_giftwall_medal", pair);
                    GiftWallDialogManage.getInstance().showGiftWallMedalDialog(mContext, wallMedalBean);
                }
                break;
            case R.id.blindBoxRechargeTv:
                // A new recharge dialog is made on each tap, tagged with this page's name for the
                // recharge flow.
                BaseGoldRechargeDialog mDialog = new BaseGoldRechargeDialog();
                mDialog.setPagename("他人礼物墙-盲盒充值");
                mDialog.show(getSupportFragmentManager(), "dialog");
                break;

            case R.id.oneBoxCoinsTv:
                // Buys one box of the selected series for the wall owner; requires a selected box
                // and a loaded profile.
                if (currentBoxId == -1 || userInfoBean == null) {
                    return;
                }
                BlindBoxManager.Builder builder = new BlindBoxManager.Builder();
                builder.setContext(mContext).setToUserNickName(userInfoBean.getNickname())
                        .setToAvatar(userInfoBean.getAvatar())
                        .setToUserChatId(uid)
                        .setChatType(1)
                        .setGiftWallBuySource(false)
                        .giftWallBuyBoxFromYouSelf(currentBoxId, 1);

                break;

            case R.id.tenBoxCoinsTv:
                // Same purchase as the single box with a count of 10, aimed at the same user and
                // box id.
                BlindBoxManager.Builder builder1 = new BlindBoxManager.Builder();
                builder1.setContext(mContext).setToUserNickName(userInfoBean.getNickname())
                        .setToAvatar(userInfoBean.getAvatar())
                        .setToUserChatId(uid)
                        .setChatType(1)
                        .setGiftWallBuySource(false)
                        .giftWallBuyBoxFromYouSelf(currentBoxId, 10);

                break;
            default:
                break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // The hidden top bar's alpha is the collapsed fraction, |offset| / total scroll range:
        // e.g. -150 of 300 gives 0.5, fully collapsed gives 1, and an expanded bar at 0 is set
        // GONE.
        if (verticalOffset != scrollOffset) {
            scrollOffset = verticalOffset;
            topHideTitleCl.setVisibility(View.VISIBLE);
            topHideTitleCl.setAlpha(Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange());
            if (topHideTitleCl.getAlpha() == 0) {
                topHideTitleCl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the header, and with it the tabs and pager, after
        // returning to this screen; uid must be a numeric string.
        if (!TextUtils.isEmpty(uid)) {
            mineViewModel.fetchGiftWallHeader(mContext, Integer.parseInt(uid));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Page enter and leave events are logged in onStart and onStop with the base activity's
        // pageId.
        MobAgentUtils.addPageAgent(mContext, "xqd_page_mine_otherprofile_giftwall", pageId);
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_mine_otherprofile_giftwall", pageId);
    }
}
