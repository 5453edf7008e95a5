/*
 * Keeps a live room playing in a floating mini-window after the user leaves the full room screen.
 * One shared instance is fetched with with(context), filled by setData, laid out through initView
 * and started by setData2, which binds the anchor's stream and subscribes to room-chat events.
 * Agora engine callbacks, chat events and the free-trial timer all route into setLiveStatePic,
 * which switches the overlay text, cover picture and voice-live wave view by a status code (3
 * live, 1 ended, 5 not started, 100 paused, 103 trial over). Tapping the window unhooks the engine
 * handler and timers and reopens the full room through moveAppToFront. Closing goes through a
 * lucky-bag check that may ask the user to quit the bag first; otherwise it runs
 * closeFloatWhenClick, which stops timers, dismisses the float, leaves the channel and finishes
 * the audience activity.
 */
package com.eltaria.live.widget.floatview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.lzf.easyfloat.EasyFloat;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.common.widget.TaskScanTimeView;
import com.eltaria.live.LiveRoomAudienceActivity;
import com.eltaria.live.bean.LuckyBagDetailEntity;
import com.eltaria.live.floatwindown.BaseFloatLiveWindowActivity;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.live.rtc.RtcLive;
import com.eltaria.live.util.LiveAllowedTimerHelper;
import com.eltaria.live.util.LiveGiftTimerUtil;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.live.util.LiveScanTimerUtil;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.live.util.LiveSuperTaskTimerUtil;
import com.eltaria.live.viewmodel.LiveViewModel;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.liveoperation.LiveDialogUtil;
import com.eltaria.liveoperation.SingDataBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DialogV9300Manage;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.UserInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FloatWindowLiveView extends FloatWindowLiveManager {
    private static final String TAG = "FloatWindowView";
    public static final int DEFAULT_VALUE = 0;
    /**
     * Created eagerly and reused for every float session, so fields survive between sessions;
     * setData resets the countdown and play state before each use.
     */
    private static FloatWindowLiveView instance = new FloatWindowLiveView();

    private FloatWindowLiveView() {
    }

    //------------------本地变量-------------------
    private RelativeLayout content_wrap;

    private ImageView iv_close_window;
    private TextView tv_info;

    private LinearLayout mPlayerView;//播放区域
    private RelativeLayout mRlVideoViewPic;//封面封面图
    private ImageView mVideoViewPic;//封面背景图

    TaskScanTimeView taskScanTimeView;

    /**
     * The RtcLive handed over by the room screen; its mRtcEngine is reused here so the stream
     * keeps playing without joining the channel again.
     */
    private RtcLive ftrtcLiveSave;
    private View touchShaderView;//触摸蒙层
    private ImageView fullScreenIv, playBtnIv;//全屏 播放暂停
    private ViewGroup liveAudioCl;//语音直播
    private ImageView liveAudioAnimIv;//语音直播显示波浪的图片
    private ImageView audioAvatarIv;//语音直播的头像图片
    private TextView timerStatusTv;

    private FloatViewListener listener;//点击监听器
    //相关变量数据
    private LiveListBean.ListsBean mListsBean;
    /**
     * True while the anchor's remote streams are unmuted; flipped by playBtnIv and reset to true
     * in setData.
     */
    private boolean isWatchLive = true;//是否观看直播

    /**
     * fwuid, fwLiveDatas, fwLivePosition, fwLiveId, liveStatus and mLiveDetailBean are kept so
     * moveAppToFront can reopen the room with the same list, position and details.
     */
    private int fwuid;//当前直播间主播uid
    private ArrayList<LiveListBean.ListsBean> fwLiveDatas;//当前缓存直播列表数据
    private int fwLivePosition;//点击位置
    private int fwLiveId;//传过来的房间liveId--activityName
    private int liveStatus;//传过来的直播状态
    private LiveDetailBean mLiveDetailBean;//传过来的的直播详情
    private LiveViewModel viewModel;
    /**
     * Drives the per-second mic-seat timer started in initView; cleared on expand, destroy and
     * leaving the channel so no tick outlives the float.
     */
    private final Handler micTimerHandler = new Handler();


    /*麦位上计时*/
    private int timerSecond;

    /**
     * Added to the engine in initTxPlayer and removed before expanding, destroying or leaving, so
     * its callbacks only reach this float's views while it is shown.
     */
    IRtcEngineEventHandler eventHandlerSave = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            Log.d(TAG, "onJoinChannelSuccess");
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            Log.d(TAG, "onRemoteVideoStateChanged state: " + state);
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            Log.d(TAG, "onConnectionStateChanged state: " + state);
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            Log.d(TAG, "onUserJoined uid: " + uid);
            // The engine reports joins off the main thread, so view setup is posted to the player
            // view.
            mPlayerView.post(new Runnable() {
                @Override
                public void run() {
                    // liveType 1 is voice live: audio is bound with the room background and the
                    // wave view is shown; any other type binds the joined uid's video and hides
                    // the wave.
                    if (mListsBean.liveType == 1) {
                        ftrtcLiveSave.setupRemoteAudio(mPlayerView,mListsBean.bgImg);
                        refreshLiveAudioAnim(true);
                    } else {
                        ftrtcLiveSave.setupRemoteVideo(mPlayerView, uid);
                        refreshLiveAudioAnim(false);
                    }
                    setLiveStatePic(3);
                }
            });
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            Log.d(TAG, "onLeaveChannel");
            // Only for rooms entered from the recommendation flow: reports the channel's total
            // duration with the room id, then clears the flag so the report is sent once.
            if (LiveRoomManager.getInstance().isFromRecommendLive() && ftrtcLiveSave != null) {
                Log.d(TAG, "onLeaveChannel FromRecommendLive: " + stats.totalDuration);
                MobAgentUtils.addAgent(sContext, "xqd_chat_toplivetime", new Pair<>("roomid", String.valueOf(ftrtcLiveSave.liveId)),
                        new Pair<>("time", String.valueOf(stats.totalDuration)));
                LiveRoomManager.getInstance().setFromRecommendLive(false);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            Log.d(TAG, "onUserOffline");
            // The anchor going offline is shown with the same overlay as a paused live.
            setLiveStatePic(100);
            Log.e(TAG, "setLiveStatePic--onUserOffline1");
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            super.onUserMuteVideo(uid, muted);
            Log.d(TAG, "onUserMuteVideo");

            // Video muted by the anchor shows the paused overlay; unmuting returns to the live
            // state.
            if (muted) {
                setLiveStatePic(100);
                Log.e(TAG, "setLiveStatePic--onUserMuteVideo1");
            } else {
                setLiveStatePic(3);
                Log.e(TAG, "setLiveStatePic--onUserMuteVideo0");
            }
        }

        @Override
        public void onUserInfoUpdated(int uid, UserInfo userInfo) {
            super.onUserInfoUpdated(uid, userInfo);
            Log.d(TAG, "onUserInfoUpdated");
        }

        @Override
        public void onLocalUserRegistered(int uid, String userAccount) {
            super.onLocalUserRegistered(uid, userAccount);
            Log.d(TAG, "onLocalUserRegistered");
        }
    };


    /**
     * 播放器
     *
     * @param mRtcLive
     * @param uid
     * @param mRemoteCount
     */
    public void initTxPlayer(RtcLive mRtcLive, int uid, int mRemoteCount) {
        //2.设置封面图
        if (mRlVideoViewPic != null) {
            // The cover is hidden at first and loaded in the background; setLiveStatePic shows it
            // again for every non-live status.
            mRlVideoViewPic.setVisibility(View.INVISIBLE);
            GlideUtil.loadIcon(sContext, mListsBean.getCoverPic(), mVideoViewPic, R.mipmap.default_main_live);
        }
        //3.绑定远端观众的id到要显示的视频视图上
        mRtcLive.mRtcEngine.addHandler(eventHandlerSave);
        // Same voice-versus-video choice as onUserJoined, made here for a stream that is already
        // running when the float opens.
        if (mListsBean.liveType == 1) {
            mRtcLive.setupRemoteAudio(mPlayerView,mListsBean.bgImg);
            refreshLiveAudioAnim(true);
        } else {
            mRtcLive.setupRemoteVideo(mPlayerView, uid);
            refreshLiveAudioAnim(false);
        }
        //4.监听直播状态，进行对应的事件处理
        if (mListsBean.getLiveStatus() == 100) {
            //暂停中
            setLiveStatePic(100);
            Log.e(TAG, "setLiveStatePic--initTxPlayer1");
        } else if ((mListsBean.getLiveStatus() == 3) && (mListsBean.getIsHerald() == 1 || mListsBean.getIsAnchorJoin() == 0)) {
            // Status 3 with isHerald 1 or isAnchorJoin 0 is shown as paused; this branch must stay
            // ahead of the plain status-3 branch or such rooms would show as live.
            setLiveStatePic(100);
            Log.e(TAG, "setLiveStatePic--initTxPlayer11");
        } else if (mListsBean.getLiveStatus() == 5) {
            //未开播
            setLiveStatePic(5);
        } else if (mListsBean.getLiveStatus() == 3) {
            //直播中
            setLiveStatePic(3);
            Log.e(TAG, "setLiveStatePic--initTxPlayer0");
        } else {
            //直播已结束
            setLiveStatePic(1);
            // Any status not matched above, including unknown codes, is shown as ended, which also
            // starts the auto-close countdown.
            Log.e(TAG, "setLiveStatePic--initTxPlayer2");
        }
    }

    /**
     * Finds the views of whichever float layout was inflated, wires close, expand and play/pause
     * taps, and starts the mic-seat timer when the current user holds a seat.
     */
    @Override
    public void initView(View view) {
        // Wrapped so a failure while starting the scan timer does not stop the rest of the view
        // setup.
        try {
            taskScanTimeView = view.findViewById(R.id.taskScanTimeView);
            if (null != taskScanTimeView) {
                LiveScanTimerUtil.startTimerWithScan(taskScanTimeView, 129, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        content_wrap = view.findViewById(R.id.content_wrap);

        tv_info = view.findViewById(R.id.tv_info);
        // Placeholder text until the first setLiveStatePic call replaces or hides it.
        tv_info.setText("正在加载中");

        iv_close_window = view.findViewById(R.id.iv_close_window);
        fullScreenIv = view.findViewById(R.id.fullScreenIv);
        touchShaderView = view.findViewById(R.id.touchShaderView);
        playBtnIv = view.findViewById(R.id.playBtnIv);
        timerStatusTv = view.findViewById(R.id.timerStatusTv);
        iv_close_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is not immediate: checkLuckyBagAndClose may first ask about a joined
                // lucky bag.
                checkLuckyBagAndClose();
            }
        });
        mPlayerView = view.findViewById(R.id.video_view);
        liveAudioCl = view.findViewById(R.id.liveAudioCl);
        liveAudioAnimIv = view.findViewById(R.id.liveAudioAnimIv);
        audioAvatarIv = view.findViewById(R.id.audioAvatarIv);
        mRlVideoViewPic = view.findViewById(R.id.rl_video_view_pic);
        mVideoViewPic = view.findViewById(R.id.video_view_pic);
        // The timer starts only for a seat of type 0 whose role is not 1, and only when the seat
        // belongs to the current user.
        SeatUserBean seatUserBean = LiveSeatHelper.getSeatUserByUid(UserConfig.getInstance().getUid());
        if (seatUserBean != null && seatUserBean.getType() == 0 && seatUserBean.getRole() != 1) {
            if (UserConfig.getInstance().getUid().equals(seatUserBean.getUid())) {
                long delay = 1000L;
                // Each tick adds one second to the seat's server time, so elapsed time is counted
                // locally instead of asking the server every second.
                micTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        long seconds = delay / 1000;
                        seatUserBean.setServerTime(seatUserBean.getServerTime() + seconds);
                        // Elapsed seconds are serverTime minus startTime; for example start 1000
                        // and server time 1060 give 60, which hits the whole-minute check below.
                        timerSecond = (int) (seatUserBean.getServerTime() - seatUserBean.getStartTime());
                        if (timerSecond % 60 == 0) {
                            // On each whole minute with no mic minutes left the user is taken off
                            // the mic and the tick is not posted again, which ends the timer.
                            if (!LiveRoomManager.getInstance().hasMicMinutes()) {
                                LiveRoomManager.getInstance().downMic(sContext, UserConfig.getInstance().getUid());
                                return;
                            }
                            LiveRoomManager.getInstance().checkMicMinutes(sContext);
                        }
                        // Posting again only on this path keeps a single tick running once per
                        // second.
                        micTimerHandler.postDelayed(this, delay);
                    }
                }, delay);

            }
        }
        // Two layouts exist: one with full controls gets separate expand and play/pause buttons;
        // one without them expands when any part of the content is tapped.
        if (fullScreenIv != null && touchShaderView != null && playBtnIv != null && timerStatusTv != null) {
            fullScreenIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventHandlerSave != null) {
                        // Unhooked before the full room takes over, so callbacks no longer update
                        // this float's views.
                        ftrtcLiveSave.mRtcEngine.removeHandler(eventHandlerSave);
                    }
                    micTimerHandler.removeCallbacksAndMessages(null);
                    // Stops an ended-room countdown so it cannot close the room after it has been
                    // expanded.
                    finishHandler.removeCallbacksAndMessages(null);
                    moveAppToFront(sContext, 1, fwLiveDatas, fwLivePosition, fwLiveId, liveStatus, mLiveDetailBean);
                }
            });
            playBtnIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ftrtcLiveSave == null) {
                        return;
                    }

                    // Pausing mutes the anchor's audio, plus video for non-voice rooms; resuming
                    // unmutes the same streams, so the channel is never left.
                    if (isWatchLive) {
                        if (mListsBean.liveType == 1) {
                            ftrtcLiveSave.mRtcEngine.muteRemoteAudioStream(mListsBean.getUid(), true);
                        } else {
                            ftrtcLiveSave.mRtcEngine.muteRemoteAudioStream(mListsBean.getUid(), true);
                            ftrtcLiveSave.mRtcEngine.muteRemoteVideoStream(mListsBean.getUid(), true);
                        }
                    } else {
                        if (mListsBean.liveType == 1) {
                            ftrtcLiveSave.mRtcEngine.muteRemoteAudioStream(mListsBean.getUid(), false);
                        } else {
                            ftrtcLiveSave.mRtcEngine.muteRemoteAudioStream(mListsBean.getUid(), false);
                            ftrtcLiveSave.mRtcEngine.muteRemoteVideoStream(mListsBean.getUid(), false);
                        }
                    }
                    isWatchLive = !isWatchLive;
                    // The icon follows the new state: icon_float_live_play while watching,
                    // icon_float_live_pause while muted.
                    playBtnIv.setImageResource(isWatchLive ? R.mipmap.icon_float_live_play : R.mipmap.icon_float_live_pause);
                }
            });
        } else {
            content_wrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 小窗点击按钮
                    Log.e(Tag, "content_wrap--click");
                    if (eventHandlerSave != null) {
                        ftrtcLiveSave.mRtcEngine.removeHandler(eventHandlerSave);
                    }
                    micTimerHandler.removeCallbacksAndMessages(null);
                    moveAppToFront(sContext, 1, fwLiveDatas, fwLivePosition, fwLiveId, liveStatus, mLiveDetailBean);
                }
            });
        }
    }

    /**
     * Seconds left on the auto-close countdown shown after a live ends; only setData resets it to
     * 5.
     */
    private int count = 5;
    /**
     * Runs the auto-close countdown; cleared in closeFloatWhenClick and on expand.
     */
    private Handler finishHandler = new Handler();//是否需要自动关闭

    /**
     * 直接音视频流的状态切换
     */
    private void setLiveStatePic(int liveStart) {
        //初始化
        if (timerStatusTv != null) {
            // The countdown label is hidden on every state change; only the ended case shows it
            // again.
            timerStatusTv.setVisibility(View.GONE);
        }
        // Nothing is changed before initView has found the views.
        if (tv_info == null) {
            return;
        }
        // The wave is hidden first; only the live case re-shows it, and only for voice rooms.
        refreshLiveAudioAnim(false);
        // Posted so the method can be called from engine and chat callbacks on any thread.
        tv_info.post(new Runnable() {
            @Override
            public void run() {
                switch (liveStart) {
                    case 3:   //直播进行中
                        tv_info.setText("");
                        tv_info.setVisibility(View.INVISIBLE);
                        mRlVideoViewPic.setVisibility(View.GONE);
                        // Voice rooms have no video, so the wave view stands in for the picture
                        // while live.
                        if (mListsBean.liveType == 1) {
                            refreshLiveAudioAnim(true);
                        }
                        break;
                    case 1:    //直播结束的直播
                        tv_info.setText("已结束");
                        tv_info.setVisibility(View.VISIBLE);
                        mRlVideoViewPic.setVisibility(View.VISIBLE);
                        // The countdown runs only in the full-control layout: it posts at once and
                        // shows 5, then 4, 3, 2, 1 one second apart; the next tick finds count 0
                        // and closes, about five seconds after the first.
                        if (fullScreenIv != null && touchShaderView != null && playBtnIv != null && timerStatusTv != null) {
                            playBtnIv.setVisibility(View.GONE);
                            touchShaderView.setVisibility(View.GONE);
                            timerStatusTv.setVisibility(View.VISIBLE);
                            finishHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (count > 0) {
                                        timerStatusTv.setText(String.format("%ds后自动关闭", count));
                                        count--;
                                        finishHandler.postDelayed(this, 1000);
                                    } else {
                                        closeFloatWhenClick();
                                    }
                                }
                            });
                        }


                        break;
                    case 5:   //未开播
                        tv_info.setText("未开播");
                        tv_info.setVisibility(View.VISIBLE);
                        mRlVideoViewPic.setVisibility(View.VISIBLE);
                        if (touchShaderView != null) {
                            touchShaderView.setVisibility(View.GONE);
                        }
                        break;

                    // Trial over (103) and paused (100) share one layout and differ only in the
                    // text.
                    case 103:  //播放免费试看控制时
                    case 100:  //直播暂停中
                        if (liveStart == 100) {
                            tv_info.setText("暂停中");
                        } else {
                            tv_info.setText("免费试看结束");
                        }
                        tv_info.setVisibility(View.VISIBLE);
                        mRlVideoViewPic.setVisibility(View.VISIBLE);
                        if (touchShaderView != null) {
                            touchShaderView.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
    }

    /**
     * A lucky-bag id above 0 means the room has one on record, so its detail is fetched before
     * closing; otherwise the float closes at once.
     */
    private void checkLuckyBagAndClose() {
        int luckyBagId = LiveRoomManager.getInstance().getCurrentLuckyBagId();
        if (luckyBagId > 0) {
            fetchLuckyBagDetailAndCheck(luckyBagId);
        } else {
            closeFloatWhenClick();
        }
    }

    /**
     * A participateStatus of 1 leads to the exit dialog; no data, no lucky entry, any other
     * status, or a failed request all close directly, so a network error never blocks closing.
     */
    private void fetchLuckyBagDetailAndCheck(int luckyBagId) {
        RetrofitManager.getRetrofit()
                .create(ILiveApi.class)
                .fetchLuckyBagDetail(luckyBagId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LuckyBagDetailEntity>(sContext) {
                    @Override
                    public void onSuccess(LuckyBagDetailEntity data) {
                        if (data != null && data.lucky != null && data.lucky.participateStatus == 1) {
                            showLuckyBagExitDialog(luckyBagId);
                        } else {
                            closeFloatWhenClick();
                        }
                    }
                }, new ThrowableConsumer(sContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        closeFloatWhenClick();
                        return true;
                    }
                });
    }

    /**
     * The dialog needs a live activity to host it; with none, or one that is finishing, the float
     * closes without asking.
     */
    private void showLuckyBagExitDialog(int luckyBagId) {
        Activity activity = ActivityManager.getInstance().getLast();
        if (activity == null || activity.isFinishing()) {
            closeFloatWhenClick();
            return;
        }
        // Only the callback passed here goes on to quit the bag and close.
        DialogV9300Manage.getInstance().showCancelLuckyBagDialog(activity, () -> quitLuckyBagAndClose(luckyBagId));
    }

    /**
     * Quits using the room id held by LiveRoomManager; success clears the stored bag id so a later
     * close skips the check, and failure still closes.
     */
    private void quitLuckyBagAndClose(int luckyBagId) {
        int liveId = LiveRoomManager.getInstance().getLiveId();
        RetrofitManager.getRetrofit()
                .create(ILiveApi.class)
                .liveQuitLuckyBag(luckyBagId, liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(sContext) {
                    @Override
                    public void onSuccess(String data) {
                        LiveRoomManager.getInstance().clearLuckyBagId();
                        closeFloatWhenClick();
                    }
                }, new ThrowableConsumer(sContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) {
                        closeFloatWhenClick();
                        return true;
                    }
                });
    }

    /**
     * 刷新语音直播波浪率动画
     *
     * @param show 是否显示
     */
    private void refreshLiveAudioAnim(boolean show) {
        // The wave image spans the screen width with height width / 2.67, so a 1080 px screen
        // gives 1080 / 2.67 = 404.49, cut to 404 px.
        if (show) {
            liveAudioCl.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = liveAudioAnimIv.getLayoutParams();
            layoutParams.width = DensityUtil.getScreenWidth(sContext);
            layoutParams.height = (int) (layoutParams.width / 2.67f);
            liveAudioAnimIv.setLayoutParams(layoutParams);
            // The wave image comes from the remote file base URL joined with a string resource;
            // the avatar is loaded only when the bean has one.
            GlideMediaUtil.loadIcon(sContext, NetContants.getRemoteFileUrl() + sContext
                            .getString(R.string.remote_file_live_audio),
                    DEFAULT_VALUE, liveAudioAnimIv);
            if (mListsBean != null && mListsBean.getAvatar() != null) {
                GlideMediaUtil.loadIcon(sContext, mListsBean.getAvatar(),
                        DEFAULT_VALUE, audioAvatarIv);
            }
        } else {
            liveAudioCl.setVisibility(View.GONE);
            // Hiding also clears any animation on the wave view.
            liveAudioAnimIv.clearAnimation();
        }
    }

    /**
     * Stores the context in the shared static sContext that later calls use, so it must run before
     * setData and the setup methods; always returns the same instance.
     */
    public static FloatWindowLiveView with(Context context) {
        sContext = context;
        return instance;
    }

    /**
     * Left empty: the engine arrives ready-made through setData.
     */
    @Override
    public void initRtcLive() {

    }

    /**
     * Copies the room state into the shared instance and picks the shown room as
     * datas.get(position), so datas must be non-null and position within its range.
     */
    public FloatWindowLiveView setData(BaseFloatLiveWindowActivity activity, int type, ArrayList<LiveListBean.ListsBean> datas, int position, int liveId, LiveViewModel viewModel, RtcLive ftrtcLive, int fwuid, int loadMode, int fromType, long duration, int liveStatus, LiveDetailBean mLiveDetailBean) {

        this.baseActivity = activity;
        this.fwLiveDatas = datas;
        this.fwLivePosition = position;
        this.fwLiveId = liveId;
        this.viewModel = viewModel;
        this.ftrtcLiveSave = ftrtcLive;
        this.fwuid = fwuid;
        this.fromType = fromType;
        this.liveStatus = liveStatus;
        this.mLiveDetailBean = mLiveDetailBean;
        mListsBean = datas.get(position);
        // Reset because the instance is reused: a countdown or pause left over from a previous
        // float would otherwise carry into this one.
        count = 5;
        isWatchLive = true;
        return instance;
    }

    /**
     * Full teardown, in order: stop the mic timer, unhook the handler, leave the channel, quit
     * chat and destroy the engine.
     */
    private void levelChannel() {
        micTimerHandler.removeCallbacksAndMessages(null);
        if (ftrtcLiveSave != null) {
            Log.d(TAG, "onLeaveChannel float FromRecommendLive");
            if (eventHandlerSave != null) {
                ftrtcLiveSave.mRtcEngine.removeHandler(eventHandlerSave);
            }

            ftrtcLiveSave.leaveChannel();
            LiveChatManager.getInstance().quitLiveChat();
            RtcEngine.destroy();

            // The seat is looked up before clearSeatData, so a user still on the mic is taken off
            // it for this room first.
            SeatUserBean seatUserBean = LiveSeatHelper.getSeatUserByUid(UserConfig.getInstance().getUid());
            if (seatUserBean != null) {
                viewModel.downMic(sContext, fwLiveId, UserConfig.getInstance().getUid(), false);
            }
            LiveSeatHelper.clearSeatData();
            LiveRoomManager.getInstance().clearRtmpData();
        }
    }

    /**
     * Binds the player first, then listens for chat events and the free-trial timer so later
     * changes update the same views.
     */
    @Override
    public void setData2() {
        initTxPlayer(ftrtcLiveSave, fwuid, 0);

        LiveChatManager.getInstance().addOnChangeListener(new LiveChatManager.OnChangeAdapter() {
            @Override
            public void onKickOut() {
                super.onKickOut();
                // A kick-out resets the stored task time to 0, stops every timer, dismisses the
                // float and leaves the channel, like a close but with no lucky-bag check and no
                // activity finish.
                SpManager.getUserInstance().putInt(SpContants.LIVE_TASK_TIMER_TOTAL_TIME, 0);
                LiveScanTimerUtil.endTimerWithScan();
                LiveGiftTimerUtil.cancleTimer();
                LiveSuperTaskTimerUtil.cancelTimer();
                LiveAllowedTimerHelper.getInstance().cancelTimer();
                closeAppFloat();
                levelChannel();
            }

            @Override
            public void onChanged(SingDataBean bean) {
                // stopIsPop 1 shows the finish dialog with the room's title, cover, stop text and
                // popularity; tapping it dismisses the float.
                if (bean.stopIsPop == 1) {
                    Map<String, Object> obj = new HashMap<>();
                    obj.put("title", bean.title);
                    obj.put("coverPic", bean.coverPic);
                    obj.put("stopDesc", bean.stopDesc);
                    obj.put("popularity", bean.popularity);
                    LiveDialogUtil.showLimitFinishDialog(ActivityManager.getInstance().getLast(), obj, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View dialog) {
                            closeAppFloat();
                        }
                    });
                } else {
                    // A liveType of 0 or more means the room switched between voice and video; the
                    // bean is updated so later callbacks take the matching branch.
                    if (bean.liveType >= 0) {
                        mListsBean.liveType = bean.liveType;
                        mListsBean.bgImg = bean.bgImg;
                        if (bean.liveType == 1) {
                            ftrtcLiveSave.setupRemoteAudio(mPlayerView,bean.bgImg);
                            refreshLiveAudioAnim(true);
                        } else {
                            ftrtcLiveSave.setupRemoteVideo(mPlayerView, fwuid);
                            refreshLiveAudioAnim(false);
                        }
                    }
                }
            }

            @Override
            public void onSetManager(int uid, String name) {
            }

            @Override
            public void onLiveStop() {
                // The anchor ending the live shows the ended overlay and starts the auto-close
                // countdown.
                setLiveStatePic(1);
                Log.e(TAG, "setLiveStatePic--setData22");
            }

            @Override
            public void onLiveOverTime() {
                setLiveStatePic(5);
            }

        });
        // If the free-trial time has already run out the anchor's streams are muted at once;
        // otherwise the same muting and trial-over overlay run when the timer reports its end.
        if (LiveAllowedTimerHelper.getInstance().isTimerEnd()) {
            ftrtcLiveSave.muteRemoteStream(mListsBean.liveType, fwuid, mListsBean.rtmpShadowUid, true);
            setLiveStatePic(103);
        } else {
            LiveAllowedTimerHelper.getInstance().setListener(() -> {
                ftrtcLiveSave.muteRemoteStream(mListsBean.liveType, fwuid, mListsBean.rtmpShadowUid, true);
                setLiveStatePic(103);
            });
        }
    }

    /**
     * Detaches this float from the engine and removes the remote view without leaving the channel,
     * unlike levelChannel.
     */
    @Override
    public void setDestory() {
        micTimerHandler.removeCallbacksAndMessages(null);
        if (ftrtcLiveSave != null) {
            if (eventHandlerSave != null) {
                ftrtcLiveSave.mRtcEngine.removeHandler(eventHandlerSave);
            }
            ftrtcLiveSave.removeRemoteView();
        }
    }

    /**
     * 点击关闭 处理逻辑
     */
    private void closeFloatWhenClick() {
        // Stops the countdown first so it cannot call back into this method, resets the stored
        // task time to 0, cancels the timers, dismisses the float, leaves the channel and finishes
        // the audience activity.
        MobAgentUtils.addAgent(sContext, "xqd_livedetails_small_close");
        finishHandler.removeCallbacksAndMessages(null);
        SpManager.getUserInstance().putInt(SpContants.LIVE_TASK_TIMER_TOTAL_TIME, 0);
        LiveScanTimerUtil.endTimerWithScan();
        LiveGiftTimerUtil.cancleTimer();
        LiveSuperTaskTimerUtil.cancelTimer();
        LiveAllowedTimerHelper.getInstance().cancelTimer();
        closeAppFloat();
        levelChannel();
        ActivityManager.getInstance().finish(LiveRoomAudienceActivity.class.getCanonicalName());
    }

    /**
     * Static, so it can run without this instance's state: it dismisses the float by its
     * "liveFloat" tag, stops the timers, quits chat and destroys the engine directly, without
     * going through RtcLive or downMic.
     */
    public static void closeRoom() {
        EasyFloat.dismissAppFloat("liveFloat");
        SpManager.getUserInstance().putInt(SpContants.LIVE_TASK_TIMER_TOTAL_TIME, 0);
        LiveScanTimerUtil.endTimerWithScan();
        LiveGiftTimerUtil.cancleTimer();
        LiveSuperTaskTimerUtil.cancelTimer();
        LiveAllowedTimerHelper.getInstance().cancelTimer();
        LiveChatManager.getInstance().quitLiveChat();
        RtcEngine.destroy();
        LiveSeatHelper.clearSeatData();
    }
}
