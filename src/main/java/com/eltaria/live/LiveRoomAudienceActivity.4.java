package com.eltaria.live;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.qcloud.tim.uikit.component.face.FreeGiftDialogBuilder;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLiveGenderBean;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessagePropInfo;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.FreeGiftBean;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveGoodsBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.LivePkStatusBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.utils.QuickInputManager;
import com.eltaria.gallery.veltatix.render.LiveAnchorRenderBean;
import com.eltaria.gallery.veltatix.render.RenderCacheHelper;
import com.eltaria.live.adapter.LiveRoomAdapter;
import com.eltaria.live.adapter.liveGIftAdapter;
import com.eltaria.live.bean.LiveDanmuBean;
import com.eltaria.live.bean.LiveLuckyBagMsgEntity;
import com.eltaria.live.bean.LivePkDataBean;
import com.eltaria.live.bean.LivePkPunishMessage;
import com.eltaria.live.bean.LiveWishMsgBean;
import com.eltaria.live.bean.LuckyBagDetailEntity;
import com.eltaria.live.util.LiveGiftTimerUtil;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.live.widget.LiveDanmuView;
import com.eltaria.live.widget.LiveFullScreenPlayView;
import com.eltaria.live.widget.LiveGiftScrollListController;
import com.eltaria.live.widget.LiveLuckyBagView;
import com.eltaria.live.widget.LiveMsgNoticeView;
import com.eltaria.live.widget.LiveProgramPopView;
import com.eltaria.live.widget.LiveRedPackGroupView;
import com.eltaria.live.widget.LiveRoomOnlineUserView;
import com.eltaria.live.widget.LiveSeatView;
import com.eltaria.live.widget.LiveWishPopView;
import com.eltaria.live.widget.RtcUserJoinView;
import com.eltaria.live.widget.V2LiveGoodLoopView;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.liveoperation.LiveDialogUtil;
import com.eltaria.liveoperation.LiveMessage;
import com.eltaria.liveoperation.MicActionBean;
import com.eltaria.liveoperation.SingDataBean;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogLiveTypeUtil;
import com.eltaria.util.LiveAnchorCacheUtils;
import com.eltaria.util.ToolsUtils;
import com.eltaria.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@Route(path = "/app/LiveRoomAudienceActivity")
public class LiveRoomAudienceActivity extends LiveRoomBaseActivity implements LiveGiftTimerUtil.OnGiftTimerListener {

    private String TAG = LiveRoomAudienceActivity.class.getSimpleName();


    /**
     * Tells which of the two gift rows took the last item while both were busy. 1 means row 1
     * (giftAdapter1) took it, 0 means row 2 did. The next item goes to the other row, so busy rows
     * alternate 1, 2, 1, 2.
     */
    private int giftType;
    private liveGIftAdapter giftAdapter1;
    private liveGIftAdapter giftAdapter2;
    private boolean isNeedShowFloatDialog = true;

    private LiveGiftScrollListController<MessageGift> scrollListController1;
    private LiveGiftScrollListController<MessageGift> scrollListController2;


    private LiveGiftScrollListController<MessagePropInfo> scrollListController3;
    private LiveGiftScrollListController<MessagePropInfo> scrollListController4;

    /**
     * Time of the last gift or prop that was placed in a row. Gifts and props share this stamp, so
     * one throttle window covers both.
     */
    private long lastClickTime = 0;

    List<LiveListBean.ListsBean> liveDatas;
    int livePosition;
    ViewPager2 viewPager;
    FrameLayout tlLiveGiftView;
    LiveRoomAdapter mAdapter;
    LiveFullScreenPlayView livePlayView;
    private LiveDanmuView liveDanmuView;
    LiveRoomOnlineUserView onlineUserView;
    LiveSeatView liveSeatView;
    LiveMsgNoticeView liveMsgNoticeView;
    ViewGroup roomChatRightView;
    RecyclerView chatRv;
    ViewGroup bottomChatCl;

    LiveRedPackGroupView redPackView;
    LiveLuckyBagView luckyBagView;

    private V2LiveGoodLoopView groupGoodsView;

