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
import com.eltaria.viewpager2.widget.ViewPager2;
import com.eltaria.widget.UserHeaderView;
import io.agora.rtc.RtcEngine;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

@Route(path = "/app/LiveRoomAudienceActivity")
public class LiveRoomAudienceActivity extends LiveRoomBaseActivity implements LiveGiftTimerUtil.OnGiftTimerListener {

    private String TAG = LiveRoomAudienceActivity.class.getSimpleName();

    int livePosition;
    int fromPage;
    SmartRefreshLayout refreshLayout;
    List<LiveListBean.ListsBean> liveDatas;
    ViewPager2 viewPager;
    ViewGroup roomChatRightView;
    LiveFullScreenPlayView livePlayView;
    RecyclerView chatRv;
    LiveMsgNoticeView liveMsgNoticeView;
    LiveSeatView liveSeatView;
    ImageView liveLightIv;
    ViewGroup bottomChatCl;
    LiveRoomOnlineUserView onlineUserView;
    RtcRankView rtcRankView;
    ViewGroup largeBoundsCl;
    LiveRoomAdapter mAdapter;
    ViewGroup secondMenuCl;
    AtomicInteger praiseAtomicInteger;
    View praiseView;
    TextView beautyTipsTv;
    SVGAImageView giftIv;
    FrameLayout tlLiveGiftView;
    LiveRedPackGroupView redPackView;
    LiveLuckyBagView luckyBagView;
    ImageView blindBgIv;
    TaskScanTimeView taskScanTimeView;
    LiveBackPackDialogFragment mLiveBackPackDialogFragment;
    LinearLayout llLiveMore;
    LinearLayout llLiveGift;
    private ImageView liveGiftIv;
    private RecyclerView rvLiveGift1;
    private RecyclerView rvLiveGift2;
    private liveGIftAdapter giftAdapter1;
    private liveGIftAdapter giftAdapter2;

    private LiveWishPopView liveWishPopView;
 private IslandViewModel mIslandViewModel;

    private boolean isNeedShowFloatDialog = true;
    //禮物動畫
    private LiveGiftScrollListController<MessageGift> scrollListController1;
    private LiveGiftScrollListController<MessageGift> scrollListController2;
    private LiveGiftScrollListController<MessagePropInfo> scrollListController3;
    private LiveGiftScrollListController<MessagePropInfo> scrollListController4;


