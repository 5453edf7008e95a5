/*
 * Runs the app's five-tab home screen: a ViewPager2 of fragments switched only through a bottom
 * tab view, with cards, tips, overlays and dialogs drawn above it. The BaseActivity hooks split
 * the setup. initParams handles intent routing and receivers. initViews binds views, the pager,
 * the tab bar and cached activation config. loadData picks the first tab and fetches badges;
 * onNewIntent reruns it and initParams. onCreate starts the MainViewModel, TransmitViewModel and
 * AdvViewModel requests and observes their LiveData. A chained run of startup dialogs goes
 * sign-in, showDialogAll, daily recommendation, doAfterToday, each step continuing from the
 * previous one's callback. Per-day guards keep most of these steps to once a day by storing the
 * current date in SpManager.
 */
package com.eltaria.home;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.jzvd.Jzvd;
import cn.jzvd.VideoPlayWrapper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.alibaba.android.arouter.launcher.ARouter;
import com.opensource.svgaplayer.SVGADrawable;
import model.UpdateConfig;
import com.google.gson.Gson;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.lihang.ShadowLayout;
import com.lzf.easyfloat.utils.DisplayUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationHelloBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.umeng.airec.RecAgent;
import com.umeng.analytics.MobclickAgent;
import com.eltaria.ActivityConTroller;
import com.eltaria.App;
import com.eltaria.CheckFriendHelloManager;
import com.eltaria.GlobalInterceptor;
import com.eltaria.R;
import com.eltaria.base.TransmitViewModel;
import com.eltaria.base.TransmitterBean;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.bean.TrumpetQueueBean;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.base.component.RiskControlInterface;
import com.eltaria.base.component.StatusBarUtil;
import com.eltaria.bean.ActivateBean;
import com.eltaria.bean.AdRandomCoinCountBean;
import com.eltaria.bean.AppExitBean;
import com.eltaria.bean.BannerAutoField;
import com.eltaria.bean.BuyGoldEntity;
import com.eltaria.bean.GiftInviteBean;
import com.eltaria.bean.HealthSignCardBean;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.bean.MedalHomeBean;
import com.eltaria.bean.NewSignBean;
import com.eltaria.bean.SpecialNumEffectBean;
import com.eltaria.bean.TodayFateBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.receiver.NetworkConnectChangedReceiver;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryAnnexEntity;
import com.eltaria.discovery.entity.DiscoveryFollowResponse;
import com.eltaria.discovery.listener.DiscoveryInterface;
import com.eltaria.discovery.upload.ParamsBuilder;
import com.eltaria.discovery.upload.UploadFileProxy;
import com.eltaria.discovery.util.DiscoveryUtils;
import com.eltaria.found.FoundEmptyFragment;
import com.eltaria.found.UserSignDialog;
import com.eltaria.grayrelease.AppUpdateUtils;
import com.eltaria.grayrelease.GrayReleaseDialogUtil;
import com.eltaria.grayrelease.GrayReleaseUtil;
import com.eltaria.grayrelease.NotificationUtils;
import com.eltaria.home.adapter.MainDialogPagerAdapter;
import com.eltaria.home.adapter.TodayUserAdapter;
import com.eltaria.home.bean.CourseBannerBean;
import com.eltaria.home.bean.HelloSuccessBean;
import com.eltaria.home.bean.HomeSelfHeatBean;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.home.v9200.V9200DiscoveryFragment;
import com.eltaria.home.v9200.V9200GroupEmptyFragment;
import com.eltaria.home.v9200.V9200MainFragment;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.ktv.rtc.RTCSDKManager;
import com.eltaria.ktv.rtc.ZGKTVCopyrightedMusicManager;
import com.eltaria.ktv.rtc.ZGKTVPlayerManager;
import com.eltaria.ktv.utils.KtvDialogUtil;
import com.eltaria.login.bean.WarnBean;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.login.util.RegisterDialogUtil;
import com.eltaria.login.util.WxBindUtil;
import com.eltaria.message.ConverEmptyFragment;
import com.eltaria.mine.MineEmptyFragment;
import com.eltaria.mine.MineMenuDrawerView;
import com.eltaria.mine.dialog.MedalCompleteDialog;
import com.eltaria.mine.entity.MineGuideEntity;
import com.eltaria.mine.utils.AIOptNoticeUtil;
import com.eltaria.mine.utils.AddressUtil;
import com.eltaria.mine.utils.DataCleanManager;
import com.eltaria.motion.HealthStepHelper;
import com.eltaria.motion.step.HuaweiStepParser;
import com.eltaria.net.BaseVipApi;
import com.eltaria.net.IPAddressTimer;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.socket.SocketHelper;
import com.eltaria.socket.SocketSessionDataManage;
import com.eltaria.splashad.viewmodel.AdvViewModel;
import com.eltaria.tim.utils.C2CMsgGlobalNoticeUtil;
import com.eltaria.tim.utils.OfflineMsgNoticeUtil;
import com.eltaria.trumpet.V2TrumpetManager;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AntiFraudDialog;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.AppLaunchChecker;
import com.eltaria.util.AppSkinUtils;
import com.eltaria.util.AppStayTimerUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.AtMsgReportManager;
import com.eltaria.util.DateUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.GiftSpecialCacheUtils;
import com.eltaria.util.LiveGlobalNoticeUtil;
import com.eltaria.util.LocalManager;
import com.eltaria.util.LoginGuidePageUtil;
import com.eltaria.util.NonAgeManage;
import com.eltaria.util.PhotoDestroyUtil;
import com.eltaria.util.SvipDialogManager;
import com.eltaria.util.TaskExpDialogUtil;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.TaskParserHelp;
import com.eltaria.util.UpdateAppManager;
import com.eltaria.util.VipPrivilegeManager;
import com.eltaria.util.WatchAdFreeGiftDialogHelper;
import com.eltaria.util.log.LogUtil;
import com.eltaria.utlis.AppMarketScoreDialog;
import com.eltaria.utlis.BackAppDialogUtil;
import com.eltaria.utlis.BirthdayPresentDialog;
import com.eltaria.utlis.DialogManage;
import com.eltaria.utlis.HornDialogManage;
import com.eltaria.utlis.InviteGroupGlobalNotice;
import com.eltaria.utlis.SleepRemindDialog;
import com.eltaria.widget.BlindBoxSvgaUtil;
import com.eltaria.widget.FestivalActivityView;
import com.eltaria.widget.FestivalSkinParticleView;
import com.eltaria.widget.HealthSignView;
import com.eltaria.widget.RiskControlInterceptorView;
import com.eltaria.widget.ShadowFramelayout;
import com.eltaria.widget.SvgaUtil;
import com.eltaria.widget.TrumpetGiftView;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.indicator.BannerPageIndicator;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.round.RoundRectImageView;
import com.eltaria.widget.viewpager.AutoScrollViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import update.UpdateAppUtils;
import model.UiConfig;
import listener.OnBtnClickListener;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;

@Route(path = "/app/MainActivity")
public class MainActivity extends BaseActivity {

    /**
     * Tab indices double as positions in mFragments and in the ViewPager2: MAIN 0, DISCOVERY 1,
     * FOUND 2, MESSAGE 3, MINE 4. Several methods cast mFragments entries by these indices, so the
     * order of the list built in initViews must match them.
     */
    public static final int DISCOVERY_TAB = 1;

    public static final int MAIN_TAB = 0;

    /**
     * TAB_COUNT is the pager adapter's item count, the offscreen page limit and the divisor for
     * the back-to-top button width, so it has to equal the number of fragments added in initViews.
     */
    public static final int TAB_COUNT = 5;

    public static final int FOUND_TAB = 2;

    public static final int MESSAGE_TAB = 3;

    public static final int MINE_TAB = 4;

    private String TAG = MainActivity.class.getSimpleName();
    private RelativeLayout rlBottomBar;
    /**
     * Last morning-sign payload; each morning-sign broadcast replaces it before deciding which
     * card to show.
     */
    private HealthSignCardBean healthSignCardBean;
    private ConstraintLayout morningSignCl;
    private TextView nickNameTv;
    private ImageView morningCloseIv;
    private TextView morningSignTv;
    private TextView morningTipTv;
    private HealthSignView healthSignCardView;
    /**
     * Read from the launching intent and consumed by refreshTabWhenSelect: the discovery, main and
     * found tabs each reset it to false when they handle or discard it.
     */
    private boolean isStartNewTask = false;
    private AdvViewModel adViewModel;
    private RecyclerView recyclerViewToday;
    private TodayUserAdapter todayUserAdapter;
    private ConstraintLayout clTodayFate;
    private ImageView findTaskGuideIv;
    private TextView tvTodayOper;
    private TextView tvQuitToday;
    private SVGAImageView heatAccelerateSvg;
    private RecommendExpertView recommendExpertView;
    private RegisterToadyRecommendView registerToadyView;
    private UserTodayFateView todayFate6310View;
    private FestivalActivityView festivalActivityView;
    /**
     * Built in initViews only when the cached activation data carries positive ad or pay minutes;
     * otherwise they stay null, which onDestroy checks before releasing them.
     */
    private WatchAdFreeGiftDialogHelper.Builder adGiftHelper, rechargeGuideHelper;
    private ShadowLayout shadowView;

    /**
     * Filled once in initViews and handed back by index from the pager adapter, so each tab keeps
     * the same fragment instance for the life of the activity.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ViewPager2 vvp;
    private BaseHomeTabView homeTabView;
    private TextView tvTabTips;
    private TextView mineTabTips;
    private TrumpetGiftView trumpetGiftView;
    public ImageView backTopIv;
    /**
     * Tab that loadData selects; loadData sets it to -1 right after, so the intent's tab is
     * applied once per initParams run.
     */
    private int jumpTab;
    /**
     * Child-tab requests default to -1 meaning none; refreshTabWhenSelect passes them to the main
     * fragment once and resets both to -1.
     */
    private int switchDiscoveryChildTab;
    private int mainChildTab;
    private MineMenuDrawerView mineMenuDrawerView;
    private TransmitViewModel transmitViewModel;
    private MainViewModel mainViewModel;
    /**
     * Set only by showTodayFate; doWhenTodayClick and the say-hi observer read it to decide whose
     * uids to greet and whom to message.
     */
    private TodayFateBean todayFateBean;
    private BannerAutoField bannerAutoField;
    private FestivalSkinParticleView festivalSkinParticleView;

    /**
     * True only while the mine tab is the pager's current page.
     */
    public boolean checkIsFragmentIndex() {
        return vvp.getCurrentItem() == MINE_TAB;
    }

