package com.eltaria.ktv.rtc;

import android.content.Context;

import android.app.Application;

import com.eltaria.ktv.constant.RtcConstants;
import com.eltaria.ktv.rtc.callbacks.IRTCCommonCallback;
import com.eltaria.ktv.rtc.callbacks.IRTCEventCallback;
import com.eltaria.ktv.utils.L;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoReverbPreset;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * KTV 房间的 RTC 管理（即构引擎）：登录房间、推拉流、伴奏、耳返与采集音量、混响，以及房间的网络时间。
 */
public class RTCSDKManager {
    private static final String TAG = "RTCSDKManager";

    private static volatile RTCSDKManager singleton = null;

    /**
     * 即构项目信息
     */
    public static class ZGProfile {
        public long appID;
        public String appSign = "";
    }

    private final ZGProfile mZGProfile = new ZGProfile();
    private Context mContext;
    private boolean initialized;
    private ZegoExpressEngine mEngine;
    /**
     * 房间里别人正在推的流
     */
    private final ArrayList<ZegoStream> mRoomStreams = new ArrayList<>();

    private IRTCEventCallback mListener;

    private long mUserID;
    private String mUserName;
    private long mHostId;
    private long mCreatorId;

    /**
     * 当前登录的房间（频道）
     */
    private String mChannel;
    /**
     * 进程里是否已经登录过一次房间；版权歌词等要在登录后才能取
     */
    private boolean hasFirstLoginRoom;

    private boolean isPublishingAudio;
    private boolean isPublishingMV;
    private boolean isPlayingStreams;
    private boolean isPlayingAux;
    private boolean isMicMuted;
    private boolean isNetworkMonitoring;

    private boolean loopbackSwitch;
    private int headphoneMonitorVolumeNum = RtcConstants.HeadphoneMonitorVolumeNum;
    private int captureVolumeNum = RtcConstants.CaptureVolumeNum;
    private ZegoReverbPreset verbPreset;
    private int verbPresetPos = RtcConstants.ZegoReverbPresetType;

    public static RTCSDKManager getInstance() {
        if (singleton == null) {
            synchronized (RTCSDKManager.class) {
                if (singleton == null) {
                    singleton = new RTCSDKManager();
                }
            }
        }
        return singleton;
    }

