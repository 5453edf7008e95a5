package com.eltaria.live;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lzf.easyfloat.EasyFloat;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.common.widget.TaskScanTimeView;
import com.eltaria.live.adapter.LiveRoomAdapter;
import com.eltaria.live.floatwindown.fwpermission.FloatWinPermissionCompat;
import com.eltaria.live.util.LiveGiftTimerUtil;
import com.eltaria.live.util.LiveScanTimerUtil;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.live.util.LiveSuperTaskTimerUtil;
import com.eltaria.live.util.V8000LiveGiftDialogUtil;
import com.eltaria.live.widget.LiveDanmuView;
import com.eltaria.live.widget.LiveFullScreenPlayView;
import com.eltaria.live.widget.LiveSeatItemView;
import com.eltaria.live.widget.LiveSeatView;
import com.eltaria.live.widget.V2LiveGoodLoopView;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.liveoperation.LiveDialogUtil;
import com.eltaria.trumpet.V2TrumpetManager;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/app/LiveRoomAudienceActivity")
public class LiveRoomAudienceActivity extends LiveRoomBaseActivity implements LiveGiftTimerUtil.OnGiftTimerListener {
    private String TAG = LiveRoomAudienceActivity.class.getSimpleName();

    LiveFullScreenPlayView livePlayView;
    private LiveDanmuView liveDanmuView;
    private boolean isNeedShowFloatDialog = true;
    ImageView liveLightIv;

    private Timer timer = new Timer();
    LiveRoomAdapter mAdapter;
    List<LiveListBean.ListsBean> liveDatas;
    int livePosition;
    int fromPage;
    private boolean isUIPause;
    LiveSeatView liveSeatView;
    TaskScanTimeView taskScanTimeView;
    private V2LiveGoodLoopView groupGoodsView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        V8000LiveGiftDialogUtil.clearData();
        // Removes only the pending follow callback; other handlers are cleared elsewhere.
        if (runnable != null) {
            followTimerHandler.removeCallbacks(runnable);
        }
        Log.d(TAG, "onDestroy finishLive");
        finishLive();

