/*
 * Runs the gold wallet page. It shows the points balance, a cash amount, and six horizontal
 * shelves: gifts, goods, avatar decorations, message decorations, profile decorations and cars.
 * All of these are filled from the GoldViewModel's gold-data LiveData, which onResume refreshes on
 * each return. Taps are routed in onClick and in the per-adapter callbacks to ARouter
 * destinations, web pages or dialogs, and most of them log an analytics event first. Gift flows
 * write mGiftId and isGiveSource and then request gift scenes. Navigation happens later in the
 * gift-scenes observer, which reads those two fields, so they must be set before each request. A
 * recharge either closes the page on success or refetches the balance and shows a follow-up
 * reminder, depending on a launch extra.
 */
package com.eltaria.gold;

import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.component.RechargeRemindManager;
import com.tencent.qcloud.tim.uikit.utils.GroupCarDialogUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.GiftScenesBean;
import com.eltaria.bean.ScenesBean;
import com.eltaria.common.widget.GoldBannerView;
import com.eltaria.gold.adapter.NewGoldAdapter;
import com.eltaria.gold.bean.NewGoldBean;
import com.eltaria.gold.datasource.GoldViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.FontUtil;
import com.eltaria.util.RecyclerViewSpacesItemDecoration;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.UserPointsUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ARouter opens this page by this path. Callers can pass the booleans "isGoldInsufficient",
 * "CompleteThenFinish" and "isScrollToBottom", which initParams reads.
 */
@Route(path = "/app/MyGoldV2Activity")
public class MyGoldV2Activity extends BaseActivity implements View.OnClickListener {
    /**
     * 返回
     */
    private TextView backTv;
    /**
     * 提示文案
     */
    private TextView goldTipTv;
    /**
     * 余额
     */
    private TextView balanceTv;
    /**
     * 金币记录
     */
    private TextView recordTv;
    /**
     * 赚金币
     */
    private TextView doTaskTv;
    /**
     * 充值
     */
    private TextView rechargeTv;
    /**
     * 红包
     */
    private TextView bonusTv;
    /**
     * 去提现
     */
    private TextView goWithdrawalTv;
    /**
     * 新头像红点
     */
    private View newAvatarTipView;
    /**
     * 新消息装扮红点
     */
    private View newMessageTipView;
    /**
     * 新主页装扮红点
     */
    private View newHomePageTipView;
    /**
     * 轮播图
     */
    private GoldBannerView goldBannerView;
    /**
     * 礼物选项
     */
    private ImageView goldGiftIv;
    /**
     * 商品选项
     */
    private ImageView goldGoodsIv;
    /**
     * 头像装扮选项
     */
    private ImageView goldAvatarIv;
    /**
     * 消息装扮选项
     */
    private ImageView goldMessageIv;
    /**
     * 主页装扮选项
     */
    private ImageView goldProfileIv;
    /**
     * 整个礼物标题
     */
    private TextView wholeGoldGiftTv;
    /**
     * 整个礼物list
     */
    private RecyclerView goldGiftRv;
    /**
     * 整个金币商品标题
     */
    private TextView wholeGoldMerchandiseTv;
    /**
     * 整个金币商品list
     */
    private RecyclerView goldMerchandiseRv;
    /**
     * 整个头像装扮标题
     */
    private TextView wholeHeadMerchandiseTv;
    /**
     * 整个头像装扮list
     */
    private RecyclerView goldHeadRv;
    /**
     * 整个消息装扮标题
     */
    private TextView wholeBubbleMerchandiseTv;
    /**
     * 整个消息装扮list
     */
    private RecyclerView goldBubbleRv;
    /**
     * 整个主页装扮标题
     */
    private TextView wholeHomeDressMerchandiseTv;
    /**
     * 整个主页装扮list
     */
    private RecyclerView goldHomeDressRv;
    /**
     * 整个礼物标题指定Adapter
     */
    private NewGoldAdapter giftGoldAdapter;
    /**
     * 整个金币商品指定Adapter
     */
    private NewGoldAdapter goodGoldAdapter;
    /**
     * 整个头像装扮指定Adapter
     */
    private NewGoldAdapter avatarDecorationGoldAdapter;
    /**
     * 整个消息装扮指定Adapter
     */
    private NewGoldAdapter messageDecorationGoldAdapter;
    /**
     * 整个主页装扮指定Adapter
     */
    private NewGoldAdapter profileDecorationGoldAdapter;
    /**
     * 座驾装扮指定Adapter
     */
    private NewGoldAdapter carGoldAdapter;

