/*
 * Shows one user's gift wall: a header of collection stats, a pager with one
 * NewUserGiftWallFragment per gift series under MagicIndicator tabs, and a blind-box purchase bar.
 * onResume asks MineViewModel for the header using the uid intent extra, and the observer set up
 * in loadData fills the header, replaces giftWallTabList, picks a default page and rebuilds the
 * adapter and tabs. A page-change listener keeps currentTabPage, currentBoxId and currentPage in
 * step with the selected tab, and the click, refresh and box callbacks all read those fields. The
 * GiftWallListInterface callbacks cache the page's gift list and switch the purchase bar and page
 * bottom margin on or off. After a blind-box purchase, cached gifts with zero received are marked
 * received, the list is pushed back to the current page and an unlock dialog appears.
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.qcloud.tim.uikit.component.BlindBoxManager;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.BlindBoxGiftBean;
import com.eltaria.bean.BlindGiftBean;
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
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.utlis.GiftWallDialogManage;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 我的礼物墙
 */
@Route(path = "/app/NewMyUserGiftWallActivity")
public class NewMyUserGiftWallActivity extends BaseActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener,GiftWallListInterface {
    /**
     * View references bound by id in initViews; each stays null until initViews has run.
     */
    private AppBarLayout scrollAppbar;
    private RelativeLayout titleRl;
    private TextView backTv;
    private TextView titleTv;
    private TextView hideGiftWallTv;
    private UserHeaderView userHeadIv;
    private TextView userNameTv;
    private TextView ageGenderTv;
    private ConstraintLayout usuallyGiftCl;
    private TextView usuallyGiftNumberTv;
    private TextView usuallyGiftTotalTv;
    private ConstraintLayout luxuryGiftCl;
    private TextView luxuryGiftNumberTv;
    private TextView luxuryGiftTotalTv;
    private ConstraintLayout giftMedalCl;
    private TextView medalNumberTv;
    private TextView medalTotalTv;
    private TextView giftMedalNameTv;
    private ImageView giftMedalIv;
    private TextView proportionTv;
    private MagicIndicator magicIndicator;
    private VpViewPager vvp;
    private ConstraintLayout topHideTitleCl;
    private TextView topHideBackTv;
    private TextView topHideGiftWallTv;
    private ImageView meteorIv;
    private LinearLayout hideGiftWallSizeLl;
    private SmartRefreshLayout swipeRefreshLayout;
    private TextView giftWallOperationTv;
    private TextView giftPrivacyTipTv;
    private TextView genderTitleTv;
    private ConstraintLayout boxBtnCl;
    private TextView oneBoxCoinsTv;
    private TextView tenBoxCoinsTv;
    private TextView userGoldTv;
    private TextView blindBoxRechargeTv;
    private TextView endTimeBoxTipTv;
    private TextView fortuneSignNumberTv;
    private TextView fortuneSignTotalTv;
    private TextView boxTipTv;

    /**
     * Built in initViews through MineViewModel.Factory; loadData observes its top-info observable
     * and onResume starts the fetch that feeds it.
     */
    private MineViewModel mineViewModel;
    /**
     * tab 系列列表
     */
    private List<UserGiftWallTopInfoBean.SeriesListBean> giftWallTabList;
    /**
     * 我的礼物列表数据
     */
    private List<UserGiftWallInfoBean.ListBean> userGiftWallList;
    /**
     * Read from the "uid" intent extra in initParams and may be null. It is passed to every page
     * and compared with the logged-in uid to decide whether purchase buttons show. onResume parses
     * it with Integer.parseInt, so a non-numeric value throws there.
     */
    private String uid;
    /**
     * Set from each header reply and handed to every page created afterwards; null until the first
     * reply arrives.
     */
    private UserInfoBean userInfoBean;
    private CommonNavigator commonNavigator;
    /**
     * vp适配器
     */
    private VpFragmentAdapter vpFragmentAdapter;
    // 滚动高度
    private int scrollOffset = 4444;
    // 当前tab id
    private int currentTabPage = 0;
    /**
     * Box id of the selected series, set in the page-change listener; the one-box click returns
     * early while it is still -1.
     */
    private int currentBoxId = -1;
    /**
     * Pager index of the selected tab, not the series id held in currentTabPage; used to index
     * tabSeriesList and to fetch the attached page fragment.
     */
    private int currentPage = 0;
    /**
     * Index of the first series whose boxId is above 0, chosen in loadData; onPageScrolled sets it
     * to -1 after it has forced the first selection.
     */
    private int defaultVpIndex = 0;
    /**
     * initTabView runs on every header reply, and this flag makes sure ViewPagerHelper.bind and
     * the page-change listener are added only once instead of stacking one more listener per
     * reply.
     */
    private boolean pagerListenersBound = false;
    /**
     * tab列表
     */
    private List<UserGiftWallTopInfoBean.SeriesListBean> tabSeriesList;
    /**
     * 勋章类的,如果有,不为null
     */
    private UserGiftWallTopInfoBean.MedalsInfoBean wallMedalBean;

