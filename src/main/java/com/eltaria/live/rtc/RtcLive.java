/*
 * Wraps one RtcEngine for a live room. Builder creates and configures the engine and hands it to a
 * new instance, which then joins a channel once a token arrives, binds local and remote video
 * views, mutes streams by live type, resizes the encoder and relays media into a PK opponent's
 * channel. joinChannel stores channel and liveId, and startChannelMediaRelay reuses them as the
 * relay source. updateVideoEncoderConfiguration stores a baseline size that
 * updateVideoDimensionsWhenMic later restores. Most methods return silently when mRtcEngine is
 * null, and the remote view is held in a static field shared by all instances.
 */
package com.eltaria.live.rtc;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.gallery.veltatix.render.CameraProxy;
import com.eltaria.live.util.LiveRoomManager;
import com.eltaria.live.util.LiveSeatHelper;
import com.eltaria.live.viewmodel.LiveViewModel;
import com.eltaria.liveoperation.LiveChatManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.glide.GlideUtil;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.ClientRoleOptions;
import io.agora.rtc.video.ChannelMediaInfo;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import org.json.JSONObject;

/**
 * 声网模块代理管理
 */
public class RtcLive {
    private static String TAG = "RtcLive";
    /**
     * channel and liveId are set by joinChannel; startChannelMediaRelay later uses channel as the
     * relay source and liveId to request this side's token.
     */
    public String channel;
    public String rtcToken;
    public int liveId;
    //谁的直播Id
    private int pkLiveId;
    /**
     * Opponent channel and uid are set by startChannelMediaRelay and reset to null and 0 by
     * leavePkOpponentChannel.
     */
    private String pkOpponentChannel;
    private int pkOpponentUid;
    /**
     * Volatile so that a write from the token callback is visible to other threads; it becomes
     * true right after the join call is issued, not when the engine reports the join.
     */
    public volatile boolean isJoin;

    /**
     * Assigned only by Builder.build, and it stays null if engine creation threw, which is why
     * most methods check it first.
     */
    public RtcEngine mRtcEngine;
    /**
     * Installed on the engine in setupLocalVideo, after which the engine reads frames from it.
     */
    public CustomVideoSource customVideoSource = new CustomVideoSource();
    /**
     * Last size passed to updateVideoEncoderConfiguration; it is the baseline that
     * updateVideoDimensionsWhenMic downgrades from and restores.
     */
    public VideoEncoderConfiguration.VideoDimensions preVideoDimensions;

