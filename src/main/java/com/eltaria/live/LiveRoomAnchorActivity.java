/*
 * Runs the anchor's side of a live room, from the setup screen through broadcasting and pausing to
 * stopping. Before the live starts, toLive checks the title, cover and interest, and
 * convertLiveParams builds the request; the view-model observers in init then join the RTC channel
 * and load the room detail. When the join succeeds, eventHandler wires LiveChatManager callbacks
 * that feed gifts, props, seats, PK, lucky bags and wishes into the views. The liveStatus field
 * drives the UI through refreshLiveUI: 0 and 2 are before start, 3 is live, 100 is a pause by the
 * anchor and 101 is an admin stop. nvsWindowView.renderHelper.liveType selects camera mode 0, type
 * 1 or PC mode 1000. A timer polls the detail every three minutes, and the stop observer tears
 * everything down and opens the live data page.
 */
package com.eltaria.live;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessagePropInfo;
import com.eltaria.base.bean.LiveWishStartRequest;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.live.adapter.liveGIftAdapter;
import com.eltaria.live.dialog.LivePkAcceptDialog;
import com.eltaria.live.dialog.LivePkInviteViewModel;
import com.eltaria.live.widget.LiveBackPackDialogFragment;
import com.eltaria.live.widget.LiveDanmuView;
import com.eltaria.live.widget.LiveFullScreenPlayView;
import com.eltaria.live.widget.LiveGiftScrollListController;
import com.eltaria.live.widget.LivePCGuideView;
import com.eltaria.live.widget.LiveProgramPopView;
import com.eltaria.live.widget.LiveRoomBottomView;
import com.eltaria.live.widget.LiveRoomFaceGuideView;
import com.eltaria.live.widget.LiveRoomInfoView;
import com.eltaria.live.widget.LiveRoomStatusView;
import com.eltaria.live.widget.LiveRoomTabView;
import com.eltaria.live.widget.LiveRoomTopView;
import com.eltaria.live.widget.LiveRootView;
import com.eltaria.live.widget.LiveSeatView;
import com.eltaria.live.widget.LiveWishPopView;
import com.eltaria.live.widget.RtcUserJoinView;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.cyteno.dialog.picker.Callback;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.R;
import com.eltaria.base.bean.LiveAnchorInfoBean;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.InterestingBean;
import com.eltaria.bean.LiveBeforeBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.LivePkStatusBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.gallery.veltatix.EffectParentFragment;
import com.eltaria.gallery.veltatix.MakeUpParentFragment;
import com.eltaria.gallery.veltatix.NvAsset;
import com.eltaria.gallery.veltatix.render.CameraProxy;
import com.eltaria.gallery.veltatix.render.LiveAnchorRenderBean;
import com.eltaria.gallery.veltatix.render.LiveRenderHelper;
import com.eltaria.gallery.veltatix.render.RenderCacheHelper;
import com.eltaria.island.bean.GroupTaskLiveGidBean;
import com.eltaria.ktv.utils.KtvDialogUtil;
import com.eltaria.live.bean.CreateLiveBean;
import com.eltaria.live.bean.LiveBgBean;
import com.eltaria.live.bean.LiveDanmuBean;
import com.eltaria.live.bean.LiveLuckyBagMsgEntity;
import com.eltaria.live.bean.LivePkDataBean;
import com.eltaria.live.bean.LivePkInviteMessage;
import com.eltaria.live.bean.LivePkMatchEntity;
import com.eltaria.live.bean.LivePkPunishMessage;
import com.eltaria.live.bean.LivePlayDressUpMenuBean;
import com.eltaria.live.bean.LiveWishMsgBean;
import com.eltaria.live.bean.NoticeGroupBean;
import com.eltaria.live.bean.StopLiveBean;
import com.eltaria.live.dialog.LiveAdDialog;
import com.eltaria.live.dialog.LiveConnectMicDialog;
import com.eltaria.live.dialog.LiveDecorationDialog;
import com.eltaria.live.dialog.LiveLuckyBagAnchorDetailDialog;
import com.eltaria.live.dialog.LiveLuckyBagAnchorResultDialog;
import com.eltaria.live.dialog.LiveLuckyBagMainDialog;
import com.eltaria.live.dialog.LivePkCloseDialog;
import com.eltaria.live.dialog.LivePkInviteDialog;
import com.eltaria.live.dialog.LivePlayDressUpMenuDialogManager;
import com.eltaria.live.dialog.LiveProgramDialog;
import com.eltaria.live.dialog.LiveTitleSetDialog;
import com.eltaria.live.dialog.LiveWishDialog;
import com.eltaria.live.dialog.PkPunishDialog;
import com.eltaria.live.floatwindown.fwpermission.FloatWinPermissionCompat;
import com.eltaria.live.rtc.RtcLive;
import com.eltaria.live.util.LivePropUtil;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.live.util.LiveShareUtil;
import com.eltaria.live.util.LiveUtil;
import com.eltaria.live.util.LuckyBagOpenAnimUtil;
import com.eltaria.live.viewmodel.LiveViewModel;
import com.eltaria.live.widget.LiveBackPackPreparDialogFragment;
import com.eltaria.live.widget.LiveLuckyBagGuideView;
import com.eltaria.live.widget.LiveLuckyBagView;
import com.eltaria.live.widget.LivePkCountdownView;
import com.eltaria.live.widget.LivePkGuideView;
import com.eltaria.live.widget.LivePkView;
import com.eltaria.live.widget.NvsLiveWindowView;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.liveoperation.LiveDialogUtil;
import com.eltaria.liveoperation.LiveMessage;
import com.eltaria.liveoperation.MicActionBean;
import com.eltaria.liveoperation.SingDataBean;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.trumpet.V2TrumpetManager;
import com.eltaria.util.AppToast;
import com.eltaria.util.LiveAnchorCacheUtils;
import com.eltaria.util.LiveBaseUtil;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.UserLimitUtil;
import com.eltaria.utlis.HornDialogManage;
import com.google.gson.Gson;
import com.lzf.easyfloat.EasyFloat;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLiveGenderBean;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.UserInfo;
import io.agora.rtc.video.VideoEncoderConfiguration;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TimerTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 主播直播间
 * <p>
 * Live room screen for the anchor: UI views, gift adapters and scroll
 * controllers, PK dialogs, streaming and RTC objects, and room data.
 */
// 直播间入口
@Route(path = "/app/LiveRoomAnchorActivity")
public class LiveRoomAnchorActivity extends LiveRoomBaseActivity {

    /**
     * Static, so every instance of this activity shares it; refreshLiveUI rewrites it on each call
     * and passes it to liveRoomStatusView.init.
     */
    static boolean isShowWarn = true;
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Visible only while the screen is cleared (screenState 1); tapping it calls backScreenView to
     * bring the hidden overlays back.
     */
    TextView liveScreenTv;
    /**
     * 0 means the normal layout and 1 means the cleared screen. The gift and car animations make
     * the gift container visible only when this is 0, and it is mirrored into LiveChatManager on
     * every change.
     */
    private int screenState = 0;
    /**
     * Taken from liveSeatView in initLive, so it is null until the seat view has loaded the anchor
     * seat.
     */
    public GLSurfaceView pushVideoView;
    /**
     * Set only in onPermissionResult after camera, audio and storage are all granted. stopCapture
     * and startCapturePreview are guarded by it, and while it is false onBackPressed always lets
     * the anchor leave.
     */
    private boolean hasPermission = false;
    private TextView liveTitleTv;
    /**
     * Gift lane 1; lane 2 below works the same way, and the gift controllers and prop controllers
     * share these two RecyclerViews.
     */
    private RecyclerView rvLiveGift1;
    private RecyclerView rvLiveGift2;
    /**
     * One adapter per lane; an adapter with an empty data list marks its lane as free for the next
     * gift or prop.
     */
    private liveGIftAdapter giftAdapter1;
    private liveGIftAdapter giftAdapter2;
    /**
     * Controllers 1 and 2 scroll gift messages on lanes 1 and 2, while controllers 3 and 4 scroll
     * prop messages on the same two RecyclerViews and adapters.
     */
    private LiveGiftScrollListController<MessageGift> scrollListController1;
    private LiveGiftScrollListController<MessageGift> scrollListController2;
    //道具播放控制器
    private LiveGiftScrollListController<MessagePropInfo> scrollListController3;
    //道具播放控制器
    private LiveGiftScrollListController<MessagePropInfo> scrollListController4;
    /**
     * Read from the liveisCamerFront extra in initParams and refreshed from the camera proxy in
     * onPause.
     */
    private boolean isCamerFront = true;
    // 是否推流到大厅展示
    private int isLivePush;
    /**
     * Updated from SingDataBean.viewNum and from each detail response; the top bar shows
     * popularity instead.
     */
    private int browseNum;
    /**
     * Comes from the liveId extra and is replaced by the id of a newly created live. While it is
     * 0, loadDataDetail and refreshDataDetail do nothing.
     */
    private int liveId;
    /**
     * Comes from the isSmallDilog extra and is cleared to 0 when an admin lifts a stop. Together
     * with liveStatus 101 it decides isShowWarn in refreshLiveUI.
     */
    private int isSmallDilog;
    /**
     * Chooses the lane when both lanes are busy: 0 sends the next item to lane 1 and 1 sends it to
     * lane 2. Each placement flips it so busy traffic alternates.
     */
    private int giftType;
    /**
     * Guards the one-time seat, PK and 3A setup in the live detail observer so that later detail
     * reloads do not load seats twice; initParams resets it.
     */
    private boolean isFirstInitDetail = false;
    // 本场心愿
    LiveWishStartRequest wishStartBean;
    /**
     * Kept so that a new PK invite dismisses the previous accept dialog and only one is on screen.
     */
    private LivePkAcceptDialog pkAcceptDialog;
    /**
     * Created lazily by handlePkStatusMessage on the first PK status message, together with its
     * accept callback.
     */
    private LivePkInviteViewModel pkInviteViewModel;
    // 直播间标题
    /**
     * 直播间标题
     */
    private String liveRoomTitle;
    // 直播间介绍
    /**
     * 输入框
     */
    private String liveRoomInput;
    /**
     * 直播间封面
     */
    // 直播间封面
    private String liveCover = UserConfig.getInstance().getAvatar();
    // 兴趣ID
    /**
     * 兴趣选择
     */
    private String interestId;
    // 选中的岛屿
    /**
     * 选择的圈子
     */
    IslandBean mSelectIslandBean;

    //点击时间
    long clickTime;

    /**
     * Filled by the .live.title broadcast; its first item also becomes mSelectIslandBean, and
     * showPackBack prefers this list over the single island.
     */
    List<IslandBean> mSelectIslandBeanList;
    //需要的商品
    List<LiveGoodsBean> goodsList = new ArrayList<>();
    // 保存被选中的商品
    ArrayList<String> commoDityIds = new ArrayList<>();
    // 本场点播
    ArrayList<Integer> programIds = new ArrayList<>();
    /**
     * Hidden by clearScreenView and shown again by backScreenView.
     */
    ViewGroup liveGiftMsgView;//礼物显示容器
    /**
     * The handler and toLive also use the literal 1001, so this value and those literals must stay
     * equal.
     */
    final int PAUSE_LIVE_MSG_WHAT = 1001;
    /**
     * The groups the anchor picks in the notice dialog of toCreateLive; the create-live observer
     * passes them to toShareChat.
     */
    List<IslandBean> noticeGroupList;

    /**
     * startTimer schedules the detail poll on it. endTimerWithLive cancels it and sets it to null,
     * and startTimer skips a null timer, so polling cannot restart in this instance.
     */
    private Timer timer = new Timer();
    //UI界面 暂停刷新
    boolean isUIPause;
    /**
     * Registered in initParams; both background pickers launch it, and the returned url becomes
     * the room background.
     */
    ActivityResultLauncher launcher;
    LiveDanmuView liveDanmuView;
    LivePCGuideView livePCGuideView;
    //礼物播放控制器
    LiveFullScreenPlayView livePlayView;
    LiveRoomBottomView liveRoomBottomView;
    LiveRoomFaceGuideView liveRoomFaceGuideView;
    LiveRoomInfoView liveRoomInfoView;
    LiveRoomStatusView liveRoomStatusView;
    LiveRoomTabView liveRoomTabView;
    LiveRootView liveRootView;
    LiveSeatView liveSeatView;
    LiveRoomTopView liveTopView;
    /**
     * 许愿榜
     */
    LiveWishPopView liveWishPopView;
    /**
     * Comes from liveSeatView in initLive. refreshLiveType and onResume attach either the local
     * camera (types 0 and 1) or the anchor's own remote stream (PC mode 1000) to it.
     */
    FrameLayout localContainerFl;
    FrameLayout mFlLiveGiftView;
    //直播间信息
    private LiveDetailBean mLiveDetailBean;
    /**
     * 预告榜
     */
    LiveProgramPopView programPopView;
    private RtcUserJoinView rtcUserJoinView;
    private String TAG = LiveRoomAnchorActivity.class.getSimpleName();
    /**
     * Kept so that opening the backpack from the more menu dismisses any backpack fragment already
     * showing before it creates a new one.
     */
    LiveBackPackDialogFragment packDialogFragment = null;
    /**
     * Timestamp for the gift and prop lane throttle only; button debouncing uses clickTime.
     */
    private long lastClickTime = 0L;