    private String cacheContent;
    private boolean isUIPause;
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // Message 1001 sends the collected praise taps as one request. The counter is
                    // then swapped for a fresh one, so each batch is sent once and taps after the
                    // send start a new count from 0.
                    LiveListBean.ListsBean bean = mAdapter.getDataList().get(livePosition);
                    viewModel.praiseLive(mContext, bean.getId(), praiseAtomicInteger.get());
                    praiseAtomicInteger = new AtomicInteger(0);
                    break;
                case 1002:
                    isStayLive = true;
                    break;
                case 1003:
                    break;
                case 1004:
                    break;
                case 1005:
                    //主播无连接
                    if (mAdapter != null) {
                        // Message 1005 marks the current room as status 102 with no anchor joined.
                        // The "ACTION_LIVE_ANCHOR_NO_JOIN" payload lets the adapter update only
                        // that state, without rebinding the page.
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
    private boolean cloeseAndLeave = false;
    private boolean isShowFollowDialog;
    //====关注弹窗start
    private Timer timer = new Timer();
    private final Handler followTimerHandler = new Handler();
    private int followTimeCount = 1;
    private final long minTomillis = 60 * 1000L;
    private boolean isFirstInit = true;
    private boolean isFromRecommendLive;
    private GoodLuckView goodLuckView;

    private LiveProgramPopView programPopView;
    private V2LiveGoodLoopView groupGoodsView;
    private boolean mHasTriggeredLuckyBagParticipation = false;
    private int giftType;
    private LinearLayout liveGiftView;
    private RtcUserJoinView rtcUserJoinView;
    private LiveRoomAllowedView liveAllowedView;
    private LiveFanClubTipsView fanClubTipsView;
    private LiveDanmuView liveDanmuView;
    private LiveDetailBean.LuckyBagInfo mCurrentLuckyBagInfo;
    private RtcAdsView businessAdsView;
    private long clickUpMicTime;


    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The room is looked up again at run time, not captured when posting, so a swipe to
            // another room in the meantime makes the prompt describe the room now at livePosition.
            LiveListBean.ListsBean bean = liveDatas.get(livePosition);
            if (bean != null && bean.getIsFollow() == 0) {
                ADialog.newBuilder()
                        .with(mContext)
                        .layoutId(R.layout.dialog_xiaoe_teacher_follow)
                        .width(1.0f)
                        .onDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(View dialog) {
                                LiveListBean.ListsBean bean = liveDatas.get(livePosition);
                                // The follow state is checked again on dismiss, so a user who
                                // followed from the dialog gets no further reminder.
                                if (bean != null && bean.getIsFollow() == 0) {
                                    if (followTimeCount == 1) {
                                        // Each dismiss while still unfollowed moves
                                        // followTimeCount 1 → 2 → 3 and re-posts this runnable
                                        // after that many minutes, so the prompt reappears 2
                                        // minutes after the first dismiss and 3 minutes after the
                                        // second. Once the count is 3 the branch returns and the
                                        // prompt stops.
                                        followTimeCount = 3 - followTimeCount;
                                    } else if (followTimeCount == 2) {
                                        followTimeCount = 5 - followTimeCount;
                                    } else {
                                        return;
                                    }
                                    // The delay is counted in minutes: with followTimeCount = 2
                                    // this posts after 2 * 60 * 1000 = 120000 ms. The same value
                                    // is held in minTomillis, which this line does not use.
                                    followTimerHandler.postDelayed(runnable, followTimeCount * 60 * 1000L);
                                }
                            }
                        })
                        .viewFetcher(new OnViewFetcher() {
                            @Override
                            public void onFetcher(View view, final DismissController dismissController) {
                                LiveListBean.ListsBean bean = liveDatas.get(livePosition);
                                UserHeaderView headIV = view.findViewById(R.id.headIV);
                                TextView userNameTV = view.findViewById(R.id.userNameTV);
                                TextView followTV = view.findViewById(R.id.followTV);
                                TextView followContentTV = view.findViewById(R.id.followContentTV);
                                userNameTV.setText(bean.getNickname());
                                headIV.with().setType(3).setAvatar(bean.getAvatar()).setIsLive(1)
                                        .setShowVip(bean.getIsShow()).setDecoration(bean.getAvatarDecoration())
                                        .setAvatarStatus(bean.avatarStatus).build();
                                view.findViewById(R.id.followTV).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        MobAgentUtils.addAgent(mContext, 3, "xqd_live_follow_teacher");
                                        dismissController.dismissDialog();
                                        viewModel.followWithLive(mContext, bean.getUid(), bean.getId(), new JsonConsumer<String>(mContext) {
                                            @Override
                                            public void onSuccess(String data) throws Exception {
                                                super.onSuccess(data);
                                                ProgressDialog.cancel();
                                                AppToast.showCustomText1(mContext, "关注成功");
                                                bean.setIsFollow(1);
                                                redPackView.refreshFollow(true);
                                                // The bean is written back into the adapter list so
                                                // the "ACTION_FOLLOW" payload redraws the follow
                                                // state on the current page only, not the whole
                                                // list.
                                                mAdapter.getDataList().set(livePosition, bean);
                                                mAdapter.notifyItemChanged(livePosition, "ACTION_FOLLOW");
                                                // This cancels any reminder already posted, so a
                                                // follow from the dialog ends the reminder cycle at
                                                // once.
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
    private boolean isStayLive;


    private void checkAndAutoJoinLuckyBag(String barrageContent) {
        // Auto-join runs only after participation was triggered, while a lucky bag is known and
        // this user has not yet joined (participateStatus 0).
        if (mHasTriggeredLuckyBagParticipation && mCurrentLuckyBagInfo != null && mCurrentLuckyBagInfo.participateStatus == 0) {
            // When participateWay is 2, the barrage must match the lucky bag's participateContent
            // once both are trimmed. For any other way, any barrage qualifies. A null
            // participateContent with way 2 would throw here.
            boolean passCheck = mCurrentLuckyBagInfo.participateWay != 2 || barrageContent.trim().equals(mCurrentLuckyBagInfo.participateContent.trim());
            if (passCheck) {
                joinLuckyBag(mCurrentLuckyBagInfo, barrageContent);
            }
        }
    }


    /**
     * Leaving by back press first checks the lucky bag. An id above 0 means a bag is active, and
     * the user may need to be warned before leaving.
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
     * Same check as checkLuckyBagAndExit, but the fallback tears down the room and finishes the
     * activity instead of going back to the small-window view.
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

    private void closeLuckyBagDialogs() {
        LiveLuckyBagParticipantDialog.dismiss();
    }

    private void fetchLuckyBagDetailAndCheckExit(int luckyBagId) {
        ILiveApi api = RetrofitManager.getRetrofit().create(ILiveApi.class);
        api.fetchLuckyBagDetail(luckyBagId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LuckyBagDetailEntity>(mContext) {
                    @Override
                    public void onSuccess(LuckyBagDetailEntity entity) {
                        // The exit warning is shown only when the server says this user has joined
                        // (participateStatus 1). An empty or partial response lets the user leave
                        // without it.
                        if (entity != null && entity.lucky != null && entity.lucky.participateStatus == 1) {
                            showLuckyBagExitDialog(luckyBagId);
                        } else {
                            doExitLive();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    // A failed detail request must never trap the user in the room, so every error
                    // still exits and returns true to mark the error as handled.
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        doExitLive();
                        return true;
                    }
                });
    }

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

    private void doExitLive() {
        // The small-window check runs before the super back press, so playback can go on in a
        // floating view after the activity leaves.
        checkPermissionAndSmallShow(false);
        super.onBackPressed();
    }

    private void finishLive() {
        try {
            Log.d(TAG, " finishLive closeAndLeave: " + cloeseAndLeave);
            // cloeseAndLeave makes this teardown run only once. It is set only after the RTC
            // engine is destroyed and the channel is left, so a second call does nothing.
            if (!cloeseAndLeave) {
                LiveAllowedTimerHelper.getInstance().cancelTimer();
                // The down-mic request is sent only if this user still holds a seat, and it must
                // go out before the seat data is cleared below.
                if (LiveSeatHelper.getSeatUserByUid(UserConfig.getInstance().getUid()) != null) {
                    // rtcLive.liveId is read here before the null check on rtcLive further down,
                    // so a null rtcLive throws at this point and the catch skips the rest of the
                    // teardown.
                    viewModel.downMic(mContext, rtcLive.liveId, UserConfig.getInstance().getUid(), false);
                }
                LiveChatManager.getInstance().quitLiveChat();
                RtcEngine.destroy();
                if (rtcLive != null) {
                    rtcLive.leaveChannel();
                }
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
        // Roles 1 and 2 are the ones treated as managers. Both flags use the same rule, so they
        // are always equal.
        boolean isManager = bean.getCurrentUserRole() == 1 || bean.getCurrentUserRole() == 2;
        boolean canManage = bean.getCurrentUserRole() == 1 || bean.getCurrentUserRole() == 2;
        getUserInfoDialog(viewModel, atUid, isManager, canManage, bean.getId(), bean.getTitle(), bean.getCurrentUserRole());
    }

    private void fetchLiveQuickGift(ImageView liveQuickGiftIv) {
        IBaseApi baseApi = RetrofitManager.getRetrofit().create(IBaseApi.class);
        baseApi.fetchLiveQuickGiftData(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveQuickGiftBean>(mContext) {
                    @Override
                    public void onSuccess(LiveQuickGiftBean livePraiseGiftBean) throws Exception {
                        // A response with no gift leaves the praise and quick-gift views as they
                        // were.
                        if (livePraiseGiftBean.getGift() == null) {
                            return;
                        }
                        // A gift icon swaps the praise button for the quick-gift button. Without
                        // an icon the praise button is shown again.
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
                        // Returning code > 0 marks only server error codes as handled. Any other
                        // failure is left to the default ThrowableConsumer handling.
                        return code > 0;
                    }
                });
    }
    private void handleLuckyBagOpening(LuckyBagDetailEntity entity, boolean promptVip) {
        // The participant dialog is closed and the trigger reset before the animation starts, so
        // no later barrage can auto-join a bag that is already opening.
        closeLuckyBagDialogs();
        resetLuckyBagParticipationTrigger();
        // The result is handled in the animation's completion callback, so the outcome appears
        // only after the opening animation ends.
        LuckyBagOpenAnimUtil.playOpenAnim(mContext, () -> handleBackGround(entity));

    }


    private void handlePkDataMessage(LivePkDataBean pkData) {
        if (liveSeatView == null) {
            return;
        }
        LivePkView livePkView = liveSeatView.getLivePkView();
        // PK data is ignored unless a PK view exists and a PK is active, so late messages after a
        // PK ends cannot bring it back.
        if (livePkView == null || !livePkView.isPkActive()) {
            return;
        }
        LivePkDataBean.PkSideData self = pkData.self;
        LivePkDataBean.PkSideData other = pkData.other;
        if (self == null || other == null) {
            return;
        }
        // A close flag ends the PK and clears the stored PK id before any score is looked at.
        if (pkData.isClose == 1) {
            liveSeatView.endPk();
            LiveBaseUtil.clearPkId();
            AppToast.showCustomText1(mContext, "PK已关闭");
            return;
        }
        // A result above 0 on our side means the round has been settled. The PK id is cleared and
        // the result dialog is shown. Otherwise only the scores are updated.
        if (self.result > 0) {
            LiveBaseUtil.clearPkId();
            livePkView.handlePkEnd(pkData);
            LiveDialogUtil.showPkRoundResultDialog(LiveRoomAudienceActivity.this, pkData, false, null);
        } else {
            livePkView.updatePkData(pkData);
        }
    }
}
