/*
 * Runs the treasure hunt screen: a collapsing app bar header with rules, an auto-rotating win log
 * pager, a horizontal list of owned gifts and a two-column synthesis grid, above a two-tab pager
 * of sale lists. onResume asks TreasureViewModel for home data, and the observer set up in
 * loadData fills the adapters and caches the owned gifts, first blind box and rule URL in fields
 * that the click handlers and the broadcast receiver read later. Sell and mix success broadcasts
 * adjust cached gift counts or reload everything. A Handler loop advances the win log every five
 * seconds until onDestroy removes it, and the anonymous switch state is mirrored in SpManager
 * under TREASURE_HIDE_USER.
 */
package com.eltaria.tim.treasure;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Route;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.utils.MyPagerHelper;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.TreasureHomeBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.datasource.TreasureViewModel;
import com.eltaria.tim.R;
import com.eltaria.util.DisplayUtil;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

@Route(path = "/tim/TreasureHuntActivity")
public class TreasureHuntActivity extends BaseActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Delay in milliseconds between automatic win log page advances: 5 * 1000 = 5000 ms.
     */
    private static final long TIME = 5 * 1000;

    /**
     * Drives the win log rotation; its pending callbacks are cleared on each new log list and in
     * onDestroy.
     */
    private final Handler handler = new Handler();

    /**
     * Win log page index; the page callback sets it on manual swipes so rotation continues from
     * the shown page, and the runnable increments it.
     */
    private int currentIndex = 0;

    private ViewPager2 winLogViewPage;

    private ImageView topRuleIv, topMyBoxIv, topSynthesisIv, topBazaarIv, toRuleIv, toTopIv, anonymousSwitcherIv;

    private TextView toRuleTv, sellTreasureTv;

    private ConstraintLayout ruleTopCl, myBoxCl, synthesisCl, appBarHeaderCl;

    private AppBarLayout scrollAppbar;

    private WebView ruleWebView;

    private RecyclerView myBoxRv, blindBoxRv;

    private VpViewPager vvp;

    private MagicIndicator magicIndicator;

    private VpStateFragmentAdapter vpFragmentAdapter;

    private TreasureBoxAdapter treasureBoxAdapter;

    private TreasureSynthesisAdapter treasureSynthesisAdapter;

    private List<Fragment> fragmentList;

    private TreasureViewModel viewModel;

    private TreasureHuntWinLogAdapter treasureHuntWinLogAdapter;

    private List<String> titlesList;

    /**
     * Stays null until home data arrives with a non-empty blind box list; while null, tapping the
     * plus tile does nothing.
     */
    private TreasureHomeBean.BindBoxBean globalBindBoxBean; //盲盒礼物体

    /**
     * Rule page URL; when empty, the rule icon and text clicks are ignored.
     */
    private String activityRule = "";

    /**
     * Cached owned gifts from the latest non-empty home data; the sell receiver lowers counts in
     * place and the sell button filters it.
     */
    private List<TreasureHomeBean.GiftsBean> myGiftTreasure; //我的宝箱里面的礼物

    @Override
    public void initParams() {
        super.initParams();
        // Registered for the sell success and mix success actions only; any other action falls
        // through untouched.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                /*卖出的宝物进行数量更新*/
                String action = intent.getAction();
                if (XActions.equals(mContext, ".treasure.sell.success.update", action)) {
                    String giftId = intent.getStringExtra("giftId");
                    String number = intent.getStringExtra("number");
                    // Nothing is updated when no gifts are cached or either extra is empty;
                    // non-numeric extras make Integer.parseInt throw NumberFormatException.
                    if (myGiftTreasure != null && myGiftTreasure.size() > 0) {
                        if (!TextUtils.isEmpty(giftId) && !TextUtils.isEmpty(number)) {
                            for (int i = 0; i < myGiftTreasure.size(); i++) {
                                // Only the first gift whose id matches is changed; the break stops
                                // the scan there.
                                if (Integer.parseInt(giftId) == myGiftTreasure.get(i).getId()) {
                                    // Subtracts the sold amount and floors at zero, e.g. 5 owned
                                    // and 3 sold leaves 2, while 5 owned and 7 sold gives 0.
                                    int n = myGiftTreasure.get(i).getNumber() - Integer.parseInt(number);
                                    if (n <= 0) {
                                        myGiftTreasure.get(i).setNumber(0);
                                    } else {
                                        myGiftTreasure.get(i).setNumber(myGiftTreasure.get(i).getNumber() - Integer.parseInt(number));
                                    }
                                    // Rebinds only row i, so the rest of the horizontal list keeps
                                    // its scroll position.
                                    treasureBoxAdapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                            // Sent whenever both extras are present, even if no cached gift
                            // matched the id.
                            BroadcastManager.newBuilder(TUIKit.getAppContext(), ".treasure.open.hide.user.update")
                                    .sendBroadCast();
                        }
                    }
                } else if (XActions.equals(mContext, ".treasure.mix.success", action)) {
                    // A mix changes several counts at once, so the whole home data is reloaded and
                    // the loadData observer repaints every section.
                    viewModel.getTreasureHomeData(mContext);
                }
            }
        }, ".treasure.sell.success.update", ".treasure.mix.success");
    }

    /**
     * Needs vvp, magicIndicator, vpFragmentAdapter and titlesList already set; initViews assigns
     * all four before calling it, and adjust mode spreads the tabs evenly across the width.
     */
    public void initTabMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titlesList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The pill fills the tab height minus a 1dp border above and below, e.g.
                // scaledDensity 3 gives 120 px, minus 2 × 3 px = 114 px tall with a 57 px radius,
                // so its ends are fully round.
                float navigatorHeight = 40 * mContext.getResources().getDisplayMetrics().scaledDensity;
                float borderWidth = UIUtil.dip2px(context, 1.0);
                float lineHeight = navigatorHeight - 2 * borderWidth;
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setYOffset(borderWidth);
                indicator.setColors(Color.parseColor("#ff7011"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(titlesList.get(index));
                clipPagerTitleView.setTextColor(Color.parseColor("#4D4D4D"));
                clipPagerTitleView.setClipColor(Color.WHITE);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the page and pushes the selection to the indicator directly, so the
                        // pill jumps at once instead of waiting for scroll callbacks.
                        vvp.setCurrentItem(index);
                        magicIndicator.onPageSelected(index);
                        magicIndicator.onPageScrolled(index, 0f, 0);
                    }
                });
                return clipPagerTitleView;
            }
        });
        // The adapter is attached before ViewPagerHelper.bind so the helper sees a populated
        // pager.
        vvp.setAdapter(vpFragmentAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, vvp);
    }

    @Override
    public void initViews(View mContentView) {
        getTitleBarHelper().setTitle("寻宝闲趣岛");
        // Scoped to this activity through the factory, so LiveData observers registered in
        // loadData survive configuration changes with the same view model.
        viewModel = new ViewModelProvider(this, new TreasureViewModel.Factory(getApplication())).get(TreasureViewModel.class);
        fragmentList = new ArrayList<>();
        titlesList = new ArrayList<>();
        winLogViewPage = findViewById(R.id.winLogViewPage);
        topRuleIv = findViewById(R.id.topRuleIv);
        topMyBoxIv = findViewById(R.id.topMyBoxIv);
        topSynthesisIv = findViewById(R.id.topSynthesisIv);
        topBazaarIv = findViewById(R.id.topBazaarIv);
        ruleWebView = findViewById(R.id.ruleWebView);
        toRuleIv = findViewById(R.id.toRuleIv);
        toRuleTv = findViewById(R.id.toRuleTv);
        myBoxRv = findViewById(R.id.myBoxRv);
        sellTreasureTv = findViewById(R.id.sellTreasureTv);
        blindBoxRv = findViewById(R.id.blindBoxRv);
        magicIndicator = findViewById(R.id.magicIndicator);
        vvp = findViewById(R.id.vvp);
        scrollAppbar = findViewById(R.id.scrollAppbar);
        appBarHeaderCl = findViewById(R.id.appBarHeaderCl);
        ruleTopCl = findViewById(R.id.ruleTopCl);
        myBoxCl = findViewById(R.id.myBoxCl);
        synthesisCl = findViewById(R.id.synthesisCl);
        toTopIv = findViewById(R.id.toTopIv);
        anonymousSwitcherIv = findViewById(R.id.anonymousSwitcherIv);
        anonymousSwitcherIv.setOnClickListener(this);
        scrollAppbar.addOnOffsetChangedListener(this);
        treasureHuntWinLogAdapter = new TreasureHuntWinLogAdapter(mContext);
        // Keeps currentIndex equal to the shown page so a user swipe is not undone by the next
        // automatic advance.
        winLogViewPage.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentIndex = position;
            }
        });

        treasureBoxAdapter = new TreasureBoxAdapter(mContext);
        myBoxRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        myBoxRv.setAdapter(treasureBoxAdapter);
        // Adds 8dp of left and bottom spacing to each owned gift item.
        myBoxRv.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dip2px(mContext, 8)));

        treasureSynthesisAdapter = new TreasureSynthesisAdapter(mContext);
        blindBoxRv.setLayoutManager(new GridLayoutManager(mContext, 2));
        blindBoxRv.setAdapter(treasureSynthesisAdapter);


        treasureSynthesisAdapter.setCallback(new TreasureSynthesisAdapter.TreasureSynthesisInterface() {
            @Override
            public void TreasureSynthesisCallBack(TreasureHomeBean.MixConfigGiftBean mixConfigGiftBean) {
                // A null item means the plus tile: it opens the blind box dialog only once
                // globalBindBoxBean is loaded, and any other item opens the synthesis dialog for
                // that recipe.
                if (mixConfigGiftBean == null) { //null为加号礼物体
                    if (globalBindBoxBean != null) {
                        MobAgentUtils.addAgent(mContext, "xqd_treasurenative_blindbox");
                        TreasureHuntDialogManage.getInstance().showTreasureBlindBoxDialog(mContext, globalBindBoxBean);
                    }
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_treasurenative_synthesis");
                    TreasureHuntDialogManage.getInstance().showTreasureSynthesisDialog(mContext, mixConfigGiftBean);
                }
            }
        });

        topRuleIv.setOnClickListener(this);
        topMyBoxIv.setOnClickListener(this);
        topSynthesisIv.setOnClickListener(this);
        topBazaarIv.setOnClickListener(this);
        toRuleIv.setOnClickListener(this);
        toRuleTv.setOnClickListener(this);
        toTopIv.setOnClickListener(this);
        sellTreasureTv.setOnClickListener(this);
        // Fragments and titles are added in matching order, so tab index i shows fragmentList
        // position i.
        fragmentList.add(TreasureStockFragment.newInstance(0));
        fragmentList.add(TreasureMySellFragment.newInstance());
        titlesList.add("在售全部宝物");
        titlesList.add("我出售的宝物");
        // The factory hands back the prebuilt fragments instead of creating new instances per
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
        initTabMagicIndicator();
    }

    @Override
    public Object layout() {
        return R.layout.activity_treasure_hunt_home;
    }

    @Override
    public void loadData() {
        viewModel.getTreasureHomeDataObservable().observe(this, new Observer<TreasureHomeBean>() {
            @Override
            public void onChanged(TreasureHomeBean bean) {
                // A null emission leaves every section as it was.
                if (bean == null) return;
                // Stores the server's hide flag so the switch state read later in loadData
                // reflects it.
                SpManager.getUserInstance().putInt("TREASURE_HIDE_USER",bean.getIs_hide());
                if (!TextUtils.isEmpty(bean.getRuleHtml())) {
                    ruleWebView.setBackgroundColor(Color.TRANSPARENT); //透明背景
                    // Rule HTML is loaded inline with a null base URL over a transparent
                    // background so the header shows through.
                    ruleWebView.loadDataWithBaseURL(null, bean.getRuleHtml(), "text/html", "utf-8", null);
                }
                activityRule = bean.getRuleUrl();
                // Rotation is restarted only when logs exist; removing the callback first keeps
                // repeated emissions, one per onResume, from stacking several loops.
                if (bean.getLogs().size() > 0) {
                    treasureHuntWinLogAdapter.setDataList(bean.getLogs());
                    winLogViewPage.setAdapter(treasureHuntWinLogAdapter);
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, TIME);
                }
                // An empty gift list keeps the previous cache and display instead of clearing
                // them.
                if (bean.getGifts().size() > 0) {
                    myGiftTreasure = bean.getGifts();
                    treasureBoxAdapter.setDataList(bean.getGifts());
                }
                if (bean.getBindBox() != null) {
                    List<TreasureHomeBean.BindBoxBean> bindBoxBeans = bean.getBindBox();
                    if (bindBoxBeans.size() > 0) {
                        // Only the first blind box is used; later entries are ignored.
                        globalBindBoxBean = bindBoxBeans.get(0);
                    }
                }
                // The plus tile is appended to the bean's own list, so it is always the last cell,
                // e.g. 3 recipes give 4 cells in two rows.
                if (bean.getMixConfigGift().size() > 0) {
                    TreasureHomeBean.MixConfigGiftBean mixConfigGiftBean = new TreasureHomeBean.MixConfigGiftBean();
                    mixConfigGiftBean.setOpenBlindBox(true);
                    bean.getMixConfigGift().add(mixConfigGiftBean); // 添加一个加号礼物体
                    treasureSynthesisAdapter.setDataList(bean.getMixConfigGift());
                }
            }
        });
        // Restores the switch from the stored flag, where 1 means selected and the default 0 means
        // off.
        if (anonymousSwitcherIv !=null){
            int isSwitcher = SpManager.getUserInstance().getInt("TREASURE_HIDE_USER",0);
            anonymousSwitcherIv.setSelected(isSwitcher == 1);
        }
        viewModel.getHideUserObservable()
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String code) {
                        // A non-empty code means the change went through; only then is the switch
                        // flipped and saved, so a failed request leaves it unchanged.
                        if (!TextUtils.isEmpty(code)) {
                            BroadcastManager.newBuilder(mContext,".treasure.open.hide.user.update")
                                    .sendBroadCast();

                            anonymousSwitcherIv.setSelected(!anonymousSwitcherIv.isSelected());
                            SpManager.getUserInstance().putInt("TREASURE_HIDE_USER",anonymousSwitcherIv.isSelected() ? 1 : 0);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the anonymous switch is checked separately below.
        if (v.getId() == R.id.sellTreasureTv) {
            MobAgentUtils.addAgent(mContext, "xqd_treasurenative_sellmytreasure");
            if (myGiftTreasure != null && myGiftTreasure.size() > 0) {
                // Only gifts with a count above zero are offered for sale; with nothing cached the
                // dialog gets an empty list.
                List<TreasureHomeBean.GiftsBean> syntheticTreasure = new ArrayList<>(); //我可以出售的礼物数组
                for (int i = 0; i < myGiftTreasure.size(); i++) {
                    if (myGiftTreasure.get(i).getNumber() > 0) {
                        syntheticTreasure.add(myGiftTreasure.get(i));
                    }
                }
                TreasureHuntDialogManage.getInstance().chooseTreasureListDialog(mContext, syntheticTreasure);
            }else {
                TreasureHuntDialogManage.getInstance().chooseTreasureListDialog(mContext, new ArrayList<>());
            }
        } else if (v.getId() == R.id.toRuleIv || v.getId() == R.id.toRuleTv) {
            if (!TextUtils.isEmpty(activityRule)) {
                MobAgentUtils.addAgent(mContext, "xqd_treasurenative_rule");
                ActivityConTroller.toPage(mContext, activityRule);
            }
        } else if (v.getId() == R.id.topRuleIv) {
            MobAgentUtils.addAgent(mContext, "xqd_treasurenative_nav_rule");
            // The 20 px margin leaves the section slightly below the top of the screen.
            scrollToView(ruleTopCl.getTop() - 20);
        } else if (v.getId() == R.id.topMyBoxIv) {
            MobAgentUtils.addAgent(mContext, "xqd_treasurenative_nav_mychest");
            scrollToView(myBoxCl.getTop() - 20);
        } else if (v.getId() == R.id.topSynthesisIv) {
            MobAgentUtils.addAgent(mContext, "xqd_treasurenative_nav_synthesis");
            scrollToView(synthesisCl.getTop() - 20);
        } else if (v.getId() == R.id.topBazaarIv) { //其实这个是移动位置且滑动到顶部,收缩appbar
            MobAgentUtils.addAgent(mContext, "xqd_treasurenative_nav_market");
            // Scrolling by the full header height collapses the app bar so the sale tabs sit at
            // the top.
            scrollToView(appBarHeaderCl.getHeight());
            toTopIv.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.toTopIv) {
            scrollAppbar.setExpanded(true, true);
            MobAgentUtils.addAgent(mContext, "xqd_treasurenative_backtotop");
        }
        if (v.getId() == R.id.anonymousSwitcherIv){
            // Requests the opposite of the current state, e.g. selected sends 0; the switch itself
            // flips only when the hide user observer receives a code.
            viewModel.hideUserName(mContext,!anonymousSwitcherIv.isSelected() ? 1 : 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Shows back-to-top once the bar has scrolled past the rule section, e.g. rule top 600 and
        // offset -650 gives 650 ≥ 600, so it is visible.
        if (ruleTopCl != null && Math.abs(verticalOffset) >= ruleTopCl.getTop()) {
            toTopIv.setVisibility(View.VISIBLE);
        } else {
            toTopIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.getTreasureHomeData(mContext);
    }

    @Override
    public void onStart() {
        super.onStart();
        MobAgentUtils.addAgent(mContext, "xqd_treasurenative_exposure");
    }

    /**
     * Spacing for the owned gift list; it reads treasureBoxAdapter to find where the list starts.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            //每个格子都设一个左边和底部的间距
            outRect.left = space;
            outRect.bottom = space;
            //位置为数据条数的倍数时，把左边距设为0
            if (treasureBoxAdapter.getDataList().size() > 0 && parent.getChildLayoutPosition(view) % treasureBoxAdapter.getDataList().size() == 0) {
                outRect.left = 0;
            }
        }
    }

    /**
     * Removes the last "<p>" and then the last "</p>", e.g. "<p>a</p><p>b</p>" becomes
     * "<p>a</p>b"; it returns an empty string when no "<p>" is found or no "</p>" remains.
     */
    public String replaceHtmlStr(String htmlStr) {
        String inputStr = "";
        String inputStr1 = "";
        String result = "";
        if (htmlStr.lastIndexOf("<p>") != -1) {
            inputStr = htmlStr.substring(0, htmlStr.lastIndexOf("<p>"));
            inputStr1 = inputStr + htmlStr.substring(htmlStr.lastIndexOf("<p>") + 3);
        }
        if (inputStr1.lastIndexOf("</p>") != -1) {
            inputStr = inputStr1.substring(0, inputStr1.lastIndexOf("</p>"));
            result = inputStr + inputStr1.substring(inputStr1.lastIndexOf("</p>") + 4);
        }
        return result;
    }


    //把appbar滚动到指定位置，并根据位置显示或隐藏回到顶部按钮
    public void scrollToView(int verticalOffset) {
        // The offset is set directly on the app bar behavior only when it is an
        // AppBarLayout.Behavior; the target is the header's negated y position minus the requested
        // distance.
        final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) scrollAppbar.getLayoutParams();
        final CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(-(int) appBarHeaderCl.getY() - verticalOffset);
        }
        // Back-to-top is shown when the target reaches the owned gift section; callers may still
        // override it afterwards, as the market click does.
        if (myBoxCl != null && verticalOffset >= myBoxCl.getTop()) {
            toTopIv.setVisibility(View.VISIBLE);
        } else {
            toTopIv.setVisibility(View.GONE);
        }
    }

    /**
     * Advances one page with a 1000 ms animation only while the pager is idle, so it never
     * interrupts a drag; it always reposts itself, so it keeps running until its callbacks are
     * removed.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (treasureHuntWinLogAdapter != null && winLogViewPage != null && winLogViewPage.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) {
                currentIndex++;
                MyPagerHelper.setCurrentItem(winLogViewPage, currentIndex, 1000);
            }
            handler.postDelayed(this, TIME);
        }
    };

}