    /**
     * 充值成功后关闭页面
     */
    private boolean completeThenFinish;
    /**
     * 滑动
     */
    private NestedScrollView scrollView;
    /**
     * true 金币充值不足
     */
    private boolean isGoldInsufficient;

    /**
     * Created in initViews before any observer or listener touches it. Both LiveData streams
     * observed here come from it: the gold data and the gift scenes. onResume and the gift clicks
     * call its fetch methods.
     */
    private GoldViewModel goldViewModel;

    //座驾更多标题
    private TextView goldCarMoreTv;
    //座驾list
    private RecyclerView goldCarRv;

    /**
     * Spacing map given to all six item decorations. initViews puts the single key
     * "right_decoration" with value 16 before any decoration is built.
     */
    private HashMap<String, Integer> stringIntegerHashMap = new HashMap<>();

    /**
     * Gift id handed to the gold gift page when a gift-scenes result arrives. It is 0 after the
     * gift title or showcase icon is tapped, and the adapter's id (possibly non-positive) after a
     * gift shelf tap. It must be written before getGiftScenes is called, because the observer only
     * reads it once the result lands.
     */
    private int mGiftId = 0;
    // 是否是从赠送按钮进入礼物橱窗
    private boolean isGiveSource = false;
    // 去往指定节点
    private boolean isScrollToBottom = false;

    @Override
    public Object layout() {
        return R.layout.activity_my_gold_v2;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Defaults to true when the extra is absent, so the recharge dialog is told gold is
        // insufficient unless the caller explicitly passes false.
        isGoldInsufficient = getIntent().getBooleanExtra("isGoldInsufficient", true);
        // When true, the recharge button installs a pay-success callback that leaves the page,
        // instead of the default path that refetches the balance and shows the reminder dialog.
        completeThenFinish = getIntent().getBooleanExtra("CompleteThenFinish", false);
        // 是否滑动到最底层
        isScrollToBottom = getIntent().getBooleanExtra("isScrollToBottom", false);
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);
        // A ViewModelProvider scoped to this activity returns the same GoldViewModel across
        // configuration changes, so already loaded data survives a rotation. The factory receives
        // the Application rather than the activity.
        goldViewModel = new ViewModelProvider(
                this,
                new GoldViewModel.Factory(getApplication()))
                .get(GoldViewModel.class);
        backTv = findViewById(R.id.backTv);
        goldTipTv = findViewById(R.id.goldTipTv);
        balanceTv = findViewById(R.id.balanceTv);
        recordTv = findViewById(R.id.recordTv);
        doTaskTv = findViewById(R.id.doTaskTv);
        rechargeTv = findViewById(R.id.rechargeTv);
        bonusTv = findViewById(R.id.bonusTv);
        goWithdrawalTv = findViewById(R.id.goWithdrawalTv);
        newAvatarTipView = findViewById(R.id.newAvatarTipView);
        newMessageTipView = findViewById(R.id.newMessageTipView);
        newHomePageTipView = findViewById(R.id.newHomePageTipView);
        goldBannerView = findViewById(R.id.goldBannerView);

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

        goldCarMoreTv = findViewById(R.id.goldCarMoreTv);
        goldCarRv = findViewById(R.id.goldCarRv);

        scrollView = findViewById(R.id.scrollView);
        goldGiftIv = findViewById(R.id.goldGiftIv);
        goldGoodsIv = findViewById(R.id.goldGoodsIv);
        goldAvatarIv = findViewById(R.id.goldAvatarIv);
        goldMessageIv = findViewById(R.id.goldMessageIv);
        goldProfileIv = findViewById(R.id.goldProfileIv);
        //缩小间距
        stringIntegerHashMap.put("right_decoration", 16);

