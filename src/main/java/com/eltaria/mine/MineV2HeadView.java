/*
 * Fills a profile header screen from one UserInfoBean: avatar, nickname, ID, nameplates, VIP card
 * with an auto-advancing carousel, social counters and charm, wealth and medal levels, then the
 * menu, popularity card, wallet, unpaid-order countdown, game buttons, banner and new-user tips.
 * init must run once the layout's children exist, because every view is looked up by id there. It
 * fills the always-present views first, then either inflates the ViewStub once and binds the
 * stub's views from its inflate callback, or calls bindData directly when the stub is already
 * gone. Every click goes through the single onClick, which dispatches on view id to ARouter
 * routes, dialogs or local state changes. Three Handlers run timed work: the VIP carousel, the
 * order countdown and the delayed tips; detaching clears the carousel and tips, and pauseView
 * stops the countdown.
 */
package com.eltaria.mine;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.component.RechargeRemindManager;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.tencent.qcloud.tim.uikit.utils.MyPagerHelper;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.AvatarAuthGuideDialogFragment;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.UserNameplateBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.widget.CommonBannerView;
import com.eltaria.mine.adapter.MineMenuAdapter;
import com.eltaria.mine.adapter.MineVipPrivilegeCarouselAdapter;
import com.eltaria.mine.adapter.PopularityDetailAdapter;
import com.eltaria.mine.bean.PopularityBean;
import com.eltaria.mine.entity.MineMenuBean;
import com.eltaria.mine.v6220.UserInfoGiftWallView6220;
import com.eltaria.mobagent.V8800Agent;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.ClipBoardUtil;
import com.eltaria.util.DateUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.UpdateAppManager;
import com.eltaria.widget.NoScrollRecycleView;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.flow.FlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Implements OnClickListener so one handler serves views found in init, views from the stub and
 * game buttons inflated at bind time. The constructors only call super, so no child view is
 * available until init runs.
 */
public class MineV2HeadView extends ConstraintLayout implements View.OnClickListener {
    
    /**
     * Delay in milliseconds between automatic carousel page advances, also used as the first delay
     * when loadVipInfoData starts the carousel for users who never had VIP.
     */
    private static final long TIME = 5000;
    /**
     * Context given to init, used for routes, analytics, image loading and dialogs; the recharge
     * branch of onClick casts it to FragmentActivity without checking, so that click needs an
     * activity context.
     */
    private Context mContext;
    /**
     * Set handed to the carousel adapter through setVpTips in init; this class only creates it and
     * passes it on.
     */
    private HashSet<String> pointHash = new HashSet<>();
    /**
     * Bean passed to init and read by every loader. loadHeadData dereferences it before bindData's
     * null check, so init needs a non-null bean.
     */
    private UserInfoBean mUserInfoBean;
    private ConstraintLayout topUserInfoCl;
    private UserHeaderView headIv;
    private VipNickTextView userNameTv;
    private ImageView vipTagIv;
    private ImageView avatarAuthTagIv;
    private TextView islandAgeTv;
    private ViewGroup tipsCl;
    private TextView tipsTv;
    private TextView mineUserIdTv;
    private TextView continuousIslandAgeTv;
    /**
     * Flow container whose children are rebuilt by loadHeadData: one image per nameplate followed
     * by a plus button.
     */
    private FlowLayout mineNameplateTagFl;


    private ImageView userBackgroundIv;
    private ConstraintLayout vipRootCl;
    private TextView vipStateTv;
    private TextView vipBtnTv;
    private TextView vipDueTipTv;
    private TextView vipGiftGivingTv;
    private ViewPager2 vipEquityViewPage;
    private MineVipPrivilegeCarouselAdapter mineVipPrivilegeCarouselAdapter;
    private LinearLayout followTabLl;
    private LinearLayout fansTabLl;
    private LinearLayout groupTabLl;
    private ConstraintLayout visitorTabLl;
    private ConstraintLayout charmCl;
    private ConstraintLayout wealthCl;
    private ConstraintLayout medalCl;
    private TextView charmTitleTv;
    private TextView wealthTitleTv;
    private TextView medalTitleTv;
    private TextView charmLevelTv;
    private TextView wealthLevelTv;
    private TextView medalNumber7900Tv;
    private TextView nextCharmValueTv;
    private TextView nextWealthValueTv;
    private TextView unlockedTv;
    private TextView followNumTv;
    private TextView fansNumTv;
    private TextView groupNumberTv;
    private TextView visitorNumBerTv;
    private TextView visitorNumTv;
    private TextView followTextTv;
    private TextView fansTextTv;
    private TextView groupTextTv;
    private TextView visitorTextTv;
    /**
     * Stub whose inflation creates the second group of views; the fields from openMenuLl through
     * mineMenu8800View stay null until the inflate listener in init assigns them.
     */
    private ViewStub viewStub;
    private LinearLayout openMenuLl;
    private ImageView openFunctionIconIv;
    private TextView openFunctionTextTv;
    private MineMenuAdapter mineMenuAdapter;
    private ConstraintLayout popularityRootCl;
    private TextView popularityTitleTv;
    private TextView popularityHintTv;
    private RecyclerView popularityDetailRv;
    private PopularityDetailAdapter popularityDetailAdapter;
    private ConstraintLayout goldRootCl;
    private TextView userGoldTv;
    private TextView userRechargeGoldTv;

    /**
     * Created inside the inflate listener, so it is null before the stub is inflated; pauseView
     * reaches it only once orderTimeRunnable is set.
     */
    private Handler orderTimeHandler;
    /**
     * Current countdown tick, replaced by each startOrderTime call and removed from the handler by
     * pauseView.
     */
    private Runnable orderTimeRunnable;
    private ConstraintLayout unpaidCl;
    private TextView orderCountdownTv;
    private ImageView orderCloseIv;
    private ImageView editInfoIv;
    private ImageView shareIv;
    private ImageView mineTopSetIv;
    private NoScrollRecycleView menuRv;
    private View newVersionView;
    /**
     * Makes init set the inflate listener and inflate the stub at most once per instance; the
     * stub's parent check covers the same case, since an inflated ViewStub is removed from its
     * parent.
     */
    private boolean isFilter;
    private ImageView dressIv;
    private ImageView decorateReminderIv;
    /**
     * Milliseconds left in the order countdown, computed in startOrderTime and lowered by 1000 on
     * each tick.
     */
    private long delayMillis = 0;
    /**
     * Order number of the unpaid banner currently shown. It is written to preferences when the
     * banner is closed or the countdown ends, and bindData compares against that stored value to
     * keep the same order's banner hidden.
     */
    private String payOerder = "";
    /**
     * Callback run when the settings icon is tapped and forwarded to the menu view by
     * setOnOpenDrawerListener.
     */
    private Runnable mOnOpenDrawerListener;
    private MineChemistryTestView mineChemistryTestView;
    private UserInfoGiftWallView6220 giftWallCl6220;
    private MineMenu8800View mineMenu8800View;
    private MineCharmWealthLevelView mineCharmWealthLevelView;
    private CommonBannerView mineBannerView;

    public MineV2HeadView(@NonNull Context context) {
        super(context);
    }