    /**
     * Rebuilds the encoder settings at 30 fps with fixed portrait orientation, without touching
     * preVideoDimensions. The engine parameters are set before the encoder configuration is
     * applied.
     */
    private void updateVideoDimensions(VideoEncoderConfiguration.VideoDimensions videoDimensions, CameraProxy cameraProvider) {
        VideoEncoderConfiguration videoEncoderConfiguration = new VideoEncoderConfiguration(videoDimensions,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
        // Encoder mirroring is the inverse of the camera flag: isMirror() true gives DISABLED, and
        // false gives ENABLED.
        if (!cameraProvider.isMirror()) {
            videoEncoderConfiguration.mirrorMode = io.agora.rtc.Constants.VIDEO_MIRROR_MODE_ENABLED;
        } else {
            videoEncoderConfiguration.mirrorMode = io.agora.rtc.Constants.VIDEO_MIRROR_MODE_DISABLED;

        }
        // This is an exact match, so only a height of 1080 turns the parameter on; a height of
        // 720, for example, takes the else branch.
        if (videoDimensions.height == 1080) {
            mRtcEngine.setParameters("{\"che.video.mobile_1080p\":true}");//开启1080支持
        } else {
            mRtcEngine.setParameters("");//清除配置
        }
        mRtcEngine.setVideoEncoderConfiguration(videoEncoderConfiguration);
        Log.d("updateVideoDimensions", "width: " + videoDimensions.width + "  height: " + videoDimensions.height);
    }

    public String getPkOpponentChannel() {
        return pkOpponentChannel;
    }

    public int getPkOpponentUid() {
        return pkOpponentUid;
    }

    /**
     * Stores liveId and channel at once, but joins only inside the token callback. The token is
     * kept in rtcToken, and the uid is the logged-in user id parsed as an int, so a non-numeric id
     * throws NumberFormatException there.
     */
    public void joinChannel(Context context, LiveViewModel liveViewModel, int liveId, String channel) {
        this.liveId = liveId;
        this.channel = channel;
        liveViewModel.getRtcToken(context, liveId, new JsonConsumer<String>(context) {
            @Override
            public void onSuccess(String s) throws Exception {
                super.onSuccess(s);
                JSONObject data = new JSONObject(s);
                rtcToken = data.optString("agoraToken");
                mRtcEngine.joinChannel(rtcToken, channel, "Extra Optional Data", Integer.parseInt(UserConfig.getInstance().getUid()));
                isJoin = true;
            }
        });
    }

    public void leaveChannel() {
        leaveChannel(true);
    }

    /**
     * Clears isJoin whatever the engine returns. Passing false keeps LiveChatManager's change
     * listener registered; the no-argument overload passes true.
     */
    public void leaveChannel(boolean removeChatListener) {
        mRtcEngine.leaveChannel();
        isJoin = false;
        if (removeChatListener) {
            LiveChatManager.getInstance().clearOnChangeListener();
        }
    }

    /**
     * Stops the relay started by startChannelMediaRelay and resets the opponent channel and uid;
     * pkLiveId keeps its last value.
     */
    public void leavePkOpponentChannel() {
        if (mRtcEngine == null) {
            return;
        }
        mRtcEngine.stopChannelMediaRelay();
        pkOpponentChannel = null;
        pkOpponentUid = 0;
        Log.d(TAG, "leavePkOpponentChannel");
    }

    /**
     * liveType picks the policy. 1000 always mutes video and disables the whole audio module,
     * ignoring isMute. 1 always mutes video and mutes audio only per isMute. Any other value mutes
     * both per isMute. Example: liveType 1 with isMute false leaves video muted and still sends
     * audio.
     */
    public void muteLocalStream(int liveType, boolean isMute) {

        if (mRtcEngine == null) {
            return;
        }

        Log.d("muteLocalStream", "muteLocalStream liveType: " + liveType + " muted: " + isMute);
        if (liveType == 1000) {
            mRtcEngine.muteLocalVideoStream(true);
            mRtcEngine.disableAudio();
        } else if (liveType == 1) {
            mRtcEngine.muteLocalVideoStream(true);
            mRtcEngine.muteLocalAudioStream(isMute);
        } else {
            mRtcEngine.muteLocalVideoStream(isMute);
            mRtcEngine.muteLocalAudioStream(isMute);
        }
    }

    //禁用音频()
    public void muteRemoteAudioStream(int uid, boolean isMute) {

        if (mRtcEngine == null) {
            return;
        }
        Log.d("muteLocalStream", "muteRemoteAllAudioStream uid: " + uid + " muted: " + isMute);
        mRtcEngine.muteRemoteAudioStream(uid, isMute);
    }

    /**
     * A uid of 0 or below falls back to the RTMP uid that LiveRoomManager holds for liveId. With
     * liveType 1, remote video is always muted; otherwise it follows muted. In both branches muted
     * disables the engine's whole audio module, not just this user's audio, and unmuting enables
     * it again.
     */
    public void muteRemoteStream(int liveType, int liveId, int uid, boolean muted) {

        if (mRtcEngine == null) {
            return;
        }
        Log.d("muteLocalStream", "muteLocalStream liveType: " + liveType + " muted: " + muted);
        if (liveType == 1) {
            mRtcEngine.muteRemoteVideoStream(uid <= 0 ? LiveRoomManager.getInstance().getRtmpUid(liveId) : uid, true);
            if (muted) {
                mRtcEngine.disableAudio();
            } else {
                mRtcEngine.enableAudio();
            }
        } else {
            mRtcEngine.muteRemoteVideoStream(uid <= 0 ? LiveRoomManager.getInstance().getRtmpUid(liveId) : uid, muted);
            if (muted) {
                mRtcEngine.disableAudio();
            } else {
                mRtcEngine.enableAudio();
            }
        }
    }

    /**
     * Removes every child of the parent, not only mRemoteView, then hides the view and drops the
     * static reference; it does nothing if the view was never created or never attached.
     */
    public void removeRemoteView() {
        if (mRemoteView != null && mRemoteView.getParent() != null) {
            ((ViewGroup) mRemoteView.getParent()).removeAllViews();
            mRemoteView.setVisibility(View.GONE);
            mRemoteView = null;
        }
    }

    /**
     * Replaces the container's content with a fresh SurfaceView bound to the user's own uid. Its
     * media-overlay z-order draws it above other video surfaces in the window. Canvas and local
     * render mirroring follow the static CameraProxy.isMirror, while encoder mirroring uses the
     * inverse of cameraProvider.isMirror().
     */
    public void setupLocalVideo(ViewGroup mLocalFrameContainer, @NonNull CameraProxy cameraProvider) {
        if (mRtcEngine == null) {
            return;
        }
        mLocalFrameContainer.removeAllViews();
        SurfaceView renderView = RtcEngine.CreateRendererView(mLocalFrameContainer.getContext());
        renderView.setZOrderMediaOverlay(true);
        mLocalFrameContainer.addView(renderView);
        Log.d(TAG, " setupLocalVideo container");
        VideoCanvas localVideoCanvas = new VideoCanvas(renderView, VideoCanvas.RENDER_MODE_HIDDEN, Integer.parseInt(UserConfig.getInstance().getUid()));
        if (CameraProxy.isMirror) {
            localVideoCanvas.mirrorMode = io.agora.rtc.Constants.VIDEO_MIRROR_MODE_ENABLED;
        } else {
            localVideoCanvas.mirrorMode = io.agora.rtc.Constants.VIDEO_MIRROR_MODE_DISABLED;
        }
        mRtcEngine.setAudioProfile(5, 3);
        Log.d(TAG, " setupLocalVideo localVideoCanvas: " + localVideoCanvas);
        int result = mRtcEngine.setupLocalVideo(localVideoCanvas);
        Log.d(TAG, " setupLocalVideo RESULT = " + result);
        if (CameraProxy.isMirror) {
            mRtcEngine.setLocalRenderMode(VideoCanvas.RENDER_MODE_HIDDEN, io.agora.rtc.Constants.VIDEO_MIRROR_MODE_ENABLED);
        } else {
            mRtcEngine.setLocalRenderMode(VideoCanvas.RENDER_MODE_HIDDEN, io.agora.rtc.Constants.VIDEO_MIRROR_MODE_DISABLED);
        }
        // The engine now reads frames from customVideoSource, which needs onInitialize to have
        // supplied a consumer before any frame can be pushed.
        mRtcEngine.setVideoSource(customVideoSource);
        // Resets the encoder to 640x360 whatever updateVideoEncoderConfiguration set earlier;
        // preVideoDimensions is not updated, so a later updateVideoDimensionsWhenMic can still go
        // back to the stored baseline.
        VideoEncoderConfiguration videoEncoderConfiguration = new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
        if (!cameraProvider.isMirror()) {
            videoEncoderConfiguration.mirrorMode = io.agora.rtc.Constants.VIDEO_MIRROR_MODE_ENABLED;
        } else {
            videoEncoderConfiguration.mirrorMode = io.agora.rtc.Constants.VIDEO_MIRROR_MODE_DISABLED;

        }
        mRtcEngine.setVideoEncoderConfiguration(videoEncoderConfiguration);

    }


    /**
     * Shows a full-size avatar image in place of remote video. The engine itself is never called;
     * mRtcEngine only decides whether the view is built. An empty avatar leaves the image blank.
     */
    public void setupRemoteAudio(ViewGroup mRemoteFrameContainer, String avatar) {

        if (mRtcEngine == null) {
            return;
        }
        //添加一个头像上去
        ImageView imageView = new ImageView(mRemoteFrameContainer.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mRemoteFrameContainer.removeAllViews();
        //添加头像
        mRemoteFrameContainer.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(avatar)) {
            GlideUtil.loadIcon(mRemoteFrameContainer.getContext(), avatar, imageView, 0);
        }
    }

    /**
     * Passing uid 0 makes the three-argument overload use the RTMP uid for liveId.
     */
    public void setupRemoteVideo(ViewGroup mRemoteFrameContainer, int liveId) {
        setupRemoteVideo(mRemoteFrameContainer, liveId, 0);
    }

    /**
     * Static, so one reference is shared across all instances; the latest setupRemoteVideo call
     * replaces it, and removeRemoteView clears it.
     */
    static View mRemoteView;

    /**
     * Creates a TextureView that fills the cleared container and binds it to uid, or to the RTMP
     * uid for liveId when uid is 0 or below. The engine's result code is only logged.
     */
    public void setupRemoteVideo(ViewGroup mRemoteFrameContainer, int liveId, int uid) {
        if (mRtcEngine == null) {
            return;
        }
        mRemoteView = RtcEngine.CreateTextureView(mRemoteFrameContainer.getContext());
        mRemoteView.setVisibility(View.VISIBLE);
        mRemoteFrameContainer.removeAllViews();
        mRemoteFrameContainer.addView(mRemoteView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        VideoCanvas canvas = new VideoCanvas(mRemoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid <= 0 ? LiveRoomManager.getInstance().getRtmpUid(liveId) : uid);
        int result = mRtcEngine.setupRemoteVideo(canvas);
        Log.d(TAG, "setupRemoteVideo: " + result);
    }

    public void update3aParams(int cameraId) {
    }

    /**
     * Acts only when a baseline exists and its height is at least 720. With more than one occupied
     * seat the encoder drops to 640x360; otherwise the baseline is restored. Example: a baseline
     * of height 720 with 2 seats gives 640x360, and going back to 1 seat restores 720. Baselines
     * below 720 are never changed, and preVideoDimensions itself is not overwritten.
     */
    public void updateVideoDimensionsWhenMic(CameraProxy cameraProvider) {
        if (preVideoDimensions == null) {
            return;
        }

        if (preVideoDimensions.height >= 720) {
            int liveSeatHelperSize = LiveSeatHelper.getHasSeatSize();
            //多于一个麦位时降到640x360
            if (liveSeatHelperSize > 1) {
                updateVideoDimensions(VideoEncoderConfiguration.VD_640x360, cameraProvider);
            } else {
                updateVideoDimensions(preVideoDimensions, cameraProvider);
            }
        }
    }

    /**
     * 更新数据
     */
    public void updateVideoEncoderConfiguration(VideoEncoderConfiguration.VideoDimensions videoDimensions, CameraProxy cameraProvider) {
        // The size is applied first and then recorded as the baseline, so
        // updateVideoDimensionsWhenMic can restore it after a downgrade.
        updateVideoDimensions(videoDimensions, cameraProvider);
        preVideoDimensions = videoDimensions;
    }

    /**
     * 开启PK连麦
     */
    public void startChannelMediaRelay(Context context, LiveViewModel liveViewModel, int pkLiveId, String pkOpponentChannel, int pkOpponentUid) {
        // Opponent data is stored before any request, so leavePkOpponentChannel can reset it even
        // if the relay never starts. This side's token, requested for liveId, is fetched first,
        // and the opponent's token is requested only from inside that callback, so the two
        // requests run one after the other. Both channel and liveId must already be set by
        // joinChannel.
        if (mRtcEngine == null) {
            return;
        }


        //保存下taget的信息
        this.pkOpponentChannel = pkOpponentChannel;
        this.pkLiveId = pkLiveId;
        this.pkOpponentUid = pkOpponentUid;


        /**
         * 步骤如下
         *  1. 通过接口拿到客户端1的rtc token值
         *  2. 通过接口拿到客户端2的rtc token值
         */
        //先拿自己的token
        liveViewModel.getRtcToken(context, liveId, 0, new JsonConsumer<String>(context) {
            @Override
            public void onSuccess(String s) throws Exception {
                super.onSuccess(s);
                JSONObject data = new JSONObject(s);
                String selfToken = data.optString("agoraToken");

                //拿客户端2的token
                liveViewModel.getRtcToken(context, RtcLive.this.pkLiveId, 0, new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        super.onSuccess(s);
                        JSONObject data = new JSONObject(s);
                        String opponentToken = data.optString("agoraToken");

                        ChannelMediaRelayConfiguration channelMediaRelayConfiguration = new ChannelMediaRelayConfiguration();
                        // The source uses this side's channel and token with uid 0. The
                        // destination uses the opponent's channel and token with the user's own
                        // uid, and it is registered under the opponent channel name.
                        ChannelMediaInfo srcInfo = new ChannelMediaInfo(channel, selfToken, 0);
                        // 配置源频道信息
                        channelMediaRelayConfiguration.setSrcChannelInfo(srcInfo);
                        int uid = Integer.parseInt(UserConfig.getInstance().getUid());
                        ChannelMediaInfo opponentInfo = new ChannelMediaInfo(pkOpponentChannel, opponentToken, uid);
                        // 配置目标频道信息
                        channelMediaRelayConfiguration.setDestChannelInfo(pkOpponentChannel, opponentInfo);

                        // 启动跨频道媒体流转发
                        int code = mRtcEngine.startChannelMediaRelay(channelMediaRelayConfiguration);
                        Log.d(TAG, "startChannelMediaRelay result: " + code);

                    }
                });

            }
        });
    }