    private RtcUserJoinView rtcUserJoinView;
    private LiveProgramPopView programPopView;
    private LiveWishPopView liveWishPopView;
    private boolean isUIPause;

    View praiseView;

    /**
     * Sets up the chat views, joins the room's chat group, and replaces every chat listener with
     * this activity's handlers.
     */
    private void joinChat(int liveId) {
        LiveChatManager.getInstance().initView(this, praiseView, chatRv, roomChatRightView);
        // This is read before joinLiveChat runs, so the success callback knows whether this is a
        // fresh join. The welcome and notice lines are only added locally on a fresh join, so a
        // rejoin does not post them twice.
        final boolean isJoinChat = LiveChatManager.getInstance().isJoinChat();
        LiveChatManager.getInstance().joinLiveChat(
                String.valueOf(liveId),
                false,
                liveDatas.get(livePosition).getCurrentUserRole(),
                new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        Log.e("wt", "fentch_data_join");
                        if (!isJoinChat) {
                            // The welcome line shows 1 s after the join succeeds. The notice
                            // follows 500 ms later, about 1.5 s after the join, so it always
                            // appears under the welcome line.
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

        // Listeners are cleared before one is added, so joining again, for example after paging to
        // another room, does not stack handlers and run each event several times.
        LiveChatManager.getInstance().clearOnChangeListener();
        LiveChatManager.getInstance().addOnChangeListener(new LiveChatManager.OnChangeAdapter() {
            @Override
            public void onUserJoinLive(MessageLiveGenderBean messageLiveGenderBean) {
                super.onUserJoinLive(messageLiveGenderBean);
                // Entry effects are skipped while the UI is paused, so they do not pile up to play
                // on resume.
                if (isUIPause) return;
                // A user with neither an entry effect nor a car gets no banner and no animation.
                if (TextUtils.isEmpty(messageLiveGenderBean.getEnterEffect()) && messageLiveGenderBean.getCarInfo() == null) {
                    return;
                }

                rtcUserJoinView.addUser(messageLiveGenderBean);

                if (messageLiveGenderBean.getCarInfo() == null || TextUtils.isEmpty(messageLiveGenderBean.getCarInfo().getAnimation())) {
                    return;
                }

                // isCarPlay 0 allows the car animation in this room. Any other value still shows
                // the join banner but no full-screen animation.
                if (liveDatas.get(livePosition).isCarPlay == 0) {
                    MobAgentUtils.addAgent(mContext,"xqd_live_carim_exposure");
                    if (tlLiveGiftView != null) {
                        // The gift overlay is only shown when the adapter exists and screenState
                        // is 0. The animation view is still added in every case, so in other
                        // screen states it plays inside a hidden container.
                        if (!(mAdapter == null || mAdapter.screenState != 0)) {
                            tlLiveGiftView.setVisibility(View.VISIBLE);
                        }
                    }
                    livePlayView = LiveFullScreenPlayView.newInstance(mContext, new SvgaBean(messageLiveGenderBean.getCarInfo().getAnimation(), "").setSkipAnim(false));
                    if (livePlayView != null) {
                        // newInstance may return a view that is still attached to an earlier
                        // parent. That parent is cleared and its resources freed before the view
                        // is added again, because addView would throw on a view that already has a
                        // parent.
                        ViewParent parent = livePlayView.getParent();
                        if (parent != null && parent instanceof ViewGroup) {
                            livePlayView.destroyResource();
                            ((ViewGroup) parent).removeAllViews();
                        }
                        // Tapping the animation removes it and hides the overlay container.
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
                liveDanmuView.addData(liveDanmuBean);
            }

            @Override
            public void onSetProgram() {
                LiveListBean.ListsBean liveData = mAdapter.getDataList().get(livePosition);
                programPopView.init(false, liveData);
            }

            @Override
            public void onMicChanged(List<SeatUserBean> seatUserBeans) {
                super.onMicChanged(seatUserBeans);
                // Collects the uids the server reports as seated. The loop further down uses it to
                // take local seats that are no longer listed off the mic.
                HashSet<String> remoteUidSet = new HashSet<>();
                for (SeatUserBean remoteSeatUser : seatUserBeans) {
                    remoteUidSet.add(remoteSeatUser.uid);
                    LiveListBean.ListsBean liveData = liveDatas.get(livePosition);
                    // The room owner's seat is given role 1 and the room background. Every other
                    // seat is given role 2.
                    if (remoteSeatUser.getUid().equals(liveData.getUid())) {
                        remoteSeatUser.setRole(1);
                        remoteSeatUser.setBgImg(liveData.bgImg);
                    } else {
                        remoteSeatUser.setRole(2);
                    }
                    SeatUserBean localSeatUser = LiveSeatHelper.getSeatUserByUid(remoteSeatUser.getUid());
                    // The user is not seated locally yet, so they are newly connected and get
                    // liveStatus 3 and a new seat. If that user is the current user and the seat
                    // type is 0, beauty rendering is loaded for their own stream.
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
                        // Timing fields are always copied. Seat views are only redrawn for the
                        // field that changed, type or mic state, which avoids a full seat refresh
                        // on every mic event.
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
                List<SeatUserBean> localSeatUsers = LiveSeatHelper.getHasSeatUserList();
                for (SeatUserBean localSeatUser : localSeatUsers) {
                    if (localSeatUser == null) continue;
                    if (TextUtils.isEmpty(localSeatUser.getUid())) continue;
                    // The room owner's seat is never removed here. The owner's seat is changed
                    // only by onLiveStop and onLiveOverTime.
                    if (localSeatUser.getUid().equals(String.valueOf(liveData.getUid()))) continue;
                    if (remoteUidSet.contains(localSeatUser.getUid())) continue;
                    liveSeatView.downSeat(localSeatUser);
                    if (UserConfig.getInstance().getUid().equals(localSeatUser.getUid())) {
                        // When the current user leaves a type-0 seat, the render settings are
                        // saved before the cache is cleared, so they can be restored on a later
                        // connection. The filter panel is closed and the chat bar shown again.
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
                AppToast.showCustomText1(mContext, type == 1 ? "成为管理员" : "取消管理员");
                // type 1 grants manager rights, which is role 2. Any other type goes back to role
                // 0. The same role is written to the room data and to LiveRoomManager, so the two
                // stay in step.
                liveDatas.get(livePosition).setCurrentUserRole(type == 1 ? 2 : 0);
                LiveRoomManager.getInstance().setRole(type == 1 ? 2 : 0);
            }

            @Override
            public void onKickOut() {
                super.onKickOut();
                // The live session is torn down first. The dialog's button then leaves through the
                // base onBackPressed, skipping this activity's own back handling;
                // isNeedShowFloatDialog is set to false before that.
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
                Log.d(TAG, "onLiveStop");
                rtcLive.leaveChannel();
                redPackView.setVisibility(View.GONE);
                LiveChatManager.getInstance().quitLiveChat();
                LiveListBean.ListsBean liveData = mAdapter.getDataList().get(livePosition);
                // liveStatus 1 marks the room as ended. The partial payload refreshes only the
                // status part of the page item.
                liveData.setLiveStatus(1);
                mAdapter.notifyItemChanged(livePosition, "ACTION_LIVE_STATUS");
                SeatUserBean seatUser = LiveSeatHelper.getSeatUserByUid(String.valueOf(liveData.getUid()));
                // This runs only when the owner's seat exists. Every guest is taken off the mic,
                // and the owner's seat stays in place, switched to status 1.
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
                // liveStatus 5 marks a timed-out room. The room and the owner's seat are updated,
                // but no guest is taken off the mic.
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
                // stopIsPop 1 means the stream ended with a dialog. Closing it moves to the next
                // room, or to the previous one when this is the last room. With no other room
                // left, the activity closes.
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
                    liveData.setViewNum(singDataBean.viewNum);
                    liveData.setPopularity(singDataBean.popularity);
                    liveData.setPraiseNum(singDataBean.praiseNum);
                    mAdapter.notifyItemChanged(livePosition, "ACTION_LIVE_REFRESH");

                    // Bounds check on livePosition before the gift data is refreshed. The same
                    // index was already used without a check a few lines above.
                    if (livePosition >= 0 && livePosition < mAdapter.getDataList().size()) {
                        LiveListBean.ListsBean sameLiveData = mAdapter.getDataList().get(livePosition);
                        sameLiveData.setGiftPointNum(String.valueOf(singDataBean.giftPointNum));
                        sameLiveData.setAvatars(singDataBean.topAvatars);
                        mAdapter.refreshGiftData(sameLiveData);
                    }

                    // The online count is only redrawn when someone joined or left.
                    if (!TextUtils.isEmpty(singDataBean.newComerUid) || !TextUtils.isEmpty(singDataBean.leaverUid)) {
                        onlineUserView.refreshTextNum(liveData.getCurrentUserRole(), singDataBean.peopleNum);
                    }

                    Log.d(TAG, "onChanged liveType: " + singDataBean.liveType);
                    // A negative liveType means the type did not change. The owner's seat is then
                    // looked up, and it must exist, because no null check follows the lookup.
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
                SeatUserBean seatUser = LiveSeatHelper.getSeatUserByUid(uid);
                if (seatUser != null) {
                    seatUser.setMicOpen(isOpen);
                    // A mic icon is only redrawn when more than one seat is taken.
                    if (LiveSeatHelper.getHasSeatSize() > 1) {
                        liveSeatView.refreshSeatWhenMicChange(seatUser);
                    }
                }
            }

            @Override
            public void onRefreshGoodsList(Object obj) {
                super.onRefreshGoodsList(obj);
                initGroupGoodsView(liveDatas.get(livePosition));
                BroadcastManager.newBuilder(mContext, ".refresh.live.goods.list").sendBroadCast();
            }

            @Override
            public void onRefreshWishPop(LiveWishMsgBean liveWishMsgBean) {
                LiveListBean.ListsBean liveData = mAdapter.getDataList().get(livePosition);
                liveWishPopView.init(false,liveData);
                BroadcastManager.newBuilder(mContext, ".live.wish.detail.refresh").sendBroadCast();
            }

            @Override
            public void onPkPunish(LivePkPunishMessage livePkPunishMessage) {
                if (livePkPunishMessage != null) {
                    // PK messages may come in off the main thread, so they are handed to the UI
                    // thread before views are touched. For onPkStatus only status 1 is handled.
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
                if (livePkStatusBean != null && livePkStatusBean.status == 1) {
                    runOnUiThread(() -> handlePkStatusMessage(livePkStatusBean));
                }
            }

            @Override
            public void onShowBonusInfo(LiveDetailBean.BonusInfo bonusInfo) {
                super.onShowBonusInfo(bonusInfo);
                redPackView.setRedPackData(bonusInfo);
            }

            @Override
            public void onLuckyBagMessage(LiveLuckyBagMsgEntity entity) {
                super.onLuckyBagMessage(entity);
                if (luckyBagView != null && entity != null) {
                    LiveDetailBean.LuckyBagInfo update = new LiveDetailBean.LuckyBagInfo();
                    int id = update.id = entity.getLuckyBagId();
                    int status = update.status = entity.status;
                    update.openTime = entity.openTime;
                    update.nowTime = entity.nowTime;
                    // Status 0 clears the lucky bag. Any other status fetches its details. Opening
                    // is handled only when the bag has status 2 and the user took part.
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
                if (isUIPause) return;
                // A gift with the good-luck tag sent by the current user is dropped, so the sender
                // does not see their own gift echoed again.
                if (messageGift.getGoodLuckTag() == 1 && UserConfig.getInstance().getUid().equals(messageGift.getUid())) {
                    return;
                }
                if (ToolsUtils.isPlayGiftAnim(messageGift.getAnimation(), messageGift.getMp4Cartoon(), messageGift.getAnim(), messageGift.getGiftNum())) {
                    // isGiftPlay 0 allows full-screen gift animations in this room. The scrolling
                    // gift row below runs either way.
                    if (liveDatas.get(livePosition).isGiftPlay == 0) {
                        if (tlLiveGiftView != null) {
                            if (!(mAdapter == null || mAdapter.screenState != 0)) {
                                tlLiveGiftView.setVisibility(View.VISIBLE);
                            }
                        }
                        livePlayView = LiveFullScreenPlayView.newInstance(mContext,
                                new SvgaBean(messageGift.getAnimation(), messageGift.getTitle(), messageGift.getGiftNum())
                                        .setMp4Cartoon(!TextUtils.isEmpty(messageGift.getMp4Cartoon()) ? messageGift.getMp4Cartoon() : "")
                                        .setGiftCharm(messageGift.getGiftCharm()).setMoney(messageGift.getMoney())
                                        .setSumCharm(messageGift.getSumCharm()).setSkipAnim(false).setSource(3).setSourceId(String.valueOf(rtcLive.liveId)).setGiftId(messageGift.getGiftId()));
                        if (livePlayView != null) {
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

                if (giftAdapter1 == null || giftAdapter2 == null)
                    return;
                long currentTimeMillis = System.currentTimeMillis();
                // Throttle. A new item is placed at most once per 1000 ms while both rows are
                // busy, and items in between are dropped. An empty row takes the next item
                // straight away. For example, with both rows busy, gifts at 0 ms and 400 ms put
                // only the first one in a row.
                if (currentTimeMillis - lastClickTime > 1000 || giftAdapter1.getDataList().size() == 0 || giftAdapter2.getDataList().size() == 0) {
                    lastClickTime = currentTimeMillis;
                    // An empty row is filled first, row 1 before row 2. When both are busy, the
                    // item replaces the row named by giftType's alternation.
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
                // Props use the same two rows, throttle and alternation as gifts, with their own
                // controllers bound to the same adapters.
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
                if (UserConfig.getInstance().getUid().equals(String.valueOf(freeGiftBean.getmUid()))) {
                    // The free-gift dialog is skipped while the gift continuity view is showing,
                    // so the two do not overlap.
                    if (giftContinuityView.isShown()) return;

                    new FreeGiftDialogBuilder().showFreeGiftDialog(mContext, freeGiftBean, new FreeGiftDialogBuilder.SendFreeGiftListener() {
                        @Override
                        public void onSendFreeGift(int count, int weekCount, int isSend) {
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
                super.onMicInvite(micActionBean);
                // Only invites meant for the current user are handled. An invite is shown only if
                // that user is not seated yet.
                if (!UserConfig.getInstance().getUid().equals(micActionBean.getmUid())) {
                    return;
                }
                micActionBean.setBusinessID("live_mic_invite");
                if (LiveSeatHelper.getSeatUserByUid(micActionBean.getmUid()) == null) {
                    if (liveMsgNoticeView == null) return;
                    liveMsgNoticeView.insertMsg(0, micActionBean);

                }
            }

            @Override
            public void onMicAsk(MicActionBean micActionBean) {
                super.onMicAsk(micActionBean);
                Log.d(TAG, "onMicAsk");
                micActionBean.setBusinessID("live_mic_callback");
                Log.d(TAG, "onMicAsk resultState: " + micActionBean.getResultState());
                // Only mic requests with resultState 0 are queued as notices.
                if (micActionBean.getResultState() == 0) {
                    if (liveMsgNoticeView == null) return;
                    liveMsgNoticeView.insertMsg(0, micActionBean);
                }
            }

            @Override
            public void onClickItem(LiveMessage data) {
                super.onClickItem(data);
                String fromUid = data.getFromUid();
                String uid = UserConfig.getInstance().getUid();
                // Messages without a sender or with no signed-in uid are ignored, as are the
                // user's own messages. The same check applies to a long press.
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

            private void showQuickInputForAtMessage(LiveMessage data) {
                String name;
                if (!TextUtils.isEmpty(data.getFromName())) {
                    name = data.getFromName();
                } else {
                    // Fallback nickname when the message has no sender name, so the @ prefix is
                    // never empty.
                    name = "昵称占位";
                }
                // The input box is pre-filled with "@name " and limited to 140 characters. Empty
                // text is rejected before sending. The sent text is also checked for joining the
                // lucky bag.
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

            private void sendAtMessage(String content, LiveMessage data, String name) {
                String fromUid;
                fromUid = data.getFromUid();
                LiveChatManager.getInstance().sendAtMessage(fromUid, name, content, true);
            }


        });
    }

}
