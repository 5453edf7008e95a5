/*
 * Shows the anchor's own live stream in a floating window with a close button and a tap area that
 * calls moveAppToFront with the saved room state. Callers hand the room state to the single shared
 * instance through setData(activity, ...). initRtcLive either builds a new broadcaster client or
 * reuses the saved one, and setRtcLive starts preview and rendering before refreshLiveUI applies
 * the live status. Because initRtcLive reads ftCatchtType, ftrtcLiveSave and renderHelper and uses
 * nvsWindowView and mPlayerView, it needs setData and initView to run first. Listeners on
 * LiveChatManager react to admin stops, finish pop-ups, kick-outs and live stops, and setDestory
 * removes them and releases the RTC resources.
 */
package com.eltaria.live.widget.floatview;

import android.content.Context;
import android.hardware.Camera.CameraInfo;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.veltatix.libmakeuplive.MakeupManager;
import com.tencent.qcloud.tim.uikit.component.gatherimage.ShadeImageView;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessagePropInfo;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.gallery.veltatix.NvAsset;
import com.eltaria.gallery.veltatix.render.CameraProxy;
import com.eltaria.gallery.veltatix.render.LiveRenderHelper;
import com.eltaria.gallery.veltatix.render.RenderCacheHelper;
import com.eltaria.live.bean.StopLiveBean;
import com.eltaria.live.floatwindown.BaseFloatLiveWindowActivity;
import com.eltaria.live.rtc.RtcLive;
import com.eltaria.live.util.LivePropUtil;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.live.viewmodel.LiveViewModel;
import com.eltaria.live.widget.NvsLiveWindowView;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.liveoperation.LiveDialogUtil;
import com.eltaria.liveoperation.SingDataBean;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Only one object exists, created eagerly. Its fields are not reset between float windows except
 * where setData, initView or initRtcLive overwrite them.
 */
public class FloatWindowLiveAuthorView extends FloatWindowLiveManager {
    private static final String TAG = "FloatWindowView";
    /**
     * with() replaces the shared static context on every call. moveAppToFront, authorliveToKefu
     * and stopLive all use whichever context was passed last.
     */
    private static FloatWindowLiveAuthorView instance = new FloatWindowLiveAuthorView();
    /**
     * A value of 1 makes this window build and own its own broadcaster client (ftrtcLive with
     * eventHandler). Any other value reuses ftrtcLiveSave. The same value picks the cleanup branch
     * in setDestory.
     */
    private int ftCatchtType;
    private LiveViewModel viewModel;
    private int fwLiveId;
    /**
     * Created only by createBroadcasterClient when ftCatchtType is 1. In setDestory the channel is
     * left and RtcEngine.destroy is called.
     */
    private RtcLive ftrtcLive;//直播
    /**
     * Client handed over by setData. setDestory only stops its preview and removes a handler; it
     * does not destroy the engine.
     */
    private RtcLive ftrtcLiveSave;//直播

    private FrameLayout mPlayerView;    //远程的view
    private GLSurfaceView pushVideoView; //本地推流的view
    /**
     * Supplied by setData and only passed back unchanged through moveAppToFront. The 2 is just its
     * value before setData runs.
     */
    private int mMirrorMode = 2;
    /**
     * Every close path in this class calls onClose on it, when it is non-null, before
     * closeAppFloat.
     */
    private FloatViewListener listener;
    //当前直播的状态，是开播还是禁言或者违规暂停
    private int liveStatus;//当前直播的状态，是开播还是禁言或者违规暂停
    private TextView tv_info;
    public NvsLiveWindowView nvsWindowView;
    private RelativeLayout mRlVideoViewPic;
    private ShadeImageView mVideoViewPic;
    private LiveDetailBean mLiveDetailBean;
    private RelativeLayout content_wrap;
    /**
     * A fresh helper built in setRtcLive and seeded from renderHelper's cache. onMsgHandleFinish
     * restores its displayNvAsset as the face effect.
     */
    LiveRenderHelper mRenderHelper;
    private RelativeLayout videoViewWrap;
    private boolean isCamerFront;
    /**
     * The room screen's helper from setData. It is only read as the source for copyCacheData.
     */
    private LiveRenderHelper renderHelper;
    /**
     * Registered in initRtcLive for whichever client is in use. setDestory removes it on both
     * branches.
     */
    private LiveChatManager.OnChangeListener chatChangeListener;
    /**
     * Registered after a broadcaster join succeeds. Only the ftCatchtType 1 branch of setDestory
     * removes it.
     */
    private LiveChatManager.OnChangeListener broadcasterChatListener;

