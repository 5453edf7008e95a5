/*
 * Keeps one shared registry of live-stream preview connections, keyed by live id, so home-feed
 * cards can play a stream inline. joinLive first asks the server for the stream's status and joins
 * only when the response is still wanted. It creates the RtcLive connection on demand through
 * init, joins its channel, and attaches the remote view once the join callback fires. leaveLive
 * and jumpLive tear the connection down and drop any pending status response. OnLiveListener
 * reports join, watch-quota and stop events back to the card.
 */
package com.eltaria.home.v8500;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.bean.LiveListBean;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.live.rtc.RtcLive;
import com.eltaria.live.viewmodel.LiveViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.models.ClientRoleOptions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

public class HomeFlowLiveManager {
    /**
     * Eager singleton, so every caller shares the same rtcMap and pendingJoins.
     */
    private final static HomeFlowLiveManager INSTANCE = new HomeFlowLiveManager();
    /**
     * One RtcLive per live id; an entry exists only between init and leaveLive or jumpLive.
     */
    ConcurrentHashMap<Integer, RtcLive> rtcMap = new ConcurrentHashMap<>();
    /**
     * Keyed by live id; holds the token of the latest status request, removed when the preview is
     * left so a response arriving afterwards is ignored.
     */
    private final ConcurrentHashMap<Integer, Object> pendingJoins = new ConcurrentHashMap<>();

    private HomeFlowLiveManager() {
    }

    public static HomeFlowLiveManager getInstance() {
        return INSTANCE;
    }

    /**
     * Builds an audience-side connection with client role 2 and latency level 1 and registers it
     * under liveId, replacing any earlier entry for that id.
     */
    final void init(int liveId, IRtcEngineEventHandler rtcEngineEventHandler) {
        ClientRoleOptions clientRoleOptions = new ClientRoleOptions();
        clientRoleOptions.audienceLatencyLevel = 1;
        RtcLive live = new RtcLive.Builder()
                .setClientRole(2, clientRoleOptions)
                .setRtcEventHander(rtcEngineEventHandler)
                .build();
        rtcMap.put(liveId, live);
    }

    public void joinLive(Context context, LiveListBean.ListsBean listsBean, ViewGroup group, OnLiveListener listener) {
        // A fresh identity object per call: if joinLive runs twice for the same id, the second
        // token overwrites the first, so only the newest response passes the check in onSuccess.
        final Object token = new Object();
        pendingJoins.put(listsBean.getId(), token);
        RetrofitManager.getRetrofit().create(ILiveApi.class).checkLiveStatus(listsBean.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        super.onSuccess(s);
                        // remove(key, value) succeeds only if this call's token is still mapped,
                        // so a response for a preview that was left or re-requested is dropped.
                        if (!pendingJoins.remove(listsBean.getId(), token)) {
                            return;
                        }
                        // An empty body skips the status and watch checks and goes straight to
                        // joining.
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject object = new JSONObject(s);
                            int isSuccess = object.optInt("liveStatus");

                            // Any liveStatus other than 3 ends the preview without creating a
                            // connection.
                            if (isSuccess != 3) {
                                listener.onLiveStop();
                                return;
                            }

                            /**
                             * 直播剩余时长
                             */
                            JSONObject watchInfo = object.optJSONObject("watchInfo");
                            // Watch quota is reported only when the response carries a watchInfo
                            // object; missing fields read as 0 through optInt.
                            if (watchInfo != null) {
                                int watchTimeRemaining = watchInfo.optInt("watchTimeRemaining");//直播剩余时长
                                int watchCan = watchInfo.optInt("watchCan");
                                listener.onLiveWatch(watchCan, watchTimeRemaining);
                            }
                        }

                        RtcLive live = rtcMap.get(listsBean.getId());
                        // The connection is created lazily on the first successful status check
                        // and reused by later joins for the same id.
                        if (live == null) {
                            init(listsBean.getId(), new IRtcEngineEventHandler() {
                                @Override
                                public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                                    super.onJoinChannelSuccess(channel, uid, elapsed);
                                    // Posts to the main looper so the view setup and listener
                                    // calls run on the UI thread.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Looks the entry up again because leaveLive may have
                                            // removed it between the join and this posted task; in
                                            // that case nothing is shown.
                                            RtcLive live = rtcMap.get(listsBean.getId());
                                            if (live == null) {
                                                return;
                                            }
                                            // For liveType 1, bgImg is shown and falls back to the
                                            // cover picture when it is empty; any other type
                                            // attaches the host's video by uid and rtmpShadowUid.
                                            if (listsBean.liveType == 1) {
                                                //音频直播，显示背景
                                                live.setupRemoteAudio(group, TextUtils.isEmpty(listsBean.bgImg) ? listsBean.getCoverPic() : listsBean.bgImg);
                                            } else {
                                                //视频直播，显示拉流视图
                                                live.setupRemoteVideo(group, listsBean.getUid(), listsBean.rtmpShadowUid);
                                            }
                                            listener.onJoinLive();
                                        }
                                    });
                                }

                                @Override
                                public void onUserOffline(int uid, int reason) {
                                    super.onUserOffline(uid, reason);
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only the host leaving ends the preview; other users
                                            // going offline are ignored.
                                            if (uid == listsBean.getUid()) {
                                                listener.onLiveStop();//直播结束
                                            }
                                        }
                                    });
                                }
                            });
                            // Re-read so the code below uses the instance that init just stored.
                            live = rtcMap.get(listsBean.getId());
                        }


                        // isJoin guards against joining the same channel twice when joinLive is
                        // repeated for an already joined stream.
                        if (live != null && !live.isJoin) {
                            //未加入直播间，的话加入
                            live.joinChannel(context, new LiveViewModel((Application) APPConfigs.getInstance().getAppContext()), listsBean.getId(), listsBean.getChannel());
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return super.onErrorAll(code, msg);
                    }
                });

    }

    /**
     * Cancels any pending status response and closes the preview connection before opening the
     * full live screen, so the same stream does not stay joined twice.
     */
    public void jumpLive(Context context, int liveId) {
        pendingJoins.remove(liveId);
        RtcLive live = rtcMap.get(liveId);
        if (live != null) {
            live.leaveChannel(false);
            rtcMap.remove(liveId);
        }
        ActivityConTroller.jumpLive(context, liveId);
    }

    /**
     * Same cleanup as jumpLive, but it also detaches the remote view from the card and navigates
     * nowhere.
     */
    public void leaveLive(LiveListBean.ListsBean listsBean) {
        pendingJoins.remove(listsBean.getId());
        RtcLive live = rtcMap.get(listsBean.getId());
        if (live != null) {
            live.leaveChannel(false);
            live.removeRemoteView();
            rtcMap.remove(listsBean.getId());
        }
    }

    /**
     * Has no effect when no connection exists for this live id.
     */
    public void muteRemoteStream(LiveListBean.ListsBean listsBean, boolean isLeave) {
        RtcLive live = rtcMap.get(listsBean.getId());
        if (live != null) {
            live.muteRemoteStream(listsBean.liveType, listsBean.getUid(), listsBean.rtmpShadowUid, isLeave);
        }
    }

    /**
     * A concrete class with empty methods, so callers override only the events they need.
     */
    public static class OnLiveListener {
        public void onJoinLive() {
        }

        public void onLiveWatch(int watchCan, int watchTimeRemaining) {
        }

        public void onLiveStop() {
        }
    }
}
