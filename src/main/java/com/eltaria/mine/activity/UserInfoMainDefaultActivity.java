/*
 * Shows one user's profile page. The target uid and navigation flags come from the launching
 * intent, and profile data is fetched through view models on every resume. Each time the profile
 * observer fires, it rebuilds the header, follow button, gift wall, group list, guardian card and
 * decorated buttons. Clicks go through one onClick switch on view ids into the follow, chat, gift,
 * VIP-purchase and style-switch flows. Fields such as mUserInfoBean, isFollow and
 * hideRightBottomStatus are filled by that observer and read later by the click handlers. Network
 * calls subscribe on the IO scheduler and deliver results on the Android main thread.
 */
package com.eltaria.mine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.api.IChatApi;
import com.tencent.bean.FriendlyBean;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.ActivityConTroller;
import com.eltaria.ChatInfoBuilder;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.ChatInfo;
import com.eltaria.bean.GuardBean;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.ProfileDecoration;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.UserInfoDetailValueBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.widget.UserInfoDefaultTopView;
import com.eltaria.common.widget.UserInfoVipTopView;
import com.eltaria.discovery.entity.UserConcentrateBean;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.util.FollowUserListDialogUtils;
import com.eltaria.found.adapter.UserMainGroupAdapter;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.mine.adapter.MineBlindBoxAdapter;
import com.eltaria.mine.adapter.MineGiftWallAdapter;
import com.eltaria.mine.fragment.UserInfoMainFragment;
import com.eltaria.mine.viewmodel.MineViewModel;
import com.eltaria.mine.viewmodel.UserViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.tim.utils.C2CMsgGlobalNoticeUtil;
import com.eltaria.trumpet.V2TrumpetManager;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.VipPayManager;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.round.RoundRectFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registered with ARouter under this path, so other screens open it by path string. It overrides
 * the layout, initParams, initViews and loadData hooks of AbsUserInfoActivity, and receives both
 * view clicks and app-bar offset changes.
 */