    /**
     * fragment 创建
     */
    public void initFragment() {
        // 设置vp的适配器
        vpFragmentAdapter = new VpFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            /**
             * vp创建子View的数量
             */
            @Override
            public int totalCount() {
                // Read live from giftWallTabList, so the page count follows the list that loadData
                // clears and refills before calling initFragment.
                return giftWallTabList.size();
            }
            /**
             * 创建子View
             */
            @Override
            public Fragment createView(int position) {

                // Each page receives the uid, the series id, the header user info and the series
                // bean at the same position.
                return NewUserGiftWallFragment.newInstance(uid, giftWallTabList.get(position).getId(), userInfoBean,giftWallTabList.get(position));
            }

        });
        // Setting a fresh adapter on every header reply replaces the previous one; listeners added
        // to the pager stay in place.
        vvp.setAdapter(vpFragmentAdapter);
    }

    /**
     * 初始化参数
     */
    @Override
    public void initParams() {
        super.initParams();
        // A missing extra leaves uid null, and onResume then skips the fetch because
        // TextUtils.isEmpty treats null as empty.
        uid = getIntent().getStringExtra("uid");
    }

    /**
     * 初始化tab
     */
    public void initTabView() {
        // tab 的适配器
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Same source as the page count, so each pager page has exactly one tab.
                return giftWallTabList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The bar is 25dp wide and 6dp tall. MODE_EXACTLY draws it at that fixed width
                // instead of stretching it to the title's width.
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setLineWidth(MiscUtils.dp2px(context, 25));
                linePagerIndicator.setLineHeight(MiscUtils.dp2px(context, 6));
                linePagerIndicator.setColors(Color.parseColor("#ff7011"));
                linePagerIndicator.setRoundRadius(5);//线段两端变成圆角
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.layout_gift_wall_tab);
                final TextView tabTv = commonPagerTitleView.findViewById(R.id.tabTv);
                final ImageView limitIv = commonPagerTitleView.findViewById(R.id.limitIv);
                tabTv.setText(giftWallTabList.get(index).getName());
                // Titles come from giftWallTabList and badges from tabSeriesList, both filled from
                // the same reply's series list, so their indexes match. The size check covers a
                // reply with an empty series list: tabSeriesList is then empty while
                // giftWallTabList still holds the older entries, and the badge keeps its layout
                // default. The box badge wins over the limit badge, so a series with boxId 7 and
                // limitAt 1 shows the box icon.
                if(tabSeriesList!=null&&tabSeriesList.size()>0){
                    if (tabSeriesList.get(index).getBoxId()>0){
                        limitIv.setVisibility(View.VISIBLE);
                        limitIv.setImageResource(R.mipmap.icon_gift_wall_box);
                    }else if (tabSeriesList.get(index).getLimitAt()==1){
                        limitIv.setVisibility(View.VISIBLE);
                        limitIv.setImageResource(R.mipmap.icon_gift_wall_limit);
                    }else {
                        limitIv.setVisibility(View.GONE);
                    }
                }
                tabTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs the tab name before switching pages; the indicator follows through
                        // the ViewPagerHelper binding.
                        MobAgentUtils.addAgent(mContext,"xqd_mine_profile_giftwall_season_tab", Pair.create("tabname",giftWallTabList.get(index).getName()));
                        vvp.setCurrentItem(index);

                    }
                });
                // Only the selected flag of the title text changes; onLeave and onEnter are empty,
                // so nothing animates while a swipe is in progress.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        tabTv.setSelected(true);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tabTv.setSelected(false);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });

                return commonPagerTitleView;

            }
        });
        // 设置tab
        magicIndicator.setNavigator(commonNavigator);
        // 默认显示的页
        vvp.setCurrentItem(defaultVpIndex);
        // Called directly because, on the first run, the helper binding below is made only after
        // setCurrentItem, so the indicator would not otherwise learn which page is the default.
        magicIndicator.onPageSelected(defaultVpIndex);
        if (!pagerListenersBound) {
            pagerListenersBound = true;
            // Forwards pager scroll and selection events to the indicator so the line and title
            // state track swipes.
            ViewPagerHelper.bind(magicIndicator, vvp);
            vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int position2) {
                    // setCurrentItem may report no selection, for example when the default page is
                    // already the current item, so the first scroll callback at the default
                    // position runs this listener's own onPageSelected by hand. With
                    // defaultVpIndex 2, the first onPageScrolled at position 2 sets the tab id,
                    // box id and page index, then the -1 stops it from happening again.
                    if (defaultVpIndex==position){
                        onPageSelected(position);
                        defaultVpIndex=-1;
                    }
                }

                @Override
                public void onPageSelected(int i) {
                    // tab切换回调修改礼物的tab id
                    currentTabPage = giftWallTabList.get(i).getId();
                    currentBoxId = giftWallTabList.get(i).getBoxId();
                    currentPage = i;
                    // Asks the page for its box info again on each selection; the null check skips
                    // positions that have no attached fragment.
                    Fragment fragment = vpFragmentAdapter.getAttachedFragment(i);
                    if (fragment != null && fragment instanceof NewUserGiftWallFragment) {//刷新当前子页面的数据
                        ((NewUserGiftWallFragment) fragment).getTabBlindBoxInfo();
                    }

                }
            });
        }
        // Runs once, 1000 ms later, against whichever page is current at that moment. The bottom
        // margin follows the flags that onBoxDataChanged stores: 180 when the box view shows, 80
        // for the box-ended tip, otherwise 60. If no fragment is attached by then, nothing changes
        // here.
        vvp.postDelayed(new Runnable() {
            @Override
            public void run() {
                int currentItem = vvp.getCurrentItem();
                Fragment fragment = vpFragmentAdapter.getAttachedFragment(currentItem);
                if (fragment != null && fragment instanceof NewUserGiftWallFragment && currentItem < tabSeriesList.size()) {
                    if (tabSeriesList.get(currentItem).isShowBoxView()) {
                        ((NewUserGiftWallFragment) fragment).updateViewMarginBottom(180);
                    } else if (tabSeriesList.get(currentItem).isShowBoxEndView()) {
                        ((NewUserGiftWallFragment) fragment).updateViewMarginBottom(80);
                    } else {
                        ((NewUserGiftWallFragment) fragment).updateViewMarginBottom(60);
                    }
                }
            }
        }, 1000);
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        // Passing the activity as owner scopes the ViewModel to this activity, so it outlives
        // configuration changes.
        mineViewModel = new ViewModelProvider(this, new MineViewModel.Factory(getApplication())).get(MineViewModel.class);
        // Both lists are created up front so the adapter count, the tab count and the
        // purchase-result check never see null before the first reply or callback.
        giftWallTabList = new ArrayList<>();
        userGiftWallList = new ArrayList<>();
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
        giftPrivacyTipTv = (TextView) findViewById(R.id.giftPrivacyTipTv);
        genderTitleTv = (TextView) findViewById(R.id.genderTitleTv);
        boxBtnCl = (ConstraintLayout) findViewById(R.id.boxBtnCl);
        oneBoxCoinsTv = (TextView) findViewById(R.id.oneBoxCoinsTv);
        tenBoxCoinsTv = (TextView) findViewById(R.id.tenBoxCoinsTv);
        userGoldTv = (TextView) findViewById(R.id.userGoldTv);
        blindBoxRechargeTv = (TextView) findViewById(R.id.blindBoxRechargeTv);
        endTimeBoxTipTv = (TextView) findViewById(R.id.endTimeBoxTipTv);
        fortuneSignNumberTv = (TextView) findViewById(R.id.fortuneSignNumberTv);
        fortuneSignTotalTv = (TextView) findViewById(R.id.fortuneSignTotalTv);
        boxTipTv = (TextView) findViewById(R.id.boxTipTv);
        // Created once and reused; initTabView installs a new adapter on it for every header
        // reply.
        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(false);//设置摆放tab样式为阔度自适应
        GlideMediaUtil.loadIcon(mContext, R.drawable.gift_wall_meteor, meteorIv);
        backTv.setOnClickListener(this);
        topHideBackTv.setOnClickListener(this);
        scrollAppbar.addOnOffsetChangedListener(this);
        // Only pull-to-refresh is used, and it reloads the current page.
        swipeRefreshLayout.setEnableLoadMore(false);
        oneBoxCoinsTv.setOnClickListener(this);
        tenBoxCoinsTv.setOnClickListener(this);
        blindBoxRechargeTv.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh is delegated to the current page together with the selected series id.
                // The cast relies on initFragment only ever creating NewUserGiftWallFragment
                // pages.
                NewUserGiftWallFragment fragment = (NewUserGiftWallFragment) vpFragmentAdapter.getAttachedFragment(vvp.getCurrentItem());
                if (fragment != null) {
                    fragment.refresh(swipeRefreshLayout, currentTabPage);
                }
            }
        });

        hideGiftWallTv.setVisibility(View.GONE);
        topHideGiftWallTv.setVisibility(View.GONE);
        giftWallOperationTv.setOnClickListener(this);
        hideGiftWallTv.setOnClickListener(this);
        giftMedalCl.setOnClickListener(this);

    }

    @Override
    public Object layout() {

        return R.layout.activity_gift_wall_home;
    }

    @Override
    public void loadData() {

        // onResume fetches on every resume, so this block can run many times; each run resets the
        // header, the tab list, the adapter and the tabs. Null replies are ignored.
        mineViewModel.getUserGiftWallTopInfoObservable().observe(this, respBeans -> {
            if (respBeans == null) return;
            tabSeriesList=respBeans.getSeriesList();
            wallMedalBean = respBeans.getMedalsInfo();
            userInfoBean = respBeans.getUserInfo();
            userHeadIv.with().setAvatar(userInfoBean.getAvatar()).setUid(uid).setDecoration(userInfoBean.getAvatarDecoration()).setShowDefaultDecoration(true).build();
            userNameTv.setText(userInfoBean.getNickname());
            ageGenderTv.setText(String.valueOf(userInfoBean.getAge()));
            // Gender 1 gets the male icon and its background; any other value, including 0, gets
            // the female ones.
            ageGenderTv.setCompoundDrawablesWithIntrinsicBounds(userInfoBean.getGender() == 1 ? R.mipmap.icon_dynamic_male : R.mipmap.icon_dynamic_female, 0, 0, 0);
            ageGenderTv.setBackgroundResource(userInfoBean.getGender() == 1 ? R.drawable.shape_034dfe_r4 : R.drawable.shape_ff0e85_r4);
            usuallyGiftNumberTv.setText(String.valueOf(respBeans.getOrdinary()));
            // Each total is written as "/N" next to its own count, for example "35" and "/120" for
            // 35 of 120 ordinary gifts.
            usuallyGiftTotalTv.setText(String.format("/%d", respBeans.getOrdinaryTotal()));
            luxuryGiftNumberTv.setText(String.valueOf(respBeans.getLuxury()));
            luxuryGiftTotalTv.setText(String.format("/%d", respBeans.getLuxuryTotal()));
            medalNumberTv.setText(String.valueOf(respBeans.getMedals()));
            medalTotalTv.setText(String.format("/%d", respBeans.getMedalsTotal()));
            // The scale value is shown with a percent sign, for example 87 becomes "87%".
            proportionTv.setText(respBeans.getScale() + "%");
            genderTitleTv.setText("超过岛上");
            fortuneSignNumberTv.setText(String.valueOf(respBeans.getLuck()));
            fortuneSignTotalTv.setText(String.format("/%d", respBeans.getLuckTotal()));


            // Tabs are replaced only when the reply has series; currentTabPage is reset to the
            // first series id until a page selection overwrites it.
            if (!respBeans.getSeriesList().isEmpty()) {
                giftWallTabList.clear();
                currentTabPage = respBeans.getSeriesList().get(0).getId();
                giftWallTabList.addAll(respBeans.getSeriesList());
                int size = respBeans.getSeriesList().size();
                // Picks the first series with a box as the default page: box ids [0, 0, 5, 9] give
                // defaultVpIndex 2. If no series has a box, the previous value is kept.
                for (int i = 0; i < size; i++) {
                    if (respBeans.getSeriesList().get(i).getBoxId()>0){
                        defaultVpIndex = i;
                        break;
                    }
                }
            }
            // The medal icon shows only when medal info exists and its icon URL is non-empty.
            if (respBeans.getMedalsInfo() != null && !TextUtils.isEmpty(respBeans.getMedalsInfo().getIcon())) {
                giftMedalIv.setVisibility(View.VISIBLE);
                GlideUtil.loadImage(mContext, respBeans.getMedalsInfo().getIcon(), giftMedalIv);
            } else {
                giftMedalIv.setVisibility(View.GONE);
            }
            // Adapter and tabs are rebuilt on every header reply; the pager listeners are added
            // only once.
            initFragment();
            initTabView();
        });

    }

    @Override
    public void onBoxDataChanged(UserGiftWallInfoBean.BoxBean boxBean) {
        // The first pager page never shows the purchase bar or the box-ended tip, whatever boxBean
        // holds.
        if (currentPage == 0) {
            boxBtnCl.setVisibility(View.GONE);
            endTimeBoxTipTv.setVisibility(View.GONE);
            return;
        }
        // A null bean leaves the bar as it was and skips the margin update below.
        if (boxBean == null) {
            return;
        }
        if (boxBean.getId() > 0) {
            // Status 1 marks the series for the box view, and any other status with an id above 0
            // marks it for the end tip. The code here only ever sets these flags to true, and the
            // delayed margin step in initTabView reads them later.
            if (boxBean.getStatus() == 1) {
                if (tabSeriesList.size()>currentPage&&tabSeriesList.get(currentPage)!=null){
                    tabSeriesList.get(currentPage).setShowBoxView(true);
                }

                // Purchase buttons appear only on the logged-in user's own wall; on another user's
                // wall the bar stays hidden even though the box-view flag is set.
                if (!TextUtils.equals(uid, UserConfig.getInstance().getUid())) {
                    boxBtnCl.setVisibility(View.GONE);
                } else {
                    boxBtnCl.setVisibility(View.VISIBLE);
                }
                endTimeBoxTipTv.setVisibility(View.GONE);
                boxTipTv.setText("*注意：盲盒礼物将送给自己");
                // Prices and balance go through getTenThousandOfANumber before being placed in the
                // "coins per try" labels.
                oneBoxCoinsTv.setText(String.format("%s金币/次", ToolNumberFormatBigNum.getTenThousandOfANumber(boxBean.getUnit_price())));
                tenBoxCoinsTv.setText(String.format("%s金币/10次", ToolNumberFormatBigNum.getTenThousandOfANumber(boxBean.getTen_price())));
                userGoldTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(boxBean.getPoints()));
            } else {
                if (tabSeriesList.size()>currentPage&&tabSeriesList.get(currentPage)!=null){
                    tabSeriesList.get(currentPage).setShowBoxEndView(true);
                }
                boxBtnCl.setVisibility(View.GONE);
                endTimeBoxTipTv.setVisibility(View.VISIBLE);
            }
        } else {
            boxBtnCl.setVisibility(View.GONE);
            endTimeBoxTipTv.setVisibility(View.GONE);
        }
        // Applies the same margin mapping as initTabView (180, 80 or 60), this time for the page
        // at currentPage.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTv:
            case R.id.topHideBackTv:
                onBackPressed();
                break;
            case R.id.oneBoxCoinsTv:
                // Ignored until a page selection has set a box id.
                if (currentBoxId == -1) {
                    return;
                }
                // Sends the selected series name as the box name; it stays empty if currentPage is
                // outside tabSeriesList.
                String blindBoxName1="";
                if (tabSeriesList.size()>currentPage&&tabSeriesList.get(currentPage)!=null){
                    blindBoxName1=tabSeriesList.get(currentPage).getName();
                }
                // Buys one try of currentBoxId for the logged-in user, using their own nickname
                // and avatar, with uid as the chat target; the listener below handles the gifts
                // drawn.
                new BlindBoxManager.Builder()
                        .setContext(mContext)
                        .setToUserNickName(UserConfig.getInstance().getNickName())
                        .setToAvatar(UserConfig.getInstance().getAvatar())
                        .setToUserChatId(uid)
                        .setGiftWallBuySource(true)
                        .setGiftWallBlindBoxName(blindBoxName1)
                        .setOnGiftWallBlindBoxResultListener(new BlindBoxManager.OnGiftWallBlindBoxResultListener() {
                            @Override
                            public void onGiftWallBlindBoxResult(BlindGiftBean blindGiftBean) {
                                List<Gift> reList=new ArrayList<>();
                                // With no cached gift list there is nothing to mark as unlocked,
                                // so the result is dropped and no dialog shows.
                                if (userGiftWallList.isEmpty()) {
                                    return;
                                }
                                if (blindGiftBean.getList().isEmpty()) {
                                    return;
                                }
                                // Maps each drawn gid to a Gift; when the same gid appears more
                                // than once, the last entry is kept.
                                Map<Integer, Gift> giftListMap = new HashMap<>();
                                for (BlindBoxGiftBean blindBoxGiftBean : blindGiftBean.getList()) {
                                    Gift gift = new Gift();
                                    gift.setId(String.valueOf(blindBoxGiftBean.getGid()));
                                    gift.setIcon(blindBoxGiftBean.getIcon());
                                    gift.setName(blindBoxGiftBean.getName());
                                    giftListMap.put(blindBoxGiftBean.getGid(),gift);
                                }
                                //遍历之前的数据,如果收集数据是0的变为1
                                for (UserGiftWallInfoBean.ListBean bean : userGiftWallList) {
                                    // Only gifts not yet received count as new. If the wall holds
                                    // ids 3 (0 received), 4 (2) and 5 (0) and the box yields 4 and
                                    // 5, only 5 moves to 1 and gets the refresh tag, so reList
                                    // holds just gift 5.
                                    if (bean.getReceive_number()==0){
                                        Gift gift = giftListMap.get(bean.getId());
                                        if (gift!=null){
                                            reList.add(gift);
                                            bean.setReceive_number(bean.getReceive_number()+1);
                                            bean.setRefreshTag(true);
                                        }
                                    }
                                }
                                // Pushes the whole changed list to the current page so it can
                                // redraw the tagged entries.
                                Fragment fragment = vpFragmentAdapter.getAttachedFragment(currentPage);
                                if (fragment != null) {
                                    ((NewUserGiftWallFragment) fragment).updateUnLockGiftList(userGiftWallList);
                                }
                                // The unlock dialog appears only when at least one gift was newly
                                // received.
                                if (!reList.isEmpty()) { //展示弹框
                                    GiftWallDialogManage.getInstance().showUnlockNewGiftsDialog(mContext, reList);
                                }
                            }
                        })
                        .giftWallBuyBoxFromYouSelf(currentBoxId, 1);
                break;
            case R.id.tenBoxCoinsTv:
                // Same flow as the one-try branch, but it buys 10 tries of currentBoxId and
                // handles the result in the same way.
                String blindBoxName2="";
                if (tabSeriesList.size()>currentPage&&tabSeriesList.get(currentPage)!=null){
                    blindBoxName2=tabSeriesList.get(currentPage).getName();
                }
                new BlindBoxManager.Builder()
                        .setContext(mContext)
                        .setToUserNickName(UserConfig.getInstance().getNickName())
                        .setToAvatar(UserConfig.getInstance().getAvatar())
                        .setToUserChatId(uid)
                        .setGiftWallBuySource(true)
                        .setGiftWallBlindBoxName(blindBoxName2)
                        .setOnGiftWallBlindBoxResultListener(new BlindBoxManager.OnGiftWallBlindBoxResultListener() {
                            @Override
                            public void onGiftWallBlindBoxResult(BlindGiftBean blindGiftBean) {
                                List<Gift> reList=new ArrayList<>();
                                if (userGiftWallList.isEmpty()) {
                                    return;
                                }
                                if (blindGiftBean.getList().isEmpty()) {
                                    return;
                                }
                                Map<Integer, Gift> giftListMap = new HashMap<>();
                                for (BlindBoxGiftBean blindBoxGiftBean : blindGiftBean.getList()) {
                                    Gift gift = new Gift();
                                    gift.setId(String.valueOf(blindBoxGiftBean.getGid()));
                                    gift.setIcon(blindBoxGiftBean.getIcon());
                                    gift.setName(blindBoxGiftBean.getName());
                                    giftListMap.put(blindBoxGiftBean.getGid(),gift);
                                }
                                //遍历之前的数据,如果收集数据是0的变为1
                                for (UserGiftWallInfoBean.ListBean bean : userGiftWallList) {
                                    if (bean.getReceive_number()==0){
                                        Gift gift = giftListMap.get(bean.getId());
                                        if (gift!=null){
                                            reList.add(gift);
                                            bean.setReceive_number(bean.getReceive_number()+1);
                                            bean.setRefreshTag(true);
                                        }
                                    }
                                }
                                Fragment fragment = vpFragmentAdapter.getAttachedFragment(currentPage);
                                if (fragment != null) {
                                    ((NewUserGiftWallFragment) fragment).updateUnLockGiftList(userGiftWallList);
                                }
                                if (!reList.isEmpty()) { //展示弹框
                                    GiftWallDialogManage.getInstance().showUnlockNewGiftsDialog(mContext, reList);

                                }
                            }
                        })
                        .giftWallBuyBoxFromYouSelf(currentBoxId, 10);
                break;
            case R.id.blindBoxRechargeTv:
                BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
                // The page name tags where this recharge was opened from.
                baseGoldRechargeDialog.setPagename("自己礼物墙-盲盒充值");
                baseGoldRechargeDialog.show(getSupportFragmentManager(), "dialog");
                break;
            case R.id.giftWallOperationTv:
                MobAgentUtils.addAgent(mContext,"xqd_mine_profile_giftwall_tochat");
                // Logs the event and opens the main activity with jumpTab set to 3.
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab",3).navigation(mContext);
                break;
            case R.id.hideGiftWallTv:
            case R.id.topHideGiftWallTv:
                MobAgentUtils.addAgent(mContext,"xqd_mine_profile_giftwall_hideset");
                // Logs the event and opens the gift-wall privacy settings screen.
                ARouter.getInstance().build("/app/GiftWallPrivacySetActivity").navigation(mContext);
                break;
            case R.id.giftMedalCl:
                // The medal dialog opens only if the latest header reply carried medal info.
                if (wallMedalBean != null) {
                    MobAgentUtils.addAgent(mContext,"xqd_mine_profile_giftwall_medal", Pair.create("type","自己"));
                    GiftWallDialogManage.getInstance().showGiftWallMedalDialog(mContext, wallMedalBean);
                }
                break;
        }
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Offset callbacks repeat during scrolling, so work is done only when the offset differs
        // from the last one seen.
        if (i != scrollOffset) {
            scrollOffset = i;
            topHideTitleCl.setVisibility(View.VISIBLE);
            // Alpha is the collapsed share of the app bar: an offset of -150 with a range of 300
            // gives 0.5, and full collapse gives 1. When fully expanded the alpha is 0 and the bar
            // is set to GONE.
            topHideTitleCl.setAlpha(Math.abs(i) * 1.0f / appBarLayout.getTotalScrollRange());
            if (topHideTitleCl.getAlpha() == 0f) {
                topHideTitleCl.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void getGiftListCallBack(List<UserGiftWallInfoBean.ListBean> giftWallList) {
        // Copies the list into a new ArrayList, but the bean objects are shared with the list
        // passed in. The purchase handlers' receive-count changes therefore show up in the
        // caller's beans too.
        userGiftWallList=new ArrayList<>(giftWallList);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(uid)) {
            // Fetches the header on every resume, so coming back from the recharge, privacy or
            // chat screens reloads the header and pager.
            mineViewModel.fetchGiftWallHeader(mContext, Integer.parseInt(uid));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The enter event here pairs with the leave event logged in onStop, both tagged with the
        // same pageId.
        MobAgentUtils.addPageAgent(mContext,"xqd_page_mine_profile_giftwall",pageId);
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_mine_profile_giftwall",pageId);
    }
}