    /**
     * Collects the event handler, role and optional encoder settings; build() must come after
     * them, because the engine is created with whatever is set at that moment.
     */
    public static class Builder {
        RtcEngine mRtcEngine;
        public VideoEncoderConfiguration videoEncoderConfiguration;
        IRtcEngineEventHandler eventHandler;
        /**
         * 角色，默认是观众
         */
        int clientRole = io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE;
        /**
         * Passed to setClientRole only for the audience role; it may be null.
         */
        ClientRoleOptions roleOptions;

        /**
         * Destroys any existing engine first, so building another RtcLive also ends the engine an
         * earlier instance holds. It then sets live broadcasting, applies the given encoder
         * settings or a 640x360 default with mirroring off, sets the role and enables video. Any
         * exception is only logged, which can leave mRtcEngine null.
         */
        private void initializeEngine() {
            try {
                RtcEngine.destroy();
                mRtcEngine = RtcEngine.create(APPConfigs.getInstance().getAppContext(), "YOUR_AGORA_APP_ID", eventHandler);
                mRtcEngine.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
                if (videoEncoderConfiguration == null) {
                    videoEncoderConfiguration = new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360,
                            VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                            0,
                            VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
                    videoEncoderConfiguration.mirrorMode = io.agora.rtc.Constants.VIDEO_MIRROR_MODE_DISABLED;
                }
                mRtcEngine.setVideoEncoderConfiguration(videoEncoderConfiguration);
                //观众带上角色选项
                if (clientRole == io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE) {
                    mRtcEngine.setClientRole(clientRole, roleOptions);
                } else {
                    mRtcEngine.setClientRole(clientRole);
                }
                mRtcEngine.enableVideo();

            } catch (Exception ex) {
                ex.printStackTrace();
                Log.d(TAG, "声网初始化失败了");
            }
        }


        /**
         * The handler is passed to the engine when it is created, so it must be set before
         * build().
         */
        public Builder setRtcEventHander(IRtcEngineEventHandler eventHandler) {
            this.eventHandler = eventHandler;
            return this;
        }

        /**
         * 设置进来的角色
         *
         * @param clientRole 角色
         */
        public Builder setClientRole(int clientRole, @Nullable ClientRoleOptions roleOptions) {
            this.clientRole = clientRole;
            this.roleOptions = roleOptions;
            return this;
        }

        /**
         * Every call creates a fresh engine and destroys the previous one.
         */
        public RtcLive build() {
            RtcLive rtcLive = new RtcLive();
            //初始化声网配置
            initializeEngine();
            rtcLive.mRtcEngine = this.mRtcEngine;
            return rtcLive;
        }

    }

    /**
     * 离开房间
     */
    public void stopLive(Context context, LiveViewModel liveViewModel) {
        // liveId is still 0, its default before joinChannel sets it: the hosting Activity is
        // closed directly, and a non-Activity context does nothing. Otherwise stopping is
        // delegated to liveViewModel for that liveId.
        if (liveId == 0) {
            //直接关闭当前页
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else {
            liveViewModel.stopLive(context, liveId);
        }
    }
}