    /**
     * Passed to createBroadcasterClient in initLive and removed from the engine in onBackPressed.
     * Work that touches views in these callbacks is wrapped in runOnUiThread.
     */
    IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onChannelMediaRelayStateChanged(int state, int code) {
            super.onChannelMediaRelayStateChanged(state, code);
            Log.d(TAG, "onChannelMediaRelayStateChanged state: " + state + " code: " + code);
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            Log.d(TAG, "onConnectionStateChanged state: " + state);
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            Log.d(TAG, "onFirstRemoteVideoDecoded width: " + width + " height: " + height + " elapsed: " + elapsed);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            Log.d(TAG, "onJoinChannelSuccess");
            // All view work for a successful join runs on the UI thread, while the server
            // startLive call below stays on the callback thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Binds the chat layer to this live's id and title; every adapter method below
                    // reacts to a chat message for this room.
                    liveRoomBottomView.joinChat(String.valueOf(rtcLive.liveId),
                            mLiveDetailBean == null ? "" : mLiveDetailBean.getTitle(),
                            liveTopView, new LiveChatManager.OnChangeAdapter() {

                        @Override
                        public void onBuyProgram(String message) {
                            programPopView.refreshUnReadWhenBuyProgram();
                        }

                        @Override
                        public void onChanged(SingDataBean data) {
                            Log.d("muteLocalStream", "SingDataBean: " + new Gson().toJson(data));
                            // browseNum keeps the view count, while the top bar is refreshed with
                            // popularity instead.
                            browseNum = data.viewNum;
                            liveTopView.refreshBrowseNum(data.popularity);
                            // A stopIsPop of 1 mutes the stream and shows a finish dialog whose
                            // confirm button calls stopLive. The return skips the rest of this
                            // update, so no gift, seat or rank refresh happens for that message.
                            if (data.stopIsPop == 1 && rtcLive != null) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("title", data.title);
                                map.put("coverPic", data.coverPic);
                                map.put("stopDesc", data.stopDesc);
                                map.put("popularity", data.popularity);
                                rtcLive.muteLocalStream(nvsWindowView.renderHelper.liveType, true);
                                LiveDialogUtil.showLimitFinishDialog(mContext, map, new OnClickDismissListener() {
                                    @Override
                                    public void onClick(View view, View text) {
                                        Log.d(TAG, "getStopLiveObservable");
                                        viewModel.stopLive(mContext, liveId);
                                    }
                                });
                                return;
                            }
                            // adminStop 1 mutes the stream and sets status 101. adminStop 0
                            // restores status 3 only when the current status is 101, so a pause
                            // the anchor started (100) is not lifted here. Any other value changes
                            // nothing.
                            int adminStop = data.adminStop;
                            if (adminStop == 1 && rtcLive != null && rtcLive.mRtcEngine != null) {
                                Log.d("muteLocalStream", "muteLocalStream true");
                                liveStatus = 101;
                                rtcLive.muteLocalStream(nvsWindowView.renderHelper.liveType, true);
                                refreshLiveUI();
                            } else if (adminStop == 0) {
                                if (rtcLive != null && rtcLive.mRtcEngine != null && liveStatus == 101) {
                                    Log.d("muteLocalStream", "muteLocalStream false");
                                    // Clearing isSmallDilog makes refreshLiveUI show the warning
                                    // again the next time status reaches 101.
                                    isSmallDilog = 0;
                                    liveStatus = 3;
                                    rtcLive.muteLocalStream(nvsWindowView.renderHelper.liveType, false);
                                    refreshLiveUI();
                                }
                            }
                            // The top gift avatars and point total are copied into the cached
                            // detail before the bottom gift list redraws from it.
                            if (liveRoomBottomView != null && mLiveDetailBean != null) {
                                mLiveDetailBean.setAvatars(data.topAvatars);
                                mLiveDetailBean.setGiftPointNum(String.valueOf(data.giftPointNum));
                                liveRoomBottomView.refreshGiftList(mLiveDetailBean);
                            }
                            // The online count is refreshed only when the message names a user who
                            // entered or left.
                            if (liveTopView != null
                                    && (!TextUtils.isEmpty(data.newComerUid) || !TextUtils.isEmpty(data.leaverUid))) {
                                liveTopView.refreshOnlineUserNum(1, data.peopleNum);
                            }
                            if (liveTopView != null && data.topAvatars != null) {
                                liveTopView.refreshRankUser(mLiveDetailBean == null ? "" : mLiveDetailBean.getTitle(),
                                        data.topAvatars);
                            }
                            // Seat points are refreshed only for a non-empty recList, so an empty
                            // list keeps the previous values.
                            if (liveSeatView != null) {
                                List<LiveDetailBean.RtcPoints> recList = data.recList;
                                if (recList != null && !recList.isEmpty()) {
                                    liveSeatView.refreshSeatPoints(data.recList);
                                }
                            }
                        }

                        @Override
                        public void onClickItem(LiveMessage message) {
                            super.onClickItem(message);
                            String fromUid = message.getFromUid();
                            String myUid = UserConfig.getInstance().getUid();
                            // Opens the user card only for other users; clicking the anchor's own
                            // message or a message with no sender does nothing.
                            if (!TextUtils.isEmpty(fromUid) && !TextUtils.isEmpty(myUid) && !fromUid.equals(myUid)) {
                                getUserInfoDialog(viewModel, fromUid, true, true, liveId,
                                        mLiveDetailBean.getTitle(), mLiveDetailBean.getCurrentUserRole());
                            }
                        }

                        @Override
                        public void onGiftReceive(String sender, String text, MessageGift gift) {
                            // While paused (set in onPause), incoming gifts play neither the
                            // full-screen animation nor a lane entry.
                            if (isUIPause) {
                                return;
                            }
                            // The full-screen animation plays only when ToolsUtils.isPlayGiftAnim
                            // accepts the gift's animation data and the room's isGiftPlay setting
                            // is 0; the lane entry below is handled either way.
                            if (gift != null && ToolsUtils.isPlayGiftAnim(gift.getAnimation(), gift.getMp4Cartoon(),
                                    gift.getAnim(), gift.getGiftNum())
                                    && mLiveDetailBean.getIsGiftPlay() == 0) {
                                // The container is shown only in the normal layout; with the
                                // screen cleared the animation is still added, but into a hidden
                                // container.
                                if (mFlLiveGiftView != null && screenState == 0) {
                                    mFlLiveGiftView.setVisibility(View.VISIBLE);
                                }
                                livePlayView = LiveFullScreenPlayView.newInstance(mContext,
                                        new SvgaBean(gift.getAnimation(), gift.getTitle(), gift.getGiftNum())
                                                .setMp4Cartoon(!TextUtils.isEmpty(gift.getMp4Cartoon())
                                                        ? gift.getMp4Cartoon() : "")
                                                .setGiftCharm(gift.getGiftCharm())
                                                .setMoney(gift.getMoney()).setSkipAnim(false).setSource(3)
                                                .setSourceId(String.valueOf(rtcLive.liveId))
                                                .setGiftId(gift.getGiftId()));
                                if (livePlayView != null) {
                                    // A reused play view may still hang under an earlier
                                    // container, so its resources are released and that container
                                    // is emptied before addView, which rejects a child that
                                    // already has a parent.
                                    ViewParent parent = livePlayView.getParent();
                                    if (parent != null && parent instanceof ViewGroup) {
                                        livePlayView.destroyResource();
                                        ((ViewGroup) parent).removeAllViews();
                                    }
                                    // Tapping the animation removes it and hides the container.
                                    livePlayView.setItemViewOnClick(new LiveFullScreenPlayView.ItemViewOnClick() {
                                        @Override
                                        public void onItemClick() {
                                            if (mFlLiveGiftView != null) {
                                                mFlLiveGiftView.removeView(livePlayView);
                                                mFlLiveGiftView.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                    if (mFlLiveGiftView != null) {
                                        mFlLiveGiftView.addView(livePlayView);
                                        livePlayView.showAnim(mContext);
                                    }
                                }
                            }
                            // 两条礼物通道：空闲的优先，否则交替使用
                            if (giftAdapter1 != null && giftAdapter2 != null) {
                                // Gives each gift to a lane: a free lane is taken first, and
                                // otherwise giftType alternates them. A gift is dropped from the
                                // lanes only when both are busy and less than 1000 ms passed since
                                // the last placement. For example, gift A with both lanes empty
                                // goes to lane 1 (giftType 1), gift B 300 ms later goes to the
                                // still-empty lane 2 (giftType 0), gift C 500 ms later is skipped,
                                // and gift D 1200 ms after B goes to lane 1.
                                long currentTimeMillis = System.currentTimeMillis();
                                if (currentTimeMillis - lastClickTime > 1000L
                                        || giftAdapter1.getDataList().size() == 0
                                        || giftAdapter2.getDataList().size() == 0) {
                                    lastClickTime = currentTimeMillis;
                                    if (giftAdapter1.getDataList().size() == 0) {
                                        List<MessageGift> list = new ArrayList<>();
                                        list.add(gift);
                                        scrollListController1.init(list, giftAdapter1);
                                        giftType = 1;
                                    } else if (giftAdapter2.getDataList().size() == 0) {
                                        List<MessageGift> list = new ArrayList<>();
                                        list.add(gift);
                                        scrollListController2.init(list, giftAdapter2);
                                        giftType = 0;
                                    } else if (giftType == 0) {
                                        List<MessageGift> list = new ArrayList<>();
                                        list.add(gift);
                                        scrollListController1.init(list, giftAdapter1);
                                        giftType = 1;
                                    } else {
                                        List<MessageGift> list = new ArrayList<>();
                                        list.add(gift);
                                        scrollListController2.init(list, giftAdapter2);
                                        giftType = 0;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onHostMicChange(String uid, int micOpen) {
                            // The seat is updated only if the uid is seated, but the bottom bar's
                            // host mic icon is refreshed every time.
                            SeatUserBean seatUserByUid = LiveSeatHelper.getSeatUserByUid(uid);
                            if (seatUserByUid != null) {
                                seatUserByUid.setMicOpen(micOpen);
                                liveSeatView.refreshSeatWhenMicChange(seatUserByUid);
                            }
                            liveRoomBottomView.refreshHostMicStatus(micOpen);
                        }

                        @Override
                        public void onLiveDanmu(LiveDanmuBean danmu) {
                            liveDanmuView.addData(danmu);
                        }

                        @Override
                        public void onLiveOverTime() {}

                        @Override
                        public void onLiveStop() {
                            // A server-side stop from chat goes through the same rtcLive.stopLive
                            // path as the anchor's own stop button.
                            if (rtcLive != null) {
                                rtcLive.stopLive(mContext, viewModel);
                            }
                        }

                        @Override
                        public void onLuckyBagMessage(LiveLuckyBagMsgEntity luckyBagMsg) {
                            super.onLuckyBagMessage(luckyBagMsg);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Rebuilds the lucky-bag info from the message so the top bar
                                    // redraws it; a status of 2 also starts the opening sequence.
                                    if (mLiveDetailBean != null && luckyBagMsg != null) {
                                        LiveDetailBean.LuckyBagInfo info = new LiveDetailBean.LuckyBagInfo();
                                        info.id = luckyBagMsg.getLuckyBagId();
                                        info.status = luckyBagMsg.status;
                                        info.openTime = luckyBagMsg.openTime;
                                        info.nowTime = luckyBagMsg.nowTime;
                                        mLiveDetailBean.setLuckyBagInfo(info);
                                        liveTopView.initLuckBagView(mLiveDetailBean);
                                        if (luckyBagMsg.status == 2) {
                                            handleLuckyBagOpening(luckyBagMsg.getLuckyBagId(), true);
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onMicApply(MicActionBean action) {
                            super.onMicApply(action);
                            // Mic requests are tagged live_mic_ask and put at position 0 of the
                            // notice list.
                            action.setBusinessID("live_mic_ask");
                            liveRoomBottomView.insertMsgNotice(0, action);
                        }

                        @Override
                        public void onMicAsk(MicActionBean action) {
                            super.onMicAsk(action);
                            action.setBusinessID("live_mic_callback");
                            // Mic answers are tagged live_mic_callback, and only those with result
                            // state 0 are shown.
                            if (action.getResultState() == 0) {
                                liveRoomBottomView.insertMsgNotice(0, action);
                            }
                        }

                        @Override
                        public void onMicChanged(List<SeatUserBean> list) {
                            super.onMicChanged(list);
                            // Brings the seats in line with the server's mic list. The anchor gets
                            // role 1 and everyone else role 2; unknown users are seated with
                            // status 3, and known users are redrawn only when their type or mic
                            // state changed. Example: seated anchor, A and B with list anchor, A
                            // and C seats C, leaves A untouched if nothing changed, and the loop
                            // below removes B.
                            HashSet<String> set = new HashSet<>();
                            for (SeatUserBean seatUser : list) {
                                set.add(seatUser.uid);
                                if (seatUser.getUid().equals(String.valueOf(mLiveDetailBean.getUid()))) {
                                    seatUser.setRole(1);
                                } else {
                                    seatUser.setRole(2);
                                }
                                SeatUserBean seatUserByUid = LiveSeatHelper.getSeatUserByUid(seatUser.getUid());
                                if (seatUserByUid == null) {
                                    seatUser.setLiveStatus(3);
                                    liveSeatView.upSeat(seatUser);
                                    continue;
                                }
                                // Start and server time are copied even when nothing else changed,
                                // so seat timers stay in step with the server.
                                seatUserByUid.setStartTime(seatUser.getStartTime());
                                seatUserByUid.setServerTime(seatUser.getServerTime());
                                if (seatUserByUid.getType() == seatUser.getType()
                                        && seatUserByUid.getMicOpen() == seatUser.getMicOpen()) {
                                    continue;
                                }
                                if (seatUserByUid.getType() != seatUser.getType()) {
                                    seatUserByUid.setType(seatUser.getType());
                                    liveSeatView.refreshSeatWhenTypeChange(seatUserByUid);
                                }
                                if (seatUserByUid.getMicOpen() != seatUser.getMicOpen()) {
                                    seatUserByUid.setMicOpen(seatUser.getMicOpen());
                                    liveSeatView.refreshSeatWhenMicChange(seatUserByUid);
                                }
                            }
                            // 不在新列表中的非主播麦位用户下麦
                            for (SeatUserBean seatUser : LiveSeatHelper.getHasSeatUserList()) {
                                // Removes any seated user missing from the new list, except the
                                // anchor, who is never taken off here.
                                if (seatUser != null && !TextUtils.isEmpty(seatUser.getUid()) && !seatUser.getUid()
                                        .equals(String.valueOf(mLiveDetailBean.getUid()))
                                        && !set.contains(seatUser.getUid())) {
                                    liveSeatView.downSeat(seatUser);
                                }
                            }
                            // More than one seat means a guest is on the mic, so the face-guide
                            // timer is stopped.
                            if (LiveSeatHelper.getHasSeatSize() > 1) {
                                liveRoomFaceGuideView.endGuideFaceTimer();
                            }
                            // Called after every change so the encoder dimensions follow the
                            // number of seated users.
                            rtcLive.updateVideoDimensionsWhenMic(nvsWindowView.mCameraProxy);
                        }

                        @Override
                        public void onPkData(LivePkDataBean data) {
                            // PK messages are dropped when null and otherwise handled on the UI
                            // thread; the other PK callbacks below follow the same pattern.
                            if (data != null) {
                                runOnUiThread(() -> handlePkDataMessage(data));
                            }
                        }

                        @Override
                        public void onPkInvite(LivePkInviteMessage message) {
                            if (message != null) {
                                runOnUiThread(() -> showPkInviteDialog(message));
                            }
                        }

                        @Override
                        public void onPkPunish(LivePkPunishMessage message) {
                            if (message != null) {
                                runOnUiThread(() -> handlePkPunishMessage(message));
                            }
                        }

                        @Override
                        public void onPkStatus(LivePkStatusBean status) {
                            if (status != null) {
                                runOnUiThread(() -> handlePkStatusMessage(status));
                            }
                        }

                        @Override
                        public void onPropReceive(String sender, String text, MessagePropInfo info) {
                            super.onPropReceive(sender, text, info);
                            // Props are ignored in PC mode 1000, where the phone is not rendering
                            // the anchor's camera.
                            if (nvsWindowView.renderHelper.liveType == 1000) {
                                return;
                            }
                            // Props share both lanes, the lane toggle giftType and the
                            // lastClickTime throttle with gifts, using controllers 3 and 4, so a
                            // busy gift lane also holds back props.
                            if (giftAdapter1 != null && giftAdapter2 != null) {
                                long currentTimeMillis = System.currentTimeMillis();
                                if (currentTimeMillis - lastClickTime > 1000L
                                        || giftAdapter1.getDataList().size() == 0
                                        || giftAdapter2.getDataList().size() == 0) {
                                    lastClickTime = currentTimeMillis;
                                    if (giftAdapter1.getDataList().size() == 0) {
                                        List<MessagePropInfo> list = new ArrayList<>();
                                        list.add(info);
                                        scrollListController3.init(list, giftAdapter1);
                                        giftType = 1;
                                    } else if (giftAdapter2.getDataList().size() == 0) {
                                        List<MessagePropInfo> list = new ArrayList<>();
                                        list.add(info);
                                        scrollListController4.init(list, giftAdapter2);
                                        giftType = 0;
                                    } else if (giftType == 0) {
                                        List<MessagePropInfo> list = new ArrayList<>();
                                        list.add(info);
                                        scrollListController3.init(list, giftAdapter1);
                                        giftType = 1;
                                    } else {
                                        List<MessagePropInfo> list = new ArrayList<>();
                                        list.add(info);
                                        scrollListController4.init(list, giftAdapter2);
                                        giftType = 0;
                                    }
                                }
                                // The prop's code and file urls are registered with LivePropUtil
                                // even when the throttle skipped the lane entry.
                                LivePropUtil.add(info.getPropInfo().getCode(), info.getPropInfo().getLicUrl(),
                                        info.getPropInfo().getFileUrl());
                            }
                        }

                        @Override
                        public void onRefreshGoodsList(Object data) {
                            super.onRefreshGoodsList(data);
                            if (mLiveDetailBean != null) {
                                liveRoomBottomView.initData(viewModel, mLiveDetailBean.id,
                                        mLiveDetailBean == null ? "" : mLiveDetailBean.getTitle());
                            }
                        }

                        @Override
                        public void onRefreshWishPop(LiveWishMsgBean wish) {
                            // Re-initialises the wish pop for this live id on every wish update.
                            LiveListBean.ListsBean listsBean = new LiveListBean.ListsBean();
                            listsBean.setId(rtcLive.liveId);
                            liveWishPopView.init(true, listsBean);
                            // A positive isFinishUid means a user completed a wish, so a thank-you
                            // danmu is sent.
                            if (wish != null && wish.isFinishUid > 0) {
                                LiveDanmuBean danmu = new LiveDanmuBean();
                                danmu.role = LiveRoomManager.getInstance().getRole();
                                int finishPeopleNum = wish.finishPeopleNum;
                                // With several helpers, the first format takes the nickname and
                                // the number of other helpers, finishPeopleNum - 1; for example, 3
                                // helpers gives 2 in the message. With one helper, only the
                                // nickname is used.
                                if (finishPeopleNum > 1) {
                                    danmu.text = String.format("\u611f\u8c22 %s \u7b49%s\u4eba\u52a9\u529b\u4e3b\u64ad\u8fbe\u6210\u793c\u7269\u5fc3\u613f",
                                            wish.nickname, Integer.valueOf(finishPeopleNum - 1));
                                } else {
                                    danmu.text = String.format("\u611f\u8c22 %s \u52a9\u529b\u4e3b\u64ad\u8fbe\u6210\u793c\u7269\u5fc3\u613f",
                                            wish.nickname);
                                }
                                danmu.wishId = wish.wishId;
                                danmu.avatar = wish.avatar;
                                danmu.name = wish.nickname;
                                danmu.uid = String.valueOf(wish.isFinishUid);
                                LiveChatManager.getInstance().sendCustomLiveDanmu("live_danmu", danmu, false);
                            }
                        }

                        @Override
                        public void onSetManager(int type, String uid) {}

                        @Override
                        public void onSetProgram() {
                            // A program change reloads the program pop for this live id.
                            LiveListBean.ListsBean listsBean = new LiveListBean.ListsBean();
                            listsBean.setId(rtcLive.liveId);
                            programPopView.init(true, listsBean);
                        }

                        @Override
                        public void onShowBonusInfo(LiveDetailBean.BonusInfo bean) {
                            super.onShowBonusInfo(bean);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    liveTopView.refreshLiveRedPack(bean);
                                }
                            });
                        }

                        @Override
                        public void onShowGoodsInfo(LiveGoodsBean bean) {
                            super.onShowGoodsInfo(bean);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    liveRoomBottomView.refreshGoodsView(bean);
                                }
                            });
                            // Besides updating the bottom view, the goods info is broadcast under
                            // .refresh.live.goods for other screens.
                            BroadcastManager.newBuilder(mContext, ".refresh.live.goods")
                                    .withSerializable("goodsInfo", bean).sendBroadCast();
                        }

                        @Override
                        public void onUserJoinLive(MessageLiveGenderBean joinUser) {
                            super.onUserJoinLive(joinUser);
                            // Entry effects are ignored while paused, as gifts are.
                            if (isUIPause) {
                                return;
                            }
                            // Only joins with an entry effect or a car reach the join banner.
                            if (!TextUtils.isEmpty(joinUser.getEnterEffect()) || joinUser.getCarInfo() != null) {
                                rtcUserJoinView.addUser(joinUser);
                                // A car animation also plays full screen when its animation is set
                                // and the room's isCarPlay setting is 0, with the same container
                                // handling as gifts.
                                if (joinUser.getCarInfo() != null
                                        && !TextUtils.isEmpty(joinUser.getCarInfo().getAnimation())
                                        && mLiveDetailBean.getIsCarPlay() == 0) {
                                    MobAgentUtils.addAgent(mContext, "xqd_live_carim_exposure");
                                    if (mFlLiveGiftView != null && screenState == 0) {
                                        mFlLiveGiftView.setVisibility(View.VISIBLE);
                                    }
                                    livePlayView = LiveFullScreenPlayView.newInstance(mContext,
                                            new SvgaBean(joinUser.getCarInfo().getAnimation(), "").setSkipAnim(false));
                                    if (livePlayView != null) {
                                        ViewParent parent = livePlayView.getParent();
                                        if (parent != null && parent instanceof ViewGroup) {
                                            livePlayView.destroyResource();
                                            ((ViewGroup) parent).removeAllViews();
                                        }
                                        livePlayView.setItemViewOnClick(new LiveFullScreenPlayView.ItemViewOnClick() {
                                            @Override
                                            public void onItemClick() {
                                                if (mFlLiveGiftView != null) {
                                                    mFlLiveGiftView.removeView(livePlayView);
                                                    mFlLiveGiftView.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                        if (mFlLiveGiftView != null) {
                                            mFlLiveGiftView.addView(livePlayView);
                                            livePlayView.showAnim(mContext);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onWarn(String warning) {
                            super.onWarn(warning);
                            KtvDialogUtil.showWarnDialogForHost(mContext, warning, "live");
                        }
                    });
                    // A successful join moves a room in status 0 or 2 to live (3); a paused or
                    // admin-stopped room keeps its status.
                    if (liveStatus == 0 || liveStatus == 2) {
                        liveStatus = 3;
                    }
                    nvsWindowView.setJoined(true);
                    refreshLiveUI();
                    checkAndShowPkGuide();
                }
            });
            // Reports the start to the server with the RTC token; on success the ad banner dialog
            // for this live is shown.
            viewModel.startLive(mContext, rtcLive.liveId, rtcLive.rtcToken, new JsonConsumer<String>(mContext) {
                @Override
                public void onSuccess(String data) throws Exception {
                    super.onSuccess(data);
                    LiveAdDialog.showAdBannerDialog(mContext, rtcLive.liveId);
                }
            });
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            super.onLeaveChannel(stats);
            Log.d(TAG, "onLeaveChannel");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Marks the render window as no longer joined once the RTC channel is left.
                    nvsWindowView.setJoined(false);
                }
            });
        }

        @Override
        public void onLocalUserRegistered(int uid, String userAccount) {
            super.onLocalUserRegistered(uid, userAccount);
            Log.d(TAG, "onLocalUserRegistered");
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the upload quality (txQuality) is shown on the connection indicator.
                    liveTopView.refreshConnectState(txQuality);
                }
            });
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            Log.d(TAG, "onRemoteVideoStateChanged uid: " + uid + " state: " + state + " reason:" + reason
                    + " elapsed: " + elapsed);
        }

        @Override
        public void onUserInfoUpdated(int uid, UserInfo userInfo) {
            super.onUserInfoUpdated(uid, userInfo);
            Log.d(TAG, "onUserInfoUpdated");
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            Log.d(TAG, "onUserJoined uid: " + uid);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Queued on the seat view. The anchor's own uid is skipped, and only users
                    // already known to LiveSeatHelper are marked with live status 3 and redrawn.
                    liveSeatView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mLiveDetailBean != null && mLiveDetailBean.getUid() != uid) {
                                SeatUserBean seatUserByUid = LiveSeatHelper.getSeatUserByUid(String.valueOf(uid));
                                if (seatUserByUid != null) {
                                    Log.d(TAG, "onUserJoined refreshLiveSeatWhenJoin");
                                    seatUserByUid.setLiveStatus(3);
                                    liveSeatView.refreshLiveSeatWhenJoin(seatUserByUid);
                                }
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            Log.d(TAG, "onUserOffline uid: " + uid);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    liveSeatView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mLiveDetailBean != null && mLiveDetailBean.getUid() != uid) {
                                SeatUserBean seatUserByUid = LiveSeatHelper.getSeatUserByUid(String.valueOf(uid));
                                if (seatUserByUid != null) {
                                    // A guest who goes offline keeps the seat but is marked with
                                    // live status 100 and redrawn.
                                    seatUserByUid.setLiveStatus(100);
                                    liveSeatView.refreshSeatWhenStatusChange(seatUserByUid);
                                }
                            }
                        }
                    });
                }
            });
        }
    };
    /**
     * Declared final, so it cannot be swapped for another Handler afterwards.
     */
    // Message 1001 is posted ten minutes after the live is paused
    final Handler handler = new Handler() {
        // Only message 1001 is handled. It stops the live through rtcLive, and toLive removes it
        // when the anchor resumes in time.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == PAUSE_LIVE_MSG_WHAT) {
                if (rtcLive != null) {
                    rtcLive.stopLive(mContext, viewModel);
                }
            }
        }
    };



    /**
     * 福袋可见且未展示过引导时，延迟显示福袋引导
     */
    private void checkAndShowLuckyBagGuide() {
        // Shown at most once per user: the SharedPreferences flag is set by the guide's dismiss
        // listener. The guide appears only if the lucky-bag view is visible, after a 1000 ms
        // delay.
        if (SpManager.getUserInstance().getBoolean(SpContants.LUCKY_BAG_GUIDE_SHOWN, false)) return;
        if (liveTopView == null) return;
        LiveLuckyBagView bagView = liveTopView.getLuckyBagView();
        if (bagView == null || bagView.getVisibility() != View.VISIBLE) return;
        bagView.postDelayed(() -> showLuckyBagGuide(bagView), 1000);
    }

    /**
     * PK按钮可见且未展示过引导时，延迟显示PK结束引导
     */
    private void checkAndShowPkEndGuide() {
        // Same once-only rule, but for the PK-end guide on the PK button with a 500 ms delay; it
        // is checked when a PK round result dialog is dismissed.
        if (SpManager.getUserInstance().getBoolean(SpContants.PK_END_GUIDE_SHOWN, false)) return;
        if (liveRoomBottomView == null) return;
        ImageView pkBtn = liveRoomBottomView.getLiveStartPKIv();
        if (pkBtn == null || pkBtn.getVisibility() != View.VISIBLE) return;
        pkBtn.postDelayed(() -> showPkEndGuide(pkBtn), 500);
    }

    /**
     * PK按钮可见且未展示过引导时，延迟显示PK引导
     */
    private void checkAndShowPkGuide() {
        // Checked after the RTC join; the PK button guide appears 1500 ms later if the button is
        // visible and the flag is not set.
        if (SpManager.getUserInstance().getBoolean(SpContants.PK_GUIDE_SHOWN, false)) return;
        if (liveRoomBottomView == null) return;
        ImageView pkBtn = liveRoomBottomView.getLiveStartPKIv();
        if (pkBtn == null || pkBtn.getVisibility() != View.VISIBLE) return;
        pkBtn.postDelayed(() -> showPkGuide(pkBtn), 1500);
    }

    /**
     * 关闭福袋弹窗并播放开福袋动画
     */
    private void handleLuckyBagOpening(int bagType, boolean isAnchor) {
        // Lucky-bag dialogs are closed first so the opening animation is not covered; the result
        // dialog opens when the animation calls back.
        closeLuckyBagDialogs();
        LuckyBagOpenAnimUtil.playOpenAnim(mContext, () -> showLuckyBagResult(bagType));
    }

    private void closeLuckyBagDialogs() {
        LiveLuckyBagAnchorDetailDialog.dismiss();
    }

    private Map<String, Object> convertLiveParams() {
        // Builds the create or edit request from the activity's fields and the info and bottom
        // views. For type 0 with programs [5, 7] it carries type 0 and programIds; PC mode 1000
        // sends the PC guide's liveId instead of type; type 1 with a background url adds bg_img.
        Map<String, Object> params = new HashMap<>();
        params.put("coverPic", liveCover);
        params.put("title", liveRoomTitle);
        params.put("intro", liveRoomInput);
        params.put("interestId", interestId);// 兴趣
        // The start time is sent in seconds, not milliseconds.
        params.put("startTime", System.currentTimeMillis() / 1000);
        params.put("isHerald", 0);
        params.put("isPush", isLivePush);
        if(nvsWindowView.renderHelper.liveType == 1000) {
            params.put("liveId", livePCGuideView.getLiveId());
        } else {
            params.put("type", nvsWindowView.renderHelper.liveType);
        }
        if(nvsWindowView.renderHelper.liveType == 1 && !TextUtils.isEmpty(nvsWindowView.renderHelper.liveBgUrl)) {
            params.put("bg_img", nvsWindowView.renderHelper.liveBgUrl);
        }
        // A pending group-task gid is sent once as sourceGid and then reset to 0, so later
        // requests do not repeat it.
        if(GroupTaskLiveGidBean.getGid() > 0) {
            params.put("sourceGid", GroupTaskLiveGidBean.getGid());
            GroupTaskLiveGidBean.setGid(0);
        }
        params.put("definition", liveRoomInfoView.selectVD);
        // 添加主题标签属性
        if(liveRoomInfoView.liveTagBean != null) {
            params.put("liveTagId", liveRoomInfoView.liveTagBean.id);
        }
        // 添加录屏保存属性
        if (null != liveRoomBottomView) {
            params.put("isSaveReplay", liveRoomBottomView.isSaveLive() ? 1 : 0);
        }
        // 选中点播
        if (nvsWindowView.renderHelper.liveType != 1000 && programIds != null && !programIds.isEmpty() && nvsWindowView.renderHelper.liveType == 0) {
            params.put("programIds", JSON.parseArray(JSON.toJSONString(programIds)));
        }
        // 选中心愿
        if (nvsWindowView.renderHelper.liveType != 1000 && wishStartBean != null) {
            params.put("isCarry", wishStartBean.isCarry);
            if(wishStartBean.wishlist != null && !wishStartBean.wishlist.isEmpty()) {
                params.put("wishlist", JSON.parseArray(JSON.toJSONString(wishStartBean.wishlist)));
            }
        }
        /*---------------直播分享相关信息----------------*/
        // 当分享类型为货架分享时
        if(liveRoomInfoView.allowedType == 0) {
            if(mSelectIslandBean != null) {
                try {
                    params.put("gid", mSelectIslandBean.getGid());
                } catch (NumberFormatException e) {
                    // 处理转换异常
                    e.printStackTrace();
                }

            }
            if(null != commoDityIds && !commoDityIds.isEmpty()) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < commoDityIds.size(); i++) {
                    sb.append(commoDityIds.get(i));
                    if (i != commoDityIds.size() - 1) {
                        sb.append(",");
                    }
                }
                params.put("goodsIds", sb.toString());
            }
        } else {
            params.put("goodsIds", liveRoomInfoView.getCommoDityIds());
        }
        // watchStatus repeats allowedType, and watchGids lists the groups allowed to watch.
        params.put("watchStatus", liveRoomInfoView.allowedType);
        params.put("watchGids", liveRoomInfoView.getWatchGids());
        return params;
    }

    private void handleDecorMenuClick(LivePlayDressUpMenuBean bean) {
        // Codes 10 to 12 open skin-care tabs 0 to 2, and 13 and 14 open filter tabs 0 and 1; these
        // five hide the bottom bar. 15 opens decoration and 16 the background picker; other codes
        // are ignored.
        switch (bean.type) {
            case 10:
                showSkinCareFragment(0);
                // 隐藏底部按钮
                if(liveRoomBottomView != null) {
                    liveRoomBottomView.setVisibility(View.INVISIBLE);
                }
                break;
            case 11:
                showSkinCareFragment(1);
                // 隐藏底部按钮
                if(liveRoomBottomView != null) {
                    liveRoomBottomView.setVisibility(View.INVISIBLE);
                }
                break;
            case 12:
                showSkinCareFragment(2);
                // 隐藏底部按钮
                if(liveRoomBottomView != null) {
                    liveRoomBottomView.setVisibility(View.INVISIBLE);
                }
                break;
            case 13:
                showFilterFragment(0);
                // 隐藏底部按钮
                if(liveRoomBottomView != null) {
                    liveRoomBottomView.setVisibility(View.INVISIBLE);
                }
                break;
            case 14:
                showFilterFragment(1);
                // 隐藏底部按钮
                if(liveRoomBottomView != null) {
                    liveRoomBottomView.setVisibility(View.INVISIBLE);
                }
                break;
            case 15:
                showDecorationDialog();
                break;
            case 16:
                showSelectLiveBg();
                break;
        }
    }

    private void handlePkDataMessage(LivePkDataBean message) {
        // PK data counts only while the seat view's PK view is active and both sides' data are
        // present; otherwise the message is dropped.
        if (liveSeatView == null) return;
        LivePkView pkView = liveSeatView.getLivePkView();
        if (pkView == null || !pkView.isPkActive()) return;
        LivePkDataBean.PkSideData self = message.self;
        LivePkDataBean.PkSideData other = message.other;
        if (self == null || other == null) return;

        // isClose 1 ends the PK at once: the seat layout leaves PK, the opponent channel is left,
        // the stored PK id is cleared and the rule dialog is re-armed for the next PK.
        if(message.isClose == 1) {
            liveSeatView.endPk();
            rtcLive.leavePkOpponentChannel();
            LiveBaseUtil.clearPkId();
            LiveRoomManager.getInstance().setShowPKRuleDialog(true);
            AppToast.showCustomText1(mContext, "PK已关闭");
            return;
        }

        // A positive self result means the round is decided, so the PK view shows the end state
        // and the result dialog opens; otherwise the scores are updated.
        if (message.self.result> 0) {
            // PK结束，显示PK结果弹窗
            LiveBaseUtil.clearPkId();
            LiveRoomManager.getInstance().setShowPKRuleDialog(true);
            pkView.handlePkEnd(message);
            showPkRoundResultDialog(message);
        } else {
            // PK进行中，更新数据
            pkView.updatePkData(message);
        }
    }

    private void handlePkStatusMessage(LivePkStatusBean message) {
        // The view model is created on the first status message. Its accept callback starts the
        // PK, and the civility tip is inserted into the chat only at this first creation.
        if (pkInviteViewModel == null) {
            pkInviteViewModel = new ViewModelProvider(this,
                    new LivePkInviteViewModel.Factory(getApplication())).get(LivePkInviteViewModel.class);
            pkInviteViewModel.setOnPkAccepted(msg -> startPkFromMessage(msg));
            LiveChatManager.getInstance().insertLiveMessageToLocal("Live_msg_tips", "直播小助手：平台严肃处罚PK低俗行为，请文明PK");
        }
        pkInviteViewModel.handlePkStatusMessage(message);
    }

    private void handlePkPunishMessage(LivePkPunishMessage msg) {
        // 仅当接收者为当前用户时弹窗
        if (!UserConfig.getInstance().getUid().equals(msg.receiveUid)) return;

        // A message with a title shows the loser's dialog; one without a title asks for a
        // punishment choice.
        if (!TextUtils.isEmpty(msg.title)) {
            PkPunishDialog.showPunishLoseDialog(mContext, msg);
        } else {
            PkPunishDialog.showPunishSelectDialog(mContext, msg);
        }
    }

    private void handlePlayMenuClick(LivePlayDressUpMenuBean bean) {
        // Code 1 opens programs, 2 the lucky bag and 3 the wish list; other codes do nothing.
        switch (bean.type) {
            case 1: // 点播
                showLiveProgramDialog();
                break;
            case 2: // 福袋
                showLuckyBagDialog();
                break;
            case 3: // 心愿单
                showLiveWishDialog();
                break;
        }
    }

    private void init() {
        // Handles the response to createLive. The live id, island and goods are taken over, the
        // encoder follows the chosen definition, the RTC channel is joined and the detail is
        // loaded.
        viewModel.getCreateLiveObservable().observe(this, new Observer<CreateLiveBean>() {
            @Override
            public void onChanged(CreateLiveBean data) {
                if (data != null) {
                    liveId = data.id;
                    mSelectIslandBean = data.groupData;
                    goodsList = data.goodsList;

                    // The selected goods ids are rebuilt from the server's goods list, so the
                    // server decides which goods are kept.
                    commoDityIds.clear();
                    for (LiveGoodsBean liveGoodsBean : goodsList) {
                        commoDityIds.add(String.valueOf(liveGoodsBean.id));
                    }

                }

                LiveShareUtil.initLiveDataShareData(data);

                viewModel.toShareChat(data,noticeGroupList);

                // Definitions map "480" to 640x360, "720" to 1280x720 and "1080" to 1920x1080; any
                // other value leaves the encoder setting unchanged.
                if ("480".equals(data.definition)) {
                    rtcLive.updateVideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360, nvsWindowView.mCameraProxy);
                } else if ("720".equals(data.definition)) {
                    rtcLive.updateVideoEncoderConfiguration(VideoEncoderConfiguration.VD_1280x720, nvsWindowView.mCameraProxy);
                } else if ("1080".equals(data.definition)) {
                    rtcLive.updateVideoEncoderConfiguration(new VideoEncoderConfiguration.VideoDimensions(1920, 1080), nvsWindowView.mCameraProxy);
                }

                LiveDetailBean liveDetailBean = new LiveDetailBean();
                liveDetailBean.setId(data.id);
                liveDetailBean.setAvatar(UserConfig.getInstance().getAvatar());
                liveDetailBean.setNickname(UserConfig.getInstance().getNickName());
                liveDetailBean.setUid(Integer.parseInt(UserConfig.getInstance().getUid()));
                // The eventHandler registered in initLive receives the outcome of this join.
                rtcLive.joinChannel(mContext,viewModel, data.id, data.channel);

                // A dynamic post is published only when the push option is checked in the info
                // view.
                if (liveRoomInfoView.isCheckedPush) {
                    viewModel.publishDynamic(mContext, data.id, data.coverPic, data.title, mSelectIslandBean);
                }

                if (liveRoomBottomView != null) {
                    liveRoomBottomView.initData(viewModel, data.id, data.title);
                    liveRoomBottomView.refreshGiftList(data);
                }

                livePCGuideView.clearData();
                // Loads the full detail for the new live id, which runs the live detail observer
                // below.
                loadDataDetail();
            }
        });

        // Tears the room down after the server confirms the stop. The catch and finally make sure
        // the anchor always reaches the live data page, even if a teardown step throws.
        viewModel.getStopLiveObservable().observe(this, new Observer<StopLiveBean>() {
            @Override
            public void onChanged(StopLiveBean data) {
                Log.d(TAG, "getStopLiveObservable");
                try {
                    // The progress dialog is cancelled only while the activity is still alive.
                    if (!isFinishing() && !isDestroyed()) {
                        ProgressDialog.cancel();
                    }
                    // Removes any pending pause auto-stop, so it cannot fire again after this
                    // stop.
                    handler.removeMessages(1001);

                    // Deletes the per-live timer key saved under LIVE_ANCHOR_TIME plus the live
                    // id.
                    SpManager.getUserInstance().remove(SpContants.LIVE_ANCHOR_TIME + "_" + liveId);
                    liveTopView.endTimerWithLive();
                    endTimerWithLive();
                    if (hasPermission){
                        nvsWindowView.stopCapture();
                    }
                    liveRoomBottomView.quitChat();
                    RtcEngine.destroy();
                    rtcLive.leaveChannel();

                    // Camera mirroring and camera id are static, so they are reset here for the
                    // next live.
                    CameraProxy.isMirror = false;
                    CameraProxy.mCameraId = 1;

                    // The current beauty and render settings are saved for the next live before
                    // the cache is cleared.
                    LiveAnchorCacheUtils.saveAnchorRenderData(LiveAnchorRenderBean.convertToLocalData(RenderCacheHelper.renderHelper));
                    RenderCacheHelper.clearCache();
                    LivePropUtil.clear();
                    LiveSeatHelper.clearSeatData();
                    LiveRoomManager.getInstance().leaveRoom();
                    if (null != liveSeatView) {
                        liveSeatView.endPk();
                    }
                    rtcLive.leavePkOpponentChannel();
                    LiveBaseUtil.clearPkId();
                    LiveRoomManager.getInstance().setShowPKRuleDialog(true);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Status 1 is set and the data page opened no matter how teardown went; the
                    // page receives the title, cover, live id and the stop data.
                    liveStatus = 1;
                    ARouter.getInstance().build("/app/LiveDataActivity")
                            .withString("TITLE", liveRoomTitle)
                            .withString("NAME", UserConfig.getInstance().getNickName())
                            .withString("AVATAR", UserConfig.getInstance().getAvatar())
                            .withString("LIVEID", String.valueOf(rtcLive.liveId))
                            .withSerializable("avatarDecoration", UserConfig.getInstance().getAvatarDecoration())
                            .withString("COVER", liveCover)
                            .withSerializable("LIVE_DATA", data)
                            .navigation(mContext, new FinishNavigationCallback(mContext));
                }
            }
        });

        // Handles the periodic refresh from refreshDataDetail. It updates the cached detail and
        // view count, and only redraws gifts, red packets, lucky bags or the reservation count
        // depending on the live status.
        viewModel.getRefeshDetailObservable().observe(this, new Observer<LiveDetailBean>() {
            @Override
            public void onChanged(LiveDetailBean data) {
                mLiveDetailBean = data;
                LiveShareUtil.initLiveDataShareData(mLiveDetailBean);
                browseNum = data.viewNum;
                // A live (3), non-herald room that has not yet joined the RTC channel also gets
                // red packets and the lucky bag; a status 2 or herald room shows the reservation
                // count; a joined live room only redraws gifts.
                if (data.getLiveStatus() == 3 && data.isHerald == 0 && !rtcLive.isJoin) {
                    if (liveRoomBottomView != null) {
                        liveRoomBottomView.refreshGiftList(data);
                    }

                    if (null != liveTopView) {
                        liveTopView.initLiveRedPack(data);

                        liveTopView.initLuckBagView(data);
                    }

                } else if (data.getLiveStatus() == 2 || data.isHerald == 1) {
                    liveTopView.refreshWillBrowseNum(mLiveDetailBean.subNum, "预约");
                } else if (data.getLiveStatus() == 3 && data.isHerald == 0) {
                    if (liveRoomBottomView != null) {
                        liveRoomBottomView.refreshGiftList(data);
                    }
                }
            }
        });

        // Handles a full detail load. Everything runs inside the onSuccess of the PK data fetch,
        // so the detail is applied only after that response arrives and can restore a running PK
        // in the same step.
        viewModel.getLiveDetailObservable().observe(this, new Observer<LiveDetailBean>() {
            @Override
            public void onChanged(LiveDetailBean liveDetailBean) {
                viewModel.fetchLivingPkData(mContext, liveDetailBean.id,
                        new JsonConsumer<LivePkDataBean>(mContext) {
                            @Override
                            public void onSuccess(LivePkDataBean bean) throws Exception {
                                super.onSuccess(bean);
                                // Stores the anchor uid with the RTMP shadow uid before any other
                                // room state is applied.
                                LiveRoomManager.getInstance().saveRtcmpUid(liveDetailBean.uid, liveDetailBean.rtmpShadowUid);
                                mLiveDetailBean = liveDetailBean;
                                UserConfig.getInstance().setCarInfo(liveDetailBean.getCarInfo());
                                LiveShareUtil.initLiveDataShareData(mLiveDetailBean);
                                liveRoomStatusView.setStartLiveTime(liveDetailBean.startTime);
                                liveRoomStatusView.setLiveId(liveDetailBean.id);
                                liveRoomStatusView.setSelectIslandBean(liveDetailBean.groupData);
                                liveRoomStatusView.setCommoDityIds(liveDetailBean.goodsList);

                                // The setup fields are overwritten from the server, so a later
                                // edit or create uses the server's title, intro, interest, push
                                // flag and cover.
                                liveRoomTitle = mLiveDetailBean.title;
                                liveRoomInput = mLiveDetailBean.introduction;
                                interestId = String.valueOf(mLiveDetailBean.interestId);
                                isLivePush = mLiveDetailBean.isPush;
                                liveCover = mLiveDetailBean.coverPic;
                                browseNum = liveDetailBean.viewNum;
                                LiveRoomManager.getInstance()
                                        .setLiveId(liveDetailBean.id)
                                        .setRole(liveDetailBean.getCurrentUserRole())
                                        .setAnchorName(liveDetailBean.nickname)
                                        .setAnchorUid(liveDetailBean.uid)
                                        .setShowFandom(mLiveDetailBean.showFandom);
                                // Props received in chat switch the AR face effect, and when a
                                // prop's handling ends the effect returns to displayNvAsset;
                                // onDestroy clears this listener.
                                LivePropUtil.setListener(new LivePropUtil.OnLivePropListener() {
                                    @Override
                                    public void onChangeProp(NvAsset nvAsset) {
                                        nvsWindowView.setArSceneFace(nvAsset);
                                    }

                                    @Override
                                    public void onMsgHandleFinish() {
                                        nvsWindowView.setArSceneFace(displayNvAsset);
                                    }
                                });

                                if (!TextUtils.isEmpty(liveDetailBean.getXqBgPic())) {
                                    GlideMediaUtil.loadIcon(mContext, liveDetailBean.getXqBgPic(), findViewById(R.id.blindBgIv));
                                }
                                if (liveDetailBean != null) {
                                    mSelectIslandBean = liveDetailBean.getGroupData();
                                    goodsList = liveDetailBean.goodsList;
                                }

                                // A missing render helper is created and shared with
                                // RenderCacheHelper, so the cache and the window use the same
                                // object.
                                if (nvsWindowView.renderHelper == null) {
                                    nvsWindowView.renderHelper = RenderCacheHelper.renderHelper = LiveRenderHelper.newInstance();
                                }

                                // The room type always follows the server, which may switch the
                                // phone between camera, type 1 and PC mode.
                                nvsWindowView.renderHelper.liveType = mLiveDetailBean.getLiveType();
                                if (!TextUtils.isEmpty(mLiveDetailBean.getBgImg())) {
                                    nvsWindowView.renderHelper.liveBgUrl = mLiveDetailBean.getBgImg();
                                }

                                if ("480".equals(liveDetailBean.getDefinition())) {
                                    rtcLive.updateVideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360, nvsWindowView.mCameraProxy);
                                } else if ("720".equals(liveDetailBean.getDefinition())) {
                                    rtcLive.updateVideoEncoderConfiguration(VideoEncoderConfiguration.VD_1280x720, nvsWindowView.mCameraProxy);
                                } else if ("1080".equals(liveDetailBean.getDefinition())) {
                                    rtcLive.updateVideoEncoderConfiguration(new VideoEncoderConfiguration.VideoDimensions(1920, 1080), nvsWindowView.mCameraProxy);
                                }

                                // An unjoined live room joins the RTC channel and sets up the
                                // bottom bar, red packet, lucky bag, shiny banner, ranks and ad
                                // view. An already joined live room redraws the same views without
                                // joining again, and a status 2 or herald room shows the
                                // reservation count.
                                if (liveDetailBean.getLiveStatus() == 3 && liveDetailBean.isHerald == 0 && !rtcLive.isJoin) {
                                    rtcLive.joinChannel(mContext, viewModel, liveDetailBean.id, liveDetailBean.channel);
                                    if (liveRoomBottomView != null) {
                                        liveRoomBottomView.initData(viewModel, liveDetailBean.id, liveDetailBean != null ? liveDetailBean.getTitle() : "");
                                        liveRoomBottomView.refreshGiftList(liveDetailBean);
                                    }

                                    if (null != liveTopView) {
                                        liveTopView.initLiveRedPack(liveDetailBean);

                                        liveTopView.initLuckBagView(liveDetailBean);

                                        liveTopView.refreshLiveLightView(liveDetailBean.getIsShiny() == 1, liveDetailBean.getShinyInfo().title, liveDetailBean.getShinyInfo().content);

                                        liveTopView.refreshRankView(liveDetailBean.getRankingList());

                                        liveTopView.refreshRankUser(liveDetailBean.getTitle(), liveDetailBean.getAvatars());

                                        liveTopView.refreshV2RtcAdView(String.valueOf(liveDetailBean.getId()));
                                    }
                                } else if (liveDetailBean.getLiveStatus() == 2 || liveDetailBean.isHerald == 1) {
                                    liveTopView.refreshWillBrowseNum(mLiveDetailBean.subNum, "预约");
                                } else if (liveDetailBean.getLiveStatus() == 3 && liveDetailBean.isHerald == 0) {
                                    if (liveRoomBottomView != null) {
                                        liveRoomBottomView.initData(viewModel, liveDetailBean.id, liveDetailBean != null ? liveDetailBean.getTitle() : "");
                                        liveRoomBottomView.refreshGiftList(liveDetailBean);
                                    }

                                    if (null != liveTopView) {
                                        liveTopView.initLiveRedPack(liveDetailBean);

                                        liveTopView.initLuckBagView(liveDetailBean);

                                        liveTopView.refreshLiveLightView(liveDetailBean.getIsShiny() == 1, liveDetailBean.getShinyInfo().title, liveDetailBean.getShinyInfo().content);

                                        liveTopView.refreshRankView(liveDetailBean.getRankingList());

                                        liveTopView.refreshRankUser(liveDetailBean.getTitle(), liveDetailBean.getAvatars());

                                        liveTopView.refreshV2RtcAdView(String.valueOf(liveDetailBean.getId()));
                                    }
                                }

                                if (null != liveTopView) {
                                    liveTopView.refreshOnlineUserNum(1, liveDetailBean.peopleNum);
                                }

                                // Applies the type chosen above to touch handling, the menus, the
                                // window and the video source.
                                refreshLiveType(nvsWindowView.renderHelper.liveType);

                                if (!isFirstInitDetail) {
                                    // On the first detail only, every mic user except the anchor
                                    // is seated as a guest (role 2) with live status 3.
                                    for (SeatUserBean seatUserBean : liveDetailBean.getMicList()) {
                                        if (!seatUserBean.getUid().equals(String.valueOf(liveDetailBean.getUid()))) {
                                            seatUserBean.setRole(2);
                                            seatUserBean.setLiveStatus(3);
                                            liveSeatView.loadSeatFromAnchor(seatUserBean, rtcLive);
                                        }
                                    }
                                    List<LiveDetailBean.RtcPoints> recList = liveDetailBean.recList;
                                    if (null != recList && !recList.isEmpty()) {
                                        liveSeatView.refreshSeatPoints(liveDetailBean.recList);
                                    }
                                    // The anchor's own seat takes the mic state from the detail.
                                    SeatUserBean centerRoleUser = LiveSeatHelper.getSeatUserByUid(UserConfig.getInstance().getUid());
                                    centerRoleUser.setMicOpen(liveDetailBean.getMicStatus());
                                    liveSeatView.refreshSeatWhenMicChange(centerRoleUser);
                                    // If the PK fetch returned a PK id, the PK is restored: its
                                    // status first, then its score data when both sides are
                                    // present.
                                    if (null != bean) {
                                        if (null != bean.livePkStatus && !TextUtils.isEmpty(bean.livePkStatus.pkId)) {
                                            handlePkStatusMessage(bean.livePkStatus);
                                            if (null != bean.self && null != bean.other) {
                                                handlePkDataMessage(bean);
                                            }
                                        }
                                    }
                                    isFirstInitDetail = true;
                                    rtcLive.updateVideoDimensionsWhenMic(nvsWindowView.mCameraProxy);
                                    // The 3A setting is read from user SharedPreferences under
                                    // live_3a_status and applied once per detail cycle.
                                    int status3a = SpManager.getUserInstance().getInt("live_3a_status");
                                    rtcLive.update3aParams(status3a);
                                }

                                // The face guide timer starts only for a live, non-herald type 0
                                // room with no one on the mic.
                                if (liveDetailBean.getLiveStatus() == 3 && liveDetailBean.isHerald == 0
                                        && liveDetailBean.getMicList().size() == 0 && mLiveDetailBean.getLiveType() == 0) {
                                    liveRoomFaceGuideView.startGuideFaceTimer();
                                }
                                livePCGuideView.clearData();

                                // The program and wish pops are re-initialised with rtcLive's live
                                // id.
                                LiveListBean.ListsBean item = new LiveListBean.ListsBean();
                                item.setId(rtcLive.liveId);
                                programPopView.init(true, item);
                                liveWishPopView.init(true, item);
                            }
                        });
            }
        });

        viewModel.getLiveBgObservable().observe(this, new Observer<List<LiveBgBean>>() {
            @Override
            public void onChanged(List<LiveBgBean> data) {
                // The first background in the list becomes the default url; an empty or null list
                // leaves the current background.
                if (data != null && data.size() > 0) {
                    nvsWindowView.renderHelper.liveBgUrl = data.get(0).downUrl;
                }

            }
        });

        viewModel.getEditLiveObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String data) {
                // A successful edit flips the type between 1 and any other value: 1 becomes 0 and
                // everything else, PC mode included, becomes 1. The views are refreshed only when
                // the response string is non-empty.
                LiveRenderHelper liveRenderHelper = nvsWindowView.renderHelper;
                if (liveRenderHelper.liveType == 1) {
                    liveRenderHelper.liveType = 0;
                } else {
                    liveRenderHelper.liveType = 1;
                }
                if (!TextUtils.isEmpty(data)) {
                    refreshLiveType(nvsWindowView.renderHelper.liveType);
                }
            }
        });

        findViewById(R.id.liveTitleTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared LIVE_START_PAGE_COMMODITY flag before the title dialog opens.
                SpManager.getCommonInstance().putBoolean(SpContants.LIVE_START_PAGE_COMMODITY, true);
                MobAgentUtils.addAgent(mContext, "xqd_mclive_settings_change_title");
                // The dialog gets the current title and intro, or empty strings when they are
                // unset.
                LiveTitleSetDialog liveTitleSetDialog = LiveTitleSetDialog.newInstance(TextUtils.isEmpty(liveRoomTitle) ? "" : liveRoomTitle, !TextUtils.isEmpty(liveRoomInput) ? liveRoomInput : "");
                liveTitleSetDialog.show(getSupportFragmentManager(), "直播间标题");
            }
        });

        // Draws the first state from the intent's liveStatus before any server data arrives.
        refreshLiveUI();

        LiveAnchorInfoBean liveAnchorInfoBean = LiveAnchorCacheUtils.getAnchorInfoData();

        // Title, intro and cover default to the cached anchor info; an empty cached field falls
        // back to a fixed welcome title or a nickname-based intro, and the cover keeps the avatar
        // when the cache has none.
        if (null != liveAnchorInfoBean) {
            liveRoomTitle = !TextUtils.isEmpty(liveAnchorInfoBean.title) ? liveAnchorInfoBean.title : "欢迎大家进入直播间";
            liveRoomInput = !TextUtils.isEmpty(liveAnchorInfoBean.desc) ? liveAnchorInfoBean.desc : UserConfig.getInstance().getNickName() + "的直播间，欢迎岛友们光临";

            if (!TextUtils.isEmpty(liveAnchorInfoBean.cover)) {
                liveCover = liveAnchorInfoBean.cover;
            }
        } else {
            liveRoomTitle = "欢迎大家进入直播间";
            liveRoomInput = UserConfig.getInstance().getNickName() + "的直播间，欢迎岛友们光临";
        }

        liveRoomInfoView.initTitleText(liveRoomTitle);

        // All three permissions must be granted; a refusal closes the room through
        // onPermissionResult.
        PermissionRequest.requestPermissions((granted,message)->{this.onPermissionResult(granted,message);}, mContext,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        liveScreenTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backScreenView();
                // The restore analytics event includes mcuid only when the detail is known with a
                // non-zero uid.
                if (null != mLiveDetailBean && mLiveDetailBean.getUid() != 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_mclive_more_clean_recover"
                            , new Pair<String, String>("pagename", "主播直播")
                            , new Pair<String, String>("mcuid", String.valueOf(mLiveDetailBean.getUid()))
                            , new Pair<String, String>("uid", UserConfig.getInstance().getUid())
                            , new Pair<String, String>("livename", liveRoomTitle));
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_mclive_more_clean_recover",
                            new Pair<String, String>("pagename", "主播直播"),
                            new Pair<String, String>("uid", UserConfig.getInstance().getUid()),
                            new Pair<String, String>("livename", liveRoomTitle));
                }
            }
        });

        // Fetches the backgrounds whose first entry becomes the default in the observer above.
        viewModel.fetchLiveBgList(mContext);
    }
  private void initGiftView() {
    // Each RecyclerView gets one gift controller and one prop controller: 1 and 3 drive lane 1,
    // while 2 and 4 drive lane 2.
    scrollListController1 = new LiveGiftScrollListController<>(rvLiveGift1);
    scrollListController2 = new LiveGiftScrollListController<>(rvLiveGift2);
    scrollListController3 = new LiveGiftScrollListController<>(rvLiveGift1);
    scrollListController4 = new LiveGiftScrollListController<>(rvLiveGift2);

    giftAdapter1 = new liveGIftAdapter(mContext);
    giftAdapter2 = new liveGIftAdapter(mContext);
    rvLiveGift1.setAdapter(giftAdapter1);
    rvLiveGift2.setAdapter(giftAdapter2);
  }

  private void initLive() {
    // Creates the RTC client with eventHandler; this has to happen before rtcLive is used below.
    createBroadcasterClient(eventHandler);

    // The anchor's own seat uses role 1 and the user's uid, avatar, nickname and gender.
    SeatUserBean seatUserBean = new SeatUserBean();
    seatUserBean.uid = UserConfig.getInstance().getUid();

    seatUserBean.setRole(1);
    seatUserBean.setAvatar(UserConfig.getInstance().getAvatar());
    seatUserBean.setNickname(UserConfig.getInstance().getNickName());
    seatUserBean.setGender(UserConfig.getInstance().getGender());
    liveSeatView.with(new LiveSeatView.OnLiveSeatListener() {
      @Override
      public void downSeat(SeatUserBean seatUserBean) {
        MobAgentUtils.addAgent(mContext, "xqd_miclive_invitemic_end");
        LiveDialogUtil.showDownMicDialog(mContext, seatUserBean.getNickname(), new OnClickDismissListener() {
          @Override
          public void onClick(View v, View d) {
            // Confirming the dialog asks the server to take the guest off the mic; the seat itself
            // changes when the mic list message arrives.
            viewModel.downMic(mContext, rtcLive.liveId, seatUserBean.uid);
          }
        });

      }

      @Override
      public void sendGift(SeatUserBean seatUserBean) {
        ///送礼
        showGiftDialogToUser(mLiveDetailBean.getId(), mLiveDetailBean.getTitle(), mLiveDetailBean.getCurrentUserRole(), LiveSeatHelper.getGiftSeatUserList(), null, false);

      }

      @Override
      public void showUserInfo(SeatUserBean seatUserBean) {
        // Tapping one's own seat does nothing, and neither does a seat without a uid.
        String originUid = seatUserBean.getUid();
        String currentUid = UserConfig.getInstance().getUid();
        if (TextUtils.isEmpty(originUid) || TextUtils.isEmpty(currentUid) ||
            originUid.equals(currentUid)) {
          return;
        }
        getUserInfoDialog(viewModel, originUid, true, true, liveId, mLiveDetailBean.getTitle(), mLiveDetailBean.getCurrentUserRole());
      }

      @Override
      public void updateMicStatus(SeatUserBean userBean) {
        // 切换麦位的开麦/闭麦
        int status = userBean.getMicOpen();
        // Each tap requests the opposite state: micOpen 1 (on) sends 2 (off) and any other value
        // sends 1. The analytics event records which way it went.
        if (status == 1) {
          //当前开启 需要关麦
          MobAgentUtils.addAgent(mContext, "xqd_livedetails_invitemic_mic_off", new Pair<>("usertype", "主播"));
        } else {
          //当前闭麦 需要开麦
          MobAgentUtils.addAgent(mContext, "xqd_livedetails_invitemic_mic_on", new Pair<>("usertype", "主播"));
        }
        if (UserConfig.getInstance().getUid().equals(userBean.getUid())) {
          // 麦上主播默认为 1-开麦，2-闭麦
          MobAgentUtils.addAgent(mContext, "xqd_mclive_micswitch_click");
          // In PC mode the anchor's own mic must be set from the computer, so the request is not
          // sent.
          if (nvsWindowView.renderHelper.liveType == 1000) {
            AppToast.showCustomText1(mContext, "请在电脑直播中设置");
            return;
          }
        }
        viewModel.updateMic(mContext, rtcLive.liveId, userBean.uid, userBean.getMicOpen() == 1 ? 2 : 1, true);

      }

      @Override
      public void switchSeatRequest(SeatUserBean seatUserBean) {
        // 切换麦位请求
        if (liveSeatView != null && seatUserBean != null) {
          showSwitchSeatDialog(seatUserBean);
        }
      }
    }, findViewById(com.eltaria.R.id.secondMenuCl)).loadSeatFromAnchor(seatUserBean, rtcLive);

    // These views exist only after loadSeatFromAnchor, so they are read after it; the video setup
    // below needs localContainerFl and the camera proxy.
    nvsWindowView = liveSeatView.anchorNvsView;
    localContainerFl = liveSeatView.localContainerFl;

    pushVideoView = liveSeatView.pushVideoView;

    rtcLive.setupLocalVideo(localContainerFl, nvsWindowView.mCameraProxy);
    rtcLive.mRtcEngine.startPreview();
  }

  private static void markLuckyBagGuideShown() {
    SpManager.getUserInstance().putBoolean(SpContants.LUCKY_BAG_GUIDE_SHOWN, true);
  }

  private void showLuckyBagGuide(LiveLuckyBagView guideView) {
    // Checked again after the delay because the view may have been hidden or the activity may be
    // finishing.
    if (guideView.getVisibility() != View.VISIBLE || isFinishing()) {
      return;
    }
    LiveLuckyBagGuideView liveLuckyBagGuideView = new LiveLuckyBagGuideView(mContext);
    liveLuckyBagGuideView.setTargetView(guideView);
    liveLuckyBagGuideView.setOnDismissListener(LiveRoomAnchorActivity::markLuckyBagGuideShown);
    liveLuckyBagGuideView.show(this);
  }

  private static void markPkEndGuideShown() {
    SpManager.getUserInstance().putBoolean(SpContants.PK_END_GUIDE_SHOWN, true);
  }

  private void showPkEndGuide(ImageView guideView) {
    if (guideView.getVisibility() != View.VISIBLE || isFinishing()) {
      return;
    }
    // Reuses the PK guide view with the PK-end image, and left-aligned tips, for the PK button.
    LivePkGuideView liveLuckyBagGuideView = new LivePkGuideView(mContext);
    liveLuckyBagGuideView.setGuideImage(com.eltaria.R.mipmap.icon_pk_end_guide);
    liveLuckyBagGuideView.setTargetView(guideView);
    liveLuckyBagGuideView.setTipsAlignLeft(true);
    liveLuckyBagGuideView.setOnDismissListener(LiveRoomAnchorActivity::markPkEndGuideShown);
    liveLuckyBagGuideView.show(this);
  }

  private static void markPkGuideShown() {
    SpManager.getUserInstance().putBoolean(SpContants.PK_GUIDE_SHOWN, true);
  }

  private void showPkGuide(ImageView guideView) {
    if (guideView.getVisibility() != View.VISIBLE || isFinishing()) {
      return;
    }
    LivePkGuideView livePkGuideView = new LivePkGuideView(mContext);
    livePkGuideView.setTargetView(guideView);
    livePkGuideView.setOnDismissListener(LiveRoomAnchorActivity::markPkGuideShown);
    livePkGuideView.show(this);
  }

  private void showLuckyBagResult(int giftCount) {
    // The result dialog is skipped if the activity is closing when the animation ends.
    if (isFinishing()) {
      return;
    }
    LiveLuckyBagAnchorResultDialog.show(mContext , mLiveDetailBean.getId(), giftCount);
  }

  private Unit startPkFromMessage(LivePkStatusBean message) {
    // Returns Unit.INSTANCE because the accept callback is a Kotlin function type.
    startPkWithOpponent(message);
    return Unit.INSTANCE;
  }

  private void onPermissionResult(boolean granted, String deniedPermission) {
    // Without the permissions the room is left at once; onBackPressed allows this because
    // hasPermission is still false.
    if (!granted) {
      onBackPressed();
      return;
    }
    hasPermission = true;
    nvsWindowView.hasPermision = true;
    // Loads the default beauty settings only after the permissions are granted.
    getDefaultBeautyData();
  }

  private static void ignoreLiveType(int newType) {
  }

  private void refreshLiveType(int liveType) {
    // Touch gestures such as zoom are enabled only for type 0.
    liveRootView.setTouchEnable(liveType == 0);
    liveRoomBottomView.setLiveType(nvsWindowView.renderHelper.liveType, liveRoomInfoView.allowedType);
    liveTopView.refreshLiveType(nvsWindowView.renderHelper.liveType);
    nvsWindowView.refreshLiveType(nvsWindowView.renderHelper.liveType);
    // The stream stays muted while the room is paused (100) or admin-stopped (101), whatever the
    // type.
    rtcLive.muteLocalStream(nvsWindowView.renderHelper.liveType, liveStatus == 101 || liveStatus == 100);
    // In PC mode the container shows the anchor's own uid as a remote stream; in every other mode
    // it shows the local camera.
    if (liveType == 1000) {
      //移动设备上进入pc模式
      rtcLive.setupRemoteVideo(localContainerFl, Integer.parseInt(UserConfig.getInstance().getUid()));
    } else {
      rtcLive.setupLocalVideo(localContainerFl, nvsWindowView.mCameraProxy);
    }
  }

    private void refreshLiveUI(){
                // Redraws everything that depends on liveStatus. Each call builds new ILive
                // listeners for the top bar, bottom bar and info view, so it runs again after
                // every status change.
                nvsWindowView.refreshLiveStataus(liveStatus);
                // When the lucky-bag countdown ends, the opening sequence starts with the index
                // the top view passes.
                liveTopView.init(liveStatus, rtcLive).setLuckyBagCountdownEndListener(i -> handleLuckyBagOpening(i, true)).addLiveListener(new ILive() {
                    @Override
                    public void swithFace() {
                        // Taps within 1000 ms of the previous debounced action are ignored. A
                        // front camera switches to id 0 and any other to id 1, and then zoom and a
                        // 1280x720 preview are reset.
                        long elapsedRealtime = System.currentTimeMillis();
                        if (elapsedRealtime - clickTime > 1000 && nvsWindowView.mCameraProxy != null) {
                            clickTime = elapsedRealtime;
                            if (nvsWindowView.mCameraProxy.isFrontCamera()) {
                                nvsWindowView.mCameraProxy.openCamera(0);

                            } else {
                                nvsWindowView.mCameraProxy.openCamera(1);
                            }
                            liveRoomBottomView.refreshZoomValue(1.0f, liveRoomTitle);
                            nvsWindowView.mCameraProxy.setPreviewSize(1280, 720);
                            nvsWindowView.mCameraProxy.startPreview(nvsWindowView.mCameraPreviewTexture, nvsWindowView.mPreviewCallback);
                        }
                    }

                    @Override
                    public void stopLive() {
                        // The confirm dialog cannot be dismissed by back or by tapping outside;
                        // only its two buttons close it.
                        FragDialog.newBuilder()
                                .cancelable(false)
                                .outsideTouchable(false)
                                .layoutId(com.eltaria.R.layout.dialog_cancel_confirm)
                                .backCancelable(false)
                                .viewVisible(com.eltaria.R.id.titleTv, View.GONE)
                                .viewVisible(com.eltaria.R.id.titleLineView, View.GONE)
                                .viewText(com.eltaria.R.id.tvContent, "再播一会会有更多收获哦，确定现在结束直播？")
                                .viewText(com.eltaria.R.id.tvCancel, "再播一会")
                                .viewText(com.eltaria.R.id.tvConfirm, "结束直播")
                                .viewOnClickDismissListener(com.eltaria.R.id.tvCancel, new OnClickDismissListener() {
                                    @Override
                                    public void onClick(View v, View dialog) {
                                        MobAgentUtils.addAgent(mContext, "xqd_mclive_end_cancel");
                                    }
                                })
                                .viewOnClickDismissListener(com.eltaria.R.id.tvConfirm, new OnClickDismissListener() {
                                    @Override
                                    public void onClick(View v, View dialog) {
                                        MobAgentUtils.addAgent(mContext, "xqd_mclive_end_done");
                                        long elapsedRealtime = System.currentTimeMillis();
                                        // The stop is debounced with the same 1000 ms clickTime
                                        // window, so a double tap sends one stop.
                                        if (elapsedRealtime - clickTime > 1000 && rtcLive != null) {
                                            clickTime = elapsedRealtime;
                                            rtcLive.stopLive(mContext, viewModel);
                                        }
                                    }
                                })
                                .with(mContext)
                                .width(0.9f)
                                .show();
                    }
                });
                // Registers the actions of the bottom bar for the current status.
                liveRoomBottomView.init(liveStatus, new ILive() {
                    @Override
                    public void selectLiveProgram() {
                        LiveListBean.ListsBean liveListBean = new LiveListBean.ListsBean();
                        // Before a live exists (live id 0), the dialog edits the pending
                        // programIds sent at creation; afterwards it works on the live's id.
                        if (rtcLive.liveId > 0) {
                            liveListBean.setId(rtcLive.liveId);
                        } else {
                            liveListBean.programIds = programIds;
                        }

                        LiveProgramDialog liveProgramDialog = LiveProgramDialog.newInstance(true, liveListBean);
                        liveProgramDialog.show(getSupportFragmentManager(), "live_program");
                    }

                    @Override
                    public void selectLiveWish() {
                        LiveListBean.ListsBean listsBean = new LiveListBean.ListsBean();
                        // Same rule for wishes: the pending wishStartBean before creation and the
                        // live's id afterwards.
                        if (rtcLive.liveId > 0) {
                            listsBean.setId(rtcLive.liveId);
                        } else {
                            listsBean.wishStartBean = wishStartBean;
                        }

                        LiveWishDialog dialog = LiveWishDialog.newInstance(true, listsBean);
                        dialog.show(getSupportFragmentManager(), "live_wish");
                    }

                    @Override
                    public void selectLiveBg() {
                        super.selectLiveBg();
                        MobAgentUtils.addAgent(mContext, "xqd_mclive_settings_voice_changebg");
                        // Passes the current background url and, when present, the live id; the
                        // result comes back through launcher.
                        Intent intent = new Intent(mContext, LiveSelectBgActivity.class);
                        intent.putExtra("selectUrl", nvsWindowView.renderHelper.liveBgUrl);
                        if (rtcLive != null) {
                            intent.putExtra("liveId", rtcLive.liveId);
                        }
                        launcher.launch(intent);
                    }

                    @Override
                    public void toLivePk() {
                        // A PK cannot start while a guest is on the mic unless a PK is already
                        // active, and it cannot start while the room is paused.
                        if (LiveSeatHelper.getHasSeatSize() > 1 && !liveSeatView.isPkActive()) {
                            AppToast.showCustomText1(mContext, "正在连麦中，无法发起pk");
                            return;
                        }

                        if (liveStatus == 100) {
                            AppToast.showCustomText1(mContext, "直播暂停中，无法发起pk");
                            return;
                        }

                        // During a PK the button opens the close dialog, which can also request a
                        // rematch against the same opponent. Otherwise it opens the invite dialog
                        // for this live.
                        if (liveSeatView.getLivePkView() != null && liveSeatView.getLivePkView().isPkActive()) {
                            LivePkMatchEntity pkMatch = liveSeatView.getLivePkView().getCurrentPkMatch();
                            String nickname = pkMatch.opponentUser != null ? pkMatch.opponentUser.nickname : "";
                            LivePkCloseDialog dialog = LivePkCloseDialog.newInstance(pkMatch.pkId, nickname, liveSeatView.getLivePkView().isPkRoundFinish());
                            dialog.setOnRematchClick(new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    requestPkRematch(pkMatch);
                                    return null;
                                }
                            });
                            dialog.show(getSupportFragmentManager(), "LivePkCloseDialog");
                        } else {
                            LivePkInviteDialog.newInstance(liveId).show(getSupportFragmentManager(), "LivePkInviteDialog");
                        }

                    }

                    @Override
                    public void toMicSeat() {
                        super.toMicSeat();
                        // Mic connection is refused when UserLimitUtil reports a limit.
                        if(UserLimitUtil.checkLimit(mContext)){
                            return;
                        }
                        LiveConnectMicDialog.newInstance(liveId).show(getSupportFragmentManager(), "LiveConnectMicDialog");
                    }

                    @Override
                    public void sendGift() {
                        // The anchor opens the gift panel with role 1, targeting the seated users.
                        showGiftDialogToUser(rtcLive.liveId, mLiveDetailBean == null ? "" : mLiveDetailBean.getTitle(), 1, LiveSeatHelper.getGiftSeatUserList(), null, false);
                    }

                    @Override
                    public void shareLive() {
                    }

                    @Override
                    public void muteAnchorMic() {
                        // Toggles the anchor's own mic the same way as updateMicStatus: 1 sends 2,
                        // anything else sends 1.
                        SeatUserBean seatUserBean = LiveSeatHelper.getSeatUserByUid(UserConfig.getInstance().getUid());
                        viewModel.updateMic(mContext, rtcLive.liveId, seatUserBean.uid, (seatUserBean.getMicOpen() == 1) ? 2 : 1, true);
                    }

                    @Override
                    public void reserverFace() {
                        long elapsedRealtime = System.currentTimeMillis();
                        // Flips the static mirror flag and then rebuilds local video and preview
                        // so the change is applied; the 1000 ms debounce applies.
                        if (elapsedRealtime - clickTime > 1000 && nvsWindowView.mCameraProxy != null) {
                            clickTime = elapsedRealtime;
                            CameraProxy.isMirror = !CameraProxy.isMirror;
                            rtcLive.setupLocalVideo(localContainerFl, nvsWindowView.mCameraProxy);
                            rtcLive.mRtcEngine.startPreview();
                            nvsWindowView.mCameraProxy.setPreviewSize(1280, 720);
                            nvsWindowView.mCameraProxy.startPreview(nvsWindowView.mCameraPreviewTexture, nvsWindowView.mPreviewCallback);
                        }
                    }

                    @Override
                    public void showFilter() {
                        // The filter and skin-care panels hide the bottom bar while they are open.
                        showFilterFragment();
                        if (liveRoomBottomView != null) {
                            liveRoomBottomView.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void showSkinCare() {
                        showSkinCareFragment();
                        if (liveRoomBottomView != null) {
                            liveRoomBottomView.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void toLiveDecor() {
                        super.toLiveDecor();
                        // The decoration menu depends on the current type; its choices go to
                        // handleDecorMenuClick.
                        LivePlayDressUpMenuDialogManager.getInstance()
                                .showDecorMenuDialog(mContext, nvsWindowView.renderHelper.liveType, LiveRoomAnchorActivity.this::handleDecorMenuClick);
                    }

                    @Override
                    public void toLiveInteraction() {
                        super.toLiveInteraction();
                        LivePlayDressUpMenuDialogManager.getInstance().showPlayMenuDialog(mContext, LiveRoomAnchorActivity.this::handlePlayMenuClick);
                    }

                    @Override
                    public void showPackBack() {
                        // The backpack gets the broadcast island list when it is non-empty,
                        // otherwise the single selected island, otherwise null.
                        List<IslandBean> list = null;
                        if (mSelectIslandBeanList != null && !mSelectIslandBeanList.isEmpty()) {
                            list = mSelectIslandBeanList;
                        } else if (mSelectIslandBean != null) {
                            list = new ArrayList<>(Collections.singletonList(mSelectIslandBean));
                        }

                        LiveBackPackPreparDialogFragment dialogFragment = LiveBackPackPreparDialogFragment.newInstance(list, goodsList);
                        dialogFragment.show(getSupportFragmentManager(), "live_backpack");
                    }

                    @Override
                    public void groupCard() {
                        super.groupCard();
                        // Opens the island detail only when the live detail has a group with a
                        // gid.
                        if (mLiveDetailBean != null && mLiveDetailBean.groupData != null && mLiveDetailBean.groupData.getGid() != null) {
                            //详情
                            ARouter.getInstance().build("/app/IslandDetailActivity").withString("GID", mLiveDetailBean.groupData.getGid()).withInt("TAB_INDEX", 0).navigation(LiveRoomAnchorActivity.this.mContext);
                        }
                    }

                    @Override
                    public void moreLive() {
                        // Snapshots the current room settings into a list item for the more
                        // dialog; it reads mLiveDetailBean without a null check, so the detail
                        // must be loaded first.
                        LiveListBean.ListsBean listsBean = new LiveListBean.ListsBean();
                        listsBean.setId(rtcLive.liveId);
                        listsBean.setUid(Integer.parseInt(UserConfig.getInstance().getUid()));
                        listsBean.setCoverPic(liveCover);
                        listsBean.setNickname(UserConfig.getInstance().getNickName());
                        listsBean.setTitle(liveRoomTitle);
                        listsBean.liveType = nvsWindowView.renderHelper.liveType;
                        listsBean.backPackSize = liveRoomBottomView.getPackBackSize();
                        listsBean.isCarPlay = mLiveDetailBean.getIsCarPlay();
                        listsBean.isGiftPlay = mLiveDetailBean.getIsGiftPlay();
                        listsBean.isPc = mLiveDetailBean.getIsPc();
                        listsBean.watchStatus = mLiveDetailBean.watchStatus;
                        listsBean.watchInfo = mLiveDetailBean.watchInfo;
                        listsBean.setShareUrl(mLiveDetailBean.shareUrl);
                        showMoreDialog(listsBean, true, new ILive() {
                            @Override
                            public void sendHorn() {
                                MobAgentUtils.addAgent(mContext, "xqd_click_live_more_trumpet");
                                HornDialogManage hornDialogManage = new HornDialogManage();
                                Bundle bundle = new Bundle();
                                bundle.putInt("from", 1);
                                bundle.putString("sourceId", String.valueOf(listsBean.getId()));
                                bundle.putString("sourceTitle", listsBean.getNickname());
                                if (mLiveDetailBean != null) {
                                    bundle.putString("sourceAvatar", mLiveDetailBean.getAvatar());
                                }
                                hornDialogManage.setArguments(bundle);
                                hornDialogManage.show(getSupportFragmentManager(), "dialog");
                            }

                            @Override
                            public void clearScreen() {
                                clearScreenView();
                                if(mLiveDetailBean != null && mLiveDetailBean.getUid() != 0){
                                    MobAgentUtils.addAgent(mContext, "xqd_mclive_more_clean", new Pair<>("pagename", "主播直播"), new Pair<>("mcuid", String.valueOf(mLiveDetailBean.getUid())), new Pair<>("uid", UserConfig.getInstance().getUid()), new Pair<>("livename", liveRoomTitle));
                                }else{
                                    MobAgentUtils.addAgent(mContext, "xqd_mclive_more_clean", new Pair<>("pagename", "主播直播"), new Pair<>("uid", UserConfig.getInstance().getUid()), new Pair<>("livename", liveRoomTitle));
                                }
                            }

                            @Override
                            public void reserverFace() {
                                long elapsedRealtime = System.currentTimeMillis();
                                if (elapsedRealtime - clickTime > 1000 && nvsWindowView.mCameraProxy != null) {
                                    clickTime = elapsedRealtime;
                                    CameraProxy.isMirror = !CameraProxy.isMirror;
                                    rtcLive.setupLocalVideo(localContainerFl, nvsWindowView.mCameraProxy);
                                    rtcLive.mRtcEngine.startPreview();
                                    nvsWindowView.mCameraProxy.setPreviewSize(1280, 720);
                                    nvsWindowView.mCameraProxy.startPreview(nvsWindowView.mCameraPreviewTexture, nvsWindowView.mPreviewCallback);
                                }
                            }

                            @Override
                            public void swithFace() {
                                long elapsedRealtime = System.currentTimeMillis();
                                if (elapsedRealtime - clickTime > 1000 && nvsWindowView.mCameraProxy != null) {
                                    clickTime = elapsedRealtime;
                                    if (nvsWindowView.mCameraProxy.isFrontCamera()) {
                                        nvsWindowView.mCameraProxy.openCamera(0);
                                    } else {
                                        nvsWindowView.mCameraProxy.openCamera(1);
                                    }
                                    liveRoomBottomView.refreshZoomValue(1.0f, liveRoomTitle);
                                    nvsWindowView.mCameraProxy.setPreviewSize(1280, 720);
                                    nvsWindowView.mCameraProxy.startPreview(nvsWindowView.mCameraPreviewTexture, nvsWindowView.mPreviewCallback);
                                }
                            }

                            @Override
                            public void shareLive() {
                                MobAgentUtils.addAgent(mContext, "xqd_mclive_share");
                                showShareDialog(listsBean, true);
                            }

                            @Override
                            public void muteLocalVideoStream(boolean mute) {
                                // Muting video is sent as an edit with 1 or 0; the edit observer
                                // then flips the type between 0 and 1.
                                viewModel.editLive(mContext, rtcLive.liveId, nvsWindowView.renderHelper.liveBgUrl, mute ? 1 : 0);
                            }

                            @Override
                            public void showPackBack() {
                                // Any backpack still showing is dismissed before a new one is
                                // created.
                                if (packDialogFragment != null)
                                    packDialogFragment.dismiss();
                                packDialogFragment = LiveBackPackDialogFragment.newInstance(true, listsBean);
                                packDialogFragment.show(getSupportFragmentManager(), "live_backpack");
                            }

                            @Override
                            public void toLivePc() {
                                if (mLiveDetailBean != null) {
                                    // Hands the RTMP url and stream key from the detail to the PC
                                    // guide.
                                    livePCGuideView.setData(mLiveDetailBean.rtmpUrl, mLiveDetailBean.rtmpStreamKey);
                                }
                            }
                        });

                        MobAgentUtils.addAgent(mContext, "xqd_mclive_more", new Pair<>("livename", liveRoomTitle));
                    }

                    @Override
                    public void toLive() {
                        // One button walks the status machine, debounced by 1000 ms, and every
                        // accepted tap removes a pending auto-stop. 0 creates a live, 2 joins the
                        // channel, 3 pauses and schedules a stop in 10 * 60 * 1000 = 600000 ms,
                        // and 100 resumes.
                        long elapsedRealtime = System.currentTimeMillis();
                        if (elapsedRealtime - clickTime > 1000) {
                            clickTime = elapsedRealtime;
                            handler.removeMessages(1001);
                            if (liveStatus == 0) {
                                // Creation needs a cover, a title and an intro, checked in that
                                // order; the first missing one shows its toast and stops here.
                                liveCover = liveRoomInfoView.coverUrl;
                                if (TextUtils.isEmpty(liveCover)){
                                    AppToast.showCustomText1(mContext, "请更换直播封面");
                                    return;
                                }
                                if (TextUtils.isEmpty(liveRoomTitle)){
                                    AppToast.showCustomText1(mContext, "请填写直播标题");
                                    return;
                                }
                                if (TextUtils.isEmpty(liveRoomInput)){
                                    AppToast.showCustomText1(mContext, "请填写直播简介");
                                    return;
                                }
                                // Without an interest, the picker opens and creation continues in
                                // its callback.
                                if (liveRoomInfoView.selectedInteresting == null) {
                                    liveRoomInfoView.selectInterest(new Callback<InterestingBean>() {
                                        @Override
                                        public void callback(InterestingBean interestingBean, Integer integer) {
                                            interestId = liveRoomInfoView.selectedInteresting.getId();
                                            isLivePush = liveRoomInfoView.isCheckedPush ? 1 : 0;
                                            toCreateLive();
                                        }
                                    });
                                } else {
                                    interestId = liveRoomInfoView.selectedInteresting.getId();
                                    isLivePush = liveRoomInfoView.isCheckedPush ? 1 : 0;
                                    toCreateLive();
                                }
                                // Creation returns here; the UI is redrawn later by the create
                                // observer, not by this tap.
                                return;
                            } else if (liveStatus == 2) {
                                if (liveTopView != null) {
                                    liveTopView.initLiveRedPack(mLiveDetailBean);
                                    liveTopView.initLuckBagView(mLiveDetailBean);
                                }
                                // A scheduled room (status 2) joins the RTC channel, and the join
                                // callback moves it to live.
                                rtcLive.joinChannel(mContext, viewModel, mLiveDetailBean.id, mLiveDetailBean.channel);
                            } else if (liveStatus == 3) {
                                MobAgentUtils.addAgent(mContext, "xqd_mclive_stop");
                                // A pause mutes the stream and sets status 100 before the delayed
                                // stop message is queued.
                                rtcLive.muteLocalStream(nvsWindowView.renderHelper.liveType, true);
                                liveStatus = 100;
                                Message msg = Message.obtain();
                                msg.what = 1001;
                                handler.sendMessageDelayed(msg, 10 * 60 * 1000);
                            } else if (liveStatus == 100) {
                                // Resuming before the ten minutes pass unmutes and returns to 3;
                                // the stop message was already removed above.
                                rtcLive.muteLocalStream(nvsWindowView.renderHelper.liveType, false);
                                liveStatus = 3;
                            }
                            refreshLiveUI();
                        }
                    }
                });
                liveRoomInfoView.init(liveStatus, mContext, new ILive() {
                    @Override
                    public void selectLiveCover() {
                        super.selectLiveCover();
                    }

                    @Override
                    public void onBeforeLive(LiveBeforeBean liveBeforeBean) {
                        // If the last live had wish gifts, they are carried into this one with
                        // isCarry 1.
                        if (liveBeforeBean.lastWishGifts != null && liveBeforeBean.lastWishGifts.size() > 0) {
                            wishStartBean = new LiveWishStartRequest();
                            wishStartBean.wishlist = liveBeforeBean.lastWishGifts;
                            wishStartBean.isCarry = 1;
                        }

                        liveRoomBottomView.refreshProgramNew(liveBeforeBean.programNotice);
                    }

                    @Override
                    public void selectResolution(String quality) {
                        super.selectResolution(quality);
                        // Same definition mapping as the create and detail observers; unknown
                        // values are ignored.
                        if ("480".equals(quality)) {
                            rtcLive.updateVideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360, nvsWindowView.mCameraProxy);
                        } else if ("720".equals(quality)) {
                            rtcLive.updateVideoEncoderConfiguration(VideoEncoderConfiguration.VD_1280x720, nvsWindowView.mCameraProxy);
                        } else if ("1080".equals(quality)) {
                            rtcLive.updateVideoEncoderConfiguration(new VideoEncoderConfiguration.VideoDimensions(1920, 1080), nvsWindowView.mCameraProxy);
                        }
                    }
                });
                // The status warning is hidden only for an admin-stopped room (101) opened with a
                // non-zero isSmallDilog; every other case shows it.
                if (isSmallDilog!=0&&liveStatus == 101) {
                    isShowWarn = false;
                } else {
                    isShowWarn = true;
                }
                liveRoomStatusView.init(liveStatus, this, isShowWarn);
                liveRoomTabView.refreshLiveStatus(liveStatus);
    }
    private void requestPkRematch(LivePkDataBean before) {
        // Rematch from a round result uses both sides' live ids from the PK data and is skipped
        // when either side is missing.
        if (before.other == null || before.self == null) return;

        viewModel.invitePkRematch(this, before.self.liveId, before.other.liveId, new JsonConsumer<Object>(LiveRoomAnchorActivity.this) {
            @Override
            public void onSuccess(Object o) {
                AppToast.showCustomText1(LiveRoomAnchorActivity.this.mContext, "\u5df2\u53d1\u9001PK\u9080\u8bf7\uff0c\u7b49\u5f85\u5bf9\u65b9\u63a5\u53d7");
            }
        }, new ThrowableConsumer(LiveRoomAnchorActivity.this) {
            @Override
            public boolean onErrorAll(int code, String msg) {
                AppToast.showCustomText1(LiveRoomAnchorActivity.this.mContext, msg.isEmpty() ? "\u9080\u8bf7\u5931\u8d25" : msg);
                // Returns true only for positive error codes; the toast falls back to a fixed text
                // when the message is empty.
                return code > 0;
            }
        });
    }

    private void showDecorationDialog() {
        // Setting showDecorationTips records that the decoration dialog has been opened.
        SpManager.getUserInstance().putBoolean("showDecorationTips",true);
        LiveListBean.ListsBean listsBean = new LiveListBean.ListsBean();
        // The live id is set only for a created live (id above 0).
        if (rtcLive != null && rtcLive.liveId > 0) {
            listsBean.setId(rtcLive.liveId);
        }
        LiveDecorationDialog dialog = LiveDecorationDialog.newInstance(true,listsBean);
        dialog.show(getSupportFragmentManager(), "LiveDecorationDialog");
    }

    private void showLiveProgramDialog() {
        LiveListBean.ListsBean listsBean = new LiveListBean.ListsBean();
        if (rtcLive.liveId > 0) {
            listsBean.setId(rtcLive.liveId);
        } else {
            listsBean.programIds = programIds;
        }
        LiveProgramDialog dialog = LiveProgramDialog.newInstance(true, listsBean);
        dialog.show(getSupportFragmentManager(), "live_program");
    }

    private void showLiveWishDialog() {
        if (liveWishPopView != null) {
            // Opens the wish list by clicking the wish pop, which reuses its own click handling.
            liveWishPopView.performClick();
        }
    }

    private void showLuckyBagDialog() {
        // Uses the activity's liveId field, then marks the lucky-bag new tip as seen.
        LiveLuckyBagMainDialog dialog = LiveLuckyBagMainDialog.Companion.newInstance(liveId);
        dialog.show(getSupportFragmentManager(), "LiveLuckyBagMainDialog");
        SpManager.getUserInstance().putBoolean("live_lucky_bag_new_tips", true);
    }

    private void showPkInviteDialog(LivePkInviteMessage inviteMessage) {
        // Any open accept dialog is dismissed first, so only the newest invite is shown.
        if (pkAcceptDialog != null) {
            pkAcceptDialog.dismiss();
        }
        pkAcceptDialog = LivePkAcceptDialog.newInstance(inviteMessage);
        pkAcceptDialog.show(getSupportFragmentManager(), "LivePkAcceptDialog");
    }
    private void showPkRoundResultDialog(final LivePkDataBean message) {
        // Confirming the round result asks for a rematch; dismissing the dialog checks whether to
        // show the PK-end guide.
        LiveDialogUtil.showPkRoundResultDialog(this, message,  true,new OnClickDismissListener() {
            @Override
            public void onClick(View v, View v1) {
               requestPkRematch(message);
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(View v) {
                checkAndShowPkEndGuide();
            }
        });
    }

    private void showSelectLiveBg() {
        // Same launch as the bottom bar's background picker.
        MobAgentUtils.addAgent(mContext, "xqd_mclive_settings_voice_changebg");
        Intent intent = new Intent(mContext, LiveSelectBgActivity.class);
        intent.putExtra("selectUrl", nvsWindowView.renderHelper.liveBgUrl);

        if (rtcLive != null) {
            intent.putExtra("liveId", rtcLive.liveId);
        }
        launcher.launch(intent);
    }

    /**
     * 弹出确认切换麦位对话框
     *
     * @param seatUser 嘉宾用户
     */
    private void showSwitchSeatDialog(final SeatUserBean seatUser) {

        // Both the seat user and the seat view must exist before the confirm dialog is built.
        if (seatUser == null) {
            return;
        }

        if (liveSeatView == null) {
            return;
        }

        ADialog.newBuilder()
                .with(this)
                .layoutId(com.eltaria.R.layout.dialog_buy_know)
                .viewText(com.eltaria.R.id.titleTv, "\u5207\u6362\u9ea6\u4f4d")
                .width(0.8f)
                .viewText(com.eltaria.R.id.tvContent, "\u662f\u5426\u5c06 " + seatUser.getNickname() + " \u5207\u6362\u5230\u4e3b\u9ea6\u4f4d\u663e\u793a\uff1f")
                .viewText(com.eltaria.R.id.tvConfirm, "\u786e\u8ba4\u5207\u6362")
                .viewText(com.eltaria.R.id.tvCancel, "\u53d6\u6d88")
                .viewOnClickDismissListener(com.eltaria.R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View v1) {
                        // Confirming moves this guest's uid to the main seat through the seat
                        // view.
                        liveSeatView.switchMainSeat(seatUser.getUid());
                    }
                }).viewOnClickDismissListener(com.eltaria.R.id.tvCancel, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View v1) {

            }
        }).show();
    }

    /**
     * 开始PK并初始化获取PK倒计时
     *
     * @param message pk对象
     */
    private void startPkWithOpponent(final LivePkStatusBean message) {
        // Builds the PK match from the status message, with both scores starting at 0. It wires
        // the countdown and mic listeners, then starts the PK either with the seated opponent or
        // with a temporary opponent seat fed by a channel media relay.
        if (liveSeatView == null) return;

        String uid = String.valueOf(message.uid);

        final SeatUserBean onSeatUser = LiveSeatHelper.getSeatUserByUid(uid);
        boolean isOnSeat = onSeatUser != null;

        final LivePkMatchEntity pkMatch = new LivePkMatchEntity();
        pkMatch.pkId = message.pkId;
        // The match length comes from the message's minute field.
        pkMatch.duration = message.minute;
        pkMatch.startTime = message.startTime;
        pkMatch.nowTime = message.nowTime;
        pkMatch.opponentLiveId = message.liveId;
        pkMatch.opponentChannel = message.liveChannel;

        LivePkMatchEntity.PkUser selfPkUser = new LivePkMatchEntity.PkUser();
        selfPkUser.uid = UserConfig.getInstance().getUid();
        selfPkUser.nickname = UserConfig.getInstance().getNickName();
        selfPkUser.avatar = UserConfig.getInstance().getAvatar();
        selfPkUser.score = 0;
        pkMatch.selfUser = selfPkUser;

        LivePkMatchEntity.PkUser opponentPkUser = new LivePkMatchEntity.PkUser();
        opponentPkUser.uid = uid;
        opponentPkUser.nickname = message.nickname;
        opponentPkUser.avatar = message.avatar;
        opponentPkUser.score = 0;
        pkMatch.opponentUser = opponentPkUser;

        LivePkView livePkView = liveSeatView.getLivePkView();
        if (livePkView != null) {
            // The PK view is set up for this live with the anchor flag true.
            livePkView.setLiveParams(liveId, true);
            livePkView.setOnCountdownListener(new LivePkCountdownView.OnCountdownListener() {
                @Override
                public void onEnteringFinalCountdown() {

                }

                @Override
                public void onPkStarted() {
                    // The PK id is stored only when the countdown says the PK has started.
                    LiveBaseUtil.setPkId(pkMatch.pkId);

                }

                @Override
                public void onCountdownFinished(int type) {

                    // Countdown type 2 ends a round: the server is told and the PK id is cleared.
                    // Type 4 ends the whole PK and also leaves the opponent channel. Other types
                    // do nothing.
                    if (type == 2) {
                        // 某轮PK结束
                        viewModel.roundPkEnd(mContext, message.pkId);
                        LiveBaseUtil.clearPkId();
                        LiveRoomManager.getInstance().setShowPKRuleDialog(true);

                    } else if (type == 4) {
                        // pk结束
                        liveSeatView.endPk();
                        rtcLive.leavePkOpponentChannel();
                        LiveBaseUtil.clearPkId();
                        LiveRoomManager.getInstance().setShowPKRuleDialog(true);
                    }
                }
            });

            livePkView.setPkListener(new LivePkView.OnLivePkListener() {

                @Override

                public void onMicStatus(boolean status) {
                    // Turning the PK mic off mutes the opponent's remote audio, and turning it on
                    // unmutes it.
                    rtcLive.muteRemoteAudioStream(message.uid,!status);
                }
            });

        }
        // 判断对方是否已在麦上
        if (isOnSeat) {
            // 开始PK，获取PK信息
            liveSeatView.startPk(pkMatch);

        } else {
            // An opponent who is not seated gets a temporary seat with role 3 and live status 3,
            // and their stream is relayed from their channel.
            SeatUserBean temp = new SeatUserBean();
            temp.uid = uid;
            temp.setNickname(message.nickname);
            temp.setAvatar(message.avatar);
            temp.setType(message.type);
            temp.setRole(3);
            temp.setLiveStatus(3);
            liveSeatView.startPk(pkMatch, temp);
            rtcLive.startChannelMediaRelay(mContext,viewModel,message.liveId,message.liveChannel,message.uid);
        }
        // Clears the invite state so the finished invite is not handled again.
        if (pkInviteViewModel != null) {
            pkInviteViewModel.clearInviteState();
        }

        // The rule dialog shows once per PK: it is disarmed here and re-armed whenever a PK or
        // round ends.
        if (LiveDialogUtil.shouldShowPkRuleDialog() && LiveRoomManager.getInstance().isShowPKRuleDialog()) {
            LiveDialogUtil.showPkRuleDialog(mContext, message.minute, null);
            LiveRoomManager.getInstance().setShowPKRuleDialog(false);
        }
    }

    private void toCreateLive() {

        // Fetches the notice groups first. If there are any, creation waits until the anchor picks
        // groups in the dialog; otherwise it continues at once. PC mode edits the not-yet-started
        // live instead of creating one.
        viewModel.fetchNoticeGroupData(mContext,1, new JsonConsumer<NoticeGroupBean>(mContext) {
            @Override
            public void onSuccess(NoticeGroupBean noticeGroupBean) throws Exception {
                super.onSuccess(noticeGroupBean);
                if (noticeGroupBean != null && noticeGroupBean.list != null && noticeGroupBean.list.size() != 0) {
                    LiveDialogUtil.showLiveNoticeDialog(LiveRoomAnchorActivity.this.mContext, noticeGroupBean, new Callback<List<IslandBean>>() {
                        @Override
                        public void callback(List<IslandBean> groups, Integer form) {
                            noticeGroupList = groups;
                            if (nvsWindowView.renderHelper.liveType == 1000) {
                                viewModel.editLiveWhenNoStart(LiveRoomAnchorActivity.this.mContext,convertLiveParams());
                            } else {
                                viewModel.createLive(LiveRoomAnchorActivity.this.mContext, convertLiveParams());
                            }
                        }
                    });
                } else {
                    if (nvsWindowView.renderHelper.liveType == 1000) {
                        viewModel.editLiveWhenNoStart(LiveRoomAnchorActivity.this.mContext,convertLiveParams());
                    } else {
                        viewModel.createLive(LiveRoomAnchorActivity.this.mContext, convertLiveParams());
                    }
                }
            }
        });

    }

    public void endTimerWithLive() {
        // Cancels and drops the poll timer; after this, startTimer does nothing for this instance.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    public void backScreenView() {
        // Restores the normal layout and every overlay that clearScreenView hides, and tells the
        // chat layer.
        screenState=0;
        LiveChatManager.getInstance().setScreenState(screenState);
        if (liveRoomBottomView!=null) {
            liveRoomBottomView.setVisibility(View.VISIBLE);
        }
        if (liveScreenTv!=null) {
            liveScreenTv.setVisibility(View.GONE);
        }
        if (mFlLiveGiftView != null) {
            mFlLiveGiftView.setVisibility(View.VISIBLE);
        }
        if (liveGiftMsgView != null) {
            liveGiftMsgView.setVisibility(View.VISIBLE);
        }
        if (liveDanmuView != null) {
            liveDanmuView.setVisibility(View.VISIBLE);
        }
        if (programPopView != null) {
            programPopView.setVisibility(View.VISIBLE);
        }
        
        if (liveWishPopView != null) {
            liveWishPopView.setVisibility(View.VISIBLE);
        }
    }
    public void clearScreenView() {
        // Clears the screen: the bottom bar, gift views, danmu and pops are hidden, and the
        // restore button is shown.
        screenState=1;
        LiveChatManager.getInstance().setScreenState(screenState);
        if (liveRoomBottomView!=null) {
            liveRoomBottomView.setVisibility(View.GONE);
        }
        if (liveScreenTv!=null) {
            liveScreenTv.setVisibility(View.VISIBLE);
        }
        if (mFlLiveGiftView != null) {
            mFlLiveGiftView.setVisibility(View.GONE);
        }
        if (liveGiftMsgView != null) {
            liveGiftMsgView.setVisibility(View.GONE);
        }
        if (liveDanmuView != null) {
            liveDanmuView.setVisibility(View.GONE);
        }
        if (programPopView != null) {
            programPopView.setVisibility(View.GONE);
        }

        if (liveWishPopView != null) {
            liveWishPopView.setVisibility(View.GONE);
        }
    }
    @Override
    public void closeView(){
        super.closeView();
        // The bottom bar comes back after a panel closes only if the screen is not cleared.
        if (screenState == 0 &&liveRoomBottomView!=null) {
            liveRoomBottomView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initParams() {
        // Resets per-launch state from the intent; liveStatus starts at 0 when the extra is
        // missing.
        super.initParams();
        isFirstInitDetail = false;
        liveId = getIntent().getIntExtra("liveId", 0);
        isSmallDilog = getIntent().getIntExtra("isSmallDilog", 0);
        liveStatus = getIntent().getIntExtra("liveStatus", 0);

        isCamerFront = getIntent().getBooleanExtra("liveisCamerFront", true);
        broadcastManager = new BroadcastManager(mContext);
        // Listens for .live.title, which carries setup choices from other screens, and
        // .refresh.online.user, which redraws the online users.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (XActions.equals(mContext, ".live.title", intent.getAction())) {
                    if (intent.hasExtra("roomTitle")) {
                        // Each extra is optional; a missing extra keeps the current value, and a
                        // failed cast is only logged.
                        liveRoomTitle = intent.getStringExtra("roomTitle");
                    }
                    if (intent.hasExtra("roomInput")) {
                        liveRoomInput = intent.getStringExtra("roomInput");
                    }

                    if (intent.hasExtra("selectIsland")) {
                        try {
                            mSelectIslandBean = (IslandBean) intent.getSerializableExtra("selectIsland");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The first island of a non-empty list also becomes the single selected
                    // island.
                    if (intent.hasExtra("selectIslandList")) {
                        try {
                            mSelectIslandBeanList = (List<IslandBean>) intent.getSerializableExtra("selectIslandList");
                            if (mSelectIslandBeanList != null && !mSelectIslandBeanList.isEmpty()) {
                                mSelectIslandBean = mSelectIslandBeanList.get(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (intent.hasExtra("commoDityIds")) {
                        try {
                            commoDityIds = intent.getStringArrayListExtra("commoDityIds");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (intent.hasExtra("goodsList")) {
                        try {
                            goodsList = (List<LiveGoodsBean>) intent.getSerializableExtra("goodsList");
                            // A non-empty goods list replaces the selected goods ids, even when
                            // commoDityIds arrived in the same intent.
                            if (goodsList != null && goodsList.size() > 0) {
                                commoDityIds.clear();
                                for (LiveGoodsBean bean : goodsList) {
                                    commoDityIds.add(String.valueOf(bean.id));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (intent.hasExtra("programIds")) {
                        try {
                            programIds = intent.getIntegerArrayListExtra("programIds");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (intent.hasExtra("wishStartData")) {
                        try {
                            wishStartBean = (LiveWishStartRequest) intent.getSerializableExtra("wishStartData");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Room access changes update both the info view and the bottom menu.
                    if (intent.hasExtra("live_allowed_type")) {
                        int liveRoomLimit = intent.getIntExtra("live_allowed_type", 0);
                        List groupIds = (List) intent.getSerializableExtra("live_allowed_group");
                        List courseIds = (List) intent.getSerializableExtra("live_allowed_course");
                        liveRoomInfoView.updateAllowedView(liveRoomLimit, groupIds, courseIds);
                        liveRoomBottomView.refreshWhenAllowChange(liveRoomLimit);
                    }

                    // Pack tag shows when a group or goods are selected
                    boolean hasPackTag = true;
                    // Example: with no islands and no goods the tag is hidden; one island or one
                    // goods item shows it.
                    if (mSelectIslandBeanList == null || mSelectIslandBeanList.isEmpty()) {
                        if (goodsList == null || goodsList.isEmpty()) {
                            hasPackTag = false;
                        }
                    }
                    refreshBottomMenuPackTag(hasPackTag);

                    // The info view's title is updated only when a title is set.
                    if (!TextUtils.isEmpty(liveRoomTitle)) {
                        liveRoomInfoView.initTitleText(liveRoomTitle);
                    }
                } else if (XActions.equals(mContext, ".refresh.online.user", intent.getAction())) {
                    liveTopView.refreshOnlineUser(mLiveDetailBean == null ? "" : mLiveDetailBean.getTitle());
                }
            }
        }, ".live.title", ".refresh.online.user");

        // The picker returns a url that replaces the background and redraws it; a cancelled pick
        // returns no data and changes nothing.
        launcher = registerForActivityResult(new ActivityResultContracts
                        .StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Intent intent = result.getData();
                        if (intent != null) {
                            String url = intent.getStringExtra("url");
                            nvsWindowView.renderHelper.liveBgUrl = url;
                            nvsWindowView.refreshLiveBg();
                        }
                    }
                });
    }


    @Override
    public Object layout() {
        return R.layout.activity_liveroom_anchor;
    }


    public void loadDataDetail() {
        // Needs a created live (id above 0). Errors with positive codes show their message; the
        // detail arrives through the live detail observer.
        if (liveId > 0) {
            viewModel.fetchLiveDetail(mContext, liveId, new ThrowableConsumer(mContext) {
                @Override
                public boolean onErrorAll(int code, String message) {
                    if (code > 0) {
                        AppToast.showShortText(mContext, message);
                    }
                    return code > 0;
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back works only before the live starts (status 0 or 2) or without permissions; once
        // live, paused or admin-stopped, it is ignored and the anchor must use the stop dialog.
        if (liveStatus == 0 || liveStatus == 2 || !hasPermission) {
            if (hasPermission) {
                nvsWindowView.stopCapture();
            }
            RenderCacheHelper.clearCache();
            // The RTC teardown and seat and RTMP cleanup run only when the engine and handler
            // exist; the render cache is cleared either way.
            if (rtcLive != null && rtcLive.mRtcEngine != null && eventHandler != null) {
                rtcLive.mRtcEngine.leaveChannel();
                rtcLive.mRtcEngine.stopPreview();
                rtcLive.mRtcEngine.removeHandler(eventHandler);
                liveRoomBottomView.quitChat();
                RtcEngine.destroy();
                LiveSeatHelper.clearSeatData();
                LiveRoomManager.getInstance().clearRtmpData();
            }

            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gift animation files are cached when the download status reads 0.
        if (ConversationDressUtil.INSTANCE.getGiftDownLoadStatus() == 0) {
            LiveUtil.cacheGiftAnimFileList(mContext);
        }

        liveRootView = findViewById(R.id.liveRootView);
        liveSeatView = findViewById(R.id.liveSeatView);
        liveRoomBottomView = findViewById(R.id.liveRoomBottomView);
        liveRoomTabView = findViewById(R.id.liveRoomTabView);
        rvLiveGift1 = findViewById(R.id.rvLiveGift1);
        rvLiveGift2 = findViewById(R.id.rvLiveGift2);
        rtcUserJoinView = findViewById(R.id.rtcUserJoinView);
        liveScreenTv = findViewById(R.id.liveScreenTv);
        mFlLiveGiftView = findViewById(R.id.tlLiveGiftView);
        liveTopView = findViewById(R.id.liveTopView);
        liveRoomInfoView = findViewById(R.id.liveRoomInfoView);
        liveRoomStatusView = findViewById(R.id.liveRoomStatusView);
        liveRoomFaceGuideView = findViewById(R.id.liveRoomFaceGuideView);
        fragmentFl = findViewById(R.id.fragmentFl);
        liveTitleTv = findViewById(R.id.liveTitleTv);
        liveGiftMsgView = findViewById(R.id.liveGiftMsgView);
        liveDanmuView = findViewById(R.id.liveDanmuView);
        programPopView = findViewById(R.id.programPopView);
        liveWishPopView = findViewById(R.id.liveWishPopView);
        livePCGuideView = findViewById(R.id.livePCGuideView);

        // A group bound in user SharedPreferences becomes the selected island, unless one is
        // already selected.
        Object bind_group = SpManager.getUserInstance().getModel(SpContants.LIVE_BIND_GROUP);
        if (null != bind_group) {
            if (bind_group instanceof IslandBean) {
                if (mSelectIslandBean == null) {
                    mSelectIslandBean = (IslandBean) bind_group;
                }
            }
        }
        // The order matters: initLive sets up nvsWindowView and the video views that the tab
        // listener, init and refreshLiveUI use.
        initLive();
        backScreenView();

        liveRoomTabView.initTab(new LiveRoomTabView.OnCheckListener() {
            @Override
            public void onCheck(int index) {
                livePCGuideView.clearData();
                // Tab 2 picks PC mode 1000 and opens the PC guide, tab 0 picks type 0, and any
                // other tab picks type 1. The bottom menu changes only before the live starts.
                if (index == 2) {
                    nvsWindowView.renderHelper.liveType = 1000;
                    livePCGuideView.init();
                } else if (index == 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_mclive_settings_live");
                    nvsWindowView.renderHelper.liveType = 0;
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_mclive_settings_voice");
                    nvsWindowView.renderHelper.liveType = 1;
                }
                if (liveStatus == 0) {
                    liveRoomBottomView.refreshBottomMenuView(nvsWindowView.renderHelper.liveType);
                }
                refreshLiveType(nvsWindowView.renderHelper.liveType);
            }
        });

        liveRootView.with().setCustomGestureListener(new LiveRootView.CustomGestureListener() {
            @Override
            public void click(float x, float y) {

            }

            @Override
            public void longClick(float x, float y) {

            }

            @Override
            public void doubleClick(float x, float y) {

            }

            @Override
            public void zoom() {
                // Pinch zoom works only after joining the RTC channel and moves the zoom ratio in
                // steps of 0.1; the bottom bar shows the ratio the camera reports afterwards.
                if (rtcLive.isJoin) {
                    float value = nvsWindowView.mCameraProxy.getCurrentZoomRatio();
                    nvsWindowView.mCameraProxy.setZoom(value + 0.1f);
                    liveRoomBottomView.refreshZoomValue(nvsWindowView.mCameraProxy.getCurrentZoomRatio(), liveRoomTitle);
                }
            }

            @Override
            public void zoomOut() {
                if (rtcLive.isJoin) {
                    float value = nvsWindowView.mCameraProxy.getCurrentZoomRatio();
                    nvsWindowView.mCameraProxy.setZoom(value - 0.1f);
                    liveRoomBottomView.refreshZoomValue(nvsWindowView.mCameraProxy.getCurrentZoomRatio(), liveRoomTitle);
                }
            }
        });
        LiveShareUtil.initShareView(LiveRoomAnchorActivity.this);
        // init registers the observers and draws the first state; the gift lanes and the
        // three-minute poll are set up after it.
        init();
        initGiftView();
        startTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops polling and detaches the prop listener so they no longer reach this activity.
        endTimerWithLive();
        LivePropUtil.setListener(null);
    }

    @Override
    public void onPause() {
        // isUIPause makes gift and join messages skip their animations until onResume.
        isUIPause = true;
        super.onPause();

        V2TrumpetManager.getInstance().goOnPause();

        // With permission, capture and GL resources are released on every pause; onResume restarts
        // the preview.
        if (hasPermission) {
            nvsWindowView.stopCapture();
            nvsWindowView.destoryGLResource();
        }
        if (livePlayView != null) {
            livePlayView.dismissDialog();
        }
        if (liveDanmuView != null) {
            liveDanmuView.forceSleep();
        }
        EasyFloat.dismissAppFloat();
        if (liveRoomBottomView != null) {
            liveRoomBottomView.stopGroupGoodsTimer();
        }

        isCamerFront = nvsWindowView.mCameraProxy.isFrontCamera();

        // A live, paused or admin-stopped room hands its RTC, render and detail state to
        // floatWindow so the stream continues outside the activity.
        if (liveStatus == 3 ||
                liveStatus == 100 ||
                liveStatus == 101) {
            floatWindow(null, -1, rtcLive.liveId, rtcLive, -1, 2, 0L, viewModel, liveStatus, mLiveDetailBean,
                    nvsWindowView, nvsWindowView.renderHelper, nvsWindowView.mCameraProxy.isFrontCamera());
            // When the activity is really finishing and float permission is granted, the window is
            // shown with mode 1.
            if (isRealFinish) {
                if (FloatWinPermissionCompat.getInstance().check(mContext)) {
                    showFloatWindow(1);
                }
            }
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");

        // Gifts are accepted again and the floating window is closed before resuming.
        isUIPause = false;
        closeFloatWindow();
        super.onResume();

        if (V2TrumpetManager.getInstance().containsHorn(10)) {
            V2TrumpetManager.getInstance().setSourceId(String.valueOf(liveId)).init(this);
        }

        // A cached helper is copied into a new instance. Without a cache, the helper is rebuilt
        // from saved local data and the makeup and effect fragments are added to the hidden
        // fragment container.
        if (RenderCacheHelper.renderHelper != null) {
            //更新cache
            RenderCacheHelper.renderHelper = LiveRenderHelper.newInstance().copyCacheData(RenderCacheHelper.renderHelper);
        } else {
            RenderCacheHelper.renderHelper = LiveAnchorRenderBean.convertFromLocalData((LiveAnchorRenderBean) LiveAnchorCacheUtils.getAnchorRenderData());
            fragmentFl.setVisibility(View.INVISIBLE);
            if (makeUpParentFragment == null) {
                makeUpParentFragment = MakeUpParentFragment.newInstance(2);
                getSupportFragmentManager().beginTransaction().add(com.eltaria.R.id.fragmentFl, makeUpParentFragment).commitAllowingStateLoss();
            }
            if (effectParentFragment == null) {
                effectParentFragment = EffectParentFragment.newInstance(2);
                getSupportFragmentManager().beginTransaction().add(com.eltaria.R.id.fragmentFl, effectParentFragment).commitAllowingStateLoss();
            }

            // One second later both fragments are hidden, so they stay added but invisible.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (makeUpParentFragment != null) {
                        getSupportFragmentManager().beginTransaction().hide(makeUpParentFragment).commitAllowingStateLoss();
                    }
                    if (effectParentFragment != null) {
                        getSupportFragmentManager().beginTransaction().hide(effectParentFragment).commitAllowingStateLoss();
                    }
                }
            }, 1000L);

        }

        // The window uses the cached helper, and the video source is chosen by type: PC mode shows
        // the anchor's uid as a remote stream, the other types use the local camera with a
        // preview.
        nvsWindowView.setRenderHelper(RenderCacheHelper.renderHelper);
        if (nvsWindowView.renderHelper.liveType == 1000) {
            rtcLive.setupRemoteVideo(localContainerFl, Integer.parseInt(UserConfig.getInstance().getUid()));
        } else {
            rtcLive.setupLocalVideo(localContainerFl, nvsWindowView.mCameraProxy);
            rtcLive.mRtcEngine.startPreview();
        }


        if (hasPermission) {
            // Camera capture restarts only for type 0 and only with permission.
            if (nvsWindowView.renderHelper.liveType == 0) {
                nvsWindowView.startCapturePreview();
            }
        }


        // Seats are redrawn after the resume layout, and a paused or admin-stopped room is muted
        // again so resuming does not reopen the stream.
        liveSeatView.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onResume refreshLiveSeatWhenJoin");
                for (SeatUserBean seatUserBean : LiveSeatHelper.getHasSeatUserList()) {
                    liveSeatView.refreshLiveSeatWhenJoin(seatUserBean);
                }
                if (liveStatus == 100 || liveStatus == 101) {
                    rtcLive.muteLocalStream(nvsWindowView.renderHelper.liveType, true);
                }
            }
        });

        if (liveDanmuView != null) {
            liveDanmuView.forceWake();
        }

        // Reloads the detail on every resume; it is skipped while no live exists.
        loadDataDetail();
    }

    @Override
    public void onStart() {
        super.onStart();
        MobAgentUtils.addAgent(mContext, "xqd_page_mclive");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_mclive");
        // Leaving the screen while live, paused or admin-stopped shows the floating window with
        // mode 0, but only when not really finishing and with float permission.
        if (liveStatus == 3 ||
                liveStatus == 100 ||
                liveStatus == 101) {
            if (!isRealFinish) {
                if (FloatWinPermissionCompat.getInstance().check(mContext)) {
                    showFloatWindow(0);
                }
            }
        }
    }

    public void refreshBottomMenuPackTag(boolean show) {
        // Each of these three helpers does nothing until the bottom view exists.
        if (liveRoomBottomView != null) {
            liveRoomBottomView.setPackTagVisible(show);
        }
    }

    public void refreshBottomMenuProgramTag(boolean show) {
        if (liveRoomBottomView != null) {
            liveRoomBottomView.setProgramTagVisible(show);
        }
    }

    public void refreshBottomMenuWishTag(boolean show) {
        if (liveRoomBottomView != null) {
            liveRoomBottomView.setWishTagVisible(show);
        }
    }

    public void refreshDataDetail() {
        // The timer's light refresh uses the refresh observer; errors with positive codes show a
        // toast.
        if (liveId > 0) {
            viewModel.refreshLiveDetail(mContext, liveId, new ThrowableConsumer(mContext) {
                @Override
                public boolean onErrorAll(int code, String msg) throws Exception {
                    if (code > 0) {
                        AppToast.showShortText(LiveRoomAnchorActivity.this.mContext, msg);
                    }
                    return code > 0;
                }
            });
        }
    }


    public void startTimer() {
        // The first refresh runs at once, then every 180 * 1000 = 180000 ms (three minutes), each
        // posted to the UI thread.
        if (timer != null) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshDataDetail();
                        }
                    });
                }
            }, 0, 180 * 1000);
        }
    }

    /**
     * 请求PK重赛
     */
    private void requestPkRematch(LivePkMatchEntity matchEntity) {
        // Rematch from the close dialog uses this live's id and the opponent's live id from the
        // match. The success and error toasts match those of the PK-data overload.
        viewModel.invitePkRematch(this, liveId, matchEntity.opponentLiveId, new JsonConsumer<Object>(this) {
            @Override
            public void onSuccess(Object data) {
                AppToast.showCustomText1(LiveRoomAnchorActivity.this.mContext, "已发送PK邀请，等待对方接受");
            }
        }, new ThrowableConsumer(this) {
            @Override
            public boolean onErrorAll(int code, String msg) {
                AppToast.showCustomText1(LiveRoomAnchorActivity.this.mContext, msg.isEmpty() ? "邀请失败" : msg);
                return code > 0;
            }
        });
    }
}
