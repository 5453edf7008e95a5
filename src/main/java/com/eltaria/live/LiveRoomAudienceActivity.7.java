package com.eltaria.live;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.Gift;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.gallery.veltatix.MakeUpParentFragment;
import com.eltaria.live.adapter.LiveRoomAdapter;
import com.eltaria.live.dialog.LiveFanClubDialog;
import com.eltaria.live.rtc.RtcLive;
import com.eltaria.live.util.LiveAllowedTimerHelper;
import com.eltaria.live.util.LiveGiftTimerUtil;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.live.util.V8000LiveGiftDialogUtil;
import com.eltaria.live.widget.LiveFanClubTipsView;
import com.eltaria.live.widget.LiveRedPackGroupView;
import com.eltaria.live.widget.LiveRoomAllowedView;
import com.eltaria.live.widget.LiveSeatItemView;
import com.eltaria.live.widget.V2LiveGoodLoopView;
import com.eltaria.liveoperation.LiveChatManager;
import io.agora.rtc.RtcEngine;
import java.util.List;

/**
 * 视频直播界面
 */

@Route(path = "/app/LiveRoomAudienceActivity")
public class LiveRoomAudienceActivity extends LiveRoomBaseActivity implements LiveGiftTimerUtil.OnGiftTimerListener {
    List<LiveListBean.ListsBean> liveDatas;
    int livePosition;
    LiveRoomAdapter mAdapter;
    //是否从推荐位进入
    private boolean isFromRecommendLive;

    LiveRedPackGroupView redPackView;

    int fromPage;                   //标识从哪个界面跳转过来的直播间
    TextView beautyTipsTv;

    private boolean isStayLive;         //是否停留在直播间

    private String TAG = LiveRoomAudienceActivity.class.getSimpleName();

    private boolean isShowFollowDialog;

    private boolean isNeedShowFloatDialog = true;

    private V2LiveGoodLoopView groupGoodsView;

    private LiveFanClubTipsView fanClubTipsView;

    private LiveRoomAllowedView liveAllowedView;

    private final Handler followTimerHandler = new Handler();

    final Runnable runnable;