@Route(path = "/app/UserInfoMainDefaultActivity")
public class UserInfoMainDefaultActivity extends AbsUserInfoActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout scrollAppbar;
    private CollapsingToolbarLayout scrollCollapsingToolbarLayout;
    private Toolbar scrollToolbar;
    /**
     * Holds the header. loadUiData clears it and inflates either the default or the VIP header
     * into it on every profile emission.
     */
    private ViewGroup topContainerFl;
    private UserInfoDefaultTopView userInfoDefaultTopView;
    private UserInfoVipTopView vipUserInfoTopView;
    /**
     * Five-column grid for the gift wall. Its adapter is attached inside the profile observer, not
     * in initViews.
     */
    private RecyclerView giftWallRv;
    private TextView giftWallEmptyTv;
    private TextView giftWallCountStatusTv;
    /**
     * Compact title bar that fades in as the app bar collapses. onOffsetChanged sets its alpha and
     * visibility.
     */
    private ConstraintLayout hideTitleCl;
    private TextView hideBackTv;
    private ImageView hideUserInfoStatusIv;

    private TextView isFansTv;
    /**
     * Bottom bar holding the follow, gift and chat buttons. initTopView hides it on the viewer's
     * own page and shows it on anyone else's.
     */
    private LinearLayout userInfoOperationLl;
    private RelativeLayout sendGiftRl;
    private TextView sendGiftTv;
    private SVGAImageView sendGiftSvg;
    private TextView chatBtn;
    private FrameLayout containerFl;
    /**
     * backTv and switchUserStyleTv are looked up inside the default header by initTopView. They,
     * like topUserOperationIv, stay null while no default header has been inflated.
     */
    private TextView backTv,switchUserStyleTv;
    private ImageView topUserOperationIv;
    private TextView userLogoutTv;
    /**
     * Decoration animation view. It is visible only when the profile decoration supplies a hover
     * animation.
     */
    private SVGAImageView userDressSvg;

    private MineViewModel mineViewModel;
    private UserViewModel userViewModel;
    private IslandViewModel landViewModel;

    private UserInfoMainFragment userInfoMainFragment;
    /**
     * Target user's id as a string, taken from the intent extra. It stays null when the extra is
     * missing. Comparing it with UserConfig's uid tells the viewer's own page from someone else's.
     */
    private String uid;
    private MineGiftWallAdapter userGiftWallAdapter;

    /**
     * Latest profile delivered by the observer, and null until the first emission. Click handlers
     * and callbacks read it, and most of them check for null or status 2 first.
     */
    private UserInfoBean mUserInfoBean;
    /**
     * Group picked in the join callback. It is kept so that the later join result can broadcast
     * and navigate with its gid.
     */
    private IslandBean mIslandBean;
    /**
     * Both flags are set from non-zero getIsFollow and getIsFans on each profile emission.
     * followUser flips isFollow locally after a successful request, without waiting for a refetch.
     */
    private boolean isFollow, isFans;
    /**
     * Last app-bar offset that was processed. onOffsetChanged skips a callback whose offset equals
     * it, so the first callback with a different offset is always handled.
     */
    private int scrollOffset = 4444;
    /**
     * While this stays false, followUser reapplies the stock follow background after each toggle.
     */
    private boolean isFollowDress = false;
    /**
     * Chooses the action of the share/VIP icon. It is -1 until initHideRightRes runs and then 1 to
     * 4. onClick ignores the icon while it is still -1.
     */
    private int hideRightBottomStatus = -1;

    /**
     * jumpDynamic and jumpIndex come from the intent and are only handed to
     * UserInfoMainFragment.newInstance when the fragment is first created.
     */
    private boolean jumpDynamic = false;
    /**
     * Opens the gift dialog on the first profile emission, then is cleared so later refreshes do
     * not reopen it.
     */
    private boolean showGift = false;
    private int jumpIndex = 0;
    /**
     * Never cleared, so every profile emission collapses the app bar again, including the refresh
     * in each onResume.
     */
    private boolean showTab = false;
    private ConstraintLayout infoGiftWallCl;

    private ConstraintLayout userGroupCl;
    private TextView tvGroupTitle, tvGroupMore;
    private RecyclerView recyclerViewGroup;

    /**
     * Adapter for the group list. Its join callback decides between joining a group and opening
     * it.
     */
    private UserMainGroupAdapter groupAdapter;


    //用户守护
    private ConstraintLayout userGuardCl;
    private UserHeaderView guardHeaderView;
    /**
     * Placeholder shown in place of the guardian avatar when the guard entry has no uid.
     */
    private TextView emptyHeaderView;

    //用户盲盒
    private MineBlindBoxAdapter mineBlindBoxAdapter;
    /**
     * Follow toggle. Its text, colour and background are set both by the profile observer and by
     * followUser after each successful request.
     */
    public TextView followBtn;
    private RecyclerView mineBlindRewardRv;
    private RoundRectFrameLayout followFl;


    /**
     * Layout resource that the base activity inflates for this page.
     */
    @Override
    public Object layout() {
        return R.layout.activity_default_user_info;
    }

    /**
     * Copies the navigation flags from the serializable extra. When the extra is absent, uid stays
     * null and every flag keeps its field default.
     */
    @Override
    public void initParams() {
        super.initParams();
        UserInfoDetailValueBean value = (UserInfoDetailValueBean) getIntent().getSerializableExtra("userInfoDetailValue");
        if (null != value) {
            uid = value.getUid();
            jumpDynamic = value.isJumpDynamic();
            showGift = value.isShowGift();
            jumpIndex = value.getJumpIndex();
            showTab = value.isShowTab();
        }
    }

    /**
     * Requests page 1 of the gift wall with 5 entries, one row of the five-column grid, and
     * records a visit. On someone else's page it also asks for the viewer's free flower count.
     */
    @Override
    public void loadData() {
        mineViewModel.getUserGiftWallData(mContext, 1, 5, uid);
        addVisitor();

        if (!UserConfig.getInstance().getUid().equals(uid)) {
            RetrofitManager.getRetrofit().create(IMainApi.class)
                    .getFlowerNum().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String s) throws Exception {
                            JSONObject jsonObject = new JSONObject(s);
                            int surplusNum = jsonObject.optInt("surplusNum");
                            int isSend = jsonObject.optInt("isSend");
                            // Holds the date string saved by showGiftTips. It equals
                            // DateUtil.getCurrentDate() once the tip has already appeared today.
                            String recordShowDate = SpManager.getUserInstance().getString("showUserGiftTips");
                            // The tip appears only when the viewer has not sent today (isSend 0),
                            // still has flowers left, and no tip was recorded for the current
                            // date. Example: surplusNum 3, isSend 0 and a stored date from an
                            // earlier day lead to showGiftTips(3). The same response later that
                            // day shows nothing.
                            if (isSend == 0 && surplusNum > 0 && (TextUtils.isEmpty(recordShowDate) || !recordShowDate.equals(DateUtil.getCurrentDate()))) {
                                showGiftTips(surplusNum);
                            }
                        }
                    }, new ThrowableConsumer(mContext) {
                        // Passes the error on to the default handling unchanged.
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            return super.onErrorAll(code, msg);
                        }
                    });
        }
    }

    /**
     * The view models are created before anything else because loadUiData, called part way
     * through, subscribes to them. The guardian and blind-box views are found after that call;
     * initUserGuardian reads them only when the profile observer fires.
     */
    @Override
    public void initViews(View rootView) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        // Each view model is scoped to this activity and built by its Factory with the
        // Application.
        mineViewModel = new ViewModelProvider(this, new MineViewModel.Factory(getApplication())).get(MineViewModel.class);
        userViewModel = new ViewModelProvider(this, new UserViewModel.Factory(getApplication())).get(UserViewModel.class);
        landViewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        scrollAppbar = findViewById(R.id.scrollAppbar);
        scrollCollapsingToolbarLayout = findViewById(R.id.scrollCollapsingToolbarLayout);
        scrollToolbar = findViewById(R.id.scrollToolbar);
        topContainerFl = findViewById(R.id.topContainerFl);
        giftWallRv = findViewById(R.id.giftWallRv);
        infoGiftWallCl = findViewById(R.id.infoGiftWallCl);
        // Five columns match the page size of 5 that loadData requests.
        giftWallRv.setLayoutManager(new GridLayoutManager(mContext, 5));
        userGiftWallAdapter = new MineGiftWallAdapter(mContext);

        giftWallEmptyTv = findViewById(R.id.giftWallEmptyTv);
        giftWallCountStatusTv = findViewById(R.id.giftWallCountStatusTv);

        hideTitleCl = findViewById(R.id.hideTitleCl);
        hideBackTv = findViewById(R.id.hideBackTv);
        hideUserInfoStatusIv = findViewById(R.id.hideUserInfoStatusIv);
        isFansTv = findViewById(R.id.isFansTv);
        followBtn = findViewById(R.id.followBtn);
        followFl = findViewById(R.id.followFl);
        userInfoOperationLl = findViewById(R.id.userInfoOperationLl);
        sendGiftRl = findViewById(R.id.sendGiftRl);
        sendGiftTv = findViewById(R.id.sendGiftTv);
        sendGiftSvg = findViewById(R.id.sendGiftSvg);
        chatBtn = findViewById(R.id.chatBtn);
        userDressSvg = findViewById(R.id.userDressSvg);
        containerFl = findViewById(R.id.containerFl);
        userLogoutTv = findViewById(R.id.userLogoutTv);
        //群组
        userGroupCl = findViewById(R.id.userGroupCl);
        tvGroupTitle = findViewById(R.id.tvGroupTitle);
        tvGroupMore = findViewById(R.id.tvGroupMore);
        tvGroupMore.setOnClickListener(this);

        recyclerViewGroup = findViewById(R.id.recyclerViewGroup);
        groupAdapter = new UserMainGroupAdapter(mContext);
        recyclerViewGroup.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerViewGroup.setAdapter(groupAdapter);
        // The adapter calls this with the tapped group. A null group is ignored before any state
        // changes.
        groupAdapter.setJoinGroupCallBack(island -> {
            if (null == island) {
                return;
            }
            // Stored so the join-result observer in loadUiData knows which gid to broadcast and
            // open.
            this.mIslandBean = island;
            if (null != mUserInfoBean && mUserInfoBean.getProfileStyle() == 1) {
                MobAgentUtils.addAgent(mContext, "xqd_mine_profile_group_join_vipbig");
            }
            MobAgentUtils.addAgent(mContext, "xqd_profile_groupcard", new Pair<>("uid", uid));
            MobAgentUtils.addAgent(mContext, "xqd_homepage_group_joinin");
            // An isJoin other than 1 means the viewer is not a member yet. joinIsland is
            // requested, and the navigation waits for the join result observed in loadUiData. A
            // group the viewer already belongs to opens IslandDetailActivity at once.
            if (island.getIsJoin() != 1) {
                // Only the event keys differ between groups that need an application (isApply 1)
                // and those joined directly. Both paths then call joinIsland.
                if (island.getIsApply() == 1) {
                    MobAgentUtils.addAgent(mContext, "xqd_homepage_group_card");
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_homepage_group_cardquickly");
                    MobAgentUtils.addAgent(mContext, "xqd_homepage_group_joininquickly");
                }

                MobAgentUtils.addAgent(mContext, "xqd_profile_joingroup", new Pair<>("uid", uid), new Pair<>("gid", island.getGid()));
                //直接加入群组
                landViewModel.joinIsland(mContext, String.valueOf(island.getGid()), true);
            } else {
                ARouter.getInstance().build("/app/IslandDetailActivity")
                        .withString("GID", String.valueOf(island.getGid()))
                        .navigation(mContext);
            }
        });

        followBtn.setOnClickListener(this);
        sendGiftRl.setOnClickListener(this);
        sendGiftTv.setOnClickListener(this);
        sendGiftSvg.setOnClickListener(this);
        chatBtn.setOnClickListener(this);
        giftWallCountStatusTv.setOnClickListener(this);
        hideBackTv.setOnClickListener(this);
        hideUserInfoStatusIv.setOnClickListener(this);
        // Loops the bundled svga asset on the gift button. That view is also a click target for
        // the gift flow.
        ToolsUtils.playLocalSvg(mContext, sendGiftSvg, "user_send_gift.svga");
        // Registers the LiveData observers. Nothing is drawn from the profile until getUserInfo
        // delivers a result.
        loadUiData();

        userGuardCl = findViewById(R.id.userGuardCl);
        guardHeaderView = findViewById(R.id.guardHeaderView);
        emptyHeaderView = findViewById(R.id.emptyHeaderView);


        mineBlindBoxAdapter = new MineBlindBoxAdapter(mContext);
        mineBlindRewardRv = findViewById(R.id.mineBlindRewardRv);
        mineBlindRewardRv.setLayoutManager(new LinearLayoutManager(mContext));
        mineBlindRewardRv.setAdapter(mineBlindBoxAdapter);
    }

    /**
     * Registers four observers tied to this activity: profile, gift wall, style change and group
     * join. The profile observer is the hub. It runs after each getUserInfo call, including the
     * one in every onResume and the one after a style change, so every step inside it must
     * tolerate repeated runs.
     */
    @SuppressLint("DefaultLocale")
    public void loadUiData() {
        userViewModel.getUserInfoObservable().observe(this, userInfoBean -> {
            if (null == userInfoBean) {
                return;
            }
            // Saved before anything else so click handlers and later callbacks see this profile.
            mUserInfoBean = userInfoBean;
            isFollow = userInfoBean.getIsFollow() != 0;
            isFans = userInfoBean.getIsFans() != 0;
            // profileStyle 1 selects the VIP header and hides the follow pill; any other value
            // selects the default header. The container is emptied first so repeated emissions
            // never stack headers.
            if (userInfoBean.getProfileStyle() == 1) {
                if (TextUtils.equals(uid, UserConfig.getInstance().getUid())) {
                    MobAgentUtils.addAgent(mContext, "xqd_page_mine_userprofile_detail_vipbig");
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_page_other_userprofile_detail_vipbig");
                }
                topContainerFl.removeAllViews();
                // Inflated without a parent, so the XML root's layout attributes are dropped and
                // addView applies the container's default layout params.
                vipUserInfoTopView = (UserInfoVipTopView) LayoutInflater.from(mContext).inflate(R.layout.layout_user_info_vip_top, null);
                topContainerFl.addView(vipUserInfoTopView);
                vipUserInfoTopView.init(mContext, userInfoBean);
                // initTopView has to follow the inflate because it looks up and wires views inside
                // the new header.
                initTopView(userInfoBean);
                followFl.setVisibility(View.GONE);
            } else {
                topContainerFl.removeAllViews();
                userInfoDefaultTopView = (UserInfoDefaultTopView) LayoutInflater.from(mContext).inflate(R.layout.layout_user_info_default_top, null);
                topContainerFl.addView(userInfoDefaultTopView);
                userInfoDefaultTopView.init(mContext, userInfoBean);
                initTopView(userInfoBean);
                followFl.setVisibility(View.VISIBLE);
            }

            isFansTv.setVisibility(isFans ? View.VISIBLE : View.GONE);

            // The wall is hidden only when getGiftWall() is 1 and the viewer is not the owner.
            // Example: giftWall 1 on another user's page hides it, while the same value on the
            // viewer's own page keeps it visible.
            if (userInfoBean.getGiftWall() == 1 && !UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()))) {
                infoGiftWallCl.setVisibility(View.GONE);
            } else {
                infoGiftWallCl.setVisibility(View.VISIBLE);
            }
            // The dialog is built from the profile nickname, so it can only open here, after the
            // first emission.
            if (showGift) {
                new GiftManager.Builder()
                        .with(mContext).setUid(uid)
                        .setNickName(userInfoBean.getNickname())
                        .setSource(0, "0", "")
                        .showGiftDialog();
                showGift = false;
            }
            // The second argument false collapses the app bar without animation.
            if (showTab) {
                //直接收起顶部栏
                scrollAppbar.setExpanded(false, false);
            }

            // A closed account (status 2) gets the notice label and the rest of the page still
            // renders. A non-zero banDay instead shows a toast and leaves the page.
            if (userInfoBean.getStatus() == 2) {
                userLogoutTv.setVisibility(View.VISIBLE);
            } else if (userInfoBean.getBanDay() != 0) {
                // A positive banDay is treated as seconds and multiplied by 1000 into the
                // millisecond time that SimpleDateFormat formats. A negative value gets the toast
                // without a date.
                if (userInfoBean.getBanDay() > 0) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                    AppToast.showShortText(mContext, "该用户因违规被举报，账号已被关小黑屋\n" + format.format(mUserInfoBean.getBanDay() * 1000L) + "解禁");
                } else {
                    AppToast.showShortText(mContext, "该用户因违规被举报，账号已被关小黑屋");
                }
                // Leaves through onBackPressed. The return skips the follow button, fragment and
                // section setup for a banned account.
                onBackPressed();
                return;
            }
            // The nested ternary gives three labels: mutual follow when both isFollow and isFans
            // are true, followed when only isFollow is true, and the add-follow text when isFollow
            // is false regardless of isFans.
            followBtn.setText(isFollow ? isFans ? "互相关注" : "已关注" : "加关注");
            followBtn.setTextColor(isFollow ? Color.parseColor("#4D4D4D") : Color.WHITE);
            followBtn.setBackgroundResource(isFollow ? R.mipmap.bg_mine_follow_choose : R.mipmap.bg_mine_follow);
            // The fragment is created and added only once, even though this observer fires on
            // every refresh. commitAllowingStateLoss lets the commit go ahead even if the activity
            // state has already been saved.
            if (userInfoMainFragment == null) {
                userInfoMainFragment = UserInfoMainFragment.newInstance(userInfoBean, jumpDynamic, jumpIndex);
                getSupportFragmentManager().beginTransaction().add(R.id.containerFl, userInfoMainFragment).commitAllowingStateLoss();
            }

            // Runs after initTopView so that topUserOperationIv, when the default header exists,
            // also receives its icon.
            initHideRightRes(userInfoBean);
            userGiftWallAdapter.setUserInfoBean(userInfoBean);
            // The adapter is reattached with the new profile on every emission.
            giftWallRv.setAdapter(userGiftWallAdapter);
            initUserDress(userInfoBean);
            getUserGroup(userInfoBean);
            // AppBarLayout ignores a listener it already holds, so registering again on each
            // emission does not stack callbacks.
            scrollAppbar.addOnOffsetChangedListener(this);
            // Runs after the guardian views were found at the end of initViews, because it shows,
            // hides and fills them.
            initUserGuardian(userInfoBean);


        });

        // Null or empty results are ignored, so the views keep their previous state. With entries,
        // a positive lit count shows the lit/total label: getNumber 3 and total 20 produce 点亮3/20.
        // A lit count of zero shows the empty text instead.
        mineViewModel.getUserGiftWallObservable().observe(this, userGiftWallBean -> {
            if (null != userGiftWallBean && userGiftWallBean.getList().size() > 0) {
                userGiftWallAdapter.setDataList(userGiftWallBean.getList());
                if (userGiftWallBean.getGetNumber() > 0) {
                    giftWallEmptyTv.setVisibility(View.GONE);
                    giftWallCountStatusTv.setVisibility(View.VISIBLE);
                    giftWallCountStatusTv.setText(String.format("点亮%d/%d", userGiftWallBean.getGetNumber(), userGiftWallBean.getTotalNumber()));
                } else {
                    giftWallEmptyTv.setVisibility(View.VISIBLE);
                    giftWallCountStatusTv.setVisibility(View.GONE);
                }
            }
        });

        // A non-empty result from setMemberModify triggers a profile refetch. The profile observer
        // then rebuilds the header in the new style.
        mineViewModel.getMemberModifyObservable().observe(this, s -> {
            if (!TextUtils.isEmpty(s)) {
                userViewModel.getUserInfo(mContext, uid);
            }
        });

        // Acts only on the string "true" and only when a group was stored by the join callback. It
        // broadcasts ".join.island" with that gid, then opens the group's detail page on tab index
        // 0.
        landViewModel.getNewJoinIslandObservable().observe(this, s -> {
            if (!TextUtils.isEmpty(s) && "true".equals(s) && null != mIslandBean) {
                BroadcastManager
                        .newBuilder(mContext, ".join.island")
                        .withString("ISLAND_ID", String.valueOf(mIslandBean.getGid()))
                        .sendBroadCast();
                ARouter.getInstance().build("/app/IslandDetailActivity")
                        .withString("GID", String.valueOf(mIslandBean.getGid()))
                        .withInt("TAB_INDEX", 0)
                        .navigation(mContext);
            }
        });
    }

    /**
     * Fetches the user's groups with the second argument 1 and fills the group section. Null or
     * empty lists return early and leave the section's visibility as it was.
     */
    public void getUserGroup(UserInfoBean userBean) {
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .getUserConcentrateInfo(userBean.getUid(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserConcentrateBean>(mContext) {
                    @Override
                    public void onSuccess(UserConcentrateBean userConcentrateBean) throws Exception {
                        if (null == userConcentrateBean) {
                            return;
                        }
                        if (null == userConcentrateBean.getGroup() || userConcentrateBean.getGroup().size() == 0) {
                            return;
                        }
                        userGroupCl.setVisibility(View.VISIBLE);
                        // "More" appears only for two or more groups. A single group hides it.
                        tvGroupMore.setVisibility(userConcentrateBean.getGroup().size() >= 2 ? View.VISIBLE : View.GONE);
                        if (String.valueOf(userBean.getUid()).equals(UserConfig.getInstance().getUid())) {
                            // The count in the title comes from mUserInfoBean.getGroups(), not
                            // from the size of the fetched list. The other user's variant inserts
                            // getGenderHe() before it.
                            tvGroupTitle.setText(String.format("我的群组(%d)", mUserInfoBean.getGroups()));
                            MobAgentUtils.addAgent(mContext, "xqd_mine_profile_group_exposure", new Pair<>("usertype", "自己"));
                        } else {
                            MobAgentUtils.addAgent(mContext, "xqd_mine_profile_group_exposure", new Pair<>("usertype", "他人"));
                            tvGroupTitle.setText(String.format("%s的群组(%d)", userBean.getGenderHe(), mUserInfoBean.getGroups()));
                        }
                        groupAdapter.setDataList(userConcentrateBean.getGroup());
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // A positive code is shown as a toast and reported as handled with true.
                        // Any other code returns false to ThrowableConsumer.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Dispatches on the clicked view's id. The back, operation and style ids belong to views
     * inside the default header and are wired in initTopView. The remaining ids are wired in
     * initViews.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.hideBackTv || i == R.id.backTv) {
            onBackPressed();
        } else if (i == R.id.followBtn) {
            MobAgentUtils.addAgent(mContext, 3, "xqd_personpage_attention");
            follow();
        } else if (i == R.id.giftWallCountStatusTv) {
            MobAgentUtils.addAgent(mContext, "xqd_mine_profile_giftwall");

            // The event above is recorded even when no profile has arrived yet.
            if (mUserInfoBean == null) {
                return;
            }

            if (mUserInfoBean != null && mUserInfoBean.getStatus() == 2) {
                AppToast.showCustomText1(mContext, "该用户已注销");
                return;
            }

            // The viewer's own wall and another user's wall open different routes, each given the
            // owner's uid.
            if (UserConfig.getInstance().getUid().equals(String.valueOf(mUserInfoBean.getUid()))) {
                ARouter.getInstance().build("/app/NewMyUserGiftWallActivity")
                        .withString("uid", UserConfig.getInstance().getUid())
                        .navigation(mContext);
            } else {
                ARouter.getInstance().build("/app/NewUserGiftWallActivity")
                        .withString("uid", String.valueOf(mUserInfoBean.getUid()))
                        .navigation(mContext);
            }

        } else if (i == R.id.chatBtn) {
            // Chat needs a loaded profile that is not closed (status 2).
            if (null == mUserInfoBean) {
                return;
            }
            if (mUserInfoBean.getStatus() == 2) {
                AppToast.showCustomText1(mContext, "该用户已注销");
                return;
            }
            if (null != mUserInfoBean && mUserInfoBean.getProfileStyle() == 1) {
                MobAgentUtils.addAgent(mContext, "xqd_personpage_chat_vipbig");
            }
            MobAgentUtils.addAgent(mContext,"xqd_userinfo_similarity_chat_btn",new Pair<>("similarity_uid",String.valueOf(mUserInfoBean.getUid())),new Pair<>("score",String.valueOf(mUserInfoBean.getSimilarityPercentage())));
            MobAgentUtils.addAgent(mContext, 3, "xqd_personpage_chat", new Pair<>("uid", uid));
            // Unless isPerfectPopTest() returns true, a viewer whose UserConfig lacks an avatar, a
            // birthday or a current city gets the complete-profile dialog instead of chat. An
            // empty BIRTHDAY alone is enough.
            if (!ABTestUtils.isPerfectPopTest() && (TextUtils.isEmpty(UserConfig.getInstance().getString("AVATAR")) || TextUtils.isEmpty(UserConfig.getInstance().getString("BIRTHDAY")) || TextUtils.isEmpty(UserConfig.getInstance().getString("CURRENTCITYNAME")))) {
                MobAgentUtils.addAgent(mContext, "xqd_show_Improveinformation_oldpopup");
                completeInfoDialog();
                return;
            }
            ActivityConTroller.toChatUser(mContext, uid, mUserInfoBean.getNickname());
        } else if (i == R.id.hideUserInfoStatusIv || i == R.id.topUserOperationIv) {
            if (hideRightBottomStatus == -1) {
                return;
            }
            if (hideRightBottomStatus == 1) {
                if (null != mUserInfoBean) {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_share_personal_homepage");
                    toShareUserCard(mContext, mUserInfoBean);
                }
            } else if (hideRightBottomStatus == 2) {
                MobAgentUtils.addAgent(mContext, "xqd_vip_iwantbuy");
                new VipPayManager.Builder()
                        .setDefaultPrivilegeIndex(1)
                        .setPageFromName("个人信息-为自己开会员")
                        .setMainOpenMember(true)
                        .setFragmentManager(getSupportFragmentManager())
                        .showVipDialog();
            } else if (hideRightBottomStatus == 3) {
                openUserVip(false);
            } else if (hideRightBottomStatus == 4) {
                if (null != mUserInfoBean && mUserInfoBean.getProfileStyle() == 1) {
                    MobAgentUtils.addAgent(mContext, "xqd_vip_payforelse_vipbig");
                }
                openUserVip(true);
            }
        } else if (i == R.id.sendGiftRl || i == R.id.sendGiftTv || i == R.id.sendGiftSvg) {
            if (mUserInfoBean != null && mUserInfoBean.getStatus() == 2) {
                AppToast.showCustomText1(mContext, "该用户已注销");
                return;
            }

            // Only sendGiftTv is disabled, and for 800 ms. The layout and the svga view stay
            // clickable during that time.
            sendGiftTv.setEnabled(false);
            sendGiftTv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendGiftTv.setEnabled(true);
                }
            }, 800);
            MobAgentUtils.addAgent(mContext, "xqd_gift_btn", new Pair<>("giftuid", uid), new Pair<>("pagename", "他人个人主页"), new Pair<>("uid", uid));

            // With no profile loaded, only the event is recorded and no dialog opens.
            if (mUserInfoBean != null) {
                if (mUserInfoBean.getProfileStyle() == 1) {
                    MobAgentUtils.addAgent(mContext, "xqd_personpage_gift_vipbig");
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_personpage_gift");
                }

                // The check runs before the dialog. If chat is limited or the response lists
                // gifts, the viewer is sent to the chat screen instead of the gift dialog.
                RetrofitManager.getRetrofit().create(IChatApi.class).userChatTipsCheck(uid, 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<FriendlyBean>(mContext) {
                            @Override
                            public void onSuccess(FriendlyBean friendlyBean) throws Exception {
                                super.onSuccess(friendlyBean);
                                if (friendlyBean.isLimitChat() || (null != friendlyBean.getGifts() && friendlyBean.getGifts().size() > 0)) {
                                    ChatInfoBuilder chatInfo = new ChatInfoBuilder();
                                    chatInfo.setId(String.valueOf(mUserInfoBean.getUid()));
                                    chatInfo.setChatName(mUserInfoBean.getNickname());
                                    ActivityConTroller.toChatUser(mContext, chatInfo);
                                    return;
                                }
                                // A successful guard gift refetches the profile, falling back to
                                // the viewer's own uid when uid is empty, so the guardian card is
                                // redrawn.
                                new GiftManager.Builder().with(mContext).setUid(uid)
                                        .setNickName(mUserInfoBean.getNickname())
                                        .setSource(0, "0", "")
                                        .setOnSendGuardGiftListListener(new OnSendGiftMsgListener() {
                                            @Override
                                            public void onSendGuardGiftSuccess() {
                                                //刷新用户信息
                                                userViewModel.getUserInfo(mContext,TextUtils.isEmpty(uid)?UserConfig.getInstance().getUid():uid);
                                            }
                                        })
                                        .setUserInfoSendGiftSuccessListener(new OnSendGiftMsgListener() {
                                            @Override
                                            public void onSendGiftSuccess(MessageGift msgGift) {
                                                if (mUserInfoBean != null) {
                                                    if (mUserInfoBean.getProfileStyle() == 1) {
                                                        MobAgentUtils.addAgent(mContext, "xqd_personpage_gift_number_vipbig", new Pair<>("number", msgGift.getGiftNum()));
                                                    } else {
                                                        MobAgentUtils.addAgent(mContext, "xqd_personpage_gift_number", new Pair<>("number", msgGift.getGiftPrice()));
                                                    }
                                                }
                                                ChatInfo chatInfo = new ChatInfo();
                                                chatInfo.setId(String.valueOf(mUserInfoBean.getUid()));
                                                chatInfo.setChatName(mUserInfoBean.getNickname());
                                                chatInfo.setAnimation(msgGift.getAnimation());
                                                chatInfo.setAnim(msgGift.getAnim());
                                                chatInfo.setMp4Cartoon(msgGift.getMp4Cartoon());
                                                chatInfo.setGiftNum(msgGift.getGiftNum());
                                                chatInfo.setGiftCharm(msgGift.getGiftCharm());
                                                chatInfo.setMoney(msgGift.getMoney());
                                                ARouter.getInstance().build("/tim/ChatActivity").withSerializable("chatInfo", chatInfo).navigation(mContext);
                                            }
                                        })
                                        .showGiftDialog();
                            }
                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                return super.onErrorAll(code, msg);
                            }
                        });


            }

        } else if (i == R.id.switchUserStyleTv) {
            // Non-VIP viewers get the upgrade prompt and no switch. VIP viewers get the switch
            // dialog, with openBigIcon true when the current style is 0.
            MobAgentUtils.addAgent(mContext, "xqd_profile_template", new Pair<>("style", mUserInfoBean.getProfileStyle() == 0 ? "大图模式" : "普通模式"));
            if (!UserConfig.getInstance().getIsVip()) {
                MobAgentUtils.addAgent(mContext, "xqd_profile_templateupgrade_exposure");
                guideOpenVipDialog();
                return;
            }
            switchInfoStyleDialog(mUserInfoBean.getProfileStyle() == 0);
        } else if (i == R.id.tvGroupMore) {
            // Both events are recorded before the null check, so they are sent even with no
            // profile loaded.
            MobAgentUtils.addAgent(mContext, "xqd_profile_allgroup", new Pair<>("uid", uid));
            MobAgentUtils.addAgent(mContext, "xqd_mine_profile_group_all", new Pair<>("usertype", TextUtils.equals(uid, UserConfig.getInstance().getUid()) ? "自己" : "他人"));
            if (mUserInfoBean == null) {
                return;
            }
            ARouter.getInstance().build("/app/UserGroupActivity")
                    .withInt("uid", mUserInfoBean.getUid())
                    .withString("nickName", mUserInfoBean.getNickname())
                    .withString("gender", mUserInfoBean.getGenderHe())
                    .withInt("pageType", 1)
                    .navigation(mContext);
        }
    }

    /**
     * Upgrade prompt shown when a non-VIP viewer asks for the big-image style. Confirming opens
     * the VIP purchase dialog at privilege index 1; cancel has an empty listener.
     */
    public void guideOpenVipDialog() {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_hide_wealth)
                .viewText(R.id.tvTitle, "开启大图模式")
                .viewText(R.id.tvContent, "您将开启个人资料页大图模式。此功能为会员功能，请升级会员后开启")
                .viewText(R.id.tvCancel, "取消")
                .viewOnClickDismissListener(R.id.tvSure, (view, dismissController) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_profile_templateupgrade");
                    new VipPayManager.Builder()
                            .setDefaultPrivilegeIndex(1)
                            .setPageFromName("大图模式")
                            .setMainOpenMember(true)
                            .setFragmentManager(getSupportFragmentManager())
                            .showVipDialog();
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View view1) {

                    }
                })
                .show();
    }

    /**
     * Confirming sends profileStyle 1 to turn on the big-image style or 0 for the normal style.
     * The member-modify observer then refetches the profile and the header is rebuilt.
     */
    public void switchInfoStyleDialog(boolean openBigIcon) {
        if (openBigIcon) {
            MobAgentUtils.addAgent(mContext, "xqd_profile_templatevip_exposure");
        } else {
            MobAgentUtils.addAgent(mContext, "xqd_profile_templatenormal_exposure");
        }
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_hide_wealth)
                .viewText(R.id.tvTitle, "开启大图模式")
                .viewText(R.id.tvContent, openBigIcon ? "您将开启个人资料页大图模式。" : "您将开启个人资料页普通模式。")
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvSure, "确定")
                .viewOnClickDismissListener(R.id.tvSure, (view, dismissController) -> {
                    Map<String, Object> params = new HashMap<>();
                    if (openBigIcon) {
                        MobAgentUtils.addAgent(mContext, "xqd_profile_templatevip");
                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_profile_templatenormal");
                    }
                    params.put("profileStyle", openBigIcon ? 1 : 0);
                    mineViewModel.setMemberModify(mContext, params);
                })
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View view1) {

                    }
                })
                .show();
    }

    //添加访客记录，自己的主页不记录
    public void addVisitor() {
        // Only another user's page is recorded. uid must be a decimal integer string, since
        // parseInt throws on anything else.
        if (!TextUtils.isEmpty(uid) && !UserConfig.getInstance().getUid().equals(uid)) {
            RetrofitManager.getRetrofit().create(IAppApi.class).addVisitor(Integer.parseInt(uid))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String s) throws Exception {
                            // Success only writes a log line; the page does not change.
                            LogUtil.i("--------访客成功");
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            // As in getUserGroup, a positive code is toasted and marked handled.
                            if (code > 0) {
                                AppToast.showShortText(mContext, msg);
                                return true;
                            }
                            return false;
                        }
                    });

        }
    }

    /**
     * Wires whichever headers the fields currently hold. The default header's back, operation and
     * style views get this activity as their click listener.
     */
    private void initTopView(UserInfoBean userInfoBean) {
        if (userInfoDefaultTopView != null) {
            backTv = userInfoDefaultTopView.findViewById(R.id.backTv);
            topUserOperationIv = userInfoDefaultTopView.findViewById(R.id.topUserOperationIv);
            switchUserStyleTv = userInfoDefaultTopView.findViewById(R.id.switchUserStyleTv);

            backTv.setOnClickListener(this);
            topUserOperationIv.setOnClickListener(this);
            switchUserStyleTv.setOnClickListener(this);

            // On the viewer's own page the style button names the other style: a profile with
            // style 1 shows 普通模式, any other style shows 大图模式.
            if (UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()))) {
                userInfoOperationLl.setVisibility(View.GONE);
                if (userInfoBean.getProfileStyle() == 1) {
                    switchUserStyleTv.setText("普通模式");
                    switchUserStyleTv.setVisibility(View.VISIBLE);
                } else {
                    switchUserStyleTv.setText("大图模式");
                    switchUserStyleTv.setVisibility(View.VISIBLE);
                }
            } else {
                userInfoOperationLl.setVisibility(View.VISIBLE);
                switchUserStyleTv.setVisibility(View.GONE);
            }
        }
        // The VIP header only needs the bottom bar toggled: hidden on the viewer's own page, shown
        // elsewhere.
        if (vipUserInfoTopView != null) {
            if (UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()))) {
                userInfoOperationLl.setVisibility(View.GONE);
            } else {
                userInfoOperationLl.setVisibility(View.VISIBLE);
            }

        }
    }

    public void initHideRightRes(UserInfoBean userInfoBean) {
        //是否为自己，是显示分享名片，否则显示开通会员
        //        1-自己分享名片，2-对方是vip，自己不是vip 为自己开通会员，3-对方不是vip 为对方开通会员，4-对方是vip和自己都是vip 为对方续费会员
        if (UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()))) {
            hideRightBottomStatus = 1;
            hideUserInfoStatusIv.setImageResource(R.mipmap.icon_user_info_hide_share);
            if (null != topUserOperationIv) topUserOperationIv.setImageResource(R.mipmap.icon_user_info_hide_share);
        } else {
            if (userInfoBean.isVip() && UserConfig.getInstance().getIsVip()) {
                hideRightBottomStatus = 4;
                // Gender 1 picks the "him" icon. Any other value picks the "her" icon.
                hideUserInfoStatusIv.setImageResource(userInfoBean.getGender() == 1 ? R.mipmap.icon_user_info_him_renew_vip : R.mipmap.icon_user_info_her_renew_vip);
                if (null != topUserOperationIv) {
                    topUserOperationIv.setImageResource(userInfoBean.getGender() == 1 ? R.mipmap.icon_user_info_him_renew_vip : R.mipmap.icon_user_info_her_renew_vip);
                }
            } else if (userInfoBean.isVip() && !UserConfig.getInstance().getIsVip()) {
                hideRightBottomStatus = 2;
                hideUserInfoStatusIv.setImageResource(R.mipmap.icon_user_info_open_vip);
                if (null != topUserOperationIv) topUserOperationIv.setImageResource(R.mipmap.icon_user_info_open_vip);
            } else {
                hideRightBottomStatus = 3;
                hideUserInfoStatusIv.setImageResource(userInfoBean.getGender() == 1 ? R.mipmap.icon_user_info_send_him_vip : R.mipmap.icon_user_info_send_her_vip);
                if (null != topUserOperationIv) topUserOperationIv.setImageResource(userInfoBean.getGender() == 1 ? R.mipmap.icon_user_info_send_him_vip : R.mipmap.icon_user_info_send_her_vip);
            }
        }
    }

    /**
     * Each non-empty decoration URL is loaded with Glide into a SimpleTarget that replaces that
     * button's background once the image is ready. An empty URL keeps the stock background.
     */
    public void initUserDress(UserInfoBean userInfoBean) {
        ProfileDecoration dress = userInfoBean.getProfileDecoration();
        if (!TextUtils.isEmpty(dress.getBottom_button_follow_icon_v4())) {
            Glide.with(mContext)
                    .load(dress.getBottom_button_follow_icon_v4())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource
                                , @Nullable Transition<? super Drawable> transition) {
                            followBtn.setBackground(resource);
                        }
                    });
        }

        if (!TextUtils.isEmpty(dress.getBottom_button_gift_icon_v4())) {
            Glide.with(mContext)
                    .load(dress.getBottom_button_gift_icon_v4())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            sendGiftTv.setBackground(resource);
                        }
                    });
        }
        if (!TextUtils.isEmpty(dress.getBottom_button_chat_icon_v4())) {
            Glide.with(mContext)
                    .load(dress.getBottom_button_chat_icon_v4())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            chatBtn.setBackground(resource);
                        }
                    });
        }

        // The decoration view is shown and played only when a hover animation is set. Otherwise it
        // is gone.
        if (!TextUtils.isEmpty(dress.getHover_animation())) {
            userDressSvg.setVisibility(View.VISIBLE);
            ToolsUtils.playSvg(mContext, userDressSvg, dress.getHover_animation());
        } else {
            userDressSvg.setVisibility(View.GONE);
        }

    }

    /**
     * The guardian card is shown only when a guard exists with guardStatus 0; any other case hides
     * the whole card.
     */
    public void initUserGuardian(UserInfoBean userInfoBean) {
        GuardBean guard = userInfoBean.getGuard();
        if (null != guard && guard.guardStatus == 0) {
            userGuardCl.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(guard.uid)) {
                guardHeaderView.setVisibility(View.VISIBLE);
                emptyHeaderView.setVisibility(View.GONE);
                Object avatar = guard.avatar;
                // A private guard is drawn with the mystery avatar, unless the viewer is that
                // guard.
                if (!UserConfig.getInstance().getUid().equals(guard.uid) && guard.isPrivate == 1) {
                    avatar = getResources().getDrawable(R.mipmap.icon_mystery_avatar);
                }
                guardHeaderView.with()
                        .setAvatar(avatar)
                        .setUid(guard.uid)
                        .build();
            } else {
                // With no guard uid, INVISIBLE keeps the avatar's space in the layout while the
                // placeholder text shows.
                guardHeaderView.with()
                        .setAvatar(R.mipmap.icon_mystery_avatar)
                        .build();
                guardHeaderView.setVisibility(View.INVISIBLE);
                emptyHeaderView.setVisibility(View.VISIBLE);
            }

            // Replaces the previous listener on each emission, so the click always uses the latest
            // profile. A closed account (status 2) toasts instead of opening the guard list page.
            userGuardCl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext, "xqd_profile_carelist", new Pair<>("pagename", UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid())) ? "我的" : "他人"), new Pair<>("uid", String.valueOf(userInfoBean.getUid())));
                    if (userInfoBean.getStatus() == 2) {
                        AppToast.showCustomText1(mContext,"该用户已注销");
                        return;
                    }
                    ARouter.getInstance().build("/app/WebActivity")
                            .withString("Web", NetContants.getH5URL() + "/common/guardList?lookUid=" + userInfoBean.getUid())
                            .navigation(mContext);
                }
            });
        } else {
            userGuardCl.setVisibility(View.GONE);
        }
    }

    /**
     * Unfollowing asks for confirmation first. Following calls followUser straight away.
     */
    private void follow() {
        //取消关注弹窗提示
        if (isFollow) {
            ADialog.newBuilder()
                    .with(mContext)
                    .layoutId(R.layout.dialog_success)
                    .viewVisible(R.id.iconIV, View.GONE)
                    .viewVisible(R.id.contentTV, View.GONE)
                    .viewText(R.id.titleTV, "是否取消关注?")
                    .width(0.8f)
                    .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .viewText(R.id.cancelTV, "取消")
                    .viewText(R.id.confirmTV, "确定")
                    .viewOnClickDismissListener(R.id.cancelTV, null)
                    .viewOnClickDismissListener(R.id.confirmTV, (view, dismissController) -> followUser())
                    .outsideTouchable(false)
                    .gravity(Gravity.CENTER)
                    .create().show();
        } else {
            followUser();
        }
    }

    /**
     * Follows or unfollows the target, falling back to the viewer's own uid when uid is empty. The
     * id must parse as an integer.
     */
    private void followUser() {
        RetrofitManager.getRetrofit().create(IAppApi.class).follow(Integer.parseInt(TextUtils.isEmpty(uid) ? UserConfig.getInstance().getUid() : uid)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        // The new state is derived locally by flipping the flag, not read back
                        // from the response.
                        isFollow = !isFollow;
                        followBtn.setText(isFollow ? isFans ? "互相关注" : "已关注" : "加关注");
                        followBtn.setTextColor(isFollow ? Color.parseColor("#4D4D4D") : Color.WHITE);
                        if (!isFollowDress) {
                            followBtn.setBackgroundResource(isFollow ? R.mipmap.bg_mine_follow_choose : R.mipmap.bg_mine_follow);
                        }
                        // Two notifications go out: one ".follow.or.not" broadcast through
                        // BroadcastManager, and one local broadcast with action packageName +
                        // ".DiscoveryFollowRefresh" carrying the uid and the new follow state.
                        BroadcastManager.newBuilder(mContext, ".follow.or.not")
                                .withBoolean("HAS_FOLLOWED", isFollow)
                                .withString("UID", uid)
                                .sendBroadCast();
                        Intent followIntent = new Intent(mContext.getPackageName() + ".DiscoveryFollowRefresh");
                        followIntent.putExtra("uid", uid);
                        followIntent.putExtra("follow", isFollow);
                        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(followIntent);

                        // The follow-list dialog appears only after a new follow, never after an
                        // unfollow.
                        if (isFollow) {
                            FollowUserListDialogUtils.showFollowListDialog(mContext);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        // Positive codes are toasted and marked handled. Any other code returns
                        // false.
                        return code > 0;
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending 3-second tip post. The 8-second auto-hide inside the tip is posted
        // on the view, not on this handler.
        tipsHandler.removeCallbacksAndMessages(null);
        V2TrumpetManager.getInstance().goOnPause();
        C2CMsgGlobalNoticeUtil.pauseUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume re-runs the profile observer, so follow state and the
        // sections change if they changed elsewhere.
        userViewModel.getUserInfo(mContext, uid);
        // Both managers are called with the argument 12. The trumpet manager is initialised only
        // on the viewer's own page.
        if (UserConfig.getInstance().getUid().equals(uid) && V2TrumpetManager.getInstance().containsHorn(12)) {
            V2TrumpetManager.getInstance().init(this);
        }
        if (C2CMsgGlobalNoticeUtil.isShowC2CMsg(12)) {
            C2CMsgGlobalNoticeUtil.showMsgGlobalView(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leave events are recorded only for the VIP style, with separate keys for the viewer's
        // own page and another user's.
        if (null != mUserInfoBean && mUserInfoBean.getProfileStyle() == 1) {
            if (TextUtils.equals(uid, UserConfig.getInstance().getUid())) {
                MobAgentUtils.addAgent(mContext, "xqd_leftpage_mine_userprofile_detail_vipbig");
            } else {
                MobAgentUtils.addAgent(mContext, "xqd_leftpage_other_userprofile_detail");
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset != scrollOffset) {
            scrollOffset = verticalOffset;
            hideTitleCl.setVisibility(View.VISIBLE);
            // The alpha is the collapsed fraction. With a total scroll range of 600, an offset of
            // -300 gives 0.5, and an offset of 0 gives 0, which also makes the bar gone.
            hideTitleCl.setAlpha(Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange());
            if (hideTitleCl.getAlpha() == 0) {
                hideTitleCl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cancelling still opens the chat with the target user. Confirming opens CompleteInfoActivity
     * instead.
     */
    private void completeInfoDialog() {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_success)
                .viewVisible(R.id.iconIV, View.GONE)
                .viewText(R.id.titleTV, "完善资料")
                .viewText(R.id.contentTV, "您的个人资料还未完善呢，完善后\n收到对方回复的概率会更高哦")
                .width(0.8f)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .viewText(R.id.cancelTV, "取消")
                .viewText(R.id.confirmTV, "去完善")
                .viewOnClickDismissListener(R.id.cancelTV, (view, dWidget) -> {
                    MobAgentUtils.addAgent(mContext, 3, "xqd_personpage_date_close");
                    ActivityConTroller.toChatUser(mContext, uid, mUserInfoBean.getNickname());

                })
                .viewOnClickDismissListener(R.id.confirmTV, (view, dWidget) -> {
                    MobAgentUtils.addAgent(mContext, 3, "xqd_personpage_date_perfection");
                    ARouter.getInstance().build("/app/CompleteInfoActivity").navigation(mContext);
                })
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create().show();
    }

    /**
     * Shown after paying for another user's VIP. "Tell" sends agentVipMsg with the target uid and
     * the order number; "do not tell" and close only dismiss.
     */
    private void showOtherVipChargeSuccess(int uid, String orderNumber) {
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
                    public void onClick(View view, View view1) {
                        MobAgentUtils.addAgent(mContext, "xqd_vip_gaosu", new Pair<>("switchstate", "不告诉"));
                    }
                })
                .viewOnClickDismissListener(R.id.ivClose, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View view1) {
                        MobAgentUtils.addAgent(mContext, "xqd_vip_gaosu", new Pair<>("switchstate", "告诉"));
                        RetrofitManager.getRetrofit().create(IAppApi.class).agentVipMsg(uid, orderNumber)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<String>(mContext) {
                                    @Override
                                    public void onSuccess(String s) throws Exception {
                                        super.onSuccess(s);
                                        AppToast.showCustomText1(mContext, "已经告诉对方了");
                                    }
                                }, new ThrowableConsumer(mContext) {
                                    @Override
                                    public boolean onErrorAll(int code, String msg) throws Exception {
                                        // The error toast needs both a positive code and a
                                        // non-empty message.
                                        if (code > 0 && !TextUtils.isEmpty(msg)) {
                                            AppToast.showCustomText1(mContext, msg);
                                        }
                                        return code > 0;
                                    }
                                });
                    }
                })
                .show();
    }

    /**
     * Callers reach this only after initHideRightRes has run, and that call follows the assignment
     * of mUserInfoBean, so mUserInfoBean is set here. The friendly score is fetched first because
     * the dialog shows it and the payment builder receives it.
     */
    public void openUserVip(final boolean isRenew) {
        MobAgentUtils.addAgent(mContext, "xqd_vip_buyothers");
        if (mUserInfoBean.getStatus() == 2 ) {
            AppToast.showCustomText1(mContext,"该用户已注销");
            return;
        }
        //获取好友度分值
        RetrofitManager.getRetrofit().create(IChatApi.class).userChatTipsCheck(String.valueOf(mUserInfoBean.getUid()), 1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FriendlyBean>(mContext) {
                    @Override
                    public void onSuccess(FriendlyBean friendlyBean) throws Exception {
                        // A null response opens no dialog.
                        if (null == friendlyBean) return;
                        ADialog.newBuilder()
                                .with(mContext)
                                .layoutId(R.layout.dialog_vip_open_other)
                                .width(0.9f)
                                .backCancelable(false)
                                .outsideTouchable(false)
                                .viewFetcher(new OnViewFetcher() {
                                    @Override
                                    public void onFetcher(View view, DismissController dismissController) {
                                        TextView nameTv = view.findViewById(R.id.nameTv);
                                        View tipsLl = view.findViewById(R.id.tipsLl);
                                        ImageView warnIv = view.findViewById(R.id.warnIv);
                                        TextView tipsTv = view.findViewById(R.id.tipsTv);
                                        TextView descTv = view.findViewById(R.id.descTv);
                                        TextView otherOpenTv = view.findViewById(R.id.otherOpenTv);
                                        TextView myOpenTv = view.findViewById(R.id.myOpenTv);
                                        UserHeaderView headerView = view.findViewById(R.id.headerView);
                                        nameTv.setText(Html.fromHtml("为<font color='#FF7A00'>" + mUserInfoBean.getNickname() + "</font>" + (isRenew ? "续费会员" : "开通会员")));
                                        otherOpenTv.setText(String.format("确定为%s", mUserInfoBean.getGenderHe()) + (isRenew ? "续费会员" : "开通会员"));
                                        // Mutual follow (both flags 1) shows the friendly score on
                                        // a light background. Anything else shows the warning icon
                                        // and a warning text.
                                        if (mUserInfoBean.getIsFans() == 1 && mUserInfoBean.getIsFollow() == 1) {
                                            tipsLl.setBackgroundColor(mContext.getResources().getColor(R.color.color_EAF5FF));
                                            tipsTv.setText("对方与您互相关注，友好值为" + friendlyBean.getScore());
                                            tipsTv.setTextColor(Color.parseColor("#ff7011"));
                                        } else {
                                            warnIv.setVisibility(View.VISIBLE);
                                            tipsLl.setBackgroundColor(mContext.getResources().getColor(R.color.color_FFF2F0));
                                            tipsTv.setText("对方与您没有互相关注，请仔细核对身份");
                                            tipsTv.setTextColor(Color.parseColor("#FA4013"));
                                        }
                                        headerView.with()
                                                .setAvatar(mUserInfoBean.getAvatar())
                                                .setDecoration(mUserInfoBean.getAvatarDecoration())
                                                .setAvatarStatus(mUserInfoBean.getAvatarStatus())
                                                .setShowVip(mUserInfoBean.getIsShow())
                                                .setUid(String.valueOf(mUserInfoBean.getUid()))
                                                .setType(mUserInfoBean.getType())
                                                .build();
                                        descTv.setText(String.format("您是否要为“%s”", mUserInfoBean.getNickname()) + (isRenew ? "续费会员" : "开通会员") + "，请仔细确认对方身份是您想要为其" + (isRenew ? "续费" : "开通") + "的人，如果您想为自己开通会员请点击为自己开通会员哦");
                                    }
                                })
                                .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                                    @Override
                                    public void onClick(View view, View view1) {

                                    }
                                })
                                .viewOnClickDismissListener(R.id.otherOpenTv, new OnClickDismissListener() {
                                    // Paying for the other user passes the target profile and
                                    // friendly score. The payment listener's value goes to
                                    // showOtherVipChargeSuccess as the order number.
                                    @Override
                                    public void onClick(View view, View view1) {
                                        if (isRenew) {
                                            MobAgentUtils.addAgent(mContext, "xqd_vip_daichongxufei", new Pair<>("option", "为他续费会员"));
                                        }

                                        MobAgentUtils.addAgent(mContext, "xqd_vip_buyothers_confirm");
                                        new VipPayManager.Builder()
                                                .setDefaultPrivilegeIndex(1)
                                                .setPageFromName("个人信息-为他人开会员")
                                                .setMainOpenMember(true)
                                                .setOtherUser(mUserInfoBean)
                                                .setFriendlyScore(friendlyBean.getScore())
                                                .setFragmentManager(((AppCompatActivity) mContext).getSupportFragmentManager())
                                                .addVipPaymentSuccessListener(value -> {
                                                    showOtherVipChargeSuccess(mUserInfoBean.getUid(), value);
                                                })
                                                .showMembershipRechargeDialog();
                                    }
                                })
                                .viewOnClickDismissListener(R.id.myOpenTv, new OnClickDismissListener() {
                                    // Paying for oneself opens the ordinary VIP dialog at
                                    // privilege index 1, with no target user.
                                    @Override
                                    public void onClick(View view, View view1) {
                                        if (isRenew) {
                                            MobAgentUtils.addAgent(mContext, "xqd_vip_daichongxufei", new Pair<>("option", "为自己开通会员"));
                                        }
                                        MobAgentUtils.addAgent(mContext, "xqd_vip_buyothers_weiziji");
                                        new VipPayManager.Builder()
                                                .setDefaultPrivilegeIndex(1)
                                                .setPageFromName("个人信息开会员")
                                                .setMainOpenMember(true)
                                                .setFragmentManager(getSupportFragmentManager())
                                                .showVipDialog();
                                    }
                                })
                                .show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Created with the looper of the thread that builds the activity, which is the main thread, so
     * posted tips run on the UI thread.
     */
    public Handler tipsHandler = new Handler();

    /**
     * Shows the free-flower tip 3 seconds after the call and hides it on its own 8 seconds after
     * it appears.
     */
    public void showGiftTips(int surplusNum) {
        tipsHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup ipGiftTipsCl = findViewById(R.id.ipGiftTipsCl);
                TextView freeFlowerNumTv = findViewById(R.id.freeFlowerNumTv);
                View giftTipsCloseIv = findViewById(R.id.giftTipsCloseIv);
                ipGiftTipsCl.setVisibility(View.VISIBLE);
                freeFlowerNumTv.setText(String.format("您今天还有%d朵免费鲜花今天有效，不送过期作废", surplusNum));
                giftTipsCloseIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close icon only hides the tip, without starting the gift flow.
                        ipGiftTipsCl.setVisibility(View.GONE);
                    }
                });
                ipGiftTipsCl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ipGiftTipsCl.setVisibility(View.GONE);
                        // Tapping the tip hides it and then simulates a gift-button click, which
                        // runs the gift branch of onClick.
                        sendGiftRl.performClick();
                    }
                });
                ipGiftTipsCl.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != ipGiftTipsCl) {
                            ipGiftTipsCl.setVisibility(View.GONE);
                        }
                    }
                }, 8000);
                // Saving today's date is what stops loadData from showing the tip again on the
                // same day.
                SpManager.getUserInstance().putString("showUserGiftTips", DateUtil.getCurrentDate());
            }
        }, 3000);
    }

}
