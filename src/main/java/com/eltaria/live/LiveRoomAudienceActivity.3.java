package com.eltaria.live;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.LiveListBean;
import com.eltaria.bean.SeatUserBean;
import com.eltaria.common.entity.LiveQuickReplyEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.live.adapter.LiveRoomAdapter;
import com.eltaria.live.util.LiveGiftTimerUtil;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.live.widget.LiveSeatView;
import com.eltaria.live.widget.V2LiveGoodLoopView;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.LiveBaseUtil;

import io.agora.rtc.IRtcEngineEventHandler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.List;

@Route(path = "/app/LiveRoomAudienceActivity")
public class LiveRoomAudienceActivity extends LiveRoomBaseActivity implements LiveGiftTimerUtil.OnGiftTimerListener {

    private String TAG = LiveRoomAudienceActivity.class.getSimpleName();
    private IslandViewModel mIslandViewModel;
    List<LiveListBean.ListsBean> liveDatas;
    int livePosition;
    LiveRoomAdapter mAdapter;
    LiveSeatView liveSeatView;
    private V2LiveGoodLoopView groupGoodsView;

    private boolean isFromRecommendLive;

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

                if (UserConfig.getInstance().getUid().equals(String.valueOf(uid))) {
                    Log.d(TAG, "onJoinChannelSuccess FromRecommendLive isFromRecommendLive: " + isFromRecommendLive);

                    // Values are copied from the item at livePosition into the shared
                    // LiveRoomManager only for the local user's own uid, so later room logic reads
                    // the role, fandom and mic limits of the room that was current at join time.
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

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 观众上麦
                        SeatUserBean seatUserBean = LiveSeatHelper.getSeatUserByUid(String.valueOf(uid));
                        // Only the local user's own join changes a seat, and only when the seat
                        // helper already has a seat for that uid; another uid, or no seat, skips
                        // straight to scheduling message 1005.
                        if (UserConfig.getInstance().getUid().equals(String.valueOf(uid)) && seatUserBean != null) {
                            seatUserBean.setLiveStatus(3);
                            liveSeatView.upSeat(seatUserBean);
                            if (seatUserBean.getType() == 0) {
                                loadBeautyWhenUpSeat();
                            }
                        }

                        // Message 1005 is posted two seconds after every local join; onUserJoined
                        // removes it once the current room's host joins, so it is only handled if
                        // the host has not arrived within that window.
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
                super.onLeaveChannel(stats);
                Log.d(TAG, "onLeaveChannel");
                // This reads the current item before the null check below, so livePosition must
                // still be a valid index into the adapter list when the channel is left.
                LiveListBean.ListsBean listsBean = mAdapter.getDataList().get(livePosition);
                if (LiveRoomManager.getInstance().isFromRecommendLive() && listsBean != null) {
                    Log.d(TAG, "onLeaveChannel FromRecommendLive: " + stats.totalDuration);
                    long totalDuration = stats.totalDuration;
                    // totalDuration comes from the RTC call statistics and is sent as a string
                    // together with the room id.
                    MobAgentUtils.addAgent(mContext, "xqd_chat_toplivetime", new Pair<>("roomid", String.valueOf(listsBean.getId())), new Pair<>("time", String.valueOf(totalDuration)));
                    // The duration event is sent only once per room entered from the recommend
                    // list: the flag is cleared and the manager leaves the room straight after, so
                    // a second leave callback does not log the event again.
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
                super.onUserJoined(uid, elapsed);
                Log.d(TAG, "onUserJoined uid: " + uid);
                if (liveSeatView != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The inner post runs the update after work already queued on the seat
                            // view, so seat changes made by earlier callbacks are in place before
                            // this user's seat is refreshed.
                            liveSeatView.post(new Runnable() {
                                @Override
                                public void run() {
                                    LiveListBean.ListsBean listsBean = mAdapter.getDataList().get(livePosition);
                                    // The host joining cancels the pending 1005 message and marks
                                    // the room as live, so the list item stops showing a herald or
                                    // waiting state.
                                    if (listsBean.getUid() == uid) {
                                        handler.removeMessages(1005);

                                        listsBean.setLiveStatus(3);
                                        listsBean.setIsHerald(0);
                                        listsBean.setIsAnchorJoin(1);
                                        mAdapter.notifyItemChanged(livePosition, "ACTION_LIVE_STATUS");
                                    }
                                    // The same uid may also hold a seat, so the seat is refreshed
                                    // on its own path, whether or not it belongs to the host.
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
                super.onUserMuteAudio(uid, muted);

                Log.d(TAG, "onUserMuteAudio " + muted);
                // The work is delayed half a second and run on the main looper, which lets seat
                // data be updated before it is read here; the current item is read only when the
                // delay ends, so a room change in between is compared against the new room.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LiveListBean.ListsBean listsBean = mAdapter.getDataList().get(livePosition);
                        // Audio mute changes the room status only in rooms with liveType 1; video
                        // mute is handled for liveType 0 below.
                        if (listsBean.getUid() == uid && listsBean.liveType == 1) {
                            SeatUserBean seatUserBean = LiveSeatHelper.getSeatUserByUid(String.valueOf(uid));
                            if (seatUserBean == null) {
                                return;
                            }
                            // When the seat's mic is already closed (getMicOpen() == 0), the
                            // host's mute is treated as expected and the room is not shown as
                            // paused.
                            if (muted && seatUserBean.getMicOpen() == 0) {
                                return;
                            }

                            if (muted) {
                                // Status 100 is also used on host offline; 3 is the status set on
                                // join and unmute.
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
                                            // The seat copies the status just chosen for the room,
                                            // so the seat and the list item show the same value.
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
                super.onUserMuteVideo(uid, muted);
                Log.d(TAG, "onUserMuteVideo " + muted);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LiveListBean.ListsBean listsBean = mAdapter.getDataList().get(livePosition);
                        // Video mute needs no seat lookup before deciding: in liveType 0 rooms any
                        // video mute of the host sets status 100.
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
                super.onUserOffline(uid, reason);
                Log.d(TAG, "onUserOffline uid: " + uid);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LiveListBean.ListsBean listsBean = mAdapter.getDataList().get(livePosition);
                        // Only the host leaving marks the room as stopped and clears isAnchorJoin;
                        // other users only have their seat updated.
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
     * Sets up the island join observer and loads the quick reply list for the adapter.
     */
    private void initViewModel() {
        mIslandViewModel = new ViewModelProvider(this, new IslandViewModel.Factory(this.getApplication())).get(IslandViewModel.class);
        mIslandViewModel.getJoinIslandObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean it) {
                // A true value marks the current room's group as joined; indexing errors from a
                // stale livePosition or a null group are caught and only printed.
                if (it) {
                    try {
                        liveDatas.get(livePosition).getGroupData().setIsJoin(1);
                        if (groupGoodsView != null)
                            groupGoodsView.updateData(liveDatas.get(livePosition).getGroupData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // the adapter is only touched on the UI thread.
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).quickLiveReplyList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveQuickReplyEntity>(mContext) {
                    @Override
                    public void onSuccess(List<LiveQuickReplyEntity> liveQuickReplyEntities) throws Exception {
                        super.onSuccess(liveQuickReplyEntities);
                        // An empty or null reply list leaves the adapter's current quick list
                        // unchanged.
                        if (liveQuickReplyEntities != null && !liveQuickReplyEntities.isEmpty()) {
                            mAdapter.setQuickList(liveQuickReplyEntities);
                            // A negative livePosition falls back to item 0; for example, -1
                            // refreshes the first item.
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
}