    /**
     * A private constructor keeps the eager instance as the only object.
     */
    private FloatWindowLiveAuthorView() {}

    public static FloatWindowLiveAuthorView with(Context context) {
        sContext = context;
        return instance;
    }

    /**
     * After the base class closes the window, camera capture and GL resources are released only
     * when liveType is 0, the camera-push case. Other live types leave the view's renderer
     * untouched.
     */
    @Override
    public void closeAppFloat() {
        super.closeAppFloat();
        if (nvsWindowView != null && nvsWindowView.renderHelper.liveType == 0) {
            nvsWindowView.stopCapture();
            nvsWindowView.destoryGLResource();
        }
    }

    /**
     * Builds a broadcaster-role RtcLive that reports to the given handler and stores it in
     * ftrtcLive. initRtcLive passes eventHandler, so a successful join reaches
     * eventHandler.onJoinChannelSuccess.
     */
    public void createBroadcasterClient(IRtcEngineEventHandler eventHandle) {

        //1. 判断ft_catch_type是1，对应是主播,直播状态，根据主播信息初始化直播
        ftrtcLive = new RtcLive.Builder()
                .setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER, null)
                .setRtcEventHander(eventHandle)
                .build();
    }


    /**
     * Hides the still-picture overlay. When the view model exposes a stop-live stream, it attaches
     * an observer that captures mrtcLive. setRtcLive reaches this method through setData(RtcLive)
     * as its last step.
     */
    public void initLive(RtcLive mrtcLive, int ftCatchtType, LiveDetailBean liveDetailBean) {
        if (mRlVideoViewPic != null)
            mRlVideoViewPic.setVisibility(View.INVISIBLE);

        // observeForever keeps the observer active with no lifecycle owner, so it keeps firing
        // after the float window closes unless it is removed elsewhere.
        if (viewModel != null && viewModel.getStopLiveObservable() != null)
            viewModel.getStopLiveObservable().observeForever(new Observer<StopLiveBean>() {
                @Override
                public void onChanged(StopLiveBean senBean) {
                    Log.d("FloatWindowView", "getStopLiveObservable");
                    // Leaving the channel sits inside try so that, if it throws, the finally block
                    // still notifies, closes the window and resets the camera statics (mirror off,
                    // camera id 1), the render cache and the prop queue for the next session.
                    try {
                        if (mrtcLive != null)
                            mrtcLive.leaveChannel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (listener != null)
                            listener.onClose();
                        closeAppFloat();
                        CameraProxy.isMirror = false;
                        CameraProxy.mCameraId = 1;
                        RenderCacheHelper.clearCache();
                        LivePropUtil.clear();
                    }
                }
            });
    }


    /**
     * The client is chosen by ftCatchtType, and setRtcLive starts preview and rendering with it.
     * The chat and prop listeners are then registered later on the UI thread.
     */
    @Override
    public void initRtcLive() {
        if (mRlVideoViewPic != null)
            mRlVideoViewPic.setVisibility(View.INVISIBLE);
        if (ftCatchtType == 1) {
            createBroadcasterClient(eventHandler);
            setRtcLive(ftrtcLive);
        } else {
            // The saved client gets eventHandlerSave, which only logs. If ftrtcLiveSave is null,
            // setRtcLive returns at once, but the posted listeners below are still registered.
            if (ftrtcLiveSave != null) {
                RtcEngine mRtcEngine = ftrtcLiveSave.mRtcEngine;
                if (mRtcEngine != null) {
                    mRtcEngine.addHandler(eventHandlerSave);
                }
            }
            setRtcLive(ftrtcLiveSave);
        }

        //监听用户踢出房间消息
        //监听直播结束消息
        mPlayerView.post(new Runnable() {
            @Override
            public void run() {
                chatChangeListener = new LiveChatManager.OnChangeAdapter() {
                    @Override
                    public void onChanged(SingDataBean senBean) {
                        //监听到违规直播，触发本地直播禁言，关闭直播界面
                        if (senBean.adminStop == 1 && ftrtcLiveSave != null && ftrtcLiveSave.mRtcEngine != null) {//禁言，暂停所有流
                            liveStatus = 101;
                            ftrtcLiveSave.muteLocalStream(nvsWindowView.renderHelper.liveType, true);
                            refreshLiveUI(ftrtcLiveSave);
                            ActivityConTroller.authorliveToKefu(sContext);
                        } else if (senBean.stopIsPop == 1) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("title", senBean.title);
                            params.put("coverPic", senBean.coverPic);
                            params.put("stopDesc", senBean.stopDesc);
                            params.put("popularity", senBean.popularity);
                            LiveDialogUtil.showLimitFinishDialog(ActivityManager.getInstance().getLast(), params, new OnClickDismissListener() {
                                @Override
                                public void onClick(View v, View diaView) {
                                    if (listener != null)
                                        listener.onClose();
                                    closeAppFloat();
                                }
                            });


                            // Like the adminStop branch above, this branch skips a missing
                            // saved client.
                            if (ftrtcLiveSave != null)
                                ftrtcLiveSave.muteLocalStream(nvsWindowView.renderHelper.liveType, true);
                        } else if (senBean.adminStop == 0) {
                            // Restores the stream only from 101. A paused 100 is left as is.
                            // Example: 101 becomes 3, the stream is unmuted, and refreshLiveUI
                            // hides the label and the picture overlay.
                            if (ftrtcLiveSave != null && ftrtcLiveSave.mRtcEngine != null) {
                                if (liveStatus == 101) {
                                    liveStatus = 3;
                                    ftrtcLiveSave.muteLocalStream(nvsWindowView.renderHelper.liveType, false);
                                    refreshLiveUI(ftrtcLiveSave);
                                }
                            }
                        }
                    }

                    @Override
                    public void onSetManager(int isManager, String groupId) {

                    }

                    // A kick-out closes the window the same way as the close button, with no
                    // change to the stream.
                    @Override
                    public void onKickOut() {
                        super.onKickOut();
                        if (listener != null)
                            listener.onClose();
                        closeAppFloat();
                    }

                    // Only the saved client is stopped here. When ftCatchtType is 1, ftrtcLive is
                    // stopped through broadcasterChatListener.onLiveStop instead.
                    @Override
                    public void onLiveStop() {
                        if (ftrtcLiveSave != null) {
                            ftrtcLiveSave.stopLive(sContext, viewModel);
                        }
                    }
                };
                LiveChatManager.getInstance().addOnChangeListener(chatChangeListener);
                nvsWindowView.setJoined(true);
                // onPropReceive in broadcasterChatListener adds props to LivePropUtil, and this
                // listener applies each prop as an AR face effect. When message handling ends, it
                // falls back to mRenderHelper.displayNvAsset, the helper set in setRtcLive.
                LivePropUtil.setListener(new LivePropUtil.OnLivePropListener() {
                    @Override
                    public void onChangeProp(NvAsset nvAsset) {
                        nvsWindowView.setArSceneFace(nvAsset);
                    }

                    @Override
                    public void onMsgHandleFinish() {
                        nvsWindowView.setArSceneFace(mRenderHelper.displayNvAsset);
                    }
                });
            }
        });
    }

    /**
     * Binds the float layout's views and click handlers. It must run before initRtcLive, which
     * dereferences nvsWindowView, mPlayerView and pushVideoView.
     */
    @Override
    public void initView(View floatRootView) {
        content_wrap = floatRootView.findViewById(R.id.content_wrap);
        videoViewWrap = floatRootView.findViewById(R.id.videoViewWrap);
        tv_info = floatRootView.findViewById(R.id.tv_info);
        if (videoViewWrap != null)
            videoViewWrap.setVisibility(View.VISIBLE);
        //关闭窗口
        floatRootView.findViewById(R.id.iv_close_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //释放资源，发送通知
                if (listener != null)
                    listener.onClose();
                closeAppFloat();
            }
        });

        //返回主播界面
        content_wrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //侧拉回app内需要摄像头control
                if (nvsWindowView != null && nvsWindowView.renderHelper.liveType == 0) {
                    nvsWindowView.stopCapture();
                    nvsWindowView.destoryGLResource();
                }
                moveAppToFront(sContext, 2, null, fwLiveId, liveStatus, mLiveDetailBean, videoViewWrap, isCamerFront, mMirrorMode);
            }
        });

        // These fields are bound last, after the click handlers. The handlers only read them when
        // clicked, so the order does not matter for them.
        nvsWindowView = floatRootView.findViewById(R.id.nvsWindowView2);
        mPlayerView = floatRootView.findViewById(R.id.localContainerFl2);
        pushVideoView = floatRootView.findViewById(R.id.pushVideoView2);
        mRlVideoViewPic = floatRootView.findViewById(R.id.rl_video_view_pic);
        mVideoViewPic = floatRootView.findViewById(R.id.video_view_pic);

    }


    //在直播间init
    //保存原有的房间信息，liveid，直播状态，
    public FloatWindowLiveAuthorView setData(final BaseFloatLiveWindowActivity activity, int fwtameID,
                                             int fwLiveid, LiveViewModel lvm, RtcLive rtcLiveSave,
                                             int ft_catch_Type, int fromType/*不同的fromtype重新回到直播*/,
                                             int liveStatus/*可能是禁言界面*/, LiveDetailBean liveDetailBean, LiveRenderHelper renderHelper, boolean isCamerFront, int mMirrorMode) {
        this.baseActivity = activity;
        this.ftCatchtType = ft_catch_Type;
        this.fwLiveId = fwLiveid;
        this.viewModel = lvm;
        this.ftrtcLiveSave = rtcLiveSave;
        this.fromType = fromType;
        this.liveStatus = liveStatus;
        this.mLiveDetailBean = liveDetailBean;
        this.renderHelper = renderHelper;
        this.isCamerFront = isCamerFront;
        this.mMirrorMode = mMirrorMode;
        return instance;
    }

    /**
     * The base class runs first. The RTC cleanup is then posted with zero delay on a Handler for
     * the calling thread's looper, so it runs after the current message. The prop listener below
     * is cleared synchronously, before that posted block.
     */
    @Override
    public void setDestory() {
        super.setDestory();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //先停止主播捕捉
                if (nvsWindowView != null) nvsWindowView.stopCapture();
                // Own-client teardown: remove both chat listeners, drop the remote view, leave the
                // channel through the wrapper and the engine, stop preview, and unhook
                // eventHandler. Only then is the global engine destroyed and the seat and RTMP
                // data cleared.
                if (ftCatchtType == 1) {
                    if (chatChangeListener != null)
                        LiveChatManager.getInstance().removeOnChangeListener(chatChangeListener);
                    if (broadcasterChatListener != null)
                        LiveChatManager.getInstance().removeOnChangeListener(broadcasterChatListener);
                    if (ftrtcLive != null) {
                        ftrtcLive.removeRemoteView();
                        if (ftCatchtType == 1) {
                            ftrtcLive.leaveChannel();
                        }
                        if (ftrtcLive.mRtcEngine != null && eventHandler != null) {
                            if (ftCatchtType == 1)
                                ftrtcLive.mRtcEngine.leaveChannel();
                            ftrtcLive.mRtcEngine.stopPreview();
                            ftrtcLive.mRtcEngine.removeHandler(eventHandler);
                            if (ftCatchtType == 1) {
                                // RtcEngine.destroy is static and frees the engine shared by every
                                // RtcLive. It runs after the last mRtcEngine call above.
                                RtcEngine.destroy();
                                LiveSeatHelper.clearSeatData();
                                LiveRoomManager.getInstance().clearRtmpData();

                            }
                        }
                    }
                } else {//涉及到退出直播间
                    // The chat listener added in initRtcLive is removed on this path as well.
                    if (chatChangeListener != null)
                        LiveChatManager.getInstance().removeOnChangeListener(chatChangeListener);
                    // The saved client is not left or destroyed here. Only its remote view and
                    // preview are stopped, so the channel it joined stays as it was.
                    if (ftrtcLiveSave != null) {
                        ftrtcLiveSave.removeRemoteView();
                        if (ftrtcLiveSave.mRtcEngine != null && eventHandler != null) {
                            ftrtcLiveSave.mRtcEngine.stopPreview();
                            ftrtcLiveSave.mRtcEngine.removeHandler(eventHandler);

                        }
                    }
                }
            }
        }, 0);
        LivePropUtil.setListener(null);
    }

    /**
     * The final step of setRtcLive: attach the stop-live observer, mark the view as joined, and
     * apply the current liveStatus to the stream and the label.
     */
    public void setData(RtcLive rtcLive) {
        initLive(rtcLive, ftCatchtType, mLiveDetailBean);
        nvsWindowView.setJoined(true);
        refreshLiveUI(rtcLive);
    }

    /**
     * Handler for the client built by createBroadcasterClient. Only onJoinChannelSuccess does
     * work; the other callbacks just log.
     */
    IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            Log.d(TAG, "onConnectionStateChanged state: " + state);

        }

        @Override
        public void onJoinChannelSuccess(final String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            Log.d(TAG, "onJoinChannelSuccess");
            // The listener swap is posted to the UI thread. Any earlier broadcasterChatListener is
            // removed first, so a repeated join leaves only one registered.
            mPlayerView.post(new Runnable() {
                @Override
                public void run() {
                    if (broadcasterChatListener != null)
                        LiveChatManager.getInstance().removeOnChangeListener(broadcasterChatListener);
                    broadcasterChatListener = new LiveChatManager.OnChangeAdapter() {
                        @Override
                        public void onChanged(SingDataBean senBean) {
                            Log.d(TAG, "adminStop: " + senBean.adminStop);
                            // Same rules as the saved-client listener in initRtcLive, applied to
                            // ftrtcLive. Example: adminStop 1 sets 101 and mutes; a later
                            // adminStop 0 returns 101 to 3 and unmutes.
                            if (senBean.adminStop == 1 && ftrtcLive != null && ftrtcLive.mRtcEngine != null) {
                                liveStatus = 101;
                                ftrtcLive.muteLocalStream(nvsWindowView.renderHelper.liveType, true);
                                refreshLiveUI(ftrtcLive);
                                ActivityConTroller.authorliveToKefu(sContext);
                            } else if (senBean.stopIsPop == 1) {
                                Map<String, Object> params = new HashMap<>();
                                params.put("title", senBean.title);
                                params.put("coverPic", senBean.coverPic);
                                params.put("stopDesc", senBean.stopDesc);
                                params.put("popularity", senBean.popularity);
                                LiveDialogUtil.showLimitFinishDialog(ActivityManager.getInstance().getLast(), params, new OnClickDismissListener() {
                                    @Override
                                    public void onClick(View v, View diaView) {
                                        if (listener != null)
                                            listener.onClose();
                                        closeAppFloat();
                                    }
                                });

                                // Like the other branches of this listener, this branch acts on
                                // ftrtcLive.
                                if (ftrtcLive != null)
                                    ftrtcLive.muteLocalStream(nvsWindowView.renderHelper.liveType, true);
                            } else if (senBean.adminStop == 0) {
                                if (ftrtcLive != null && ftrtcLive.mRtcEngine != null) {
                                    if (liveStatus == 101) {
                                        liveStatus = 3;
                                        ftrtcLive.muteLocalStream(nvsWindowView.renderHelper.liveType, false);
                                        refreshLiveUI(ftrtcLive);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onLiveStop() {
                            if (ftrtcLive != null) {
                                ftrtcLive.stopLive(sContext, viewModel);
                            }
                        }

                        @Override
                        public void onPropReceive(String groupId, String from, MessagePropInfo info) {
                            super.onPropReceive(groupId, from, info);
                            LivePropUtil.add(info.getPropInfo().getCode(), info.getPropInfo().getLicUrl(),
                                    info.getPropInfo().getFileUrl());
                        }

                        @Override
                        public void onSetManager(int isManager, String groupId) {

                        }
                    };
                    LiveChatManager.getInstance().addOnChangeListener(broadcasterChatListener);
                    nvsWindowView.setJoined(true);
                }
            });

            //但到了这里，已经开始推流了
            //通知服务器直播状态
            viewModel.startLive(sContext, ftrtcLive.liveId, ftrtcLive.rtcToken);
        }

        @Override
        public void onLocalUserRegistered(int uid, String userAccount) {
            super.onLocalUserRegistered(uid, userAccount);
            Log.d(TAG, "onLocalUserRegistered");
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            Log.d(TAG, "onLeaveChannel");
        }

        @Override
        public void onUserInfoUpdated(int uid, UserInfo userInfo) {
            super.onUserInfoUpdated(uid, userInfo);
            Log.d(TAG, "onUserInfoUpdated");
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            Log.d(TAG, "onUserJoined");

        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            Log.d(TAG, "onUserOffline");
        }

    };


    /**
     * Added to the saved client's engine in initRtcLive. Each callback only logs.
     */
    IRtcEngineEventHandler eventHandlerSave = new IRtcEngineEventHandler() {

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            Log.d(TAG, "onConnectionStateChanged state: " + state);
        }

        @Override
        public void onJoinChannelSuccess(final String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            Log.d(TAG, "onJoinChannelSuccess");
        }

        @Override
        public void onLocalUserRegistered(int uid, String userAccount) {
            super.onLocalUserRegistered(uid, userAccount);
            Log.d(TAG, "onLocalUserRegistered");
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            Log.d(TAG, "onLeaveChannel");

        }

        @Override
        public void onUserInfoUpdated(int uid, UserInfo userInfo) {
            super.onUserInfoUpdated(uid, userInfo);
            Log.d(TAG, "onUserInfoUpdated");
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            Log.d(TAG, "onUserJoined");

        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            Log.d(TAG, "onUserOffline");
        }

    };


    //设置rtc
    private void setRtcLive(RtcLive rtcLive) {
        // With no client or engine, nothing is previewed or rendered, and setData(RtcLive) is
        // never reached, so no stop-live observer is attached.
        if (rtcLive == null || rtcLive.mRtcEngine == null) return;
        if (rtcLive.mRtcEngine != null)
            rtcLive.mRtcEngine.startPreview();
        // A fresh helper is seeded from the room's helper, and makeup data is cleared before
        // nvsWindowView is bound. The liveType checks below read the copied helper.
        mRenderHelper = LiveRenderHelper.newInstance();
        MakeupManager.getInstacne().clearAllData();
        nvsWindowView.init(pushVideoView, mPlayerView).setRtcLive(rtcLive).setRenderHelper(mRenderHelper.copyCacheData(renderHelper));
        //判断是拉流还是推流，不是还需要显示图片
        if (nvsWindowView.renderHelper.liveType == 1000) {
            nvsWindowView.refreshLiveType(1000);
            rtcLive.setupRemoteVideo(mPlayerView, Integer.parseInt(UserConfig.getInstance().getUid()));
        } else if (nvsWindowView.renderHelper.liveType == 1) {
            nvsWindowView.refreshLiveType(1);
        } else {//视频推流，断线重连后
            if (!isCamerFront)
                nvsWindowView.mCameraProxy.openCamera(CameraInfo.CAMERA_FACING_BACK);
            else nvsWindowView.mCameraProxy.openCamera(CameraInfo.CAMERA_FACING_FRONT);
            rtcLive.setupLocalVideo(mPlayerView, nvsWindowView.mCameraProxy);
            nvsWindowView.startCapturePreview();
            nvsWindowView.hasPermision = true;
        }
        // The stream is unmuted for every type before setData applies liveStatus, which can mute
        // it again. Example: with status 101, the stream is unmuted here, then muted again in
        // refreshLiveUI, and the admin-stop label is shown.
        rtcLive.muteLocalStream(nvsWindowView.renderHelper.liveType, false);
        setData(rtcLive);
    }


    private void refreshLiveUI(RtcLive rtcLive) {
        // The view always receives the status. For 3, 100 and 101 the stream is then unmuted or
        // muted and the label updated. If rtcLive or its engine is null, it returns before the
        // label changes.
        nvsWindowView.refreshLiveStataus(liveStatus);
        if (liveStatus == 3) {////刷新直播界面为正常直播
            if (rtcLive == null || rtcLive.mRtcEngine == null) return;
            rtcLive.muteLocalStream(nvsWindowView.renderHelper.liveType, false);
            liveStatus = 3;
            setLiveStatePic(3);
        } else if (liveStatus == 100) {//刷新直播界面为暂停直播
            if (rtcLive == null || rtcLive.mRtcEngine == null) return;
            rtcLive.muteLocalStream(nvsWindowView.renderHelper.liveType, true);
            liveStatus = 100;
            setLiveStatePic(100);
        } else if (liveStatus == 101) {//禁言直播,违规暂停直播
            if (rtcLive == null || rtcLive.mRtcEngine == null) return;
            rtcLive.muteLocalStream(nvsWindowView.renderHelper.liveType, true);
            liveStatus = 101;
            setLiveStatePic(101);
        }
    }

    /**
     * Posts the label change to tv_info's UI thread and hides the picture overlay for 3, 100 and
     * 101. Any other value changes nothing. If initView has not run, tv_info is null and nothing
     * is posted.
     */
    private void setLiveStatePic(int liveStart) {
        if (tv_info != null)
            tv_info.post(new Runnable() {
                @Override
                public void run() {
                    switch (liveStart) {
                        case 3:
                            tv_info.setText("");
                            tv_info.setVisibility(View.GONE);
                            mRlVideoViewPic.setVisibility(View.GONE);
                            break;
                        case 100:
                            tv_info.setText("暂停中");
                            tv_info.setVisibility(View.VISIBLE);
                            mRlVideoViewPic.setVisibility(View.GONE);
                            break;
                        case 101:
                            tv_info.setText("超管停播");
                            tv_info.setVisibility(View.VISIBLE);
                            mRlVideoViewPic.setVisibility(View.GONE);
                            break;
                    }
                }
            });

    }

}
