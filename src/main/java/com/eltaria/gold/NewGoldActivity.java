/*
 * Shows the user's gold balance, withdrawable money and five horizontal rows of items, and sends
 * each tap to the matching screen. initParams reads two intent flags. initViews binds the views,
 * adapters and the GoldViewModel observers. loadData then starts the home request, whose result
 * fills the balance, the money texts and every adapter. Gift taps store an id in mGiftId and
 * request gift scenes, and the scenes observer opens the gift list with that id, so the id must be
 * set before the request. onResume shows or hides the wallet area from a stored flag that the join
 * button sets. After a payment, the recharge dialog either leaves the page or refreshes the
 * balance through updateGold.
 */
package com.eltaria.gold;

import android.annotation.SuppressLint;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.GiftScenesBean;
import com.eltaria.bean.ScenesBean;
import com.eltaria.common.widget.GoldBannerView;
import com.eltaria.gold.adapter.NewGoldAdapter;
import com.eltaria.gold.bean.NewGoldBean;
import com.eltaria.gold.datasource.GoldViewModel;
import com.eltaria.gold.dialog.ObtainPropertyTypeDialog;
import com.eltaria.net.NetContants;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.RecyclerViewSpacesItemDecoration;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.UserPointsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 金币页-新
 */
@Route(path = "/app/NewGoldActivity")
public class NewGoldActivity extends BaseActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    private TextView backTv, goldQuantityTv, goldHistoryTv, withdrawQuantityTv, wholeGoldGiftTv, wholeGoldMerchandiseTv,
            wholeHeadMerchandiseTv,wholeBubbleMerchandiseTv,wholeHomeDressMerchandiseTv, backTv02, ruleTv02, withdrawAmountGuideTv, joinWalletTv, withdrawTextTv;
    private ConstraintLayout problemCl;
    private ImageView goWithdrawIv, obtainDressIv, earnGoldIv, rechargeIv, obtainDressTipIv;
    private GoldViewModel goldViewModel;
    private RecyclerView goldGiftRv, goldMerchandiseRv,goldHeadRv,goldBubbleRv,goldHomeDressRv;
    private NewGoldAdapter giftGoldAdapter, goodGoldAdapter,avatarDecorationGoldAdapter,messageDecorationGoldAdapter,profileDecorationGoldAdapter;
    private FrameLayout titleBarFl02;
    private AppBarLayout scrollAppbar;
    /**
     * Last vertical offset seen by onOffsetChanged. A callback only does work when its offset
     * differs from this value, so repeated reports of the same offset change nothing.
     */
    private int scrollOffset = 4444;//滑动距离
    /**
     * Latest non-null home data. It stays null until the first response arrives and is handed as
     * is to the obtain dialog in onClick.
     */
    private NewGoldBean mNewGoldBean;
    /**
     * Guide panel that replaces the withdraw views until the user taps the join button; onResume
     * picks which one is shown.
     */
    private LinearLayout walletGuideCl;
    /**
     * Red-dot view whose visibility follows the new-decoration flag of each home response.
     */
    private View newDressTipView;
    private GoldBannerView goldBannerView;


    /**
     * 礼物场景List
     */
    private List<ScenesBean> giftTitleList;
    /**
     * 跳至充值页面时是否需要显示“金币不足”的文案
     */
    private boolean isGoldInsufficient;
    /**
     * 为true时, 充值完成后直接返回, 否则刷新金币数量
     */
    private  boolean completeThenFinish;

    /**
     * Gift id passed to the gift list once scenes arrive. A gift item tap sets it, and the
     * whole-gift title resets it to 0. The observer reads it when the response comes, not at tap
     * time.
     */
    private int mGiftId = 0;//礼物id

    @Override
    public void initParams() {
        super.initParams();
        // An absent extra defaults to true, so the recharge dialog shows the insufficient-gold
        // wording unless the caller passes false.
        isGoldInsufficient = getIntent().getBooleanExtra("isGoldInsufficient", true);
        // An absent extra defaults to false, so after a successful payment the balance is
        // refreshed and the page stays open.
        completeThenFinish = getIntent().getBooleanExtra("CompleteThenFinish", false);
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        // The ViewModel is scoped to this activity and built through its factory with the
        // Application, so its LiveData outlives configuration changes of this screen.
        goldViewModel = new ViewModelProvider(this, new GoldViewModel.Factory(getApplication())).get(GoldViewModel.class);

        //通用-初始化
        backTv = findViewById(R.id.backTv);
        problemCl = findViewById(R.id.problemCl);
        goldQuantityTv = findViewById(R.id.goldQuantityTv);
        goldHistoryTv = findViewById(R.id.goldHistoryTv);
        withdrawQuantityTv = findViewById(R.id.withdrawQuantityTv);
        goWithdrawIv = findViewById(R.id.goWithdrawIv);
        wholeGoldGiftTv = findViewById(R.id.wholeGoldGiftTv);
        goldGiftRv = findViewById(R.id.goldGiftRv);
        wholeGoldMerchandiseTv = findViewById(R.id.wholeGoldMerchandiseTv);
        goldMerchandiseRv = findViewById(R.id.goldMerchandiseRv);
        wholeHeadMerchandiseTv = findViewById(R.id.wholeHeadMerchandiseTv);
        goldHeadRv = findViewById(R.id.goldHeadRv);
        wholeBubbleMerchandiseTv = findViewById(R.id.wholeBubbleMerchandiseTv);
        goldBubbleRv = findViewById(R.id.goldBubbleRv);
        wholeHomeDressMerchandiseTv = findViewById(R.id.wholeHomeDressMerchandiseTv);
        goldHomeDressRv = findViewById(R.id.goldHomeDressRv);
        titleBarFl02 = findViewById(R.id.titleBarFl02);
        backTv02 = findViewById(R.id.backTv02);
        ruleTv02 = findViewById(R.id.ruleTv02);
        scrollAppbar = findViewById(R.id.scrollAppbar);
        goldBannerView = findViewById(R.id.goldBannerView);
        // Registered here so the second title bar's alpha follows the collapsing app bar from the
        // first scroll on.
        scrollAppbar.addOnOffsetChangedListener(this);
        obtainDressIv = findViewById(R.id.obtainDressIv);
        earnGoldIv = findViewById(R.id.earnGoldIv);
        rechargeIv = findViewById(R.id.rechargeIv);
        obtainDressTipIv = findViewById(R.id.obtainDressTipIv);
        newDressTipView = findViewById(R.id.newDressTipView);
        obtainDressIv.setOnClickListener(this);
        earnGoldIv.setOnClickListener(this);
        rechargeIv.setOnClickListener(this);
        walletGuideCl = findViewById(R.id.walletGuideCl);
        //只拦截点击, 不做处理
        walletGuideCl.setOnClickListener((v)->{

        });
        withdrawAmountGuideTv = findViewById(R.id.withdrawAmountGuideTv);
        joinWalletTv = findViewById(R.id.joinWalletTv);
        withdrawTextTv = findViewById(R.id.withdrawTextTv);
        joinWalletTv.setOnClickListener(this);

        //设置recycleView间隔
        stringIntegerHashMap.put("right_decoration",16);
        // The spacing map was filled with the "right_decoration" entry just above. Its field
        // initializer has already run at construction, although it is declared at the end of the
        // class. The same map instance is passed to all five item decorations.
        goldGiftRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        goldMerchandiseRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        goldHeadRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        goldBubbleRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        goldHomeDressRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        goldGiftRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap,mContext));
        goldMerchandiseRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap,mContext));
        goldHeadRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap,mContext));
        goldBubbleRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap,mContext));
        goldHomeDressRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap,mContext));
        // Five separate instances of one adapter type, one per row. Each gets its own click
        // interface further down, which decides the event name and target screen.
        giftGoldAdapter = new NewGoldAdapter(mContext);
        goodGoldAdapter = new NewGoldAdapter(mContext);
        avatarDecorationGoldAdapter = new NewGoldAdapter(mContext);
        messageDecorationGoldAdapter = new NewGoldAdapter(mContext);
        profileDecorationGoldAdapter = new NewGoldAdapter(mContext);
        goldGiftRv.setAdapter(giftGoldAdapter);
        goldMerchandiseRv.setAdapter(goodGoldAdapter);
        goldHeadRv.setAdapter(avatarDecorationGoldAdapter);
        goldBubbleRv.setAdapter(messageDecorationGoldAdapter);
        goldHomeDressRv.setAdapter(profileDecorationGoldAdapter);
        backTv02.setOnClickListener(this);
        backTv.setOnClickListener(this);
        ruleTv02.setOnClickListener(this);
        problemCl.setOnClickListener(this);
        goldHistoryTv.setOnClickListener(this);
        goWithdrawIv.setOnClickListener(this);
        wholeGoldGiftTv.setOnClickListener(this);
        wholeGoldMerchandiseTv.setOnClickListener(this);
        wholeHeadMerchandiseTv.setOnClickListener(this);
        wholeBubbleMerchandiseTv.setOnClickListener(this);
        wholeHomeDressMerchandiseTv.setOnClickListener(this);

        giftTitleList = new ArrayList<>();

        // Null emissions are skipped, so the texts and rows keep their previous values. Each
        // non-null result replaces the data of all five adapters at once.
        goldViewModel.getNewGoldData().observe(this, new Observer<NewGoldBean>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onChanged(NewGoldBean newGoldBean) {
                if (newGoldBean != null) {
                    mNewGoldBean = newGoldBean;
                    goldQuantityTv.setText(String.valueOf(newGoldBean.getPoints()));
                    // The same converted money goes into both the withdraw amount and the guide
                    // text, so the figure matches whichever of the two onResume shows.
                    withdrawQuantityTv.setText("¥ "+ToolsUtils.changeF2Y(newGoldBean.getMoney()));
                    withdrawAmountGuideTv.setText("¥ "+ToolsUtils.changeF2Y(newGoldBean.getMoney()));
                    //各种装饰数据
                    giftGoldAdapter.setDataList(newGoldBean.getGifts());
                    goodGoldAdapter.setDataList(newGoldBean.getGoods());
                    avatarDecorationGoldAdapter.setDataList(newGoldBean.getAvatarDecoration());
                    messageDecorationGoldAdapter.setDataList(newGoldBean.getMessageDecoration());
                    profileDecorationGoldAdapter.setDataList(newGoldBean.getProfileDecoration());

                    // Only the value 1 shows the dot; any other value, including 0, hides it.
                    if(newGoldBean.getIsNewDecoration()==1){
                        newDressTipView.setVisibility(View.VISIBLE);
                    }else{
                        newDressTipView.setVisibility(View.GONE);
                    }
                }
            }
        });

        //礼物场景数据
        goldViewModel.getGiftScenes().observe(this, new Observer<GiftScenesBean>() {
            @Override
            public void onChanged(GiftScenesBean giftScenesBean) {
                if (giftScenesBean != null) {
                    // The list is rebuilt on every emission, so scenes from an earlier tap do not
                    // pile up.
                    giftTitleList = new ArrayList<>();
                    // An empty scene list means no navigation at all, so a gift tap with no scenes
                    // appears to do nothing.
                    if (giftScenesBean.getList().size() > 0) {
                        // Only title and id are copied into fresh ScenesBean objects, which are
                        // then sent as parcelables.
                        for (int i = 0; i < giftScenesBean.getList().size(); i++) {
                            ScenesBean bean = new ScenesBean();
                            bean.setTitle(giftScenesBean.getList().get(i).getTitle());
                            bean.setId(giftScenesBean.getList().get(i).getId());
                            giftTitleList.add(bean);
                        }
                        // The cast holds because giftTitleList was just created as an ArrayList.
                        // mGiftId is read now, when the response arrives, so a later tap before
                        // the response changes which gift is passed.
                        ARouter.getInstance().build("/app/GoldGiftActivity").withParcelableArrayList("giftScenesList", (ArrayList<ScenesBean>) giftTitleList).withInt("giftId",mGiftId).navigation(mContext);
                    }
                }
            }
        });
         //没有点击过获取装扮按钮时显示提示
        if(!SpManager.getUserInstance().getBoolean(SpContants.OPEN_NEW_FIRST_GOLD)){
            // The tip stays until obtainDressIv is tapped, which stores the flag so this check
            // fails on later launches.
            obtainDressTipIv.setVisibility(View.VISIBLE);
        }
        //设置礼物点击事件
        giftGoldAdapter.setGiftClickInterface(new NewGoldAdapter.giftClickInterface() {
            @Override
            public void giftClick(int giftId,int mPosition) {
                mGiftId = giftId;
                // Ids of zero or below are logged as the "all" event with the position tag. Other
                // ids are logged with the item name, looked up by position in the adapter data.
                if(giftId<=0){
                    MobAgentUtils.addAgent(mContext,"xqd_coins_gift_all",new Pair<>("position","详情最后"));
                }else{
                    // The cast relies on this adapter holding the list from getGifts(). The other
                    // rows cast to their own bean types in the same way.
                    NewGoldBean.GiftsBean bean = (NewGoldBean.GiftsBean) giftGoldAdapter.getDataList().get(mPosition);
                    MobAgentUtils.addAgent(mContext,"xqd_coins_gift_click",new Pair<>("name",bean.getName()));
                }
                // No navigation happens here. The gift list opens from the gift-scenes observer
                // once this request returns and has at least one scene.
                goldViewModel.getGiftScenes(mContext);
            }
        });
        //设置商品点击事件
        goodGoldAdapter.setGiftClickInterface(new NewGoldAdapter.giftClickInterface() {
            @Override
            public void giftClick( int giftId,int mPosition) {
                // Both branches open the web page. Ids of zero or below get the category page. A
                // positive id gets the detail page; for example, id 57 builds
                // "shopDetail?id=57&app=1&version=" followed by the app version.
                if(giftId<=0){
                    MobAgentUtils.addAgent(mContext,"xqd_coins_coinmarket_all",new Pair<>("position","详情最后"));
                    ARouter.getInstance().build("/app/WebActivity")
                            .withString("Web",
                                    NetContants.getH5URL() + "/album/pages/shop/gatecory")
                            .navigation(mContext);
                }else{
                    NewGoldBean.GoodsBean bean = (NewGoldBean.GoodsBean) goodGoldAdapter.getDataList().get(mPosition);
                    MobAgentUtils.addAgent(mContext,"xqd_coins_coinmarket_click",new Pair<>("name",bean.getName()));
                    ARouter.getInstance().build("/app/WebActivity")
                            .withString("Web",
                                    NetContants.getH5URL() + "/album/pages/shop/shopDetail?" +
                                            "id=" + giftId + "&app=1&version=" + APPConfigs.getInstance().getAppVersion())
                            .navigation(mContext);
                }

            }
        });

        //设置头像框点击事件-跳转至个性装扮
        avatarDecorationGoldAdapter.setGiftClickInterface(new NewGoldAdapter.giftClickInterface() {
            @Override
            public void giftClick(int giftId,int mPosition) {
                if(giftId<=0){
                    MobAgentUtils.addAgent(mContext,"xqd_coins_headframe_all",new Pair<>("position","详情最后"));
                }else{
                    NewGoldBean.AvatarDecorationBean bean = (NewGoldBean.AvatarDecorationBean) avatarDecorationGoldAdapter.getDataList().get(mPosition);
                    MobAgentUtils.addAgent(mContext,"xqd_coins_headframe_click",new Pair<>("name",bean.getName()));
                }
                // Both branches open the personality page on tab 1 with checkedState true. The
                // title tap in onClick opens the same tab without that extra.
                ARouter.getInstance().build("/app/PersonalityDressActivity").withInt("jumpTab",1).withBoolean("checkedState",true).navigation(mContext);

            }
        });
        //聊天装扮跳转至个性装扮
        messageDecorationGoldAdapter.setGiftClickInterface(new NewGoldAdapter.giftClickInterface() {
            @Override
            public void giftClick(int giftId,int mPosition) {
                if(giftId<=0){
                    MobAgentUtils.addAgent(mContext,"xqd_coins_chatbubble_all",new Pair<>("position","详情最后"));
                }else{
                    NewGoldBean.MessageDecorationBean bean = (NewGoldBean.MessageDecorationBean) messageDecorationGoldAdapter.getDataList().get(mPosition);
                    MobAgentUtils.addAgent(mContext,"xqd_coins_headframe_click",new Pair<>("name",bean.getName()));
                }
                // Same pattern as the avatar row, but on tab 2.
                ARouter.getInstance().build("/app/PersonalityDressActivity").withInt("jumpTab",2).withBoolean("checkedState",true).navigation(mContext);
            }
        });
        //个人卡片跳转至个性装扮
        profileDecorationGoldAdapter.setGiftClickInterface(new NewGoldAdapter.giftClickInterface() {
            @Override
            public void giftClick(int giftId,int mPosition) {
                if(giftId<=0){
                    MobAgentUtils.addAgent(mContext,"xqd_coins_zoneshow_all",new Pair<>("position","详情最后"));
                }else{
                    NewGoldBean.ProfileDecorationBean bean = (NewGoldBean.ProfileDecorationBean) profileDecorationGoldAdapter.getDataList().get(mPosition);
                    MobAgentUtils.addAgent(mContext,"xqd_coins_headframe_click",new Pair<>("name",bean.getName()));
                }
                // Same pattern, on tab 3.
                ARouter.getInstance().build("/app/PersonalityDressActivity").withInt("jumpTab",3).withBoolean("checkedState",true).navigation(mContext);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_new_gold;
    }

    @Override
    public void loadData() {
        // The banner is set up first; the home request below only fills the gold texts and rows.
        goldBannerView.init();
        // The result arrives through the getNewGoldData observer registered in initViews, not as a
        // return value.
        goldViewModel.getNewGoldHome(mContext);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Each case logs its event, if any, before acting.
        switch (v.getId()) {
            case R.id.backTv:
            case R.id.backTv02:
                // Both back buttons, the one in the page and the one in the fading title bar,
                // behave like the system back key.
                onBackPressed();
                break;

            case R.id.ruleTv02:
            case R.id.problemCl:
                MobAgentUtils.addAgent(mContext, 3, "xqd_coins_rule");
                // The rule button and the problem panel share one event and open the same question
                // page.
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/question");
                break;
            case R.id.goldHistoryTv:
                MobAgentUtils.addAgent(mContext, 3, "xqd_coins_record");
                // Passes the balance text as shown. Before the first response this is whatever the
                // layout holds, and after updateGold it is the refreshed value.
                ARouter.getInstance().build("/app/GoldRecordActivity").withString("gold", goldQuantityTv.getText().toString()).navigation(mContext);
                break;
                //金币等级
            case R.id.earnGoldIv:
                ARouter.getInstance().build("/app/GradeActivity").navigation(mContext);
                break;
            //立即加入钱包
            case R.id.joinWalletTv:
                // Reveals the withdraw views and stores FIRST_OPEN_GOLD, so onResume keeps them
                // visible on later visits instead of the guide.
                withdrawTextTv.setVisibility(View.VISIBLE);
                withdrawQuantityTv.setVisibility(View.VISIBLE);
                goWithdrawIv.setVisibility(View.VISIBLE);
                walletGuideCl.setVisibility(View.GONE);
                SpManager.getUserInstance().putBoolean(SpContants.FIRST_OPEN_GOLD,true);
                break;
            //显示充值弹窗
            case R.id.rechargeIv:
                // A new dialog is created on each tap, using the insufficient-gold flag read in
                // initParams.
                BaseGoldRechargeDialog mBaseGoldRechargeDialog = new BaseGoldRechargeDialog();
                mBaseGoldRechargeDialog.setGoldInsufficient(isGoldInsufficient);
                mBaseGoldRechargeDialog.setPagename("我的钱包");
                mBaseGoldRechargeDialog.show(getSupportFragmentManager(), "dialog");
                // With completeThenFinish set, a successful payment leaves the page. Otherwise
                // only the balance text is refetched; the rows and money stay as they are.
                mBaseGoldRechargeDialog.setPayResultSuccessCallBack(() -> {
                    if(completeThenFinish){
                        onBackPressed();
                    }else {
                        updateGold();
                    }
                });
                break;
            //跳转提现
            case R.id.goWithdrawIv:
                // A fast repeated tap returns here, so the withdraw page is not opened twice.
                if(FastlyDotsClickUtils.isFastDoubleClick()){
                    return;
                }
                ARouter.getInstance().build("/app/IncomeWithdrawActivity").navigation(mContext);
                break;
                //点击整体礼物跳转至礼物列表
            case R.id.wholeGoldGiftTv:
                MobAgentUtils.addAgent(mContext, "xqd_coins_gift_all",new Pair<>("position","标题"));
                // Resets the id so the gift list opens with 0 rather than an id left over from an
                // earlier item tap.
                mGiftId = 0;
                goldViewModel.getGiftScenes(mContext);
                break;
                //点击金币商品
            case R.id.wholeGoldMerchandiseTv:
                MobAgentUtils.addAgent(mContext, "xqd_coins_coinmarket_all",new Pair<>("position","标题"));
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web",
                                NetContants.getH5URL() + "/album/pages/shop/gatecory")
                        .navigation(mContext);
                break;
            //点击头像框
            case R.id.wholeHeadMerchandiseTv:
                MobAgentUtils.addAgent(mContext, "xqd_coins_headframe_all",new Pair<>("position","标题"));
                // Title taps open the same tabs as their row items (1 avatar, 2 bubble, 3 profile)
                // but without the checkedState extra.
                ARouter.getInstance().build("/app/PersonalityDressActivity").withInt("jumpTab",1).navigation(mContext);
                break;
                //点击聊天气泡
            case R.id.wholeBubbleMerchandiseTv:
                MobAgentUtils.addAgent(mContext, "xqd_coins_chatbubble_all",new Pair<>("position","标题"));
                ARouter.getInstance().build("/app/PersonalityDressActivity").withInt("jumpTab",2).navigation(mContext);
                break;

            case R.id.wholeHomeDressMerchandiseTv:
                MobAgentUtils.addAgent(mContext, "xqd_coins_zoneshow_all",new Pair<>("position","标题"));
                ARouter.getInstance().build("/app/PersonalityDressActivity").withInt("jumpTab",3).navigation(mContext);
                break;
            case R.id.obtainDressIv:
                // Hides the tip and stores OPEN_NEW_FIRST_GOLD before opening the dialog, so the
                // tip does not come back in initViews. mNewGoldBean is still null if this is
                // tapped before the first response.
                MobAgentUtils.addAgent(mContext, "xqd_coins_getshow");
                obtainDressTipIv.setVisibility(View.GONE);
                SpManager.getUserInstance().putBoolean(SpContants.OPEN_NEW_FIRST_GOLD,true);
                ObtainPropertyTypeDialog.getInstance().showObtainPropertyTypeDialog(mContext,mNewGoldBean);
                break;
            default:
                break;
        }
    }

    /**
     * 监听布局, 按滑动距离调整标题栏透明度
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The alpha is the absolute offset divided by the total scroll range. For example, with a
        // range of 300 and an offset of -150, the alpha is 0.5. At offset 0 the alpha is 0, and
        // the bar is set to GONE.
        if (verticalOffset != scrollOffset) {
            scrollOffset = verticalOffset;
            // Made visible before the alpha is set, so a bar hidden at offset 0 comes back once
            // the user scrolls again.
            titleBarFl02.setVisibility(View.VISIBLE);
            float alpha = Math.abs(verticalOffset) * 1.0F / appBarLayout.getTotalScrollRange();
            titleBarFl02.setAlpha(alpha);
            if (titleBarFl02.getAlpha() == 0) {
                titleBarFl02.setVisibility(View.GONE);
            }
            if (titleBarFl02.getAlpha() == 0) {
                titleBarFl02.setVisibility(View.GONE);
            }
        }
    }

    //更新钱包状态
    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume. Until the join button has stored the flag, the withdraw views
        // are INVISIBLE, keeping their layout space, and the guide panel covers them.
        if(!SpManager.getUserInstance().getBoolean(SpContants.FIRST_OPEN_GOLD)){
            withdrawTextTv.setVisibility(View.INVISIBLE);
            withdrawQuantityTv.setVisibility(View.INVISIBLE);
            goWithdrawIv.setVisibility(View.INVISIBLE);
            walletGuideCl.setVisibility(View.VISIBLE);
        }else{
            withdrawTextTv.setVisibility(View.VISIBLE);
            withdrawQuantityTv.setVisibility(View.VISIBLE);
            goWithdrawIv.setVisibility(View.VISIBLE);
            walletGuideCl.setVisibility(View.GONE);
        }
    }

    //刷新金币数量
    public void updateGold() {
        // Fetches only the point count. The result updates the balance text and leaves the home
        // data and rows unchanged.
        UserPointsUtil.fetchUserPoints(mContext, false, new JsonConsumer<Long>(mContext) {
            @Override
            public void onSuccess(Long aLong) throws Exception {
                super.onSuccess(aLong);
                // The text shows the raw Long, the same format the home observer uses for
                // getPoints().
                goldQuantityTv.setText(String.valueOf(aLong));
            }
        });
    }

    //recycleView间隔配置
    HashMap<String,Integer> stringIntegerHashMap = new HashMap<>();

}