        //扫码计时
        endTimerWithLive();
    }

    @Override
    public void onGiftTimerEnd() {
        // The gift timer can fire after the activity is closing; showing a dialog then would
        // target a dead window.
        if (isDestroyed() || isFinishing()) return;
        showGiftTimerDialog();
    }

    @Override
    public void onPause() {
        // Set before super.onPause so code reached from the base class already sees the paused
        // state.
        isUIPause = true;
        super.onPause();
        birthdayGiftHandler.removeCallbacksAndMessages(null);
        V2TrumpetManager.getInstance().goOnPause();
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

        // A null or empty list skips analytics, the float window and the timer shutdown entirely;
        // livePosition must be a valid index into liveDatas here or get() throws.
        if (liveDatas != null && liveDatas.size() > 0) {
            LiveListBean.ListsBean listsBean = liveDatas.get(livePosition);
            MobAgentUtils.addAgent(mContext, "xqd_leftpage_livedetails", new Pair<>("livename", listsBean.getTitle()));
            setAgentMessage();
            //设置悬浮窗
            floatWindow(liveDatas, livePosition, listsBean.getId(), rtcLive, listsBean.getUid(), 1, 0L, viewModel, -1);
            // Only when overlay permission is granted and the float dialog is wanted does the live
            // session continue in a floating window; otherwise the task time is reset to 0 and the
            // scan, gift and super-task timers are all stopped.
            if (FloatWinPermissionCompat.getInstance().check(mContext) && isNeedShowFloatDialog) {
                showFloatWindow(0);
            } else {
                // Float window not shown, so accumulated task time is zeroed.
                SpManager.getUserInstance().putInt(SpContants.LIVE_TASK_TIMER_TOTAL_TIME, 0);
                LiveScanTimerUtil.endTimerWithScan();
                LiveGiftTimerUtil.cancleTimer();
                LiveSuperTaskTimerUtil.cancelTimer();
            }
            // If the current user holds a seat, camera capture and its GL resources are released
            // so the paused activity does not keep the camera.
            LiveSeatItemView seatByUserId = LiveSeatHelper.getSeatByUserId(UserConfig.getInstance().getUid());
            if (seatByUserId != null) {
                seatByUserId.nvsWindowView.stopCapture();
                seatByUserId.nvsWindowView.destoryGLResource();
            }
        }
    }

    @Override
    public void onResume() {
        isUIPause = false;
        // Pending float-window messages queued during pause are dropped before resuming so a late
        // one cannot reopen the float over the live page.
        floatHandler.removeCallbacksAndMessages(null);
        super.onResume();
        EasyFloat.dismissAppFloat("liveFloat");

        if (V2TrumpetManager.getInstance().containsHorn(10)) {
            V2TrumpetManager.getInstance().init(this);
        }
        // The 129 is passed through to the scan timer as given; its meaning lives in
        // LiveScanTimerUtil.
        LiveScanTimerUtil.startTimerWithScan(taskScanTimeView, 129, fromPage);

        if (liveSeatView != null) {
            // Posted to the seat view so it runs after layout; mAdapter may still be null then, so
            // the callback bails out in that case.
            liveSeatView.post(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter == null) return;
                    LiveListBean.ListsBean listsBean = mAdapter.getDataList().get(livePosition);
                    //更新列表直播状态
                    mAdapter.notifyItemChanged(livePosition, "ACTION_LIVE_STATUS");
                    //模拟其他观众上麦
                    List<SeatUserBean> hasSeatUserList = LiveSeatHelper.getHasSeatUserList();
                    // The current user's own seat is restored with upSeat after marking it as
                    // theirs; every other occupied seat is only refreshed.
                    for (SeatUserBean seatUserBean : hasSeatUserList) {
                        if (UserConfig.getInstance().getUid().equals(seatUserBean.getUid())) {
                            liveSeatView.setMyUpSeat(true);
                            liveSeatView.upSeat(seatUserBean);
                        } else {
                            liveSeatView.refreshLiveSeatWhenJoin(seatUserBean);
                        }
                    }

                    LiveChatManager.getInstance().refreshLiveChatList();
                }
            });
        }
        if (groupGoodsView != null) {
            groupGoodsView.startTimer();
        }
        if (liveDanmuView != null) {
            liveDanmuView.forceWake();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setaddAgent("xqd_page_livedetails");
    }

    @Override
    public void onStop() {
        super.onStop();
        stopHandler();
    }

    @Override
    public void stayAgent(String agentId) {
        super.stayAgent(agentId);
        setaddAgent(agentId);
    }

    public void refreshLiveLightView(boolean isVisible, String title, String desc) {
        MobAgentUtils.addAgent(mContext, "xqd_live_shining_exposure", new Pair<>("type", "观众端"));
        liveLightIv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        liveLightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_live_shining", new Pair<>("type", "观众端"));
                LiveDialogUtil.showLiveLightDialog(mContext, title, desc);
            }
        });
    }

    public void sendLiveGift(LiveListBean.ListsBean listsBean, boolean isGroup) {
        String liveTitle = "";
        showGiftDialogToUser(listsBean.getId(), listsBean.getTitle(), listsBean.getCurrentUserRole(), LiveSeatHelper.getGiftSeatUserList(), null, true, isGroup);
        // Title lookup is guarded because liveDatas may be null or livePosition out of range; the
        // gift dialog is already shown, so analytics then gets an empty livename.
        try {
            liveTitle = liveDatas.get(livePosition).getTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MobAgentUtils.addAgent(mContext, "xqd_livedetails_gift", new Pair<>("pagename", "客户直播"), new Pair<>("uid", String.valueOf(listsBean.getUid())), new Pair<>("livename", liveTitle));
    }

    /**
     * Reloads room detail every 3 minutes (3 * 60 * 1000 = 180000 ms), first run after one period,
     * on the UI thread. Each call schedules another task on the same Timer.
     */
    public void startTimer() {
        if (timer != null) {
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

    private final Handler followTimerHandler = new Handler();
    final Runnable runnable;
    private final Handler birthdayGiftHandler;
}