    /**
     * Only switches between VISIBLE and INVISIBLE; a tip that is GONE stays GONE, so this cannot
     * bring back a tip that refreshVisitorTipsFromMineTab has hidden.
     */
    public void refreshVisitorTipsFromLive(boolean visible) {
        if (mineTabTips.getVisibility() == View.VISIBLE && !visible) {
            mineTabTips.setVisibility(View.INVISIBLE);
        } else if (mineTabTips.getVisibility() == View.INVISIBLE && visible) {
            mineTabTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides whether the visitor tip above the mine tab appears, capped at five pops a day. The
     * stored value is today's date string followed by the pop count, so splitting on today's date
     * leaves the count in the second piece: a stored value of today's date plus 3 gives currentNum
     * 4. A value from an earlier day doesn't contain today's date, splits into one piece and
     * restarts the count at 0.
     */
    public void refreshVisitorTipsFromMineTab(int visitorNumber, int visitorGuide) {
        // Returns early only for visitorGuide 1, the single int strictly between 0 and 2.
        if (visitorGuide > 0 && visitorGuide < 2) return;
        int currentNum = 0;
        String date = SpManager.getUserInstance().getString("SHOW_NEW_VISITOR_GUIDE_DIALOG");
        if (!TextUtils.isEmpty(date)) {
            String[] arr = date.split(DateUtil.getCurrentDate());
            if (arr.length >= 2) currentNum = Integer.parseInt(arr[1]) + 1;
        }
        LogUtil.d("refreshVisitorTipsFromMineTab popNum: " + currentNum);
        // The tip is handled only while neither daily recommendation card is on screen; otherwise
        // this call changes nothing.
        if (clTodayFate.getVisibility() != View.VISIBLE && todayFate6310View.getVisibility() != View.VISIBLE) {
            // Hidden when there are no visitors, the day's count reached 5 or the found tab is
            // showing. The count is written back only if a tip was visible, so hiding an already
            // hidden tip doesn't use up a pop.
            if (visitorNumber <= 0 || null == mineTabTips || currentNum >= 5 || getCurrentPosition() == FOUND_TAB) {
                if (mineTabTips.getVisibility() == View.VISIBLE)
                    SpManager.getUserInstance().putString("SHOW_NEW_VISITOR_GUIDE_DIALOG", DateUtil.getCurrentDate() + currentNum);
                isShowMineTabTipsWhenClick = false;
                mineTabTips.setVisibility(View.GONE);
            } else {
                MobAgentUtils.addAgent(mContext, "xqd_show_my_visitor_floatinglayer");
                mineTabTips.setVisibility(View.VISIBLE);
                // The text shows visitorGuide, while visitorNumber only decides whether the tip
                // appears at all.
                mineTabTips.setText(String.format("%d人看过你", visitorGuide));
                isShowMineTabTipsWhenClick = true;
                mineTabTips.setOnClickListener(view -> {
                    MobAgentUtils.addAgent(mContext, "xqd_click_my_visitor_floatinglayer");
                    mineTabTips.setVisibility(View.GONE);
                    // Index 4 is MINE_TAB; the tip hides itself before switching so it does not
                    // linger over the mine page.
                    switchTab(4);
                });
                // Stores today's date plus the incremented count, so after the fifth pop of the
                // day the next call sees currentNum 5 and hides the tip.
                SpManager.getUserInstance().putString("SHOW_NEW_VISITOR_GUIDE_DIALOG", DateUtil.getCurrentDate() + currentNum);
            }
        }
    }

    /**
     * position is a tab index. Callers in this class pass 0 to clear a badge, a positive number as
     * a count, and -1 when something is new but no number is given.
     */
    public void refreshPoint(int position, int count) {
        homeTabView.refreshUnreadPoint(position, count);
    }

    public MineMenuDrawerView getMineMenuDrawerView() {
        return mineMenuDrawerView;
    }

    /**
     * Returns 0 before initViews has assigned the pager.
     */
    public int getCurrentPosition() {
        return null == vvp ? 0 : vvp.getCurrentItem();
    }

    /**
     * Shows the back-to-top button under the calling tab, only if that tab is on screen. Its width
     * is one fifth of the screen; its left margin is the tab index times that width. On a 1080 px
     * screen each slot is 216 px, so on tab 3 the margin is 648 px. Layout is recomputed only
     * while the button is hidden. The click listener is replaced on every call, so a tap scrolls
     * the latest caller.
     */
    public void showBackTopView(@NonNull HomeCallBackImp callBackImp, int position) {
        if (position == getCurrentPosition()) {
            if (!backTopIv.isShown()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backTopIv.getLayoutParams();
                layoutParams.width = DensityUtil.getScreenWidth(mContext) / TAB_COUNT;
                layoutParams.setMargins(vvp.getCurrentItem() * layoutParams.width, 0, 0, 0);
                backTopIv.setLayoutParams(layoutParams);
            }
            backTopIv.setVisibility(View.VISIBLE);
            backTopIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBackImp.onBackTop();
                }
            });
        }
    }

    public void selectFoundTab() {
        homeTabView.selectTab(FOUND_TAB);
    }

    /**
     * Layout resource handed to BaseActivity.
     */
    @Override
    public Object layout() {
        return R.layout.activity_main;
    }

    /**
     * First step of the mine-tab guide. Inflates a gold-count bubble and places it at the position
     * given by the first three values of getInts1(), which must hold at least three entries.
     * Tapping the overlay moves to showMineGuide2.
     */
    private void showMineGuide1(int tag, MineGuideEntity entity) {
        ShadowFramelayout flGuide = findViewById(R.id.flGuide);
        View childView = LayoutInflater.from(mContext).inflate(R.layout.dialog_guide_mine_gold, null, false);
        TextView mineGoldTV = childView.findViewById(R.id.mineGoldTV);
        mineGoldTV.setText(entity.getInt2() + "");
        flGuide.setOnClickListener(view -> showMineGuide2(entity));
        flGuide.setGuideViewRT(entity.getInts1()[0], entity.getInts1()[1], entity.getInts1()[2], childView);
        flGuide.setVisibility(View.VISIBLE);
    }

    /**
     * Second step of the guide: shows the charm count at the getInts2() position and hides the
     * overlay on the next tap.
     */
    private void showMineGuide2(MineGuideEntity entity) {
        ShadowFramelayout flGuide = findViewById(R.id.flGuide);
        View childView = LayoutInflater.from(mContext).inflate(R.layout.dialog_guide_mine_charm, null, false);
        LinearLayout charmLL = childView.findViewById(R.id.charmLL);
        TextView charmCount = childView.findViewById(R.id.charmCount);
        if (charmLL.getBackground() != null) {
            // mutate() gives this background its own drawable state, so the white tint below does
            // not carry over to other views built from the same drawable resource.
            charmLL.getBackground().mutate();
        }
        charmLL.getBackground().setTint(0xFFFFFFFF);
        charmCount.setText(entity.getInt1() + "");
        flGuide.setOnClickListener(view -> flGuide.setVisibility(View.GONE));
        flGuide.setGuideViewRT(entity.getInts2()[0], entity.getInts2()[1], entity.getInts2()[2], childView);
        flGuide.setVisibility(View.VISIBLE);
    }

    /**
     * Account warning text from getWarnInfo; showWarnDialog empties it on dismiss, so a loaded
     * warning is shown at most once.
     */
    private String warn = "";
    /**
     * Turns true when getWarnInfo succeeds or fails; showDialogAll does nothing until then.
     */
    private boolean warnLoaded;
    private Gson gson = new Gson();
    private NetworkConnectChangedReceiver mConnectChangedReceiver;

    /**
     * True while the visitor tip is showing with its click target, false once
     * refreshVisitorTipsFromMineTab hides it.
     */
    public boolean isShowMineTabTipsWhenClick = false;
    private boolean isfromAd;

    /**
     * Reads the launching intent. It opens an ad target, registers the in-app broadcast receiver,
     * resolves deep-link paths and registers the network receiver. A deep link into a live or KTV
     * room returns early and skips everything after it. Runs again from onNewIntent.
     */
    @Override
    public void initParams() {
        // Unregistering first matters because onNewIntent calls this method again; without it, a
        // second receiver would be registered next to the first and every broadcast would be
        // handled twice.
        broadcastManager.unregister();
        noSelectIntention = getIntent().getBooleanExtra("NO_SELECT_INTENTION", false);
        isfromAd = getIntent().getBooleanExtra("IS_ISAD", false);
        // The cast sits in a try, so a missing or mismatched serializable extra only logs and
        // leaves bannerAutoField null, which skips the ad jump.
        try {
            bannerAutoField = (BannerAutoField) getIntent().getSerializableExtra("AD_DATA");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ad entry: type 1 with web type 1 opens WebActivity directly; any other combination goes
        // through ActivityConTroller.toPage with type 2 passed as its flag. isfromAd is reset so
        // the target is opened once.
        if (isfromAd && null != bannerAutoField) {
            if (bannerAutoField.getType() == 1 && bannerAutoField.getWebType() == 1) {
                ARouter.getInstance().build("/app/WebActivity").withString("Web", bannerAutoField.getBaseUrl())
                        .withInt("webType", bannerAutoField.getWebType())
                        .navigation(mContext);
            } else {
                ActivityConTroller.toPage(mContext, bannerAutoField.getBaseUrl(), bannerAutoField.getType() == 2, false);
            }
            isfromAd = false;
        }
        DiscoveryDynamicAdapter.clearTipsStatus();
        VideoPlayWrapper.getInstance().init(APPConfigs.getInstance().getAppContext());
        // Resets the live-task timer total to 0 each time this setup runs.
        SpManager.getUserInstance().putInt(SpContants.LIVE_TASK_TIMER_TOTAL_TIME, 0);

        // One receiver handles every action listed after it. The branches match the incoming
        // action against the package name followed by each suffix, either through XActions.equals
        // or by concatenating getPackageName.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                LogUtil.d(TAG + " receiveraction: " + action);
                if (XActions.equals(mContext, ".refresh.msg.avatar.tab", action)) {
                    String msgAvatar = intent.getStringExtra("msgAvatar");
                    // The message-tab avatar changes only on days the message tip has not yet been
                    // dismissed. show_msg_avatar holds the date that tip was last cleared by
                    // selecting the message tab.
                    if (!SpManager.getUserInstance().getString("show_msg_avatar").equals(DateUtil.getCurrentDate()) && null != homeTabView) {
                        homeTabView.refreshItemIcon(MESSAGE_TAB, msgAvatar);
                    }
                } else if (XActions.equals(mContext, ".main.switch.tab", action)) {
                    // A missing TAB extra defaults to 0, so the broadcast then selects the main
                    // tab.
                    int targetTab = intent.getIntExtra("TAB", 0);
                    switchTab(targetTab);
                } else if (XActions.equals(mContext, ".main.tab.tips", action)) {
                    int tab = intent.getIntExtra("TAB", -1);
                    int times = intent.getIntExtra("TIMES", -1);
                    String content = intent.getStringExtra("CONTENT");
                    // A missing TAB extra defaults to -1 and shows nothing; any non-negative tab
                    // goes to showTips, which keeps only one tip at a time.
                    if (tab >= 0) {
                        showTips(tab, content, times);
                    }
                } else if ((mContext.getPackageName() + ".im.login").equals(action)) {
                    // RESULT defaults to true, so only an explicit false opens the IM failure
                    // dialog.
                    boolean result = intent.getBooleanExtra("RESULT", true);
                    if (!result) {
                        showImFailedDialog();
                    }
                } else if ((mContext.getPackageName() + ".sync.audio.dynamic").equals(action)) {
                    Log.d("IM_SYNC_AUDIO_DYNAMIC", " receive IM_SYNC_AUDIO_DYNAMIC");
                    // Publishes a dynamic for a synced audio item. The audio id serves as the
                    // annex id, the path and the content audio id, with annex type 3, item type 7
                    // and unType 1. A null or non-numeric audio_id makes Integer.parseInt throw.
                    String audioId = intent.getStringExtra("audio_id");
                    intent.getStringExtra("audio_duration");
                    String audioTitle = intent.getStringExtra("audio_title");
                    String groupId = intent.getStringExtra("group_id");
                    IslandBean islandBean = new IslandBean();
                    islandBean.setGid(groupId);
                    ArrayList<DiscoveryAnnexEntity> audioList = new ArrayList<>();
                    DiscoveryAnnexEntity discoveryAnnexEntity = new DiscoveryAnnexEntity();
                    discoveryAnnexEntity.id = String.valueOf(audioId);
                    discoveryAnnexEntity.type = String.valueOf(3);
                    discoveryAnnexEntity.path = String.valueOf(audioId);
                    audioList.add(discoveryAnnexEntity);
                    ParamsBuilder builder = new ParamsBuilder();
                    builder.setContent(audioTitle);
                    builder.setAnnexIds(audioList);
                    builder.setContentAudioId(Integer.parseInt(audioId));
                    builder.setIslandBean(islandBean);
                    builder.setItemType(7);
                    builder.setUnType(1);
                    UploadFileProxy.getInstance().startPublish(mContext, UploadFileProxy.getInstance().createPublishDynamicParams(islandBean, false, builder));

                } else if ((mContext.getPackageName() + ".main.horn.global").equals(action)) {
                    // CONTENT is JSON whose content field is itself a JSON string, which Gson
                    // turns into the trumpet message queued in V2TrumpetManager. A malformed outer
                    // JSON is logged and nothing is queued.
                    String content = intent.getStringExtra("CONTENT");
                    JSONObject jsonObject = null;
                    String result = "";
                    try {
                        jsonObject = new JSONObject(content);
                        result = jsonObject.optString("content");
                        TrumpetQueueBean trumpetQueueBean = gson.fromJson(result, TrumpetQueueBean.class);
                        V2TrumpetManager.getInstance().addMsgData(trumpetQueueBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ((mContext.getPackageName() + ".main.horn.global_me").equals(action)) {
                    try {
                        // Same queue, but the bean arrives already serialized in the intent; a
                        // wrong type only logs.
                        TrumpetQueueBean trumpetQueueBean = (TrumpetQueueBean) intent.getSerializableExtra("CONTENT");
                        V2TrumpetManager.getInstance().addMsgData(trumpetQueueBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if ((mContext.getPackageName() + ".switch.main.tab.new").equals(action)) {
                    // Entry 0 must implement MainFriendInterface; the main-tab fragment is asked
                    // to start its say-hello task.
                    MainFriendInterface fragment = (MainFriendInterface) mFragments.get(0);
                    if (null != fragment) {
                        fragment.startSayHelloTask();
                    }
                } else if ((mContext.getPackageName() + ".medal.show.dialog").equals(action)) {
                    // With the register AB test on and task 506 not done, medal notices are
                    // dropped. Otherwise the new-medal flag is set, an event with the medal title
                    // is logged and the dialog is queued.
                    if (ABTestUtils.isOpenRegisterTest() && !TaskParserHelp.getInstance().isDoneTask(mContext, 506)){
                        return;
                    }
                    String data = intent.getStringExtra("CONTENT");
                    MedalHomeBean.MedalsBean bean = gson.fromJson(data, MedalHomeBean.MedalsBean.class);
                    // Gson returns null for a null or empty string; those, and notices arriving
                    // while the activity closes, are dropped.
                    if (bean == null || isFinishing() || isDestroyed()) {
                        return;
                    }
                    SpManager.getUserInstance().putBoolean(SpContants.NEW_MEDAL_TIP, true);
                    MobAgentUtils.addAgent(mContext, "xqd_mine_medal_get_notice",
                            new Pair<>("medalname", bean.getTitle()));
                    MedalCompleteDialog.getInstance().addDialog(mContext, bean);
                } else if ((mContext.getPackageName() + ".gift.invite.notice").equals(action)) {
                    String data = intent.getStringExtra("CONTENT");
                    String md5 = intent.getStringExtra("MD5");
                    // The MD5 extra is passed through unchanged to the reward dialog; null or
                    // closing states drop the notice.
                    GiftInviteBean giftInviteBean = gson.fromJson(data, GiftInviteBean.class);
                    if (giftInviteBean == null || isFinishing() || isDestroyed()) {
                        return;
                    }
                    TaskExpDialogUtil.getInstance().showInviteFriendGiftRewardDialog(mContext, md5, giftInviteBean);
                } else if ((mContext.getPackageName() + ".notice.medal.data").equals(action)) {
                    MedalCompleteDialog.getInstance().checkNextMedalDialog();
                } else if ((mContext.getPackageName() + ".c2c_friend_online").equals(action)) {
                    // times -1 keeps this tip up until the message tab is selected, because only
                    // times above 1 start the 3 s auto-hide.
                    showTips(MESSAGE_TAB, "好友上线", -1);
                } else if ((mContext.getPackageName() + ".show.home.heat.accelerate.animation").equals(action)) {
                    // Downloads the heat-accelerate SVGA file from the remote file host and plays
                    // it once decoded; a decode error leaves the view as it was.
                    if (null != heatAccelerateSvg) {
                        SVGAParser parser = new SVGAParser(mContext);
                        try {
                            String url = NetContants.getRemoteFileUrl() + mContext.getString(R.string.remote_file_heat_accelerate);
                            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                                @Override
                                public void onComplete(@NonNull SVGAVideoEntity videoEntity) {
                                    SVGADrawable drawable = new SVGADrawable(videoEntity);
                                    heatAccelerateSvg.setImageDrawable(drawable);
                                    heatAccelerateSvg.startAnimation();
                                }

                                @Override
                                public void onError() {
                                }
                            });
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                } else if ((mContext.getPackageName() + ".show.trumpet.gift.anim").equals(action)) {//喇叭礼物动效
                    // Missing data, or an activity already closing, releases and hides the
                    // particle view instead of starting it.
                    TrumpetQueueBean trumpetData = (TrumpetQueueBean) intent.getSerializableExtra("trumpetData");
                    if (null == trumpetData || isFinishing() || isDestroyed()) {
                        trumpetGiftView.release();
                        trumpetGiftView.setVisibility(View.GONE);
                        return;
                    }
                    // Glide loads the particle bitmap first, and the animation starts only in
                    // onResourceReady, so a failed load just logs and the view keeps its previous
                    // state.
                    Glide.with(mContext).asBitmap().load(trumpetData.getParticleImg()).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            LogUtil.d(TAG + "    onLoadFailed");

                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            LogUtil.d(TAG + "    onResourceReady");
                            trumpetGiftView.setVisibility(View.VISIBLE);
                            trumpetGiftView.setGiftAnimationSize(20);
                            trumpetGiftView.setGiftAnimationSpeed(8);
                            //设置礼物图片
                            trumpetGiftView.setGiftBitMap(resource);
                            //设置是否循环显示
                            trumpetGiftView.setIsLoop(false);
                            trumpetGiftView.start(true);
                        }
                    });

                } else if ((mContext.getPackageName() + ".show.find.task.guide.dialog").equals(action)) {
                    // Shown on the first receipt only: the flag is stored before the dialog opens,
                    // so later broadcasts do nothing, and the task guide icon appears alongside.
                    if (!SpManager.getUserInstance().getBoolean("FIRST_SHOW_FIND_TASK_GUIDE_DIALOG", false)) {
                        SpManager.getUserInstance().putBoolean("FIRST_SHOW_FIND_TASK_GUIDE_DIALOG", true);
                        DialogManage.getInstance().findTaskGuideDialog(mContext);
                        if (null != findTaskGuideIv) findTaskGuideIv.setVisibility(View.VISIBLE);
                    }
                } else if ((mContext.getPackageName() + ".health.show.morning.sign").equals(action)) {
                    MobAgentUtils.addAgent(mContext, "xqd_health_morningpush_exposure");
                    // CONTENT may be plain text or JSON. JSON without a type field, and text that
                    // fails to parse, become a type 3 bean holding the raw text; JSON with a type
                    // goes through Gson. Empty content returns before any parsing.
                    String data = intent.getStringExtra("CONTENT");
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    // 非JSON或无type字段时按纯文本处理
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (!jsonObject.has("type")) {
                            healthSignCardBean = new HealthSignCardBean();
                            healthSignCardBean.setType(3);
                            healthSignCardBean.setPointStr(data);
                        } else {
                            healthSignCardBean = gson.fromJson(data, HealthSignCardBean.class);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        healthSignCardBean = new HealthSignCardBean();
                        healthSignCardBean.setType(3);
                        healthSignCardBean.setPointStr(data);
                    }
                    if (null != healthSignCardBean) {
                        // Type 3 fills the morning card with the user's nickname and the text; any
                        // other type goes to the health sign view with an empty callback.
                        if (healthSignCardBean.getType() == 3) {
                            morningSignCl.setVisibility(View.VISIBLE);
                            nickNameTv.setText(String.format("%s 早上好", UserConfig.getInstance().getNickName()));
                            morningTipTv.setText(healthSignCardBean.getPointStr());
                        } else {
                            if (null != healthSignCardView)
                                healthSignCardView.init(healthSignCardBean, () -> { });
                        }
                    }
                } else if ((mContext.getPackageName() + ".marketing.show.home.dialog").equals(action)) {
                    // Ignored once the festival view has reported marketing finished, since that
                    // listener already started showSignDialog.
                    if (!isFinshMarketingShowDialog) {
                        showSignDialog();
                    }
                } else if ((mContext.getPackageName() + ".chat.horn.send").equals(action)) {
                    String chatType = intent.getStringExtra("chatType");
                    String chatId = intent.getStringExtra("chatId");
                    String chatName = intent.getStringExtra("chatName");
                    String chatAvatar = intent.getStringExtra("chatAvatar");
                    // Opens the trumpet dialog on whichever activity ActivityManager holds last,
                    // cast to AppCompatActivity. With a chat type it gets its source: from 2 for
                    // GROUP and 0 otherwise, plus id, name and avatar. Without a chat type it
                    // opens with no arguments.
                    HornDialogManage dialog = new HornDialogManage();
                    if (!TextUtils.isEmpty(chatType)) {
                        if ("GROUP".equals(chatType)) {
                            MobAgentUtils.addAgent(mContext, "xqd_click_groupchat_plus_trumpet");
                        } else {
                            MobAgentUtils.addAgent(mContext, "xqd_click_chat_plus_trumpet");
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("from", "GROUP".equals(chatType) ? 2 : 0);
                        bundle.putString("sourceId", chatId);
                        bundle.putString("sourceTitle", chatName);
                        bundle.putString("sourceAvatar", chatAvatar);
                        dialog.setArguments(bundle);
                    }
                    AppCompatActivity activity = (AppCompatActivity) ActivityManager.getInstance().getLast();
                    dialog.show(activity.getSupportFragmentManager(), "dialog");
                }
                //刷新舞圈关注页tab上的红点提示
                else if ((mContext.getPackageName() + ".refresh.discovery.follow.tab.tip").equals(action)) {
                    // The follow-page count goes to tab index 1, the discovery tab.
                    int pointCount = intent.getIntExtra("pointCount", 0);
                    refreshPoint(1, pointCount);
                } else if ((mContext.getPackageName() + ".ai.opt.success.tips").equals(action)) {
                    int type = intent.getIntExtra("type", 0);
                    // Only positive types are shown; the default 0 does nothing.
                    if (type > 0) AIOptNoticeUtil.showRealView(type);
                } else if ((mContext.getPackageName() + ".risk.control.status.refresh").equals(action)) {
                    //风控状态变更，刷新各Fragment的风控状态
                    if (intent.hasExtra("isRiskUser")) {
                        boolean isRiskUser = intent.getBooleanExtra("isRiskUser", false);
                        UserConfig.getInstance().setInt(SpContants.V9010_USER_HIGH_RISK, isRiskUser ? 1 : 0);
                        if (isRiskUser) {
                            ARouter.getInstance().build("/app/MainActivity").navigation(ActivityManager.getInstance().getLast());
                        }
                    }
                    refreshAllRiskControlStatus(RiskControlInterceptorView.isCurrentUserRisk());
                }
            }
        }, ".main.switch.tab", ".sync.audio.dynamic", ".im.login",
                ".main.tab.tips", ".main.horn.global", ".main.horn.global_me",
                ".switch.main.tab.new", ".medal.show.dialog", ".gift.invite.notice",
                ".notice.medal.data", ".c2c_friend_online", ".show.home.heat.accelerate.animation",
                ".show.trumpet.gift.anim", ".show.find.task.guide.dialog",
                ".health.show.morning.sign", ".marketing.show.home.dialog", ".chat.horn.send",
                ".refresh.discovery.follow.tab.tip", ".refresh.msg.avatar.tab", ".ai.opt.success.tips",
                ".risk.control.status.refresh");

        // Missing extras fall back to tab 0 and child tabs -1, which refreshTabWhenSelect treats
        // as no request.
        jumpTab = getIntent().getIntExtra("jumpTab", 0);
        switchDiscoveryChildTab = getIntent().getIntExtra("discoveryChildTab", -1);
        mainChildTab = getIntent().getIntExtra("mainChildTab", -1);
        isStartNewTask = getIntent().getBooleanExtra("isStartNewTask", false);
        Bundle extras = getIntent().getExtras();
        // A pending push path kept in SpManager is merged into the extras as a push entry and then
        // cleared, so each stored path is handled once even if the intent carried no extras.
        String pushPath = SpManager.getUserInstance().getString("push_path");
        if (!TextUtils.isEmpty(pushPath)) {
            if (null == extras)
                extras = new Bundle();
            extras.putBoolean("isPushInto", true);
            extras.putString("PATH", pushPath);
            SpManager.getUserInstance().putString("push_path", "");
        }
        if (null != extras) {
            String PATH = extras.getString("PATH");
            if (!TextUtils.isEmpty(PATH)) {
                // Opening the grade page counts as completing task 120, and routing below still
                // happens.
                if (PATH.equals("/app/GradeActivity")) {
                    TaskGuideManager.getInstance().completeTask(mContext, 120, false);
                }
                // Live-room links jump straight into the room and return, skipping the receiver
                // registration and preload below; a non-numeric live_id makes parseInt throw.
                if (PATH.equals("/app/LiveRoomAnchorActivity")) {
                    String liveId = extras.getString("live_id");
                    if (!TextUtils.isEmpty(liveId)) {
                        ActivityConTroller.jumpLive(mContext, Integer.parseInt(liveId));
                        return;
                    }
                }
                if (PATH.equals("/app/KtvRoomActivity")) {
                    String singId = extras.getString("singId");
                    if (!TextUtils.isEmpty(singId)) {
                        // A floating live window blocks entering a KTV room unless it is the room
                        // already joined. With no room joined, or a different room id, a
                        // confirmation is shown and the method returns.
                        if (DialogLiveWindowIntercept.isDialogLiveWindow() &&
                                (KTVRoomManager.getInstance().getRoomInfo() == null || !KTVRoomManager.getInstance().getRoomInfo().getRoomId().equals(singId))) {
                            DialogLiveWindowIntercept.checkDialogLiveWindow(mContext, "进入别的房间");
                            return;
                        }
                        if (!TextUtils.isEmpty(singId)) {
                            KTVRoomManager.getInstance().loginRoom(mContext, Integer.parseInt(singId), "");
                        } else {
                            MobAgentUtils.addAgent(APPConfigs.getInstance().getAppContext(), "push_loginRoom_" + singId);
                        }
                        return;
                    }
                }
                // Push entries go through toPage. Other paths are routed by ARouter with the
                // remaining extras and no transition animation; PATH is removed first so it is not
                // passed on to the target.
                if (extras.getBoolean("isPushInto")) {
                    ActivityConTroller.toPage(this, PATH, false);
                } else {
                    extras.remove("PATH");
                    ARouter.getInstance().build(PATH).withTransition(0, 0).with(extras).navigation(mContext);
                }
            }
        }
        // Listens for the Wi-Fi state and connectivity broadcasts by their platform action names;
        // onNewIntent reaches this line again and registers another receiver instance.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mConnectChangedReceiver = new NetworkConnectChangedReceiver();
        registerReceiver(mConnectChangedReceiver, intentFilter);
        // 预加载盲盒开启的svga动画资源
        new Thread(() -> BlindBoxSvgaUtil.getInstance().preloadOpeningAnimations(MainActivity.this)).start();
    }

    /**
     * Binds views and wires the pager and tab bar, then applies cached activation data and skin
     * settings. The two view models created here are the ones the onCreate observers attach to.
     * Every id looked up must exist in the layout.
     */
    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);
        RecAgent.setUserId(UserConfig.getInstance().getString("UID"));
        transmitViewModel = new ViewModelProvider(this, new TransmitViewModel.Factory(getApplication())).get(TransmitViewModel.class);
        mainViewModel = new ViewModelProvider(this, new MainViewModel.Factory(getApplication())).get(MainViewModel.class);
        clTodayFate = findViewById(R.id.clTodayFate);
        recyclerViewToday = findViewById(R.id.recyclerViewToday);
        tvTodayOper = findViewById(R.id.tvTodayOper);
        tvQuitToday = findViewById(R.id.tvQuitToday);
        heatAccelerateSvg = findViewById(R.id.heatAccelerateSvg);
        todayFate6310View = findViewById(R.id.todayFate6310View);
        registerToadyView = findViewById(R.id.registerToadyView);
        recommendExpertView = findViewById(R.id.recommendExpertView);

        morningSignCl = findViewById(R.id.morningSignCl);
        nickNameTv = findViewById(R.id.nickNameTv);
        morningCloseIv = findViewById(R.id.morningCloseIv);
        morningSignTv = findViewById(R.id.morningSignTv);
        morningTipTv = findViewById(R.id.morningTipTv);
        healthSignCardView = findViewById(R.id.healthSignCardView);

        morningCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                morningSignCl.setVisibility(View.GONE);
            }
        });
        morningSignTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                morningSignCl.setVisibility(View.GONE);
                MobAgentUtils.addAgent(mContext, "xqd_health_morningpush");
                ARouter.getInstance().build("/app/MorningSignActivity").navigation(mContext);
            }
        });
        findTaskGuideIv = findViewById(R.id.findTaskGuideIv);
        // Skipping logs two events and asks the view model to skip today's recommendation. The
        // result arrives on todaySkipObservable, which hides the card and continues with
        // doAfterToday.
        tvQuitToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobAgentUtils.addAgent(mContext, "xqd_login_seyhello_skip", new Pair<>("uid", UserConfig.getInstance().getUid()));
                MobAgentUtils.addAgent(mContext, "xqd_click_dailyfate_popup_miss_old");
                mainViewModel.todaySkipFate(mContext);
            }
        });
        tvTodayOper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps within 1000 ms of the previous one are ignored, so a double tap does not
                // send two greetings.
                if (FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_click_dailyfate_popup_sayhello_old");
                // Clears the skip record, hides the card, greets the selected users and then
                // continues the startup chain.
                mainViewModel.emptyTodaySkipRecord(mContext);
                clTodayFate.setVisibility(View.GONE);
                doWhenTodayClick(1);
                doAfterToday();
            }
        });
        // Three columns of recommended users.
        recyclerViewToday.setLayoutManager(new GridLayoutManager(mContext, 3));
        todayUserAdapter = new TodayUserAdapter(mContext);
        // Toggles one recommended user. With exactly one user selected, tapping that user shows a
        // toast and changes nothing, so taps can't bring the selection below one.
        todayUserAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MobAgentUtils.addAgent(mContext, "xqd_login_seyhello_user", new Pair<>("uid", String.valueOf(todayUserAdapter.getDataList().get(position).getUid())));
                if (getTodaySelectCount() == 1 && todayUserAdapter.getDataList().get(position).isSelect()) {
                    AppToast.showShortText(mContext, "至少选择一位达人");
                    return;
                }
                todayUserAdapter.getDataList().get(position).setSelect(!todayUserAdapter.getDataList().get(position).isSelect());
                todayUserAdapter.notifyItemChanged(position);
            }
        });
        recyclerViewToday.setAdapter(todayUserAdapter);
        tvTabTips = findViewById(R.id.tvTabTips);
        mineMenuDrawerView = findViewById(R.id.mineMenuDrawerView);
        //Vp配置
        vvp = findViewById(R.id.vvp);
        // All five tab fragments stay alive offscreen and swiping is off, so pages change only
        // through the tab bar.
        vvp.setOffscreenPageLimit(TAB_COUNT);
        vvp.setUserInputEnabled(false);
        //置顶
        backTopIv = findViewById(R.id.backTopIv);
        trumpetGiftView = findViewById(R.id.trumpetGiftView);
        mineTabTips = findViewById(R.id.mineTabTips);
        // A skin back-top image gets a height of 78 scaled by getScaledDensity; the default icon
        // uses 50 and is pinned to the parent's bottom.
        if (AppSkinUtils.getAppSkinBean() != null && !TextUtils.isEmpty(AppSkinUtils.getAppSkinBean().getBackTopImg())) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backTopIv.getLayoutParams();
            params.height = (int) (78 * DensityUtil.getScaledDensity(mContext));
            backTopIv.setLayoutParams(params);
            GlideMediaUtil.loadIcon(mContext, AppSkinUtils.getAppSkinBean().getBackTopImg(), backTopIv);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backTopIv.getLayoutParams();
            params.height = (int) (50 * DensityUtil.getScaledDensity(mContext));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            backTopIv.setLayoutParams(params);
            backTopIv.setImageResource(R.mipmap.icon_tab_back_top);
        }

        //Fg配置
        if (mFragments.isEmpty()) {
            MainEmptyFragment mainFg = MainEmptyFragment.newInstance();
            mFragments.add(mainFg);
            V9200GroupEmptyFragment foundFg = V9200GroupEmptyFragment.newInstance();
            mFragments.add(foundFg);
            mFragments.add(FoundEmptyFragment.newInstance());
            mFragments.add(ConverEmptyFragment.newInstance());
            mFragments.add(MineEmptyFragment.newInstance());
        }
        // createFragment hands back the prebuilt instances by position instead of making new ones.
        vvp.setAdapter(new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getItemCount() {
                return TAB_COUNT;
            }
        });
        //底部Tab效果
        if (ABTestUtils.isHomeTabTest()) {
            homeTabView = (BaseHomeTabView) findViewById(R.id.v7800HomeTabView);
        } else {
            homeTabView = (BaseHomeTabView) findViewById(R.id.homeTabView);
        }
        homeTabView.setVisibility(View.VISIBLE);
        initBottomBar(vvp);

        // Cached activation data drives the new-version badge. A version code above 9610 marks a
        // new version, and the mine tab gets a badge until show_new_version is stored on visiting
        // that tab. The version code is parsed with parseInt, so it must be numeric.
        ActivateBean activateBean =
                SpManager.getUserInstance().getObject("ACTIVATE_CACHE_DATA", ActivateBean.class);
        if (null != activateBean) {
            ActivateBean.VersionConfig versionConfig = activateBean.getVersionConfig();
            if (versionConfig != null && Integer.parseInt(versionConfig.getVersionCode()) > 9610) {
                UpdateAppManager.setHasNewVersion(true);
                if (!SpManager.getUserInstance().getBoolean("show_new_version")) {
                    homeTabView.refreshNewPoint(MINE_TAB, true);
                    AppUpdateUtils.setHasNewVersion(true);
                }
            } else {
                UpdateAppManager.setHasNewVersion(false);
            }
            //判断是否需要更新弹框
            showUpDataDialog(versionConfig);
            // The ad-reward popup helper is built only when the ad minutes are positive.
            if (activateBean.getPopMinutes() != null && activateBean.getPopMinutes().getAdMinutes() > 0) {
                adGiftHelper = new WatchAdFreeGiftDialogHelper.Builder()
                        .setContext(mContext)
                        .setPopType(1)
                        .setAdMinutes(activateBean.getPopMinutes().getAdMinutes());
                adGiftHelper.initLoadPopHome();
            }
            // The recharge guide is skipped on days the shown-today flag is already set, and built
            // only with positive pay minutes.
            if (!SpManager.getUserInstance().getBoolean(SpContants.RECHARGE_GUIDE_DIALOG_SHOW_TODAY, false)) {
                if (activateBean.getPopMinutes() != null && activateBean.getPopMinutes().getPayMinutes() > 0) {
                    rechargeGuideHelper = new WatchAdFreeGiftDialogHelper.Builder()
                            .setContext(mContext)
                            .setPopType(2)
                            .setPayMinutes(activateBean.getPopMinutes().getPayMinutes());
                    rechargeGuideHelper.initLoadPopHome();
                }
            }
        }
        // Loads the account warning, and success and failure both set warnLoaded so showDialogAll
        // may proceed. Success also caches the charm and mall icons when present. On error a toast
        // appears only for positive codes, and the method returns whether the code was positive.
        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .getWarnInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<WarnBean>(mContext) {
                               @Override
                               public void onSuccess(WarnBean data) throws Exception {
                                   warnLoaded = true;
                                   warn = data.warn;
                                   if (!TextUtils.isEmpty(data.charmIcon)) {
                                       SpManager.getUserInstance().putString(SpContants.HOME_CHARM_AVATAR, data.charmIcon);
                                   }
                                   if (!TextUtils.isEmpty(data.mallIcon)) {
                                       SpManager.getUserInstance().putString(SpContants.HOME_GOLD_MARKET, data.mallIcon);
                                   }
                               }

                           },
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, @Nullable String msg) throws Exception {
                                warnLoaded = true;
                                if (code > 0)
                                    AppToast.showShortText(mContext, msg);
                                return code > 0;
                            }
                        });
        GrayReleaseUtil.recordGrayTestInfo(mContext);
        AddressUtil.downloadFile(mContext);
        //check是否弹过禁止熬夜聊天弹窗
        if (getTitleBarHelper().getRootView() != null) {
            getTitleBarHelper().getRootView().post(new Runnable() {
                @Override
                public void run() {
                    SleepRemindDialog.showSleepRemindDialog(mContext, getTitleBarHelper().getRootView());
                }
            });
        }

        festivalActivityView = view.findViewById(R.id.festivalActivityView);
        festivalSkinParticleView = view.findViewById(R.id.festivalSkinParticleView);
        // The particle effect plays at most once a day, and only when the skin has falling icons
        // and a mask image. The festival view starts when the particles end, or right away when
        // they are skipped.
        String date = SpManager.getUserInstance().getString("HOME_FESTIVAL_PARTICLE_TO_DAY_SHOW");
        boolean isShowToday = DateUtil.getCurrentDate().equals(date);
        if (AppSkinUtils.getAppSkinBean() != null && AppSkinUtils.getAppSkinBean().getHomeDownIcons().size() > 0 &&
                !TextUtils.isEmpty(AppSkinUtils.getAppSkinBean().getHomeMaskImg()) && !isShowToday) {
            List<String> list = AppSkinUtils.getAppSkinBean().getHomeDownIcons();
            String maskImg = AppSkinUtils.getAppSkinBean().getHomeMaskImg();
            festivalSkinParticleView.startParticleView(mContext, list, maskImg);
            SpManager.getUserInstance().putString("HOME_FESTIVAL_PARTICLE_TO_DAY_SHOW", DateUtil.getCurrentDate());
            festivalSkinParticleView.setOnParticleEndListener(() -> festivalActivityView.init());
        } else {
            festivalActivityView.init();
        }

        // Marketing finished sets the flag that blocks the marketing broadcast, then starts the
        // sign dialog chain.
        festivalActivityView.setOnMarketingFinishListener(() -> {
            isFinshMarketingShowDialog = true;
            showSignDialog();
        });

        rlBottomBar = (RelativeLayout) findViewById(R.id.rlBottomBar);
        shadowView = (ShadowLayout) findViewById(R.id.shadowView);
        // A skin bottom image gives the bar a height of 75 scaled units, hides the shadow and
        // loads the image as background; otherwise the bar is 60 high with the shadow.
        if (AppSkinUtils.getAppSkinBean() != null && !TextUtils.isEmpty(AppSkinUtils.getAppSkinBean().getBottomImg())) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlBottomBar.getLayoutParams();
            params.height = (int) (75 * DensityUtil.getScaledDensity(mContext));
            rlBottomBar.setLayoutParams(params);
            shadowView.setVisibility(View.GONE);
            Glide.with(mContext)
                    .load(AppSkinUtils.getAppSkinBean().getBottomImg())
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        @Override
                        public void onResourceReady(
                                @NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            rlBottomBar.setBackground(resource);
                        }
                    });
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlBottomBar.getLayoutParams();
            params.height = (int) (60 * DensityUtil.getScaledDensity(mContext));
            rlBottomBar.setLayoutParams(params);
            shadowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both branches share double-tap handling and tab-tip clearing; only the non-test branch also
     * swaps the found tab icon. A tap on tab 0 or 3 while it is already the pager's current item
     * counts. Within 500 ms of the previous one, it refreshes the main feed or scrolls the chat
     * list to unread. Taps at t and t + 300 ms trigger; t + 600 ms does not. doubleClickTime is
     * shared by both tabs.
     */
    private void initBottomBar(ViewPager2 vvp) {
        if (!ABTestUtils.isHomeTabTest()) {
            homeTabView.initBottomBar(vvp, backTopIv, new BaseHomeTabView.HomeTabListener() {
                @Override
                public void onTabSelected(int position) {
                    if (position != FOUND_TAB) {
                        // Leaving the found tab: if it was clicked today or the park test is on,
                        // the park tag icon replaces the normal icon.
                        String musicIconTime = SpManager.getUserInstance().getString("HOME_TAB_LEHUO_CLICK");
                        if (!TextUtils.isEmpty(musicIconTime) && musicIconTime.equals(DateUtil.getCurrentDate()) || ABTestUtils.isIsParkHomeTest()) {
                            if (homeTabView.getTabView(FOUND_TAB) != null) {
                                ImageView iv = homeTabView.getTabView(FOUND_TAB).findViewById(R.id.iv_tab_icon);
                                ImageView tagIconIv = homeTabView.getTabView(FOUND_TAB).findViewById(R.id.liveTagIconIv);
                                if (null != tagIconIv && null != iv) {
                                    iv.setVisibility(View.GONE);
                                    tagIconIv.setVisibility(View.VISIBLE);
                                    GlideMediaUtil.loadIcon(mContext, R.drawable.icon_park_unselect, tagIconIv);
                                }
                            }
                        } else {
                            // Otherwise, with no skin tab config, the found icon shows now. After
                            // 5 s the selector drawable returns and today's date is stored, which
                            // puts the branch above in force for the rest of the day.
                            if ((null == AppSkinUtils.getAppSkinBean() || AppSkinUtils.getAppSkinBean().getTabConfig().size() <= 0)
                                    && null != homeTabView.getTabView(FOUND_TAB)) {
                                ImageView iv = homeTabView.getTabView(FOUND_TAB).findViewById(R.id.iv_tab_icon);
                                ImageView tagIconIv = homeTabView.getTabView(FOUND_TAB).findViewById(R.id.liveTagIconIv);
                                if (null != tagIconIv) tagIconIv.setVisibility(View.VISIBLE);
                                GlideMediaUtil.loadIcon(mContext, R.drawable.icon_tab_found, iv);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        iv.setImageResource(R.drawable.selector_tab_found);
                                        SpManager.getUserInstance().putString("HOME_TAB_LEHUO_CLICK", DateUtil.getCurrentDate());
                                    }
                                }, 5000);
                            }
                        }
                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_home_tab_live");
                        // Selecting the found tab brings back the normal icon and hides the tag
                        // icon.
                        if (null != homeTabView.getTabView(FOUND_TAB)) {
                            ImageView iv = homeTabView.getTabView(FOUND_TAB).findViewById(R.id.iv_tab_icon);
                            ImageView tagIconIv = homeTabView.getTabView(FOUND_TAB).findViewById(R.id.liveTagIconIv);
                            if (null != tagIconIv && null != iv) {
                                tagIconIv.setVisibility(View.GONE);
                                iv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (position == 0 && vvp.getCurrentItem() == 0) {
                        long currentTime = System.currentTimeMillis();
                        Log.d("doubleClick", "currentTime: " + currentTime + " doubleClickTime: " + doubleClickTime);
                        if (currentTime - doubleClickTime < 500) {
                            triggerMainTabRefresh();
                        }
                        doubleClickTime = currentTime;
                    } else if (position == 3 && vvp.getCurrentItem() == 3) {
                        long currentTime = System.currentTimeMillis();
                        Log.d("doubleClick", "currentTime: " + currentTime + " doubleClickTime: " + doubleClickTime);
                        if (currentTime - doubleClickTime < 500) {
                            BroadcastManager.newBuilder(mContext, ".conversation.scroll.to.unread").sendBroadCast();
                        }
                        doubleClickTime = currentTime;
                    }
                    refreshTabWhenSelect(position);
                    // A tab tip is dismissed by selecting the tab stored in its tag. Dismissing
                    // the message-tab tip also stores today's date, which stops the message avatar
                    // refresh for the day.
                    if (tvTabTips.getVisibility() == View.VISIBLE && tvTabTips.getTag() != null && position == ((int) tvTabTips.getTag())) {
                        tvTabTips.setVisibility(View.GONE);
                        if (position == 3) {
                            SpManager.getUserInstance().putString("show_msg_avatar", DateUtil.getCurrentDate());
                        }
                    }
                }
            });
        } else {
            // Test tab bar: no found-icon swapping, otherwise the same double-tap and tip handling
            // as the branch above.
            homeTabView.initBottomBar(vvp, backTopIv, new BaseHomeTabView.HomeTabListener() {
                @Override
                public void onTabSelected(int position) {
                    if (position == FOUND_TAB) {
                        MobAgentUtils.addAgent(mContext, "xqd_home_tab_live");
                    }
                    if (position == 0 && vvp.getCurrentItem() == 0) {
                        long currentTime = System.currentTimeMillis();
                        Log.d("doubleClick", "currentTime: " + currentTime + " doubleClickTime: " + doubleClickTime);
                        if (currentTime - doubleClickTime < 500) {
                            triggerMainTabRefresh();
                        }
                        doubleClickTime = currentTime;
                    } else if (position == 3 && vvp.getCurrentItem() == 3){
                        long currentTime = System.currentTimeMillis();
                        Log.d("doubleClick", "currentTime: " + currentTime + " doubleClickTime: " + doubleClickTime);
                        if (currentTime - doubleClickTime < 500) {
                            BroadcastManager.newBuilder(mContext, ".conversation.scroll.to.unread").sendBroadCast();
                        }
                        doubleClickTime = currentTime;
                    }
                    refreshTabWhenSelect(position);
                    if (tvTabTips.getVisibility() == View.VISIBLE && tvTabTips.getTag() != null && position == ((int) tvTabTips.getTag())) {
                        tvTabTips.setVisibility(View.GONE);
                        if (position == 3) {
                            SpManager.getUserInstance().putString("show_msg_avatar", DateUtil.getCurrentDate());
                        }
                    }
                }
            });
        }

    }

    @Override
    public void loadData() {
        // Selects the initial tab, then sets jumpTab to -1 so it is applied once; onNewIntent
        // reruns this after initParams has read the new intent.
        switchTab(jumpTab);
        jumpTab = -1;
        GlobalInterceptor.finishLoginPages();
        //刷新舞圈tab的小红点提示
        fetchFollowerUnReadNum();
        //广告页随机金币数量
        getAdRandomCoinCount();
        //刷新直播tab的小红点提示
        fetchLiveUnReadNum();
        VipPrivilegeManager.getInstance().loadAndSavePrivilegeData();
    }

    /**
     * Asked at most once per day that gave a positive count. A positive num shows the found-tab
     * badge and stores today's date, so later calls that day return early. A zero count clears the
     * badge without storing the date, so the next call asks again.
     */
    private void fetchLiveUnReadNum() {
        String unread = SpManager.getUserInstance().getString("home_live_unread");
        if (!TextUtils.isEmpty(unread) && unread.equals(DateUtil.getCurrentDate())) {
            return;
        }
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getLiveOnlineNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                int num = jsonObject.optInt("num");
                                if (num > 0) {
                                    refreshPoint(FOUND_TAB, num);
                                    SpManager.getUserInstance().putString("home_live_unread", DateUtil.getCurrentDate());
                                } else {
                                    refreshPoint(FOUND_TAB, 0);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, @Nullable String msg) throws Exception {
                        return code > 0;
                    }
                });
    }

    /**
     * Requests the first 20 followed members and adds up feedNum for members with new feeds who
     * are not live. Any positive sum shows the discovery dot as -1, zero clears it, and an empty
     * or null list leaves the badge as it was.
     */
    private void fetchFollowerUnReadNum() {
        Map<String, Object> reqMap = new HashMap<>();
        reqMap.put("page", 1);
        reqMap.put("number", 20);
        reqMap.put("from", 0);
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getFollows(reqMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryFollowResponse>(mContext) {
                    @Override
                    public void onSuccess(DiscoveryFollowResponse data) {
                        int count = 0;
                        List<IslandMemberBean> roomList = data.list;
                        if (roomList != null && roomList.size() > 0) {
                            for (IslandMemberBean bean : data.list) {
                                if (bean.getFeedNum() > 0 && bean.getIsLive() == 0) {
                                    count += bean.getFeedNum();
                                }
                            }

                            if (count > 0) {
                                refreshPoint(DISCOVERY_TAB, -1);
                            } else {
                                refreshPoint(DISCOVERY_TAB, 0);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, @Nullable String msg) throws Exception {
                        return code > 0;
                    }
                });
    }

    /**
     * 获取广告页随机金币配置
     */
    public void getAdRandomCoinCount() {
        // Caches the isPop flag for the ad page's random coin offer; a null body leaves the cached
        // value unchanged.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .fetchAdRandomCoinCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<AdRandomCoinCountBean>(mContext) {
                    @Override
                    public void onSuccess(AdRandomCoinCountBean data) {
                        if (null == data) return;
                        SpManager.getUserInstance().putInt(SpContants.V7300_AD_RANDOM_COIN_COUNT, data.getIsPop());
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, @Nullable String msg) throws Exception {
                        return code > 0;
                    }
                });
    }


    /**
     * End of the startup dialog chain. It marks the checks done and arms the discovery scroll
     * guide. After the invite-group notice closes it runs the warning dialog, with the
     * friend-hello and score checks after it. It then shows offline messages on the first run and
     * the minor-mode tip.
     */
    private void doAfterToday() {
        allDialogShow = true;
        showV9200MainGuide();
        InviteGroupGlobalNotice.showInviteGroupGlobalView(MainActivity.this, new InviteGroupGlobalNotice.InviteGroupListener() {
            @Override
            public void onDismiss() {
                showWarnDialog(new OnDismissListener() {
                    @Override
                    public void onDismiss(View anchorView) {
                        handleNewVersion4();
                    }
                });
                //第一次进入时 显示离线消息
                if (!SpManager.getUserInstance().getBoolean(SpContants.MAIN_IS_OPEN_TODAY_FATE, false)) {
                    try {
                        OfflineMsgNoticeUtil.isShowOfflineMsg(MainActivity.this, new JsonConsumer<Integer>(mContext) {
                            @Override
                            public void onSuccess(Integer data) throws Exception {
                                super.onSuccess(data);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (data == 0) {
                                            if (C2CMsgGlobalNoticeUtil.isShowC2CMsg(1))
                                                C2CMsgGlobalNoticeUtil.showMsgGlobalView(MainActivity.this);
                                        } else {
                                            OfflineMsgNoticeUtil.showOfflineMsgView(MainActivity.this);
                                        }
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                SpManager.getUserInstance().putBoolean(SpContants.MAIN_IS_OPEN_TODAY_FATE, true);
                boolean isShown = SpManager.getUserInstance().getBoolean(SpContants.SHOW_MINOR_MODE_DIALOG, false);
                String chan = SpManager.getCommonInstance().getString("CHANNEL");
                // The minor-mode tip appears only for channels containing the given marker, when
                // it hasn't been shown and the young mode status is 1.
                if (!TextUtils.isEmpty(chan) && chan.contains("oppo")) {
                    if (!isShown) {
                        if (ConversationDressUtil.INSTANCE.getYoungModelStatus() == 1) {
                            new NonAgeManage.Builder()
                                    .addContext(mContext)
                                    .showMinorModeTipDialog();
                        }
                    }
                }
            }
        });
    }

    /**
     * Joins the uids of selected users with commas, so selected uids 11 and 22 give 11,22, and
     * sends one greet request. Both type branches build the list the same way, and each selected
     * user also fires a tracking event. With no recommendation loaded it goes straight to
     * doAfterToday.
     */
    private void doWhenTodayClick(int from) {
        if (null != todayFateBean) {
            StringBuilder otherUserInfoJson = new StringBuilder();
            for (TodayFateBean.TodayFateUserBean todayFateUserBean : todayFateBean.getList()) {
                if (todayFateBean.getType() == 0) {
                    if (todayFateUserBean.isSelect()) {
                        if (!TextUtils.isEmpty(otherUserInfoJson)) {
                            otherUserInfoJson.append(",");
                        }
                        otherUserInfoJson.append(todayFateUserBean.getUid());
                        sendBuried(from, todayFateUserBean.getFrom());
                    }
                } else {
                    if (todayFateUserBean.isSelect()) {
                        if (!TextUtils.isEmpty(otherUserInfoJson)) {
                            otherUserInfoJson.append(",");
                        }
                        otherUserInfoJson.append(todayFateUserBean.getUid());
                        sendBuried(from, todayFateUserBean.getFrom());
                    }
                }
            }
            // The greet reply comes back through getSayHiObservable, whose observer in onCreate
            // sends the hello messages.
            mainViewModel.dayRecommendGreet(mContext, otherUserInfoJson.toString());
        } else {
            doAfterToday();
        }
    }

    /**
     * Counts selected users in the adapter; the item listener uses it to stop the last one being
     * deselected.
     */
    private int getTodaySelectCount() {
        int todaySelectCount = 0;
        for (TodayFateBean.TodayFateUserBean todayFateUserBean : todayUserAdapter.getDataList()) {
            if (todayFateUserBean.isSelect()) {
                todaySelectCount++;
            }
        }
        return todaySelectCount;
    }

    /**
     * Maps the recommendation source type to an event name, with from 1 picking the first event
     * family and any other value the second. An unknown type still sends the summary event, with
     * an empty type.
     */
    public void sendBuried(int from, String type) {
        /*
         * 1.真人高活：faceReplyUser
         * 2.真人少信：faceLessMsgUser
         * 3.非真人高活: noFaceReplyUser
         * 4.非真人少信: noFaceLessMsgUser
         * 5.新岛友：newUser
         */
        String messageType = "";
        if ("faceReplyUser".equals(type)) {
            if (from == 1) {
                MobAgentUtils.addAgent(mContext, "xqd_login_seyhello_send_realavatarhighactivity");
            } else {
                MobAgentUtils.addAgent(mContext, "xqd_login_seyhellonewnopic_send_realavatarhighactivity");
            }
            messageType = "真人高活";
        } else if ("faceLessMsgUser".equals(type)) {
            if (from == 1) {
                MobAgentUtils.addAgent(mContext, "xqd_login_seyhello_send_realavatarlessmessage");
            } else {
                MobAgentUtils.addAgent(mContext, "xqd_login_seyhellonewnopic_send_realavatarlessmessage");
            }
            messageType = "真人少信";
        } else if ("noFaceReplyUser".equals(type)) {
            if (from == 1) {
                MobAgentUtils.addAgent(mContext, "xqd_login_seyhello_send_nonhumanavatarhighactivity");
            } else {
                MobAgentUtils.addAgent(mContext, "xqd_login_seyhellonewnopic_send_nonhumanavatarhighactivity");
            }
            messageType = "非真人头像高活用户";
        } else if ("noFaceLessMsgUser".equals(type)) {
            if (from == 1) {
                MobAgentUtils.addAgent(mContext, "xqd_login_seyhello_send_nonhumanavatarlessmessage");
            } else {
                MobAgentUtils.addAgent(mContext, "xqd_login_seyhellonewnopic_send_nonhumanavatarlessmessage");
            }
            messageType = "非真人头像少信用户";
        } else if ("newUser".equals(type)) {
            if (from == 1) {
                MobAgentUtils.addAgent(mContext, "xqd_login_seyhello_send_newuser");
            } else {
                MobAgentUtils.addAgent(mContext, "xqd_login_seyhellonewnopic_send_newuser");
            }
            messageType = "新岛友";
        }

        if (from == 1) {
            MobAgentUtils.addAgent(mContext, "xqd_login_seyhello_send", new Pair<>("type", messageType));
        } else {
            MobAgentUtils.addAgent(mContext, "xqd_login_seyhellonewnopic_send", new Pair<>("type", messageType));
        }
    }

    /**
     * Checks friend hellos only while the main tab is showing, then the app market score dialog.
     */
    private void handleNewVersion4() {
        if (vvp != null && vvp.getCurrentItem() == 0) {
            CheckFriendHelloManager.check(mContext, "首页");
        }
        AppMarketScoreDialog.getInstance().checkShowScoreDialog(mContext);
    }

    /**
     * Prefetches values used elsewhere. The gold activity banner is stored only with a nonzero id
     * and an image, and the gift special-effect list is cached only when non-empty. RTC setup and
     * cleanup of old IM files run on the IO executor, off the main thread.
     */
    private void cacheNetData() {

        RetrofitManager.getRetrofit()
                .create(BaseVipApi.class)
                .getBuyGold(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BuyGoldEntity>(mContext) {
                               @Override
                               public void onSuccess(BuyGoldEntity data) throws Exception {
                                   if (null != data && null != data.getActivityConfig() && data.getActivityConfig().getId() != 0 && !TextUtils.isEmpty(data.getActivityConfig().getImg())) {
                                       SpManager.getUserInstance().putString("GOLD_IMG_BANNER", data.getActivityConfig().getImg());
                                   }
                               }

                           },
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, @Nullable String msg) throws Exception {
                                return code > 0;
                            }
                        });

        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .fetchGiftSpecialData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<SpecialNumEffectBean>(mContext) {
                               @Override
                               public void onSuccess(List<SpecialNumEffectBean> list) throws Exception {
                                   if (list != null && list.size() > 0) {
                                       GiftSpecialCacheUtils.getInstance().putCache(list);
                                   }
                               }
                           },
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, @Nullable String msg) throws Exception {
                                return code > 0;
                            }
                        });

        AppExecutors.getInstance().computeIO().execute(new Runnable() {
            @Override
            public void run() {
                RTCSDKManager.getInstance().init(App.getApplication().getApplicationContext());
                DataCleanManager.deleteAllOldImFiles();
            }
        });
    }

    @Override
    public void onBackPressed() {
        getQuitAppTips();
    }

    /**
     * Time of the last tap on the current tab 0 or 3, shared by both for double-tap detection.
     */
    private long doubleClickTime = 0;
    /**
     * Set once the festival view reports marketing finished; stops the marketing broadcast from
     * starting the sign chain a second time.
     */
    private boolean isFinshMarketingShowDialog = false;

    /**
     * After super.onCreate, starts the view-model requests and attaches their observers.
     * mainViewModel and transmitViewModel are assigned in initViews, which must therefore have run
     * before they are used here. It ends with location, caching, the stay timer, step counting and
     * the mine badge.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //埋点信息
        MobAgentUtils.addAgent(mContext, "device_dpi", new Pair<>("type", String.valueOf(mContext.getResources().getDisplayMetrics().densityDpi)));

        LocalManager.getInstance().init(APPConfigs.getInstance().getAppContext());
        // Marks the main screen entered; onDestroy clears the mark.
        APPConfigs.getInstance().setHasEnterMain(true);
        adViewModel = new ViewModelProvider(this, new AdvViewModel.Factory(getApplication())).get(AdvViewModel.class);
        // Immersive navigation bar only when a skin bottom image exists and the device has no
        // navigation bar.
        if (AppSkinUtils.getAppSkinBean() != null && !TextUtils.isEmpty(AppSkinUtils.getAppSkinBean().getBottomImg()) && !DisplayUtils.INSTANCE.hasNavigationBar(mContext)) {
            StatusBarUtil.immersionNavigationBar(getWindow());
        }
        adViewModel.getUserShieldOpenScreenAdStatus(mContext, 2);
        HuaweiStepParser.registerHuaweiAuth((AppCompatActivity) mContext);
        new NotificationUtils(getApplication());

        mainViewModel.getTopBroadcast(mContext);
        mainViewModel.getUserInfo(mContext);
        mainViewModel.getSelfHeatData(mContext);

        // Exit prompt data: type work or live shows the matching recommendation dialog, and a null
        // bean or empty type falls back to the flower exit flow.
        mainViewModel.getAppExitStructObservable().observe(this, new androidx.lifecycle.Observer<AppExitBean>() {
            @Override
            public void onChanged(AppExitBean appExitBean) {
                if (appExitBean != null && !TextUtils.isEmpty(appExitBean.getType())) {
                    if (appExitBean.getType().equals("work")) {
                        showExitWorkDialog(appExitBean);
                    } else if (appExitBean.getType().equals("live")) {
                        showExitLiveDialog(appExitBean);
                    }
                } else {
                    onAppExit();
                }
            }
        });
        mainViewModel.getSelfHeatObservable().observe(this, new androidx.lifecycle.Observer<HomeSelfHeatBean>() {
            @Override
            public void onChanged(HomeSelfHeatBean homeSelfHeatBean) {
                // A null bean stores an empty JSON object as the cached user info.
                if (homeSelfHeatBean == null) {
                    SpManager.getUserInstance().putString("USER_MEANS_INFO", "{}");
                    return;
                }
                // Caches heat values and raises flags for later prompts. An avatar update is
                // raised when recommended with an avatar score under 20, and an address update
                // when the server city code is positive and differs from the current one. A
                // birthday update is raised when a notice is pending.
                UserConfig.getInstance().setInt("SELF_HEAT", homeSelfHeatBean.getPromotionScore());
                UserConfig.getInstance().setInt("IS_HIGH_AVATAR", homeSelfHeatBean.getIsHighAvatar());
                UserConfig.getInstance().setInt(SpContants.SELF_HOT_VALUE, homeSelfHeatBean.getHotScore());
                SpManager.getUserInstance().putString("USER_MEANS_INFO", new Gson().toJson(homeSelfHeatBean));
                if (homeSelfHeatBean.getIsRecommend() == 1 && homeSelfHeatBean.getAvatarScore() < 20) {
                    SpContants.getInstance().isShowUpdateAvatarDialog = true;
                }
                if (homeSelfHeatBean.getCityAdcode() > 0 && UserConfig.getInstance().getCurrentCityAdcode() != homeSelfHeatBean.getCityAdcode()) {
                    SpContants.getInstance().isShowUpdateCurrentAddressDialog = true;
                }
                if (homeSelfHeatBean.getBirthdayNotice() > 0) {
                    SpContants.getInstance().isShowUpdateBirthdayDialog = true;
                }
            }
        });

        transmitViewModel.getFragmentObservable().observe(this, new Observer<TransmitterBean>() {
            @Override
            public void onChanged(TransmitterBean data) {
                // Messages from fragments, keyed by string: SVGA display, the shadow overlay, the
                // mine guide and tab badges. refreshTabPoint expects an int array of tab index
                // then count; shorter or null arrays are ignored.
                String key = data.getKey();
                switch (key) {
                    case "displaySVG":
                        SvgaUtil.displaySvg(mContext, (SvgaBean) data.getObj());
                        break;
                    case "shadow":
                        boolean isShow = (Boolean) data.getObj();
                        findViewById(R.id.v_shadow).setVisibility(isShow ? View.VISIBLE : View.GONE);
                        break;
                    case "showMineGuide":
                        showMineGuide1(0, (MineGuideEntity) data.getObj());
                        break;
                    case "refreshTabPoint":
                        int[] arr = (int[]) data.getObj();
                        if (null != arr && arr.length >= 2) {
                            refreshPoint(arr[0], arr[1]);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        mainViewModel.getFissionObservable().observe(this, new androidx.lifecycle.Observer<List<CourseBannerBean>>() {
            @Override
            public void onChanged(List<CourseBannerBean> data) {
                // Empty fission data falls through to the daily recommendation, fetched at most
                // once a day through the TODAY_FATE date. The second branch, taken when the
                // register count is positive, also resets EMPTY_GTOUP_IS_SHOW_TODAY_FATE. If
                // today's recommendation already ran, it goes to the warning dialog and then the
                // friend-hello checks.
                if (null == data || data.isEmpty()) {
                    //没有裂变数据，走原来的业务流程
                    boolean isShowToday = SpManager.getUserInstance().getString("TODAY_FATE").equals(DateUtil.getCurrentDate());
                    if (!isShowToday && PhotoDestroyUtil.INSTANCE.getRegisterNum() <= 0) {
                        SpManager.getUserInstance().putString("TODAY_FATE", DateUtil.getCurrentDate());
                        mainViewModel.getTodayFate(mContext);
                    } else if (!isShowToday) {
                        SpManager.getUserInstance().putBoolean("EMPTY_GTOUP_IS_SHOW_TODAY_FATE", false);
                        SpManager.getUserInstance().putString("TODAY_FATE", DateUtil.getCurrentDate());
                        mainViewModel.getTodayFate(mContext);
                    } else {
                        showWarnDialog(new OnDismissListener() {
                            @Override
                            public void onDismiss(View anchorView) {
                                handleNewVersion4();
                            }
                        });
                    }
                } else {
                    showFissionDialog(data);
                }
            }
        });

        //获取用户信息成功
        mainViewModel.getUserInfoObservable().observe(this, new androidx.lifecycle.Observer<UserInfoBean>() {
            @Override
            public void onChanged(UserInfoBean userInfoBean) {
                // User info arrival refreshes both task lists, saves extra user data and
                // broadcasts the visitor counts so listening pages can update their tips.
                TaskParserHelp.getInstance().fetchTaskList(mContext, null);
                TaskParserHelp.getInstance().fetchLiveTaskList(mContext);
                UserConfig.saveUserExtraData(userInfoBean);
                //查看谁看过我提示
                int visitorNumber = userInfoBean.getVisitorNumber();
                int visitorGuide = userInfoBean.getVisitorGuide();
                //广播当前访客数据，通知相关页面刷新访客提示
                BroadcastManager.newBuilder(mContext, ".refresh.unread.visitor")
                        .withInt("visitorNumber", visitorNumber)
                        .withInt("visitorGuide", visitorGuide)
                        .sendBroadCast();
            }
        });
        mainViewModel.getTodaySkipObservable().observe(this, new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String s) {
                clTodayFate.setVisibility(View.GONE);
                doAfterToday();
            }
        });

        // 获取今日推荐达人
        mainViewModel.getTodayFateObservable().observe(this, new androidx.lifecycle.Observer<TodayFateBean>() {
            @Override
            public void onChanged(TodayFateBean object) {

                // Right after registration, one of two recommendation views is filled depending on
                // friend intention type 3, and the register flag is cleared so this path runs
                // once. Both views continue with doAfterToday through their callbacks.
                if (APPConfigs.getInstance().isRegisterIntoMain()) {
                    if (SpManager.getUserInstance().getInt(SpContants.FRIEND_INTENTION_TYPE, -1) == 3) {
                        recommendExpertView.setListener(new RecommendExpertView.OnExpertListener() {
                            @Override
                            public void onExpertCallback() {
                                doAfterToday();
                            }
                        }).setData();
                    } else {
                        registerToadyView.setListener(new RegisterToadyRecommendView.OnToDayFateListener() {
                            @Override
                            public void onToDayFateCallback() {
                                doAfterToday();
                            }
                        }).setData();
                    }
                    APPConfigs.getInstance().setRegisterIntoMain(false);
                } else {
                    // Otherwise a non-empty list shows the layout picked by todayFateAB, where
                    // status 2 means skip, or the older card; an empty or null result continues
                    // with doAfterToday.
                    if (null != object) {
                        if (null!= object.getList() && !object.getList().isEmpty()) {
                            // ABTest 1，显示6310 的样式  0 显示之前的样式
                            if (object.getTodayFateAB()==1){
                                MobAgentUtils.addAgent(mContext, "xqd_dailyyf_pop_exposure");
                                todayFate6310View.initUserToDayFateView(mContext, object);
                                todayFate6310View.setVisibility(View.VISIBLE);
                                todayFate6310View.setOnToDayFateListener(status -> {
                                    if (status == 2) {
                                        mainViewModel.todaySkipFate(mContext);
                                    }
                                });
                            }else{
                                MobAgentUtils.addAgent(mContext, "xqd_show_dailyfate_popup_old");
                                showTodayFate(object);
                                todayFate6310View.setVisibility(View.GONE);
                            }
                        } else {
                            doAfterToday();
                        }
                    } else {
                        doAfterToday();
                    }
                }
            }
        });

        //获取广告开屏状态
        adViewModel.getUserShieldOpenScreenAdStatusObservable().observe(this,
                new androidx.lifecycle.Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        // Stores the ad status from the JSON status field; a missing field gives 0
                        // and parse errors only log.
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int status = jsonObject.optInt("status");
                            ConversationDressUtil.INSTANCE.setConversationAdStatus(status);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // 点击打招呼按钮结果返回
        mainViewModel.getSayHiObservable().observe(this, new androidx.lifecycle.Observer<HelloSuccessBean>() {
            @Override
            public void onChanged(HelloSuccessBean helloSuccessBean) {
                // After greeting, type 0 messages each user still selected in the adapter, while
                // other types message every user in the list, using the per-uid text from the
                // response map. The conversation list is then refreshed by broadcast once the
                // hello uids are fetched.
                if (null != helloSuccessBean) {
                    if (null != todayFateBean) {
                        if (todayFateBean.getType() == 0) {
                            for (TodayFateBean.TodayFateUserBean todayFateUserBean : todayUserAdapter.getDataList()) {
                                if (todayFateUserBean.isSelect()) {
                                    C2CChatManagerKit.sendMessage(MessageInfoUtil.buildHelloMsg(helloSuccessBean.msg.get(String.valueOf(todayFateUserBean.getUid())), "首页弹框打招呼"), todayFateUserBean.getUid() + "", todayFateUserBean.getNickname());
                                }
                            }
                        } else {
                            if (!todayFateBean.getList().isEmpty()) {
                                for (TodayFateBean.TodayFateUserBean todayFateUserBean : todayFateBean.getList()) {
                                    C2CChatManagerKit.sendMessage(MessageInfoUtil.buildHelloMsg(helloSuccessBean.msg.get(String.valueOf(todayFateUserBean.getUid())), "首页弹框打招呼"), todayFateUserBean.getUid() + "", todayFateUserBean.getNickname());
                                }
                            }
                        }
                        AppToast.showCustomText1(mContext, "发送成功");
                    }
                    ConversationDressUtil.INSTANCE.fetchHelloUids(mContext,
                            new JsonConsumer<ConversationHelloBean>(mContext) {
                                @Override
                                public void onSuccess(ConversationHelloBean data) throws Exception {
                                    super.onSuccess(data);
                                    BroadcastManager.newBuilder(mContext, ".refresh.conversation.list")
                                            .sendBroadCast();
                                }
                            }, new ThrowableConsumer(mContext) {
                                @Override
                                public boolean onErrorAll(int code, @Nullable String msg) throws Exception {
                                    return super.onErrorAll(code, msg);
                                }
                            });

                }
            }
        });
        // Tags crash reports and analytics with the current user id.
        CrashReport.setUserId(UserConfig.getInstance().getUid());
        MobclickAgent.onProfileSignIn(UserConfig.getInstance().getUid());

        // A result of 0 equals PackageManager.PERMISSION_GRANTED. Without either location
        // permission, the stored coordinates and the current city code are reset to 0.
        boolean accessFine = ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_FINE_LOCATION") == 0;
        boolean accessCoarse = ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION") == 0;
        if (accessCoarse || accessFine) {
            LocalManager.getInstance().getCurrentLocation(null);
        } else {
            SpManager.getCommonInstance().putFloat("LAT", 0);
            SpManager.getCommonInstance().putFloat("LON", 0);
            //未定位 清空当前城市
            SpManager.getUserInstance().putInt("CURRENT_FACT_CITY_CODE", 0);
        }
        // Starts the background prefetches described in cacheNetData.
        cacheNetData();
        //滞留时长计时器开始计时
        AppStayTimerUtil.startTimerWithScan();
        //获取当日步数
        HealthStepHelper.getInstance().getUserSteps(mContext);
        showNewMineTip();
    }

    /**
     * The mine tab shows a badge as -1 until NEW_MIAN_NINE is set, then 0 clears it.
     */
    public void showNewMineTip() {
        boolean showMineTabNewPoint = SpManager.getUserInstance().getBoolean(SpContants.NEW_MIAN_NINE, false);
        homeTabView.refreshUnreadPoint(MINE_TAB, !showMineTabNewPoint ? -1 : 0);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // KTV and RTC managers are released here only when not finishing; onPause releases them
        // when the activity is finishing.
        if (!this.isFinishing()) {
            ZGKTVPlayerManager.getInstance().uninit();
            ZGKTVCopyrightedMusicManager.getInstance().uninit();
            RTCSDKManager.getInstance().uninit();
        }
        super.onDestroy();
        // Teardown after super: clears the entered-main mark, the trumpet queue, the socket,
        // notice caches, timers and the popup helpers that were built.
        APPConfigs.getInstance().setHasEnterMain(false);
        HealthStepHelper.getInstance().unRegister();
        V2TrumpetManager.getInstance().clear();
        MobAgentUtils.addAgent(mContext, "MainWebSocketDestroy");
        SocketHelper.getInstance().onDestroy();
        SocketSessionDataManage.getInstance().clear();
        C2CMsgGlobalNoticeUtil.clearData();
        OfflineMsgNoticeUtil.clearData();
        if (null != festivalActivityView) festivalActivityView.stopView();
        AtMsgReportManager.getInstance().clearData();
        UserHeaderView.removeLoop();
        IPAddressTimer.getInstance().stopTimer();
        if (null != adGiftHelper) adGiftHelper.onDestroy();
        if (null != rechargeGuideHelper) rechargeGuideHelper.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reruns intent handling and tab selection; the broadcast receiver is unregistered and
        // registered again inside initParams.
        initParams();
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the discovery scan timer and hides the invite notice on every pause.
        DiscoveryUtils.endTimerWithScan();
        if (isFinishing()) {
            ZGKTVPlayerManager.getInstance().uninit();
            ZGKTVCopyrightedMusicManager.getInstance().uninit();
            RTCSDKManager.getInstance().uninit();
        }
        InviteGroupGlobalNotice.hideNoticeView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fragments refresh risk state on each return, and the dialog chain resumes when the
        // birthday dialog set continueShowDialog.
        refreshAllRiskControlStatus(RiskControlInterceptorView.isCurrentUserRisk());
        LiveGlobalNoticeUtil.showCacheDialog(this);
        if (continueShowDialog) {
            // 生日礼弹窗关闭后继续展示后续弹窗
            showDialogAll();
        }
    }

    /**
     * 切换Tab时的处理
     */
    public void refreshTabWhenSelect(int position) {
        // Runs on every tab selection; negative positions are ignored.
        if (position < 0) return;
        // Hides back-to-top when switching to another tab, since its margin was computed for the
        // previous tab.
        if (position != vvp.getCurrentItem()) {
            backTopIv.setVisibility(View.GONE);
        }
        // The sleep reminder is checked on every tab switch.
        SleepRemindDialog.showSleepRemindDialog(mContext, getTitleBarHelper().getRootView());
        // Leaving the found tab lets the visitor tip reappear; entering it clears the found badge.
        if (position != FOUND_TAB) {
            refreshVisitorTipsFromLive(true);
        } else {
            refreshPoint(FOUND_TAB, 0);
        }
        // Discovery: a pending new-task flag wins over a child-tab request. Leaving discovery
        // stops its scan timer and pauses video.
        if (position == DISCOVERY_TAB) {
            Fragment fragment = mFragments.get(DISCOVERY_TAB);
            if (fragment instanceof DiscoveryInterface) {
                if (isStartNewTask) {
                    ((DiscoveryInterface) fragment).startNewTask();
                    isStartNewTask = false;
                } else if (switchDiscoveryChildTab >= 0) {
                    ((DiscoveryInterface) fragment).switchDiscoveryTab(switchDiscoveryChildTab);
                }
            }
        } else {
            DiscoveryUtils.endTimerWithScan();
            Jzvd.goOnPlayOnPause();
        }

        // Main: starts a pending new task, then hands the pending child-tab pair to the main
        // fragment once and resets both to -1.
        if (position == MAIN_TAB) {
            MobAgentUtils.addAgent(mContext, "xqd_home_tab_home");
            if (isStartNewTask) {
                MainFriendInterface mainFragment = (MainFriendInterface) mFragments.get(MAIN_TAB);
                if (null != mainFragment) {
                    mainFragment.startNewTask();
                }
                isStartNewTask = false;
            }
            // 切换到首页的子Tab
            if (mainChildTab >= 0) {
                MainFriendInterface mainFragment = (MainFriendInterface) mFragments.get(MAIN_TAB);
                if (null != mainFragment) {
                    mainFragment.switchToDiscoveryChildTab(mainChildTab, switchDiscoveryChildTab);
                }
                mainChildTab = -1;
                switchDiscoveryChildTab = -1;
            }
        } else if (position == DISCOVERY_TAB) {
            MobAgentUtils.addAgent(mContext, "xqd_home_tab_insteret");
        } else if (position == FOUND_TAB) {
            if (ABTestUtils.isIsParkHomeTest()) {
                MobAgentUtils.addAgent(mContext, "xqd_home_tab_park");
            } else {
                MobAgentUtils.addAgent(mContext, "xqd_home_tab_service");
            }
            // The found tab simply discards a pending new task.
            if (isStartNewTask) {
                isStartNewTask = false;
            }
        } else if (position == MESSAGE_TAB) {
            MobAgentUtils.addAgent(mContext, "xqd_home_tab_chat");
            // Clears the message tab's avatar icon and hides the invite-group notice.
            homeTabView.refreshItemIcon(MESSAGE_TAB, "");
            //隐藏邀请进群提示
            InviteGroupGlobalNotice.hideNoticeView();
        } else if (position == MINE_TAB) {
            // Entering the mine tab hides the task guide if shown and logs a different event in
            // that case.
            if (null != findTaskGuideIv && findTaskGuideIv.getVisibility() == View.VISIBLE) {
                findTaskGuideIv.setVisibility(View.GONE);
                MobAgentUtils.addAgent(mContext, "xqd_newuser_task_notice_bottom_ipmine");
            } else {
                MobAgentUtils.addAgent(mContext, "xqd_home_tab_mine");
            }
            if (null != mineTabTips && mineTabTips.getVisibility() == View.VISIBLE) {
                // Passing zeros hides the visitor tip, because visitorNumber 0 takes the hide
                // branch and stores the count.
                refreshVisitorTipsFromMineTab(0, 0);
            }
            // Clears the new-version badge the first time the tab is opened after a new version is
            // found.
            if (AppUpdateUtils.isHasNewVersion() && !SpManager.getUserInstance().getBoolean("show_new_version")) {
                homeTabView.refreshNewPoint(MINE_TAB, false);
                SpManager.getUserInstance().putBoolean("show_new_version", true);
            }
        }
    }

    /**
     * If the one-key flower dialog was shown, today's date is stored, so the next back press goes
     * straight to the new-message flower dialog; otherwise that dialog opens now.
     */
    private void onAppExit() {
        boolean once = checkOneKeyFlower();
        if (once) {
            String date = DateUtil.YYYY_MM_DD.format(new Date());
            SpManager.getUserInstance().putString("FLOWER_ONE_KEY_STIMEP", date);
        } else {
            //新消息送花
            BackAppDialogUtil.showNewMsgFlowerDialog(this);
        }
    }

    /**
     * The one-key dialog appears when flowers remain and auto send isn't 1; the return value tells
     * onAppExit whether it appeared.
     */
    private boolean checkOneKeyFlower() {
        int count = SpManager.getUserInstance().getInt("FLOWER_LEFT_COUNT");
        int is_auto = UserConfig.getInstance().getInt(SpContants.FREE_FLOWER_AUTO_SEND, 0);
        if (count > 0 && is_auto != 1) {
            BackAppDialogUtil.showFlowerOneKeyDialog(this, count);
            return true;
        }
        return false;
    }

    private void getQuitAppTips() {

        String date = SpManager.getUserInstance().getString("FLOWER_ONE_KEY_STIMEP");
        String currentDate = DateUtil.YYYY_MM_DD.format(new Date());
        // Dates come from DateUtil.YYYY_MM_DD and are compared as strings; a stored date equal to
        // or after today means the one-key dialog already ran today.
        if (!TextUtils.isEmpty(date) && date.compareTo(currentDate) >= 0) {
            BackAppDialogUtil.showNewMsgFlowerDialog(this);
        } else {
            onAppExit();
        }

    }

    /**
     * 显示账号警告弹窗
     *
     * @param onDismissListener
     */
    public void showWarnDialog(OnDismissListener onDismissListener) {
        // With no warning, the listener is called at once with a null anchor, so callers continue
        // their chain either way.
        if (TextUtils.isEmpty(this.warn)) {
            if (null != onDismissListener) {
                onDismissListener.onDismiss(null);
            }
            return;
        }
        Log.d(TAG, "showWarnDialog warn: " + this.warn);
        String message = this.warn;
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Message is a fixed header, the warning reason, and a fixed closing line.
        StringBuffer msg = new StringBuffer().append("系统发现您的账号存在异常").append("\n\n警告原因:\n").append(message)
                .append("\n\n").append("需要您以后注意，希望您能在星河社区和我们一起创造愉悦健康的社区环境。");

        // Non-cancelable dialog at 80% width. Dismissing clears warn before calling the listener,
        // so the same warning is not shown twice.
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_warn_user)
                .viewText(R.id.tv_desc, msg.toString())
                .viewOnClickDismissListener(R.id.iv_confirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View anchorView) {
                        MobAgentUtils.addAgent(mContext, "xqd_spam_warning");
                    }
                })
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View anchorView) {
                        warn = "";
                        if (null != onDismissListener) {
                            onDismissListener.onDismiss(anchorView);
                        }
                    }
                })
                .show();
    }

    /**
     * 刷新所有Fragment的风控状态
     *
     * @param isRiskUser
     */
    private void refreshAllRiskControlStatus(boolean isRiskUser) {
        // Passes the flag to each fragment that implements RiskControlInterface; others are
        // skipped.
        if (null == mFragments) return;
        for (Fragment fragment : mFragments) {
            if (fragment instanceof RiskControlInterface) {
                ((RiskControlInterface) fragment).refreshRiskControlStatus(isRiskUser);
            }
        }
    }

    /**
     * The scroll guide overlay on screen, null once dismissed.
     */
    private DiscoveryScrollGuideView discoveryScrollGuideView;

    /**
     * 获取舞圈Fragment实例
     *
     * @return DiscoveryFragment实例，如果不可用则返回null
     */
    private V9200DiscoveryFragment getDiscoveryFragment() {
        // Digs through the main tab wrapper to its discovery fragment; returns null when any level
        // is missing or the lookup throws.
        try {
            Fragment homeFragment = mFragments.get(MAIN_TAB);
            if (homeFragment instanceof MainEmptyFragment) {
                V9200MainFragment mainFragment = ((MainEmptyFragment) homeFragment).getV9200MainFragment();
                if (mainFragment != null) {
                    return mainFragment.getDiscoveryFragment();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取首页舞圈Fragment中热门Tab的视图
     *
     * @return 热门Tab的视图，如果不可用则返回null
     */
    private View getPopularTabView() {
        try {
            V9200DiscoveryFragment discoveryFragment = getDiscoveryFragment();
            // The popular tab view is returned only after the discovery tab data has loaded.
            if (discoveryFragment != null && discoveryFragment.isTabDataLoaded()) {
                return discoveryFragment.getPopularTabView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setupDiscoveryScrollGuideListener() {
        V9200DiscoveryFragment discoveryFragment = getDiscoveryFragment();
        if (discoveryFragment != null) {

            // The guide shows at most once: after its shown flag is stored, scroll events return
            // at once. It waits 300 ms after the trigger so the list can finish updating.
            discoveryFragment.setOnScrollGuideListener(position -> {
                //判断是否已经显示过引导
                if (SpManager.getUserInstance().getBoolean("V9200_DISCOVERY_SCROLL_GUIDE_SHOWN", false)) return;
                //显示引导，延迟执行确保UI更新完成
                new Handler(Looper.getMainLooper()).postDelayed(() -> showDiscoveryScrollGuide(), 300);
            });
        }
    }

    /**
     * 显示舞圈滚动引导
     */
    private void showDiscoveryScrollGuide() {

        // Bails out when the activity is closing or the fragment or its tab list is missing.
        if (isFinishing() || isDestroyed()) return;
        //获取舞圈fragment实例
        V9200DiscoveryFragment discoveryFragment = getDiscoveryFragment();
        if (discoveryFragment == null) return;

        //获取tab的回收列表视图作为挖孔区域
        View tabRecyclerView = discoveryFragment.getTabRecyclerView();
        if (tabRecyclerView == null) return;

        //创建引导视图
        discoveryScrollGuideView = new DiscoveryScrollGuideView(MainActivity.this);

        //获取回收列表的全局可见坐标
        Rect recyclerViewRect = new Rect();
        // The tab list's global visible rect marks the hole in the mask. Gradient size is 1000 dp
        // and corner radius 0, and the guide images sit 10 dp below the hole.
        tabRecyclerView.getGlobalVisibleRect(recyclerViewRect);

        // 传递挖孔区域信息给蒙层
        int gradientSizePx = DensityUtil.dip2px(MainActivity.this, 1000);
        float cornerRadiusPx = DensityUtil.dip2px(MainActivity.this, 0);
        discoveryScrollGuideView.setGradientRoundRect(recyclerViewRect, gradientSizePx, cornerRadiusPx);

        // 设置引导动图和提示文字（图片在tab下方10dp处）
        int topMarginDp = 10;
        int topMarginPx = DensityUtil.dip2px(MainActivity.this, topMarginDp);
        discoveryScrollGuideView.setGuideImages(R.drawable.v9200_discovery_guide_anim, R.mipmap.icon_v9200_discovery_scroll_guide, recyclerViewRect, topMarginPx);

        //设置关闭监听器
        discoveryScrollGuideView.setOnDismissListener(v -> {
            //关闭引导
            if (discoveryScrollGuideView != null) {
                discoveryScrollGuideView.dismiss();
                discoveryScrollGuideView = null;
            }
            //标记已显示
            SpManager.getUserInstance().putBoolean("V9200_DISCOVERY_SCROLL_GUIDE_SHOWN", true);
        });

        //显示引导视图
        discoveryScrollGuideView.show(MainActivity.this);
    }

    //签到
    private void showSignDialog() {
        // Registration time is multiplied by 1000 before the day count. Users within one day of
        // registering, on first launch, skip the upgrade reminder and sign dialog and go straight
        // to showDialogAll.
        if (UserConfig.getInstance().getUserRegisterTime() > 0) {
            int interval = DateUtil.getRemainingDay(UserConfig.getInstance().getUserRegisterTime() * 1000);
            if (interval <= 1 && AppLaunchChecker.isFirstLaunch()) {
                showDialogAll();
                return;
            }
        }
        ConversationDressUtil instace = ConversationDressUtil.INSTANCE;
        // A pending old-user SVIP reminder is cleared before it shows, so it appears once; the
        // sign dialog follows its success callback.
        if (instace.getShowOldUserUpgradeSvipDialog()) {
            instace.setShowOldUserUpgradeSvipDialog(false);
            SvipDialogManager.Builder builder = new SvipDialogManager.Builder().setContext(mContext);
            builder.setOnOldUserUpgradeGiftListener(new SvipDialogManager.OnOldUserUpgradeGiftListener() {
                @Override
                public void onOldUserUpgradeGiftNotificationSuccess() {
                    showFirstSingDialog();
                }
            });
            builder.showOldUserAutoUpgradeSvipReminder();
        } else {
            showFirstSingDialog();
        }
    }

    private void showFirstSingDialog() {
        //先签到
        String showDate = SpManager.getUserInstance().getString("HOME_TODAY_SHOW_SIGN_FIRST");
        boolean isShowed = SpManager.getUserInstance().getBoolean(SpContants.NOT_REMINDER_SIGN_DIALOG, false);
        // The sign dialog appears at most once a day and never after the do-not-remind flag.
        // Otherwise the server is asked, and the dialog appears only when today's sign is not
        // done.
        if (isShowed || (!TextUtils.isEmpty(showDate) && showDate.equals(DateUtil.getCurrentDate()))) {
            showDialogAll();
        } else {
            RetrofitManager.getRetrofit()
                    .create(IMainApi.class)
                    .getSignList(0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<NewSignBean>(mContext) {
                        @Override
                        public void onSuccess(NewSignBean data) throws Exception {
                            super.onSuccess(data);
                            if (data.getTodayDone() == 0) {
                                //弹窗签到
                                SpManager.getUserInstance().putString("HOME_TODAY_SHOW_SIGN_FIRST", DateUtil.getCurrentDate());
                                showEverySignDialog(data);
                            } else {
                                showDialogAll();
                            }
                        }
                    });
        }
    }

    /**
     * Closing the sign dialog continues with showDialogAll.
     */
    private void showEverySignDialog(NewSignBean bean) {
        UserSignDialog dialog = UserSignDialog.Companion.newInstance(bean, "首页");
        dialog.show(getSupportFragmentManager(), "sign");
        dialog.setListener(new UserSignDialog.OnUserSignListener() {
            @Override
            public void onDismiss() {
                showDialogAll();
            }
        });
    }

    /**
     * Set when the birthday dialog closes with an anchor; onResume then reruns showDialogAll.
     */
    private boolean continueShowDialog = false;

    /**
     * Read by the register dialog and set to false once it succeeds.
     */
    public boolean noSelectIntention;
    private boolean allDialogShow = false;

    /**
     * Whether the start-up dialogs of the home page have all been checked (see doAfterToday).
     */
    public boolean isHasCheckMainDialog() {
        // Set true by doAfterToday, the last step of the startup chain.
        return allDialogShow;
    }

    /**
     * Startup dialogs run in sequence, each continuing from the previous one's callback, and
     * nothing happens until the warning request has finished. The risk popup comes first, then the
     * once-a-day birthday dialog, then the register, welcome-group and bind-Wx dialogs, then the
     * recommendation step.
     */
    private void showDialogAll() {
        if (!warnLoaded) {
            return;
        }
        SpManager.getUserInstance().putBoolean(SpContants.SHOW_MARKETING_DIALOG, false);
        Log.d("showDialogAll", "showRegisterDialog");
        //检查是否有生日礼
        boolean isBirthDay = UserConfig.getInstance().getBoolean(SpContants.USER_IS_BIRTHDAY);
        String todayDate = DateUtil.getCurrentDate();
        String birthDateShown = SpManager.getUserInstance().getString("show_birthday_notice_dialog");
        continueShowDialog = false;
        // Risk popup first; its dismiss calls back into this method.
        if (UserConfig.getInstance().getInt(SpContants.V9120_USER_RICHERISKPOP, 0) == 1) {
            //展示风险警示弹窗
            AntiFraudDialog.getInstance().showGlobalRiskDialog(mContext, new OnDismissListener() {
                @Override
                public void onDismiss(View anchorView) {
                    showDialogAll();
                }
            });
        } else if (isBirthDay && !todayDate.equals(birthDateShown)) {
            // Today's date is stored and USER_IS_BIRTHDAY cleared before the dialog closes, so the
            // rerun skips this branch. A non-null anchor defers the rest to onResume.
            SpManager.getUserInstance().putString("show_birthday_notice_dialog", todayDate);
            BirthdayPresentDialog.newInstance().showBirthdayPresentDialog(mContext, new OnDismissListener() {
                @Override
                public void onDismiss(View anchorView) {
                    if (null != anchorView) {
                        continueShowDialog = true;
                    } else {
                        showDialogAll();
                    }
                }
            });
            UserConfig.getInstance().setBoolean(SpContants.USER_IS_BIRTHDAY, false);
            return;
        }

        RegisterDialogUtil.showRegisterDialog(mContext, noSelectIntention, new RegisterDialogUtil.OnCallBack() {
            @Override
            public void onSuccess(int shouldJumpTab) {
                // Switches to the tab from the register result only when it differs from the
                // current page.
                noSelectIntention = false;
                if (shouldJumpTab != vvp.getCurrentItem()) {
                    switchTab(shouldJumpTab);
                }
                Log.d("showDialogAll", "showWelcomeUserAndRecommendGroupDialog");
                RegisterDialogUtil.showWelcomeUserAndRecommendGroupDialog(mContext, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View anchorView) {
                        MobAgentUtils.addAgent(mContext, "xqd_group_newrecommendclose");
                        Log.d("showDialogAll", "showBindWxDialog");
                        RegisterDialogUtil.showBindWxDialog(mContext, new OnClickListener() {
                            @Override
                            public void onClick(View anchorView, DismissController dialog) {
                                if (null != anchorView && null != dialog) {
                                    MobAgentUtils.addAgent(mContext, "xqd_new_spam_wechat_bound");
                                }
                                Log.d("showDialogAll", "sendAction");
                                // A bind action is sent only when both anchor and controller are
                                // non-null; otherwise an empty action is sent.
                                WxBindUtil.sendAction(mContext, null != anchorView && null != dialog ? WxBindUtil.ACTION_BIND_WX : "", new WxBindUtil.OnCallBack() {
                                    @Override
                                    public void onSuccess(boolean isSuccess) {
                                        // After success, pending login routes mark today's
                                        // recommendation done and clear the route list. Otherwise
                                        // fission is fetched unless the V8500 value is A or
                                        // fission already showed today. Failing that, today's
                                        // recommendation is fetched once a day, and otherwise
                                        // doAfterToday runs. The KTV host dialog follows and the
                                        // register counter is reset to 0.
                                        if (isSuccess) {
                                            if (null != dialog)
                                                dialog.dismissDialog();
                                            Log.d("showDialogAll", "showPrivateDialog");
                                            boolean isShowSignDialog = SpManager.getUserInstance().getBoolean("EMPTY_GTOUP_IS_SHOW_TODAY_FATE", false);
                                            boolean isShowToday = SpManager.getUserInstance().getString("TODAY_FATE").equals(DateUtil.getCurrentDate());
                                            String fissionDate = SpManager.getUserInstance().getString("MAIN_FISSION_SHOW");
                                            PhotoDestroyUtil photoDestroyUtil = PhotoDestroyUtil.INSTANCE;
                                            Log.d("showDialogAll", "isShowToday: " + isShowToday + " registerNum: " + photoDestroyUtil.getRegisterNum() + " fassionDate: " + fissionDate);
                                            LoginGuidePageUtil guidePageUtil = LoginGuidePageUtil.INSTANCE;
                                            if (guidePageUtil.getLoginPageRoute().size() > 0) {
                                                ArrayList<String> list = new ArrayList<>();
                                                SpManager.getUserInstance().putString("TODAY_FATE", DateUtil.getCurrentDate());
                                                guidePageUtil.saveLoginPageRoute(list);
                                            } else if (!"A".equalsIgnoreCase(ABTestUtils.getV8500AB()) && (TextUtils.isEmpty(fissionDate) || (fissionDate.compareTo(DateUtil.YYYY_MM_DD.format(new Date())) < 0))) {
                                                mainViewModel.getFission(mContext);
                                            } else if (!isShowToday && photoDestroyUtil.getRegisterNum() <= 0) {
                                                SpManager.getUserInstance().putString("TODAY_FATE", DateUtil.getCurrentDate());
                                                mainViewModel.getTodayFate(mContext);
                                            } else if (!isShowToday) {
                                                SpManager.getUserInstance().putString("TODAY_FATE", DateUtil.getCurrentDate());
                                                mainViewModel.getTodayFate(mContext);
                                            } else {
                                                doAfterToday();
                                            }
                                            KtvDialogUtil.showKtvDialogFromHost(mContext);
                                            if (photoDestroyUtil.getRegisterNum() > 0) {
                                                photoDestroyUtil.setRegisterNum(0);
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 显示裂变弹窗
     *
     * @param data
     */
    private void showFissionDialog(List<CourseBannerBean> data) {
        // The date is stored before the AB check, so fission counts as shown today even when the
        // dialog is suppressed.
        SpManager.getUserInstance().putString("MAIN_FISSION_SHOW", DateUtil.YYYY_MM_DD.format(new Date()));
        if (ABTestUtils.isOpenRegisterTest()
                && !TaskParserHelp.getInstance().isDoneTask(mContext, 506)){
            return;
        }
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_main_fission)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View onFetcher, DismissController controller) {
                        AutoScrollViewPager viewpager = onFetcher.findViewById(R.id.photoAlbumVP);
                        BannerPageIndicator indicator = onFetcher.findViewById(R.id.photoAlbumIndicator);
                        MainDialogPagerAdapter adapter = new MainDialogPagerAdapter(mContext, data);
                        // A page click closes the dialog, reports event 101 with the page index
                        // and opens the page's target.
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View itemView, int position) {
                                controller.dismissDialog();
                                CourseBannerBean itemBean = data.get(position);
                                MobAgentUtils.addAgent(mContext, "xqd_home_popup_ad", new Pair<>("adname", itemBean.getTitle()), new Pair<>("adposition", position + ""));
                                RecAgentUtils.pushHeatBhv(String.valueOf(itemBean.getId()), 101);
                                ActivityConTroller.toPage(mContext, itemBean.getBaseUrl(), itemBean.getType() == 2, false);
                            }
                        });
                        viewpager.addPageListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int i, float v, int i1) {

                            }

                            @Override
                            public void onPageSelected(int i) {
                                // Each page selection reports 102; an out-of-range index only
                                // logs.
                                Log.e("ViewPager", "position:" + i);
                                try {
                                    CourseBannerBean bean = data.get(i);
                                    RecAgentUtils.pushHeatBhv(String.valueOf(bean.getId()), 102);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int i) {

                            }
                        });
                        // The first page is reported by hand, since no selection callback fires
                        // for the initial page.
                        if (data.size() > 0) {
                            CourseBannerBean bean = data.get(0);
                            RecAgentUtils.pushHeatBhv(String.valueOf(bean.getId()), 102);
                        }
                        viewpager.setAdapter(adapter);
                        indicator.setViewPager(viewpager.getViewPager()).initData(adapter.getCount(), R.drawable.page_fission_indicator_select, R.drawable.page_fission_indicator_un_select, 2, 2);
                    }
                })
                .width(.9f)
                .viewOnClickDismissListener(R.id.closeIV, null)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View anchorView) {
                        // Closing goes on to today's recommendation once a day, or to the warning
                        // dialog and friend-hello checks when it already ran.
                        boolean isShowToday = SpManager.getUserInstance().getString("TODAY_FATE").equals(DateUtil.getCurrentDate());
                        if (!isShowToday && PhotoDestroyUtil.INSTANCE.getRegisterNum() <= 0) {
                            SpManager.getUserInstance().putString("TODAY_FATE", DateUtil.getCurrentDate());
                            mainViewModel.getTodayFate(mContext);
                        } else if (!isShowToday) {
                            SpManager.getUserInstance().putBoolean("EMPTY_GTOUP_IS_SHOW_TODAY_FATE", false);
                            SpManager.getUserInstance().putString("TODAY_FATE", DateUtil.getCurrentDate());
                            mainViewModel.getTodayFate(mContext);
                        } else {
                            showWarnDialog((new OnDismissListener() {
                                @Override
                                public void onDismiss(View anchorView) {
                                    handleNewVersion4();
                                }
                            }));
                        }
                    }
                })
                .show();
    }

    public void switchTab(int position) {
        // Goes through the tab view rather than the pager, so tab selection and paging stay in
        // step.
        homeTabView.selectTab(position);
    }

    private void showTips(int position, String content, int times) {
        // One tip at a time: returns unless the tip is GONE. The tag stores the target tab for
        // dismissal on selection.
        if (tvTabTips.getVisibility() != View.GONE) return;
        tvTabTips.setBackgroundResource(R.mipmap.icon_red_tips);
        tvTabTips.setTag(position);
        // Only the message tab shows text. Discovery and found leave the tip GONE, and the other
        // tabs set it GONE.
        if (position != DISCOVERY_TAB && position != FOUND_TAB) {
            if (position != MESSAGE_TAB) {
                tvTabTips.setVisibility(View.GONE);
            } else {
                int gravity;
                // Content containing the given phrase gets the black background and right
                // alignment; other content is centered.
                if (content.contains("发新消息")) {
                    tvTabTips.setBackgroundResource(R.drawable.icon_black_tips);
                    gravity = Gravity.RIGHT;
                } else {
                    gravity = Gravity.CENTER;
                }
                tvTabTips.setText(content);
                // INVISIBLE instead of GONE so the tip is measured before it is positioned.
                tvTabTips.setVisibility(View.INVISIBLE);
                offsetTabTips(tvTabTips, homeTabView.getTabView(position), times, gravity);
            }
        }
    }

    /**
     * 布局完成后将提示对齐到对应Tab，并在times大于1时3秒后隐藏
     */
    private void offsetTabTips(View tvTips, View anchorView, int times, int gravity) {
        // Runs once after the next layout, removing itself first. Centered: anchor left plus half
        // the anchor width minus half the tip width. A tab at 648 px, 216 wide, with a 200 px tip
        // gives 648 + 108 - 100 = 656. Right: the tip width is divided by 1.3, giving 648 + 108 -
        // 153.8, truncated to 602.
        tvTips.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvTips.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Rect rect = new Rect();
                anchorView.getGlobalVisibleRect(rect);
                ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTips.getLayoutParams();
                int marginStart;
                if (gravity == Gravity.RIGHT) {
                    marginStart = (int) (rect.left + anchorView.getWidth() / 2 - tvTips.getWidth() / 1.3f);
                } else {
                    marginStart = rect.left + anchorView.getWidth() / 2 - tvTips.getWidth() / 2;
                }
                int widthPixels = getResources().getDisplayMetrics().widthPixels;
                // Clamped so the tip stays on screen, between 0 and the screen width minus the tip
                // width.
                if (marginStart < 0) {
                    marginStart = 0;
                } else if (tvTips.getWidth() + marginStart > widthPixels) {
                    marginStart = widthPixels - tvTips.getWidth();
                }
                layoutParams.setMarginStart(marginStart);
                tvTips.setLayoutParams(layoutParams);
                // Shown after 500 ms; with times above 1 it hides 3 s after layout, which is 2.5 s
                // after appearing.
                tvTips.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvTips.setVisibility(View.VISIBLE);
                    }
                }, 500);
                if (times > 1) {
                    tvTips.postDelayed(() -> {
                        if (tvTips != null) {
                            tvTips.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            }
        });
        // Forces a layout pass so the listener above fires.
        tvTips.requestLayout();
    }

    private void showTodayFate(TodayFateBean object) {
        // Stores the bean for later steps, preselects every user and logs their uids joined by
        // commas before filling the grid.
        todayFateBean = object;
        MobAgentUtils.addAgent(mContext, "xqd_page_login_hobbyist");
        clTodayFate.setVisibility(View.VISIBLE);
        StringBuilder usersId = new StringBuilder();
        for (TodayFateBean.TodayFateUserBean todayFateUserBean : object.getList()) {
            todayFateUserBean.setSelect(true);
            usersId.append(todayFateUserBean.getUid());
            // indexOf finds each user's position so every uid but the last is followed by a comma.
            if (object.getList().indexOf(todayFateUserBean) != object.getList().size() - 1) {
                usersId.append(",");
            }
        }
        if (!TextUtils.isEmpty(usersId)) {
            MobAgentUtils.addAgent(mContext, "xqd_page_login_seyhello", new Pair<String, String>("uid", usersId.toString()));
        }
        todayUserAdapter.setDataList(object.getList());
        tvTodayOper.setText("打招呼");
    }

    private void showImFailedDialog() {
        // Plain confirm dialog shown after a failed IM login broadcast.
        MobAgentUtils.addAgent(mContext, "IM_NOT_LOGIN");
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_confirm1)
                .width(.8f)
                .viewOnClickDismissListener(R.id.iv_confirm, null)
                .show();
    }

    private void showUpDataDialog(ActivateBean.VersionConfig versionConfig) {
        // Null config goes straight to the gray test dialog.
        if (null != versionConfig) {
            boolean isShowForcedRenew = SpManager.getCommonInstance().getBoolean("SHOW_NORMAL_UPGRADE_DIALOG_" + versionConfig.getVersionCode());
            // A normal update already shown for this version code falls back to the gray test
            // dialog; a forced update (type 1) shows again every time.
            if (isShowForcedRenew && !versionConfig.getUpdateType().equals("1")) {
                GrayReleaseDialogUtil.showGrayTestDialog(mContext, GrayReleaseUtil.getGrayMsg());
                return;
            }
            UiConfig updateConfig = new UiConfig();
            updateConfig.setUiType("SIMPLE");
            UpdateConfig options = new UpdateConfig();
            options.setShowNotification(true);
            options.setAlwaysShowDownLoadDialog(true);
            options.setNotifyImgRes(R.mipmap.ic_launcher);
            if ("1".equals(versionConfig.getUpdateType())) {
                options.setForce(true);
            } else {
                options.setForce(false);
            }
            // The update dialog appears only above version 9610 with isPop 1; a non-numeric
            // version code makes parseInt throw.
            int versionCode = Integer.parseInt(versionConfig.getVersionCode());
            if (versionCode > 9610 && versionConfig.getIsPop() == 1) {
                MobAgentUtils.addAgent(mContext, "xqd_home_window_view");
                UpdateAppUtils.getInstance().apkUrl(versionConfig.getUrl())
                        .updateTitle(versionConfig.getUpdateTitle())
                        .updateContent(versionConfig.getUpdateContent())
                        .uiConfig(updateConfig)
                        .updateConfig(options)
                        .setCancelBtnClickListener(new OnBtnClickListener() {
                            @Override
                            public boolean onClick() {
                                MobAgentUtils.addAgent(mContext, "xqd_home_window_close");
                                return false;
                            }
                        })
                        .setUpdateBtnClickListener(new OnBtnClickListener() {
                            @Override
                            public boolean onClick() {
                                MobAgentUtils.addAgent(mContext, "xqd_home_window_update");
                                return false;
                            }
                        })
                        .update();
                // Type 0 marks this version as shown, so later launches take the gray test path
                // above.
                if ("0".equals(versionConfig.getUpdateType())) {
                    SpManager.getCommonInstance().putBoolean("SHOW_NORMAL_UPGRADE_DIALOG_" + versionConfig.getVersionCode(), true);
                }
            } else {
                GrayReleaseDialogUtil.showGrayTestDialog(mContext, GrayReleaseUtil.getGrayMsg());
            }
        } else {
            GrayReleaseDialogUtil.showGrayTestDialog(mContext, GrayReleaseUtil.getGrayMsg());
        }
    }

    private void showV9200MainGuide() {
        // Only arms the discovery scroll guide listener.
        setupDiscoveryScrollGuideListener();
    }

    /**
     * 触发首页刷新（双击首页tab时调用）
     */
    private void triggerMainTabRefresh() {
        // 通过首页获取V9200MainFragment实例
        Fragment homeFragment = mFragments.get(MAIN_TAB);
        // Reaches the main fragment through the tab 0 wrapper and does nothing until that fragment
        // exists.
        if (homeFragment instanceof MainEmptyFragment) {
            V9200MainFragment mainFragment = ((MainEmptyFragment) homeFragment).getV9200MainFragment();
            if (mainFragment != null) {
                mainFragment.triggerRefreshOnDoubleClick();
            }
        }
    }

    private void showExitWorkDialog(AppExitBean appExitBean) {


        // Work exit prompt: cancel finishes the activity, while confirm or a card tap opens the
        // dynamic's detail page. Close only dismisses.
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .layoutId(R.layout.dialog_exit_app_work)
                .viewText(R.id.tvTips, "您关注的\"" + appExitBean.getStruct().getNickname() + "\"刚发布了动态，不妨去看看")
                .viewText(R.id.tvWorkTitle, appExitBean.getStruct().getTitle())
                .viewText(R.id.tvWorkContent, appExitBean.getStruct().getContent())
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View onFetcher, DismissController dismissController) {
                        RoundRectImageView ivCover = onFetcher.findViewById(R.id.ivCover);
                        ConstraintLayout clWork = onFetcher.findViewById(R.id.clWork);
                        clWork.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                                        .withString("dynamic_id", appExitBean.getStruct().getId())
                                        .navigation(mContext);
                            }
                        });

                        GlideUtil.loadImage(mContext, appExitBean.getStruct().getCoverPic(), ivCover, R.mipmap.icon_text);
                    }
                })
                .viewOnClickDismissListener(R.id.tv_cancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View anchorView) {
                        finish();
                    }
                })
                .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View anchorView) {
                        MobAgentUtils.addAgent(mContext, "xqd_appout_see", new Pair<>("pagename", "动态推荐"));
                        ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                                .withString("dynamic_id", appExitBean.getStruct().getId())
                                .navigation(mContext);
                    }
                })
                .viewOnClickDismissListener(R.id.ivClose, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View anchorView) {

                    }
                })
                .show();
    }

    private void showExitLiveDialog(AppExitBean appExitBean) {

        // Live exit prompt: the interest label hides when absent. Confirm or a cover tap jumps to
        // the live room by parsing the id, with a toast if that fails, and cancel finishes the
        // activity.
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .layoutId(R.layout.dialog_exit_app_live)
                .viewText(R.id.tvTips, "\"" + appExitBean.getStruct().getNickname() + "\"正在直播，去直播间继续玩会")
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View onFetcher, DismissController dismissController) {
                        RoundRectImageView ivCover = onFetcher.findViewById(R.id.ivCover);
                        GlideUtil.loadImage(mContext, appExitBean.getStruct().getCoverPic(), ivCover);
                        TextView tvInterest = onFetcher.findViewById(R.id.tvInterest);
                        if (appExitBean.getStruct().getInterest() == null) {
                            tvInterest.setVisibility(View.GONE);
                        } else {
                            tvInterest.setVisibility(View.VISIBLE);
                            tvInterest.setText(appExitBean.getStruct().getInterest().getName());
                        }

                    }
                })
                .viewOnClickDismissListener(R.id.tv_cancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View anchorView) {
                        finish();
                    }
                })
                .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View anchorView) {
                        MobAgentUtils.addAgent(mContext, "xqd_appout_see", new Pair<>("pagename", "直播推荐"));
                        try {
                            ActivityConTroller.jumpLive(mContext, Integer.parseInt(appExitBean.getStruct().getId()));
                        }catch(Exception e){
                            AppToast.showCustomText1(mContext,"跳转失败");

                        }

                    }
                })
                .viewOnClickDismissListener(R.id.ivCover, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View anchorView) {
                        try {
                            ActivityConTroller.jumpLive(mContext, Integer.parseInt(appExitBean.getStruct().getId()));
                        }catch(Exception e){
                            AppToast.showCustomText1(mContext,"跳转失败");
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.ivClose, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View anchorView) {

                    }
                })
                .show();
    }
}
