package com.eltaria.live;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLiveGenderBean;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessagePropInfo;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.LivePkStatusBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.ktv.utils.KtvDialogUtil;
import com.eltaria.live.adapter.liveGIftAdapter;
import com.eltaria.live.bean.LiveDanmuBean;
import com.eltaria.live.bean.LiveLuckyBagMsgEntity;
import com.eltaria.live.bean.LivePkDataBean;
import com.eltaria.live.bean.LivePkInviteMessage;
import com.eltaria.live.bean.LivePkPunishMessage;
import com.eltaria.live.bean.LiveWishMsgBean;
import com.eltaria.live.dialog.LiveAdDialog;
import com.eltaria.live.util.LivePropUtil;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.live.widget.LiveBackPackDialogFragment;
import com.eltaria.live.widget.LiveDanmuView;
import com.eltaria.live.widget.LiveFullScreenPlayView;
import com.eltaria.live.widget.LiveGiftScrollListController;
import com.eltaria.live.widget.LiveProgramPopView;
import com.eltaria.live.widget.LiveRoomBottomView;
import com.eltaria.live.widget.LiveRoomFaceGuideView;
import com.eltaria.live.widget.LiveRoomTopView;
import com.eltaria.live.widget.LiveSeatView;
import com.eltaria.live.widget.LiveWishPopView;
import com.eltaria.live.widget.RtcUserJoinView;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.liveoperation.LiveDialogUtil;
import com.eltaria.liveoperation.LiveMessage;
import com.eltaria.liveoperation.MicActionBean;
import com.eltaria.liveoperation.SingDataBean;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.util.ToolsUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.models.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 主播直播间
 */
@Route(path = "/app/LiveRoomAnchorActivity")
public class LiveRoomAnchorActivity extends LiveRoomBaseActivity {

    private String TAG = LiveRoomAnchorActivity.class.getSimpleName();
    private LiveDetailBean mLiveDetailBean; //直播间信息
    /**
     * Message code used by the handler below to stop the live.
     */
    final int PAUSE_LIVE_MSG_WHAT = 1001;

    boolean isUIPause;//UI界面 暂停刷新
    private int browseNum;
    LiveDanmuView liveDanmuView;

    private liveGIftAdapter giftAdapter1, giftAdapter2;
    private LiveGiftScrollListController<MessageGift> scrollListController1, scrollListController2;
    /**
     * Records which lane took the last item when both were busy: 1 means lane one, 0 means lane
     * two. The next busy-case item goes to the other lane, and an empty lane always wins first.
     */
    private int giftType;
    FrameLayout mFlLiveGiftView;


    //礼物播放控制器
    LiveFullScreenPlayView livePlayView;
    //道具播放控制器
    private LiveGiftScrollListController<com.tencent.qcloud.tim.uikit.modules.message.custom.MessagePropInfo> scrollListController3, scrollListController4;
    /**
     * 许愿榜
     */
    LiveWishPopView liveWishPopView;


    /**
     * 预告榜
     */
    LiveProgramPopView programPopView;
    private int isSmallDilog;
    LiveRoomTopView liveTopView;
    LiveRoomBottomView liveRoomBottomView;
    LiveRoomFaceGuideView liveRoomFaceGuideView;
    LiveSeatView liveSeatView;
    private RtcUserJoinView rtcUserJoinView;
    private int liveId;

    List<LiveGoodsBean> goodsList = new ArrayList<>();
    ArrayList<String> commoDityIds = new ArrayList<>();
    ArrayList<Integer> programIds = new ArrayList<>();
    /**
     * Taken from the user config when the activity is constructed, so a later avatar change is not
     * reflected here.
     */
    private String liveCover = UserConfig.getInstance().getAvatar();
    private int screenState = 0;
    private boolean isCamerFront = true;
    private boolean isFirstInitDetail = false;
    LiveBackPackDialogFragment packDialogFragment = null;
    /**
     * This timestamp is shared by gifts and props, so a prop accepted into a lane also holds back
     * a gift arriving within the next second, and the reverse.
     */
    private long lastClickTime = 0L;