        // Each shelf needs its own LinearLayoutManager because a RecyclerView layout manager
        // cannot be attached to more than one RecyclerView. All six scroll horizontally and are
        // not reversed.
        goldGiftRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        goldMerchandiseRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        goldHeadRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        goldBubbleRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        goldHomeDressRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        goldCarRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        // Each shelf gets a separate decoration instance, but all six are built from the same
        // spacing map, so they share the 16 right spacing set above.
        goldGiftRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap, mContext));
        goldMerchandiseRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap, mContext));
        goldHeadRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap, mContext));
        goldBubbleRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap, mContext));
        goldHomeDressRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap, mContext));
        goldCarRv.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap, mContext));

        // One adapter per shelf. Their click callbacks are attached further down in this method,
        // and the gold-data observer replaces their contents through setDataList.
        giftGoldAdapter = new NewGoldAdapter(mContext);
        goodGoldAdapter = new NewGoldAdapter(mContext);
        avatarDecorationGoldAdapter = new NewGoldAdapter(mContext);
        messageDecorationGoldAdapter = new NewGoldAdapter(mContext);
        profileDecorationGoldAdapter = new NewGoldAdapter(mContext);
        carGoldAdapter = new NewGoldAdapter(mContext);

        goldGiftRv.setAdapter(giftGoldAdapter);
        goldMerchandiseRv.setAdapter(goodGoldAdapter);
        goldHeadRv.setAdapter(avatarDecorationGoldAdapter);
        goldBubbleRv.setAdapter(messageDecorationGoldAdapter);
        goldHomeDressRv.setAdapter(profileDecorationGoldAdapter);
        goldCarRv.setAdapter(carGoldAdapter);

        goldBannerView.init();

        // Every icon, title and button below is routed to onClick, which dispatches on the view
        // id.
        goldGiftIv.setOnClickListener(this);
        goldGoodsIv.setOnClickListener(this);
        goldAvatarIv.setOnClickListener(this);
        goldMessageIv.setOnClickListener(this);
        goldProfileIv.setOnClickListener(this);

        backTv.setOnClickListener(this);
        goldTipTv.setOnClickListener(this);
        recordTv.setOnClickListener(this);
        doTaskTv.setOnClickListener(this);
        rechargeTv.setOnClickListener(this);
        goWithdrawalTv.setOnClickListener(this);
        wholeGoldGiftTv.setOnClickListener(this);
        wholeGoldMerchandiseTv.setOnClickListener(this);
        wholeHeadMerchandiseTv.setOnClickListener(this);
        wholeBubbleMerchandiseTv.setOnClickListener(this);
        wholeHomeDressMerchandiseTv.setOnClickListener(this);
        goldCarMoreTv.setOnClickListener(this);

        // Only done when the launcher asked to land at the bottom of the page. This branch also
        // calls GroupCarDialogUtil.INSTANCE.init(mContext, null) once, the same call the car shelf
        // and its "more" title make.
        if (isScrollToBottom) {
            // This global-layout listener removes itself on the first layout pass after the gold
            // data has arrived, so the page lands below the loaded lists and later layouts keep
            // the user's scroll position.
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Until the gold data holds a value the listener stays attached, so every
                    // layout pass before then also posts a scroll. The first pass after the data
                    // is present detaches the listener and still posts one last scroll to the
                    // bottom.
                    if (goldViewModel.getNewGoldData().getValue() != null) {
                        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    // Posting the scroll instead of running it inside onGlobalLayout lets it run
                    // after the current pass, when the content height already includes the newly
                    // bound lists, so FOCUS_DOWN reaches the true end.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            // 滑到最底层
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            });
            GroupCarDialogUtil.INSTANCE.init(mContext,null);
        }

        // The balance uses the DIN condensed bold typeface from FontUtil. The other texts keep
        // their layout fonts.
        balanceTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));

        // 观察Gold数据源
        goldViewModel.getNewGoldData().observe(this, new Observer<NewGoldBean>() {
            @Override
            public void onChanged(NewGoldBean newGoldBean) {
                // A null value is ignored, so the balance, cash amount, shelves and red dots keep
                // whatever they showed before. The observer is bound to this activity's lifecycle
                // and only delivers while it is started.
                if (newGoldBean != null) {
                    balanceTv.setText(String.valueOf(newGoldBean.getPoints()));
                    // The cash value from getMoney goes through ToolsUtils.changeF2Y and is shown
                    // with a leading yuan sign via the "%s" format.
                    bonusTv.setText(String.format("¥%s", ToolsUtils.changeF2Y(newGoldBean.getMoney())));

                    // Each shelf's list is replaced wholesale with the matching list from the
                    // bean, so each shelf shows exactly the latest response's items.
                    giftGoldAdapter.setDataList(newGoldBean.getGifts());
                    goodGoldAdapter.setDataList(newGoldBean.getGoods());
                    avatarDecorationGoldAdapter.setDataList(newGoldBean.getAvatarDecoration());
                    messageDecorationGoldAdapter.setDataList(newGoldBean.getMessageDecoration());
                    profileDecorationGoldAdapter.setDataList(newGoldBean.getProfileDecoration());
                    carGoldAdapter.setDataList(newGoldBean.getCarDecoration());

                    // A red dot is shown only when its flag equals exactly 1. Any other value,
                    // such as 0 or 2, hides it with GONE, so it takes no space.
                    newAvatarTipView.setVisibility(newGoldBean.getIsNewAvatarDecoration() == 1 ? View.VISIBLE : View.GONE);
                    newMessageTipView.setVisibility(newGoldBean.getIsNewMessageDecoration() == 1 ? View.VISIBLE : View.GONE);
                    newHomePageTipView.setVisibility(newGoldBean.getIsNewProfileDecoration() == 1 ? View.VISIBLE : View.GONE);
                }
            }
        });
        // 观察是否有礼物场景
        goldViewModel.getGiftScenes().observe(this, new Observer<GiftScenesBean>() {
            @Override
            public void onChanged(GiftScenesBean giftScenesBean) {
                if (giftScenesBean != null) {
                    ArrayList<ScenesBean> list = new ArrayList<>();
                    // With an empty scene list nothing is opened at all. A gift tap that reaches
                    // here with no scenes therefore only records its analytics event.
                    if (giftScenesBean.getList().size() > 0) {
                        for (int i = 0; i < giftScenesBean.getList().size(); i++) {
                            // A scene is kept only when the literal "省钱卡" does not contain its
                            // title. So a title equal to that literal, or any piece of it such as
                            // "钱卡", is dropped, while longer titles pass. Only id and title are
                            // copied into new ScenesBean objects, which must be Parcelable to
                            // travel as the "giftScenesList" extra.
                            if (!"省钱卡".contains(giftScenesBean.getList().get(i).getTitle())) {
                                ScenesBean scenesBean = new ScenesBean();
                                scenesBean.setTitle(giftScenesBean.getList().get(i).getTitle());
                                scenesBean.setId(giftScenesBean.getList().get(i).getId());
                                list.add(scenesBean);
                            }
                        }
                        // isGiveSource picks the target page. The showcase icon sets it to true
                        // and opens the give-gift page with no gift id. The gift title and gift
                        // shelf set it to false and open the gold gift page with mGiftId, for
                        // example 0 from the title.
                        if (isGiveSource) {
                            ARouter.getInstance().build("/app/GiveGiftActivity")
                                    .withParcelableArrayList("giftScenesList", list)
                                    .navigation(mContext);
                        } else {
                            ARouter.getInstance().build("/app/GoldGiftActivity")
                                    .withParcelableArrayList("giftScenesList", list)
                                    .withInt("giftId", mGiftId)
                                    .navigation(mContext);
                        }
                    }
                }
            }
        });

        // 点击礼物
        giftGoldAdapter.setGiftClickInterface(new NewGoldAdapter.giftClickInterface() {
            @Override
            public void giftClick(int giftId,int position) {
                // 普通礼物
                mGiftId = giftId;
                isGiveSource = false;
                // A non-positive id is treated as the shelf's see-all entry: only the "all" event
                // is logged and getDataList() is never read. A positive id reads the bean at
                // position and casts it to GiftsBean to log the gift's name.
                if (giftId <=0) {
                    MobAgentUtils.addAgent(mContext,"xqd_coins_gift_all",
                            new Pair<>("position", "详情最后"));
                }else {
                    // 打点，点击某个具体的礼物
                    NewGoldBean.GiftsBean giftsBean = (NewGoldBean.GiftsBean) giftGoldAdapter.getDataList().get(position);
                    MobAgentUtils.addAgent(mContext, "xqd_coins_gift_click", new Pair<>("name", giftsBean.getName()));
                }
                // Navigation happens in the gift-scenes observer once this request returns, not
                // here. The gold gift page opens with the selected gift id.
                goldViewModel.getGiftScenes(mContext);
            }
        });

        // 普通商品
        goodGoldAdapter.setGiftClickInterface(new NewGoldAdapter.giftClickInterface() {
            @Override
            public void giftClick(int goodsId,int position) {
                // The two cases go to different web pages. A non-positive id opens the shop
                // category page. A positive id opens the goods detail page, e.g. id 42 gives
                // "/album/pages/shop/shopDetail?id=42&app=1&version=" plus the app version from
                // APPConfigs, all under the H5 base URL.
                if (goodsId <= 0) {
                    // 点击查看更多的打点
                    MobAgentUtils.addAgent(mContext,"xqd_coins_coinmarket_all",
                            new Pair<>("position", "详情最后"));
                    // 点击【查看更多】跳转至【金币超市】商店
                    ARouter.getInstance().build("/app/WebActivity")
                            .withString("Web", NetContants.getH5URL() + "/album/pages/shop/gatecory")
                            .navigation(mContext);
                }else {
                    // 点击具体的某个商品的打点
                    NewGoldBean.GoodsBean goodsBean = (NewGoldBean.GoodsBean) goodGoldAdapter.getDataList().get(position);
                    MobAgentUtils.addAgent(mContext,"xqd_coins_coinmarket_click",
                            new Pair<>("name", goodsBean.getName()));
                    // 点击商品跳转对应的商品详情
                    ARouter.getInstance().build("/app/WebActivity").withString("Web",
                            NetContants.getH5URL() + "/album/pages/shop/shopDetail?id=" + goodsId + "&app=1&version=" + APPConfigs.getInstance().getAppVersion())
                            .navigation(mContext);
                }
            }
        });

        // 头像装扮
        avatarDecorationGoldAdapter.setGiftClickInterface(new NewGoldAdapter.giftClickInterface() {
            @Override
            public void giftClick(int avatarId,int position) {
                // 头像装扮
                if (avatarId <= 0) {
                    // 点击查看更多的打点
                    MobAgentUtils.addAgent(mContext,"xqd_coins_headframe_all",
                            new Pair<>("position", "详情最后"));
                }else {
                    // 点击具体的某个商品的打点
                    NewGoldBean.AvatarDecorationBean decorationBean = (NewGoldBean.AvatarDecorationBean) avatarDecorationGoldAdapter.getDataList().get(position);
                    MobAgentUtils.addAgent(mContext,"xqd_coins_headframe_click",
                            new Pair<>("name", decorationBean.getName()));
                }
                // 点击后去装扮页面，跳转到对应“头像框”tab，并选中【装扮中】
                ARouter.getInstance().build("/app/PersonalityDressActivity")
                        .withInt("jumpTab", 1)
                        .withBoolean("checkedState", true)
                        .navigation(mContext);
            }
        });

        // 消息装扮
        messageDecorationGoldAdapter.setGiftClickInterface(new NewGoldAdapter.giftClickInterface() {
            @Override
            public void giftClick(int bubbleId, int position) {
                // 消息气泡
                if (bubbleId <= 0) {
                    // 点击查看更多的打点
                    MobAgentUtils.addAgent(mContext,"xqd_coins_chatbubble_all",
                            new Pair<>("position", "详情最后"));
                }else {
                    // 点击具体的某个商品的打点
                    NewGoldBean.MessageDecorationBean decorationBean = (NewGoldBean.MessageDecorationBean) messageDecorationGoldAdapter.getDataList().get(position);
                    MobAgentUtils.addAgent(mContext,"xqd_coins_headframe_click",
                            new Pair<>("name", decorationBean.getName()));

                }
                // 点击后去装扮页面，跳转到对应“聊天气泡”tab，并选中【装扮中】
                ARouter.getInstance().build("/app/PersonalityDressActivity")
                        .withInt("jumpTab", 2)
                        .withBoolean("checkedState", true)
                        .navigation(mContext);
            }
        });

        // 主页装扮
        profileDecorationGoldAdapter.setGiftClickInterface(new NewGoldAdapter.giftClickInterface() {
            @Override
            public void giftClick(int zoneId, int position) {
                // 个人主页
                if (zoneId <= 0) {
                    // 点击查看更多的打点
                    MobAgentUtils.addAgent(mContext,"xqd_coins_zoneshow_all",
                            new Pair<>("position", "详情最后"));
                }else {
                    // 点击具体的某个商品的打点
                    NewGoldBean.ProfileDecorationBean decorationBean = (NewGoldBean.ProfileDecorationBean) profileDecorationGoldAdapter.getDataList().get(position);
                    MobAgentUtils.addAgent(mContext,"xqd_coins_headframe_click",
                            new Pair<>("name", decorationBean.getName()));
                }
                // 点击后去装扮页面，跳转到对应“个人主页”tab，并选中【装扮中】
                ARouter.getInstance().build("/app/PersonalityDressActivity")
                        .withInt("jumpTab", 3)
                        .withBoolean("checkedState", true)
                        .navigation(mContext);
            }
        });

        // 座驾
        carGoldAdapter.setGiftClickInterface(new NewGoldAdapter.giftClickInterface() {
            @Override
            public void giftClick(int carId, int position) {
                // Every car tap opens the shared car dialog with a null second argument. The id is
                // not checked, and position is used directly to read the tapped CarDecorationBean
                // for the event name.
                GroupCarDialogUtil.INSTANCE.init(mContext,null);

                // 点击具体的某个商品的打点
                NewGoldBean.CarDecorationBean decorationBean = (NewGoldBean.CarDecorationBean) carGoldAdapter.getDataList().get(position);
                MobAgentUtils.addAgent(mContext,"xqd_mine_wallet_car_click",
                        new Pair<>("name", decorationBean.getName()));
            }
        });

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        // In branches that both log an event and check FastlyDotsClickUtils.isFastDoubleClick, the
        // log comes first. A tap the guard rejects is still counted, but it does not navigate or
        // fetch again.
        switch (view.getId()) {
            case R.id.backTv:
                onBackPressed();
                break;
            case R.id.goldTipTv:
                // 进入金币规则页面
                MobAgentUtils.addAgent(mContext,3,"xqd_coins_rule");
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/question");
                break;
            case R.id.recordTv:
                // 金币记录
                MobAgentUtils.addAgent(mContext,"xqd_mine_wallet_coinrecord");
                // The record page receives the balance text currently on screen, not a freshly
                // fetched value, so it matches whatever the last observer update or updateGold
                // wrote.
                ARouter.getInstance().build("/app/GoldRecordActivity").
                        withString("gold", balanceTv.getText().toString()).
                        navigation(mContext);
                break;
            case R.id.doTaskTv:
                // 点击赚金币
                MobAgentUtils.addAgent(mContext,"xqd_mine_wallet_earncoin");
                ARouter.getInstance().build("/app/GradeActivity").navigation(mContext);
                break;
            case R.id.goldGiftIv:
                // 点击礼物
                MobAgentUtils.addAgent(mContext,"xqd_coins_getshow_gift");
                if (FastlyDotsClickUtils.isFastDoubleClick()) {return;}
                // The showcase icon is the only place that sets isGiveSource to true, so the
                // scenes observer opens the give-gift page for this request.
                mGiftId = 0;
                isGiveSource = true;
                goldViewModel.getGiftScenes(mContext);
                break;
            case R.id.goldGoodsIv:
                // 点击商品
                fetchSpecialGiftScenes();
                break;
            case R.id.goldAvatarIv:
                // 点击头像框
                MobAgentUtils.addAgent(mContext,"xqd_coins_getshow_headframe");
                if (FastlyDotsClickUtils.isFastDoubleClick()) {return;}
                // 点击后去装扮页面，跳转到对应“头像框”tab
                ARouter.getInstance().build("/app/ObtainPersonalityDressActivity").withInt("jumpTab", 1).navigation(mContext);
                break;
            case R.id.goldMessageIv:
                // 点击聊天气泡
                MobAgentUtils.addAgent(mContext,"xqd_coins_getshow_chatbubble");
                if (FastlyDotsClickUtils.isFastDoubleClick()) {return;}
                // 点击后去装扮页面，跳转到对应“聊天气泡”tab
                ARouter.getInstance().build("/app/ObtainPersonalityDressActivity").withInt("jumpTab", 2).navigation(mContext);
                break;
            case R.id.goldProfileIv:
                // 点击个人主页
                MobAgentUtils.addAgent(mContext,"xqd_coins_getshow_zoneshow");
                if (FastlyDotsClickUtils.isFastDoubleClick()) {return;}
                // 点击后去装扮页面，跳转到对应“个人主页”tab
                ARouter.getInstance().build("/app/ObtainPersonalityDressActivity").withInt("jumpTab", 3).navigation(mContext);
                break;
            case R.id.rechargeTv:
                // 点击充值
                MobAgentUtils.addAgent(mContext,"xqd_mine_wallet_recharge");
                // A new dialog is built on every tap. Its callback is attached right after show():
                // with completeThenFinish a successful payment runs onBackPressed, otherwise the
                // autonomy-pay listener below runs.
                BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
                baseGoldRechargeDialog.setGoldInsufficient(isGoldInsufficient);
                baseGoldRechargeDialog.setPagename("我的钱包");
                baseGoldRechargeDialog.show(getSupportFragmentManager(), "dialog");
                if (completeThenFinish) {
                    baseGoldRechargeDialog.setPayResultSuccessCallBack(() -> {
                        // 支付成功后关闭页面
                        onBackPressed();
                    });
                } else {
                    baseGoldRechargeDialog.setOnAutonomyPaySuccessListener(
                                    goldAmount -> {
                                        // The balance is refetched from the server rather than
                                        // adding goldAmount locally. goldAmount only feeds the
                                        // reminder dialog, whose target action opens the gift page
                                        // through ActivityConTroller.goGiftPage.
                                        updateGold();
                                        // 展示充值后的提示dialog
                                        new RechargeRemindManager.Builder()
                                                .setContext(mContext)
                                                .setTargetTitle("金币是闲趣岛内官方流通货币可以购买礼物、个性装扮、发红包、唱歌房点歌等")
                                                .setGoldAmount(goldAmount)
                                                .setPageFrom("我的钱包")
                                                .setOnRechargeTargetListener(targetTag -> {
                                                    // 跳转礼物页面
                                                    ActivityConTroller.goGiftPage(mContext, 1);
                                                })
                                                .showRechargeNextTipDialog(7);
                                    }
                            );
                }
                break;
            case R.id.wholeGoldGiftTv:
                // 点击礼物整个标题
                MobAgentUtils.addAgent(mContext, "xqd_coins_gift_all", new Pair<>("position", "标题"));
                if (FastlyDotsClickUtils.isFastDoubleClick()) {return;}
                // Same request as the showcase icon, but with isGiveSource false, so the observer
                // opens the gold gift page with gift id 0.
                mGiftId = 0;
                isGiveSource = false;
                goldViewModel.getGiftScenes(mContext);
                break;

            case R.id.wholeGoldMerchandiseTv:
                // 点击金币商品整个标题
                MobAgentUtils.addAgent(mContext,"xqd_coins_coinmarket_all",
                        new Pair<>("position", "标题"));
                if (FastlyDotsClickUtils.isFastDoubleClick()) {return;}
                // 跳转至【金币超市】商店
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", NetContants.getH5URL() + "/album/pages/shop/gatecory")
                        .navigation(mContext);
                break;

            case R.id.wholeHeadMerchandiseTv:
                // 点击头像框整个标题
                MobAgentUtils.addAgent(mContext,"xqd_coins_headframe_all",
                        new Pair<>("position", "标题"));
                if (FastlyDotsClickUtils.isFastDoubleClick()) {return;}
                // 点击后去装扮页面，跳转到对应“头像框”tab
                ARouter.getInstance().build("/app/PersonalityDressActivity").withInt("jumpTab", 1).navigation(mContext);
                break;

            case R.id.wholeBubbleMerchandiseTv:
                // 点击聊天气泡整个标题
                MobAgentUtils.addAgent(mContext,"xqd_coins_chatbubble_all",
                        new Pair<>("position", "标题"));
                if (FastlyDotsClickUtils.isFastDoubleClick()) {return;}
                // 点击后去装扮页面，跳转到对应“聊天气泡”tab
                ARouter.getInstance().build("/app/PersonalityDressActivity").withInt("jumpTab", 2).navigation(mContext);
                break;

            case R.id.wholeHomeDressMerchandiseTv:
                // 点击个人主页整个标题
                MobAgentUtils.addAgent(mContext,"xqd_coins_zoneshow_all",
                        new Pair<>("position", "标题"));
                if (FastlyDotsClickUtils.isFastDoubleClick()) {return;}
                // 点击后去装扮页面，跳转到对应“个人主页”tab
                ARouter.getInstance().build("/app/PersonalityDressActivity").withInt("jumpTab", 3).navigation(mContext);
                break;

            case R.id.goldCarMoreTv:
                //点击座驾更多
               MobAgentUtils.addAgent(mContext,"xqd_mine_wallet_car_more");
                // The "more" title opens the same car dialog as any car shelf item, after logging
                // its own event.
                GroupCarDialogUtil.INSTANCE.init(mContext,null);
                break;

            case R.id.goWithdrawalTv:
                if (FastlyDotsClickUtils.isFastDoubleClick()) {return;}
                // 去提现
                ARouter.getInstance().build("/app/IncomeWithdrawActivity").navigation(mContext);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // The gold data is requested again each time the page resumes, for example after coming
        // back from the dress, shop, record or recharge flows. The page-enter event uses the
        // pageId inherited from BaseActivity.
        super.onResume();
        // 调用一次接口初始化金币数据
        goldViewModel.getNewGoldHome(mContext);
        // 打点
        MobAgentUtils.addPageAgent(mContext,"xqd_page_mine_wallet",pageId);
    }

    @Override
    public void onStop() {
        // This page-leave event pairs with the enter event in onResume and uses the same pageId.
        super.onStop();
        // 打点
        MobAgentUtils.addPageAgent(mContext,"xqd_leftpage_mine_wallet",pageId);
    }

    /**
     * 更新金币余额
     */
    public void updateGold() {
        // Only the balance text is updated. The shelves, cash amount and red dots keep their
        // values until the next gold-data result reaches the observer.
        UserPointsUtil.fetchUserPoints(mContext, false, new JsonConsumer<Long>(mContext) {
            @Override
            public void onSuccess(Long points) throws Exception {
                super.onSuccess(points);
                balanceTv.setText(String.valueOf(points));
            }
        });
    }

    /**
     * 请求特殊礼物场景并跳转礼物页面
     */
    public void fetchSpecialGiftScenes() {
        // The request runs on an IO thread and the result is handled on the main thread, where the
        // success path builds the scene list and navigates.
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .fetchSpecialGiftScenes(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftScenesBean>(mContext) {
                    @Override
                    public void onSuccess(GiftScenesBean bean) throws Exception {
                        // A null body just returns. Otherwise every scene is copied with no title
                        // filter, and the gold gift page opens even when the list is empty, with
                        // "isV7400SpecialGift" set to true.
                        if (bean == null) {
                            return;
                        }
                        ArrayList<ScenesBean> list = new ArrayList<>();
                        if (!bean.getList().isEmpty()) {
                            for (int i = 0; i < bean.getList().size(); i++) {
                                ScenesBean scenesBean = new ScenesBean();
                                scenesBean.setTitle(bean.getList().get(i).getTitle());
                                scenesBean.setId(bean.getList().get(i).getId());
                                list.add(scenesBean);
                            }
                        }
                        ARouter.getInstance().build("/app/GoldGiftActivity")
                                .withParcelableArrayList("giftScenesList", list)
                                .withBoolean("isV7400SpecialGift",true)
                                .navigation(mContext);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errcode, String errmsg) throws Exception {
                        // The server's message is shown as a toast. The returned flag, true only
                        // for positive error codes, goes back to ThrowableConsumer's error
                        // handling.
                        AppToast.showCustomText1(mContext, errmsg);
                        return errcode > 0;
                    }
                });
    }

}
