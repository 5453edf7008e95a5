/*
 * Shows one user's profile page, which may be the viewer's own. A uid comes in from the launching
 * intent. Each onResume asks UserViewModel for that user's data, and the user-info observer
 * rebuilds everything from it: the collapsing header (one of three top views), the detail
 * sections, the bottom chat, follow and gift bar, and a single dynamic-feed fragment. Clicks from
 * the activity's own views and from whichever header is inflated all go to one onClick switch.
 * Network actions run with Retrofit on the io scheduler and deliver on the main thread. These are
 * follow, incognito visit, blind-date unlock, VIP settings and the share-card upload. They update
 * shared fields such as isFollow, visitStatus and firstUnlockBlind, or trigger a new user-info
 * fetch that re-runs the observer.
 */
package com.eltaria.mine.v6100;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.alibaba.android.arouter.launcher.ARouter;
import com.opensource.svgaplayer.SVGACallback;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.PopupWin;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.api.IChatApi;
import com.tencent.bean.FriendlyBean;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageUserCard;
import com.eltaria.ActivityConTroller;
import com.eltaria.ChatInfoBuilder;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.V2RecAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.ChatInfo;
import com.eltaria.bean.RecentGroupBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.UserInfoDetailValueBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.utils.ViewUtils;
import com.eltaria.common.widget.UserInfoDefaultTopView;
import com.eltaria.common.widget.UserInfoVipTopView;
import com.eltaria.discovery.fragment.DiscoveryUserDynamicFragment;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.matchmaking.api.IMatchMakingApi;
import com.eltaria.matchmaking.bean.BlindInfoBean;
import com.eltaria.mine.MineChemistryTestView;
import com.eltaria.mine.UserInfoHead8800View;
import com.eltaria.mine.UserPersonalIntro8800View;
import com.eltaria.mine.UserPetEntryView;
import com.eltaria.mine.adapter.UserInfoStyleFilterAdapter;
import com.eltaria.mine.entity.UserInfoStyleFilterBean;
import com.eltaria.mine.entity.UserPartnerBean;
import com.eltaria.mine.v6220.UserInfoAlbumView6220;
import com.eltaria.mine.v6220.UserInfoGiftWallView6220;
import com.eltaria.mine.v6220.UserInfoGuardView6220;
import com.eltaria.mine.v6220.UserInfoTopView6220;
import com.eltaria.mine.v6300.UserInfoPartnerModeTopView;
import com.eltaria.mine.v7600.UserBasicInfoView7600;
import com.eltaria.mine.viewmodel.MineViewModel;
import com.eltaria.mine.viewmodel.UserViewModel;
import com.eltaria.mobagent.V9100Agent;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.DialogV6600Manage;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.FileUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.util.StringUtil;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.VipPayManager;
import com.eltaria.utlis.DialogManage;
import com.eltaria.utlis.UserMsgStatusUtil;
import com.eltaria.widget.flow.FlowLayout;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.bumptech.glide.request.transition.Transition;

/**
 * ARouter registers the page under this path. Callers pass either a serialized
 * "userInfoDetailValue" bean or a plain "UID" string, plus an optional "pageFrom" label; all of
 * these are read in initParams.
 */
