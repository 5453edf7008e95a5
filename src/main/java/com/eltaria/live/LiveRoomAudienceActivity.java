/*
 * Runs the audience side of a live room: a vertical ViewPager2 whose pages are the rooms in
 * liveDatas, with livePosition naming the one room whose views, Agora channel and IM chat are
 * active. Binding a page in selectPosition rebinds the per-page view fields and asks the view
 * model for that room's detail. The detail observer then loads PK data, seats the anchor and
 * co-hosts, joins the channel and the chat, and starts the follow, gift, lucky-bag, watch-limit
 * and refresh timers. The Agora event handler and the LiveChatManager listener keep the adapter
 * row at livePosition, the seat view and the two gift lanes in step with remote events. Leaving
 * goes through onBackPressed, the lucky-bag checks and checkPermissionAndSmallShow, which either
 * hands off to a floating window or calls finishLive, whose cloeseAndLeave guard lets teardown run
 * once.
 */
package com.eltaria.live;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessagePropInfo;
import com.eltaria.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.common.widget.TaskScanTimeView;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.ktv.widget.RtcAdsView;
import com.eltaria.live.adapter.LiveRoomAdapter;
import com.eltaria.live.adapter.liveGIftAdapter;
import com.eltaria.live.bean.LivePkDataBean;
import com.eltaria.live.bean.LiveQuickGiftBean;
import com.eltaria.live.bean.LuckyBagDetailEntity;
import com.eltaria.live.dialog.LiveLuckyBagParticipantDialog;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.live.util.LiveAllowedTimerHelper;
import com.eltaria.live.util.LiveGiftTimerUtil;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.live.util.LuckyBagOpenAnimUtil;
import com.eltaria.live.widget.GoodLuckView;
import com.eltaria.live.widget.LiveBackPackDialogFragment;
import com.eltaria.live.widget.LiveDanmuView;
import com.eltaria.live.widget.LiveFanClubTipsView;
import com.eltaria.live.widget.LiveFullScreenPlayView;
import com.eltaria.live.widget.LiveGiftScrollListController;
import com.eltaria.live.widget.LiveLuckyBagView;
import com.eltaria.live.widget.LiveMsgNoticeView;
import com.eltaria.live.widget.LivePkView;
import com.eltaria.live.widget.LiveProgramPopView;
import com.eltaria.live.widget.LiveRedPackGroupView;
import com.eltaria.live.widget.LiveRoomAllowedView;
import com.eltaria.live.widget.LiveRoomOnlineUserView;
import com.eltaria.live.widget.LiveSeatView;
import com.eltaria.live.widget.LiveWishPopView;
import com.eltaria.live.widget.RtcRankView;
import com.eltaria.live.widget.RtcUserJoinView;
import com.eltaria.live.widget.V2LiveGoodLoopView;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.liveoperation.LiveDialogUtil;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.LiveBaseUtil;
import androidx.viewpager2.widget.ViewPager2;
import com.eltaria.widget.UserHeaderView;
import io.agora.rtc.RtcEngine;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;
import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.ViewParent;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.FreeGiftBean;
import com.eltaria.bean.Gift;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.bean.LivePkStatusBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.bean.UserSimple;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.entity.LiveQuickReplyEntity;
import com.eltaria.common.utils.QuickInputManager;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.gallery.veltatix.MakeUpParentFragment;
import com.eltaria.gallery.veltatix.render.LiveAnchorRenderBean;
import com.eltaria.gallery.veltatix.render.RenderCacheHelper;
import com.eltaria.live.bean.LiveDanmuBean;
import com.eltaria.live.bean.LiveGoodsMainBean;
import com.eltaria.live.bean.LiveLuckyBagMsgEntity;
import com.eltaria.live.bean.LivePkMatchEntity;
import com.eltaria.live.bean.LivePkPunishMessage;
import com.eltaria.live.bean.LiveWishMsgBean;
import com.eltaria.live.dialog.LiveAdDialog;
import com.eltaria.live.dialog.LiveBirthdayGiftDialog;
import com.eltaria.live.dialog.LiveConsumeSettingDialog;
import com.eltaria.live.dialog.LiveFanClubDialog;
import com.eltaria.live.dialog.LiveQuickGiftDialog;
import com.eltaria.live.dialog.PkPunishDialog;
import com.eltaria.live.floatwindown.BaseFloatLiveWindowActivity;
import com.eltaria.live.floatwindown.fwpermission.FloatWinPermissionCompat;
import com.eltaria.live.rtc.RtcLive;
import com.eltaria.live.util.GoodLuckDialog;
import com.eltaria.live.util.LiveScanTimerUtil;
import com.eltaria.live.util.LiveShareUtil;
import com.eltaria.live.util.LiveSuperTaskTimerUtil;
import com.eltaria.live.util.LiveUtil;
import com.eltaria.live.util.V8000LiveGiftDialogUtil;
import com.eltaria.live.widget.LivePkCountdownView;
import com.eltaria.live.widget.LiveSeatItemView;
import com.eltaria.liveoperation.LiveMessage;
import com.eltaria.liveoperation.MicActionBean;
import com.eltaria.liveoperation.SingDataBean;
import com.eltaria.mobagent.V8600Agent;
import com.eltaria.net.NetContants;
import com.eltaria.trumpet.V2TrumpetManager;
import com.eltaria.util.DialogLiveTypeUtil;
import com.eltaria.util.DialogV9300Manage;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.LiveAnchorCacheUtils;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.UserLimitUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.utlis.HornDialogManage;
import com.lzf.easyfloat.EasyFloat;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.qcloud.tim.uikit.component.GiftContinuityView;
import com.tencent.qcloud.tim.uikit.component.face.FreeGiftDialogBuilder;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLiveGenderBean;
import io.agora.rtc.IRtcEngineEventHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TimerTask;

/**
 * 视频直播界面
 */
@Route(path = "/app/LiveRoomAudienceActivity")
public class LiveRoomAudienceActivity extends LiveRoomBaseActivity implements LiveGiftTimerUtil.OnGiftTimerListener {

    /**
     * Tag for every Log.d call in this activity, taken from the simple class name so log lines can
     * be filtered per screen.
     */
    private String TAG = LiveRoomAudienceActivity.class.getSimpleName();
    /**
     * Index of the room being shown, used for both liveDatas and mAdapter's list. Nearly every
     * callback reads the current room through it, and selectPosition assigns it only inside its
     * posted runnable, after the new page's views are bound, so callbacks that run earlier still
     * see the previous room.
     */
    int livePosition = 0;
    //标识从哪个界面跳转过来的直播间
    int fromPage;
    /**
     * Pull layout around the pager; onCreate disables both refresh and load-more, and its listener
     * only finishes the gesture after 200 ms.
     */
    SmartRefreshLayout refreshLayout;
    /**
     * Room rows read from the "live_data" intent extra in initParams and handed to
     * mAdapter.setDataList, so a pager page index and a position here name the same room.
     */
    List<LiveListBean.ListsBean> liveDatas;
    /**
     * Vertical pager of rooms. User swiping is turned off in onCreate, so pages change only
     * through setCurrentItem calls, such as moving to the next room after a forbidden-entry or
     * limit dialog.
     */
    ViewPager2 viewPager;
    /**
     * This field and most view fields below belong to the current page: selectPosition looks them
     * up again in the selected page's item view, so until that runnable runs they still point at
     * the previous room's page.
     */
    ViewGroup roomChatRightView;
    /**
     * Full-screen animation view for entrance cars and gifts; a new instance is created per
     * animation, added to tlLiveGiftView, removed on click, and dismissed in onPause.
     */
    LiveFullScreenPlayView livePlayView;
    /**
     * Chat list of the current page, handed to LiveChatManager.initView in joinChat together with
     * praiseView and roomChatRightView.
     */
    RecyclerView chatRv;
    // 直播间公告消息
    LiveMsgNoticeView liveMsgNoticeView;
    /**
     * Seat grid of the current page. It hosts the PK view, receives upSeat, downSeat and refresh
     * calls from the RTC and IM callbacks, and is asked to endPk in finishLive.
     */
    LiveSeatView liveSeatView;
    /**
     * Light indicator, shown by refreshLiveLightView when the room detail reports isShiny equal to
     * 1.
     */
    ImageView liveLightIv;
    /**
     * Bottom chat bar; btnType 29 makes it INVISIBLE while the beauty panel is open, and closeView
     * or losing the viewer's own seat makes it VISIBLE again.
     */
    ViewGroup bottomChatCl;
    /**
     * Online-user strip of the current page, refreshed with rank avatars and viewer counts from
     * the detail observer and from SingDataBean updates.
     */
    LiveRoomOnlineUserView onlineUserView;
    /**
     * 场排行榜
     */
    RtcRankView rtcRankView;
    /**
     * Large red-pack banner; initBonusView shows it for three seconds when the room has bonuses,
     * and a click opens the first child pack.
     */
    ViewGroup largeBoundsCl;
    /**
     * Pager adapter built in onCreate over liveDatas. Targeted refreshes go through
     * notifyItemChanged with string payloads such as "ACTION_LIVE_STATUS" or "ACTION_FOLLOW", so
     * only that part of the page redraws.
     */
    LiveRoomAdapter mAdapter;
    /**
     * Secondary menu container, passed to liveSeatView.with when the page is bound.
     */
    ViewGroup secondMenuCl;
    /**
     * Counts praise taps between batched requests. Handler message 1001 sends the count and
     * replaces it with a new zero counter, and selectPosition also resets it so taps never carry
     * over to another room.
     */
    AtomicInteger praiseAtomicInteger;
    /**
     * Praise button of the current page; fetchLiveQuickGift swaps it with liveGiftView depending
     * on whether a quick-gift icon is configured.
     */
    View praiseView;
    /**
     * Beauty tip text, shown by loadBeautyWhenUpSeat until the "live_beauty_tips" preference
     * becomes true.
     */
    TextView beautyTipsTv;
    /**
     * Gift entry icon of the current page, started with an SVGA animation through playGiftSvg when
     * the page is bound.
     */
    SVGAImageView giftIv;
    // 礼物栏
    FrameLayout tlLiveGiftView;
    /**
     * 红包组件
     */
    LiveRedPackGroupView redPackView;
    // 福袋
    LiveLuckyBagView luckyBagView;
    /**
     * Background image of the current page, loaded from the detail's xqBgPic when that URL is not
     * empty.
     */
    ImageView blindBgIv;
    /**
     * Scan-task timer view, handed to LiveScanTimerUtil on every onResume.
     */
    TaskScanTimeView taskScanTimeView;
    /**
     * The one backpack dialog kept at a time; btnType 20 dismisses an earlier instance before
     * showing a new one for the current room.
     */
    LiveBackPackDialogFragment mLiveBackPackDialogFragment;
    LinearLayout llLiveMore;
    LinearLayout llLiveGift;
    // 礼物
    private ImageView liveGiftIv;
    /**
     * First of the two gift banner lanes; both lane RecyclerViews are looked up per page and get
     * fresh adapters from initGiftView.
     */
    private RecyclerView rvLiveGift1;
    private RecyclerView rvLiveGift2;
    /**
     * Adapters of the two lanes. An empty data list marks a lane as free, which onGiftReceive and
     * onPropReceive check before choosing where a new message goes.
     */
    private liveGIftAdapter giftAdapter1;
    private liveGIftAdapter giftAdapter2;

    /**
     * Wish pop-up of the current page, initialised from the detail observer and again on
     * onRefreshWishPop.
     */
    private LiveWishPopView liveWishPopView;
 /**
  * Island (group) view model created in initViewModel; its join result marks the current room's
  * group as joined.
  */
 private IslandViewModel mIslandViewModel;

    /**
     * When true and floating-window permission is held, onPause shows the floating window. Every
     * path that closes the room outright (kick-out, forbidden entry, watch limit, forced close)
     * sets it false first, so leaving does not open a small window.
     */
    private boolean isNeedShowFloatDialog = true;
    //禮物動畫
    private LiveGiftScrollListController<MessageGift> scrollListController1;
    /**
     * Controllers 1 and 3 drive rvLiveGift1 and controllers 2 and 4 drive rvLiveGift2; gift
     * messages go through 1 and 2, prop messages through 3 and 4, while sharing the same two
     * adapters.
     */
    private LiveGiftScrollListController<MessageGift> scrollListController2;
    private LiveGiftScrollListController<MessagePropInfo> scrollListController3;
    private LiveGiftScrollListController<MessagePropInfo> scrollListController4;


    /**
     * Draft text of the comment input, restored when the input dialog opens again; cleared after
     * each send and on every page switch.
     */
    private String cacheContent;
    /**
     * True between onPause and onResume; entrance effects and received gifts are ignored while it
     * is set, so no animation queues up in the background.
     */
    private boolean isUIPause;
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time of the last message placed in a gift lane, shared by gift and prop messages; it drives
     * the one-second throttle in onGiftReceive and onPropReceive.
     */
    private long lastClickTime = 0;
    /**
     * Main-thread handler for the delayed room messages: 1001 flushes batched praise, 1002 marks
     * that the viewer has stayed, 1005 marks the anchor as not joined. A no-argument Handler binds
     * to the looper of the thread that constructs the activity, which for an activity is the main
     * thread.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages 1003 and 1004 are accepted and ignored.
            switch (msg.what) {
                case 1001:
                    // Sends all taps gathered since the first one in a single request. Example:
                    // taps at 0 s, 0.3 s and 0.8 s queue one 1001 message, which at 1 s calls
                    // praiseLive with 3 and starts a new counter at 0.
                    LiveListBean.ListsBean bean = mAdapter.getDataList().get(livePosition);
                    viewModel.praiseLive(mContext, bean.getId(), praiseAtomicInteger.get());
                    praiseAtomicInteger = new AtomicInteger(0);
                    break;
                case 1002:
                    // Posted 60 s after each page bind; once set, onBackPressed and the
                    // floating-window close button may show the follow prompt instead of leaving
                    // directly.
                    isStayLive = true;
                    break;
                case 1003:
                    break;
                case 1004:
                    break;
                case 1005:
                    //主播无连接
                    if (mAdapter != null) {
                        // Message 1005 is posted two seconds after joining the channel and removed
                        // in onUserJoined when the anchor's uid joins; if it survives, the row
                        // gets live status 102 and isAnchorJoin 0 and the page redraws with
                        // "ACTION_LIVE_ANCHOR_NO_JOIN".
                        LiveListBean.ListsBean mBean = mAdapter.getDataList().get(livePosition);
                        if (mBean != null) {
                            mBean.setLiveStatus(102);
                            mBean.setIsAnchorJoin(0);
                        }
                        mAdapter.notifyItemChanged(livePosition, "ACTION_LIVE_ANCHOR_NO_JOIN");
                    }
                    break;
            }
        }
    };
    /**
     * Guard for finishLive: once true, finishLive skips all teardown. checkPermissionAndSmallShow
     * also sets it when handing off to the floating window, so the later finishLive from onDestroy
     * leaves the RTC engine, channel and chat untouched.
     */
    private boolean cloeseAndLeave = false;
    /**
     * Makes the exit-time follow prompt appear at most once per activity.
     */
    private boolean isShowFollowDialog;
    //====关注弹窗start
    private Timer timer = new Timer();
    /**
     * Runs the periodic follow prompt in `runnable`; its callbacks are removed when the room is
     * followed and in onDestroy.
     */
    private final Handler followTimerHandler = new Handler();
    /**
     * Minutes until the next follow prompt. It starts at 1 when the detail loads; each dismissal
     * while still not following moves 1 to 2 (3 - 1) and 2 to 3 (5 - 2), and at 3 the prompt stops
     * rescheduling, so at most three prompts appear at 1, 3 and 6 minutes.
     */
    private int followTimeCount = 1;
    private final long minTomillis = 60 * 1000L;
    /**
     * Lets the pager's first attach to the window bind the initial page once through
     * selectPosition.
     */
    private boolean isFirstInit = true;
    //是否从推荐位进入
    private boolean isFromRecommendLive;
    // 直播转运道具的布局
    private GoodLuckView goodLuckView;
    /**
     * 节目弹窗
     */
    private LiveProgramPopView programPopView;
    // 橱窗
    private V2LiveGoodLoopView groupGoodsView;
    // 标记是否触发过参与福袋行为
    private boolean mHasTriggeredLuckyBagParticipation = false;
    /**
     * Lane for the next message when both lanes are busy: 0 sends it to lane 1, 1 sends it to lane
     * 2. Each assignment flips it, so busy lanes alternate.
     */
    private int giftType;
    // 礼物
    private LinearLayout liveGiftView;
    /**
     * 用户进场提示
     */
    private RtcUserJoinView rtcUserJoinView;
    /**
     * Watch-limit overlay; while it is VISIBLE, onBackPressed closes the room directly without
     * follow or lucky-bag checks.
     */
    private LiveRoomAllowedView liveAllowedView;
    /**
     * 粉丝团提示条
     */
    private LiveFanClubTipsView fanClubTipsView;
    /**
     * 业务弹幕View
     */
    private LiveDanmuView liveDanmuView;
    /**
     * Lucky bag known for the current room, set only through updateCurrentLuckyBagInfo;
     * checkAndAutoJoinLuckyBag reads it when the viewer sends a comment.
     */
    private LiveDetailBean.LuckyBagInfo mCurrentLuckyBagInfo;
    /**
     * 业务广告位
     */
    private RtcAdsView businessAdsView;
    /**
     * Time of the last mic request sent to the anchor; upMicAsk refuses a new request within 15
     * seconds of it.
     */
    private long clickUpMicTime;


