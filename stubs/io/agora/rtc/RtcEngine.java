// Stand-in for the Agora RTC SDK (io.agora.rtc:full-sdk 3.4.0; the served AAR carries an empty classes.jar): plain local stand-in, no RTC service behind it.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;

import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.models.ClientRoleOptions;
import io.agora.rtc.models.UserInfo;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The engine. With no service behind it, joining a channel succeeds at once for the local user
 * alone and leaving reports the time spent; audio and video settings are only kept. Calls return
 * 0 (success).
 */
public class RtcEngine {

    private static RtcEngine instance;

    private final Context context;
    private final String appId;
    private final CopyOnWriteArrayList<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private int channelProfile;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private VideoEncoderConfiguration videoEncoderConfiguration;
    private IVideoSource videoSource;
    private String channel;
    private int uid;
    private long joinTime;
    private boolean audioEnabled = true;
    private boolean videoEnabled;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean localVideoEnabled = true;
    private boolean previewing;
    private boolean relaying;

    private RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        this.context = context;
        this.appId = appId;
        if (handler != null) {
            handlers.add(handler);
        }
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (instance == null) {
            instance = new RtcEngine(context == null ? null : context.getApplicationContext(), appId, handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.handlers.clear();
            instance = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public static TextureView CreateTextureView(Context context) {
        return new TextureView(context);
    }

    public void addHandler(IRtcEngineEventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int setClientRole(int role, ClientRoleOptions options) {
        clientRole = role;
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        videoEncoderConfiguration = config;
        return 0;
    }

    public int setVideoSource(IVideoSource source) {
        videoSource = source;
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int enableAudio() {
        audioEnabled = true;
        return 0;
    }

    public int disableAudio() {
        audioEnabled = false;
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setLocalRenderMode(int renderMode, int mirrorMode) {
        return 0;
    }

    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    /** Joins at once: the join and the local user's registration are reported on the main thread. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        channel = channelName;
        uid = optionalUid;
        joinTime = System.currentTimeMillis();
        mainHandler.post(() -> {
            for (IRtcEngineEventHandler handler : handlers) {
                handler.onJoinChannelSuccess(channelName, optionalUid, 0);
                handler.onLocalUserRegistered(optionalUid, String.valueOf(optionalUid));
                handler.onUserInfoUpdated(optionalUid, new UserInfo(optionalUid, String.valueOf(optionalUid)));
            }
        });
        return 0;
    }

    /** Leaves the channel and reports the seconds spent in it. */
    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((System.currentTimeMillis() - joinTime) / 1000);
        stats.users = 1;
        channel = null;
        relaying = false;
        mainHandler.post(() -> {
            for (IRtcEngineEventHandler handler : handlers) {
                handler.onLeaveChannel(stats);
            }
        });
        return 0;
    }

    public int startChannelMediaRelay(ChannelMediaRelayConfiguration config) {
        relaying = true;
        return 0;
    }

    public int stopChannelMediaRelay() {
        relaying = false;
        return 0;
    }
}