@Route(path = "/app/UserInfoDetailV6100Activity")
public class UserInfoDetailV6100Activity extends BaseActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Passed to DiscoveryUserDynamicFragment.newInstance as the source tag for the feed embedded
     * under the profile.
     */
    public static final int USER_INFO_6100_SOURCE = 1001;

    /**
     * Values for vipState, dispatched when the VIP icon in the header is tapped. SEND_OTHER_VIP is
     * also the dialog index used when the server asks to show the VIP pop on the viewer's own
     * page.
     */
    public static final int OWN_OPEN_VIP = 1;
    public static final int SEND_OTHER_VIP = 2;
    public static final int RENEW_OTHER_VIP = 3;
    /**
     * Option types for the style popup. They must match the checks on bean.getType() in the popup
     * callback: 1 is conventional, 2 is big picture, anything else is partner mode.
     */
    private static final int CONVENTIONAL_TYPE = 1;
    private static final int BIG_PIC_TYPE = 2;
    private static final int PARTNER_TYPE = 3;
    private Toolbar toolbar;
    /**
     * Start value chosen so that the first AppBarLayout callback always differs. Real offsets run
     * from 0 down to minus the total scroll range, so 4444 can never match one and the title alpha
     * is set on the first call.
     */
    private int scrollOffset = 4444;
    private ConstraintLayout titleBarCl;
    private TextView baseBackTv;
    private TextView hideBackTv;
    private ImageView backTopIv;
    private FrameLayout topFl;
    private ImageView baseUserVipStatusIv;
    private FrameLayout containerFl;
    private ConstraintLayout hideTitleCl;
    /**
     * Within this class it keeps its start value of SEND_OTHER_VIP. Tapping the VIP icon therefore
     * ends in openUserVip(false) unless this is reassigned.
     */
    private int vipState = 2;
    /**
     * Comes from the intent bean. The user-info observer consumes it once to open the gift dialog
     * and then clears it, so later refreshes do not reopen the dialog.
     */
    private boolean showGift = false;
    private UserInfoBean mUserInfoBean;
    /**
     * The page's target uid, used for refetches, unlocking, the incognito setting and chat. It
     * starts empty, and initParams fills it from the bean's uid or from the "UID" extra.
     */
    private String uid ="";
    private UserViewModel userViewModel;
    private TextView hideVisitTv;
    /**
     * -1 means the visitor call has not answered yet. After addVisitor it holds the server's
     * isPrivate flag (0 visible, 1 incognito), and setVisitPrivate flips it after each successful
     * change.
     */
    private int visitStatus = -1;
    private RelativeLayout sendGiftRl;
    private SVGAImageView sendGiftSvg;
    /**
     * Makes addVisitor run only on the first "not blocked" answer. Later block checks, which
     * happen on every refresh of another user's page, then only hide the blur.
     */
    private boolean isFirstLoad = true;
    private ImageView baseShareIv;
    private TextView hideShareTv;
    private RealtimeBlurView blockBlurringView;
    private ConstraintLayout logoutViewCl;
    private TextView maskTipTv;
    private PopupWin mPopupWin;
    private UserInfoStyleFilterAdapter userInfoStyleFilterAdapter;
    private RecyclerView baseOtherStyleRv;
    private LinearLayout baseStyleFilterLl;
    private String pageFrom;
    private TextView baseStyleFilterTv;
    private SVGAImageView homeWelcomeSvg;
    private LinearLayout bottomMenuLl;
    private LinearLayout chatLl;
    private ImageView chatHolleIv;
    private TextView chatTv;
    /**
     * The popup rebuilds this list and the three beans each time it opens. The option whose
     * selected flag is true is the style the header currently shows.
     */
    private List<UserInfoStyleFilterBean> filterBeanList;
    private UserInfoStyleFilterBean conventionalBean = null;
    private UserInfoStyleFilterBean bigPicBean = null;
    private UserInfoStyleFilterBean partnerBean = null;
    private AppBarLayout scrollAppbar;
    private IslandViewModel landViewModel;
    private ConstraintLayout joinGroupRootCl;
    private TextView joinGroupTitleTv;
    private ImageView chatMarkerIv;
    private TextView userGroupTipTv;
    private RoundRectImageView groupBgIv;
    private TextView groupTitleTv;
    private TextView groupUserNumberTv;
    private TextView groupOperationTv;
    private DiscoveryUserDynamicFragment discoveryUserDynamicFragment;
    private UserInfoDefaultTopView userInfoDefaultTopView;
    /**
     * Mirrors of the bean's isFollow and isFans, nonzero meaning true. isFollow is flipped locally
     * after a successful follow request, so the button text can change without a refetch.
     */
    private boolean isFollow, isFans;
    private TextView followUserTv;
    private UserInfoBigPicTopView userInfoBigPicTopView;
    private UserInfoVipTopView vipBigPicUserInfoTopView;
    private TextView sendGiftTv;
    private FlowLayout userDescFl;
    /**
     * Keeps the welcome SVGA animation to the first user-info delivery. The observer runs again
     * after every refetch.
     */
    private boolean isFirstLoadWelcome = true;
    private UserInfoTopView6220 userInfoTopView6220;
    private UserInfoPartnerModeTopView userInfoPartnerModeTopView;
    private UserInfoHead8800View userInfoHead8800View;
    private TextView baseInfoTitleTv;
    /**
     * View that receives the loaded user bean through setData on every refresh.
     */
    private MineChemistryTestView mineChemistryTestView;

    private ConstraintLayout userMedalCl;
    private TextView userMedalTitleTv;
    private TextView medalsCountTv;
    private UserInfoAlbumView6220 userInfoAlbumView6220;
    private UserInfoGuardView6220 userGuard6220Cl;
    private UserInfoGiftWallView6220 userInfoGiftWallView6220;
    private LinearLayout albumRootLl;
    private ImageView blindFoldIv;
    private ConstraintLayout blindFoldCl;
    private ConstraintLayout blindRootCl;

    /**
     * Bound in initViews but not otherwise used in the shown methods.
     */
    private View divideView;


    @Override
    public Object layout() {
        return R.layout.activity_user_detail_home_v6100;
    }

    @Override
    public void initParams() {
        // Runs before initViews, so uid, pageFrom, showGift and userInfoDetailValueBean are set
        // before any observer or onResume fetch reads them.
        super.initParams();
        this.userInfoDetailValueBean = (UserInfoDetailValueBean) getIntent().getSerializableExtra("userInfoDetailValue");
        pageFrom = getIntent().getStringExtra("pageFrom");
        // The serialized bean takes priority. The plain "UID" extra is read only when no bean was
        // passed, and in that case showGift stays false.
        if (null != userInfoDetailValueBean) {
            uid = userInfoDetailValueBean.getUid();
            showGift = userInfoDetailValueBean.isShowGift();
        } else {
            uid = getIntent().getStringExtra("UID");
        }
        // Listens for two app broadcasts for the life of the page. A blind-date purchase made from
        // an image preview unlocks the info here. A gift-wall send request replays a tap on the
        // send-gift button, so it goes through the same status check, debounce and gift-dialog
        // flow as a real tap.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String ACTION = intent.getAction();
                if (XActions.equals(mContext, ".img.preview.buy.blind", ACTION)) {
                    unlockBlindInfo();
                } else if (XActions.equals(mContext, ".gift.wall.send.gift", ACTION)) {
                    sendGiftTv.performClick();
                }
            }
        }, ".img.preview.buy.blind", ".gift.wall.send.gift");
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);
        // Each ViewModelProvider is scoped to this activity. Observers registered below therefore
        // see results of calls made from anywhere on this page, for example the style popup or the
        // group view.
        userViewModel = new ViewModelProvider(this, new UserViewModel.Factory(getApplication())).get(UserViewModel.class);
        landViewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);
        mineViewModel = new ViewModelProvider(this, new MineViewModel.Factory(getApplication())).get(MineViewModel.class);
        mainViewModel = new ViewModelProvider(this, new MainViewModel.Factory(getApplication())).get(MainViewModel.class);
        toolbar = findViewById(R.id.scroll_toolbar);
        topFl = findViewById(R.id.topFl);
        userInfoGroupView = findViewById(R.id.userInfoGroupView);
        containerFl = findViewById(R.id.containerFl);
        hideTitleCl = findViewById(R.id.hideTitleCl);
        hideBackTv = findViewById(R.id.hideBackTv);
        backTopIv = findViewById(R.id.backTopIv);
        hideShareTv = findViewById(R.id.hideShareTv);
        scrollAppbar = findViewById(R.id.scrollAppbar);
        followUserTv = findViewById(R.id.followUserTv);
        sendGiftTv = findViewById(R.id.sendGiftTv);
        chatLl = findViewById(R.id.chatLl);
        chatHolleIv = findViewById(R.id.chatHolleIv);
        chatTv = findViewById(R.id.chatTv);

        userInfoAlbumView6220 = findViewById(R.id.userInfoAlbumView6220);
        albumRootLl = findViewById(R.id.albumRootLl);

        baseInfoTitleTv = findViewById(R.id.baseInfoTitleTv);
        userDescFl = findViewById(R.id.userDescFl);
        blindFoldIv = findViewById(R.id.blindFoldIv);
        blindFoldCl = findViewById(R.id.blindFoldCl);
        blindRootCl = findViewById(R.id.blindRootCl);
        divideView = findViewById(R.id.divideView);

        userBasicInfoView = findViewById(R.id.userBasicInfoView);
        userBlindInfoView = findViewById(R.id.userBlindInfoView);
        userInfoGiftWallView6220 = findViewById(R.id.giftWallCl6220);
        userGuard6220Cl = findViewById(R.id.userGuard6220Cl);


        bottomMenuLl = findViewById(R.id.bottomMenuLl);
        sendGiftRl = findViewById(R.id.sendGiftRl);
        sendGiftSvg = findViewById(R.id.sendGiftSvg);
        blockBlurringView = findViewById(R.id.blockBlurringView);
        logoutViewCl = findViewById(R.id.logoutViewCl);
        maskTipTv = findViewById(R.id.maskTipTv);
        homeWelcomeSvg = findViewById(R.id.homeWelcomeSvg);
        joinGroupRootCl = findViewById(R.id.joinGroupRootCl);
        joinGroupTitleTv = findViewById(R.id.joinGroupTitleTv);
        chatMarkerIv = findViewById(R.id.chatMarkerIv);
        userGroupTipTv = findViewById(R.id.userGroupTipTv);
        groupBgIv = findViewById(R.id.groupBgIv);
        groupTitleTv = findViewById(R.id.groupTitleTv);
        groupUserNumberTv = findViewById(R.id.groupUserNumberTv);
        groupOperationTv = findViewById(R.id.groupOperationTv);
        userPetEntryView = findViewById(R.id.userPetEntryView);
        userPersonalIntroView = findViewById(R.id.userPersonalIntroView);
        userMedalCl = findViewById(R.id.userMedalCl);
        userMedalTitleTv = findViewById(R.id.userMedalTitleTv);
        medalsCountTv = findViewById(R.id.medalsCountTv);
        mineChemistryTestView = findViewById(R.id.mineChemistryTestView);

        userMedalCl.setOnClickListener(this);
        if (null != userMedalTitleTv)
            userMedalTitleTv.setTextSize(FontUtil.getFontSize(3));
        if (null != medalsCountTv)
            medalsCountTv.setTextSize(FontUtil.getFontSize(2));
        if (null != baseInfoTitleTv)
            baseInfoTitleTv.setTextSize(FontUtil.getFontSize(3));

        // The collapsed title bar starts visible. onOffsetChanged then sets its alpha from the
        // scroll position and hides it when the header is fully expanded.
        hideTitleCl.setVisibility(View.VISIBLE);
        hideBackTv.setOnClickListener(this);
        backTopIv.setOnClickListener(this);
        hideShareTv.setOnClickListener(this);
        // Lets onOffsetChanged fade the hidden title bar in as the collapsing header scrolls away.
        scrollAppbar.addOnOffsetChangedListener(this);
        followUserTv.setOnClickListener(this);
        sendGiftTv.setOnClickListener(this);
        chatLl.setOnClickListener(this);
        sendGiftRl.setOnClickListener(this);
        sendGiftSvg.setOnClickListener(this);

        blindFoldIv.setOnClickListener(this);

        groupOperationTv.setOnClickListener(this);


        // Starts the looping gift-button animation from a bundled asset before any user data
        // arrives.
        ToolsUtils.playLocalSvg(mContext, sendGiftSvg, "user_send_gift.svga");

        // Central rebuild, run on every user-info delivery: onResume, style or partner changes,
        // guard gifts and blind-date unlocks all refetch. Because it re-runs, it clears and
        // re-inflates the header, resets visibilities both ways, and guards one-shot actions
        // (welcome animation, gift dialog, fragment add, visitor record) with flags. A null value
        // is ignored and leaves the previous UI in place.
        userViewModel.getUserInfoObservable().observe(this, mUserInfoBean -> {
            if (mUserInfoBean == null) {
                return;
            }
            this.mUserInfoBean = mUserInfoBean;

            // Status 2 covers the profile with the logged-out view. Two seconds later it shows a
            // toast and leaves the page, unless the activity is already finishing or destroyed by
            // then, in which case it only shows the toast.
            if (mUserInfoBean.getStatus() == 2) {
                logoutViewCl.setVisibility(View.VISIBLE);
                logoutViewCl.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppToast.showCustomText1(mContext, "该用户暂时离岛，尚无归期");
                        if (mContext instanceof Activity && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
                            return;
                        }
                        onBackPressed();
                    }
                }, 2000);
            }
            //动态头像欢迎动画
            if(null!=mUserInfoBean.getWelcomeDecoration() && !TextUtils.isEmpty(mUserInfoBean.getWelcomeDecoration().getCartoon()) && isFirstLoadWelcome){
                homeWelcomeSvg.setVisibility(View.VISIBLE);
                ToolsUtils.playSvg(mContext, homeWelcomeSvg, mUserInfoBean.getWelcomeDecoration().getCartoon(), new SVGACallback() {
                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onFinished() {
                        homeWelcomeSvg.setVisibility(View.GONE);
                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onStep(int i, double v) {

                    }
                });
                isFirstLoadWelcome = false;
            }

            baseInfoTitleTv.setText(String.format("关于%s", mUserInfoBean.getGenderHe()));

            userPetEntryView.initUserPetView(mContext, mUserInfoBean);

            // With a works value of 0 the toolbar is fixed at 350dp. The cast works because
            // CollapsingToolbarLayout.LayoutParams extends FrameLayout.LayoutParams.
            if (mUserInfoBean.getWorks() == 0 ) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams());
                layoutParams.height = DisplayUtil.dip2px(mContext, 350);
                toolbar.setLayoutParams(layoutParams);
            }

            // The block check runs only for other users. Its answer arrives through
            // getCheckBlackObservable, which either blurs the page or records the visit.
            if (!UserConfig.getInstance().getUid().equals(String.valueOf(mUserInfoBean.getUid()))) {
                userViewModel.checkUserBlack(mContext, String.valueOf(mUserInfoBean.getUid()));
            }

            // Old header views are removed first; otherwise each refresh would stack another
            // header in topFl.
            topFl.removeAllViews();


            // Picks one of three headers. A non-null chum gives the partner header (title-bar
            // index 3). Otherwise profileStyle 1 gives the VIP big-picture header (index 2), with
            // the album hidden. Anything else gives the default head view (index 1). findBarId
            // must run after the header is inflated, because it rebinds the title-bar fields to
            // views inside that header.
            if (mUserInfoBean.getChum() != null) { //Island Friend Mode
                userInfoPartnerModeTopView = (UserInfoPartnerModeTopView) LayoutInflater.from(mContext).inflate(R.layout.layout_userinfo_partner_top, null);
                userInfoPartnerModeTopView.init(mContext, mUserInfoBean);
                topFl.addView(userInfoPartnerModeTopView);
                findBarId(userInfoPartnerModeTopView, 3);

                userBasicInfoView.initView(mContext, mUserInfoBean);
                albumRootLl.setVisibility(View.VISIBLE);
                userInfoAlbumView6220.init(mContext, mUserInfoBean, "个人资料");
                MobAgentUtils.addAgent(mContext, "xqd_show_myhomepage_others_watching");
            } else {
                if (mUserInfoBean.getProfileStyle() == 1) {
                    vipBigPicUserInfoTopView = (UserInfoVipTopView) LayoutInflater.from(mContext).inflate(R.layout.layout_user_info_vip_top, null);
                    topFl.addView(vipBigPicUserInfoTopView);
                    findBarId(vipBigPicUserInfoTopView, 2);
                    vipBigPicUserInfoTopView.init(mContext, mUserInfoBean);

                    userBasicInfoView.initView(mContext, mUserInfoBean);
                    albumRootLl.setVisibility(View.GONE);
                } else {
                    userInfoHead8800View = (UserInfoHead8800View) LayoutInflater.from(mContext).inflate(R.layout.layout_userinfo_top_v8800, null);
                    topFl.addView(userInfoHead8800View);
                    findBarId(userInfoHead8800View, 1);
                    userInfoHead8800View.initHeadView(mContext, mUserInfoBean);

                    userBasicInfoView.initView(mContext, mUserInfoBean);
                    albumRootLl.setVisibility(View.VISIBLE);
                    userInfoAlbumView6220.init(mContext, mUserInfoBean, "个人资料");
                }
            }

            userPersonalIntroView.setData(mUserInfoBean);
            mineChemistryTestView.setData(mUserInfoBean);

            // With blind-date info, its section is shown and the data is fetched; that fetch also
            // feeds the album's pictures. Without it the album gets an empty picture list, except
            // in big-picture style, where the album is hidden anyway.
            if (this.mUserInfoBean.isHasBlindDateInfo()) {
                blindRootCl.setVisibility(View.VISIBLE);
                loadUserBlindData();
            } else {
                blindRootCl.setVisibility(View.GONE);
                if(mUserInfoBean.getProfileStyle() != 1) {
                    userInfoAlbumView6220.updatePicData(new ArrayList<>());
                }
            }


            // The bottom bar appears only on other users' pages. isHello 1 switches it to greeting
            // mode, with an icon and greeting text, which onClick routes to sayHolle.
            if (!UserConfig.getInstance().getUid().equals(String.valueOf(mUserInfoBean.getUid()))) {
                bottomMenuLl.setVisibility(View.VISIBLE);
                chatHolleIv.setVisibility(mUserInfoBean.getIsHello() == 1 ? View.VISIBLE : View.GONE);
                chatTv.setText(mUserInfoBean.getIsHello() == 1 ? "打招呼" : "去聊天");
            } else {
                bottomMenuLl.setVisibility(View.GONE);
            }

            // The fragment container gets 10dp of bottom padding when the loaded bean's uid equals
            // the page uid, and 78dp otherwise.
            if (String.valueOf(mUserInfoBean.getUid()).equals(uid)) {
                containerFl.setPadding(0, 0, 0, DisplayUtil.dip2px(mContext, 10));
            } else {
                containerFl.setPadding(0, 0, 0, DisplayUtil.dip2px(mContext, 78));
            }
            initAndLoadUserDetailInfo();

            // firstUnlockBlind is set only after a successful unlock. The refresh that follows
            // expands the blind-date view and hides the fold bar. The expanded-view listener below
            // clears the flag once that view reports it has expanded.
            if (firstUnlockBlind && null != userBlindInfoView) {
                userBlindInfoView.updateViewHeight();
                blindFoldCl.setVisibility(View.GONE);
            }

            //加载礼物墙
            userInfoGiftWallView6220.init(mContext, mUserInfoBean, UserInfoGiftWallView6220.PAGE_SOURCE_USER_DETAIL);
            //守护
            userGuard6220Cl.init(mContext, mUserInfoBean, UserInfoGuardView6220.PAGE_SOURCE_USER_DETAIL);

          //勋章
            if (mUserInfoBean.getMedals()>0) {
                medalsCountTv.setText(mUserInfoBean.getMedals()+"个");
                userMedalCl.setVisibility(View.VISIBLE);
                if (UserConfig.getInstance().getUid().equals(String.valueOf(mUserInfoBean.getUid()))) {
                    userMedalTitleTv.setText("我的徽章");
                } else {
                    userMedalTitleTv.setText(String.format("%s的徽章", mUserInfoBean.getGenderHe()));
                }
            } else {
                userMedalCl.setVisibility(View.GONE);
            }


            userInfoGroupView.init(mContext, mUserInfoBean, landViewModel);

                // The feed fragment is created and added only once per activity instance, using
                // the first bean's uid and nickname. commitAllowingStateLoss lets the add go
                // through even if instance state was already saved.
                if (discoveryUserDynamicFragment == null) {
                    discoveryUserDynamicFragment = DiscoveryUserDynamicFragment.newInstance(String.valueOf(mUserInfoBean.getUid()), mUserInfoBean.getNickname(), true, USER_INFO_6100_SOURCE);
                    // The three home-feed pageFrom labels tag the feed with the "home"
                    // recommendation scene. The same label test decides the "home" event type in
                    // follow, chat and gift tracking.
                    if ("交友".equals(pageFrom) || "首页交友推荐".equals(pageFrom) || "首页推荐用户卡片".equals(pageFrom)) {
                        discoveryUserDynamicFragment.setV2RecAgentScene("home");
                    }
                    getSupportFragmentManager().beginTransaction().add(R.id.containerFl, discoveryUserDynamicFragment).commitAllowingStateLoss();
                }
            // The viewer's own page always shows the open icon. Other users' pages show the lock
            // icon until the bean reports the blind-date info as unlocked.
            if (UserConfig.getInstance().getUid().equals(String.valueOf(mUserInfoBean.getUid()))) {
                blindFoldIv.setImageResource(R.mipmap.icon_blind_info_open);
            } else {
                blindFoldIv.setImageResource(!mUserInfoBean.isUnlockBlindDateInfo() ? R.mipmap.icon_blind_info_unlock : R.mipmap.icon_blind_info_open);
            }

            // Re-registered on every refresh. When the blind-date view reports that it has
            // expanded, the pending unlock flag is cleared and the fold bar is shown again.
            userBlindInfoView.setOnExpandedViewListener(() -> {
                firstUnlockBlind = false;
                blindFoldCl.setVisibility(View.VISIBLE);
            });

            // Any nonzero value counts as true. The button text follows from the pair: following
            // and fan gives the mutual label, following only gives "followed", and not following
            // gives "+follow".
            isFollow = mUserInfoBean.getIsFollow() == 0 ? false : true;
            isFans = mUserInfoBean.getIsFans() == 0 ? false : true;

            if (isFollow) {
                if (isFans) {
                    followUserTv.setText("相互关注");
                } else {
                    followUserTv.setText("已关注");
                }
            } else {
                followUserTv.setText("+关注");
            }

            // Opens the gift dialog once for the page uid when the caller asked for it, then
            // clears the request so later refreshes skip it.
            if (showGift) {
                new GiftManager.Builder().with(mContext)
                        .setUid(uid).setNickName(mUserInfoBean.getNickname())
                            .setSource(0, "0", "")
                            .showGiftDialog();
                showGift = false;
            }
            // Only on the viewer's own page, and only when the bean's vipOpenPop is 1, the VIP
            // upsell dialog opens with index SEND_OTHER_VIP.
            if (UserConfig.getInstance().getUid().equals(uid)) {
                if (mUserInfoBean.getVipOpenPop() == 1) {
                    showVipHideInfoDialog(SEND_OTHER_VIP);
                }
            }

            // The join-group card depends on the intent bean, not the loaded user. It needs a
            // recent group whose gid is above zero; otherwise it is hidden.
            if (null != userInfoDetailValueBean && null != userInfoDetailValueBean.getRecentGroup() && userInfoDetailValueBean.getRecentGroup().getGid() > 0) {
                joinGroupRootCl.setVisibility(View.VISIBLE);
                MobAgentUtils.addAgent(mContext, "xqd_mine_groupchatjq_exposure");
                RecentGroupBean userRecentGroupBean = userInfoDetailValueBean.getRecentGroup();
                joinGroupTitleTv.setText(String.format("进群找%s聊天", mUserInfoBean.getGenderHe()));
                userGroupTipTv.setText(String.format("%s正在群里火热讨论，就差你了～", mUserInfoBean.getGenderHe()));
                GlideMediaUtil.loadIcon(mContext, userRecentGroupBean.getAvatar(), groupBgIv);
                groupTitleTv.setText(userRecentGroupBean.getName());
                GlideMediaUtil.loadIcon(mContext, R.drawable.icon_group_chat_marker, chatMarkerIv);
                groupUserNumberTv.setText(userRecentGroupBean.getIntroduction());
                // Tapping the card asks IslandViewModel to join the group. The outcome comes back
                // through getNewJoinIslandObservable, registered below.
                joinGroupRootCl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobAgentUtils.addAgent(mContext, "xqd_mine_groupchatjq_click");
                        landViewModel.joinIsland(mContext, String.valueOf(userRecentGroupBean.getGid()), true);
                    }
                });
            } else {
                joinGroupRootCl.setVisibility(View.GONE);
            }
        });

        //资料风格修改后，重新刷新用户信息
        mineViewModel.getMemberModifyObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (!TextUtils.isEmpty(s)) {
                    userViewModel.getUserInfo(mContext, uid);
                }
            }
        });

        // Same refresh for partner-mode changes made through setMineIntimacyChum, whether enabling
        // from the popup or clearing from the style dialog.
        mineViewModel.getUserPartnerModeStateObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (!TextUtils.isEmpty(s)) {
                    userViewModel.getUserInfo(mContext, uid);
                }
            }
        });

        // 1 means the viewer is blocked by this user and 2 means the viewer blocked them; both
        // show the blur overlay and leave after a delay. Any other non-null value hides the blur,
        // and on the first such answer also records the visit.
        userViewModel.getCheckBlackObservable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (null == integer) {
                    return;
                }
                if (integer == 1) {
                    showBlackView("您被对方拉黑，无法查看主页");
                } else if (integer == 2) {
                    showBlackView("您已拉黑对方，无法查看主页");
                } else {
                    if (isFirstLoad) {
                        addVisitor();
                        isFirstLoad = false;
                    }
                    blockBlurringView.setVisibility(View.GONE);
                }
            }
        });
        // The album reports when it has nothing to show, and its root is hidden. The user-info
        // observer sets the root visible again on the next refresh for non-big-picture styles.
        userInfoAlbumView6220.setOnAlbumVisibilityChangeListener(visibility -> {
            if (!visibility) {
                albumRootLl.setVisibility(View.GONE);
            }
        });

        // "true" means the join succeeded. The page then broadcasts the island id and opens the
        // island detail on its first tab, provided the intent bean still carries the group. "403"
        // means the request awaits owner approval. Any other non-empty value is ignored.
        landViewModel.getNewJoinIslandObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String value) {
                if (!TextUtils.isEmpty(value)) {
                    if ("true".equals(value)) {
                        if (null != userInfoDetailValueBean && null != userInfoDetailValueBean.getRecentGroup()) {
                            //加入群组成功
                            RecentGroupBean userRecentGroupBean = userInfoDetailValueBean.getRecentGroup();
                            BroadcastManager.newBuilder(mContext, ".join.island")
                                    .withString("ISLAND_ID", String.valueOf(userRecentGroupBean.getGid()))
                                    .sendBroadCast();
                            ARouter.getInstance().build("/app/IslandDetailActivity").withString("GID", String.valueOf(userInfoDetailValueBean.getRecentGroup().getGid()))
                                    .withInt("TAB_INDEX", 0).navigation(mContext);
                        }
                    } else if ("403".equals(value)) {
                        AppToast.showCustomText1(mContext, "已申请，等待群主审核");
                    }
                }
            }
        });
    }

    /**
     * The remaining view and view-model fields are declared here but are used like the ones above.
     * firstUnlockBlind links unlockBlindInfo to the next user-info refresh.
     */
    private UserBlindInfoView userBlindInfoView;
    private UserPetEntryView userPetEntryView;
    private MineViewModel mineViewModel;
    private boolean firstUnlockBlind = false;

    private UserBasicInfoView7600 userBasicInfoView;
    private UserInfoGroupView userInfoGroupView;

    private UserPersonalIntro8800View userPersonalIntroView;
    private MainViewModel mainViewModel;

    /**
     * Rebinds the title-bar fields to the views of the header just inflated. All three header
     * layouts carry the same ids, so these fields always point into the current header. index
     * picks the back-text colour and the style label (1 conventional, 2 big picture, 3 partner).
     * It reads mUserInfoBean, so it must run after the observer has stored the bean.
     */
    public void findBarId(View rootView, int index) {
        titleBarCl = rootView.findViewById(R.id.titleBarCl);
        baseBackTv = rootView.findViewById(R.id.baseBackTv);
        baseUserVipStatusIv = rootView.findViewById(R.id.baseUserVipStatusIv);
        baseShareIv = rootView.findViewById(R.id.baseShareIv);
        baseStyleFilterLl = rootView.findViewById(R.id.baseStyleFilterLl);
        baseStyleFilterTv = rootView.findViewById(R.id.baseStyleFilterTv);
        hideVisitTv = rootView.findViewById(R.id.hideVisitTv);

        // Registered for every header. On one's own page the view is hidden, so only other users'
        // pages can reach the incognito handler.
        hideVisitTv.setOnClickListener(this);
        titleBarCl.setVisibility(View.VISIBLE);
        switch (index) {
            case 1:
                baseBackTv.setTextColor(Color.WHITE);
                baseShareIv.setImageResource(R.mipmap.icon_info_share_v8800);
                baseBackTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_back, 0, 0, 0);
                baseStyleFilterTv.setText("常规模式");
                break;
            case 2:
                baseBackTv.setTextColor(Color.parseColor("#282828"));
                baseShareIv.setImageResource(R.mipmap.icon_info_share_v8800);
                baseBackTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_back, 0, 0, 0);
                baseStyleFilterTv.setText("大图模式");
                break;
            case 3:
                baseBackTv.setTextColor(Color.WHITE);
                baseShareIv.setImageResource(R.mipmap.icon_info_share_v8800);
                baseBackTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_back, 0, 0, 0);
                baseStyleFilterTv.setText("岛伴模式");
                break;
            default:
                break;
        }
        baseBackTv.setOnClickListener(this);
        baseUserVipStatusIv.setOnClickListener(this);
        baseShareIv.setOnClickListener(this);
        baseStyleFilterLl.setOnClickListener(this);
        // On another user's page it shows the incognito-visit and VIP-gift controls, with the icon
        // chosen by gender (1 uses the "him" image), and hides the style switch. On one's own page
        // it does the reverse.
        if (!UserConfig.getInstance().getUid().equals(String.valueOf(mUserInfoBean.getUid()))) {
            hideVisitTv.setVisibility(View.VISIBLE);
            baseUserVipStatusIv.setVisibility(View.VISIBLE);
            baseStyleFilterLl.setVisibility(View.GONE);
            baseUserVipStatusIv.setImageResource(mUserInfoBean.getGender() == 1 ? R.mipmap.icon_user_info_send_him_vip : R.mipmap.icon_user_info_send_her_vip);
        } else {
            baseUserVipStatusIv.setVisibility(View.GONE);
            baseStyleFilterLl.setVisibility(View.VISIBLE);
            hideVisitTv.setVisibility(View.GONE);
        }
    }

    private UserInfoDetailValueBean userInfoDetailValueBean;

    /**
     * Rebuilds the detail tags in a fixed order: current city, profession, phone auth (when
     * realNameAuth is 1), hometown, then dating intention. Entries with empty values are skipped.
     * For example, a user with only a current city and realNameAuth 1 gets two tags. Because the
     * layout is emptied first, getChildAt finds no existing child and each tag view is freshly
     * inflated.
     */
    private void initAndLoadUserDetailInfo() {
        List<String> edtUserDescList = new ArrayList<>();
        userDescFl.removeAllViews();
        if (!TextUtils.isEmpty(mUserInfoBean.getCurrentCity())) {
            edtUserDescList.add(String.format("所在地：%s", mUserInfoBean.getCurrentCity()));
        }
        if (!TextUtils.isEmpty(mUserInfoBean.getProfessionName())) {
            edtUserDescList.add(String.format("职业：%s", mUserInfoBean.getProfessionName()));
        }
        if (mUserInfoBean.getRealNameAuth() == 1) {
            edtUserDescList.add("手机认证");
        }
        if (!TextUtils.isEmpty(mUserInfoBean.getCityName())) {
            edtUserDescList.add(String.format("家乡：%s", mUserInfoBean.getCityName()));
        }

        if (null != mUserInfoBean.getIntention() && !TextUtils.isEmpty(mUserInfoBean.getIntention().getIntention())) {
            edtUserDescList.add(String.format("交友目的：%s", mUserInfoBean.getIntention().getIntention()));
        }

        for (int i = 0; i < edtUserDescList.size(); i++) {
            TextView userDescTv = (TextView) userDescFl.getChildAt(i);
            if (null == userDescTv) {
                userDescTv = (TextView) View.inflate(mContext, R.layout.layout_user_personal_intro_tagtv, null);
                userDescFl.addView(userDescTv);
            }
            userDescTv.setText(edtUserDescList.get(i));
        }
    }

    /**
     * Maps the pageFrom label to the "from" value sent with a follow request. Unknown labels,
     * including the home-card labels, and null all map to an empty string; equals on the literal
     * keeps null from throwing.
     */
    private String getPageFrom(String from) {
        if ("交友".equals(from)) {
            return "meet";
        }
        if ("社区".equals(from)) {
            return "community";
        }
        if ("单聊".equals(from)) {
            return "chat";
        }
        if ("群聊".equals(from)) {
            return "group";
        }
        if ("直播间".equals(from)) {
            return "live";
        }
        return "";
    }

    /**
     * 加载用户相亲信息
     */
    private void loadUserBlindData() {
        RetrofitManager.getRetrofit().create(IMatchMakingApi.class)
                .getBlindDateInfo(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BlindInfoBean>(mContext) {
                               @Override
                               public void onSuccess(BlindInfoBean blindInfoBean) throws Exception {
                                   if (null != blindInfoBean.getBlindDateInfo()) {
                                       userBlindInfoView.initBlindView(mContext, blindInfoBean);
                                       if(mUserInfoBean.getProfileStyle() != 1) {
                                           userInfoAlbumView6220.updatePicData(blindInfoBean.getBlindDateInfo().getImages());
                                       }
                                   }
                               }
                           },
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String errorMsg) throws Exception {
                                if (mUserInfoBean.getProfileStyle() != 1) {
                                    userInfoAlbumView6220.updatePicData(new ArrayList<>());
                                }
                                return code > 0 ? true : false;
                            }
                        });
    }

    /**
     * 展示开通会员弹窗
     */
    public void showVipHideInfoDialog(int index) {
        DialogManage.getInstance()
                .showHideUserInfoDialogForVip(mContext, index, new DialogManage.OnVipHideUserHomeInfoListener() {
                    @Override
                    public void OnCloseUserHideVipListener() {
                        //关闭会员弹窗
                        setCloseVipPop(5);
                    }

                    @Override
                    public void OnOpenUserHideOpenVipListener(int type) {
                        //去开通会员 需要刷新数据
                        if (UserConfig.getInstance().getIsSVip()) {
                            if (type == 1) {
                                setVisitPrivate(visitStatus);
                            } else {
                                setHideVipSettingInfo();
                            }
                        } else {
                            new VipPayManager.Builder()
                                    .setDefaultPrivilegeIndex(type == 1 ? 9 : 10)
                                    .setMainOpenMember(true)
                                    .setPageFromName(type == 1 ? "他人资料页-隐身访问" : "他人资料页-隐藏主页信息")
                                    .setFragmentManager(getSupportFragmentManager())
                                    .addPaymentSuccessListener(new VipPayManager.OnPaymentSuccessListener() {
                                        @Override
                                        public void onPaymentSuccess() {
                                            if (type == 1) {
                                                setVisitPrivate(visitStatus);
                                            } else {
                                                setHideVipSettingInfo();
                                            }
                                        }
                                    }).showVipDialog();
                        }
                    }

                });
    }

    /**
     * Unfollowing asks for confirmation first, while following proceeds at once. Both paths send
     * the same follow request, and the local isFollow flag is flipped only when it succeeds.
     */
    public void followClick() {
        if (isFollow) {
            ADialog.newBuilder().with(mContext)
                    .layoutId(R.layout.dialog_success)
                    .viewVisible(R.id.iconIV, View.GONE)
                    .viewVisible(R.id.contentTV, View.GONE)
                    .viewText(R.id.titleTV, "是否取消关注?")
                    .width(0.8f)
                    .height(-2f)
                    .viewText(R.id.cancelTV, "取消")
                    .viewText(R.id.confirmTV, "确定")
                    .viewOnClickDismissListener(R.id.cancelTV, null)
                    .viewOnClickDismissListener(R.id.confirmTV, (view, contentView) -> {
                        followUser();
                    })
                    .outsideTouchable(false).gravity(Gravity.CENTER)
                    .create().show();
        } else {
            followUser();
        }
    }

    /**
     * Sends the target uid with the mapped pageFrom label. On success it flips isFollow and
     * updates the button text, then tracks the follow or unfollow with the home event type where
     * it applies. It notifies other screens through an app broadcast and a LocalBroadcastManager
     * refresh intent. After a new follow it inserts a local chat prompt and opens the chat 500ms
     * later. Errors with a positive code are shown as a toast.
     */
    private void followUser() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", mUserInfoBean.getUid());
        params.put("from", getPageFrom(pageFrom));
        RetrofitManager.getRetrofit().create(IAppApi.class).follow(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                               @Override
                               public void onSuccess(String response) {
                                   isFollow = !isFollow;
                                   if (isFollow) {
                                       if (isFans) {
                                           followUserTv.setText("相互关注");
                                       } else {
                                           followUserTv.setText("已关注");
                                       }
                                       String eventType = null;
                                       if ("交友".equals(pageFrom) || "首页交友推荐".equals(pageFrom) || "首页推荐用户卡片".equals(pageFrom)) {
                                           eventType = "home";
                                       }
                                       V2RecAgentUtils.trackFollow(null, String.valueOf(mUserInfoBean.getUid()), eventType);
                                   } else {
                                       followUserTv.setText("+关注");
                                       V2RecAgentUtils.trackUnfollow(null, mUserInfoBean.getUid());
                                   }

                                   BroadcastManager.newBuilder(mContext, ".follow.or.not")
                                           .withBoolean("HAS_FOLLOWED", isFollow)
                                           .withString("UID", String.valueOf(mUserInfoBean.getUid()))
                                           .sendBroadCast();
                                   Intent intent_refresh = new Intent(mContext.getPackageName() + ".DiscoveryFollowRefresh");
                                   intent_refresh.putExtra("uid", String.valueOf(mUserInfoBean.getUid()));
                                   intent_refresh.putExtra("follow", isFollow);
                                   LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent_refresh);

                                   if (isFollow) {
                                       C2CChatManagerKit.getInstance().insertMessageLocal(String.valueOf(mUserInfoBean.getUid()),
                                               1, "关注成功!打个招呼吧,说不定能成为好朋友呢~");
                                       // The Handler is created on the main thread, because the
                                       // subscriber observes on AndroidSchedulers.mainThread, so
                                       // the delayed chat launch runs there too.
                                       new Handler().postDelayed(new Runnable() {
                                           @Override
                                           public void run() {
                                               ActivityConTroller.toChatUser(mContext, String.valueOf(mUserInfoBean.getUid()), mUserInfoBean.getNickname());
                                           }
                                       }, 500);
                                   }
                               }
                           },
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                                if (errorCode > 0) {
                                    AppToast.showShortText(mContext, errorMsg);
                                }
                                return errorCode > 0 ? true : false;
                            }
                        });
    }

    /**
     * Does nothing until the user bean has loaded. Otherwise it sends a greeting through
     * MainViewModel and opens the chat 500ms after success. A response code of exactly "1001"
     * opens it with the extra true flag, and any other code opens it without.
     */
    private void sayHolle() {
        if (null == mUserInfoBean) {
            return;
        }
        String eventType = null;
        if ("交友".equals(pageFrom) || "首页交友推荐".equals(pageFrom) || "首页推荐用户卡片".equals(pageFrom)) {
            eventType = "home";
        }
        V2RecAgentUtils.trackChat(null, mUserInfoBean.getUid(), eventType);
        mainViewModel.greet(mContext, String.valueOf(mUserInfoBean.getUid()), mUserInfoBean.getNickname(), "他人用户资料打招呼", new JsonConsumer<String>(mContext) {
            @Override
            public void onSuccess(final String code) throws Exception {
                super.onSuccess(code);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(code) && "1001".equals(code)) {
                            ActivityConTroller.toChatUser(mContext, String.valueOf(mUserInfoBean.getUid()),
                                    mUserInfoBean.getNickname(), "他人用户资料打招呼", true);
                        } else {
                            ActivityConTroller.toChatUser(mContext, String.valueOf(mUserInfoBean.getUid()), mUserInfoBean.getNickname(), "他人用户资料打招呼");
                        }
                    }
                }, 500);

            }
        });
    }

    /**
     * 添加访客
     */
    public void addVisitor() {
        if (TextUtils.isEmpty(uid) || UserConfig.getInstance().getUid().equals(uid)) {
            return;
        }
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .addVisitor(Integer.parseInt(uid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                               @Override
                               public void onSuccess(String response) throws Exception {
                                   JSONObject jsonObject = new JSONObject(response);
                                   visitStatus = jsonObject.optInt("isPrivate");
                                   // 是否隐身 0-否 1-是
                                   if (visitStatus != -1) {
                                       MobAgentUtils.addAgent(mContext, "xqd_show_homepage_Invisibleaccess_button", new Pair<String, String>("state", visitStatus == 1 ? "隐身" : "非隐身"));
                                       hideVisitTv.setText(visitStatus == 1 ? "取消隐身" : "隐身访问");
                                   }
                               }
                           },
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                                return errorCode > 0 ? true : false;
                            }
                        });
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume means the observer rebuilds the page after any action taken
        // on another screen.
        userViewModel.getUserInfo(mContext, uid);
        MobAgentUtils.addPageAgent(mContext, "xqd_page_mine_userprofile_detail_b", pageId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // If a big-picture top view exists, its pending runnables are removed while the page is
        // paused.
        if (null != userInfoBigPicTopView) {
            userInfoBigPicTopView.removeRunnableCallback();
        }
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_mine_userprofile_detail_b", pageId);
    }


    /**
     * Ids from the activity layout and from the inflated header layouts share one switch. Handlers
     * that need the user bean return early while it is still loading, and several also refuse
     * users with status 2 (logged out).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hideBackTv:
            case R.id.baseBackTv:
            case R.id.defaultBackTv:
                onBackPressed();
                break;
            case R.id.baseShareIv:
            case R.id.defaultShareTv:
            case R.id.hideShareTv:

                if (null == mUserInfoBean) {
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_mine_userprofile_detail_share_b");
                toShareUserCard(mContext, mUserInfoBean);
                break;
            // Scrolls back to the top by fully expanding the collapsing header, with animation.
            case R.id.backTopIv: {
                scrollAppbar.setExpanded(true, true);
            }
            break;
            // Logged-out users (status 2) get a toast instead. Otherwise vipState picks the
            // action: open VIP for oneself, gift VIP to this user, or renew it.
            case R.id.baseUserVipStatusIv: {
                if (null == mUserInfoBean) {
                    return;
                }
                if (mUserInfoBean.getStatus() == 2) {
                    AppToast.showCustomText1(mContext, "该用户已注销");
                    return;
                }
                if (vipState == OWN_OPEN_VIP) {
                    new VipPayManager.Builder().setDefaultPrivilegeIndex(1).setPageFromName("个人信息AB测-为自己开会员")
                            .setMainOpenMember(true).setFragmentManager(getSupportFragmentManager()).showVipDialog();

                } else if (vipState == SEND_OTHER_VIP) {
                    openUserVip(false);

                } else if (vipState == RENEW_OTHER_VIP) {
                    openUserVip(true);
                }

            }
            break;
            // No visitor answer yet (-1) always leads to the VIP dialog with type 1. When not
            // incognito (0), an SVIP viewer switches incognito on directly and others see the
            // dialog. When already incognito (1), it is switched off without any VIP check.
            case R.id.hideVisitTv: {
                if (visitStatus != -1) {
                    MobAgentUtils.addAgent(mContext, "xqd_click_homepage_Invisibleaccess_button", new Pair<String, String>("state", visitStatus == 1 ? "隐身" : "非隐身"));
                    if (visitStatus == 0) {
                        if (UserConfig.getInstance().getIsSVip()) {
                            setVisitPrivate(visitStatus);
                        } else {
                            showVipHideInfoDialog(1);
                        }
                    } else {
                        setVisitPrivate(visitStatus);
                    }
                } else {
                    showVipHideInfoDialog(1);
                }
            }
            break;
            // On another user's locked blind-date info, the purchase dialog opens with the bean's
            // unlock cost, and buying runs unlockBlindInfo. Unlocked info, or the viewer's own
            // page, expands the view and hides the fold bar. This reads mUserInfoBean directly, so
            // it relies on the bean having loaded.
            case R.id.blindFoldIv: {
                if (!UserConfig.getInstance().getUid().equals(String.valueOf(mUserInfoBean.getUid()))) {
                    if (!mUserInfoBean.isUnlockBlindDateInfo()) { //未解锁
                        MobAgentUtils.addAgent(mContext, "xqd_click_otherpage_blinddate_information");
                        DialogV6600Manage.getInstance()
                                .setBuyBlindCallback(new DialogV6600Manage.OnBuyBlindInfoDialogListener() {


                                                         @Override
                                                         public void onclickBlindInfoDialogListener() {

                                                         }

                                                         @Override
                                                         public void onBuyBlindInfoListener() {
                                                             unlockBlindInfo();
                                                         }
                                                     }
                                ).showBuyBlindInfoDialog(mContext, mUserInfoBean.getUnlockBlindDateInfoCost());
                    } else {
                        if (null != userBlindInfoView) {
                            userBlindInfoView.updateViewHeight();
                            blindFoldCl.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (null != userBlindInfoView) {
                        userBlindInfoView.updateViewHeight();
                        blindFoldCl.setVisibility(View.GONE);
                    }
                }
            }
            break;
            // Highlights the switch with the top-rounded background while the popup is open. The
            // popup's dismiss listener restores the fully rounded one.
            case R.id.baseStyleFilterLl:
                MobAgentUtils.addAgent(mContext, "xqd_click_myhomepage_others_watching_mode", new Pair<String, String>("state", "展开"));
                baseStyleFilterLl.setBackgroundResource(R.drawable.shape_ffffff_top_r16);
                showSwitchStylePopup();
                break;
            // Before chatting, the viewer's own profile must have an avatar, birthday and current
            // city in UserConfig; if any is empty, the completion dialog opens instead. The
            // popularity chat name is used only when the target's isPopularity is 1 and the page
            // came from one of two listing labels. isHello 1 goes to the greeting flow, and
            // otherwise the chat opens directly with the page uid.
            case R.id.chatLl: {
                if (null == mUserInfoBean) {
                    return;
                }
                if (mUserInfoBean.getStatus() == 2) {
                    AppToast.showCustomText1(mContext, "该用户已注销");
                    return;
                }
                if (TextUtils.isEmpty(UserConfig.getInstance().getString("AVATAR"))
                        || TextUtils.isEmpty(UserConfig.getInstance().getString("BIRTHDAY"))
                        || TextUtils.isEmpty(UserConfig.getInstance().getString("CURRENTCITYNAME"))) {
                    completeInfoDialog();
                    return;
                }
                if (mUserInfoBean.getProfileStyle() == 1) {
                    MobAgentUtils.addAgent(mContext, "xqd_personpage_chat_vipbig");
                }
                MobAgentUtils.addAgent(mContext, "xqd_userinfo_similarity_chat_btn",
                        new Pair<String, String>("similarity_uid", String.valueOf(mUserInfoBean.getUid())),
                        new Pair<String, String>("score", String.valueOf(mUserInfoBean.getSimilarityPercentage())));
                MobAgentUtils.addAgent(mContext, 3, "xqd_personpage_chat", new Pair<String, String>("uid", uid));
                MobAgentUtils.addAgent(mContext, "new_gerenkongjain_chat", new Pair<String, String>("type", getPageMobStr()),
                        new Pair<String, String>("uid", uid));
                String chatName = "";
                if (mUserInfoBean.getIsPopularity() == 1 && (TextUtils.equals("交友", pageFrom) || TextUtils.equals("社区", pageFrom))) {
                    chatName = "人气卡";
                }
                if (mUserInfoBean.getIsHello() == 1) { //打招呼逻辑
                    MobAgentUtils.addAgent(mContext, "xqd_personpage_firstsayhi_click");
                    if ("AI推荐卡片".equals(pageFrom)) {
                        MobAgentUtils.addAgent(mContext, V9100Agent.XQD_YXQ_RECOMMEND_GREETING_CLICK);
                    }
                    String eventType = null;
                    if ("交友".equals(pageFrom) || "首页交友推荐".equals(pageFrom) || "首页推荐用户卡片".equals(pageFrom)) {
                        eventType = "home";
                    }
                    V2RecAgentUtils.trackChat(null, String.valueOf(mUserInfoBean.getUid()), eventType);
                    sayHolle();
                } else {
                    String eventType = null;
                    if ("交友".equals(pageFrom) || "首页交友推荐".equals(pageFrom) || "首页推荐用户卡片".equals(pageFrom)) {
                        eventType = "home";
                    }
                    V2RecAgentUtils.trackChat(null, String.valueOf(mUserInfoBean.getUid()), eventType);
                    ActivityConTroller.toChatUser(mContext, uid, mUserInfoBean.getNickname(), chatName);
                }
            }
            break;
            case R.id.followUserTv: {
                MobAgentUtils.addAgent(mContext, 3, "xqd_personpage_attention");//关注按钮
                MobAgentUtils.addAgent(mContext, "new_gerenkongjain_guanzhu", new Pair<String, String>("type", getPageMobStr()),
                        new Pair<String, String>("uid", uid));
                followClick();
            }
            break;
            case R.id.sendGiftTv:
            case R.id.sendGiftRl:
            case R.id.sendGiftSvg: {
                if (null == mUserInfoBean) {
                    return;
                }
                if (mUserInfoBean.getStatus() == 2) {
                    AppToast.showCustomText1(mContext, "该用户已注销");
                    return;
                }
                // All three gift entry points are disabled for 800ms, so rapid taps, or a replayed
                // broadcast tap, open at most one flow in that window.
                sendGiftTv.setEnabled(false);
                sendGiftRl.setEnabled(false);
                sendGiftSvg.setEnabled(false);
                sendGiftTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendGiftTv.setEnabled(true);
                        sendGiftRl.setEnabled(true);
                        sendGiftSvg.setEnabled(true);
                    }
                }, 800);
                MobAgentUtils.addAgent(mContext, "xqd_gift_btn", new Pair<String, String>("giftuid", uid),
                        new Pair<String, String>("pagename", "他人个人主页"), new Pair<String, String>("uid", uid));//礼物按钮
                MobAgentUtils.addAgent(mContext, "new_gerenkongjain_gift", new Pair<String, String>("type", getPageMobStr()),
                        new Pair<String, String>("uid", uid));

                if (mUserInfoBean != null) {
                    // Checks whether a gift can be sent. A chat limit, or a non-empty gifts list,
                    // sends the viewer to the chat instead. Otherwise the gift dialog opens with
                    // the recommendation scene: "home" for the home labels, "community" for the
                    // community label, null for the rest.
                    UserMsgStatusUtil.fetchUserMsgStatus(mContext, uid, new JsonConsumer<FriendlyBean>(mContext) {
                        @Override
                        public void onSuccess(FriendlyBean bean) throws Exception {
                            super.onSuccess(bean);
                            boolean isGift = bean.isLimitChat() || (bean.getGifts() != null && !bean.getGifts().isEmpty());
                            if (!isGift) { //不受限制，可以发礼物
                                new GiftManager.Builder().with(mContext)
                                        .setUid(uid).setNickName(mUserInfoBean.getNickname())
                                        .setSource(0, "0", "")
                                        .setV2Scene(!"交友".equals(pageFrom) && !"首页交友推荐".equals(pageFrom) && !"首页推荐用户卡片".equals(pageFrom) ? ("社区".equals(pageFrom) ? "community" : null) : "home")
                                        .setOnSendGuardGiftListListener(new OnSendGiftMsgListener() {
                                            @Override
                                            public void onSendGuardGiftSuccess() {
                                                // After a guard gift the user is refetched so the
                                                // guard section updates. An empty page uid falls
                                                // back to the viewer's own uid.
                                                userViewModel.getUserInfo(mContext, TextUtils.isEmpty(uid) ? UserConfig.getInstance().getUid() : uid);
                                            }
                                        })
                                        .setUserInfoSendGiftSuccessListener(new OnSendGiftMsgListener() {
                                            @Override
                                            public void onSendGiftSuccess(MessageGift messageGift) {
                                                // After a normal gift the chat opens, carrying the
                                                // gift's animation, count, charm and money, so the
                                                // chat screen has them from the start.
                                                ChatInfo chatInfo = new ChatInfo();
                                                chatInfo.setId(String.valueOf(mUserInfoBean.getUid()));
                                                chatInfo.setChatName(mUserInfoBean.getNickname());
                                                chatInfo.setAnimation(messageGift.getAnimation());
                                                chatInfo.setAnim(messageGift.getAnim());
                                                chatInfo.setMp4Cartoon(messageGift.getMp4Cartoon());
                                                chatInfo.setGiftNum(messageGift.getGiftNum());
                                                chatInfo.setGiftCharm(messageGift.getGiftCharm());
                                                chatInfo.setMoney(messageGift.getMoney());
                                                ARouter.getInstance().build("/tim/ChatActivity")
                                                        .withSerializable("chatInfo", chatInfo)
                                                        .navigation(mContext);
                                            }
                                        })
                                        .showGiftDialog();
                            } else {
                                ChatInfoBuilder chatInfoBuilder = new ChatInfoBuilder();
                                chatInfoBuilder.setId(String.valueOf(mUserInfoBean.getUid()));
                                chatInfoBuilder.setChatName(mUserInfoBean.getNickname());
                                ActivityConTroller.toChatUser(mContext, chatInfoBuilder);
                            }
                        }
                    });
                }
            }
            break;
            case R.id.userMedalCl:
                // Opens the badge list for the loaded user's uid. The entry is only visible once a
                // bean with medals has been loaded.
                ARouter.getInstance().build("/app/UserMedalActivity").withString("uid", String.valueOf(mUserInfoBean.getUid())).navigation(mContext);
                break;
            case R.id.switchUserStyleTv: {
                // Non-VIP viewers are steered to the upgrade dialog. VIPs are offered the opposite
                // style: profileStyle 0 proposes big picture, and any other value proposes
                // conventional.
                if (!UserConfig.getInstance().getIsVip()) {
                    guideOpenVipDialog();
                } else {
                    switchInfoStyleDialog(mUserInfoBean.getProfileStyle() == 0 ? true : false);
                }
            }
            break;
        }
    }

    /**
     * Shown when a non-VIP viewer picks big-picture mode. Confirming opens the VIP pay dialog with
     * privilege index 1, and cancelling just closes it.
     */
    public void guideOpenVipDialog() {
        ADialog.newBuilder().with(mContext).width(0.8F).cancelable(false).outsideTouchable(false).layoutId(R.layout.dialog_hide_wealth)
                .viewText(R.id.tvTitle, "开启大图模式")
                .viewText(R.id.tvContent, "您将开启个人资料页大图模式。此功能为会员功能，请升级会员后开启")
                .viewText(R.id.tvCancel, "取消")
                .viewOnClickDismissListener(R.id.tvSure, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View contentView) {
                        new VipPayManager.Builder().setDefaultPrivilegeIndex(1).setPageFromName("大图模式")
                                .setMainOpenMember(true).setFragmentManager(getSupportFragmentManager()).showVipDialog();

                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View contentView) {

                    }
                }).show();
    }

    /**
     * Label for analytics, using the same order as the header choice: partner mode when chum is
     * set, then big picture for profileStyle 1, otherwise conventional, which is also the answer
     * before the bean loads.
     */
    public String getPageMobStr() {
        if (mUserInfoBean == null) {
            return "常规模式";
        }
        if (mUserInfoBean.getChum() != null) {
            return "岛伴模式";
        } else if (mUserInfoBean.getProfileStyle() == 1) {
            return "大图模式";
        } else {
            return "常规模式";
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Repeated offsets are skipped. Alpha is the scrolled share of the total range: with a
        // range of 600, an offset of -150 gives 0.25 and -600 gives 1. At offset 0 the alpha is 0
        // and the bar is set to GONE, so it cannot take touches while invisible.
        if (verticalOffset != scrollOffset) {
            scrollOffset = verticalOffset;
            hideTitleCl.setVisibility(View.VISIBLE);
            hideTitleCl.setAlpha(Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange());
            if (hideTitleCl.getAlpha() == 0) {
                hideTitleCl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Buys access to the page user's blind-date info. On success it logs the payment, sets
     * firstUnlockBlind and refetches, so the next observer run expands the section. On failure it
     * logs the failed payment and returns true only for positive codes.
     */
    private void unlockBlindInfo() {
        RetrofitManager.getRetrofit().create(IMatchMakingApi.class)
                .unlockBlindInfo(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                               @Override
                               public void onSuccess(String unlockInfo) throws Exception {
                                   MobAgentUtils.addAgent(mContext, "xqd_click_otherpage_blinddate_paypopup_payment", new Pair<String, String>("state", "支付成功"));
                                   firstUnlockBlind = true;
                                   userViewModel.getUserInfo(mContext, uid);
                               }
                           },
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String errorMsg) throws Exception {
                                MobAgentUtils.addAgent(mContext, "xqd_click_otherpage_blinddate_paypopup_payment", new Pair<String, String>("state", "支付失败"));
                                return code > 0 ? true : false;
                            }
                        });
    }

    /**
     * The argument is the current state and the request asks for the opposite: 1 sends isPrivate
     * 0, and 0 sends 1. The toast is based on the argument, while the visitStatus field is flipped
     * separately after success. For example, a field value of 0 sends 1, shows "enabled", and
     * leaves the field at 1 with the "cancel incognito" text.
     */
    public void setVisitPrivate(int visitStatus) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("isPrivate", visitStatus == 1 ? 0 : 1);
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .setPeivate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                               @Override
                               public void onSuccess(String response) {
                                   if (visitStatus == 1) {
                                       AppToast.makeShortToast(mContext, "已取消隐身访问");
                                   } else {
                                       AppToast.makeShortToast(mContext, "已开启隐身访问");
                                   }
                                   if (UserInfoDetailV6100Activity.this.visitStatus == 1) {
                                       UserInfoDetailV6100Activity.this.visitStatus = 0;
                                       hideVisitTv.setText("隐身访问");
                                   } else {
                                       UserInfoDetailV6100Activity.this.visitStatus = 1;
                                       hideVisitTv.setText("取消隐身");
                                   }

                               }
                           },
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int errorCode, String errorMsg) {
                                if (errorCode > 0) {
                                    AppToast.showCustomText1(mContext, errorMsg);
                                }
                                return errorCode > 0 ? true : false;
                            }
                        });
    }

    /**
     * Turns on all three hidden-info flags (follows, fans, wealth) on the server. After success it
     * mirrors them into UserConfig, so other screens read the new settings without a fetch.
     */
    public void setHideVipSettingInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("invisibleFollow", 1);
        params.put("invisibleFans", 1);
        params.put("invisibleWealth", 1);
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .setVipSettingInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                               @Override
                               public void onSuccess(String response) {
                                   UserConfig.getInstance().setInt("INVISIBLE_FOLLOW", 1);
                                   UserConfig.getInstance().setInt("INVISIBLE_WEALTH", 1);
                                   UserConfig.getInstance().setInt("INVISIBLE_FANS", 1);
                                   AppToast.makeShortToast(mContext, "已开启隐藏主页信息");

                               }
                           },
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int errorCode, String errorMsg) {
                                if (errorCode > 0) {
                                    AppToast.showCustomText1(mContext, errorMsg);
                                }
                                return errorCode > 0 ? true : false;
                            }
                        });
    }

    /**
     * Tells the server which pop was dismissed; the VIP dialog's close path passes 5. A successful
     * answer is ignored, and only errors with a positive code are shown.
     */
    public void setCloseVipPop(int index) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .closeDialogPop(index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                               @Override
                               public void onSuccess(String response) throws Exception {

                               }
                           },
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                                if (errorCode > 0) {
                                    AppToast.showShortText(mContext, errorMsg);
                                }
                                return errorCode > 0 ? true : false;
                            }
                        });
    }

    /**
     * Covers the page with the blur and the reason text. Three seconds later it repeats the reason
     * as a toast and leaves, unless the activity is already finishing or destroyed.
     */
    public void showBlackView(String remindStr) {
        blockBlurringView.setVisibility(View.VISIBLE);
        maskTipTv.setText(remindStr);
        blockBlurringView.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppToast.showCustomText1(mContext, remindStr);
                if (mContext instanceof Activity && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
                    return;
                }
                onBackPressed();
            }
        }, 3000);
    }


    /**
     * Shown when the viewer's own profile lacks an avatar, birthday or city. Cancelling still
     * opens the chat with the page uid, while confirming opens the profile-completion page
     * instead.
     */
    private void completeInfoDialog() {
        ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_success)
                .viewVisible(R.id.iconIV, View.GONE)
                .viewText(R.id.titleTV, "完善资料")
                .viewText(R.id.contentTV, "您的个人资料还未完善呢，完善后\n收到对方回复的概率会更高哦")
                .width(0.8F)
                .height(-2)
                .viewText(R.id.cancelTV, "取消")
                .viewText(R.id.confirmTV, "去完善")
                .viewOnClickDismissListener(R.id.cancelTV, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View contentView) {
                        MobAgentUtils.addAgent(mContext, 3, "xqd_personpage_date_close");
                        ActivityConTroller.toChatUser(mContext, uid, mUserInfoBean.getNickname());
                    }
                })
                .viewOnClickDismissListener(R.id.confirmTV, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View contentView) {
                        MobAgentUtils.addAgent(mContext, 3, "xqd_personpage_date_perfection");
                        ARouter.getInstance().build("/app/CompleteInfoActivity").navigation(mContext);
                    }
                })
                .outsideTouchable(false).gravity(Gravity.CENTER)
                .create().show();
    }

    /**
     * 展示切换用户模式弹窗
     */
    public void showSwitchStylePopup() {
        mPopupWin = PopupWin.newBuilder()
                .with(mContext)
                .layoutId(R.layout.pop_mine_switch_style)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        userInfoStyleFilterAdapter = new UserInfoStyleFilterAdapter(mContext);
                        baseOtherStyleRv = view.findViewById(R.id.baseOtherStyleRv);
                        baseOtherStyleRv.setLayoutManager(new LinearLayoutManager(mContext));
                        baseOtherStyleRv.setAdapter(userInfoStyleFilterAdapter);
                        filterBeanList = new ArrayList<>();
                        //岛伴模式
                        if (null != mUserInfoBean.getChum()) {
                            conventionalBean = new UserInfoStyleFilterBean(CONVENTIONAL_TYPE, "常规模式", false);
                            bigPicBean = new UserInfoStyleFilterBean(BIG_PIC_TYPE, "大图模式", false);
                            partnerBean = new UserInfoStyleFilterBean(PARTNER_TYPE, "岛伴模式", true);
                            //大图模式
                        } else if (mUserInfoBean.getProfileStyle() == 1) {
                            conventionalBean = new UserInfoStyleFilterBean(CONVENTIONAL_TYPE, "常规模式", false);
                            bigPicBean = new UserInfoStyleFilterBean(BIG_PIC_TYPE, "大图模式", true);
                            partnerBean = new UserInfoStyleFilterBean(PARTNER_TYPE, "岛伴模式", false);
                            //常规模式
                        } else {
                            conventionalBean = new UserInfoStyleFilterBean(CONVENTIONAL_TYPE, "常规模式", true);
                            bigPicBean = new UserInfoStyleFilterBean(BIG_PIC_TYPE, "大图模式", false);
                            partnerBean = new UserInfoStyleFilterBean(PARTNER_TYPE, "岛伴模式", false);
                        }
                        filterBeanList.add(conventionalBean);
                        filterBeanList.add(bigPicBean);
                        filterBeanList.add(partnerBean);
                        userInfoStyleFilterAdapter.setDataList(filterBeanList);
                        userInfoStyleFilterAdapter.setCallback((bean, position) -> {
                                if (bean.getType() == 1) {
                                    MobAgentUtils.addAgent(mContext, "xqd_click_myhomepage_others_watching_convention");

                                    switchInfoStyleDialog(false);
                                    baseStyleFilterTv.setText(bean.getTitle());
                                    mPopupWin.dismissDialog();
                                } else if (bean.getType() == 2) {
                                    MobAgentUtils.addAgent(mContext, "xqd_click_myhomepage_others_watching_largeimage");

                                    if (!UserConfig.getInstance().getIsVip()) {
                                        guideOpenVipDialog();
                                    } else {
                                        switchInfoStyleDialog(true);
                                    }
                                    baseStyleFilterTv.setText(bean.getTitle());
                                    mPopupWin.dismissDialog();
                                } else {
                                    // Partner mode ignores taps within one second of the last,
                                    // because each tap starts a partner-list request.
                                    if (FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                                        return;
                                    }
                                    MobAgentUtils.addAgent(mContext, "xqd_click_myhomepage_others_watching_Islandcompanion");
                                    Map<String, Object> params = new HashMap<>();
                                    // Requests the first page of up to 10 partner candidates. A
                                    // null selection means no friend has reached the required
                                    // intimacy level, so a toast explains this and the popup
                                    // closes. A chosen partner is saved with mode 1, which
                                    // triggers the partner-mode refresh.
                                    params.put("page", 1);
                                    params.put("number", 10);
                                    DialogManage.getInstance().setPartnerCallback(new DialogManage.onSelectUserCallBack() {
                                                @Override
                                                public void onSelectPartnerBack(UserPartnerBean.UsersBean usersBean) {
                                                    if (null == usersBean) {
                                                        AppToast.showCustomText1(mContext, "与岛友亲密度达到5级，才可开启岛伴");
                                                        mPopupWin.dismissDialog();
                                                    } else {
                                                        mineViewModel.setMineIntimacyChum(mContext, 1, String.valueOf(usersBean.getUid()));
                                                        baseStyleFilterTv.setText(bean.getTitle());
                                                        mPopupWin.dismissDialog();
                                                    }
                                                }
                                            }
                                    ).fetchUserPartnerList(mContext, params, true);
                                }
                        }
                        );
                    }
                })
                .anchor(baseStyleFilterLl)
                .onDismissListener(view -> {
                    MobAgentUtils.addAgent(mContext, "xqd_click_myhomepage_others_watching_mode", new Pair<String, String>("state", "收起"));
                    baseStyleFilterLl.setBackgroundResource(R.drawable.shape_ffffff_r16);
                })
                .create();
        // Drops the popup below the style switch, which serves as both its anchor and its
        // highlight.
        mPopupWin.showAsDropDown(baseStyleFilterLl, 0, 0, Gravity.BOTTOM);
    }

    /**
     * 切换个人资料风格弹窗提示
     *
     * @param isBigPic true 大图模式
     */
    public void switchInfoStyleDialog(boolean isBigPic) {
        if (isBigPic) {

            MobAgentUtils.addAgent(mContext, "xqd_profile_templatevip_exposure");
        } else {

            MobAgentUtils.addAgent(mContext, "xqd_profile_templatenormal_exposure");
        }
        boolean cancelable = false;
        boolean outCancel = false;

        ADialog.newBuilder().with(mContext).width(0.8F).cancelable(cancelable).outsideTouchable(outCancel).layoutId(R.layout.dialog_hide_wealth)
                .viewText(R.id.tvTitle, isBigPic ? "开启大图模式" : "开启普通模式")
                .viewText(R.id.tvContent, isBigPic ? "您将开启个人资料页大图模式。" : "您将开启个人资料页普通模式。")
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvSure, "确定")
                .viewOnClickDismissListener(R.id.tvSure, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View contentView) {
                        //大图模式埋点
                        if (isBigPic) {
                            MobAgentUtils.addAgent(mContext, "xqd_profile_templatevip");
                        } else {
                            MobAgentUtils.addAgent(mContext, "xqd_profile_templatenormal");
                        }
                        if (UserConfig.getInstance().getIsVip()) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("profileStyle", isBigPic ? 1 : 0);
                            mineViewModel.setMemberModify(mContext, params);
                        }
                        if (mUserInfoBean.getChum() != null) {
                            mineViewModel.setMineIntimacyChum(mContext, 0, String.valueOf(mUserInfoBean.getChum().getUid()));
                        }
                    }
                }).viewOnClickDismissListener(R.id.tvCancel, null).show();
    }

    /**
     * 为对方开通会员
     */
    public void openUserVip(boolean isOther) {
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .userChatTipsCheck(String.valueOf(mUserInfoBean.getUid()), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FriendlyBean>(mContext) {
                               @Override
                               public void onSuccess(FriendlyBean friendlyBean) throws Exception {
                                   if (null == friendlyBean) {
                                       return;
                                   }
                                   MobAgentUtils.addAgent(mContext, "xqd_mine_profile_presentvip_b");
                                   new VipPayManager.Builder().setDefaultPrivilegeIndex(1)
                                           .setPageFromName("个人信息-为他人开会员")
                                           .setMainOpenMember(true)
                                           .setOtherUser(mUserInfoBean)
                                           .setFriendlyScore(friendlyBean.getScore())
                                           .setFragmentManager(((AppCompatActivity) mContext).getSupportFragmentManager())
                                           .addVipPaymentSuccessListener(paySutId -> showOtherVipChargeSuccess(mUserInfoBean.getUid(), paySutId))
                                           .showMembershipRechargeDialog();
                               }
                           },
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
    }

    /**
     * 购买成功以后，展示去告诉对方弹窗
     */
    private void showOtherVipChargeSuccess(int uid, String pasSutId) {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .gravity(Gravity.CENTER)
                .layoutId(R.layout.dialog_vip_pay_other_success)
                .viewText(R.id.titleTv, "购买成功")
                .viewText(R.id.tvContent, "恭喜您为对方代充会员成功，您可以选择是否告诉对方哦")
                .viewText(R.id.tvCancel, "不告诉")
                .viewText(R.id.tvConfirm, "告诉")
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View contentView) {
                        MobAgentUtils.addAgent(mContext, "xqd_vip_gaosu", new Pair<String, String>("switchstate", "不告诉"));
                    }
                })
                .viewOnClickDismissListener(R.id.ivClose, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {

                    @Override
                    public void onClick(View view, View contentView) {
                        MobAgentUtils.addAgent(mContext, "xqd_vip_gaosu", new Pair<String, String>("switchstate", "告诉"));
                        RetrofitManager.getRetrofit().create(IAppApi.class)
                                .agentVipMsg(uid, pasSutId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<String>(mContext) {
                                               @Override
                                               public void onSuccess(String response) throws Exception {
                                                   super.onSuccess(response);
                                                   AppToast.showCustomText1(mContext, "已经告诉对方了");
                                               }
                                           },
                                        new ThrowableConsumer(mContext) {
                                            @Override
                                            public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                                                if (errorCode > 0 && !TextUtils.isEmpty(errorMsg)) {
                                                    AppToast.showCustomText1(mContext, errorMsg);
                                                }
                                                return errorCode > 0 ? true : false;
                                            }
                                        });
                    }
                }).show();

    }

    /**
     * Inflates a share card outside the window and fills in the name, follow, fan and charm
     * counts. It then loads the avatar with Glide and continues to toShareBitmap in both the
     * success and the failure callback, using the error drawable or the default header image. An
     * empty avatar goes straight to the default image. The mContext parameter hides the field of
     * the same name.
     */
    public void toShareUserCard(Context mContext, UserInfoBean userInfoBean) {
        if (null == userInfoBean) {
            return;
        }
        View shareView = LayoutInflater.from(mContext).inflate(R.layout.layout_mine_card_share, null);
        ImageView cardHeaderIv = shareView.findViewById(R.id.cardHeaderIv);
        TextView cardNameTv = shareView.findViewById(R.id.cardNameTv);
        TextView followTv = shareView.findViewById(R.id.followTv);
        TextView followerTv = shareView.findViewById(R.id.followerTv);
        TextView charmTv = shareView.findViewById(R.id.charmTv);
        cardNameTv.setText(userInfoBean.getNickname());
        followTv.setText(String.valueOf(userInfoBean.getFollows()));
        followerTv.setText(String.valueOf(userInfoBean.getFans()));
        charmTv.setText(String.valueOf(userInfoBean.getCharms()));
        if (!TextUtils.isEmpty(userInfoBean.getAvatar())) {
            Glide.with(mContext).load(userInfoBean.getAvatar()).error(R.mipmap.default_header_icon).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    toShareBitmap(mContext, userInfoBean, shareView, cardHeaderIv, resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    toShareBitmap(mContext, userInfoBean, shareView, cardHeaderIv, errorDrawable != null ? errorDrawable : mContext.getResources().getDrawable(R.mipmap.default_header_icon));
                }
            });
        } else {
            toShareBitmap(mContext, userInfoBean, shareView, cardHeaderIv, mContext.getResources().getDrawable(R.mipmap.default_header_icon));
        }
    }

    /**
     * Renders the filled card to a bitmap. A null bitmap only shows a share-failure toast.
     * Otherwise a bottom sheet offers in-app chat (type 1), posting to discovery (type 2), or a
     * mini-program share that reuses the bitmap as its image.
     */
    private void toShareBitmap(Context mContext, UserInfoBean userInfoBean, View shareView, ImageView cardHeaderIv, Drawable resource) {
        cardHeaderIv.setImageDrawable(resource);
        Bitmap bitmap = ViewUtils.getViewBitmap(shareView);
        if (null != bitmap) {
            ADialog.newBuilder()
                    .with(mContext)
                    .width(1.0f)
                    .height(-2.0f)
                    .layoutId(R.layout.dialog_share1)
                    .viewVisible(R.id.chatTv, View.VISIBLE)
                    .viewVisible(R.id.shareChatAwardIv, View.GONE)
                    .viewVisible(R.id.wechatMomentsTv, View.GONE)
                    .viewOnClickDismissListener(R.id.chatTv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View contentView) {
                            toShareWhenUploadComplete(mContext, userInfoBean, bitmap, 1);
                        }
                    })
                    .viewOnClickDismissListener(R.id.discoveryTv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View contentView) {
                            toShareWhenUploadComplete(mContext, userInfoBean, bitmap, 2);
                        }
                    })
                    .viewOnClickDismissListener(R.id.wechatTv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View contentView) {
                            ShareUtils.shareMineMiniProgramToWechat(mContext,
                                    "YOUR_MINI_PROGRAM_ID",
                                    String.format("/pages/personal/index?uid=%d&share=xcx&from=app&inviteCode=" + userInfoBean.getInviteCode(), userInfoBean.getUid()),
                                    "http://www.share.example/",
                                    bitmap,
                                    ShareUtils.getShareTitleTwoFromAge(),
                                    ShareUtils.getShareTitleTwoFromAge(), null);
                        }
                    })
                    .viewOnClickDismissListener(R.id.cancelTV, null)
                    .gravity(Gravity.BOTTOM)
                    .show();
        } else {
            AppToast.showCustomText1(mContext, "分享失败");
        }
    }


    /**
     * Writes the card bitmap to a new thumbnail file and describes it in the upload params. It
     * shows a blocking progress dialog and uploads the file. On completion it closes the dialog
     * and deletes the file. Type 1 then sends a user card with the uploaded url to the
     * conversation picker (TYPE 14). Any other type opens the discovery publisher with the url,
     * uid and uploaded file id. Upload errors close the dialog and show a toast.
     */
    private void toShareWhenUploadComplete(Context mContext, UserInfoBean userInfoBean, Bitmap bitmap, int type) {

        File file = FileUtil.getNewFile(FileUtil.getFileDir(mContext, "thumb"), "Thumbnail", ".jpg");

        BitmapUtil.saveBitmap(bitmap, file /* 这个参数是保存的路径 */);
        Map<String, Object> params = new HashMap<>();
        if (null != file) {
            params.put("name", file.getName());
            params.put("size", file.length());
        }
        params.put("extension", StringUtil.getExtension(file.getPath()));
        params.put("origin", 1);
        params.put("type", 2);
        params.put("position", 0);

        // Not cancelable, so the viewer cannot act on the card while the upload runs; both upload
        // callbacks dismiss it.
        ProgressDialog.show(mContext, false, "请等待...");
        AliyunManager.getInstance().upload(file.getPath(), new OnProgressListener() {
            @Override
            public void onProgress(int index, long progress, long total) {

            }

            @Override
            public void onCompleted(Object obj) {
                ProgressDialog.cancel();
                FileUtil.deleteFile(file);
                // The listener is untyped; only an uploaded-file answer carries the url and id.
                if (!(obj instanceof UploadFileResponseBean)) {
                    return;
                }
                UploadFileResponseBean response = (UploadFileResponseBean) obj;
                if (type == 1) {
                    MessageUserCard messageUserCard = new MessageUserCard();
                    messageUserCard.setNickName(userInfoBean.getNickname());
                    messageUserCard.setUid(String.valueOf(userInfoBean.getUid()));
                    messageUserCard.setIcon(response.getBaseUrl());
                    ARouter.getInstance().build("/tim/ConversationSelectActivity").withInt("TYPE", 14)
                            .withSerializable("CONTENT", messageUserCard).navigation(mContext);
                } else {
                    ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                            .withBoolean("isUsercardPublish", true)
                            .withString("cardCoverUrl", response.getBaseUrl())
                            .withString("cardUid", String.valueOf(userInfoBean.getUid()))
                            .withString("cardId", String.valueOf(response.getId()))
                            .navigation(mContext);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ProgressDialog.cancel();
                AppToast.showShortText(mContext, "上传图片失败");
            }
        }, params);
    }
}