    public void init(Context context) {
        if (initialized) {
            return;
        }
        mContext = context.getApplicationContext();
        ZegoEngineProfile profile = new ZegoEngineProfile();
        profile.appID = mZGProfile.appID;
        profile.appSign = mZGProfile.appSign;
        profile.application = (Application) mContext;
        mEngine = ZegoExpressEngine.createEngine(profile, new IZegoEventHandler() {
            @Override
            public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList, JSONObject extendedData) {
                for (ZegoStream stream : streamList) {
                    if (updateType == ZegoUpdateType.ADD) {
                        mRoomStreams.add(stream);
                        if (isPlayingStreams) {
                            mEngine.startPlayingStream(stream.streamID);
                        }
                    } else {
                        mRoomStreams.remove(stream);
                        mEngine.stopPlayingStream(stream.streamID);
                    }
                }
                if (mListener != null) {
                    mListener.onRoomStreamUpdate(roomID, updateType, streamList, extendedData);
                }
            }
        });
        initialized = true;
        initAudioProcessParams();
        L.i(TAG, "init");
    }

    public void uninit() {
        logoutRoom();
        initialized = false;
        hasFirstLoginRoom = false;
        mListener = null;
        L.i(TAG, "uninit");
    }

    public ZGProfile getZGProfile() {
        return mZGProfile;
    }

    /**
     * 设置 RTC 事件监听，传 null 取消
     */
    public void addListener(IRTCEventCallback listener) {
        mListener = listener;
    }

    public void setUserID(long userID, String userName) {
        mUserID = userID;
        mUserName = userName;
    }

    public void setHost(long hostId, long creatorId) {
        mHostId = hostId;
        mCreatorId = creatorId;
    }

    public boolean isHost() {
        return mUserID != 0 && mUserID == mHostId;
    }

    public void loginRoom(String roomID, IRTCCommonCallback callback) {
        if (mEngine == null) {
            init(com.eltaria.base.common.APPConfigs.getInstance().getAppContext());
        }
        mChannel = roomID;
        mRoomStreams.clear();
        L.i(TAG, "loginRoom " + roomID + " user " + mUserID);
        ZegoRoomConfig config = new ZegoRoomConfig();
        config.isUserStatusNotify = true;
        mEngine.loginRoom(roomID, new ZegoUser(String.valueOf(mUserID), mUserName), config, (errorCode, extendedData) -> {
            if (errorCode == 0) {
                hasFirstLoginRoom = true;
                isNetworkMonitoring = true;
            }
            if (callback != null) {
                callback.onRTCCallback(errorCode);
            }
        });
    }

    public void logoutRoom() {
        L.i(TAG, "logoutRoom " + mChannel);
        if (mEngine != null && mChannel != null) {
            stopPlayingExistedStreams();
            mEngine.logoutRoom(mChannel);
        }
        mRoomStreams.clear();
        isPublishingAudio = false;
        isPublishingMV = false;
        isPlayingStreams = false;
        isPlayingAux = false;
        isNetworkMonitoring = false;
        mChannel = null;
    }

    public String getChannel() {
        return mChannel;
    }

    public boolean isHasFirstLoginRoom() {
        return hasFirstLoginRoom;
    }

    /**
     * 网络时间（毫秒），房间里各端据此对齐伴奏进度
     */
    public long getNetworkTime() {
        return mEngine != null ? mEngine.getNetworkTimeInfo().timestamp : System.currentTimeMillis();
    }

    public void stopNetworkMonitor() {
        isNetworkMonitoring = false;
    }

    /**
     * 上麦后推自己的音频流
     */
    public void startPublishAudio(IRTCCommonCallback callback) {
        mEngine.startPublishingStream(streamID());
        isPublishingAudio = true;
        if (callback != null) {
            callback.onRTCCallback(0);
        }
    }

    public void stopPublishAudio(IRTCCommonCallback callback) {
        mEngine.stopPublishingStream();
        isPublishingAudio = false;
        isPublishingMV = false;
        if (callback != null) {
            callback.onRTCCallback(0);
        }
    }

    /**
     * 演唱者把伴奏混进自己的流里一起推
     */
    public void startPublishMV(IRTCCommonCallback callback) {
        mEngine.startPublishingStream(streamID());
        isPublishingMV = true;
        if (callback != null) {
            callback.onRTCCallback(0);
        }
    }

    /**
     * 拉房间里已有的流
     */
    public void startPlayingExistedStreams() {
        for (ZegoStream stream : mRoomStreams) {
            mEngine.startPlayingStream(stream.streamID);
        }
        isPlayingStreams = true;
    }

    public void stopPlayingExistedStreams() {
        for (ZegoStream stream : mRoomStreams) {
            mEngine.stopPlayingStream(stream.streamID);
        }
        isPlayingStreams = false;
    }

    /**
     * 自己在房间里推的流：房间加自己的 id（房间里按 id 结尾找人）
     */
    private String streamID() {
        return mChannel + "_" + mUserID;
    }

    /**
     * 只听伴奏（不在麦上时）
     */
    public void startPlayingAux() {
        isPlayingAux = true;
    }

    public void stopPlayingAux() {
        isPlayingAux = false;
    }

    public void muteMicphone(boolean mute) {
        if (mEngine != null) {
            mEngine.muteMicrophone(mute);
        }
        isMicMuted = mute;
    }

    public boolean isMicMuted() {
        return mEngine != null ? mEngine.isMicrophoneMuted() : isMicMuted;
    }

    /**
     * 恢复默认：耳返关、耳返音量 50、采集音量 150、原声
     */
    public void initAudioProcessParams() {
        enableHeadphoneMonitor(false);
        setLoopBackVolume(RtcConstants.HeadphoneMonitorVolumeNum);
        setCaptureVolume(RtcConstants.CaptureVolumeNum);
        setVerbPresetMode(RtcConstants.getZegoReverbPreset(RtcConstants.ZegoReverbPresetType), RtcConstants.ZegoReverbPresetType);
    }

    public void enableHeadphoneMonitor(boolean enable) {
        if (mEngine != null) {
            mEngine.enableHeadphoneMonitor(enable);
        }
        loopbackSwitch = enable;
    }

    public boolean isLoopbackSwitch() {
        return loopbackSwitch;
    }

    public void setLoopBackVolume(int volume) {
        if (mEngine != null) {
            mEngine.setHeadphoneMonitorVolume(volume);
        }
        headphoneMonitorVolumeNum = volume;
    }

    public int getHeadphoneMonitorVolumeNum() {
        return headphoneMonitorVolumeNum;
    }

    public void setCaptureVolume(int volume) {
        if (mEngine != null) {
            mEngine.setCaptureVolume(volume);
        }
        captureVolumeNum = volume;
    }

    public int getCaptureVolumeNum() {
        return captureVolumeNum;
    }

    public void setVerbPresetMode(ZegoReverbPreset preset, int pos) {
        if (mEngine != null) {
            mEngine.setReverbPreset(preset);
        }
        verbPreset = preset;
        verbPresetPos = pos;
    }

    public int getVerbPresetPos() {
        return verbPresetPos;
    }
}