    public MineV2HeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MineV2HeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Both the stub's views and the bean must be in place before bindData runs. Stub inflation
     * calls its OnInflateListener synchronously inside inflate(), so on the first call the
     * listener assigns every stub field and binds before init returns. On later calls the stub has
     * no parent and isFilter is true, so the else branch binds the new bean straight into the
     * views already found.
     */
    public void init(Context context, UserInfoBean userInfoBean) {
        mContext = context;
        mUserInfoBean = userInfoBean;
        topUserInfoCl = findViewById(R.id.topUserInfoCl);
        headIv = findViewById(R.id.headIv);
        userNameTv = findViewById(R.id.userNameTv);
        vipTagIv = findViewById(R.id.vipTagIv);
        avatarAuthTagIv = findViewById(R.id.avatarAuthTagIv);
        islandAgeTv = findViewById(R.id.islandAgeTv);
        tipsCl = findViewById(R.id.tipsCl);
        tipsTv = findViewById(R.id.tipsTv);

        mineUserIdTv = findViewById(R.id.mineUserIdTv);
        continuousIslandAgeTv = findViewById(R.id.continuousIslandAgeTv);
        mineNameplateTagFl = findViewById(R.id.mineNameplateTagFl);

        userBackgroundIv = findViewById(R.id.userBackgroundIv);
        vipRootCl = findViewById(R.id.vipRootCl);
        vipStateTv = findViewById(R.id.vipStateTv);
        vipBtnTv = findViewById(R.id.vipBtnTv);
        vipDueTipTv = findViewById(R.id.vipDueTipTv);
        vipGiftGivingTv = findViewById(R.id.vipGiftGivingTv);
        vipEquityViewPage = findViewById(R.id.vipEquityViewPage);
        vipTagIv.setOnClickListener(this);
        vipRootCl.setOnClickListener(this);
        vipBtnTv.setOnClickListener(this);
        // A new carousel adapter is built on each init call and receives the shared pointHash set
        // before loadVipInfoData attaches it to the pager.
        mineVipPrivilegeCarouselAdapter = new MineVipPrivilegeCarouselAdapter(mContext);
        mineVipPrivilegeCarouselAdapter.setVpTips(pointHash);
        userBackgroundIv.setOnClickListener(this);
        // 社交相关
        followTabLl = findViewById(R.id.followTabLl);
        fansTabLl = findViewById(R.id.fansTabLl);
        groupTabLl = findViewById(R.id.groupTabLl);
        visitorTabLl = findViewById(R.id.visitorTabLl);
        charmCl = findViewById(R.id.charmCl);
        wealthCl = findViewById(R.id.wealthCl);
        medalCl = findViewById(R.id.medalCl);
        charmTitleTv = findViewById(R.id.charmTitleTv);
        wealthTitleTv = findViewById(R.id.wealthTitleTv);
        medalTitleTv = findViewById(R.id.medalTitleTv);
        charmLevelTv = findViewById(R.id.charmLevelTv);
        wealthLevelTv = findViewById(R.id.wealthLevelTv);
        medalNumber7900Tv = findViewById(R.id.medalNumber7900Tv);
        nextCharmValueTv = findViewById(R.id.nextCharmValueTv);
        nextWealthValueTv = findViewById(R.id.nextWealthValueTv);
        unlockedTv = findViewById(R.id.unlockedTv);
        followNumTv = findViewById(R.id.followNumTv);
        fansNumTv = findViewById(R.id.fansNumTv);
        groupNumberTv = findViewById(R.id.groupNumberTv);
        visitorNumBerTv = findViewById(R.id.visitorNumBerTv);
        visitorNumTv = findViewById(R.id.visitorNumTv);
        followTextTv = findViewById(R.id.followTextTv);
        fansTextTv = findViewById(R.id.fansTextTv);
        groupTextTv = findViewById(R.id.groupTextTv);
        visitorTextTv = findViewById(R.id.visitorTextTv);

        followTabLl.setOnClickListener(this);
        fansTabLl.setOnClickListener(this);
        groupTabLl.setOnClickListener(this);
        visitorTabLl.setOnClickListener(this);

        viewStub = findViewById(R.id.viewStub);
        // These four loaders touch only the views looked up above, so they can run before the stub
        // exists; they are also re-run on every init call.
        loadHeadData();
        loadVipInfoData();
        loadFollowData();
        loadMeansData();
        // The listener must be registered before inflate() is called, because inflate() invokes it
        // before returning.
        if (!isFilter && viewStub.getParent() != null) {
            isFilter = true;
            viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    // Lookups go through this header rather than the inflated view, so these ids
                    // must be unique across the whole header hierarchy.
                    openMenuLl = findViewById(R.id.openMenuLl);
                    openFunctionIconIv = findViewById(R.id.openFunctionIconIv);
                    openFunctionTextTv = findViewById(R.id.openFunctionTextTv);
                    popularityRootCl = findViewById(R.id.popularityRootCl);
                    popularityTitleTv = findViewById(R.id.popularityTitleTv);
                    popularityHintTv = findViewById(R.id.popularityHintTv);
                    popularityDetailRv = findViewById(R.id.popularityDetailRv);
                    goldRootCl = findViewById(R.id.goldRootCl);
                    userGoldTv = findViewById(R.id.userGoldTv);
                    userRechargeGoldTv = findViewById(R.id.userRechargeGoldTv);
                    // Handler built with no Looper argument, so it posts to the looper of the
                    // thread running init.
                    orderTimeHandler = new Handler();
                    editInfoIv = findViewById(R.id.editInfoIv);
                    shareIv = findViewById(R.id.shareIv);
                    mineTopSetIv = findViewById(R.id.mineTopSetIv);
                    newVersionView = findViewById(R.id.newVersionView);
                    dressIv = findViewById(R.id.dressIv);
                    decorateReminderIv = findViewById(R.id.decorateReminderIv);
                    dressIv.setOnClickListener(MineV2HeadView.this);
                    editInfoIv.setOnClickListener(MineV2HeadView.this);
                    shareIv.setOnClickListener(MineV2HeadView.this);
                    mineTopSetIv.setOnClickListener(MineV2HeadView.this);
                    menuRv = findViewById(R.id.menuRv);
                    // Four-column grid for the menu; its adapter is attached lazily in
                    // loadMenuData.
                    menuRv.setLayoutManager(new GridLayoutManager(mContext, 4));

                    unpaidCl = findViewById(R.id.unpaidCl);
                    orderCountdownTv = findViewById(R.id.orderCountdownTv);
                    orderCloseIv = findViewById(R.id.orderCloseIv);
                    orderCloseIv.setOnClickListener(MineV2HeadView.this);
                    unpaidCl.setOnClickListener(MineV2HeadView.this);

                    mineChemistryTestView = findViewById(R.id.mineChemistryTestView);
                    mineCharmWealthLevelView = findViewById(R.id.mineCharmWealthLevelView);
                    mineMenu8800View = findViewById(R.id.mineMenu8800View);
                    // mUserInfoBean is the same bean passed to init, since init assigns the field
                    // before inflating.
                    bindData(mUserInfoBean);
                }
            });
            // Triggers the listener above synchronously, which performs the first bindData.
            viewStub.inflate();
        } else {
            bindData(userInfoBean);
        }
    }


    /**
     * Returns early on a null bean and leaves the stub views as they were. Otherwise it refreshes
     * the popularity card and unpaid-order banner first, then the menu, gift wall, banner,
     * listeners, wallet, indicator dots, delayed tips and finally the game buttons.
     */
    private void bindData(UserInfoBean userInfoBean) {
        if (null == userInfoBean) {
            return;
        }
        initPopularityData();
        // The banner shows only for an order the user has not dismissed. Example: stored order A
        // and bean order A hides it; bean order B shows it, records B in payOerder and starts B's
        // countdown. A missing order or empty order number hides it.
        if (userInfoBean.getBePayOrder() != null && !TextUtils.isEmpty(userInfoBean.getBePayOrder().getOrderNo())) {
            String orderNo = SpManager.getUserInstance().getString(SpContants.USER_UNPAID_ORDER);
            if (!TextUtils.isEmpty(orderNo) && orderNo.equals(userInfoBean.getBePayOrder().getOrderNo())) {
                unpaidCl.setVisibility(View.GONE);
            } else {
                unpaidCl.setVisibility(View.VISIBLE);
                payOerder = userInfoBean.getBePayOrder().getOrderNo();
                // The countdown starts from the main-thread queue after bindData returns; the
                // expiry is read from the bean when the posted action runs.
                unpaidCl.post(() -> {
                    startOrderTime(userInfoBean.getBePayOrder().getOutedAt());
                });
            }
        } else {
            unpaidCl.setVisibility(View.GONE);
        }
        mineMenu8800View.initData(userInfoBean);
        giftWallCl6220 = findViewById(R.id.giftWallCl6220);
        giftWallCl6220.init(mContext,userInfoBean, UserInfoGiftWallView6220.PAGE_SOURCE_MINE_HOME);
        // Shows the balance reduced by the gift value without changing the bean. Example: 500
        // points and a gift worth 120 gives 380. A gift value of zero or less, or one not below
        // the balance, leaves the label as it is. A later loadWalletData shows the bean's points
        // again.
        giftWallCl6220.setOnGoldUpdateCallback(giftPoint -> {
            if (giftPoint <= 0){
                return;
            }
            if (mUserInfoBean.getPoints() > giftPoint){
                userGoldTv.setText(ToolNumberFormatBigNum.pointsFormatNum(mUserInfoBean.getPoints() - giftPoint));
            }
        });
        mineBannerView = findViewById(R.id.mineBannerView);
        mineBannerView.init(1);
        MobAgentUtils.addAgent(mContext, "xqd_show_newmypage");
        // These listeners are set here rather than in init because several of the views only exist
        // after stub inflation.
        headIv.setOnClickListener(this);
        userRechargeGoldTv.setOnClickListener(this);
        goldRootCl.setOnClickListener(this);
        openMenuLl.setOnClickListener(this);
        charmCl.setOnClickListener(this);
        wealthCl.setOnClickListener(this);
        medalCl.setOnClickListener(this);
        loadWalletData();
        // The version dot appears only while an update is reported and the user has not yet tapped
        // the settings icon, which stores the hidden flag in onClick.
        if (UpdateAppManager.isHasNewVersion() && !SpManager.getUserInstance().getBoolean("MINE_NEW_VERSION_TIP_HIDDEN", false)) {
            newVersionView.setVisibility(View.VISIBLE);
        } else {
            newVersionView.setVisibility(View.GONE);
        }

        // The flag is saved only when the 10-second runnable actually runs, so the reminder keeps
        // appearing on later binds until one full display has finished.
        if (!SpManager.getUserInstance().getBoolean("DECORATE_REMINDER_HAS_SHOW", false) && decorateReminderIv != null) {
            decorateReminderIv.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext, R.drawable.icon_mine_decorate_reminder, decorateReminderIv);
            decorateReminderIv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    decorateReminderIv.setVisibility(View.GONE);
                    SpManager.getUserInstance().putBoolean("DECORATE_REMINDER_HAS_SHOW", true);
                }
            }, 10000);
        } else if (decorateReminderIv != null) {
            decorateReminderIv.setVisibility(View.GONE);
        }

        // Reset before any delayed tip is scheduled; the runnable sets it once a tip becomes
        // visible.
        isShowTips = false;
        if (ABTestUtils.isOpenRegisterTest()) {
            // The stored counter picks which tip appears and allows at most two in all. 0 shows
            // the first tip and stores 1, 1 shows the second tip and stores 2, and 2 or more
            // schedules nothing. The value is captured when bindData runs, not when the tip fires.
            int value = SpManager.getUserInstance().getInt("NEW_REGISTER_MINE_TIPS", 0);
            if (value < 2) {
                // Tips appear 15 seconds after binding; onDetachedFromWindow clears every pending
                // tipsHandler message, so a detached header never shows one.
                tipsHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isShowTips = true;
                        if (value == 0) {
                            // The cast requires tipsCl's parent to be a ConstraintLayout. Margins
                            // are scaled by DensityUtil.getScaledDensity; if that returns 3.0, the
                            // top margin is 855 px and the left margin is 108 px.
                            MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) tipsCl.getLayoutParams();
                            layoutParams.topMargin = (int) (285 * DensityUtil.getScaledDensity(mContext));
                            layoutParams.leftMargin = (int) (36 * DensityUtil.getScaledDensity(mContext));
                            tipsCl.setLayoutParams(layoutParams);
                            tipsTv.setBackgroundResource(R.drawable.icon_mine_blue_tips);
                            tipsTv.setText("不知道玩什么？\n来这里看看都有哪些精彩玩法吧~");
                            SpManager.getUserInstance().putInt("NEW_REGISTER_MINE_TIPS", value + 1);
                            MobAgentUtils.addAgent(mContext, "xqd_newuser_task_notice_mine_levelbtn_exposure");
                        } else if (value == 1) {
                            MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) tipsCl.getLayoutParams();
                            layoutParams.topMargin = (int) (90 * DensityUtil.getScaledDensity(mContext));
                            layoutParams.leftMargin = (int) (12 * DensityUtil.getScaledDensity(mContext));
                            tipsCl.setLayoutParams(layoutParams);
                            tipsTv.setBackgroundResource(R.drawable.icon_blue_right_tips);
                            tipsTv.setText("金币大有用处，来看看能买什么？");
                            SpManager.getUserInstance().putInt("NEW_REGISTER_MINE_TIPS", value + 1);
                            MobAgentUtils.addAgent(mContext, "xqd_newuser_task_notice_mine_vipbtn_exposure");
                        }
                        // Tapping the tip hides it. dispatchTouchEvent also hides it on any touch
                        // inside the header.
                        tipsCl.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tipsCl.setVisibility(View.GONE);
                            }
                        });
                        tipsCl.setVisibility(View.VISIBLE);
                    }
                }, 15000);
            }
        }

        // Game views are looked up here because they are only needed once bindData runs.
        mineGameRootCl = findViewById(R.id.mineGameRootCl);
        gameContainerFl = findViewById(R.id.gameContainerFl);
        initGameStatusView();
    }

    private FrameLayout gameContainerFl;
    private ConstraintLayout mineGameRootCl;

    /**
     * Reads four status flags, where only the value 1 counts as enabled, and picks one layout by
     * fixed priority: the three-button set, then old-clear plus chicken, draw-lots alone,
     * old-clear alone, poker plus chicken, poker alone, chicken alone, otherwise the whole game
     * row is hidden. Example: old-clear=1, draw-lots=1, chicken=0 matches the draw-lots branch, so
     * no old-clear button appears. Each branch sends exposure events for the buttons it shows.
     */
    private void initGameStatusView() {
        ConversationDressUtil instance = ConversationDressUtil.INSTANCE;
        int pokerStatus = instance.getPokerStatus();
        int chickenStatus = instance.getChickenStatus();
        int oldClearStatus = instance.getOldClearStatus();
        int drawLotsStatus = instance.getDrawLotsStatus();

        // Clears earlier buttons so that repeated binds do not stack a second set of game buttons
        // in the container.
        gameContainerFl.removeAllViews();

        if (oldClearStatus == 1 && chickenStatus == 1 && drawLotsStatus == 1) {
            // oldClear、chicken、drawLots同时开启，展示三个按钮
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_mine_game_drawlots_oldclear_chicken, gameContainerFl, true);
            view.findViewById(R.id.gameOldClearCl).setOnClickListener(this);
            view.findViewById(R.id.gameChickenCl).setOnClickListener(this);
            view.findViewById(R.id.gameDrawLotsCl).setOnClickListener(this);
        } else if (oldClearStatus == 1 && chickenStatus == 1) {
            // oldClear和chicken同时开启，展示两个按钮
            MobAgentUtils.addAgent(mContext, "xqd_aigame_minejwxbt_exposure");
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_mine_game_oldclear_chicken, gameContainerFl, true);
            view.findViewById(R.id.gameOldClearCl).setOnClickListener(this);
            view.findViewById(R.id.gameChickenCl).setOnClickListener(this);
        } else if (drawLotsStatus == 1) {
            LayoutInflater.from(mContext).inflate(R.layout.item_mine_game_draw_lots, gameContainerFl, true).findViewById(R.id.gameDrawLotsCl).setOnClickListener(this);
        } else if (oldClearStatus == 1) {
            // 只开启oldClear，展示一个按钮
            MobAgentUtils.addAgent(mContext, "xqd_aigame_minejwxbt_exposure");
            LayoutInflater.from(mContext).inflate(R.layout.item_mine_game_oldclear, gameContainerFl, true).findViewById(R.id.gameOldClearCl).setOnClickListener(this);
        } else if (pokerStatus == 1 && chickenStatus == 1) {
            // 只开启DDZ和chicken，展示两个按钮
            MobAgentUtils.addAgent(mContext, "xqd_mine_game_landlord_exposure");
            MobAgentUtils.addAgent(mContext, "xqd_mine_game_chicken_exposure");
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_mine_game_ddz_chicken, gameContainerFl, true);
            view.findViewById(R.id.gameDdzCl).setOnClickListener(this);
            view.findViewById(R.id.gameChickenCl).setOnClickListener(this);
        } else if (pokerStatus == 1) {
            // 只开启DDZ，展示一个按钮
            MobAgentUtils.addAgent(mContext, "xqd_mine_game_landlord_exposure");
            LayoutInflater.from(mContext).inflate(R.layout.item_mine_game_ddz, gameContainerFl, true).findViewById(R.id.gameDdzCl).setOnClickListener(this);
        } else if (chickenStatus == 1) {
            // 只开启chicken，展示一个按钮
            MobAgentUtils.addAgent(mContext, "xqd_mine_game_chicken_exposure");
            LayoutInflater.from(mContext).inflate(R.layout.item_mine_game_chicken, gameContainerFl, true).findViewById(R.id.gameChickenCl).setOnClickListener(this);
        } else {
            mineGameRootCl.setVisibility(View.GONE);
        }
    }

    /**
     * 魅力等级数据展示
     */
    private void loadMeansData() {
        charmLevelTv.setText(String.format("Lv%d", mUserInfoBean.getCharmsLevelInfo().level));
        wealthLevelTv.setText(String.format("Lv%d", mUserInfoBean.getWealthLevelInfo().level));
        medalNumber7900Tv.setText(String.valueOf(mUserInfoBean.getMedals()));
        nextCharmValueTv.setText(String.format("距下级差%s", ToolNumberFormatBigNum.getTenThousandOfANumber(mUserInfoBean.getCharmsLevelInfo().diffCharm)));
        nextWealthValueTv.setText(String.format("距下级%s", ToolNumberFormatBigNum.getTenThousandOfANumber(mUserInfoBean.getWealthLevelInfo().diffWealth)));
        unlockedTv.setText(String.format("未解锁%d枚徽章", mUserInfoBean.getLockMedals()));
    }

    /**
     * 粉丝关注数据展示
     */
    private void loadFollowData() {
        // Besides the follow, fan, group and visitor numbers, it applies FontUtil sizes to the
        // name, ID, island-age, level and medal text, and a bold condensed typeface to the four
        // counters.
        userNameTv.setTextSize(FontUtil.getFontSize(5));
        mineUserIdTv.setTextSize(FontUtil.getFontSize(1));
        islandAgeTv.setTextSize(FontUtil.getFontSize(1));
        continuousIslandAgeTv.setTextSize(FontUtil.getFontSize(1));
        followNumTv.setTextSize(FontUtil.getFontSize(6));
        fansNumTv.setTextSize(FontUtil.getFontSize(6));
        groupNumberTv.setTextSize(FontUtil.getFontSize(6));
        visitorNumBerTv.setTextSize(FontUtil.getFontSize(6));
        followTextTv.setTextSize(FontUtil.getFontSize(1));
        fansTextTv.setTextSize(FontUtil.getFontSize(1));
        groupTextTv.setTextSize(FontUtil.getFontSize(1));
        visitorTextTv.setTextSize(FontUtil.getFontSize(1));


        charmTitleTv.setTextSize(FontUtil.getFontSize(7));
        wealthTitleTv.setTextSize(FontUtil.getFontSize(7));
        medalTitleTv.setTextSize(FontUtil.getFontSize(7));
        charmLevelTv.setTextSize(FontUtil.getFontSize(8));
        wealthLevelTv.setTextSize(FontUtil.getFontSize(8));
        medalNumber7900Tv.setTextSize(FontUtil.getFontSize(8));
        nextCharmValueTv.setTextSize(FontUtil.getFontSize(9));
        nextWealthValueTv.setTextSize(FontUtil.getFontSize(9));
        unlockedTv.setTextSize(FontUtil.getFontSize(9));


        followNumTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        fansNumTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        groupNumberTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        visitorNumBerTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));

        followNumTv.setText(String.valueOf(mUserInfoBean.getFollows()));
        fansNumTv.setText(String.valueOf(mUserInfoBean.getFans()));
        groupNumberTv.setText(String.valueOf(mUserInfoBean.getGroups()));
        // Visitors go through formatNum, while follows, fans and groups are shown as plain
        // integers.
        visitorNumBerTv.setText(ToolNumberFormatBigNum.formatNum(mUserInfoBean.getVisitors()));
        // The new-visitor badge appears only for a positive count; 3 shows "+3人", and zero or less
        // hides it.
        if (mUserInfoBean.getVisitorNumber() > 0) {
            visitorNumTv.setVisibility(View.VISIBLE);
            visitorNumTv.setText(String.format("+%d人", mUserInfoBean.getVisitorNumber()));
        } else {
            visitorNumTv.setVisibility(View.GONE);
        }


    }

    /**
     * 头像信息
     */
    private void loadHeadData() {
        // Configures the avatar widget through its builder in one chain, passing live state,
        // decoration and avatar status from the bean; build() applies the settings.
        headIv.with()
                .setType(0)
                .setShowDefaultDecoration(true)
                .setAvatar(mUserInfoBean.getAvatar())
                .setIsLive(mUserInfoBean.getIsLive())
                .setLiveUrl(mUserInfoBean.getLiveUrl())
                .setUid(String.valueOf(mUserInfoBean.getUid()))
                .setMineHeadUrl("isMine")
                .setPlayVipAnim(true)
                .setDecoration(mUserInfoBean.getAvatarDecoration())
                .setAvatarStatus(mUserInfoBean.getAvatarStatus())
                .setDefaultAvatar(mUserInfoBean.getIsDefaultAvatar())
                .build();
        userNameTv.setShowVipColor(mUserInfoBean.getVipNicknameColor())
                .build()
                .setText(mUserInfoBean.getNickname());
        //头像晒图
        avatarAuthTagIv.setVisibility(UserConfig.getInstance().getAvatarQuality() == 2 ? VISIBLE : GONE);
        // Opens the guide dialog only when the context is a FragmentActivity, passing whether the
        // stored quality is 2 at click time.
        avatarAuthTagIv.setOnClickListener(v -> {
            //头像晒图认证指引
            if (mContext instanceof FragmentActivity) {
                AvatarAuthGuideDialogFragment.newInstance(UserConfig.getInstance().getAvatar(),
                        UserConfig.getInstance().getAvatarQuality() == 2).show(((FragmentActivity) mContext).getSupportFragmentManager(), "AvatarAuthGuideDialog");
            }
        });
        mineUserIdTv.setText(String.format("ID:%d", mUserInfoBean.getUid()));

        // 岛龄
        islandAgeTv.setText(String.format("岛龄%d天", mUserInfoBean.getIslandAge()));
        // 连续登岛天数
        continuousIslandAgeTv.setText(String.format("连续登岛%d天", mUserInfoBean.getContinuityIslandDay()));
        mineUserIdTv.setOnClickListener(this);
        // Rebuilds the nameplate row only when the bean has nameplates; with a null or empty list
        // the row keeps its current visibility and children.
        if (mUserInfoBean.getNamePlates() != null && !mUserInfoBean.getNamePlates().isEmpty()) {
            mineNameplateTagFl.setVisibility(VISIBLE);
            mineNameplateTagFl.removeAllViews();

            float density = DensityUtil.getScreenDendity(getContext());
            int plateCount = mUserInfoBean.getNamePlates().size();

            // 渲染已有的铭牌图片
            for (int i = 0; i < plateCount; i++) {
                UserNameplateBean bean = mUserInfoBean.getNamePlates().get(i);
                ImageView nameplate = new ImageView(getContext());

                // 从URL参数解析图片宽高
                int[] dimensions = parseImageDimensions(bean.getIcon());
                int imageWidth = dimensions[0];
                int imageHeight = dimensions[1];

                // 如果解析失败，使用默认值
                if (imageWidth == 0 || imageHeight == 0) {
                    imageWidth = 180;
                    imageHeight = 44;
                }

                // 根据高度22dp等比例缩放
                float targetHeight = 22 * density;
                // Scales the width to keep the aspect ratio at a 22 dp height. Example: width=120,
                // height=40 at density 3 gives a height of 66 px and a width of 120 * 66 / 40 =
                // 198 px.
                int targetWidth = (int) (imageWidth * (targetHeight / imageHeight));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(targetWidth, (int) targetHeight);
                nameplate.setLayoutParams(params);
                nameplate.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideUtil.loadIcon(getContext(), bean.getIcon(), nameplate);
                nameplate.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onNameplateClick();
                    }
                });
                mineNameplateTagFl.addView(nameplate);
            }

            // 添加"+"按钮
            ImageView addBtn = new ImageView(getContext());
            int addBtnWidth = (int) (38 * density);
            int addBtnHeight = (int) (22 * density);
            LinearLayout.LayoutParams plusParams = new LinearLayout.LayoutParams(addBtnWidth, addBtnHeight);
            addBtn.setLayoutParams(plusParams);
            addBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addBtn.setImageResource(R.mipmap.icon_info_plates_add);
            addBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNameplateClick();
                }
            });
            mineNameplateTagFl.addView(addBtn);
        }
        // VIP标签
        if (mUserInfoBean.isVip()) {
            vipTagIv.setVisibility(VISIBLE);
            vipTagIv.setImageResource(mUserInfoBean.getVipLevel() == 2 ? R.mipmap.icon_svip : R.mipmap.icon_vip);//2:svip
        } else if (mUserInfoBean.getEndTime() > 0 && !mUserInfoBean.isVip()) {
            vipTagIv.setVisibility(VISIBLE);
            vipTagIv.setImageResource(R.mipmap.icon_privilege_vip_un_tag);
        } else {
            vipTagIv.setVisibility(GONE);
        }

        // 背景
        if (mUserInfoBean.getBackgroundDecoration() != null && !TextUtils.isEmpty(mUserInfoBean.getBackgroundDecoration().getIcon())) {
            GlideMediaUtil.loadIcon(mContext, mUserInfoBean.getBackgroundDecoration().getIcon(), userBackgroundIv);
        } else {
            userBackgroundIv.setImageResource(R.mipmap.bg_info_top_default_cover);
        }

    }

    /**
     * Shared handler for every nameplate image and the plus button: logs the click, then routes to
     * the nameplate dressing screen.
     */
    private void onNameplateClick() {
        MobAgentUtils.addAgent(mContext, V8800Agent.XQD_MINE_MEDAL_CLICK);
        ARouter.getInstance().build("/app/NameplateDressActivity").navigation(mContext);
    }


    /**
     * 从图片URL中解析参数中的宽度和高度
     *
     * @param url 图片URL
     * @return int[]数组，[0]为宽度，[1]为高度，未解析出的值为0
     */
    private static int[] parseImageDimensions(String url) {
        int width = 0;
        int height = 0;

        try {
            Uri uri = Uri.parse(url);
            String widthStr = uri.getQueryParameter("width");
            String heightStr = uri.getQueryParameter("height");

            if (widthStr != null && heightStr != null) {
                width = Integer.parseInt(widthStr);
                height = Integer.parseInt(heightStr);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return new int[]{width, height};
    }

    /**
     * VIP信息
     */
    private void loadVipInfoData() {
        vipEquityViewPage.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentIndex = position;
            }
        });
        vipEquityViewPage.setAdapter(mineVipPrivilegeCarouselAdapter);
        if (mUserInfoBean.isVip()) {
            List<String> dataList = new ArrayList<String>();
            // The end time is multiplied by 1000 before it goes to DateUtil, so it is a
            // second-based timestamp.
            String betweenDays = DateUtil.getVipBetweenDays(mUserInfoBean.getEndTime() * 1000);
            if (mUserInfoBean.getVipLevel() == 2) {
                dataList.add(String.format("SVIP开通中，剩%s到期", betweenDays));
            } else {
                dataList.add(String.format("VIP开通中，剩%s到期", betweenDays));
            }
            mineVipPrivilegeCarouselAdapter.setDataList(dataList);
            mineVipPrivilegeCarouselAdapter.setTipType(1);
        } else if (mUserInfoBean.getEndTime() > 0 && !mUserInfoBean.isVip()) {
            List<String> dataList = new ArrayList<String>();
            int betweenDays = DateUtil.getTimeDiffDays(mUserInfoBean.getEndTime() * 1000);
            if (betweenDays != -1 && betweenDays >= 30) {
                dataList.add("优先推荐、查看访客、无限畅聊");
            } else {
                dataList.add("立即续费,恢复全部特权");
            }
            mineVipPrivilegeCarouselAdapter.setDataList(dataList);
            mineVipPrivilegeCarouselAdapter.setTipType(2);
        } else {
            List<String> dataList = new ArrayList();
            dataList.add("优先推荐、查看访客、无限畅聊");
            mineVipPrivilegeCarouselAdapter.setDataList(dataList);
            mineVipPrivilegeCarouselAdapter.setTipType(0);
            // Removing any pending advance before posting keeps at most one carousel callback
            // queued, however many times this runs.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, TIME);

        }
        // Example: VIP level 1, lapsed 5 days, shows "VIP已过期5天" with a renew button. Lapsed 45
        // days shows the open-membership text and the gift label. A day count of -1 shows the
        // open-membership text without the gift label.
        if (mUserInfoBean.isVip()) {
            if (mUserInfoBean.getVipLevel() == 2) {
                vipStateTv.setText("SVIP开通中");
            } else {
                vipStateTv.setText("VIP开通中");
            }
            vipBtnTv.setText("续费会员");
        } else if (mUserInfoBean.getEndTime() > 0 && !mUserInfoBean.isVip()) {
            int betweenDays = DateUtil.getTimeDiffDays(mUserInfoBean.getEndTime() * 1000);
            if (betweenDays == -1) {
                vipStateTv.setText("开通会员");
                vipBtnTv.setText("立即开通");
            } else if (betweenDays < 30) {
                vipBtnTv.setText("立即续费");
                if (mUserInfoBean.getVipLevel() == 2) {
                    vipStateTv.setText(String.format("SVIP已过期%d天", betweenDays));
                } else {
                    vipStateTv.setText(String.format("VIP已过期%d天", betweenDays));
                }
            } else {
                showVipGiveTipLabel();
                vipStateTv.setText("开通会员");
                vipBtnTv.setText("立即开通");
            }
        } else {
            showVipGiveTipLabel();
            vipStateTv.setText("开通会员");
            vipBtnTv.setText("立即开通");
        }
        // Runs after the state text so the due label reflects the same bean.
        showVipDueTip();
    }

    /**
     * 会员即将到期或已到期时显示提示语
     */
    private void showVipDueTip() {
        if (mUserInfoBean != null) {
            if (mUserInfoBean.getVipBeOutBanner() == 1) {
                MobAgentUtils.addAgent(mContext, "xqd_show_mypage_vip_renew_banner");
                vipDueTipTv.setVisibility(VISIBLE);
                vipDueTipTv.setText("即将到期");
            } else if (mUserInfoBean.getVipOutBanner() == 1) {
                MobAgentUtils.addAgent(mContext, "xqd_show_mypage_vip_expire_banner");
                vipDueTipTv.setVisibility(VISIBLE);
                vipDueTipTv.setText("会员已到期");
            } else {
                vipDueTipTv.setVisibility(GONE);
            }
        }
    }

    /**
     * 显示赠送标语
     */
    private void showVipGiveTipLabel() {
        // INVISIBLE rather than GONE, so the label's space is kept and the card layout does not
        // shift when there is no gift text.
        if (!TextUtils.isEmpty(mUserInfoBean.getVipTitleLabel())) {
            vipGiftGivingTv.setVisibility(VISIBLE);
            vipGiftGivingTv.setText(mUserInfoBean.getVipTitleLabel());
        } else {
            vipGiftGivingTv.setVisibility(INVISIBLE);
        }
    }

    /**
     * Creates and attaches the adapter only once, then pushes the current bean and a freshly built
     * menu list on every call.
     */
    private void loadMenuData() {
        if (mineMenuAdapter == null) {
            mineMenuAdapter = new MineMenuAdapter(mContext);
            menuRv.setAdapter(mineMenuAdapter);
        }
        mineMenuAdapter.setUserInfoBean(mUserInfoBean);
        mineMenuAdapter.setDataList(addMenuList());
    }


    /**
     * Returns a new list of twelve entries in fixed order on each call, so callers may edit it.
     * The first constructor argument is the type that updateMenuData matches on.
     */
    public List<MineMenuBean> addMenuList() {
        List<MineMenuBean> menuBeans = new ArrayList<>();
        MineMenuBean mineMenuEarlyBean = new MineMenuBean(24, R.mipmap.icon_mine_early, "早起挑战", 0, false);
        MineMenuBean mineMenuBean = new MineMenuBean(25, R.mipmap.icon_mine_step, "今日步数", 0, false);
        MineMenuBean mineWatherMenuBean = new MineMenuBean(26, R.mipmap.icon_mine_drink, "喝水记录", 0, false);
        MineMenuBean mineMenuGiftRecordBean = new MineMenuBean(10, R.mipmap.icon_mine_gift_record, "礼物记录", 0, false);
        menuBeans.add(mineMenuEarlyBean);
        menuBeans.add(mineMenuBean);
        menuBeans.add(mineWatherMenuBean);
        menuBeans.add(mineMenuGiftRecordBean);

        MineMenuBean mineMenuCollectBean = new MineMenuBean(2, R.mipmap.icon_mine_collect, "我的收藏", 0, false);
        MineMenuBean mineMenuAnswerBean = new MineMenuBean(7, R.mipmap.icon_mine_topic, "我的问答", 0, false);
        MineMenuBean mineMenuEngagementBean = new MineMenuBean(6, R.mipmap.icon_mine_engagement, "相亲角", 0, false);
        new MineMenuBean(18, R.mipmap.icon_mine_publicize, "宣传奖励", 0, false);

        MineMenuBean myAlbumBean = new MineMenuBean(22, R.mipmap.icon_mine_menu_album, "照片墙", 0, false);
        menuBeans.add(mineMenuCollectBean);
        menuBeans.add(mineMenuAnswerBean);
        menuBeans.add(mineMenuEngagementBean);
        menuBeans.add(myAlbumBean);

        MineMenuBean mineMenuMasterBean = new MineMenuBean(15, R.mipmap.icon_mine_master, "申请达人", 0, false);
        MineMenuBean mineMenuAnchorBean = new MineMenuBean(16, R.mipmap.icon_mine_anchor, "申请主播", 0, false);
        MineMenuBean menuEditorialBean = new MineMenuBean(14, R.mipmap.icon_mine_editorial, "编辑部", 0, false);
        MineMenuBean menuShopBean = new MineMenuBean(27, R.mipmap.icon_mine_shop, "金币商城", 0, false);
        menuBeans.add(mineMenuMasterBean);
        menuBeans.add(mineMenuAnchorBean);
        menuBeans.add(menuEditorialBean);
        menuBeans.add(menuShopBean);

        return menuBeans;
    }

    /**
     * Drives the VIP carousel. The runnable advances one page and re-posts itself only while the
     * adapter has items and the pager is idle; once the check fails it stops until loadVipInfoData
     * posts it again.
     */
    private final Handler handler = new Handler();
    /**
     * Last page index, kept in step with swipes by the page callback and increased by the runnable
     * without bound; MyPagerHelper moves the pager with a 1000 ms animation.
     */
    private int currentIndex = 0;
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (mineVipPrivilegeCarouselAdapter != null && vipEquityViewPage != null && mineVipPrivilegeCarouselAdapter.getItemCount() > 0 && vipEquityViewPage.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) {
                currentIndex++;

                MyPagerHelper.setCurrentItem(vipEquityViewPage, currentIndex, 1000);
                handler.postDelayed(runnable, TIME);
            }

        }
    };


    /**
     * 钱包
     */
    private void loadWalletData() {
        // Shows the bean's points through pointsFormatNum, which overrides any reduced value the
        // gift wall callback displayed.
        userGoldTv.setText(ToolNumberFormatBigNum.pointsFormatNum(mUserInfoBean.getPoints()));
    }

    /**
     * 我的人气值
     */
    private void initPopularityData() {
        // Hides the card once all six profile items are complete. Otherwise it shows up to four
        // item tiles, building a new grid layout manager and adapter on every call.
        if (mUserInfoBean == null) {
            return;
        }
        List<PopularityBean> dataList = assemblePopularityData();
        if (checkAllInfoCompleted()) {
            popularityRootCl.setVisibility(GONE); // 所有信息完善，隐藏人气值卡片
        } else {
            popularityRootCl.setVisibility(VISIBLE);// 显示人气值卡片
            setPopularityHintTextColor(); // 设置人气值提示文字颜色
            GridLayoutManager gridLayoutManager = new GridLayoutManager((mContext), 4);
            popularityDetailRv.setLayoutManager(gridLayoutManager);
            popularityDetailAdapter = new PopularityDetailAdapter(mContext);
            popularityDetailAdapter.setDataList(dataList);
            popularityDetailRv.setAdapter(popularityDetailAdapter);

        }
    }

    /**
     * Checks six profile items in a fixed order, puts unfinished ones first, keeping that order in
     * each group, and keeps four. Example: avatar set, empty photo wall, interests set, zero
     * works, birthday set, no city gives album, moments, hometown, then avatar.
     */
    private List<PopularityBean> assemblePopularityData() {
        List<PopularityBean> finishedList = new ArrayList<>(); // 已完善列表
        List<PopularityBean> notFinishedList = new ArrayList<>(); // 未完善列表

        // 1. 头像
        if (TextUtils.isEmpty(mUserInfoBean.getAvatar())) {
            notFinishedList.add(new PopularityBean(1, "头像", "未完善", R.mipmap.bg_mine_profile_avatar));
        } else {
            finishedList.add(new PopularityBean(1, "头像", "已完善", R.mipmap.bg_mine_profile_avatar));
        }

        // 2. 相册
        if (mUserInfoBean.getPhotoWall() == null || mUserInfoBean.getPhotoWall().isEmpty()) {
            notFinishedList.add(new PopularityBean(2, "相册", "未上传", R.mipmap.bg_mine_profile_album));
        } else {
            int count = mUserInfoBean.getPhotoWall().size();
            // Finished items show a count, such as "3张" for three photos, instead of a fixed
            // status word.
            finishedList.add(new PopularityBean(2, "相册", count + "张", R.mipmap.bg_mine_profile_album));
        }

        // 3. 兴趣
        if (mUserInfoBean.getInterestTags() == null || mUserInfoBean.getInterestTags().isEmpty()) {
            notFinishedList.add(new PopularityBean(3, "兴趣", "未完善", R.mipmap.bg_mine_profile_interest));
        } else {
            finishedList.add(new PopularityBean(3, "兴趣", "已完善", R.mipmap.bg_mine_profile_interest));
        }

        // 4. 动态
        if (mUserInfoBean.getWorks() <= 0) {
            notFinishedList.add(new PopularityBean(4, "动态", "未发布", R.mipmap.bg_mine_profile_moment));
        } else {
            finishedList.add(new PopularityBean(4, "动态", mUserInfoBean.getWorks() + "条", R.mipmap.bg_mine_profile_moment));
        }

        // 5. 生日
        if (TextUtils.isEmpty(mUserInfoBean.getBirthday())) {
            notFinishedList.add(new PopularityBean(5, "生日", "未完善", R.mipmap.bg_mine_profile_birthday));
        } else {
            finishedList.add(new PopularityBean(5, "生日", "已完善", R.mipmap.bg_mine_profile_birthday));
        }

        // 6. 家乡
        if (TextUtils.isEmpty(mUserInfoBean.getCityName())) {
            notFinishedList.add(new PopularityBean(6, "家乡", "未完善", R.mipmap.bg_mine_profile_hometown));
        } else {
            finishedList.add(new PopularityBean(6, "家乡", "已完善", R.mipmap.bg_mine_profile_hometown));
        }

        // 未完善的在前，已完善的在后
        List<PopularityBean> sortedList = new ArrayList<>();
        sortedList.addAll(notFinishedList);
        sortedList.addAll(finishedList);

        // 只展示前4个
        if (sortedList.size() > 4) {
            return sortedList.subList(0, 4);
        }
        return sortedList;
    }

    /**
     * Must use the same six conditions as assemblePopularityData; if one side changes alone, the
     * card can hide while items are still unfinished, or the other way round.
     */
    private boolean checkAllInfoCompleted() {
        if (TextUtils.isEmpty(mUserInfoBean.getAvatar())) {
            return false;
        }
        if (mUserInfoBean.getPhotoWall() == null || mUserInfoBean.getPhotoWall().isEmpty()) {
            return false;
        }
        if (mUserInfoBean.getInterestTags() == null || mUserInfoBean.getInterestTags().isEmpty()) {
            return false;
        }
        if (mUserInfoBean.getWorks() <= 0) {
            return false;
        }
        if (TextUtils.isEmpty(mUserInfoBean.getBirthday())) {
            return false;
        }
        if (TextUtils.isEmpty(mUserInfoBean.getCityName())) {
            return false;
        }
        return true;
    }

    /**
     * 设置人气值提示文字颜色
     */
    private void setPopularityHintTextColor() {
        String text = "完善资料，提升2倍曝光";
        SpannableString spannableString = new SpannableString(text);
        // 将"2倍"的颜色设置成自定义颜色 #ff7011
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff7011"));
        // Offsets 7 to 9 cover exactly the "2倍" characters of the text above, so the span must
        // move if the text changes.
        spannableString.setSpan(colorSpan, 7, 9, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        popularityHintTv.setText(spannableString);
    }

    /**
     * 创建订单倒计时
     *
     * @param countdown 订单过期时间戳（秒）
     */
    public void startOrderTime(long countdown) {
        pauseView();
        delayMillis = (countdown - (System.currentTimeMillis() / 1000)) * 1000;
        orderTimeRunnable = new Runnable() {
            @Override
            public void run() {
                delayMillis = delayMillis - 1000;
                if (delayMillis > 0) {
                    String time = DateTimeUtil.formatTime(delayMillis / 1000);
                    orderCountdownTv.setText(time);
                    // 使用handler.postDelayed模拟定时器，每一秒执行一次
                    orderTimeHandler.postDelayed(this, 1000);
                } else {
                    unpaidCl.setVisibility(View.GONE);
                    SpManager.getUserInstance().putString(SpContants.USER_UNPAID_ORDER, payOerder);
                }
            }
        };
        orderTimeHandler.postDelayed(orderTimeRunnable, 1000);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.planAUpPopularityTv || viewId == R.id.popularityV2Cl) {
            // 进入人气值页面
            ARouter.getInstance().build("/app/PopularityInfoActivity").navigation(mContext);
        } else if (viewId == R.id.headIv) {  // 头像
            MobAgentUtils.addAgent(mContext, "xqd_click_newmypage_headsculpture");
            ARouter.getInstance().build("/app/ShowAvatarActivity").withString("headUrl", UserConfig.getInstance().getAvatar()).withString("uid", String.valueOf(mUserInfoBean.getUid())).navigation(getContext());

        } else if (viewId == R.id.shareIv) {  // 分享
            BroadcastManager.newBuilder(getContext(), ".mine.share.info").sendBroadCast();
        } else if (viewId == R.id.userInfoCl) {
            MobAgentUtils.addAgent(mContext, "xqd_click_newmypage_myprofile");
            ARouter.getInstance().build("/app/UserInfoEditActivity").withParcelable("userinfo", mUserInfoBean).navigation(mContext);
        } else if (viewId == R.id.editInfoIv) { // 编辑 资料编辑页面
            MobAgentUtils.addAgent(mContext, "xqd_mine_edit_profile");
            ARouter.getInstance().build("/app/UserInfoEditActivity").withParcelable("userinfo", mUserInfoBean).navigation(mContext);

        } else if (viewId == R.id.openMenuLl) { // 展开/收起全部
            // The expand toggle does nothing until loadMenuData has created the adapter; after
            // that it flips on the adapter's current open state and swaps the icon and label to
            // match.
            if (mineMenuAdapter == null) {
                return;
            }
            if (mineMenuAdapter.getOpenFunctionViewState()) {
                openFunctionIconIv.setImageResource(R.mipmap.icon_mine_function_open_more);
                mineMenuAdapter.setIsOpenAll(false);
                openFunctionTextTv.setText("展开全部");
            } else {
                MobAgentUtils.addAgent(mContext, "xqd_mine_function_all");
                openFunctionIconIv.setImageResource(R.mipmap.icon_mine_function_stow_more);
                mineMenuAdapter.setIsOpenAll(true);
                openFunctionTextTv.setText("收起全部");
            }
        } else if (viewId == R.id.followTabLl) { // 关注
            MobAgentUtils.addAgent(mContext, "xqd_click_newmypage_follow");
            ARouter.getInstance().build("/app/FollowRootActivity")
                    .withInt("pageType", 1)
                    .withString("uid", UserConfig.getInstance().getUid())
                    .withString("nickname", mUserInfoBean.getNickname())
                    .navigation(mContext);
        } else if (viewId == R.id.fansTabLl) {// 粉丝
            MobAgentUtils.addAgent(mContext, "xqd_click_newmypage_fans");
            ARouter.getInstance().build("/app/MyFriendsActivity")
                    .withInt("pageType", 1)
                    .withString("uid", String.valueOf(mUserInfoBean.getUid()))
                    .navigation(getContext());
        } else if (viewId == R.id.groupTabLl) {// 群
            MobAgentUtils.addAgent(mContext, "xqd_click_newmypage_group");
            ARouter.getInstance().build("/app/UserGroupActivity")
                    .withInt("uid", mUserInfoBean.getUid())
                    .withString("nickName", mUserInfoBean.getNickname())
                    .withString("gender", mUserInfoBean.getGenderHe())
                    .withInt("pageType", 1)
                    .navigation(mContext);
        } else if (viewId == R.id.charmCl) {  // 魅力
            MobAgentUtils.addAgent(mContext, "xqd_click_newmypage_charm");
            ARouter.getInstance().build("/app/NewCharmActivity")
                    .withString("uid", String.valueOf(mUserInfoBean.getUid()))
                    .navigation(mContext);
        } else if (viewId == R.id.wealthCl) {  // 财富
            MobAgentUtils.addAgent(mContext, "xqd_click_newmypage_wealth");
            ARouter.getInstance().build("/app/WealthActivity")
                    .withString("uid", String.valueOf(mUserInfoBean.getUid()))
                    .navigation(mContext);
        } else if (viewId == R.id.medalCl) {  // 勋章
            ARouter.getInstance().build("/app/AchievementMedalActivity")
                    .navigation(mContext);
        } else if (viewId == R.id.rechargeBtnTv || viewId == R.id.userRechargeGoldTv) {  // 充值

            MobAgentUtils.addAgent(mContext, "xqd_click_newmypage_recharge");

            // Shows the gold recharge dialog on the activity's fragment manager. After a
            // successful purchase it chains a follow-up reminder whose target opens the gift page.
            BaseGoldRechargeDialog rechargeDialog = new BaseGoldRechargeDialog();
            rechargeDialog.setPagename("我的-实验组-充值");
            rechargeDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "dialog");
            rechargeDialog.setOnAutonomyPaySuccessListener(purchasedGold -> {
                (new RechargeRemindManager.Builder())
                        .setContext(mContext)
                        .setTargetTitle("金币是星云乐园内官方流通货币可以购买礼物、个性装扮、发红包、唱歌房点歌等")
                        .setGoldAmount(purchasedGold)
                        .setPageFrom("我的")
                        .setOnRechargeTargetListener(rechargeTarget -> ActivityConTroller.goGiftPage(mContext, 1))
                        .showRechargeNextTipDialog(7);

            });


        } else if (viewId == R.id.goldRootCl) {  // 钱包
            ARouter.getInstance().build("/app/MyGoldV2Activity").withBoolean("isGoldInsufficient", false).navigation(mContext);
        } else if (viewId == R.id.vipTagIv || viewId == R.id.vipBtnTv || viewId == R.id.vipRootCl) {  // vip标签
            MobAgentUtils.addAgent(mContext, "xqd_click_newmypage_membership");
            ActivityConTroller.toVipExplainRoute(mContext);
        } else if (viewId == R.id.orderCloseIv) {
            // 关闭创建订单弹窗
            unpaidCl.setVisibility(View.GONE);
            SpManager.getUserInstance().putString(SpContants.USER_UNPAID_ORDER, payOerder);
            pauseView();
        } else if (viewId == R.id.unpaidCl) {
            // 跳转待支付页面
            MobAgentUtils.addAgent(mContext, "xqd_wode_jinbichongzhi_weizhifuneirong");
            ARouter.getInstance().build("/app/UnpaidOrderActivity").navigation();
            pauseView();
        } else if (viewId == R.id.mineUserIdTv) {  // id
            if (!TextUtils.isEmpty(String.valueOf(mUserInfoBean.getUid()))) {
                AppToast.showCustomText1(mContext, "已复制岛友号");
                // Copies the numeric ID as text and shows a confirmation toast.
                ClipBoardUtil.copyTextToClipboard(mContext, "Label", String.valueOf(mUserInfoBean.getUid()));
            }
        } else if (viewId == R.id.userGiftRankCl) { // 礼物榜
            MobAgentUtils.addAgent(mContext, "xqd_mine_giftlist_btn");
            ARouter.getInstance().build("/app/GiftRankActivity").navigation(mContext);
        } else if (viewId == R.id.userBackgroundIv) {//背景图片
            MobAgentUtils.addAgent(mContext, V8800Agent.XQD_MINE_DBBJPICTURE_CLICK);
            ARouter.getInstance().build("/app/CoverBackgroundActivity")
                    .navigation();
        } else if (viewId == R.id.mineTopSetIv) {
            MobAgentUtils.addAgent(mContext, V8800Agent.XQD_MINE_SETUPYS_CLICK);
            // Hides the version dot and saves the flag that bindData checks, then runs the drawer
            // callback if one was set.
            newVersionView.setVisibility(View.GONE);
            SpManager.getUserInstance().putBoolean("MINE_NEW_VERSION_TIP_HIDDEN", true);
            if (mOnOpenDrawerListener != null) {
                mOnOpenDrawerListener.run();
            }
        } else if (viewId == R.id.dressIv) {
            MobAgentUtils.addAgent(mContext, "xqd_profiles_gxzb_click");

            ARouter.getInstance().build("/app/HomeDressActivity")
                    .navigation(mContext);
        } else if (viewId == R.id.visitorTabLl) { //访客
            ActivityConTroller.toUserVisitor(mContext);
        } else if (viewId == R.id.gameDdzCl) {
            // 斗地主
            MobAgentUtils.addAgent(mContext, "xqd_mine_game_landlord_click");
            ARouter.getInstance().build("/app/SFGameHomeActivity").navigation(mContext);
        } else if (viewId == R.id.gameChickenCl) {
            MobAgentUtils.addAgent(mContext, "xqd_mine_game_chicken_click");
            ARouter.getInstance().build("/app/WebActivity").withString("Web", NetContants.getH5URL() + "/game").navigation(mContext);
        } else if (viewId == R.id.gameOldClearCl) {
            MobAgentUtils.addAgent(mContext, "xqd_aigame_minejwxbt_click");
            String oldClearUrl = ConversationDressUtil.INSTANCE.getOldClearUrl();
            // The old-clear page opens only when the configured URL is non-empty.
            if (!TextUtils.isEmpty(oldClearUrl)) {
                ARouter.getInstance().build("/app/WebActivity").withString("Web", oldClearUrl).navigation(mContext);
            }
        } else if (viewId == R.id.gameDrawLotsCl) {
            // 抽签
            String drawLotsUrl = ConversationDressUtil.INSTANCE.getDrawLotsUrl();
            ARouter.getInstance().build("/app/WebActivity").withString("Web", drawLotsUrl).navigation(mContext);
        }
    }

    /**
     * 设置“关闭vip弹窗”弹窗状态
     */
    public void setCloseVipPop(int type) {
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .closeDialogPop(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String bean) throws Exception {
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }

    /**
     * Removes only the pending countdown tick and leaves the banner as it is. It does nothing
     * before the first countdown, which also keeps it away from orderTimeHandler while that is
     * still null.
     */
    public void pauseView() {
        if (orderTimeRunnable != null) {
            orderTimeHandler.removeCallbacks(orderTimeRunnable);
        }
    }

    /**
     * Rebuilds the full twelve-entry list and drops every entry of the given type, so removals do
     * not add up: calling with 24 and then 25 leaves only 25 removed. loadMenuData must already
     * have created mineMenuAdapter.
     */
    public void updateMenuData(int type) {
        List<MineMenuBean> menuBeans = addMenuList();
        Iterator<MineMenuBean> iterator = menuBeans.iterator();
        while (iterator.hasNext()) {
            MineMenuBean item = iterator.next();
            if (item.getType() == type) {
                iterator.remove();
            }
        }
        mineMenuAdapter.setDataList(menuBeans);
    }

    /**
     * Posts the delayed new-user tips; onDetachedFromWindow clears everything queued on it.
     */
    private final Handler tipsHandler = new Handler();
    private boolean isShowTips;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (tipsCl != null) {
            tipsCl.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        tipsHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacks(runnable);
    }

    private int initialHeight = -1;

    /**
     * Before the stub is inflated the menu view is null, so the callback is only stored and used
     * by the settings icon branch of onClick.
     */
    public void setOnOpenDrawerListener(Runnable onOpenDrawerListener) {
        mOnOpenDrawerListener = onOpenDrawerListener;
        if (mineMenu8800View != null) {
            mineMenu8800View.setOnOpenDrawerListener(mOnOpenDrawerListener);
        }
    }

}