    /**
     * Periodic follow prompt. It reads the row at livePosition when it runs, so it follows
     * whichever room is current then, and shows a bottom dialog only while that room is not
     * followed.
     */
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The room is looked up at run time, not when the prompt was posted, so a room switch
            // between posting and running changes which anchor is shown.
            LiveListBean.ListsBean bean = liveDatas.get(livePosition);
            if (bean != null && bean.getIsFollow() == 0) {
                ADialog.newBuilder()
                        .with(mContext)
                        .layoutId(R.layout.dialog_xiaoe_teacher_follow)
                        .width(1.0f)
                        .onDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(View dialog) {
                                // The follow state is checked again on dismiss because the
                                // dialog's own button may have followed the room.
                                LiveListBean.ListsBean bean = liveDatas.get(livePosition);
                                if (bean != null && bean.getIsFollow() == 0) {
                                    // Worked trace: first prompt at count 1, dismissed, so count
                                    // becomes 2 and the next prompt is 2 minutes away; dismissed
                                    // again, 5 - 2 gives 3 minutes; the third dismissal finds 3
                                    // and returns without rescheduling.
                                    if (followTimeCount == 1) {
                                        followTimeCount = 3 - followTimeCount;
                                    } else if (followTimeCount == 2) {
                                        followTimeCount = 5 - followTimeCount;
                                    } else {
                                        return;
                                    }
                                    // Delay is the count in minutes converted to milliseconds,
                                    // e.g. 2 * 60 * 1000 = 120000 ms.
                                    followTimerHandler.postDelayed(runnable, followTimeCount * 60 * 1000L);
                                }
                            }
                        })
                        .viewFetcher(new OnViewFetcher() {
                            @Override
                            public void onFetcher(View view, final DismissController dismissController) {
                                // The anchor shown in the dialog is the current room's row at the
                                // moment the view is built.
                                LiveListBean.ListsBean bean = liveDatas.get(livePosition);
                                UserHeaderView headIV = view.findViewById(R.id.headIV);
                                TextView userNameTV = view.findViewById(R.id.userNameTV);
                                TextView followTV = view.findViewById(R.id.followTV);
                                TextView followContentTV = view.findViewById(R.id.followContentTV);
                                userNameTV.setText(bean.getNickname());
                                headIV.with().setType(3).setAvatar(bean.getAvatar()).setIsLive(1)
                                        .setShowVip(bean.getIsShow()).setDecoration(bean.getAvatarDecoration())
                                        .setAvatarStatus(bean.avatarStatus).build();
                                // Follow button: logs the click, closes the dialog, then asks the
                                // view model to follow the anchor of this room.
                                view.findViewById(R.id.followTV).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        MobAgentUtils.addAgent(mContext, 3, "xqd_live_follow_teacher");
                                        // The dialog is closed before the request finishes, so its
                                        // dismiss listener may already have queued the next
                                        // prompt; the success callback below removes pending runs
                                        // of this runnable.
                                        dismissController.dismissDialog();
                                        viewModel.followWithLive(mContext, bean.getUid(), bean.getId(), new JsonConsumer<String>(mContext) {
                                            @Override
                                            public void onSuccess(String data) throws Exception {
                                                super.onSuccess(data);
                                                ProgressDialog.cancel();
                                                AppToast.showCustomText1(mContext, "关注成功");
                                                // On success the row is marked followed, the
                                                // red-pack view refreshes its follow-gated state,
                                                // and only the follow part of the page redraws.
                                                bean.setIsFollow(1);
                                                redPackView.refreshFollow(true);
                                                mAdapter.getDataList().set(livePosition, bean);
                                                mAdapter.notifyItemChanged(livePosition, "ACTION_FOLLOW");
                                                if (runnable != null)
                                                    followTimerHandler.removeCallbacks(runnable);
                                            }
                                        });
                                    }
                                });
                            }
                        })
                        .outsideTouchable(true)
                        .gravity(Gravity.BOTTOM)
                        .show();
            }
        }
    };

    //====关注弹窗end
    private final Handler birthdayGiftHandler = new Handler();
    //是否停留在直播间
    private boolean isStayLive;



    /**
     * Auto-joins the current lucky bag from an ordinary comment, but only after the viewer has
     * opened the lucky-bag input (mHasTriggeredLuckyBagParticipation) and only while
     * participateStatus is 0.
     */
    private void checkAndAutoJoinLuckyBag(String barrageContent) {
        if (mHasTriggeredLuckyBagParticipation && mCurrentLuckyBagInfo != null && mCurrentLuckyBagInfo.participateStatus == 0) {
            // For participateWay 2 the trimmed comment must equal the trimmed participateContent;
            // any other way accepts any text. Example: required "go", typed " go " passes; typed
            // "go!" does not.
            boolean passCheck = mCurrentLuckyBagInfo.participateWay != 2 || barrageContent.trim().equals(mCurrentLuckyBagInfo.participateContent.trim());
            if (passCheck) {
                joinLuckyBag(mCurrentLuckyBagInfo, barrageContent);
            }
        }
    }


    /**
     * Back-path exit: when LiveRoomManager holds a lucky-bag id above 0 the server is asked
     * whether the viewer joined it before leaving; otherwise doExitLive runs at once.
     */
    private void checkLuckyBagAndExit() {
        int luckyBagId = LiveRoomManager.getInstance().getCurrentLuckyBagId();
        if (luckyBagId > 0) {
            fetchLuckyBagDetailAndCheckExit(luckyBagId);
        } else {
            doExitLive();
        }
    }

    /**
     * Same check as checkLuckyBagAndExit, but the no-bag path ends with finishLive and finish, a
     * full close instead of the floating-window hand-off in doExitLive.
     */
    private void checkLuckyBagAndFinish() {
        int luckyBagId = LiveRoomManager.getInstance().getCurrentLuckyBagId();
        if (luckyBagId > 0) {
            fetchLuckyBagDetailAndCheckFinish(luckyBagId);
        } else {
            finishLive();
            finish();
        }
    }

    /**
     * Closes the participant dialog before the opening animation and result are shown.
     */
    private void closeLuckyBagDialogs() {
        LiveLuckyBagParticipantDialog.dismiss();
    }

    /**
     * Looks up the lucky bag and shows the cancel-participation dialog only when participateStatus
     * is 1; any other result, and any request error, exits straight away so a failed lookup does
     * not keep the viewer in the room.
     */
    private void fetchLuckyBagDetailAndCheckExit(int luckyBagId) {
        ILiveApi api = RetrofitManager.getRetrofit().create(ILiveApi.class);
        api.fetchLuckyBagDetail(luckyBagId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LuckyBagDetailEntity>(mContext) {
                    @Override
                    public void onSuccess(LuckyBagDetailEntity entity) {
                        // A null entity or null lucky info counts as not participating.
                        if (entity != null && entity.lucky != null && entity.lucky.participateStatus == 1) {
                            showLuckyBagExitDialog(luckyBagId);
                        } else {
                            doExitLive();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        doExitLive();
                        return true;
                    }
                });
    }

    /**
     * Full-close twin of fetchLuckyBagDetailAndCheckExit: participation leads to the confirmation
     * dialog, anything else or an error runs finishLive and finish.
     */
    private void fetchLuckyBagDetailAndCheckFinish(int luckyBagId) {
        ILiveApi api = RetrofitManager.getRetrofit().create(ILiveApi.class);
        api.fetchLuckyBagDetail(luckyBagId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LuckyBagDetailEntity>(mContext) {
                    @Override
                    public void onSuccess(LuckyBagDetailEntity entity) {
                        if (entity != null && entity.lucky != null && entity.lucky.participateStatus == 1) {
                            showLuckyBagExitDialogForFinish(luckyBagId);
                        } else {
                            finishLive();
                            finish();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        finishLive();
                        finish();
                        return true;
                    }
                });
    }

    /**
     * Reads float permission before checkPermissionAndSmallShow. With permission that call marks
     * cloeseAndLeave, finishes the activity and the base back handling follows; without it only
     * the permission dialog appears and its buttons decide how the room closes.
     */
    private void doExitLive() {
        boolean canFloat = FloatWinPermissionCompat.getInstance().check(mContext);
        checkPermissionAndSmallShow(false);
        if (canFloat) {
            super.onBackPressed();
        }
    }

    /**
     * Tears the room down once: cloeseAndLeave is set inside, so later calls from onDestroy or a
     * kick-out return at the guard. Any exception is caught and printed so callers such as
     * onDestroy continue.
     */
    private void finishLive() {
        try {
            Log.d(TAG, " finishLive closeAndLeave: " + cloeseAndLeave);
            if (!cloeseAndLeave) {
                LiveAllowedTimerHelper.getInstance().cancelTimer();
                // The viewer's own mic is released while the seat data still exists; clearSeatData
                // below would make this lookup return null.
                if (LiveSeatHelper.getSeatUserByUid(UserConfig.getInstance().getUid()) != null) {
                    viewModel.downMic(mContext, rtcLive.liveId, UserConfig.getInstance().getUid(), false);
                }
                LiveChatManager.getInstance().quitLiveChat();
                RtcEngine.destroy();
                if (rtcLive != null) {
                    rtcLive.leaveChannel();
                }
                // Flags are set before the seat and RTMP data are cleared and the PK ended.
                isRealFinish = true;
                cloeseAndLeave = true;
                LiveSeatHelper.clearSeatData();
                LiveRoomManager.getInstance().clearRtmpData();
                if (liveSeatView != null) {
                    liveSeatView.endPk();
                }
                LiveBaseUtil.clearPkId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the ".live.at.click.show.user.info" broadcast: reads "atUid" and opens that user's
     * card for the current room. A null intent, an empty uid or a null row returns without action.
     */
    private void handleAtClickShowUserInfo(Intent intent) {
        if (intent == null) {
            return;
        }
        String atUid = intent.getStringExtra("atUid");
        if (TextUtils.isEmpty(atUid)) {
            return;
        }
        LiveListBean.ListsBean bean = liveDatas.get(livePosition);
        if (bean == null) {
            return;
        }
        // Roles 1 and 2 both enable the management and control flags passed to the user card.
        boolean isManager = bean.getCurrentUserRole() == 1 || bean.getCurrentUserRole() == 2;
        boolean canManage = bean.getCurrentUserRole() == 1 || bean.getCurrentUserRole() == 2;
        getUserInfoDialog(viewModel, atUid, isManager, canManage, bean.getId(), bean.getTitle(), bean.getCurrentUserRole());
    }

    /**
     * Asks for quick-gift data (argument 3). A non-empty gift icon replaces the praise button with
     * the quick-gift entry; an empty icon shows praise instead; a null gift leaves both views as
     * they are.
     */
    private void fetchLiveQuickGift(ImageView liveQuickGiftIv) {
        IBaseApi baseApi = RetrofitManager.getRetrofit().create(IBaseApi.class);
        baseApi.fetchLiveQuickGiftData(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveQuickGiftBean>(mContext) {
                    @Override
                    public void onSuccess(LiveQuickGiftBean livePraiseGiftBean) throws Exception {
                        if (livePraiseGiftBean.getGift() == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(livePraiseGiftBean.getGift().getIcon())){
                            praiseView.setVisibility(View.GONE);
                            liveGiftView.setVisibility(View.VISIBLE);
                            GlideMediaUtil.loadIcon(mContext,livePraiseGiftBean.getGift().getIcon(),liveQuickGiftIv);
                        }else {
                            praiseView.setVisibility(View.VISIBLE);
                            liveGiftView.setVisibility(View.GONE);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return code > 0;
                    }
                });
    }
    /**
     * Closes the participant dialog and clears the participation flag, then plays the opening
     * animation and shows the result only when it ends.
     */
    private void handleLuckyBagOpening(LuckyBagDetailEntity entity, boolean promptVip) {
        closeLuckyBagDialogs();
        resetLuckyBagParticipationTrigger();
        // showLuckyBagResult returns early if the activity is finishing by the time the animation
        // calls back.
        LuckyBagOpenAnimUtil.playOpenAnim(mContext, () -> showLuckyBagResult(entity));

    }


    /**
     * Applies PK score data only while the seat view's PK view is active and both sides are
     * present; close, round end and score update are handled in that order.
     */
    private void handlePkDataMessage(LivePkDataBean pkData) {
        if (liveSeatView == null) {
            return;
        }
        LivePkView livePkView = liveSeatView.getLivePkView();
        // Messages arriving when no PK is running are dropped.
        if (livePkView == null || !livePkView.isPkActive()) {
            return;
        }
        LivePkDataBean.PkSideData self = pkData.self;
        LivePkDataBean.PkSideData other = pkData.other;
        if (self == null || other == null) {
            return;
        }
        // isClose 1 ends the PK in the seat view, clears the stored PK id and shows a toast.
        if (pkData.isClose == 1) {
            liveSeatView.endPk();
            LiveBaseUtil.clearPkId();
            AppToast.showCustomText1(mContext, "PK已关闭");
            return;
        }
        // A positive self.result ends the round: the PK id is cleared, the PK view shows the end
        // state and a round-result dialog opens; otherwise only the scores are updated.
        if (self.result > 0) {
            LiveBaseUtil.clearPkId();
            livePkView.handlePkEnd(pkData);
            LiveDialogUtil.showPkRoundResultDialog(LiveRoomAudienceActivity.this, pkData, false, null);
        } else {
            livePkView.updatePkData(pkData);
        }
    }

    /**
     * 处理：连胜惩罚
     */
    private void handlePkPunishMessage(LivePkPunishMessage message) {
        // 只针对 receiveUid 对应的用户做响应
        if (!UserConfig.getInstance().getUid().equals(message.receiveUid)){
            return;
        }
        // A punishment dialog appears only when receiveUid matches the viewer, the title is empty
        // and message.uid also matches the viewer.
        if (TextUtils.isEmpty(message.title)) {
            if (UserConfig.getInstance().getUid().equals(message.uid)){
                // 自己是接收者，需要弹窗
                PkPunishDialog.showPunishSelectDialog(mContext,message);
            }
        }
    }

    /**
     * 处理PK状态消息
     */
    private void handlePkStatusMessage(LivePkStatusBean pkInfo) {
        // Starts the PK display from a status message: builds a LivePkMatchEntity from the status,
        // uses the watched room's anchor as the self side and the message user as the opponent,
        // then starts the PK with the opponent's existing seat or with a temporary seat.
        if (liveSeatView == null) return;

        // 对方是否已在麦位上
        boolean isUnderMic = false;
        // An opponent already in the local seat data counts as on the mic and needs no temporary
        // seat.
        String pkUid = String.valueOf(pkInfo.uid);
        SeatUserBean seatUserBean = LiveSeatHelper.getSeatUserByUid(pkUid);
        if (seatUserBean != null) {
            isUnderMic = true;
        }

        // 创建PK匹配实体
        LivePkMatchEntity pkMatch = new LivePkMatchEntity();
        pkMatch.pkId = pkInfo.pkId;
        pkMatch.duration = pkInfo.minute;
        pkMatch.startTime = pkInfo.startTime;
        pkMatch.nowTime = pkInfo.nowTime;
        pkMatch.opponentLiveId = pkInfo.liveId;
        pkMatch.opponentChannel = pkInfo.liveChannel;

        // The self side is the watched room's anchor taken from the adapter row, not the viewer;
        // both scores start at 0 until PK data arrives.
        LiveListBean.ListsBean myInfo = mAdapter.getDataList().get(livePosition);

        // 设置自己的信息
        LivePkMatchEntity.PkUser selfUser = new LivePkMatchEntity.PkUser();
        selfUser.uid = String.valueOf(myInfo.getUid());
        selfUser.nickname = myInfo.getNickname();
        selfUser.avatar = myInfo.getAvatar();
        selfUser.score = 0;
        pkMatch.selfUser = selfUser;

        // 设置对手信息
        LivePkMatchEntity.PkUser opponentUser = new LivePkMatchEntity.PkUser();
        opponentUser.uid = pkUid;
        opponentUser.nickname = pkInfo.nickname;
        opponentUser.avatar = pkInfo.avatar;
        opponentUser.score = 0;
        pkMatch.opponentUser = opponentUser;

        // The PK view gets the room id and false for this audience screen.
        LivePkView livePkView = liveSeatView.getLivePkView();
        if (livePkView != null) {
            livePkView.setLiveParams(myInfo.getId(), false);
            // The PK id is stored when the countdown reports the PK started and cleared only when
            // it finishes with type 2.
            livePkView.setOnCountdownListener(new LivePkCountdownView.OnCountdownListener() {
                @Override
                public void onPkStarted() {
                    LiveBaseUtil.setPkId(pkMatch.pkId);
                }

                @Override
                public void onEnteringFinalCountdown() {

                }

                @Override
                public void onCountdownFinished(int finishType) {
                    if (finishType == 2) {
                        LiveBaseUtil.clearPkId();
                    }
                }
            });
        }

        // A seated opponent is started in place; otherwise a temporary seat with role 3 and live
        // status 3 is built from the message and passed along.
        if (isUnderMic) {
            // 在麦位上
            liveSeatView.startPk(pkMatch);
        } else {
            // 不在麦位上
            SeatUserBean seatUserTemp = new SeatUserBean();
            seatUserTemp.uid = pkUid;
            seatUserTemp.setNickname(pkInfo.nickname);
            seatUserTemp.setAvatar(pkInfo.avatar);
            seatUserTemp.setType(pkInfo.type);
            seatUserTemp.setRole(3);
            seatUserTemp.setLiveStatus(3);
            liveSeatView.startPk(pkMatch, seatUserTemp);
        }
    }

    /**
     * 红包
     */
    private void initBonusView(LiveDetailBean liveRoomDetailBean) {
        // Sets up the red pack, lucky bag and large bonus banner from the room detail; returns
        // early on a page without a red-pack view.
        if (redPackView == null) {
            return;
        }
        // 红包的控制 后台传参判断
        redPackView.setVisibility(liveRoomDetailBean.getSendBonus() == 1 || (liveRoomDetailBean.getBonusList()!=null && liveRoomDetailBean.getBonusList().size()>0)? View.VISIBLE : View.GONE);
        // The pack view is visible when sendBonus is 1 or the bonus list has items, and is then
        // loaded with that list.
        redPackView.with(false,liveRoomDetailBean).loadListData(liveRoomDetailBean.getBonusList());

        //福袋
        if (luckyBagView != null) {
            // The lucky-bag view gets the detail and the current row; its join button opens the
            // comment input wired to the bag.
            final LiveListBean.ListsBean data = liveDatas.get(livePosition);
            luckyBagView.with(false, liveRoomDetailBean, data)
                    .setOnParticipantJoinClickListener((liveId, isAnchor, luckyBagInfo) ->
                            openLuckyBagCommentInput(liveId, isAnchor, luckyBagInfo)
                    )
                    .init(liveRoomDetailBean.getLuckyBagInfo());

            // Records the bag for auto-join and, while it is running, its id for the exit checks.
            updateCurrentLuckyBagInfo(liveRoomDetailBean.getLuckyBagInfo());
        }


        // The large banner needs both a visible pack view and a non-empty bonus list, and shows
        // the first bonus's total formatted by ToolNumberFormatBigNum with the "万" suffix.
        if (redPackView.getVisibility() == View.VISIBLE
                && liveRoomDetailBean.getBonusList() != null && liveRoomDetailBean.getBonusList().size() > 0) {
            largeBoundsCl.setVisibility(View.VISIBLE);
            TextView bonusCoinsTv = largeBoundsCl.findViewById(R.id.bonusCoinsTv);
            bonusCoinsTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(liveRoomDetailBean.getBonusList().get(0).getTotal(), "万"));
            // The position is captured so the three-second hide runs only if the viewer is still
            // on the same room.
            int position = livePosition;
            largeBoundsCl.postDelayed(() ->
            {
                if (position == livePosition && largeBoundsCl != null) {
                    largeBoundsCl.setVisibility(View.GONE);
                }
            }, 3000);

            largeBoundsCl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(mContext,"xqd_live_redpacket_big_click");

                    // A click on the banner opens the first child pack, the one whose total the
                    // banner shows.
                    redPackView.clickChildPackView(0);
                }
            });
        } else {
            largeBoundsCl.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the gift lanes for the newly bound page: each lane RecyclerView gets two
     * controllers (gift and prop) and one fresh adapter, so lanes start empty after a room switch.
     */
    private void initGiftView(){
        scrollListController1 = new LiveGiftScrollListController<>(rvLiveGift1);
        scrollListController2 = new LiveGiftScrollListController<>(rvLiveGift2);
        scrollListController3 = new LiveGiftScrollListController<>(rvLiveGift1);
        scrollListController4 = new LiveGiftScrollListController<>(rvLiveGift2);

        giftAdapter1 = new liveGIftAdapter(mContext);
        giftAdapter2 = new liveGIftAdapter(mContext);

        rvLiveGift1.setAdapter(giftAdapter1);
        rvLiveGift2.setAdapter(giftAdapter2);

    }

    /**
     * 转盘
     */
    private void initGoodLuckView() {
        // Feeds the lucky-wheel view a minimal detail (id, title, role) built from the current
        // row; gifts it sends are stamped with the viewer's gender, role and VIP flag and
        // broadcast as a "gift" custom message.
        if (goodLuckView == null) {
            return;
        }

        LiveDetailBean liveRoomDetailBean = new LiveDetailBean();
        final LiveListBean.ListsBean data = liveDatas.get(livePosition);
        liveRoomDetailBean.setId(data.getId());
        liveRoomDetailBean.setTitle(data.getTitle());
        liveRoomDetailBean.setCurrentUserRole(data.getCurrentUserRole());

        goodLuckView.setData(liveRoomDetailBean, new GoodLuckDialog.OnDialogInterface() {
            @Override
            public void sendGift(MessageGift msg) {
                msg.setGender(UserConfig.getInstance().getGender());
                msg.setRole(data.getCurrentUserRole());
                msg.setIsVip(UserConfig.getInstance().getIsVip() ? 1 : 0);
                LiveChatManager.getInstance().sendCustomLiveMessage("gift", msg, true);
            }
        });
    }

    /**
     * 小黄车玩法——群小黄车模块
     */
    private void initGroupGoodsView(LiveListBean.ListsBean data) {

        // Loads the room's goods window: the group card first if usable, then the goods list, with
        // the item being explained moved to the front.
        if (data == null || groupGoodsView == null){
            return;
        }
        // The third argument is 1; the result becomes the loop list of the goods window.
        viewModel.fetchLiveGoods(mContext, data.getId(), 1, new JsonConsumer<LiveGoodsMainBean>(mContext) {
            @Override
            public void onSuccess(LiveGoodsMainBean itemTypeEntities) throws Exception {
                super.onSuccess(itemTypeEntities);
                List<Object> list = new ArrayList<>();
                // The group is listed only when it has a gid, isEnabled is not 2, and it is
                // neither unregistered nor forbidden.
                if (itemTypeEntities.group != null && itemTypeEntities.group.getGid() != null && itemTypeEntities.group.getIsEnabled() != 2 && !itemTypeEntities.group.isUnregister() && !itemTypeEntities.group.isForbidden()) {
                    list.add(itemTypeEntities.group);
                }
                if (itemTypeEntities.lists != null && !itemTypeEntities.lists.isEmpty()){
                    list.addAll(itemTypeEntities.lists);
                }

                // 小黄车要将讲解中的商品放第一
                if (itemTypeEntities.explainingGoodsId > 0 && list.size() > 0) {
                    // Moves the explaining item to index 0, ahead of the group card too. Example:
                    // [group, A, B] with B explaining becomes [B, group, A]; an explaining id
                    // missing from the list leaves the order unchanged.
                    LiveGoodsBean explaining = null;
                    if (itemTypeEntities.lists != null && !itemTypeEntities.lists.isEmpty()) {
                        for (LiveGoodsBean liveGoodsBean : itemTypeEntities.lists) {
                            if (itemTypeEntities.explainingGoodsId == liveGoodsBean.id) {
                                explaining = liveGoodsBean;
                                break;
                            }
                        }
                    }
                    if (explaining != null) {
                        list.remove(explaining);
                        list.add(0, explaining);
                    }
                }

                // 更新背包数量
                data.backPackSize = itemTypeEntities.goodsTotal;

                // The list starts at index 0; when looping stops, a still-visible window is
                // hidden.
                groupGoodsView.setData(list, 0).setListener(new V2LiveGoodLoopView.OnLiveGroupGoodLoopListener() {
                    @Override
                    public void onLoopShow() {

                    }

                    @Override
                    public void onStopLooper() {
                        if (groupGoodsView != null && groupGoodsView.getVisibility() == View.VISIBLE) {
                            groupGoodsView.hidden(null);
                        }
                    }

                    @Override
                    public void onClickBtn(Object object) {
                        // The join button only reacts to group cards: it logs the click and joins
                        // the group with the room id as the source.
                        if (object instanceof IslandBean) {
                            MobAgentUtils.addAgent(mContext, "xqd_livedetails_join_group",
                                    new Pair<>("pagename", "客户直播"),
                                    new Pair<>("uid", UserConfig.getInstance().getUid()),
                                    new Pair<>("livename", data ==null ? "":data.getTitle())
                                    );
                            //关注群
                            IslandBean mIslandBean = (IslandBean) object;
                            if (mIslandBean != null){
                                if (mIslandViewModel != null) {
                                    mIslandViewModel.joinIsland(mContext, mIslandBean.getGid(), true, 2, String.valueOf(data.getId()));
                                }
                            }
                        }
                    }

                    @Override
                    public void onClickItem(Object object) {
                        if (object instanceof IslandBean) {
                            //进群
                            MobAgentUtils.addAgent(mContext, "xqd_livedetails_jionin_group",
                                    new Pair<>("pagename", "客户直播"),
                                    new Pair<>("uid", UserConfig.getInstance().getUid()),
                                    new Pair<>("livename",data ==null ? "":data.getTitle())
                                    );

                            IslandBean mIslandBean = (IslandBean) object;
                            // Clicking a group card opens its detail page; clicking a goods item
                            // logs three events and opens the shop detail page.
                            ARouter.getInstance().build("/app/IslandDetailActivity")
                                    .withString("GID", mIslandBean.getGid())
                                    .withInt("TAB_INDEX", 0)
                                    .navigation(mContext);
                        } else if (object instanceof LiveGoodsBean) {
                            //跳转h5商城详情页
                            LiveGoodsBean mLiveGoodsBean = (LiveGoodsBean) object;
                            MobAgentUtils.addAgent(mContext, "qd_livedetails_pack_checksku",
                                    new Pair<>("livename", data.getTitle()),
                                    new Pair<>("skuname", mLiveGoodsBean.name),
                                    new Pair<>("type", mLiveGoodsBean.isExplaining == true ? "正在讲解" : "未讲解"));
                            MobAgentUtils.addAgent(mContext, "xqd_exchange_widget_checksku",
                                    new Pair<>("type", mLiveGoodsBean.hasStockLimit == 1 && mLiveGoodsBean.stock == 0 ? "售罄" : "正常"),
                                    new Pair<>("pagename", "直播间"),
                                    new Pair<>("id", String.valueOf(mLiveGoodsBean.id)));

                            MobAgentUtils.addAgent(mContext, V8600Agent.XQD_LIVECOURSE_ZBZSMKC_CLICK,
                                    new Pair<>("typetab", String.valueOf(data.getId())));
                            // The shop URL is built from the H5 base address with the goods id and
                            // the room id as query values.
                            String url = String.format(NetContants.getH5URL() + "/album/pages/shop/shopDetail?id=%d&shop_source_id=%s&app=2", mLiveGoodsBean.id, String.valueOf(data.getId()));
                            ActivityConTroller.toPage(mContext, url, false);

                        }
                    }
                });
            }
        });

    }

    /**
     * Registers the Agora event handler for this audience client. These callbacks can arrive off
     * the main thread, so view work is posted to the UI thread, and each callback reads the row at
     * livePosition when it runs.
     */
    private void initRtcLive() {
        createAudienceClient(new IRtcEngineEventHandler() {
            /**
             * 自身连接状态改变回调
             * @param state 当前连接状态
             * @param reason 引起连接状态改变的原因
             */
            @Override
            public void onConnectionStateChanged(int state, int reason) {
                super.onConnectionStateChanged(state, reason);

                Log.d(TAG, "onConnectionStateChanged state: " + state);
            }

            /**
             * 本地加入频道回调
             * @param channel 频道名
             * @param uid 用户 ID
             * @param elapsed 加入频道的时间
             */
            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                super.onJoinChannelSuccess(channel, uid, elapsed);
                Log.d(TAG, "onJoinChannelSuccess uid: " + uid);

                // Only the local user's join publishes room context to LiveRoomManager:
                // recommendation flag, room id, role, fandom data, tycoon identity and mic
                // minutes.
                if (UserConfig.getInstance().getUid().equals(String.valueOf(uid))) {
                    Log.d(TAG, "onJoinChannelSuccess FromRecommendLive isFromRecommendLive: " + isFromRecommendLive);

                    LiveListBean.ListsBean listsBean = mAdapter.getDataList().get(livePosition);

                    LiveRoomManager.getInstance()
                            .setFromRecommendLive(isFromRecommendLive)
                            .setLiveId(listsBean.getId())
                            .setRole(listsBean.getCurrentUserRole())
                            .setShowFandom(listsBean.showFandom)
                            .setSetFandomName(listsBean.setFandomName)
                            .setFandomData(listsBean.fandomLevel, listsBean.fandomName)
                            .setTycoonIdentity(listsBean.tycoonIdentity)
                            .setMicTimeStatus(listsBean.micMinutesLimit)
                            .setMicMinutes(listsBean.micMinutes);
                }

                // The remaining join work touches views, so it is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 观众上麦
                        SeatUserBean seatUserBean = LiveSeatHelper.getSeatUserByUid(String.valueOf(uid));
                        // If the viewer is already in the seat data (for instance rejoining while
                        // on the mic), the seat is marked status 3 and shown; a type 0 seat also
                        // loads the beauty panel.
                        if (UserConfig.getInstance().getUid().equals(String.valueOf(uid)) && seatUserBean != null) {
                            seatUserBean.setLiveStatus(3);
                            liveSeatView.upSeat(seatUserBean);
                            if (seatUserBean.getType() == 0) {
                                loadBeautyWhenUpSeat();
                            }
                        }

                        // Message 1005 fires after two seconds unless onUserJoined removes it when
                        // the anchor's uid joins.
                        Message obtain = Message.obtain();
                        obtain.what = 1005;
                        handler.sendMessageDelayed(obtain, 2 * 1000);
                    }
                });
            }

            /**
             * 本地离开频道回调
             * @param stats 通话的统计数据
             */
            @Override
            public void onLeaveChannel(RtcStats stats) {
                // Only rooms entered from the recommendation slot report the session's
                // totalDuration, then reset the flag, leave the room in LiveRoomManager and clear
                // the PK id.
                super.onLeaveChannel(stats);
                Log.d(TAG, "onLeaveChannel");
                LiveListBean.ListsBean listsBean = mAdapter.getDataList().get(livePosition);
                if (LiveRoomManager.getInstance().isFromRecommendLive() && listsBean != null) {
                    Log.d(TAG, "onLeaveChannel FromRecommendLive: " + stats.totalDuration);
                    long totalDuration = stats.totalDuration;
                    MobAgentUtils.addAgent(mContext, "xqd_chat_toplivetime", new Pair<>("roomid", String.valueOf(listsBean.getId())), new Pair<>("time", String.valueOf(totalDuration)));
                    isFromRecommendLive = false;
                    LiveRoomManager.getInstance().leaveRoom();

                    LiveBaseUtil.clearPkId();
                }
            }

            /**
             * 该回调方法表示远端视频流状态发生改变
             * @param uid 发生视频状态改变的频道内远端用户的 ID
             * @param state 当前的视频流状态
             * @param reason 解释视频流状态改变的具体原因
             * @param elapsed 保留参数，固定为 0
             */
            @Override
            public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
                super.onRemoteVideoStateChanged(uid, state, reason, elapsed);

                Log.d(TAG, "onRemoteVideoStateChanged state: " + state);
            }

            // 远端用户加入回调
            @Override
            public void onUserJoined(int uid, int elapsed) {
                // A remote user joined; the seat update is posted twice (UI thread, then the seat
                // view's queue) so it runs after pending seat layout work.
                super.onUserJoined(uid, elapsed);
                Log.d(TAG, "onUserJoined uid: " + uid);
                if (liveSeatView != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            liveSeatView.post(new Runnable() {
                                @Override
                                public void run() {
                                    LiveListBean.ListsBean listsBean = mAdapter.getDataList().get(livePosition);
                                    // When the joining uid is the anchor, the pending 1005 message
                                    // is removed and the row becomes status 3, not herald, anchor
                                    // joined.
                                    if (listsBean.getUid() == uid) {
                                        handler.removeMessages(1005);

                                        listsBean.setLiveStatus(3);
                                        listsBean.setIsHerald(0);
                                        listsBean.setIsAnchorJoin(1);
                                        mAdapter.notifyItemChanged(livePosition, "ACTION_LIVE_STATUS");
                                    }
                                    // Any seated user who joins is marked status 3 and their seat
                                    // refreshed.
                                    SeatUserBean seatUserBean = LiveSeatHelper.getSeatUserByUid(String.valueOf(uid));
                                    if (seatUserBean != null) {

                                        seatUserBean.setLiveStatus(3);
                                        liveSeatView.refreshLiveSeatWhenJoin(seatUserBean);
                                    }
                                }
                            });
                        }
                    });
                }
            }

            /**
             * 该回调用于通知频道内用户本地静音/取消静音。
             */
            @Override
            public void onUserMuteAudio(int uid, boolean muted) {
                // Audio mute changes are applied after 500 ms and only for the anchor in liveType
                // 1 rooms; the row status becomes 100 when muted and 3 when unmuted, then the
                // anchor's seat copies it.
                super.onUserMuteAudio(uid, muted);

                Log.d(TAG, "onUserMuteAudio " + muted);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LiveListBean.ListsBean listsBean = mAdapter.getDataList().get(livePosition);
                        if (listsBean.getUid() == uid && listsBean.liveType == 1) {
                            SeatUserBean seatUserBean = LiveSeatHelper.getSeatUserByUid(String.valueOf(uid));
                            if (seatUserBean == null) {
                                return;
                            }
                            // A mute is ignored when the seat's micOpen is already 0. Example:
                            // muted with micOpen 0 returns with status unchanged; muted with
                            // micOpen 1 sets status 100.
                            if (muted && seatUserBean.getMicOpen() == 0) {
                                return;
                            }

                            if (muted) {
                                listsBean.setLiveStatus(100);
                            } else {
                                listsBean.setLiveStatus(3);
                            }
                            mAdapter.notifyItemChanged(livePosition, "ACTION_LIVE_STATUS");
                            if (liveSeatView != null) {
                                liveSeatView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (seatUserBean != null) {
                                            seatUserBean.setLiveStatus(listsBean.getLiveStatus());
                                            liveSeatView.refreshSeatWhenStatusChange(seatUserBean);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }, 500);

            }

            /**
             * 该回调用于通知频道内用户本地禁视频/取消禁视频。
             */
            @Override
            public void onUserMuteVideo(int uid, boolean muted) {
                // Video mute changes follow the same 500 ms path for the anchor in liveType 0
                // rooms, without the micOpen check.
                super.onUserMuteVideo(uid, muted);
                Log.d(TAG, "onUserMuteVideo " + muted);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LiveListBean.ListsBean listsBean = mAdapter.getDataList().get(livePosition);
                        if (listsBean.getUid() == uid && listsBean.liveType == 0) {
                            if (muted) {
                                listsBean.setLiveStatus(100);
                            } else {
                                listsBean.setLiveStatus(3);
                            }
                            mAdapter.notifyItemChanged(livePosition, "ACTION_LIVE_STATUS");

                            if (liveSeatView != null) {
                                liveSeatView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        SeatUserBean seatUserBean = LiveSeatHelper.getSeatUserByUid(String.valueOf(uid));
                                        if (seatUserBean != null) {

                                            seatUserBean.setLiveStatus(listsBean.getLiveStatus());
                                            liveSeatView.refreshSeatWhenStatusChange(seatUserBean);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }, 500);

            }

            // 远端用户下麦回调, reason 表示用户离线的原因
            @Override
            public void onUserOffline(int uid, int reason) {
                // A user left the channel: if it is the anchor, the row becomes status 100 and not
                // joined; any seat for that uid also becomes status 100.
                super.onUserOffline(uid, reason);
                Log.d(TAG, "onUserOffline uid: " + uid);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LiveListBean.ListsBean listsBean = mAdapter.getDataList().get(livePosition);
                        if (listsBean.getUid() == uid) {
                            listsBean.setLiveStatus(100);
                            listsBean.setIsAnchorJoin(0);
                            mAdapter.notifyItemChanged(livePosition, "ACTION_LIVE_STATUS");
                        }

                        if (liveSeatView != null) {
                            liveSeatView.post(new Runnable() {
                                @Override
                                public void run() {
                                    SeatUserBean seatUserBean = LiveSeatHelper.getSeatUserByUid(String.valueOf(uid));

                                    if (seatUserBean != null) {

                                        seatUserBean.setLiveStatus(100);
                                        liveSeatView.refreshSeatWhenStatusChange(seatUserBean);
                                    }
                                }
                            });
                        }
                    }
                });

            }
        });
    }

    /**
     * Creates the island view model and its join observer, then loads the quick-reply list once
     * and hands it to the adapter.
     */
    private void initViewModel() {
        mIslandViewModel = new ViewModelProvider(this, new IslandViewModel.Factory(this.getApplication())).get(IslandViewModel.class);
        mIslandViewModel.getJoinIslandObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean it) {
                if (it) {
                    try {
                        // A room without group data throws here; the catch keeps the observer
                        // running for later events.
                        liveDatas.get(livePosition).getGroupData().setIsJoin(1);
                        if (groupGoodsView != null)
                            groupGoodsView.updateData(liveDatas.get(livePosition).getGroupData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).quickLiveReplyList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveQuickReplyEntity>(mContext) {
                    @Override
                    public void onSuccess(List<LiveQuickReplyEntity> liveQuickReplyEntities) throws Exception {
                        super.onSuccess(liveQuickReplyEntities);
                        if (liveQuickReplyEntities != null && !liveQuickReplyEntities.isEmpty()) {
                            mAdapter.setQuickList(liveQuickReplyEntities);
                            // The refresh payload targets the current page, with a negative
                            // position treated as 0.
                            mAdapter.notifyItemChanged(livePosition < 0 ? 0 : livePosition, "ACTION_REFRESH_QUICK");
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return super.onErrorAll(code, message);
                    }
                });
    }

    /**
     * Joins the room's IM chat and replaces the chat listener with one bound to this activity.
     */
    private void joinChat(int liveId) {
        LiveChatManager.getInstance().initView(this, praiseView, chatRv, roomChatRightView);
        // Read before joining, so the welcome and notice lines below are inserted locally only
        // when the chat was not already joined.
        final boolean isJoinChat = LiveChatManager.getInstance().isJoinChat();
        LiveChatManager.getInstance().joinLiveChat(
                String.valueOf(liveId),
                false,
                liveDatas.get(livePosition).getCurrentUserRole(),
                new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        Log.e("wt", "fentch_data_join");
                        // The welcome message is inserted after one second and the notice 500 ms
                        // after that, each read from the row current at that moment.
                        if (!isJoinChat) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(liveDatas.get(livePosition).firstWelcomeMsg)) {
                                        LiveChatManager.getInstance().insertLiveMessageToLocal("live_first_welcome",liveDatas.get(livePosition).getNickname() + ":" + liveDatas.get(livePosition).firstWelcomeMsg);
                                    }

                                    if (liveDatas.get(livePosition).notice != null && !TextUtils.isEmpty(liveDatas.get(livePosition).notice.content)) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                LiveChatManager.getInstance().insertLiveMessageToLocal("live_notice",liveDatas.get(livePosition).notice.content);
                                            }
                                        },500);
                                    }
                                }
                            },1000);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                }
        );

        // Clearing first leaves exactly one listener, so events are not handled twice after a room
        // switch.
        LiveChatManager.getInstance().clearOnChangeListener();
        LiveChatManager.getInstance().addOnChangeListener(new LiveChatManager.OnChangeAdapter() {
            @Override
            public void onUserJoinLive(MessageLiveGenderBean messageLiveGenderBean) {
                super.onUserJoinLive(messageLiveGenderBean);
                // Entrance effects are skipped while paused, and users with neither an effect nor
                // a car are ignored.
                if (isUIPause) return;
                if (TextUtils.isEmpty(messageLiveGenderBean.getEnterEffect()) && messageLiveGenderBean.getCarInfo() == null) {
                    return;
                }

                // Users with an effect or a car go into the join banner; a car animation is then
                // played only if one is set.
                rtcUserJoinView.addUser(messageLiveGenderBean);

                if (messageLiveGenderBean.getCarInfo() == null || TextUtils.isEmpty(messageLiveGenderBean.getCarInfo().getAnimation())) {
                    return;
                }

                // Car animations play only when the room's isCarPlay is 0, and each play is logged
                // as an exposure.
                if (liveDatas.get(livePosition).isCarPlay == 0) {
                    MobAgentUtils.addAgent(mContext,"xqd_live_carim_exposure");
                    if (tlLiveGiftView != null) {
                        // The gift overlay becomes visible only when the adapter exists and its
                        // screenState is 0.
                        if (!(mAdapter == null || mAdapter.screenState != 0)) {
                            tlLiveGiftView.setVisibility(View.VISIBLE);
                        }
                    }
                    livePlayView = LiveFullScreenPlayView.newInstance(mContext, new SvgaBean(messageLiveGenderBean.getCarInfo().getAnimation(), "").setSkipAnim(false));
                    if (livePlayView != null) {
                        // A View can have only one parent, so an instance still attached elsewhere
                        // has its resources released and its parent emptied before it is added
                        // here.
                        ViewParent parent = livePlayView.getParent();
                        if (parent != null && parent instanceof ViewGroup) {
                            livePlayView.destroyResource();
                            ((ViewGroup) parent).removeAllViews();
                        }
                        // Clicking the animation removes it and hides the overlay again.
                        livePlayView.setItemViewOnClick(new LiveFullScreenPlayView.ItemViewOnClick() {
                            @Override
                            public void onItemClick() {
                                if (tlLiveGiftView != null) {
                                    tlLiveGiftView.removeView(livePlayView);
                                    tlLiveGiftView.setVisibility(View.GONE);
                                }
                            }
                        });
                        if (tlLiveGiftView != null) {
                            tlLiveGiftView.addView(livePlayView);
                            livePlayView.showAnim(mContext);
                        }
                    }
                }
            }

            @Override
            public void onLiveDanmu(LiveDanmuBean liveDanmuBean) {
                // Business danmu entries go straight to the danmu view.
                liveDanmuView.addData(liveDanmuBean);
            }

            @Override
            public void onSetProgram() {
                // A program change re-initialises the program pop-up for the current row.
                LiveListBean.ListsBean liveData = mAdapter.getDataList().get(livePosition);
                programPopView.init(false, liveData);
            }

            @Override
            public void onMicChanged(List<SeatUserBean> seatUserBeans) {
                // Reconciles the server's seat list with the local one: new users go up, changed
                // type or mic state is copied, and local co-hosts missing from the server list go
                // down. Example: local {anchor, A, B}, remote {anchor, A, C} seats C and drops B.
                super.onMicChanged(seatUserBeans);
                // Collects the server uids so the second loop can find local seats that
                // disappeared.
                HashSet<String> remoteUidSet = new HashSet<>();
                for (SeatUserBean remoteSeatUser : seatUserBeans) {
                    remoteUidSet.add(remoteSeatUser.uid);
                    LiveListBean.ListsBean liveData = liveDatas.get(livePosition);
                    // The room anchor gets role 1 and the room background; every other seat gets
                    // role 2.
                    if (remoteSeatUser.getUid().equals(String.valueOf(liveData.getUid()))) {
                        remoteSeatUser.setRole(1);
                        remoteSeatUser.setBgImg(liveData.bgImg);
                    } else {
                        remoteSeatUser.setRole(2);
                    }
                    SeatUserBean localSeatUser = LiveSeatHelper.getSeatUserByUid(remoteSeatUser.getUid());
                    // A user not yet seated locally is seated with status 3; when it is the viewer
                    // on a type 0 seat the beauty panel loads.
                    if (localSeatUser == null) {
                        //未连麦
                        remoteSeatUser.setLiveStatus(3);
                        liveSeatView.upSeat(remoteSeatUser);
                        if (UserConfig.getInstance().getUid().equals(remoteSeatUser.getUid())) {
                            if (remoteSeatUser.getType() == 0) {
                                loadBeautyWhenUpSeat();
                            }
                        }
                    } else {
                        //已连麦
                        Log.d(TAG, "onMicChanged localType: " + localSeatUser.getType() + "  remoteType: " + remoteSeatUser.getType());
                        Log.d(TAG, "onMicChanged micOpen: " + localSeatUser.getMicOpen() + "  remoteOpen: " + remoteSeatUser.getMicOpen());
                        // Start and server times are always copied; type and mic state refresh
                        // their seat only when they differ.
                        localSeatUser.setStartTime(remoteSeatUser.getStartTime());
                        localSeatUser.setServerTime(remoteSeatUser.getServerTime());
                        if (!(localSeatUser.getType() == remoteSeatUser.getType() && localSeatUser.getMicOpen() == remoteSeatUser.getMicOpen())) {
                            if (localSeatUser.getType() != remoteSeatUser.getType()) {
                                localSeatUser.setType(remoteSeatUser.getType());
                                liveSeatView.refreshSeatWhenTypeChange(localSeatUser);
                            }
                            if (localSeatUser.getMicOpen() != remoteSeatUser.getMicOpen()) {
                                localSeatUser.setMicOpen(remoteSeatUser.getMicOpen());
                                liveSeatView.refreshSeatWhenMicChange(localSeatUser);
                            }
                        }
                    }
                }
                //副播结束连麦
                LiveListBean.ListsBean liveData = mAdapter.getDataList().get(livePosition);
                // The anchor and seats without a uid are never dropped by this loop.
                List<SeatUserBean> localSeatUsers = LiveSeatHelper.getHasSeatUserList();
                for (SeatUserBean localSeatUser : localSeatUsers) {
                    if (localSeatUser == null) continue;
                    if (TextUtils.isEmpty(localSeatUser.getUid())) continue;
                    if (localSeatUser.getUid().equals(String.valueOf(liveData.getUid()))) continue;
                    if (remoteUidSet.contains(localSeatUser.getUid())) continue;
                    liveSeatView.downSeat(localSeatUser);
                    // When the viewer's own seat is dropped on a type 0 seat, the current render
                    // settings are saved, the render cache cleared, the filter panel hidden and
                    // the chat bar restored before the toast.
                    if (UserConfig.getInstance().getUid().equals(localSeatUser.getUid())) {
                        if (localSeatUser.getType() == 0) {
                            //断开原画美颜
                            LiveAnchorCacheUtils.saveAnchorRenderData(LiveAnchorRenderBean.convertToLocalData(RenderCacheHelper.renderHelper));
                            RenderCacheHelper.clearCache();
                            hideFilterPannel();
                            bottomChatCl.setVisibility(View.VISIBLE);
                        }
                        AppToast.showCustomText1(mContext,"已结束直播连麦");
                    }
                }
            }

            @Override
            public void onSetManager(int type, String uid) {
                // Type 1 grants manager role 2, anything else sets role 0, in both the row and
                // LiveRoomManager.
                AppToast.showCustomText1(mContext, type == 1 ? "成为管理员" : "取消管理员");
                liveDatas.get(livePosition).setCurrentUserRole(type == 1 ? 2 : 0);
                LiveRoomManager.getInstance().setRole(type == 1 ? 2 : 0);
            }

            @Override
            public void onKickOut() {
                // finishLive runs before the dialog, so the room is torn down even if the dialog
                // is never answered; confirming leaves through the base back handling without
                // floating window or lucky-bag checks.
                super.onKickOut();
                finishLive();
                DialogLiveTypeUtil.showLiveKickOutDialog(mContext, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialogView) {
                        isNeedShowFloatDialog = false;
                        LiveRoomAudienceActivity.super.onBackPressed();
                    }
                });
            }

            @Override
            public void onLiveStop() {
                // Live stop: leaves the channel, hides the red pack, quits chat and sets the row
                // to status 1. If the anchor has a seat, every other seat goes down and the anchor
                // seat switches to status 1.
                Log.d(TAG, "onLiveStop");
                rtcLive.leaveChannel();
                redPackView.setVisibility(View.GONE);
                LiveChatManager.getInstance().quitLiveChat();
                LiveListBean.ListsBean liveData = mAdapter.getDataList().get(livePosition);
                liveData.setLiveStatus(1);
                mAdapter.notifyItemChanged(livePosition, "ACTION_LIVE_STATUS");
                SeatUserBean seatUser = LiveSeatHelper.getSeatUserByUid(String.valueOf(liveData.getUid()));
                if (seatUser != null) {
                    List<SeatUserBean> seatUserBeans = LiveSeatHelper.getHasSeatUserList();
                    for (SeatUserBean seatUserBean : seatUserBeans) {
                        if (!String.valueOf(liveData.getUid()).equals(seatUserBean.uid)) {
                            liveSeatView.downSeat(seatUserBean);
                            Log.d(TAG, "onLiveStop downSeat");
                        }
                    }
                    seatUser.setLiveStatus(1);
                    liveSeatView.refreshSeatWhenStatusChange(seatUser);
                    Log.d(TAG, "onLiveStop downSeat anchor LIVE_REPLAY");
                }
            }

            @Override
            public void onLiveOverTime() {
                // 直播超时
                LiveListBean.ListsBean liveData = mAdapter.getDataList().get(livePosition);
                // Overtime sets status 5 on the row and on the anchor's seat.
                liveData.setLiveStatus(5);
                mAdapter.notifyItemChanged(livePosition, "ACTION_LIVE_STATUS");
                SeatUserBean seatUser = LiveSeatHelper.getSeatUserByUid(String.valueOf(liveData.getUid()));
                if (seatUser != null) {
                    seatUser.setLiveStatus(5);
                    liveSeatView.refreshSeatWhenStatusChange(seatUser);
                }
            }

            @Override
            public void onChanged(SingDataBean singDataBean) {
                LiveListBean.ListsBean liveData = mAdapter.getDataList().get(livePosition);
                // stopIsPop 1 shows the limit-finish dialog; its button moves to the next room,
                // else the previous one, else closes. Example: three rooms at position 2 goes to
                // 1; a single room closes the activity.
                if (singDataBean.stopIsPop == 1) {
                    Map<String, Object> dialogData = new HashMap<>();
                    dialogData.put("title", singDataBean.title);
                    dialogData.put("coverPic", singDataBean.coverPic);
                    dialogData.put("stopDesc", singDataBean.stopDesc);
                    dialogData.put("popularity", singDataBean.popularity);
                    LiveDialogUtil.showLimitFinishDialog(mContext, dialogData, new OnClickDismissListener() {
                        @Override
                        public void onClick(View v, View dialogView) {
                            if (livePosition + 1 < liveDatas.size()) {
                                viewPager.setCurrentItem(livePosition + 1, true);
                            } else {
                                if (liveDatas.size() > 1 && (livePosition - 1) >= 0) {
                                    viewPager.setCurrentItem(livePosition - 1, true);
                                } else {
                                    finishLive();
                                    isNeedShowFloatDialog = false;
                                    LiveRoomAudienceActivity.super.onBackPressed();
                                }
                            }
                        }
                    });
                } else {
                    // Otherwise the counters are refreshed, then gift points and top avatars for
                    // the same row.
                    liveData.setViewNum(singDataBean.viewNum);
                    liveData.setPopularity(singDataBean.popularity);
                    liveData.setPraiseNum(singDataBean.praiseNum);
                    mAdapter.notifyItemChanged(livePosition, "ACTION_LIVE_REFRESH");

                    // The bounds check guards the gift refresh against a position outside the
                    // adapter list.
                    if (livePosition >= 0 && livePosition < mAdapter.getDataList().size()) {
                        LiveListBean.ListsBean sameLiveData = mAdapter.getDataList().get(livePosition);
                        sameLiveData.setGiftPointNum(String.valueOf(singDataBean.giftPointNum));
                        sameLiveData.setAvatars(singDataBean.topAvatars);
                        mAdapter.refreshGiftData(sameLiveData);
                    }

                    // The online count changes only when the message names a newcomer or a leaver.
                    if (!TextUtils.isEmpty(singDataBean.newComerUid) || !TextUtils.isEmpty(singDataBean.leaverUid)) {
                        onlineUserView.refreshTextNum(liveData.getCurrentUserRole(), singDataBean.peopleNum);
                    }

                    Log.d(TAG, "onChanged liveType: " + singDataBean.liveType);
                    // A non-negative liveType copies the type and background to the row and the
                    // anchor's seat.
                    if (singDataBean.liveType >= 0) {
                        liveData.liveType = singDataBean.liveType;
                        liveData.bgImg = singDataBean.bgImg;
                        SeatUserBean seatUser = LiveSeatHelper.getSeatUserByUid(String.valueOf(liveData.getUid()));
                        seatUser.setType(liveData.liveType);
                        seatUser.setBgImg(liveData.bgImg);
                        liveSeatView.refreshSeatWhenTypeChange(seatUser);
                    }

                    if (singDataBean.topAvatars != null) {
                        onlineUserView.refreshRankUser(liveData.getId(), liveData.getTitle(), false, singDataBean.topAvatars);
                    }

                    if (singDataBean.recList != null && !singDataBean.recList.isEmpty()) {
                        liveSeatView.refreshSeatPoints(singDataBean.recList);
                    }
                }
            }

            @Override
            public void onHostMicChange(String uid, int isOpen) {
                // A host mic change always updates the seat data but redraws only when more than
                // one seat is occupied.
                SeatUserBean seatUser = LiveSeatHelper.getSeatUserByUid(uid);
                if (seatUser != null) {
                    seatUser.setMicOpen(isOpen);
                    if (LiveSeatHelper.getHasSeatSize() > 1) {
                        liveSeatView.refreshSeatWhenMicChange(seatUser);
                    }
                }
            }

            @Override
            public void onRefreshGoodsList(Object obj) {
                // Goods refresh reloads the window and tells other screens through a broadcast.
                super.onRefreshGoodsList(obj);
                initGroupGoodsView(liveDatas.get(livePosition));
                BroadcastManager.newBuilder(mContext, ".refresh.live.goods.list").sendBroadCast();
            }

            @Override
            public void onRefreshWishPop(LiveWishMsgBean liveWishMsgBean) {
                // Wish refresh re-initialises the pop-up and broadcasts to any wish detail screen.
                LiveListBean.ListsBean liveData = mAdapter.getDataList().get(livePosition);
                liveWishPopView.init(false,liveData);
                BroadcastManager.newBuilder(mContext, ".live.wish.detail.refresh").sendBroadCast();
            }

            @Override
            public void onPkPunish(LivePkPunishMessage livePkPunishMessage) {
                if (livePkPunishMessage != null) {
                    // PK messages are moved to the UI thread before they touch the PK view.
                    runOnUiThread(() -> handlePkPunishMessage(livePkPunishMessage));
                }
            }

            @Override
            public void onPkData(LivePkDataBean livePkDataBean) {
                if (livePkDataBean != null) {
                    runOnUiThread(() -> handlePkDataMessage(livePkDataBean));
                }
            }

            @Override
            public void onPkStatus(LivePkStatusBean livePkStatusBean) {
                // Only status 1 starts a PK display; other statuses are ignored here.
                if (livePkStatusBean != null && livePkStatusBean.status == 1) {
                    runOnUiThread(() -> handlePkStatusMessage(livePkStatusBean));
                }
            }

            @Override
            public void onShowBonusInfo(LiveDetailBean.BonusInfo bonusInfo) {
                super.onShowBonusInfo(bonusInfo);
                // Bonus info goes straight to the red-pack view.
                redPackView.setRedPackData(bonusInfo);
            }

            @Override
            public void onLuckyBagMessage(LiveLuckyBagMsgEntity entity) {
                // Lucky-bag updates: status 0 clears the bag, any other status reloads its detail
                // and opens it when the detail reports status 2 with participateStatus 1.
                super.onLuckyBagMessage(entity);
                if (luckyBagView != null && entity != null) {
                    LiveDetailBean.LuckyBagInfo update = new LiveDetailBean.LuckyBagInfo();
                    // Chained assignments fill the update object and keep id and status in locals.
                    int id = update.id = entity.getLuckyBagId();
                    int status = update.status = entity.status;
                    update.openTime = entity.openTime;
                    update.nowTime = entity.nowTime;
                    // Clearing also removes the id recorded for the exit checks.
                    if (status == 0) {
                        luckyBagView.updateData(null);
                        updateCurrentLuckyBagInfo(null);
                    } else {
                        luckyBagView.fetchLuckyBagDetail(id, new JsonConsumer<LuckyBagDetailEntity>(mContext) {
                            @Override
                            public void onSuccess(LuckyBagDetailEntity detailEntity) {
                                luckyBagView.updateData(detailEntity.lucky);
                                updateCurrentLuckyBagInfo(detailEntity.lucky);
                                if (detailEntity.lucky != null && detailEntity.lucky.status == 2 && detailEntity.lucky.participateStatus == 1) {
                                    handleLuckyBagOpening(detailEntity, false);
                                }
                            }
                        });
                    }
                }
            }


            @Override
            public void onGiftReceive(String sendUserUid, String sendUserName, MessageGift messageGift) {
                // Gifts are ignored while paused, and a gift with goodLuckTag 1 sent by the viewer
                // is skipped.
                if (isUIPause) return;
                if (messageGift.getGoodLuckTag() == 1 && UserConfig.getInstance().getUid().equals(messageGift.getUid())) {
                    return;
                }
                // ToolsUtils decides from the animation fields and count whether a full-screen
                // animation is wanted; it plays only when the room's isGiftPlay is 0.
                if (ToolsUtils.isPlayGiftAnim(messageGift.getAnimation(), messageGift.getMp4Cartoon(), messageGift.getAnim(), messageGift.getGiftNum())) {
                    if (liveDatas.get(livePosition).isGiftPlay == 0) {
                        if (tlLiveGiftView != null) {
                            if (!(mAdapter == null || mAdapter.screenState != 0)) {
                                tlLiveGiftView.setVisibility(View.VISIBLE);
                            }
                        }
                        // The animation bean carries title, count, charm and money values, source
                        // 3 and the room id as source id.
                        livePlayView = LiveFullScreenPlayView.newInstance(mContext,
                                new SvgaBean(messageGift.getAnimation(), messageGift.getTitle(), messageGift.getGiftNum())
                                        .setMp4Cartoon(!TextUtils.isEmpty(messageGift.getMp4Cartoon()) ? messageGift.getMp4Cartoon() : "")
                                        .setGiftCharm(messageGift.getGiftCharm()).setMoney(messageGift.getMoney())
                                        .setSumCharm(messageGift.getSumCharm()).setSkipAnim(false).setSource(3).setSourceId(String.valueOf(rtcLive.liveId)).setGiftId(messageGift.getGiftId()));
                        if (livePlayView != null) {
                            // An instance that is still attached is released and detached before
                            // it is added again.
                            ViewParent parent = livePlayView.getParent();
                            if (parent != null && parent instanceof ViewGroup) {
                                livePlayView.destroyResource();
                                ((ViewGroup) parent).removeAllViews();
                            }
                            livePlayView.setItemViewOnClick(new LiveFullScreenPlayView.ItemViewOnClick() {
                                @Override
                                public void onItemClick() {
                                    if (tlLiveGiftView != null) {
                                        tlLiveGiftView.removeView(livePlayView);
                                        tlLiveGiftView.setVisibility(View.GONE);
                                    }
                                }
                            });
                            if (tlLiveGiftView != null) {
                                tlLiveGiftView.addView(livePlayView);
                                livePlayView.showAnim(mContext);
                            }
                        }
                    }
                }

                // Lane placement follows; it needs both adapters, which exist only after
                // initGiftView.
                if (giftAdapter1 == null || giftAdapter2 == null)
                    return;
                long currentTimeMillis = System.currentTimeMillis();
                // A message is placed if more than 1000 ms passed since the last one or if either
                // lane is empty; otherwise it is dropped. Example: both lanes busy and 400 ms
                // since the last placement drops the message.
                if (currentTimeMillis - lastClickTime > 1000 || giftAdapter1.getDataList().size() == 0 || giftAdapter2.getDataList().size() == 0) {
                    lastClickTime = currentTimeMillis;
                    // An empty lane 1 is used first, then an empty lane 2; with both busy the lane
                    // is picked by giftType.
                    if (giftAdapter1.getDataList().size() == 0) {
                        List<MessageGift> messageGifts = new ArrayList<>();
                        messageGifts.add(messageGift);
                        scrollListController1.init(messageGifts, giftAdapter1);
                        giftType = 1;
                    } else if (giftAdapter2.getDataList().size() == 0) {
                        List<MessageGift> messageGifts = new ArrayList<>();
                        messageGifts.add(messageGift);
                        scrollListController2.init(messageGifts, giftAdapter2);
                        giftType = 0;
                    } else {
                        // giftType 0 sends to lane 1 and sets 1; giftType 1 sends to lane 2 and
                        // sets 0, so consecutive messages alternate.
                        if (giftType == 0) {
                            List<MessageGift> messageGifts = new ArrayList<>();
                            messageGifts.add(messageGift);
                            scrollListController1.init(messageGifts, giftAdapter1);
                            giftType = 1;
                        } else {
                            List<MessageGift> messageGifts = new ArrayList<>();
                            messageGifts.add(messageGift);
                            scrollListController2.init(messageGifts, giftAdapter2);
                            giftType = 0;
                        }
                    }
                }

            }

            @Override
            public void onPropReceive(String sendUserUid, String sendUserName, MessagePropInfo messagePropInfo) {
                // Prop messages use the same throttle, lane order and alternation as gifts,
                // through controllers 3 and 4, and share lastClickTime and giftType with gifts.
                if (giftAdapter1 == null || giftAdapter2 == null)
                    return;
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastClickTime > 1000 || giftAdapter1.getDataList().size() == 0 || giftAdapter2.getDataList().size() == 0) {
                    lastClickTime = currentTimeMillis;
                    if (giftAdapter1.getDataList().size() == 0) {
                        List<MessagePropInfo> messageGifts = new ArrayList<>();
                        messageGifts.add(messagePropInfo);
                        scrollListController3.init(messageGifts, giftAdapter1);
                        giftType = 1;
                    } else if (giftAdapter2.getDataList().size() == 0) {
                        List<MessagePropInfo> messageGifts = new ArrayList<>();
                        messageGifts.add(messagePropInfo);
                        scrollListController4.init(messageGifts, giftAdapter2);
                        giftType = 0;
                    } else {
                        if (giftType == 0) {
                            List<MessagePropInfo> messageGifts = new ArrayList<>();
                            messageGifts.add(messagePropInfo);
                            scrollListController3.init(messageGifts, giftAdapter1);
                            giftType = 1;
                        } else {
                            List<MessagePropInfo> messageGifts = new ArrayList<>();
                            messageGifts.add(messagePropInfo);
                            scrollListController4.init(messageGifts, giftAdapter2);
                            giftType = 0;
                        }
                    }
                }
            }

            @Override
            public void onShowFreeGift(FreeGiftBean freeGiftBean) {
                super.onShowFreeGift(freeGiftBean);
                if (freeGiftBean == null) return;
                // A free-gift offer is shown only to the user it names.
                if (UserConfig.getInstance().getUid().equals(String.valueOf(freeGiftBean.getmUid()))) {
                    // While the combo view is on screen the offer is skipped.
                    if (giftContinuityView.isShown()) return;

                    new FreeGiftDialogBuilder().showFreeGiftDialog(mContext, freeGiftBean, new FreeGiftDialogBuilder.SendFreeGiftListener() {
                        @Override
                        public void onSendFreeGift(int count, int weekCount, int isSend) {
                            // Sending marks the bean free and opens the gift panel for all
                            // gift-eligible seats of the current room.
                            freeGiftBean.setFreeGift(true);
                            LiveListBean.ListsBean liveData = liveDatas.get(livePosition);
                            showGiftDialogToUser(liveData.getId(),
                                    liveData.getTitle(),
                                    liveData.getCurrentUserRole(),
                                    LiveSeatHelper.getGiftSeatUserList(),
                                    freeGiftBean,
                                    false
                            );
                        }
                    });
                }
            }

            @Override
            public void onShowGoodsInfo(LiveGoodsBean liveGoodsBean) {
                super.onShowGoodsInfo(liveGoodsBean);
                if (groupGoodsView != null) {
                    groupGoodsView.updateData(liveGoodsBean);
                }

                BroadcastManager.newBuilder(mContext, ".refresh.live.goods")
                        .withSerializable("goodsInfo", liveGoodsBean).sendBroadCast();
            }

            @Override
            public void onMicInvite(MicActionBean micActionBean) {
                // Mic invites addressed to other users are ignored.
                super.onMicInvite(micActionBean);
                if (!UserConfig.getInstance().getUid().equals(micActionBean.getmUid())) {
                    return;
                }
                micActionBean.setBusinessID("live_mic_invite");
                // An invite is inserted at the top of the notice view only when the viewer is not
                // already seated.
                if (LiveSeatHelper.getSeatUserByUid(micActionBean.getmUid()) == null) {
                    if (liveMsgNoticeView == null) return;
                    liveMsgNoticeView.insertMsg(0, micActionBean);

                }
            }

            @Override
            public void onMicAsk(MicActionBean micActionBean) {
                // Mic request replies get their own business id and are shown only when
                // resultState is 0.
                super.onMicAsk(micActionBean);
                Log.d(TAG, "onMicAsk");
                micActionBean.setBusinessID("live_mic_callback");
                Log.d(TAG, "onMicAsk resultState: " + micActionBean.getResultState());
                if (micActionBean.getResultState() == 0) {
                    if (liveMsgNoticeView == null) return;
                    liveMsgNoticeView.insertMsg(0, micActionBean);
                }
            }

            @Override
            public void onClickItem(LiveMessage data) {
                // Tapping a message from someone else opens their card; the manage flag is passed
                // only for role 2.
                super.onClickItem(data);
                String fromUid = data.getFromUid();
                String uid = UserConfig.getInstance().getUid();
                // Empty uids and the viewer's own messages open nothing.
                if (!TextUtils.isEmpty(fromUid)
                        && !TextUtils.isEmpty(uid)
                        && !fromUid.equals(uid)) {
                    //开启个人卡片
                    getUserInfoDialog(viewModel,
                            fromUid,
                            false,
                            liveDatas.get(livePosition).getCurrentUserRole() == 2,
                            liveId,
                            liveDatas.get(livePosition).getTitle(),
                            liveDatas.get(livePosition).getCurrentUserRole()
                    );
                }

            }

            @Override
            public void onLongClickItem(LiveMessage data) {
                // Long-pressing someone else's message opens an @ reply input.
                super.onLongClickItem(data);
                String fromUid = data.getFromUid();
                String uid = UserConfig.getInstance().getUid();
                if (!TextUtils.isEmpty(fromUid)
                        && !TextUtils.isEmpty(uid)
                        && !fromUid.equals(uid)) {
                    //显示软件盘
                    showQuickInputForAtMessage(data);
                }
            }

            // Prefills the input with "@name " so the reply starts with the mention; a missing
            // sender name falls back to a fixed string.
            private void showQuickInputForAtMessage(LiveMessage data) {
                String name;
                if (!TextUtils.isEmpty(data.getFromName())) {
                    name = data.getFromName();
                } else {
                    name = "昵称占位";
                }
                // This local cacheContent is separate from the activity's draft field.
                String cacheContent = "@" + name + " ";
                String finalName = name;
                new QuickInputManager.Builder().with(mContext)
                        .setMaxWordCount(140)
                        .setFromPage("直播")
                        .setCacheContent(cacheContent)
                        .setLive(true)
                        .setQuickInputListener(new QuickInputManager.OnQuickInputImp() {
                            @Override
                            public void onInputText(String content, String cacheContent, boolean isSend) {
                                // Empty input shows a toast; otherwise the @ message is sent and
                                // may also auto-join the lucky bag.
                                if (TextUtils.isEmpty(content)) {
                                    AppToast.showCustomText1(mContext, "内容不能为空");
                                    return;
                                }
                                sendAtMessage(content, data, finalName);
                                checkAndAutoJoinLuckyBag(content);
                            }

                        })
                        .showInputDialog();
            }

            // Sends the mention through LiveChatManager to the original sender's uid.
            private void sendAtMessage(String content, LiveMessage data, String name) {
                String fromUid;
                fromUid = data.getFromUid();
                LiveChatManager.getInstance().sendAtMessage(fromUid, name, content, true);
            }


        });
    }

    /**
     * 切换到指定位置的直播间
     *
     * @param position 直播间在列表中的位置
     */
    private void selectPosition(final int position, final boolean isSwitchLive) {
        // Switches the active room to `position`: drops the old room's channel and chat, then,
        // after the pager lays out, rebinds the page views, sets livePosition and requests the new
        // detail.
        if (mAdapter == null) {
            return;
        }
        // The draft and the goods window timer belong to the old room.
        cacheContent = "";
        if (groupGoodsView != null) {
            groupGoodsView.stopTimer();
        }
        isStayLive = false;
        // The old channel is left here; the new one is joined later by the detail observer.
        rtcLive.leaveChannel();
        // A real page change quits the chat; the first bind (isSwitchLive true) only clears
        // listeners, which joinChat then replaces.
        if (!isSwitchLive) {
            LiveChatManager.getInstance().quitLiveChat();
        } else {
            LiveChatManager.getInstance().clearOnChangeListener();
        }
        // Praise taps never carry over to another room.
        praiseAtomicInteger = new AtomicInteger(0);
        // ViewPager2 keeps its pages in an internal RecyclerView at child 0, whose layout manager
        // locates the selected page's view.
        final View childView = viewPager.getChildAt(0);
        if (childView instanceof RecyclerView) {
            // Posting waits for the pager's layout pass so findViewByPosition can find the page.
            childView.post(new Runnable() {
                @Override
                public void run() {
                    View view = ((RecyclerView) childView).getLayoutManager().findViewByPosition(position);
                    // A page not laid out yet ends the switch silently; livePosition and the
                    // detail are then left unchanged.
                    if (view == null) {
                        return;
                    }
                    // The second post lets the page finish its own layout before its children are
                    // looked up.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            blindBgIv = view.findViewById(R.id.blindBgIv);
                            liveSeatView = view.findViewById(R.id.liveSeatView);
                            liveMsgNoticeView = view.findViewById(R.id.liveMsgNoticeView);
                            chatRv = view.findViewById(R.id.chatRv);
                            roomChatRightView = view.findViewById(R.id.roomChatRightView);

                            groupGoodsView = view.findViewById(R.id.groupGoodsView);

                            businessAdsView = view.findViewById(R.id.businessAdsView);
                            // 点赞
                            praiseView = view.findViewById(R.id.praiseView);
                            // 礼物功能区
                            llLiveGift = view.findViewById(R.id.llLiveGift);
                            llLiveMore = view.findViewById(R.id.llLiveMore);

                            giftIv = view.findViewById(R.id.giftIv);

                            // 二级界面
                            secondMenuCl = view.findViewById(R.id.secondMenuCl);
                            largeBoundsCl = view.findViewById(R.id.largeBoundsCl);

                            redPackView = view.findViewById(R.id.redPackView);
                            luckyBagView = view.findViewById(R.id.luckyBagView);
                            rtcRankView = view.findViewById(R.id.rtcRankView);

                            onlineUserView = view.findViewById(R.id.onlineUserView);

                            liveLightIv = view.findViewById(R.id.liveLightIv);
                            beautyTipsTv = view.findViewById(R.id.beautyTipsTv);

                            bottomChatCl = view.findViewById(R.id.bottomChatCl);

                            tlLiveGiftView = view.findViewById(R.id.tlLiveGiftView);

                            goodLuckView = view.findViewById(R.id.goodLuckView);

                            liveDanmuView = view.findViewById(R.id.liveDanmuView);

                            programPopView = view.findViewById(R.id.programPopView);
                            // 粉丝团提示条
                            fanClubTipsView = view.findViewById(R.id.fanClubTipsView);

                            liveGiftIv = view.findViewById(R.id.liveGiftIv);
                            liveGiftView = view.findViewById(R.id.liveGiftView);
                            liveWishPopView = view.findViewById(R.id.liveWishPopView);

                            liveAllowedView = view.findViewById(R.id.liveAllowedView);

                            // 快捷礼物入口
                            fetchLiveQuickGift(liveGiftIv);
                            // The gift entry starts its SVGA animation on every page bind.
                            playGiftSvg(giftIv);

                            // The row is read by position, not livePosition, which still names the
                            // old room here.
                            final LiveListBean.ListsBean entity = liveDatas.get(position);

                            // 当前直播id
                            if (V2TrumpetManager.getInstance().containsHorn(10)) {
                                // The horn source id follows the room only when horn 10 is
                                // present.
                                V2TrumpetManager.getInstance().setSourceId(String.valueOf(entity.getId()));
                            }

                            // Seat actions are bound to this page's room row.
                            liveSeatView.with(new LiveSeatView.OnLiveSeatListener() {
                                @Override
                                public void downSeat(final SeatUserBean data) {
                                    MobAgentUtils.addAgent(mContext, "xqd_live_invitemic_end");
                                    // The down-mic dialog names the anchor; confirming sends
                                    // downMic for that seat's uid.
                                    LiveDialogUtil.showDownMicDialog(mContext, entity.getNickname(), new OnClickDismissListener() {
                                        @Override
                                        public void onClick(View dialog, View confirm) {
                                            viewModel.downMic(mContext, entity.getId(), data.uid);
                                        }
                                    });
                                }

                                @Override
                                public void showUserInfo(SeatUserBean data) {
                                    // Tapping a seat opens that user's card; empty uids and the
                                    // viewer's own seat open nothing.
                                    final String uid = data.getUid();
                                    final String myUid = UserConfig.getInstance().getUid();
                                    if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(myUid)) {
                                        return;
                                    }
                                    if (uid.equals(myUid)) {
                                        return;
                                    }
                                    // Roles 1 and 2 get both card abilities.
                                    boolean canDiyPage = false, canMic = false;
                                    if (entity.getCurrentUserRole() == 1 || entity.getCurrentUserRole() == 2) {
                                        canDiyPage = true;
                                        canMic = true;
                                    }
                                    getUserInfoDialog(viewModel, uid, canDiyPage, canMic,
                                            entity.getId(), entity.getTitle(), entity.getCurrentUserRole());
                                }

                                @Override
                                public void sendGift(SeatUserBean data) {
                                    // A seat's gift button opens the gift dialog for all
                                    // gift-eligible seats, but not from the viewer's own seat.
                                    String uid = data.getUid();
                                    String myUid = UserConfig.getInstance().getUid();
                                    if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(myUid)) {
                                        return;
                                    }
                                    if (uid.equals(myUid)) {
                                        return;
                                    }
                                    showGiftDialogToUser(entity.getId(), entity.getTitle(),
                                            entity.getCurrentUserRole(), LiveSeatHelper.getGiftSeatUserList(), null
                                            , false);
                                }

                                @Override
                                public void switchSeatRequest(SeatUserBean seatUserBean) {
                                    // Switching seats asks for confirmation first.
                                    if (liveSeatView == null) {
                                        return;
                                    }
                                    if (seatUserBean == null) {
                                        return;
                                    }
                                    showSwitchSeatDialog(seatUserBean);
                                }

                                @Override
                                public void updateMicStatus(SeatUserBean seatUserBean) {
                                    // Only the viewer's own toggle is logged; the request flips
                                    // micOpen 1 to 2 and anything else to 1.
                                    final String myUid = UserConfig.getInstance().getUid();
                                    final boolean openMic = myUid.equals(seatUserBean.getUid());
                                    if (openMic) {
                                        // 自己的 开 关
                                        if (seatUserBean.getMicOpen() == 1) {
                                            // 是开，把自己关
                                            MobAgentUtils.addAgent(mContext, "xqd_livedetails_invitemic_mic_off", new Pair<>("usertype", "自己"));
                                        } else {
                                            // 是关，把自己开
                                            MobAgentUtils.addAgent(mContext, "xqd_livedetails_invitemic_mic_on", new Pair<>("usertype", "自己"));
                                        }
                                    }
                                    viewModel.updateMic(mContext, entity.getId(),
                                            seatUserBean.uid, seatUserBean.getMicOpen() == 1 ? 2 : 1, true);
                                }

                            }, secondMenuCl);

                            // The notice view is tied to this room id.
                            liveMsgNoticeView.init(viewModel, entity.getId());
                            // From here on every callback targets the new room.
                            livePosition = position;
                            // The detail result reaches getLiveDetailObservable, whose observer
                            // does the channel and chat joins.
                            viewModel.fetchLiveDetail(mContext, entity.getId());

                            isStayLive = false;

                            // Lane views and the join banner are looked up before initGiftView
                            // builds adapters on them.
                            rvLiveGift1 = view.findViewById(R.id.rvLiveGift1);
                            rvLiveGift2 = view.findViewById(R.id.rvLiveGift2);
                            rtcUserJoinView = view.findViewById(R.id.rtcUserJoinView);
                            initGiftView();
                            // The adapter's screen is set back through backScreenView before the
                            // new room starts.
                            mAdapter.backScreenView();
                            setPackbackState(entity);

                            // 一分钟后定时刷新
                            handler.removeMessages(1002);
                            // The stay marker restarts for each room: any pending 1002 is removed
                            // and a new one fires in 60 s.
                            Message message = Message.obtain();
                            message.what = 1002;
                            handler.sendMessageDelayed(message, 60000L);
                        }
                    });
                }
            });
        }
    }

    /**
     * Refreshes the current room's detail; called every three minutes from startTimer, and its
     * result reaches getRefeshDetailObservable.
     */
    private void loadDataDetail() {
        viewModel.refreshLiveDetail(mContext, liveDatas.get(livePosition).getId(), new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                return code > 0;
            }
        });
    }


    /**
     * Confirmation hooks for the two lucky-bag dialogs; each quits the bag then leaves in its own
     * way.
     */
    private void onLuckyBagExitConfirmed(final int luckyBagId) {
        quitLuckyBagAndExit(luckyBagId);
    }

    private void onLuckyBagFinishConfirmed(final int luckyBagId) {
        quitLuckyBagAndFinish(luckyBagId);
    }

    /**
     * Cleared on every bag update and when a bag opens, so auto-join needs a new trigger from the
     * bag's input.
     */
    private void resetLuckyBagParticipationTrigger() {
        mHasTriggeredLuckyBagParticipation = false;
    }

    private void markLuckyBagParticipationTriggered() {
        mHasTriggeredLuckyBagParticipation = true;
    }

    /**
     * Skips the result dialog if the activity is already finishing.
     */
    private void showLuckyBagResult(final LuckyBagDetailEntity data) {
        if (isFinishing()) {
            return;
        }
        LiveLuckyBagParticipantDialog.showResult(mContext, data);

    }

    /**
     * Quits the lucky bag for the room id held by LiveRoomManager. Success clears the stored bag
     * id; success and failure both exit, so the viewer is never stuck.
     */
    private void quitLuckyBagAndExit(final int luckyBagId) {
        final int liveId = LiveRoomManager.getInstance().getLiveId();
        RetrofitManager.getRetrofit()
                .create(ILiveApi.class)
                .liveQuitLuckyBag(luckyBagId, liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String msg) {
                        // Clearing the id keeps the next back press from asking again.
                        LiveRoomManager.getInstance().clearLuckyBagId();
                        doExitLive();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) {
                        doExitLive();
                        return true;
                    }
                });
    }

    /**
     * Full-close twin of quitLuckyBagAndExit.
     */
    private void quitLuckyBagAndFinish(final int luckyBagId) {
        final int liveId = LiveRoomManager.getInstance().getLiveId();
        RetrofitManager.getRetrofit()
                .create(ILiveApi.class)
                .liveQuitLuckyBag(luckyBagId, liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String msg) {
                        LiveRoomManager.getInstance().clearLuckyBagId();
                        finishLive();
                        finish();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) {
                        finishLive();
                        finish();
                        return true;
                    }
                });
    }

    /**
     * Sends the join with the bag's id and participateWay plus the comment text; a null row sends
     * room id 0.
     */
    private void joinLuckyBag(final LiveDetailBean.LuckyBagInfo bagInfo, final String content) {
        LiveListBean.ListsBean liveItem = liveDatas.get(livePosition);
        // liveId falls back to 0 when the row is missing.
        int liveId = liveItem != null ? liveItem.getId() : 0;

        RetrofitManager.getRetrofit().create(ILiveApi.class)
                .joinLuckyBag(bagInfo.id, liveId, bagInfo.participateWay, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        AppToast.showCustomText1(mContext, "参与福袋成功");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        AppToast.showCustomText1(mContext, msg.isEmpty() ? "参与失败，请重试" : msg);
                        return code > 0;
                    }
                });
    }

    /**
     * Opens the comment input from the lucky-bag view; a non-null first argument prefills it,
     * otherwise the saved draft does.
     */
    private void openLuckyBagCommentInput(final String content, boolean insertSplit, final LiveDetailBean.LuckyBagInfo bagInfo) {
        // Setting the flag lets later ordinary comments auto-join through
        // checkAndAutoJoinLuckyBag.
        markLuckyBagParticipationTriggered();
        List quickList = new ArrayList<>();
        if (mAdapter != null && !mAdapter.getQuickList().isEmpty()) {
            quickList = mAdapter.getQuickList();
        }
        // The quick-reply list is the adapter's when it has items, otherwise empty.
        String cache = content != null ? content : cacheContent;
        new QuickInputManager.Builder()
                .with(mContext)
                .setHint("请输入内容")
                .setMaxWordCount(140)
                .setFromPage("直播")
                .setLive(true)
                .setCacheContent(cache)
                .setLiveQuickReplyList(quickList)
                .setQuickInputListener(new QuickInputManager.OnQuickInputImp() {
                    @Override
                    public void cacheInputContent(String data) {
                        cacheContent = data;
                    }

                    @Override
                    public void onInputText(String content, String msgId, boolean isInsertSplit) {
                        if (TextUtils.isEmpty(content)) {
                            AppToast.showCustomText1(mContext, "评论内容不能为空...");
                            return;
                        }
                        // A sent comment clears the draft, is recorded as a quick comment, and
                        // goes to chat with the viewer's role.
                        cacheContent = "";
                        LiveListBean.ListsBean data = liveDatas.get(livePosition);
                        if (data != null) {
                            mAdapter.addQuickCommentId(data.getId());
                            LiveChatManager.getInstance().sendTextLiveMessage(content, data.getCurrentUserRole());

                            // Joining uses the same rule as checkAndAutoJoinLuckyBag, on the
                            // bagInfo captured when the input opened.
                            if (bagInfo.participateStatus == 0) {
                                boolean canParticipate = (bagInfo.participateWay == 2)
                                        ? content.trim().equals(bagInfo.participateContent.trim())
                                        : true;

                                if (canParticipate) {
                                    joinLuckyBag(bagInfo, content);
                                }
                            }
                        }
                    }

                     // A quick reply follows the same send and join path as typed text.
                     @Override
                    public void onLiveQuickSend(String content) {
                        if (TextUtils.isEmpty(content)) {
                            AppToast.showCustomText1(mContext, "评论内容不能为空...");
                            return;
                        }
                        cacheContent = "";
                        LiveListBean.ListsBean data = liveDatas.get(livePosition);
                        if (data != null) {
                            mAdapter.addQuickCommentId(data.getId());
                            LiveChatManager.getInstance().sendTextLiveMessage(content, data.getCurrentUserRole());

                            if (bagInfo.participateStatus == 0) {
                                boolean canParticipate = (bagInfo.participateWay == 2)
                                        ? content.trim().equals(bagInfo.participateContent.trim())
                                        : true;

                                if (canParticipate) {
                                    joinLuckyBag(bagInfo, content);
                                }
                            }
                        }
                    }
                }).showInputDialog();
    }

	/**
	 * Asks for confirmation before moving the tapped seat to the main screen; cancel just closes
	 * the dialog.
	 */
	private void showSwitchSeatDialog(final SeatUserBean seatUserBean) {
			if (seatUserBean == null || liveSeatView == null) {
					return;
			}
			// The dialog hides its title and line and uses custom button texts.
			ADialog.newBuilder().with(mContext)
					.layoutId(R.layout.dialog_cancel_confirm)
					.width(0.85f)
					.viewVisible(R.id.titleTv, View.GONE)
					.viewVisible(R.id.titleLineView, View.GONE)
					.viewText(R.id.tvContent, "是否将次屏幕切换到大屏")
					.viewText(R.id.tvConfirm, "确认")
					.viewText(R.id.tvCancel, "我再想想")
					.viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
							@Override
							public void onClick(View v, View dialog) {
									liveSeatView.switchMainSeat(seatUserBean.getUid());
							}
					})
					.viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
							@Override
							public void onClick(View v, View dialog) {

							}
					})
					.show();
	}

    /**
     * Prompts the viewer to send the anchor a gift when the gift timer ends.
     */
    private void showGiftTimerDialog() {

        // The timer is cancelled first so it does not fire again while this dialog is up.
        LiveGiftTimerUtil.cancleTimer();
        // Nothing is shown while the combo view is on screen.
        if (giftContinuityView.isShown()) return;
        ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_base_userinfo_interact)
                .width(1f)
                .gravity(Gravity.BOTTOM)
                .viewOnClickDismissListener(R.id.cancelTv, null)
                .viewFetcher(new OnViewFetcher() {
            @Override
            public void onFetcher(View contentView, final DismissController controller) {
                MobAgentUtils.addAgent(mContext, "xqd_live_notice_gift_exposure");
                UserHeaderView headIv = contentView.findViewById(R.id.headIv);
                TextView userNickTv = contentView.findViewById(R.id.userNickTv);
                ImageView interactIv = contentView.findViewById(R.id.interactIv);
                TextView statusTv = contentView.findViewById(R.id.statusTv);
                final LiveListBean.ListsBean bean = liveDatas.get(livePosition);
                if (bean != null) {
                    // The header shows the current anchor, with default decoration allowed.
                    headIv.with().setAvatar(bean.getAvatar())
                            .setUid(String.valueOf(bean.getUid()))
                            .setDecoration(bean.getAvatarDecoration())
                            .setAvatarStatus(bean.avatarStatus)
                            .setShowVip(bean.getIsShow())
                            .setShowDefaultDecoration(true)
                            .build();
                    userNickTv.setText(bean.getNickname());
                }

                interactIv.setImageResource(R.mipmap.icon_interact_send_gift);
                statusTv.setText("感恩陪伴，送个小礼物给主播吧！");
                // Sending closes the prompt and opens the gift panel aimed only at the anchor.
                interactIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobAgentUtils.addAgent(mContext, "xqd_live_notice_gift_send");
                        // The anchor is wrapped as the single UserSimple target.
                        controller.dismissDialog();
                        List<UserSimple> userSimpleList = new ArrayList<>();
                        UserSimple userSimple = new UserSimple();
                        userSimple.setUid(bean.getUid());
                        userSimple.setNickname(bean.getNickname());
                        userSimple.setGender(bean.getGender());
                        userSimple.setAvatar(bean.getAvatar());
                        userSimpleList.add(userSimple);
                        // Gifts are tagged with source 3, the room id and title.
                        new GiftManager.Builder().with(mContext)
                                .setGroupUidList(userSimpleList)
                                .setSource(3, String.valueOf(bean.getId()), bean.getTitle())
                                .setGiftBatchListener(new OnSendGiftMsgListener() {
                                    @Override
                                    public void onBatchSendGift(MessageGift messageGift, int userSize, UserSimple nextUser) {
                                        // A gift is broadcast only when nextUser is present and
                                        // userSize is 0 or below; the viewer's own combo view then
                                        // starts for it.
                                        if (nextUser != null && userSize <= 0) {
                                            messageGift.setGender(UserConfig.getInstance().getGender());
                                            messageGift.setRole(liveDatas.get(livePosition).getCurrentUserRole());
                                            messageGift.setIsVip(UserConfig.getInstance().getIsVip() ? 1 : 0);
                                            LiveChatManager.getInstance().sendCustomLiveMessage("gift", messageGift, true);
                                            //自己上屏连击效果
                                            giftContinuityView.setSource(3, String.valueOf(bean.getId()), bean.getTitle())
                                                    .init(messageGift, String.valueOf(bean.getUid()), "直播");
                                        }
                                    }
                                })
                                .setOnLivePropsSuccessListener(new OnSendGiftMsgListener() {
                                    @Override
                                    public void onSendLivePropsSuccess(MessageGift messageGift) {
                                        super.onSendLivePropsSuccess(messageGift);
                                    }
                                })
                                .showGiftDialog();

                        // The finally block logs the gift click even when reading the title
                        // throws.
                        String title = "";
						try {
                            title = bean.getTitle();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
                            MobAgentUtils.addAgent(mContext, "xqd_livedetails_gift", new Pair<>("pagename", "客户直播"), new Pair<>("uid", String.valueOf(bean.getUid())), new Pair<>("livename", title));
                        }
                    }
                });
            }
        })
                .show();
    }

    @Override
    public void closeView() {
        // The chat bar hidden by the beauty panel comes back after the base class closes it.
        super.closeView();
        bottomChatCl.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels the three-minute refresh timer and drops it, so a later startTimer call does
     * nothing.
     */
    public void endTimerWithLive() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Shows the cancel-participation dialog; confirming quits the bag and fully closes, with the
     * argument used as the bag id.
     */
    private void showLuckyBagExitDialogForFinish(final int liveRoomId) {
        DialogV9300Manage.getInstance().showCancelLuckyBagDialog(this, () -> onLuckyBagFinishConfirmed(liveRoomId));
    }

    /**
     * Exit variant of the dialog above; confirming quits the bag then runs doExitLive.
     */
    private void showLuckyBagExitDialog(final int liveRoomId) {
        DialogV9300Manage.getInstance().showCancelLuckyBagDialog(this, () -> onLuckyBagExitConfirmed(liveRoomId));
    }

    /**
     * Logs a page event with the anchor uid and title of the current room, then setAgentMessage;
     * nothing is logged when the list is empty.
     */
    private void setaddAgent(String eventid) {
        try {
            // The list check keeps get(livePosition) from running on an empty list.
            if (liveDatas == null || liveDatas.size() <= 0) {
                return;
            }
            LiveListBean.ListsBean listsBean = liveDatas.get(livePosition);
            MobAgentUtils.addAgent(mContext, eventid,
                    new Pair("pagename", "客户直播"),
                    new Pair("mcuid", String.valueOf(listsBean.getUid())),
                    new Pair("fromuid", ""),
                    new Pair("livename", listsBean.getTitle()),
                    new Pair("groupid", ""));
            setAgentMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPackbackState(LiveListBean.ListsBean listsBean) {
    }

    /**
     * Exit-time follow prompt. Following closes the room one second later; dismissing by an
     * outside touch leaves the viewer in the room.
     */
    private void showFollowDialog() {
        ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_xiaoe_teacher_follow)
                .width(1f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View contentView, DismissController controller) {
                        // The dialog shows the room current when it is built.
                        final LiveListBean.ListsBean bean = liveDatas.get(livePosition);
                        UserHeaderView headIV = contentView.findViewById(R.id.headIV);
                        TextView userNameTV = contentView.findViewById(R.id.userNameTV);
                        TextView followTV = contentView.findViewById(R.id.followTV);
                        TextView followContentTV = contentView.findViewById(R.id.followContentTV);

                        userNameTV.setText(bean.getNickname());
                        headIV.with()
                                .setType(3)
                                .setAvatar(bean.getAvatar())
                                .setIsLive(1)
                                .setShowVip(bean.getIsShow())
                                .setDecoration(bean.getAvatarDecoration())
                                .setAvatarStatus(bean.avatarStatus)
                                .build();
                        contentView.findViewById(R.id.followTV).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobAgentUtils.addAgent(mContext, 3, "xqd_live_follow_teacher");
                                setAgentMessage();
                                // The button is disabled so a second tap cannot send another
                                // follow request.
                                followTV.setEnabled(false);
                                // Success marks the row followed and refreshes the follow-gated
                                // red pack and page before closing.
                                viewModel.followWithLive(mContext, bean.getUid(), bean.getId(),new JsonConsumer<String>(mContext) {
                                    @Override
                                    public void onSuccess(String data) throws Exception {
                                        super.onSuccess(data);
                                        ProgressDialog.cancel();
                                        AppToast.showCustomText1(mContext, "关注成功");
                                        bean.setIsFollow(1);
                                        redPackView.refreshFollow(true);
                                        mAdapter.getDataList().set(livePosition, bean);
                                        mAdapter.notifyItemChanged(livePosition, "ACTION_FOLLOW");
                                        // The close waits one second so the success toast can be
                                        // seen.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finishLive();
                                                finish();
                                            }
                                        }, 1000);
                                    }
                                });
                            }
                        });
                    }
                })
                .outsideTouchable(true)
                .gravity(Gravity.BOTTOM)
                .show();
    }


    /**
     * Mic request flow: the voice and video buttons each need camera and audio permission and
     * fewer than 4 occupied seats, and a second request within 15 seconds shows the repeat dialog.
     */
    private void upMicAsk(final LiveListBean.ListsBean bean) {
        // A limited user returns before any dialog opens.
        if (UserLimitUtil.checkLimit(mContext)) return;
        MobAgentUtils.addAgent(mContext, "xqd_live_more_invitemic_choose");

        LiveDialogUtil.showMickAskDialog(mContext, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View dialog) {
                MobAgentUtils.addAgent(mContext, "xqd_live_more_invitemic_choose_voice");
                PermissionRequest.requestPermissions(new CompletionListener() {
                    @Override
                    public void onComplete(boolean b, String s) {
                        if (!b) {
                            AppToast.showShortText(mContext, s);
                            return;
                        }
                        // Four or more occupied seats block the request.
                        if (LiveSeatHelper.getHasSeatSize() >= 4) {
                            AppToast.showShortText(mContext, "请排队，最多同时4人连麦");
                            return;
                        }

                        //15秒内不重复申请连麦
                        long currentCickTime = System.currentTimeMillis();
                        // Example: requested at t = 0 s, again at t = 10 s shows the repeat
                        // dialog; at t = 16 s the request goes out and the time is stored.
                        if (currentCickTime - clickUpMicTime < 15 * 1000) {
                            LiveDialogUtil.showRepeatAskDoneDialog(mContext);
                            return;
                        }
                        // The anchor is notified with request type 1 here and type 0 on the video
                        // button.
                        clickUpMicTime = currentCickTime;
                        //通知主播说有观众要连麦了
                        viewModel.noticeLiveMsg(mContext, String.valueOf(bean.getId()), String.valueOf(bean.getUid()), MicActionBean.buildAskMicFromLive(bean, 1), true);
                    }
                }, mContext, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            }
        }, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View dialog) {
                MobAgentUtils.addAgent(mContext, "xqd_live_more_invitemic_choose_video");
                PermissionRequest.requestPermissions(new CompletionListener() {
                    @Override
                    public void onComplete(boolean b, String s) {
                        if (!b) {
                            AppToast.showShortText(mContext, s);
                            return;
                        }
                        if (LiveSeatHelper.getHasSeatSize() >= 4) {
                            AppToast.showShortText(mContext, "请排队，最多同时4人连麦");
                            return;
                        }
                        // The video button first needs mic minutes; without them the buy dialog
                        // opens, and a successful purchase sends the request straight away without
                        // the 15-second check or updating clickUpMicTime.
                        if (!LiveRoomManager.getInstance().hasMicMinutes()) {
                            LiveRoomManager.getInstance().setBuyMinutesListener(new LiveRoomManager.OnBuyMinutesListener() {
                                @Override
                                public void onBuyMinutesSuccess() {
                                    //通知主播说有观众要连麦了
                                    viewModel.noticeLiveMsg(mContext, String.valueOf(bean.getId()), String.valueOf(bean.getUid()), MicActionBean.buildAskMicFromLive(bean, 0), true);
                                }
                            }).fetchBuyMinutesDialog(mContext, false);
                            return;
                        }

                        //15秒内不重复申请连麦
                        long currentCickTime = System.currentTimeMillis();
                        if (currentCickTime - clickUpMicTime < 15 * 1000) {
                            LiveDialogUtil.showRepeatAskDoneDialog(mContext);
                            return;
                        }
                        clickUpMicTime = currentCickTime;
                        //通知主播说有观众要连麦了
                        viewModel.noticeLiveMsg(mContext, String.valueOf(bean.getId()), String.valueOf(bean.getUid()), MicActionBean.buildAskMicFromLive(bean, 0), true);
                    }
                }, mContext, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

            }
        });
    }

    /**
     * Hands the room to a floating window when permission is held, otherwise shows a permission
     * dialog. showMorelive also opens the main page on tab 2.
     */
    public void checkPermissionAndSmallShow(final boolean showMorelive) {
        // Permission is read again here, separately from doExitLive.
        boolean isSuccess = FloatWinPermissionCompat.getInstance().check(mContext);
        if (isSuccess) {
            // Marking the room as closed keeps onDestroy's finishLive from tearing down the
            // channel, while onPause, with isNeedShowFloatDialog still true, shows the floating
            // window.
            cloeseAndLeave = true;
            //小窗+直播间
            if (showMorelive) {
                ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 2).navigation(mContext);
            }
            // With permission the activity finishes at once.
            finish();
        } else {

            // The static flag tells the floating-window base class that a permission check is
            // under way.
            BaseFloatLiveWindowActivity.isShowcheckPermission = true;
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setTitle("悬浮窗权限未开启");
            dialog.setMessage("你的手机没有授权闲趣岛获得悬浮窗权限，视频悬浮窗功能将无法正常使用");
            dialog.setPositiveButton("开启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        FloatWinPermissionCompat.getInstance().apply(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The close button either opens the main page and fully closes (showMorelive), or runs
            // the same follow-or-lucky-bag choice as onBackPressed, ending in
            // checkLuckyBagAndFinish.
            dialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (showMorelive) {
                        ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 2).navigation(mContext);
                        finishLive();
                        finish();
                        return;
                    }
                    LiveListBean.ListsBean bean = liveDatas.get(livePosition);
                    // The follow prompt appears only if not shown before, the room is not
                    // followed, and the 60-second stay marker is set.
                    if (isShowFollowDialog || bean.getIsFollow() != 0 || !isStayLive) {
                        checkLuckyBagAndFinish();
                    } else {
                        isShowFollowDialog = true;
                        showFollowDialog();
                    }

                }
            });

            dialog.show();
        }
    }

    /**
     * Single place that changes mCurrentLuckyBagInfo; every call clears the participation flag.
     */
    private void updateCurrentLuckyBagInfo(LiveDetailBean.LuckyBagInfo luckyBagInfo) {
        mCurrentLuckyBagInfo = luckyBagInfo;
        resetLuckyBagParticipationTrigger();
        // Only a bag with id above 0 and status 1 is recorded for the exit checks; any other value
        // clears the record.
        if (mCurrentLuckyBagInfo != null && mCurrentLuckyBagInfo.id > 0 && mCurrentLuckyBagInfo.status == 1) {
            LiveRoomManager.getInstance().setCurrentLuckyBagId(mCurrentLuckyBagInfo.id);
        } else {
            LiveRoomManager.getInstance().clearLuckyBagId();
        }
    }


    @Override
    public void initParams() {
        // Reads the room list, start position, recommendation flag and source page from the
        // intent, then registers the broadcast receiver for the twelve actions listed after it.
        super.initParams();
        // The serializable extra is cast to the row list without a type check.
        liveDatas = (List<LiveListBean.ListsBean>) getIntent().getSerializableExtra("live_data");
        livePosition = getIntent().getIntExtra("livePosition", 0);
        isFromRecommendLive = getIntent().getBooleanExtra("isFromRecommendLive", false);
        try {
            fromPage = getIntent().getIntExtra("fromPage", 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The receiver handles one action per branch, each against the row at livePosition when
        // the broadcast arrives.
        broadcastManager = new BroadcastManager(mContext);
        broadcastManager.register(new XReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {


                // Each gift in the broadcast list is sent to the anchor separately.
                if (XActions.equals(context, ".live.lucky.bag.send.gift", intent.getAction())) {
                    LiveListBean.ListsBean bean = liveDatas.get(livePosition);
                    if (bean != null) {
                        List<Gift> gifts = (List<Gift>) intent.getSerializableExtra("gifts");
                        if (gifts != null && !gifts.isEmpty()) {
                            for (Gift gift : gifts) {
                                sendLuckyBagGiftToAnchor(bean, gift);
                            }
                        }
                    }
                } else if (XActions.equals(context, ".live.fan.club.send.gift", intent.getAction())) {//发送守护、守护续费礼物送给主播
                    // Fan-club gifts raise the flag only around sendLiveGift, so code reading it
                    // must do so before that call returns.
                    LiveListBean.ListsBean bean = liveDatas.get(livePosition);
                    if (bean != null) {
                        LiveRoomManager.getInstance().setFanClubSendGift(true);
                        sendLiveGift(bean, false);
                        LiveRoomManager.getInstance().setFanClubSendGift(false);
                    }
                } else if (XActions.equals(context, ".live.show.fan.club", intent.getAction())) {//展示我的守护弹窗
                    LiveListBean.ListsBean bean = liveDatas.get(livePosition);
                    // The fan-club dialog's first argument is true only when the viewer is this
                    // room's anchor.
                    LiveFanClubDialog liveMyFanClubDialog = LiveFanClubDialog.newInstance(UserConfig.getInstance().getUid().equals(String.valueOf(bean.getUid())), bean);
                    liveMyFanClubDialog.show((((BaseActivity) mContext).getSupportFragmentManager()), "粉丝团");
                } else if (XActions.equals(context, ".live.room.audience.fan.club", intent.getAction())) {
                    // A fan-club update is applied only to the room whose id matches; it also
                    // marks the room followed.
                    int liveId = intent.getIntExtra("liveId", 0);
                    int fandomLevel = intent.getIntExtra("fandomLevel", 0);
                    LiveListBean.ListsBean bean = liveDatas.get(livePosition);
                    if (bean.getId() == liveId) {
                        bean.fandomLevel = fandomLevel;
                        bean.setIsFollow(1);
                        mAdapter.notifyItemChanged(livePosition, "ACTION_FOLLOW");
                        LiveRoomManager.getInstance().setFandomData(bean.fandomLevel,bean.fandomName);
                    }
                } else if (XActions.equals(context, ".join.island", intent.getAction())) {
                    String island_id = intent.getStringExtra("ISLAND_ID");
                    if (TextUtils.isEmpty(island_id)) {
                        return;
                    }
                    try {
                        // A group join or exit is applied only when its id matches the current
                        // room's group; a room without group data throws inside the try and is
                        // skipped.
                        if (island_id.equals(liveDatas.get(livePosition).getGroupData().getGid())) {

                            liveDatas.get(livePosition).getGroupData().setIsJoin(1);
                            if (groupGoodsView != null) {
                                groupGoodsView.updateData(liveDatas.get(livePosition).groupData);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (XActions.equals(context, ".exit.island", intent.getAction())) {
                    String island_id = intent.getStringExtra("ISLAND_ID");
                    if (TextUtils.isEmpty(island_id)) {
                        return;
                    }
                    try {
                        if (island_id.equals(liveDatas.get(livePosition).getGroupData().getGid())) {
                            liveDatas.get(livePosition).getGroupData().setIsJoin(0);
                            if (groupGoodsView != null) {
                                groupGoodsView.updateData(liveDatas.get(livePosition).groupData);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (XActions.equals(context, ".refresh.online.user", intent.getAction())) {
                    Log.e("wt", "fentch_data_brodcast");
                    // The online user strip redraws through its own payload.
                    mAdapter.notifyItemChanged(livePosition, "ACTION_ONLINE_USER");
                } else if (XActions.equals(context, ".refresh.follow.live.bonus", intent.getAction())) {
                    LiveListBean.ListsBean bean = liveDatas.get(livePosition);
                    if (bean != null) {
                        // A follow made elsewhere updates the row, the page and the red pack, and
                        // cancels the periodic follow prompt.
                        bean.setIsFollow(1);
                        mAdapter.getDataList().set(livePosition, bean);
                        mAdapter.notifyItemChanged(livePosition, "ACTION_FOLLOW");
                        redPackView.refreshFollow(true);
                        if (runnable != null) followTimerHandler.removeCallbacks(runnable);
                    }
                } else if (XActions.equals(context, ".live.red.pack.send.gift", intent.getAction())) {
                    LiveListBean.ListsBean bean = liveDatas.get(livePosition);
                    if (bean != null) {
                        sendLiveGift(bean, true);
                    }
                } else if (XActions.equals(context, ".live.room.audience.force.close", intent.getAction())) {//主播关播，强制退出直播间
                    // Forced close tears down chat, channel, engine and seat data directly and
                    // disables the floating window before finishActivity.
                    LiveChatManager.getInstance().quitLiveChat();
                    if (rtcLive != null)
                        rtcLive.leaveChannel();
                    isRealFinish = true;
                    isNeedShowFloatDialog = false;
                    RtcEngine.destroy();
                    LiveSeatHelper.clearSeatData();
                    LiveRoomManager.getInstance().clearRtmpData();
                    finishActivity();
                } else if (XActions.equals(context, ".live.at.click.show.user.info", intent.getAction())) {
                    handleAtClickShowUserInfo(intent);
                } else if (XActions.equals(context, ".refresh.live.allowed.buy", intent.getAction())) {
                    LiveListBean.ListsBean bean = liveDatas.get(livePosition);
                    // Buying watch time unlocks the room: watchCan becomes 1 with no time left,
                    // the overlay hides, the timer stops and the anchor stream is unmuted.
                    bean.watchInfo.watchCan = 1;
                    bean.watchInfo.watchTimeRemaining = 0;
                    liveAllowedView.setVisibility(View.GONE);
                    LiveAllowedTimerHelper.getInstance().cancelTimer();
                    // The final false argument unmutes; the watch-limit paths pass true.
                    rtcLive.muteRemoteStream(bean.liveType, bean.getUid(), bean.rtmpShadowUid, false);
                }
            }
        }, ".join.island", ".exit.island", ".refresh.online.user",
                ".refresh.follow.live.bonus", ".live.red.pack.send.gift", ".live.room.audience.force.close",
                ".live.room.audience.fan.club", ".live.show.fan.club", ".live.fan.club.send.gift",
                ".live.at.click.show.user.info", ".refresh.live.allowed.buy",
                ".live.lucky.bag.send.gift");
    }



    @Override
    public Object layout() {
        return R.layout.activity_liveroom_audience;
    }


    @Override
    public void initViews(View rootView) {
        // The view models are set up after the base views exist.
        super.initViews(rootView);
        initViewModel();
    }




    /**
     * 上麦时加载美颜面板
     */
    public void loadBeautyWhenUpSeat() {

        // The tip shows until the "live_beauty_tips" preference becomes true.
        if (!SpManager.getUserInstance().getBoolean("live_beauty_tips", false)) {
            beautyTipsTv.setVisibility(View.VISIBLE);
        } else {
            beautyTipsTv.setVisibility(View.GONE);
        }

        // The render view is taken from the viewer's own seat.
        LiveSeatItemView itemView = LiveSeatHelper.getSeatByUserId(UserConfig.getInstance().getUid());
        if (itemView != null) {
            nvsWindowView = itemView.nvsWindowView;
        }
        // The fragment container stays invisible while the panel loads.
        fragmentFl.setVisibility(View.INVISIBLE);

        // The beauty fragment is added once per activity, tagged with livePosition, and hidden one
        // second later with state-loss-tolerant commits.
        if (makeUpParentFragment == null) {
            makeUpParentFragment = MakeUpParentFragment.newInstance(2);
            getSupportFragmentManager().beginTransaction()
                    .add(fragmentFl.getId(), makeUpParentFragment, "makeUpFragment_"+livePosition )
                    .commitAllowingStateLoss();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (makeUpParentFragment!=null){
                    getSupportFragmentManager().beginTransaction().hide(makeUpParentFragment).commitAllowingStateLoss();
                }
            }
        },1000);
        // Default beauty settings load after the fragment is added.
        getDefaultBeautyData();
    }


    @Override
    public void on3MinutesEnd() {
        // After three minutes a gift dialog (type 2) opens when the anchor is seated.
        if (isDestroyed() || isFinishing()) return;
        LiveListBean.ListsBean bean = mAdapter.getDataList().get(livePosition);
        SeatUserBean seatUserByUid = LiveSeatHelper.getSeatUserByUid(String.valueOf(bean.getUid()));
        if (seatUserByUid != null)
            V8000LiveGiftDialogUtil.showGiftDialog(mContext, bean, seatUserByUid, 2);
    }

    @Override
    public void on4MinutesEnd() {
        // After four minutes a viewer with fandomLevel 0 gets the fan-club tip, which opens the
        // fan-club dialog.
        if (isDestroyed() || isFinishing()) return;
        LiveListBean.ListsBean bean = mAdapter.getDataList().get(livePosition);
        //满足4分钟立刻开启窗口，提示去参加粉丝团
        if (bean.fandomLevel == 0) {
            fanClubTipsView.init(bean, LiveFanClubTipsView.TYPE_TIMER_FAN, new LiveFanClubTipsView.OnLiveFanClubTipsListener() {
                @Override
                public void onAddFanClub() {
                    LiveFanClubDialog liveMyFanClubDialog = LiveFanClubDialog.newInstance(false, bean);
                    liveMyFanClubDialog.show((getSupportFragmentManager()), "粉丝团");
                }
            });
        }
    }

    @Override
    public void on60SecondsEnd() {
        // After 60 seconds a gift dialog (type 1) opens when the anchor is seated.
        if (isDestroyed() || isFinishing()) return;
        LiveListBean.ListsBean bean = mAdapter.getDataList().get(livePosition);
        SeatUserBean seatUserByUid = LiveSeatHelper.getSeatUserByUid(String.valueOf(bean.getUid()));
        if (seatUserByUid != null)
            V8000LiveGiftDialogUtil.showGiftDialog(mContext, bean, seatUserByUid, 1);
    }

    @Override
    public void onBackPressed() {
        // Back order: an open watch-limit overlay closes the room outright; an unfollowed room
        // viewed past the 60-second marker shows the follow prompt once; everything else goes
        // through the lucky-bag check.
        try {
            LiveListBean.ListsBean bean = liveDatas.get(livePosition);
            // The overlay path skips the floating window.
            if (liveAllowedView != null && liveAllowedView.getVisibility() == View.VISIBLE) {
                finishLive();
                isNeedShowFloatDialog = false;
                super.onBackPressed();
            } else if (!isShowFollowDialog && bean.getIsFollow() == 0 && isStayLive) {//未关注时弹出关注弹窗
                // The prompt is marked shown before it opens, so the next back press goes through
                // the lucky-bag check.
                isShowFollowDialog = true;
                showFollowDialog();
            } else {
                Log.d(TAG, "onBackPressed finishLive");
                // checkLuckyBagAndExit ends in doExitLive, whose floating-window hand-off decides
                // how the room closes.
                checkLuckyBagAndExit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception falls back to the default back handling.
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // initRtcLive runs first; the adapter created below receives rtcLive.
        super.onCreate(savedInstanceState);
        initRtcLive();
        // Gift animation files are cached when the download status is 0.
        if (ConversationDressUtil.INSTANCE.getGiftDownLoadStatus() == 0) {
            LiveUtil.cacheGiftAnimFileList(mContext);
        }
        // The combo view, pager, scan view and beauty container belong to the activity layout, not
        // to a page.
        giftContinuityView = findViewById(R.id.giftContinuityView);
        refreshLayout = findViewById(R.id.refreshLayout);
        viewPager = findViewById(R.id.viewPager);
        taskScanTimeView = findViewById(R.id.taskScanTimeView);
        // The beauty fragment is added into this container by loadBeautyWhenUpSeat.
        fragmentFl = findViewById(R.id.audienceSkinFl);

        // 垂直方向
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // The adapter shares rtcLive with the pages.
        mAdapter = new LiveRoomAdapter(mContext, rtcLive);
        viewPager.setAdapter(mAdapter);
        // Swiping is off, so room changes come only from setCurrentItem calls.
        viewPager.setUserInputEnabled(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        //首次加载list
        mAdapter.setDataList(liveDatas);
        // Called with the initial row, before any page is bound.
        setPackbackState(liveDatas.get(livePosition));

        // Each combo repeat is broadcast as a "gift" message.
        giftContinuityView.setComboCallback(new GiftContinuityView.OnComboGiftSendListener() {
            @Override
            public void onComboGiftCallBack(MessageGift comboGiftEntity) {
                LiveChatManager.getInstance().sendCustomLiveMessage("gift", comboGiftEntity, true);
            }
        });
        // Refresh and load-more are disabled above; the listener only finishes a gesture after 200
        // ms.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadMore();
                    }
                }, 200);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh(true);
                    }
                }, 200);
            }
        });

        // Routes page button clicks by btnType. Type 27 carries a HashMap and returns early; every
        // other type casts object to the room row.
        mAdapter.setItemBtnClickListener(new ItemBtnClickListener() {
            @Override
            public void onBtnClick(View view, int btnType, int position, Object object) {

                // The map supplies the quick reply and its room for a message sent with a gift.
                if (btnType == 27 &&
                        object instanceof HashMap) {//发一條带礼物的消息
                    HashMap hashMap = (HashMap) object;
                    LiveQuickReplyEntity quickReplyEntity = (LiveQuickReplyEntity) hashMap.get("quickBean");
                    LiveListBean.ListsBean listsBean = (LiveListBean.ListsBean) hashMap.get("liveBean");
                    LiveDialogUtil.sendQuickGifFromLive(mContext, quickReplyEntity, listsBean, giftContinuityView);
                    return;
                }

                // The row comes from the page that was clicked.
                LiveListBean.ListsBean liveBean = (LiveListBean.ListsBean) object;
                if (btnType == 39) {

                    // Type 39 opens the consumption settings dialog.
                    LiveConsumeSettingDialog liveConsumeSettingDialog = LiveConsumeSettingDialog.newInstance();
                    liveConsumeSettingDialog.show(getSupportFragmentManager(), "LiveConsumeSettingDialog");

                } else if (btnType == 34) {

                    // Type 34 opens the anchor's card; the manage flag is set only for role 2.
                    String processUid = String.valueOf(liveBean.getUid());

                    String title = liveDatas.get(livePosition).getTitle();

                    getUserInfoDialog(viewModel, processUid, false, liveDatas.get(livePosition).getCurrentUserRole() == 2, liveBean.getId(), title, liveDatas.get(livePosition).getCurrentUserRole());

                } else if (btnType == 29) {
                    // Type 29 opens the beauty panel and hides the chat bar until closeView.
                    showSkinCareFragment();
                    bottomChatCl.setVisibility(View.INVISIBLE);

                } else if (btnType == 30) {//全体动画

                    // Type 30 opens the room animation settings.
                    LiveDialogUtil.showLiveAnimSetDialog(mContext, liveBean);


                } else if (btnType == 28) {
                    MobAgentUtils.addAgent(mContext,
                            "xqd_click_live_more_trumpet");

                    // Type 28 opens the horn dialog with this room as its source.
                    HornDialogManage hornDialogManage = new HornDialogManage();
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("from", 1);
                    bundle1.putString("sourceId", String.valueOf(liveBean.getId()));
                    bundle1.putString("sourceTitle", liveBean.getNickname());
                    bundle1.putString("sourceAvatar", liveBean.getAvatar());
                    hornDialogManage.setArguments(bundle1);
                    hornDialogManage.show(getSupportFragmentManager(), "dialog");

                } else if (btnType == 25) {
                    // Type 25 toggles the viewer's seat type through editMic: type 1 requests 0,
                    // anything else requests 1; an unseated viewer does nothing.
                    SeatUserBean seatUserBean = LiveSeatHelper.getSeatUserByUid(UserConfig.getInstance().getUid());
                    if (seatUserBean != null) {

                        if (seatUserBean.getType() == 1) {
                            viewModel.editMic(mContext, liveBean.getId(), seatUserBean.getUid(), 0, true);
                        } else {
                            viewModel.editMic(mContext, liveBean.getId(), seatUserBean.getUid(), 1, true);
                        }

                    }
                } else if (btnType == 24) {//申请连麦
                    // Type 24 starts the mic request flow.
                    upMicAsk(liveBean);
                } else if (btnType == 31) {
                    // Type 31 hands off to the floating window and opens the main page.
                    checkPermissionAndSmallShow(true);
                } else if (btnType == 23) {
                    // Type 23 logs the back click, then hands off to the floating window without
                    // the main page.
                    try {
                        if (liveDatas.size() > 0) {
                            LiveListBean.ListsBean livingRoomData = liveDatas.get(livePosition);
                            MobAgentUtils.addAgent(mContext, "xqd_livedetails_back", new Pair<>("livename", livingRoomData.getTitle()));
                            setAgentMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    checkPermissionAndSmallShow(false);
                } else if (btnType == 4) {
                    // Type 4 prepares and opens the share dialog.
                    LiveShareUtil.changeLiveShareData(liveBean);
                    showShareDialog(liveBean, false);
                } else if (btnType == 8) {
                    //关注
                    viewModel.followWithLive(mContext, liveBean.getUid(), liveBean.getId(), new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String s) throws Exception {
                            // The follow result writes back at the clicked page's position,
                            // cancels the periodic prompt, and shows the fan-club tip.
                            super.onSuccess(s);

                            ProgressDialog.cancel();
                            AppToast.showCustomText1(mContext, "关注成功");
                            liveBean.setIsFollow(1);
                            redPackView.refreshFollow(true);
                            // `position` comes from the page callback, not livePosition.
                            mAdapter.getDataList().set(position, liveBean);
                            mAdapter.notifyItemChanged(position, "ACTION_FOLLOW");

                            if (runnable != null) {
                                followTimerHandler.removeCallbacks(runnable);
                            }

                            // After following, the tip offers the fan-club dialog.
                            fanClubTipsView.init(liveBean, LiveFanClubTipsView.TYPE_FOLLOW_FAN, new LiveFanClubTipsView.OnLiveFanClubTipsListener() {
                                @Override
                                public void onAddFanClub() {
                                    LiveFanClubDialog.newInstance(false, liveBean).show(((BaseActivity) mContext).getSupportFragmentManager(), "粉丝团");
                                }
                            });
                        }
                    });
                } else if (btnType == 2) {
                    // Type 2 shows praise locally at once and batches the server request.
                    LiveChatManager.getInstance().praise();
                    praiseAtomicInteger.getAndIncrement();

                    // Only the first tap in a window schedules 1001; later taps only increment the
                    // counter.
                    if (!handler.hasMessages(1001)) {
                        Message message = Message.obtain();
                        message.what = 1001;
                        handler.sendMessageDelayed(message, 1000);
                    }

                } else if (btnType == 3) {
                    // Type 3 opens the comment input with the saved draft and quick replies.
                    List<LiveQuickReplyEntity> quickList = new ArrayList<>();
                    if (mAdapter != null && !mAdapter.getQuickList().isEmpty()) {
                        quickList = mAdapter.getQuickList();
                    }
                    new QuickInputManager.Builder().with(mContext)
                            .setHint("请输入内容")
                            .setMaxWordCount(140)
                            .setFromPage("直播")
                            .setLive(true)
                            .setCacheContent(cacheContent)
                            .setLiveQuickReplyList(quickList)
                            .setQuickInputListener(new QuickInputManager.OnQuickInputImp() {
                                @Override
                                public void onInputText(String result, String source, boolean isLive) {
                                    if (TextUtils.isEmpty(result)) {
                                        AppToast.showCustomText1(mContext, "评论内容不能为空...");
                                        return;
                                    }

                                    // Sending clears the draft, records the quick comment, sends
                                    // with the viewer's role and tries auto-join.
                                    cacheContent = "";
                                    mAdapter.addQuickCommentId(liveBean.getId());
                                    LiveChatManager.getInstance().sendTextLiveMessage(result, liveDatas.get(livePosition).getCurrentUserRole());
                                    // Auto-join applies only if the viewer opened the lucky-bag
                                    // input earlier.
                                    checkAndAutoJoinLuckyBag(result);
                                }

                                @Override
                                public void onLiveQuickSend(String inputText) {
                                    if (TextUtils.isEmpty(inputText)) {
                                        AppToast.showCustomText1(mContext, "内容不能为空...");
                                        return;
                                    }

                                    cacheContent = "";
                                    mAdapter.addQuickCommentId(liveBean.getId());
                                    LiveChatManager.getInstance().sendTextLiveMessage(inputText, liveDatas.get(livePosition).getCurrentUserRole());
                                    checkAndAutoJoinLuckyBag(inputText);
                                }

                                @Override
                                public void cacheInputContent(String contentStr) {
                                    cacheContent = contentStr;
                                }
                            })
                            .showInputDialog();

                } else if (btnType == 20) {
                    // Type 20 opens the backpack, ignoring fast double clicks.
                    if (FastlyDotsClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    String liveTitle = "";
                    try {
                        LiveListBean.ListsBean livingRoomData = liveDatas.get(livePosition);
                        liveTitle = livingRoomData.getTitle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MobAgentUtils.addAgent(mContext, "xqd_livedetails_pack",
                            new Pair<>("pagename", "客户直播"),
                            new Pair<>("uid", UserConfig.getInstance().getUid()),
                            new Pair<>("livename", liveTitle)
                    );
                    // The earlier backpack dialog is dismissed first so only one stays open.
                    if (mLiveBackPackDialogFragment != null) {
                        mLiveBackPackDialogFragment.dismiss();
                    }
                    mLiveBackPackDialogFragment = LiveBackPackDialogFragment.newInstance(false, liveDatas.get(livePosition));
                    mLiveBackPackDialogFragment.show(getSupportFragmentManager(), "live_backpack");
                } else if (btnType == 21) {

                    sendLiveGift(liveBean, false);

                } else if (btnType == 36) {//直接发送
                    // Type 36 opens the quick-gift dialog at most once per second.
                    if (!FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                        new LiveQuickGiftDialog.Builder()
                                .setContext(mContext)
                                .setLiveInfoBean(liveBean)
                                .setLiveUserInfo(LiveSeatHelper.getSeatUserByUid(String.valueOf(liveBean.getUid())))
                                .fetchLiveQuickGift();
                    }
                } else if (btnType == 37) {
                    // Type 37 opens the fan-club dialog.
                    LiveFanClubDialog.newInstance(false, liveBean).show(((BaseActivity) mContext).getSupportFragmentManager(), "粉丝团");
                }
            }
        });

        // Page changes bind a new room; scrolling hides the filter panel.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Any scroll movement hides the panel.
                hideFilterPannel();
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.d(TAG, "onPageSelected: " + position + " livePosition: " + livePosition);
                // Re-selecting the current position is ignored, so the initial page is bound
                // through the attach listener instead.
                if (livePosition == position) {
                    return;
                }
                //真正选中之后
                selectPosition(position, false);
            }
        });

        // The first attach binds the initial page, which onPageSelected skips because it equals
        // livePosition.
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // isSwitchLive true keeps any existing chat membership and only clears its
                // listeners.
                if (isFirstInit) {
                    selectPosition(livePosition, true);
                    isFirstInit = false;
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });

        //设置第一条的postion
        viewPager.setCurrentItem(livePosition, false);

        // Main room setup, run for each new detail. Everything happens inside the PK data success
        // callback.
        viewModel.getLiveDetailObservable().observe(this, new Observer<LiveDetailBean>() {
            @Override
            public void onChanged(LiveDetailBean liveDetailBean) {

                // PK data is requested with the detail's room id before any setup.
                viewModel.fetchLivingPkData(mContext, liveDetailBean.id, new JsonConsumer<LivePkDataBean>(mContext) {
                    @Override
                    public void onSuccess(LivePkDataBean liveRoomPkResponse) throws Exception {
                        super.onSuccess(liveRoomPkResponse);

                        //缓存主播uid与rtmp影子uid
                        LiveRoomManager.getInstance().saveRtcmpUid(liveDetailBean.uid, liveDetailBean.rtmpShadowUid);

                        // The row at livePosition when the PK response arrives.
                        LiveListBean.ListsBean listsBean = liveDatas.get(livePosition);

                        // Detail for a room the viewer has already left is ignored.
                        if (liveDetailBean.getId() != listsBean.getId()) {
                            return;
                        }

                        // Forbidden entry shows a dialog; its button moves to the next room or, on
                        // the last room, closes without the floating window.
                        if (liveDetailBean.getForbiddenEnter() == 1) {//禁止进入
                            DialogLiveTypeUtil.showForbiddenDialog(mContext, liveDetailBean.title, new OnClickDismissListener() {
                                @Override
                                public void onClick(View view, View dialog) {
                                    // Only the next room is tried here, never the previous one.
                                    if ((livePosition + 1) < liveDatas.size()) {
                                        viewPager.setCurrentItem(livePosition + 1, true);
                                    } else {

                                        finishLive();

                                        //手动取消，不需要弹框
                                        isNeedShowFloatDialog = false;
                                        LiveRoomAudienceActivity.super.onBackPressed();
                                    }
                                }
                            });
                            return;
                        }
                        // The detail's car info is stored in the user config.
                        UserConfig.getInstance().setCarInfo(liveDetailBean.getCarInfo());

                        // The detail is merged into the row.
                        listsBean.covertWithDetail(liveDetailBean);

                        // The background loads only when a URL is given.
                        if (!TextUtils.isEmpty(liveDetailBean.getXqBgPic())) {
                            GlideMediaUtil.loadIcon(mContext, liveDetailBean.getXqBgPic(), blindBgIv);
                        }

                        // The anchor seat uses role 1 with the live type, status and mic state
                        // from the detail.
                        SeatUserBean archorSeatUser = new SeatUserBean();

                        archorSeatUser.setUid(String.valueOf(liveDetailBean.uid));
                        archorSeatUser.setAvatar(liveDetailBean.getAvatar());
                        archorSeatUser.setNickname(liveDetailBean.getNickname());
                        archorSeatUser.setType(liveDetailBean.getLiveType());
                        archorSeatUser.setRole(1);
                        archorSeatUser.setBgImg(listsBean.bgImg);
                        archorSeatUser.setLiveStatus(liveDetailBean.getLiveStatus());
                        archorSeatUser.setMicOpen(liveDetailBean.getMicStatus());

                        // Seating runs only when the page's seat view is bound.
                        if (liveSeatView != null) {

                            // The anchor goes in first, then each mic user as role 2 with status
                            // 3.
                            liveSeatView.loadSeatFromAudience(archorSeatUser, rtcLive);

                            for (SeatUserBean seatUserBean : liveDetailBean.getMicList()) {
                                seatUserBean.setRole(2);
                                seatUserBean.setLiveStatus(3);

                                liveSeatView.loadSeatFromAudience(seatUserBean, rtcLive);
                            }

                            //刷新座位信息
                            if (liveDetailBean.recList != null && !liveDetailBean.recList.isEmpty()) {
                                liveSeatView.refreshSeatPoints(liveDetailBean.recList);
                            }

                            // A running PK is restored when the response carries a pkId, with
                            // scores applied when both sides are present.
                            if (liveRoomPkResponse != null && liveRoomPkResponse.livePkStatus != null && !TextUtils.isEmpty(liveRoomPkResponse.livePkStatus.pkId)) {
                                handlePkStatusMessage(liveRoomPkResponse.livePkStatus);
                                if (liveRoomPkResponse.self != null && liveRoomPkResponse.other != null) {
                                    handlePkDataMessage(liveRoomPkResponse);
                                }
                            }
                        }

                        // Anchor data is shared through LiveRoomManager.
                        LiveRoomManager.getInstance()
                                .setAnchorName(listsBean.getNickname())
                                .setAnchorUid(listsBean.getUid())
                                .setShowFandom(listsBean.showFandom)
                                .setSetFandomName(listsBean.setFandomName)
                                .setFandomData(listsBean.fandomLevel, listsBean.fandomName)
                                .setTycoonIdentity(listsBean.tycoonIdentity);

                        // The channel is joined after the seats exist.
                        rtcLive.joinChannel(mContext, viewModel, listsBean.getId(), listsBean.getChannel());

                        // The chat join inserts its welcome lines only on a fresh join.
                        joinChat(listsBean.getId());

                        // The view count is raised by one locally and redrawn.
                        listsBean.setViewNum(listsBean.getViewNum() + 1);
                        mAdapter.notifyItemChanged(livePosition, "ACTION_LIVE_REFRESH");

                        setPackbackState(listsBean);

                        // Goods window and red pack are set up per room.
                        initGroupGoodsView(listsBean);
                        //红包
                        initBonusView(liveDetailBean);

                        // An unfollowed room restarts the follow prompt at one minute, removing
                        // any earlier run first.
                        if (listsBean.getIsFollow() == 0) {

                            if (runnable != null) {
                                followTimerHandler.removeCallbacks(runnable);
                            }

                            // The count is reset so the 1, 2, 3 minute sequence restarts for this
                            // room.
                            followTimeCount = 1;
                            followTimerHandler.postDelayed(runnable, followTimeCount * 60 * 1000);
                        }

                        LogUtil.d(TAG + " showGiftTimerDialog tag: " + LiveGiftTimerUtil.isShowGiftDialog());

                        // A pending gift-dialog flag shows the prompt now; otherwise the timer
                        // starts with this activity as its listener.
                        if (LiveGiftTimerUtil.isShowGiftDialog()) {
                            showGiftTimerDialog();
                        } else {
                            LiveGiftTimerUtil.startGiftTimer(LiveRoomAudienceActivity.this);
                        }

                        // Birthday rooms open the gift dialog after ten seconds; onPause cancels
                        // it.
                        if (liveDetailBean.isBirthdayTagLive) {
                            birthdayGiftHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LiveBirthdayGiftDialog.showGiftDialog(mContext, listsBean, archorSeatUser);
                                }
                            }, 10 * 1000);
                        }

                        // 开启超级任务计时器
                        LiveSuperTaskTimerUtil.startSuperTaskTimer(listsBean.getId());
                        //弹出广告
                        LiveAdDialog.showAdBannerDialog(mContext, liveDetailBean.getId());

                        // The online strip shows the follow-count mode when the room is unfollowed
                        // and isShiny is 1.
                        if (onlineUserView != null) {
                            onlineUserView.setShowTwoCountWhenFollow((liveDetailBean.isFollow == 0 && liveDetailBean.getIsShiny() == 1), false)
                                    .refreshRankUser(liveDetailBean.getId(), liveDetailBean.getTitle(), false, liveDetailBean.getAvatars());
                            onlineUserView.refreshTextNum(liveDetailBean.getCurrentUserRole(), liveDetailBean.peopleNum);
                        }
                        // The light view is shown from isShiny and filled from shinyInfo.
                        if (liveLightIv != null) {
                            refreshLiveLightView(
                                    liveDetailBean.getIsShiny() == 1,
                                    liveDetailBean.getShinyInfo().title,
                                    liveDetailBean.getShinyInfo().content
                            );
                        }

                        // The lucky wheel is set up for the current row.
                        initGoodLuckView();

                        if (programPopView != null) {
                            programPopView.init(false, listsBean);
                        }
                        if (liveWishPopView != null) {
                            liveWishPopView.init(false, listsBean);
                        }

                        // 观看控制：处理倒计时
                        LiveDetailBean.WatchInfoBean watchInfo = listsBean.watchInfo;
                        // The watch limit applies while watchCan is 0.
                        if (watchInfo != null && watchInfo.watchCan == 0) {
                            // A timer that has already ended mutes the anchor at once and shows
                            // the overlay, whose button closes the room.
                            if (LiveAllowedTimerHelper.getInstance().isTimerEnd()) {
                                rtcLive.muteRemoteStream(listsBean.liveType, listsBean.getUid(), listsBean.rtmpShadowUid, true);
                                liveAllowedView.init(listsBean, () -> {
                                    // 点击确定按钮后关闭直播间
                                    finishLive();
                                    // 手动取消，不需要弹框
                                    isNeedShowFloatDialog = false;
                                    LiveRoomAudienceActivity.super.onBackPressed();
                                });
                            } else {
                                // Otherwise the timer starts with the remaining time; when it ends
                                // the anchor is muted and the overlay shown.
                                LiveAllowedTimerHelper.getInstance().setListener(() -> {
                                    // A purchase made before the timer ends sets watchCan to 1,
                                    // and the listener then returns.
                                    if (listsBean.watchInfo.watchCan == 1) return;
                                    rtcLive.muteRemoteStream(listsBean.liveType, listsBean.getUid(), listsBean.rtmpShadowUid, true);
                                    liveAllowedView.init(listsBean, () -> {
                                        //点击确定按钮后关闭直播间
                                        finishLive();
                                        //手动取消，不需要弹框
                                        isNeedShowFloatDialog = false;
                                        LiveRoomAudienceActivity.super.onBackPressed();
                                    });
                                }).startTimer(liveDetailBean.watchInfo.watchTimeRemaining);
                            }
                        }
                    }
                });
            }
        });


        // Three-minute refresh: updates only the row whose id matches, then gift data and the
        // lucky bag.
        viewModel.getRefeshDetailObservable().observe(this, new Observer<LiveDetailBean>() {
            @Override
            public void onChanged(LiveDetailBean liveDetailBean) {

                // A refresh for a room already left is ignored.
                LiveListBean.ListsBean listsBean = liveDatas.get(livePosition);
                if (liveDetailBean.getId() != listsBean.getId()) {
                    return;
                }
                listsBean.covertWithDetail(liveDetailBean);
                //观看的人数更新
                listsBean.setViewNum(listsBean.getViewNum() + 1);

                // Gift data redraws from the merged row.
                mAdapter.refreshGiftData(mAdapter.getDataList().get(livePosition));
                setPackbackState(listsBean);

                if (luckyBagView != null) {
                    luckyBagView.updateData(liveDetailBean.getLuckyBagInfo());
                }

                // The bag record for exit checks follows the refreshed detail.
                updateCurrentLuckyBagInfo(liveDetailBean.getLuckyBagInfo());
            }
        });

        viewModel.getUpMicObservable().observe(this, new Observer<SeatUserBean>() {
            @Override
            public void onChanged(SeatUserBean seatUserBean) {
            }
        });

        viewModel.getDownMicObservable().observe(this, new Observer<SeatUserBean>() {
            @Override
            public void onChanged(SeatUserBean seatUserBean) {
            }
        });

        // Share views are set up once and the three-minute refresh timer starts.
        LiveShareUtil.initShareView(this);
        // The timer's first run comes three minutes later.
        startTimer();
    }

    @Override
    public void onDestroy() {
        // Follow prompts are removed before the final teardown.
        super.onDestroy();
        V8000LiveGiftDialogUtil.clearData();
        if (runnable != null) {
            followTimerHandler.removeCallbacks(runnable);
        }
        Log.d(TAG, "onDestroy finishLive");
        // finishLive is a no-op when cloeseAndLeave is already set, such as after a
        // floating-window hand-off.
        finishLive();

        //扫码计时
        endTimerWithLive();
    }

    @Override
    public void onGiftTimerEnd() {
        // The dialog is skipped if the activity is going away.
        if (isDestroyed() || isFinishing()) return;
        showGiftTimerDialog();
    }

    @Override
    public void onPause() {
        // The pause flag is set before the base class runs, so gifts arriving meanwhile are
        // ignored.
        isUIPause = true;
        super.onPause();
        // The birthday dialog is cancelled.
        birthdayGiftHandler.removeCallbacksAndMessages(null);
        V2TrumpetManager.getInstance().goOnPause();
        // App-level floating views are closed.
        EasyFloat.dismissAppFloat();
        if (groupGoodsView != null) {
            groupGoodsView.stopTimer();
        }
        if (livePlayView != null) {
            livePlayView.dismissDialog();
        }
        if (liveDanmuView != null) {
            liveDanmuView.forceSleep();
        }

        // With rooms loaded, the leave is logged and the floating window is prepared for the
        // current room.
        if (liveDatas != null && liveDatas.size() > 0) {
            LiveListBean.ListsBean listsBean = liveDatas.get(livePosition);
            MobAgentUtils.addAgent(mContext, "xqd_leftpage_livedetails", new Pair<>("livename", listsBean.getTitle()));
            setAgentMessage();
            //设置悬浮窗
            floatWindow(liveDatas, livePosition, listsBean.getId(), rtcLive, listsBean.getUid(), 1, 0L, viewModel, -1);
            // With permission and the flag still true the floating window shows; otherwise the
            // task and gift timers are reset and cancelled.
            if (FloatWinPermissionCompat.getInstance().check(mContext) && isNeedShowFloatDialog) {
                showFloatWindow(0);
            } else {
                // The stored task timer total is reset to 0.
                SpManager.getUserInstance().putInt(SpContants.LIVE_TASK_TIMER_TOTAL_TIME, 0);
                LiveScanTimerUtil.endTimerWithScan();
                LiveGiftTimerUtil.cancleTimer();
                LiveSuperTaskTimerUtil.cancelTimer();
            }
            // The viewer's own camera capture stops and its GL resources are released.
            LiveSeatItemView seatByUserId = LiveSeatHelper.getSeatByUserId(UserConfig.getInstance().getUid());
            if (seatByUserId != null) {
                seatByUserId.nvsWindowView.stopCapture();
                seatByUserId.nvsWindowView.destoryGLResource();
            }
        }
    }

    @Override
    public void onResume() {
        // Clearing the pause flag lets animations play again.
        isUIPause = false;
        // Pending floating-window messages are removed.
        floatHandler.removeCallbacksAndMessages(null);
        super.onResume();
        // The room's "liveFloat" floating window closes when the room comes back.
        EasyFloat.dismissAppFloat("liveFloat");

        // The horn starts again when horn 10 is present.
        if (V2TrumpetManager.getInstance().containsHorn(10)) {
            V2TrumpetManager.getInstance().init(this);
        }
        // The scan timer restarts with the source page.
        LiveScanTimerUtil.startTimerWithScan(taskScanTimeView, 129, fromPage);

        // After the seat view settles, the status redraws and every seated user is shown again,
        // the viewer through setMyUpSeat and upSeat, others through the join refresh.
        if (liveSeatView != null) {
            liveSeatView.post(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter == null) return;
                    LiveListBean.ListsBean listsBean = mAdapter.getDataList().get(livePosition);
                    //更新列表直播状态
                    mAdapter.notifyItemChanged(livePosition, "ACTION_LIVE_STATUS");
                    //模拟其他观众上麦
                    List<SeatUserBean> hasSeatUserList = LiveSeatHelper.getHasSeatUserList();
                    // This replays seat state that the views may have lost while paused.
                    for (SeatUserBean seatUserBean : hasSeatUserList) {
                        if (UserConfig.getInstance().getUid().equals(seatUserBean.getUid())) {
                            liveSeatView.setMyUpSeat(true);
                            liveSeatView.upSeat(seatUserBean);
                        } else {
                            liveSeatView.refreshLiveSeatWhenJoin(seatUserBean);
                        }
                    }

                    // The chat list refreshes last.
                    LiveChatManager.getInstance().refreshLiveChatList();
                }
            });
        }
        // The goods window loop and the danmu resume.
        if (groupGoodsView != null) {
            groupGoodsView.startTimer();
        }
        if (liveDanmuView != null) {
            liveDanmuView.forceWake();
        }
    }

    @Override
    public void onStart() {
        // Each start logs a page view.
        super.onStart();
        setaddAgent("xqd_page_livedetails");
    }

    @Override
    public void onStop() {
        // The base class's handler work stops.
        super.onStop();
        stopHandler();
    }

    @Override
    public void stayAgent(String agentId) {
        // Stay events add room fields.
        super.stayAgent(agentId);
        setaddAgent(agentId);
    }

    /**
     * Logs an exposure on every call, even when hidden, and sets the click to open the light
     * dialog with title and desc.
     */
    public void refreshLiveLightView(boolean isVisible, String title, String desc) {
        MobAgentUtils.addAgent(mContext, "xqd_live_shining_exposure", new Pair<>("type", "观众端"));
        // The click listener is set even when the view is hidden.
        liveLightIv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        liveLightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_live_shining", new Pair<>("type", "观众端"));
                LiveDialogUtil.showLiveLightDialog(mContext, title, desc);
            }
        });
    }

    /**
     * Opens the gift dialog for all gift-eligible seats; isGroup is passed on, and the event uses
     * the current row's title.
     */
    public void sendLiveGift(LiveListBean.ListsBean listsBean, boolean isGroup) {
        String liveTitle = "";
        // The true argument is fixed here; other callers pass false.
        showGiftDialogToUser(listsBean.getId(), listsBean.getTitle(), listsBean.getCurrentUserRole(), LiveSeatHelper.getGiftSeatUserList(), null, true, isGroup);
        try {
            liveTitle = liveDatas.get(livePosition).getTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MobAgentUtils.addAgent(mContext, "xqd_livedetails_gift", new Pair<>("pagename", "客户直播"), new Pair<>("uid", String.valueOf(listsBean.getUid())), new Pair<>("livename", liveTitle));
    }

    /**
     * Refreshes the detail every three minutes after a three-minute delay; does nothing once
     * endTimerWithLive has dropped the timer.
     */
    public void startTimer() {
        if (timer != null) {
            // Timer tasks run on the timer's own thread, so the refresh is posted to the UI
            // thread. Example: started in onCreate, refreshes run at 3, 6 and 9 minutes.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadDataDetail();
                        }
                    });
                }
            }, 3 * 60 * 1000, 3 * 60 * 1000);
        }
    }
}