    @Override
    public void initParams() {
        super.initParams();
        liveDatas = (List<LiveListBean.ListsBean>) getIntent().getSerializableExtra("live_data");
        livePosition = getIntent().getIntExtra("livePosition", 0);
        isFromRecommendLive = getIntent().getBooleanExtra("isFromRecommendLive", false);
        try {
            // A bad "fromPage" extra is only logged, and fromPage keeps its default of 0.
            fromPage = getIntent().getIntExtra("fromPage", 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        broadcastManager = new BroadcastManager(mContext);
        broadcastManager.register(new XReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {


                // Each branch reads the room at livePosition in liveDatas. liveDatas must hold the
                // "live_data" extra and livePosition must be in range, or get() throws inside the
                // receiver.
                if (XActions.equals(context, ".live.lucky.bag.send.gift", intent.getAction())) {
                    LiveListBean.ListsBean bean = liveDatas.get(livePosition);
                    if (bean != null) {
                        List<Gift> gifts = (List<Gift>) intent.getSerializableExtra("gifts");
                        if (gifts != null && !gifts.isEmpty()) {
                            // Each gift from the lucky bag is sent to the anchor separately, in
                            // list order. A null or empty list sends nothing.
                            for (Gift gift : gifts) {
                                sendLuckyBagGiftToAnchor(bean, gift);
                            }
                        }
                    }
                } else if (XActions.equals(context, ".live.fan.club.send.gift", intent.getAction())) {//发送守护、守护续费礼物送给主播
                    LiveListBean.ListsBean bean = liveDatas.get(livePosition);
                    if (bean != null) {
                        // The fan-club flag is raised only around this one sendLiveGift call, so
                        // that one gift is sent as a fan-club gift, and it is cleared right after
                        // so later gifts go out as ordinary ones.
                        LiveRoomManager.getInstance().setFanClubSendGift(true);
                        sendLiveGift(bean, false);
                        LiveRoomManager.getInstance().setFanClubSendGift(false);
                    }
                } else if (XActions.equals(context, ".live.show.fan.club", intent.getAction())) {//展示我的守护弹窗
                    LiveListBean.ListsBean bean = liveDatas.get(livePosition);
                    // The dialog is opened in owner mode when the current uid equals the anchor's
                    // uid as a string.
                    LiveFanClubDialog liveMyFanClubDialog = LiveFanClubDialog.newInstance(UserConfig.getInstance().getUid().equals(String.valueOf(bean.getUid())), bean);
                    liveMyFanClubDialog.show((((BaseActivity) mContext).getSupportFragmentManager()), "粉丝团");
                } else if (XActions.equals(context, ".live.room.audience.fan.club", intent.getAction())) {
                    int liveId = intent.getIntExtra("liveId", 0);
                    int fandomLevel = intent.getIntExtra("fandomLevel", 0);
                    LiveListBean.ListsBean bean = liveDatas.get(livePosition);
                    // The fan-club update is applied only when the broadcast's liveId matches the
                    // current room. A broadcast without liveId reads as 0 and matches only a room
                    // whose id is 0.
                    if (bean.getId() == liveId) {
                        bean.fandomLevel = fandomLevel;
                        // Joining the fan club also counts as following, so the follow state is
                        // refreshed with the same "ACTION_FOLLOW" payload.
                        bean.setIsFollow(1);
                        mAdapter.notifyItemChanged(livePosition, "ACTION_FOLLOW");
                        LiveRoomManager.getInstance().setFandomData(bean.fandomLevel,bean.fandomName);
                    }
                } else if (XActions.equals(context, ".join.island", intent.getAction())) {
                    String island_id = intent.getStringExtra("ISLAND_ID");
                    if (TextUtils.isEmpty(island_id)) {
                        return;
                    }
                    // getGroupData() may be missing for rooms without an island group. The
                    // exception from that case is caught and printed, and the broadcast is
                    // ignored.
                    try {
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
                    mAdapter.notifyItemChanged(livePosition, "ACTION_ONLINE_USER");
                } else if (XActions.equals(context, ".refresh.follow.live.bonus", intent.getAction())) {
                    LiveListBean.ListsBean bean = liveDatas.get(livePosition);
                    if (bean != null) {
                        bean.setIsFollow(1);
                        mAdapter.getDataList().set(livePosition, bean);
                        mAdapter.notifyItemChanged(livePosition, "ACTION_FOLLOW");
                        redPackView.refreshFollow(true);
                        // Once the user follows, the pending follow-prompt runnable on
                        // followTimerHandler is removed, so the prompt does not show after the
                        // follow.
                        if (runnable != null) followTimerHandler.removeCallbacks(runnable);
                    }
                } else if (XActions.equals(context, ".live.red.pack.send.gift", intent.getAction())) {
                    LiveListBean.ListsBean bean = liveDatas.get(livePosition);
                    if (bean != null) {
                        sendLiveGift(bean, true);
                    }
                } else if (XActions.equals(context, ".live.room.audience.force.close", intent.getAction())) {//主播关播，强制退出直播间
                    LiveChatManager.getInstance().quitLiveChat();
                    if (rtcLive != null)
                        rtcLive.leaveChannel();
                    // Both flags are set before finishActivity(), so the close path sees a real
                    // exit and shows no floating window after the anchor ends the stream.
                    isRealFinish = true;
                    isNeedShowFloatDialog = false;
                    // Teardown order is: leave the chat, leave the RTC channel, then destroy the
                    // engine, so the engine is never destroyed while still in a channel. Seat and
                    // stream state are cleared after that.
                    RtcEngine.destroy();
                    LiveSeatHelper.clearSeatData();
                    LiveRoomManager.getInstance().clearRtmpData();
                    finishActivity();
                } else if (XActions.equals(context, ".live.at.click.show.user.info", intent.getAction())) {
                    handleAtClickShowUserInfo(intent);
                } else if (XActions.equals(context, ".refresh.live.allowed.buy", intent.getAction())) {
                    LiveListBean.ListsBean bean = liveDatas.get(livePosition);
                    // A bought watch pass marks the room as watchable with no time left on the
                    // trial. The trial view and its timer are then stopped, and the anchor's
                    // remote stream is unmuted.
                    bean.watchInfo.watchCan = 1;
                    bean.watchInfo.watchTimeRemaining = 0;
                    liveAllowedView.setVisibility(View.GONE);
                    LiveAllowedTimerHelper.getInstance().cancelTimer();
                    // rtcLive is not null-checked here, unlike in the force-close branch.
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
        super.initViews(rootView);
        initViewModel();
    }




    /**
     * 上麦时加载美颜面板
     */
    public void loadBeautyWhenUpSeat() {

        // The beauty tip shows until the "live_beauty_tips" preference is set true. It defaults to
        // false, so the tip shows on first use.
        if (!SpManager.getUserInstance().getBoolean("live_beauty_tips", false)) {
            beautyTipsTv.setVisibility(View.VISIBLE);
        } else {
            beautyTipsTv.setVisibility(View.GONE);
        }

        // The preview window follows the current user's own seat. If that user has no seat, the
        // previous nvsWindowView is kept.
        LiveSeatItemView itemView = LiveSeatHelper.getSeatByUserId(UserConfig.getInstance().getUid());
        if (itemView != null) {
            nvsWindowView = itemView.nvsWindowView;
        }
        // fragmentFl is made invisible before the beauty fragment is added. The fragment is hidden
        // one second later, so it is created and attached without ever being shown.
        fragmentFl.setVisibility(View.INVISIBLE);

        // The beauty fragment is added only once for the activity's lifetime. Its tag includes
        // livePosition, for example "makeUpFragment_3".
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
        getDefaultBeautyData();
    }


    @Override
    public void on3MinutesEnd() {
        // Timer callbacks can arrive after the activity is closing, so they return early before
        // touching the adapter or showing dialogs.
        if (isDestroyed() || isFinishing()) return;
        LiveListBean.ListsBean bean = (LiveListBean.ListsBean) mAdapter.getDataList().get(livePosition);
        SeatUserBean seatUserByUid = LiveSeatHelper.getSeatUserByUid(String.valueOf(bean.getUid()));
        // The gift dialog appears only while the anchor is in a seat. The last argument is 1 after
        // 60 seconds and 2 after 3 minutes.
        if (seatUserByUid != null)
            V8000LiveGiftDialogUtil.showGiftDialog(mContext, bean, seatUserByUid, 2);
    }

    @Override
    public void on4MinutesEnd() {
        if (isDestroyed() || isFinishing()) return;
        LiveListBean.ListsBean bean = (LiveListBean.ListsBean) mAdapter.getDataList().get(livePosition);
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
        if (isDestroyed() || isFinishing()) return;
        LiveListBean.ListsBean bean = (LiveListBean.ListsBean) mAdapter.getDataList().get(livePosition);
        SeatUserBean seatUserByUid = LiveSeatHelper.getSeatUserByUid(String.valueOf(bean.getUid()));
        if (seatUserByUid != null)
            V8000LiveGiftDialogUtil.showGiftDialog(mContext, bean, seatUserByUid, 1);
    }

    @Override
    public void onBackPressed() {
        try {
            LiveListBean.ListsBean bean = liveDatas.get(livePosition);
            // While the watch-trial view is visible, Back leaves at once, with no follow prompt
            // and no floating window.
            if (liveAllowedView != null && liveAllowedView.getVisibility() == View.VISIBLE) {
                finishLive();
                isNeedShowFloatDialog = false;
                super.onBackPressed();
            } else if (!isShowFollowDialog && bean.getIsFollow() == 0 && isStayLive) {//未关注时弹出关注弹窗
                isShowFollowDialog = true;
                showFollowDialog();
            } else {
                Log.d(TAG, "onBackPressed finishLive");
                checkLuckyBagAndExit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }
    }


}