    /**
     * Engine callbacks arrive off the main thread, so view work is posted with runOnUiThread.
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
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A missing room detail gives an empty title instead of failing the join.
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
                            browseNum = data.viewNum;
                            liveTopView.refreshBrowseNum(data.popularity);
                            // A forced-stop popup mutes the stream and returns at once, so no
                            // other field of this update (admin stop, gift list, rank, seats) is
                            // applied.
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
                            int adminStop = data.adminStop;
                            if (adminStop == 1 && rtcLive != null && rtcLive.mRtcEngine != null) {
                                Log.d("muteLocalStream", "muteLocalStream true");
                                // 101 marks an admin stop. The branch below resumes only from 101,
                                // so a room in any other state is never unmuted by adminStop == 0.
                                liveStatus = 101;
                                rtcLive.muteLocalStream(nvsWindowView.renderHelper.liveType, true);
                                refreshLiveUI();
                            } else if (adminStop == 0) {
                                // Resume sets the status back to 3, the live state, and resets the
                                // small-dialog flag before the UI refresh.
                                if (rtcLive != null && rtcLive.mRtcEngine != null && liveStatus == 101) {
                                    Log.d("muteLocalStream", "muteLocalStream false");
                                    isSmallDilog = 0;
                                    liveStatus = 3;
                                    rtcLive.muteLocalStream(nvsWindowView.renderHelper.liveType, false);
                                    refreshLiveUI();
                                }
                            }
                            // Top avatars and gift points are written into the room detail before
                            // the gift list is redrawn from it.
                            if (liveRoomBottomView != null && mLiveDetailBean != null) {
                                mLiveDetailBean.setAvatars(data.topAvatars);
                                mLiveDetailBean.setGiftPointNum(String.valueOf(data.giftPointNum));
                                liveRoomBottomView.refreshGiftList(mLiveDetailBean);
                            }
                            if (liveTopView != null
                                    && (!TextUtils.isEmpty(data.newComerUid) || !TextUtils.isEmpty(data.leaverUid))) {
                                liveTopView.refreshOnlineUserNum(1, data.peopleNum);
                            }
                            if (liveTopView != null && data.topAvatars != null) {
                                liveTopView.refreshRankUser(mLiveDetailBean == null ? "" : mLiveDetailBean.getTitle(),
                                        data.topAvatars);
                            }
                            if (liveSeatView != null) {
                                List<LiveDetailBean.RtcPoints> recList = data.recList;
                                // An empty or null point list keeps the seat points already shown.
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
                            // Tapping your own message or one without a sender opens no user card.
                            if (!TextUtils.isEmpty(fromUid) && !TextUtils.isEmpty(myUid) && !fromUid.equals(myUid)) {
                                getUserInfoDialog(viewModel, fromUid, true, true, liveId,
                                        mLiveDetailBean.getTitle(), mLiveDetailBean.getCurrentUserRole());
                            }
                        }

                        @Override
                        public void onGiftReceive(String sender, String text, MessageGift gift) {
                            // While the UI is paused, incoming gifts are dropped entirely, with no
                            // full-screen animation and no scroll lane, rather than queued.
                            if (isUIPause) {
                                return;
                            }
                            // A gift animates full-screen only when the gift qualifies for
                            // animation and the room's gift-play flag is 0.
                            if (gift != null && ToolsUtils.isPlayGiftAnim(gift.getAnimation(), gift.getMp4Cartoon(),
                                    gift.getAnim(), gift.getGiftNum())
                                    && mLiveDetailBean.getIsGiftPlay() == 0) {
                                // The container is made visible only in screen state 0. In other
                                // states the animation is still added, but to a container left as
                                // it was.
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
                                    // A view that already has a parent cannot be added again;
                                    // Android throws IllegalStateException. So its resources are
                                    // released and it is detached before being added to the gift
                                    // container.
                                    ViewParent parent = livePlayView.getParent();
                                    if (parent != null && parent instanceof ViewGroup) {
                                        livePlayView.destroyResource();
                                        ((ViewGroup) parent).removeAllViews();
                                    }
                                    // Tapping the animation removes it and hides the container.
                                    // The listener reads the field at click time, so it acts on
                                    // whichever player was created last.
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
                                long currentTimeMillis = System.currentTimeMillis();
                                // A new item enters a scroll lane only if more than 1000 ms have
                                // passed since the last accepted one or a lane is empty. With both
                                // lanes busy, a gift at t=1400 after one accepted at t=500 is 900
                                // ms later, so it is dropped from the lanes. Its full-screen
                                // animation above has already been started by then.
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
                                    if (mLiveDetailBean != null && luckyBagMsg != null) {
                                        LiveDetailBean.LuckyBagInfo info = new LiveDetailBean.LuckyBagInfo();
                                        info.id = luckyBagMsg.getLuckyBagId();
                                        info.status = luckyBagMsg.status;
                                        info.openTime = luckyBagMsg.openTime;
                                        info.nowTime = luckyBagMsg.nowTime;
                                        mLiveDetailBean.setLuckyBagInfo(info);
                                        liveTopView.initLuckBagView(mLiveDetailBean);
                                        // Status 2 also starts the opening flow right after the
                                        // bag view is refreshed.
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
                            // Applications are tagged with this business id before being put first
                            // in the notice list.
                            action.setBusinessID("live_mic_ask");
                            liveRoomBottomView.insertMsgNotice(0, action);
                        }

                        @Override
                        public void onMicAsk(MicActionBean action) {
                            super.onMicAsk(action);
                            action.setBusinessID("live_mic_callback");
                            // Only callbacks with result state 0 are shown as notices.
                            if (action.getResultState() == 0) {
                                liveRoomBottomView.insertMsgNotice(0, action);
                            }
                        }

                        @Override
                        public void onMicChanged(List<SeatUserBean> list) {
                            super.onMicChanged(list);
                            HashSet<String> set = new HashSet<>();
                            for (SeatUserBean seatUser : list) {
                                set.add(seatUser.uid);
                                // The room owner's uid gets role 1 and every other seat user role
                                // 2, recomputed on each mic list.
                                if (seatUser.getUid().equals(String.valueOf(mLiveDetailBean.getUid()))) {
                                    seatUser.setRole(1);
                                } else {
                                    seatUser.setRole(2);
                                }
                                SeatUserBean seatUserByUid = LiveSeatHelper.getSeatUserByUid(seatUser.getUid());
                                // A user not yet seated is seated with live status 3 and skips the
                                // diff below.
                                if (seatUserByUid == null) {
                                    seatUser.setLiveStatus(3);
                                    liveSeatView.upSeat(seatUser);
                                    continue;
                                }
                                // Start and server times are copied even when nothing else
                                // changed, so seat timers follow the latest server values.
                                seatUserByUid.setStartTime(seatUser.getStartTime());
                                seatUserByUid.setServerTime(seatUser.getServerTime());
                                // Views refresh only for the fields that differ, type and mic
                                // state separately.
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
                                if (seatUser != null && !TextUtils.isEmpty(seatUser.getUid()) && !seatUser.getUid()
                                        .equals(String.valueOf(mLiveDetailBean.getUid()))
                                        && !set.contains(seatUser.getUid())) {
                                    liveSeatView.downSeat(seatUser);
                                }
                            }
                            // A second seated user ends the face-guide timer.
                            if (LiveSeatHelper.getHasSeatSize() > 1) {
                                liveRoomFaceGuideView.endGuideFaceTimer();
                            }
                            // The video dimensions are recalculated after every mic list change,
                            // even when no seat changed.
                            rtcLive.updateVideoDimensionsWhenMic(nvsWindowView.mCameraProxy);
                        }

                        @Override
                        public void onPkData(LivePkDataBean data) {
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
                            // Live type 1000 skips props completely: no scroll lane and no
                            // LivePropUtil registration.
                            if (nvsWindowView.renderHelper.liveType == 1000) {
                                return;
                            }
                            if (giftAdapter1 != null && giftAdapter2 != null) {
                                long currentTimeMillis = System.currentTimeMillis();
                                // Props use the same throttle and giftType as gifts, so gifts and
                                // props alternate through one shared pair of lanes.
                                if (currentTimeMillis - lastClickTime > 1000L
                                        || giftAdapter1.getDataList().size() == 0
                                        || giftAdapter2.getDataList().size() == 0) {
                                    lastClickTime = currentTimeMillis;
                                    if (giftAdapter1.getDataList().size() == 0) {
                                        List<MessagePropInfo> list = new ArrayList<>();
                                        list.add(info);
                                        // Controllers 3 and 4 feed the same two adapters as gift
                                        // controllers 1 and 2. A lane counts as free only when its
                                        // adapter list is empty, whichever kind filled it.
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
                                // The prop is registered even when the throttle drops it from the
                                // lanes, but only while both adapters exist.
                                LivePropUtil.add(info.getPropInfo().getCode(), info.getPropInfo().getLicUrl(),
                                        info.getPropInfo().getFileUrl());
                            }
                        }

                        @Override
                        public void onRefreshGoodsList(Object data) {
                            super.onRefreshGoodsList(data);
                            liveRoomBottomView.initData(viewModel, mLiveDetailBean.id,
                                    mLiveDetailBean == null ? "" : mLiveDetailBean.getTitle());
                        }

                        @Override
                        public void onRefreshWishPop(LiveWishMsgBean wish) {
                            LiveListBean.ListsBean listsBean = new LiveListBean.ListsBean();
                            listsBean.setId(rtcLive.liveId);
                            liveWishPopView.init(true, listsBean);
                            // The thank-you danmu is sent only when a finishing uid above 0 is
                            // present. The wish panel is reloaded in every case.
                            if (wish != null && wish.isFinishUid > 0) {
                                LiveDanmuBean danmu = new LiveDanmuBean();
                                danmu.role = LiveRoomManager.getInstance().getRole();
                                int finishPeopleNum = wish.finishPeopleNum;
                                // With several helpers the text names one and counts the rest. For
                                // example, 4 finishers give the nickname plus 3 others.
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
                            // The goods broadcast goes out straight from the callback, without
                            // waiting for the posted view refresh.
                            BroadcastManager.newBuilder(mContext, ".refresh.live.goods")
                                    .withSerializable("goodsInfo", bean).sendBroadCast();
                        }

                        @Override
                        public void onUserJoinLive(MessageLiveGenderBean joinUser) {
                            super.onUserJoinLive(joinUser);
                            // Join effects are dropped while the UI is paused. A car animation
                            // plays only when it has an animation URL and the room's car-play flag
                            // is 0.
                            if (isUIPause) {
                                return;
                            }
                            if (!TextUtils.isEmpty(joinUser.getEnterEffect()) || joinUser.getCarInfo() != null) {
                                rtcUserJoinView.addUser(joinUser);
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
                    // Only states 0 and 2 are promoted to live (3) on joining, so an admin-stopped
                    // 101 set earlier is kept.
                    if (liveStatus == 0 || liveStatus == 2) {
                        liveStatus = 3;
                    }
                    nvsWindowView.setJoined(true);
                    refreshLiveUI();
                    checkAndShowPkGuide();
                }
            });
            // Runs on the engine callback thread straight after the UI work is queued, so the
            // server start request does not wait for chat joining. The ad banner shows only after
            // the request succeeds.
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
                    liveSeatView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The host's own uid is ignored. Seat changes are posted to the seat
                            // view so they run on its queue after any pending layout.
                            if (mLiveDetailBean != null && mLiveDetailBean.getUid() != uid) {
                                SeatUserBean seatUserByUid = LiveSeatHelper.getSeatUserByUid(String.valueOf(uid));
                                if (seatUserByUid != null) {
                                    Log.d(TAG, "onUserJoined refreshLiveSeatWhenJoin");
                                    // Status 3 is set again when a seated user's stream arrives,
                                    // which undoes an earlier offline 100.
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
                                    // Status 100 marks a seated user whose stream went offline.
                                    // The seat stays, and only its status is refreshed.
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
     * Message 1001 stops the live. The no-argument Handler binds to the looper of the thread that
     * builds the activity.
     */
    final Handler handler = new Handler() {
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

    private Timer timer = new Timer();
}
