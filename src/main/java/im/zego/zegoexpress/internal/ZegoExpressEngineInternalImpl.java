/*
 * Implements the engine API as a process-wide singleton. Nearly every method passes its arguments
 * to a static ZegoExpressEngineJniAPI native method, turning enums into int codes with value() and
 * filling in defaults where an argument is null or left out. The static initializer loads the
 * native library, createEngine checks the native version and initializes the single instance, and
 * destroyEngine runs release() and then starts an asynchronous native uninit. Asynchronous
 * requests store their callback in a static map, usually keyed by the sequence number that the
 * native call returns. Screen capture is reached through reflection, with this object acting as
 * the event proxy's handler.
 */
package im.zego.zegoexpress.internal;

import android.app.Application;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import im.zego.zegoexpress.ZegoAudioEffectPlayer;
import im.zego.zegoexpress.ZegoAudioVADClient;
import im.zego.zegoexpress.ZegoCopyrightedMusic;
import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.ZegoRangeAudio;
import im.zego.zegoexpress.ZegoRangeScene;
import im.zego.zegoexpress.ZegoRealTimeSequentialDataManager;
import im.zego.zegoexpress.callback.IZegoApiCalledEventHandler;
import im.zego.zegoexpress.callback.IZegoAudioDataHandler;
import im.zego.zegoexpress.callback.IZegoAudioMixingHandler;
import im.zego.zegoexpress.callback.IZegoCustomAudioProcessHandler;
import im.zego.zegoexpress.callback.IZegoCustomVideoCaptureHandler;
import im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler;
import im.zego.zegoexpress.callback.IZegoCustomVideoRenderHandler;
import im.zego.zegoexpress.callback.IZegoDataRecordEventHandler;
import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoIMSendBarrageMessageCallback;
import im.zego.zegoexpress.callback.IZegoIMSendBroadcastMessageCallback;
import im.zego.zegoexpress.callback.IZegoIMSendCustomCommandCallback;
import im.zego.zegoexpress.callback.IZegoMixerStartCallback;
import im.zego.zegoexpress.callback.IZegoMixerStopCallback;
import im.zego.zegoexpress.callback.IZegoNetworkProbeResultCallback;
import im.zego.zegoexpress.callback.IZegoPlayerTakeSnapshotCallback;
import im.zego.zegoexpress.callback.IZegoPublisherSetStreamExtraInfoCallback;
import im.zego.zegoexpress.callback.IZegoPublisherTakeSnapshotCallback;
import im.zego.zegoexpress.callback.IZegoPublisherUpdateCdnUrlCallback;
import im.zego.zegoexpress.callback.IZegoRoomLoginCallback;
import im.zego.zegoexpress.callback.IZegoRoomLogoutCallback;
import im.zego.zegoexpress.callback.IZegoRoomSetRoomExtraInfoCallback;
import im.zego.zegoexpress.callback.IZegoTestNetworkConnectivityCallback;
import im.zego.zegoexpress.callback.IZegoUploadLogResultCallback;
import im.zego.zegoexpress.constants.ZegoAECMode;
import im.zego.zegoexpress.constants.ZegoANSMode;
import im.zego.zegoexpress.constants.ZegoAlphaLayoutType;
import im.zego.zegoexpress.constants.ZegoAudioCaptureStereoMode;
import im.zego.zegoexpress.constants.ZegoAudioDeviceMode;
import im.zego.zegoexpress.constants.ZegoAudioDeviceType;
import im.zego.zegoexpress.constants.ZegoAudioRoute;
import im.zego.zegoexpress.constants.ZegoAudioSourceType;
import im.zego.zegoexpress.constants.ZegoAudioVADStableStateMonitorType;
import im.zego.zegoexpress.constants.ZegoCameraExposureMode;
import im.zego.zegoexpress.constants.ZegoCameraFocusMode;
import im.zego.zegoexpress.constants.ZegoCapturePipelineScaleMode;
import im.zego.zegoexpress.constants.ZegoDataRecordType;
import im.zego.zegoexpress.constants.ZegoElectronicEffectsMode;
import im.zego.zegoexpress.constants.ZegoFeatureType;
import im.zego.zegoexpress.constants.ZegoGeoFenceType;
import im.zego.zegoexpress.constants.ZegoLowlightEnhancementMode;
import im.zego.zegoexpress.constants.ZegoObjectSegmentationType;
import im.zego.zegoexpress.constants.ZegoOrientation;
import im.zego.zegoexpress.constants.ZegoOrientationMode;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoRemoteDeviceState;
import im.zego.zegoexpress.constants.ZegoResourceType;
import im.zego.zegoexpress.constants.ZegoReverbPreset;
import im.zego.zegoexpress.constants.ZegoRoomMode;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoStreamAlignmentMode;
import im.zego.zegoexpress.constants.ZegoStreamResourceMode;
import im.zego.zegoexpress.constants.ZegoTrafficControlFocusOnMode;
import im.zego.zegoexpress.constants.ZegoTrafficControlMinVideoBitrateMode;
import im.zego.zegoexpress.constants.ZegoVideoCodecBackend;
import im.zego.zegoexpress.constants.ZegoVideoCodecID;
import im.zego.zegoexpress.constants.ZegoVideoFlipMode;
import im.zego.zegoexpress.constants.ZegoVideoMirrorMode;
import im.zego.zegoexpress.constants.ZegoVideoSourceType;
import im.zego.zegoexpress.constants.ZegoVideoStreamType;
import im.zego.zegoexpress.constants.ZegoViewMode;
import im.zego.zegoexpress.constants.ZegoVoiceChangerPreset;
import im.zego.zegoexpress.constants.ZegoVolumeType;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoAudioFrameParam;
import im.zego.zegoexpress.entity.ZegoAudioSourceMixConfig;
import im.zego.zegoexpress.entity.ZegoAutoMixerTask;
import im.zego.zegoexpress.entity.ZegoBeautifyOption;
import im.zego.zegoexpress.entity.ZegoCDNConfig;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCrossAppInfo;
import im.zego.zegoexpress.entity.ZegoCustomAudioConfig;
import im.zego.zegoexpress.entity.ZegoCustomAudioProcessConfig;
import im.zego.zegoexpress.entity.ZegoCustomVideoCaptureConfig;
import im.zego.zegoexpress.entity.ZegoCustomVideoProcessConfig;
import im.zego.zegoexpress.entity.ZegoCustomVideoRenderConfig;
import im.zego.zegoexpress.entity.ZegoDataRecordConfig;
import im.zego.zegoexpress.entity.ZegoEffectsBeautyParam;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoLogConfig;
import im.zego.zegoexpress.entity.ZegoMixerOutput;
import im.zego.zegoexpress.entity.ZegoMixerOutputVideoConfig;
import im.zego.zegoexpress.entity.ZegoMixerTask;
import im.zego.zegoexpress.entity.ZegoNetworkProbeConfig;
import im.zego.zegoexpress.entity.ZegoNetworkSpeedTestConfig;
import im.zego.zegoexpress.entity.ZegoNetworkTimeInfo;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoProxyInfo;
import im.zego.zegoexpress.entity.ZegoPublisherConfig;
import im.zego.zegoexpress.entity.ZegoReverbAdvancedParam;
import im.zego.zegoexpress.entity.ZegoReverbEchoParam;
import im.zego.zegoexpress.entity.ZegoRoiRect;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoSEIConfig;
import im.zego.zegoexpress.entity.ZegoScenePlayerConfig;
import im.zego.zegoexpress.entity.ZegoScenePublisherConfig;
import im.zego.zegoexpress.entity.ZegoSoundLevelConfig;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;
import im.zego.zegoexpress.entity.ZegoVideoEncodedFrameParam;
import im.zego.zegoexpress.entity.ZegoVideoFrameParam;
import im.zego.zegoexpress.entity.ZegoVoiceChangerParam;
import im.zego.zegoexpress.entity.ZegoWatermark;
import im.zego.zegoexpress.utils.ZegoLibraryLoadUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The class is both the engine and the InvocationHandler behind the screen-capture event proxy
 * built in startScreenCapture. All mutable state is static, so every instance method works on the
 * same shared fields whichever reference calls it. createEngine assigns exactly one instance to
 * the engine field at a time.
 */
public class ZegoExpressEngineInternalImpl extends ZegoExpressEngine implements InvocationHandler {

    /**
     * Set only through setEventHandler, which accepts a new handler only while this is null or
     * when the new value is null. release() resets it to null.
     */
    public static IZegoEventHandler eventHandler = null;


    /**
     * Main-looper Handler that createEngine creates and release() clears. While it is null,
     * showToastMsg calls from a background thread fail inside its try block and show no toast.
     */
    public static Handler mUIHandler;
    /**
     * Each map stores pending callbacks for one kind of asynchronous request. The key is the int
     * sequence number returned by the native call that started the request. A later put with the
     * same key replaces the earlier callback. Every put in this class happens under the class
     * lock, and release() clears every map.
     */
    public static HashMap<Integer, IZegoRoomSetRoomExtraInfoCallback> sRoomSetExtraInfoHandler = new HashMap<>();
    public static HashMap<Integer, IZegoRoomLoginCallback> sRoomLoginResultHandler = new HashMap<>();
    public static HashMap<Integer, IZegoRoomLogoutCallback> sRoomLogoutResultHandler = new HashMap<>();
    public static HashMap<Integer, IZegoPublisherUpdateCdnUrlCallback> sPublisherUpdateCDNURLHandler = new HashMap<>();
    public static HashMap<Integer, IZegoPublisherSetStreamExtraInfoCallback> sPublisherUpdateStreamExtraInfoHandler = new HashMap<>();
    public static HashMap<Integer, IZegoIMSendBarrageMessageCallback> sIMSendBarrageMessageHandler = new HashMap<>();
    public static HashMap<Integer, IZegoMixerStartCallback> sMixerStartResultHandler = new HashMap<>();
    public static HashMap<Integer, IZegoMixerStopCallback> sMixerStopResultHandler = new HashMap<>();
    public static HashMap<Integer, IZegoIMSendBroadcastMessageCallback> sIMSendBroadcastMessageHandler = new HashMap<>();
    public static HashMap<Integer, IZegoIMSendCustomCommandCallback> sIMSendCustomCommandHandler = new HashMap<>();
    public static HashMap<Integer, IZegoPublisherTakeSnapshotCallback> sPublisherTakeSnapshotResultHandler = new HashMap<>();
    /**
     * Keyed by stream ID instead of a sequence number, so each stream holds at most one pending
     * snapshot callback. A second request on the same stream replaces the first callback.
     */
    public static HashMap<String, IZegoPlayerTakeSnapshotCallback> sPlayerTakeSnapshotResultHandler = new HashMap<>();

    /**
     * These three maps follow the same sequence-number keying. They belong to connectivity
     * testing, network probing and log upload, and release() clears them with the others.
     */
    public static HashMap<Integer, IZegoTestNetworkConnectivityCallback> sTestNetworkConnectivityHandler = new HashMap<>();
    public static HashMap<Integer, IZegoNetworkProbeResultCallback> sNetworkProbeResultHandler = new HashMap<>();
    public static HashMap<Integer, IZegoUploadLogResultCallback> sUploadLogResultHandler = new HashMap<>();

    /**
     * Handler slots written directly by the matching set...Handler methods, with no locking. Each
     * new call replaces the previous handler. release() resets all of them to null.
     */
    public static IZegoAudioMixingHandler iZegoAudioMixingHandler = null;
    public static IZegoAudioDataHandler iZegoAudioDataHandler = null;
    /**
     * The video render, capture and process handlers are typed Object. The setters store interface
     * instances in them, so anything that reads them must cast back.
     */
    public static Object mCustomVideoRenderHandler = null;
    public static Object mCustomVideoCaptureHandler;
    public static Object mCustomVideoProcessHandler;
    public static IZegoDataRecordEventHandler iZegoDataRecordEventHandler;
    public static IZegoCustomAudioProcessHandler iZegoCustomAudioProcessHandler;

    /**
     * Stored by destroyEngine before release() and the native uninit run. release() does not touch
     * it, so it keeps the last callback passed in.
     */
    public static IZegoDestroyCompletionCallback iZegoDestroyCompletionCallback;
    /**
     * Written under the class lock by setApiCalledCallback. release() does not reset it, so it
     * survives a destroy and a later createEngine.
     */
    public static IZegoApiCalledEventHandler apiCalledEventHandler = null;
    public static boolean isCustomVideoCapturing = false;
    /**
     * The singleton reference. It is written under the class lock in createEngine and release()
     * and read without the lock in getEngine; volatile makes those unlocked reads see the latest
     * write.
     */
    private static volatile ZegoExpressEngine engine = null;
    /**
     * Becomes true as soon as one load path succeeds. ensureSoLoaded tries its fallbacks only
     * while this is false.
     */
    private static volatile boolean hasSoLoaded = false;
    /**
     * The Application passed to the last successful createEngine. startScreenCapture hands it to
     * the reflected capture manager.
     */
    private static Context mContext;
    /**
     * The last config given to setEngineConfig. A null argument is replaced by a default
     * ZegoEngineConfig before it is stored here.
     */
    private static ZegoEngineConfig mEngineConfig;

    static {
        // Runs once when the class is initialized. A failed load is logged and recorded in the
        // flag instead of being thrown, so the class still loads and ensureSoLoaded can try other
        // paths later.
        try {

            System.loadLibrary("ZegoExpressEngine");
            hasSoLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            Log.e("ZEGO",
                    "load ZegoExpressSDK native library failed", e);
            hasSoLoaded = false;
        }
    }

    /**
     * Unpacks the profile's appID, appSign, scenario and application, with isTestEnv fixed to
     * false, and passes them to ZegoExpressEngine.createEngine. A null profile throws
     * NullPointerException when its first field is read.
     */
    public static ZegoExpressEngine createEngine(ZegoEngineProfile profile, IZegoEventHandler eventHandler) {
        return ZegoExpressEngine.createEngine(profile.appID, profile.appSign, false, profile.scenario, profile.application,
                eventHandler);
    }

    /**
     * Holds the class lock so it cannot interleave with createEngine or setEventHandler. When an
     * engine exists, the callback is stored first, release() then clears all Java-side state
     * including the engine reference, and only after that is the asynchronous native uninit
     * started.
     */
    public static void destroyEngine(IZegoDestroyCompletionCallback callback) {
        synchronized ((ZegoExpressEngineInternalImpl.class)) {
            if (engine != null) {
                ZegoExpressEngineInternalImpl.iZegoDestroyCompletionCallback = callback;
                ((ZegoExpressEngineInternalImpl) engine).release();
                ZegoExpressEngineJniAPI.engineUninitAsyncJni();
            } else {
                if (ZegoExpressEngineInternalImpl.iZegoDestroyCompletionCallback != null) {
                    ZegoExpressEngineInternalImpl.iZegoDestroyCompletionCallback.onDestroyCompletion();
                }
            }
        }
    }

    /**
     * Tries the explicit path first, and only when it is non-empty. If the library is still not
     * loaded, it falls back to loading libZegoExpressEngine.so by name through the loader utility.
     * Each step runs only if nothing before it succeeded. For example, with an empty path and a
     * failed static load, only the second attempt runs.
     */
    public static void ensureSoLoaded(Context context, String path) {
        if (!hasSoLoaded) {
            if (!TextUtils.isEmpty(path)) {
                hasSoLoaded = ZegoLibraryLoadUtil.loadSpecialLibrary(path, context);
            }
        }
        if (!hasSoLoaded) {
            hasSoLoaded = ZegoLibraryLoadUtil.loadSoFile("libZegoExpressEngine.so", context);
        }
    }

    /**
     * Returns null before the first successful createEngine and again after destroyEngine, because
     * release() clears the field.
     */
    public static ZegoExpressEngine getEngine() {
        return engine;
    }

    public static String getVersion() {
        return ZegoExpressEngineJniAPI.getVersionJni();
    }

    /**
     * Sends the feature's int code to native. A null type throws NullPointerException before the
     * native call.
     */
    public static boolean isFeatureSupported(ZegoFeatureType type) {
        return ZegoExpressEngineJniAPI.isFeatureSupportedJni(type.value());
    }


    private static void logNotice(String tag, String message) {
        ZegoExpressEngineJniAPI.logNoticeJni(tag, message);
    }

    /**
     * Called only from destroyEngine, under the class lock. It clears the pending-callback maps,
     * drops the stored handlers, clears the engine and UI handler references, and last destroys
     * every media player and range scene instance. apiCalledEventHandler,
     * iZegoDestroyCompletionCallback, mContext and mEngineConfig are left unchanged.
     */
    private void release() {
        ZegoExpressEngineInternalImpl.eventHandler = null;
        if (ZegoExpressEngineInternalImpl.sRoomSetExtraInfoHandler != null) {
            ZegoExpressEngineInternalImpl.sRoomSetExtraInfoHandler.clear();
        }

        if (ZegoExpressEngineInternalImpl.sRoomLoginResultHandler != null) {
            ZegoExpressEngineInternalImpl.sRoomLoginResultHandler.clear();
        }

        if (ZegoExpressEngineInternalImpl.sRoomLogoutResultHandler != null) {
            ZegoExpressEngineInternalImpl.sRoomLogoutResultHandler.clear();
        }

        if (ZegoExpressEngineInternalImpl.sPublisherUpdateCDNURLHandler != null) {
            ZegoExpressEngineInternalImpl.sPublisherUpdateCDNURLHandler.clear();
        }

        if (ZegoExpressEngineInternalImpl.sPublisherUpdateStreamExtraInfoHandler != null) {
            ZegoExpressEngineInternalImpl.sPublisherUpdateStreamExtraInfoHandler.clear();
        }

        if (ZegoExpressEngineInternalImpl.sMixerStartResultHandler != null) {
            ZegoExpressEngineInternalImpl.sMixerStartResultHandler.clear();
        }

        if (ZegoExpressEngineInternalImpl.sMixerStopResultHandler != null) {
            ZegoExpressEngineInternalImpl.sMixerStopResultHandler.clear();
        }

        if (ZegoExpressEngineInternalImpl.sIMSendBroadcastMessageHandler != null) {
            ZegoExpressEngineInternalImpl.sIMSendBroadcastMessageHandler.clear();
        }
        if (ZegoExpressEngineInternalImpl.sIMSendCustomCommandHandler != null) {
            ZegoExpressEngineInternalImpl.sIMSendCustomCommandHandler.clear();
        }

        if (ZegoExpressEngineInternalImpl.sIMSendBarrageMessageHandler != null) {
            ZegoExpressEngineInternalImpl.sIMSendBarrageMessageHandler.clear();
        }

        if (ZegoExpressEngineInternalImpl.sPublisherTakeSnapshotResultHandler != null) {
            ZegoExpressEngineInternalImpl.sPublisherTakeSnapshotResultHandler.clear();
        }

        if (ZegoExpressEngineInternalImpl.sPlayerTakeSnapshotResultHandler != null) {
            ZegoExpressEngineInternalImpl.sPlayerTakeSnapshotResultHandler.clear();
        }

        if (ZegoExpressEngineInternalImpl.sTestNetworkConnectivityHandler != null) {
            ZegoExpressEngineInternalImpl.sTestNetworkConnectivityHandler.clear();
        }

        if (ZegoExpressEngineInternalImpl.sNetworkProbeResultHandler != null) {
            ZegoExpressEngineInternalImpl.sNetworkProbeResultHandler.clear();
        }

        if (ZegoExpressEngineInternalImpl.sUploadLogResultHandler != null) {
            ZegoExpressEngineInternalImpl.sUploadLogResultHandler.clear();
        }

        ZegoExpressEngineInternalImpl.iZegoAudioMixingHandler = null;
        ZegoExpressEngineInternalImpl.iZegoAudioDataHandler = null;
        ZegoExpressEngineInternalImpl.mCustomVideoRenderHandler = null;
        ZegoExpressEngineInternalImpl.mCustomVideoCaptureHandler  = null;
        ZegoExpressEngineInternalImpl.mCustomVideoProcessHandler = null;
        ZegoExpressEngineInternalImpl.iZegoDataRecordEventHandler = null;
        ZegoExpressEngineInternalImpl.iZegoCustomAudioProcessHandler = null;
        // Once this is null, getEngine returns null and the next createEngine builds a new
        // instance. setEventHandler on the old instance does nothing from then on, because it
        // checks this static field.
        ZegoExpressEngineInternalImpl.engine = null;
        ZegoExpressEngineInternalImpl.mUIHandler = null;

        // Tears down the media players and range scenes through their own implementation classes,
        // so a later engine starts without instances left over from this one.
        ZegoMediaPlayerInternalImpl.destroyAllMediaPlayer();
        ZegoRangeSceneInternalImpl.destroyAllRangeSceneInstance();

    }

    /**
     * Holds the class lock only to publish the handler. The handler is not tied to the engine's
     * lifetime, since release() never resets it.
     */
    public static void setApiCalledCallback(IZegoApiCalledEventHandler callback) {
        synchronized ((ZegoExpressEngineInternalImpl.class)) {
            ZegoExpressEngineInternalImpl.apiCalledEventHandler = callback;
        }
    }

    /**
     * A null list becomes an empty one, so native always receives an array, with zero entries in
     * that case. toArray is given an array of exactly the list's size, so that array is filled and
     * returned.
     */
    public static void setCloudProxyConfig(ArrayList<ZegoProxyInfo> proxyList, String userName, boolean isUpdate) {
        if (proxyList == null) {
            proxyList = new ArrayList<ZegoProxyInfo>();
        }
        ZegoExpressEngineJniAPI.setCloudProxyConfigToJni(proxyList.toArray(new ZegoProxyInfo[proxyList.size()]), userName, isUpdate);
    }

    public static void setEngineConfig(ZegoEngineConfig config) {
        setEngineConfig(config, null);
    }

    /**
     * Unboxes the list into a primitive array one element at a time. For example, [3, 7] becomes
     * int[]{3, 7}. A null list sends null to native instead of an empty array.
     */
    public static void setGeoFence(ZegoGeoFenceType type, List<Integer> areaList) {
        int[] list = null;
        if (areaList != null) {
            list = new int[areaList.size()];
            for (int i = 0; i < areaList.size(); i++) {
                list[i] = areaList.get(i);
            }
        }
        ZegoExpressEngineJniAPI.setGeoFenceJni(type.value(), list);

    }

    /**
     * Same null handling as setCloudProxyConfig: a null list reaches native as an empty array.
     */
    public static void setLocalProxyConfig(ArrayList<ZegoProxyInfo> proxyList, boolean isInnerProxyEnable) {
        if (proxyList == null) {
            proxyList = new ArrayList<ZegoProxyInfo>();
        }
        ZegoExpressEngineJniAPI.setLocalProxyConfigToJni(proxyList.toArray(new ZegoProxyInfo[proxyList.size()]), isInnerProxyEnable);
    }

    /**
     * A null config is swapped for a default ZegoLogConfig, so native receives that object's
     * default logPath and logSize.
     */
    public static void setLogConfig(ZegoLogConfig config) {

        if (config == null) {
            config = new ZegoLogConfig();
        }

        ZegoExpressEngineJniAPI.setLogConfigToJni(config.logPath, config.logSize);
    }

    private static void setPlatformLanguage(int language) {
        ZegoExpressEngineJniAPI.setPlatformLanguageJni(language);
    }

    public static void setRoomMode(ZegoRoomMode mode) {
        ZegoExpressEngineJniAPI.setRoomModeJni(mode.value());
    }

    /**
     * Returns at once when context is null. On the main thread the toast is shown directly. Any
     * other thread posts it to mUIHandler, since a Toast here is created on the main looper.
     */
    public static void showToastMsg(final String msg, final Context context) {
        if (context == null) {
            return;
        }
        try {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            } else {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception e) {

        }
    }


    /**
     * The native call runs first and returns the sequence number. The callback is then stored
     * under the class lock. It shares a map with removePublishCdnUrl, so results of both kinds are
     * looked up in one table.
     */
    @Override
    public void addPublishCdnUrl(String streamID, String targetUrl, IZegoPublisherUpdateCdnUrlCallback callback) {
        int seq = ZegoExpressEngineJniAPI.addPublishCdnUrlJni(streamID, targetUrl);
        synchronized ((ZegoExpressEngineInternalImpl.class)) {
            ZegoExpressEngineInternalImpl.sPublisherUpdateCDNURLHandler.put(seq, callback);
        }

    }

    /**
     * Passes the parameter string to native unchanged and returns native's reply as is.
     */
    @Override
    public String callExperimentalAPI(String params) {
        return ZegoExpressEngineJniAPI.callExperimentalAPIJni(params);
    }

    @Override
    public ZegoAudioEffectPlayer createAudioEffectPlayer() {
        return ZegoAudioEffectPlayerInternalImpl.createAudioEffectPlayer();

    }

    @Override
    public ZegoAudioVADClient createAudioVADClient() {
        return ZegoAudioVADClientInternalImpl.createAudioVADClient();
    }

    @Override
    public ZegoCopyrightedMusic createCopyrightedMusic() {
        return ZegoCopyrightedMusicInternalImpl.createCopyrightedMusic();
    }

    @Override
    public ZegoMediaPlayer createMediaPlayer() {
        return ZegoMediaPlayerInternalImpl.createMediaPlayer();
    }

    @Override
    public ZegoRangeAudio createRangeAudio() {
        return ZegoRangeAudioInternalImpl.createRangeAudio();
    }

    @Override
    public ZegoRangeScene createRangeScene() {
        return ZegoRangeSceneInternalImpl.createRangeScene();
    }

    @Override
    public ZegoRealTimeSequentialDataManager createRealTimeSequentialDataManager(String streamID) {
        return ZegoRealTimeSequentialDataManagerInternalImpl.createRealTimeSequentialDataManager(streamID);
    }

    @Override
    public void destroyAudioEffectPlayer(ZegoAudioEffectPlayer audioEffectPlayer) {
        ZegoAudioEffectPlayerInternalImpl.destroyAudioEffectPlayer(audioEffectPlayer);
    }

    @Override
    public void destroyAudioVADClient(ZegoAudioVADClient audioVADClient) {
        ZegoAudioVADClientInternalImpl.destroyAudioVADClient(audioVADClient);
    }

    @Override
    public void destroyCopyrightedMusic(ZegoCopyrightedMusic copyrightedMusic) {
        ZegoCopyrightedMusicInternalImpl.destroyCopyrightedMusic(copyrightedMusic);
    }

    @Override
    public void destroyMediaPlayer(ZegoMediaPlayer mediaPlayer) {
        ZegoMediaPlayerInternalImpl.destroyMediaPlayer(mediaPlayer);
    }

    @Override
    public void destroyRangeAudio(ZegoRangeAudio rangeAudio) {
        ZegoRangeAudioInternalImpl.destroyRangeAudio(rangeAudio);
    }

    /**
     * The engine-level name destroyRangeScene maps to destroyRangeSceneInstance on the
     * implementation class.
     */
    @Override
    public void destroyRangeScene(ZegoRangeScene rangeScene) {
        ZegoRangeSceneInternalImpl.destroyRangeSceneInstance(rangeScene);
    }

    @Override
    public void destroyRealTimeSequentialDataManager(ZegoRealTimeSequentialDataManager realTimeSequentialDataManager) {
        ZegoRealTimeSequentialDataManagerInternalImpl.destroyRealTimeSequentialDataManager(realTimeSequentialDataManager);
    }

    @Override
    public void enableAEC(boolean enable) {
        ZegoExpressEngineJniAPI.enableAECJni(enable);
    }

    @Override
    public void enableAGC(boolean enable) {
        ZegoExpressEngineJniAPI.enableAGCJni(enable);
    }

    @Override
    public void enableANS(boolean enable) {
        ZegoExpressEngineJniAPI.enableANSJni(enable);
    }

    @Override
    public void enableAlignedAudioAuxData(boolean enable, ZegoAudioFrameParam param) {
        // Reads the sampleRate and channel codes straight from param. Unlike
        // fetchCustomAudioRenderPCMData, no default is substituted for a null param.
        ZegoExpressEngineJniAPI.enableAlignedAudioAuxData(enable, param.sampleRate.value(), param.channel.value());

    }

    @Override
    public void enableAlphaChannelVideoEncoder(boolean enable, ZegoAlphaLayoutType alphaLayout, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.enableAlphaChannelVideoEncoderJni(enable, alphaLayout.value(), channel.value());
    }

    @Override
    public void enableAudioCaptureDevice(boolean enable) {
        ZegoExpressEngineJniAPI.enableAudioCaptureDeviceJni(enable);
    }

    @Override
    public void enableAudioMixing(boolean enable) {
        ZegoExpressEngineJniAPI.enableAudioMixingJni(enable);
    }

    /**
     * Like the other single-argument or channel-less overloads in this class, this one calls the
     * overload that takes a channel, with ZegoPublishChannel.MAIN. A change to the channel
     * overload therefore affects both entry points.
     */
    @Override
    public void enableBeautify(int feature) {
        enableBeautify(feature, ZegoPublishChannel.MAIN);
    }

    @Override
    public void enableCamera(boolean enable, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.enableCameraJni(enable, channel.value());
    }

    @Override
    public void enableCameraAdaptiveFPS(boolean enable, int minimumFPS, int maximumFPS, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.enableCameraAdaptiveFPSJni(enable, minimumFPS, maximumFPS, channel.value());

    }

    @Override
    public void enableCheckPoc(boolean enable) {
        ZegoExpressEngineJniAPI.enableCheckPocJni(enable);
    }

    /**
     * A null config sends zero for samples, channel and sampleRate. When config is present,
     * channel and sampleRate are sent as their enum int codes.
     */
    @Override
    public void enableCustomAudioCaptureProcessing(boolean enable, ZegoCustomAudioProcessConfig config) {
        int samples = 0;
        int channel = 0;
        int sampleRate = 0;
        if (config != null) {
            samples = config.samples;
            channel = config.channel.value();
            sampleRate = config.sampleRate.value();
        }
        ZegoExpressEngineJniAPI.enableCustomAudioCaptureProcessingJni(enable, samples, channel, sampleRate);
    }

    /**
     * Uses the same unpacking and the same zero defaults as enableCustomAudioCaptureProcessing,
     * but calls the native entry that runs after headphone monitoring.
     */
    @Override
    public void enableCustomAudioCaptureProcessingAfterHeadphoneMonitor(boolean enable, ZegoCustomAudioProcessConfig config) {
        int samples = 0;
        int channel = 0;
        int sampleRate = 0;
        if (config != null) {
            samples = config.samples;
            channel = config.channel.value();
            sampleRate = config.sampleRate.value();
        }
        ZegoExpressEngineJniAPI.enableCustomAudioCaptureProcessingAfterHeadphoneMonitorJni(enable, samples,
                channel, sampleRate);
    }

    @Override
    public void enableCustomAudioIO(boolean enable, ZegoCustomAudioConfig config) {
        enableCustomAudioIO(enable, config, ZegoPublishChannel.MAIN);
    }

    /**
     * Same unpacking and zero defaults as the capture variant, applied to playback processing.
     */
    @Override
    public void enableCustomAudioPlaybackProcessing(boolean enable, ZegoCustomAudioProcessConfig config) {
        int samples = 0;
        int channel = 0;
        int sampleRate = 0;
        if (config != null) {
            samples = config.samples;
            channel = config.channel.value();
            sampleRate = config.sampleRate.value();
        }
        ZegoExpressEngineJniAPI.enableCustomAudioPlaybackProcessingJni(enable, samples, channel, sampleRate);
    }

    /**
     * Same unpacking and zero defaults as the capture variant, applied to remote-stream
     * processing.
     */
    @Override
    public void enableCustomAudioRemoteProcessing(boolean enable, ZegoCustomAudioProcessConfig config) {
        int samples = 0;
        int channel = 0;
        int sampleRate = 0;
        if (config != null) {
            samples = config.samples;
            channel = config.channel.value();
            sampleRate = config.sampleRate.value();
        }
        ZegoExpressEngineJniAPI.enableCustomAudioRemoteProcessingJni(enable, samples, channel, sampleRate);
    }

    @Override
    public void enableCustomVideoCapture(boolean enable, ZegoCustomVideoCaptureConfig config) {
        enableCustomVideoCapture(enable, config, ZegoPublishChannel.MAIN);
    }

    @Override
    public void enableCustomVideoProcessing(boolean enable, ZegoCustomVideoProcessConfig config) {

        enableCustomVideoProcessing(enable, config, ZegoPublishChannel.MAIN);
    }

    /**
     * The config object goes to native whole, with no null substitution, unlike the custom audio
     * configs, which are unpacked here.
     */
    @Override
    public void enableCustomVideoRender(boolean enable, ZegoCustomVideoRenderConfig config) {
        ZegoExpressEngineJniAPI.enableCustomVideoRenderJni(enable, config);
    }

    @Override
    public void enableDebugAssistant(boolean enable) {
        ZegoExpressEngineJniAPI.enableDebugAssistant(enable);
    }

    @Override
    public void enableEffectsBeauty(boolean enable) {
        ZegoExpressEngineJniAPI.enableEffectsBeautyJni(enable);
    }

    @Override
    public void enableH265EncodeFallback(boolean enable) {
        ZegoExpressEngineJniAPI.enableH265EncodeFallbackJni(enable);
    }

    @Override
    public void enableHardwareDecoder(boolean enable) {
        ZegoExpressEngineJniAPI.enableHardwareDecoderJni(enable);
    }

    @Override
    public void enableHardwareEncoder(boolean enable) {
        ZegoExpressEngineJniAPI.enableHardwareEncoderJni(enable);
    }

    @Override
    public void enableHeadphoneAEC(boolean enable) {
        ZegoExpressEngineJniAPI.enableHeadphoneAECJni(enable);

    }

    @Override
    public void enableHeadphoneMonitor(boolean enable) {
        ZegoExpressEngineJniAPI.enableHeadphoneMonitorJni(enable);
    }

    @Override
    public void enablePlayStreamVirtualStereo(boolean enable, int angle, String streamID) {
        ZegoExpressEngineJniAPI.enablePlayStreamVirtualStereoJni(enable, angle, streamID);

    }

    @Override
    public void enablePublishDirectToCDN(boolean enable, ZegoCDNConfig config) {
        enablePublishDirectToCDN(enable, config, ZegoPublishChannel.MAIN);
    }

    @Override
    public void enableSpeechEnhance(boolean enable, int level) {
        ZegoExpressEngineJniAPI.enableSpeechEnhanceJni(enable, level);

    }

    @Override
    public void enableTrafficControl(boolean enable, int property) {
        enableTrafficControl(enable, property, ZegoPublishChannel.MAIN);
    }

    @Override
    public void enableTransientANS(boolean enable) {
        ZegoExpressEngineJniAPI.enableTransientANSJni(enable);

    }

    @Override
    public void enableVideoObjectSegmentation(boolean enable, ZegoObjectSegmentationType objectSegmentationType, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.enableVideoObjectSegmentationJni(enable, objectSegmentationType.value(), channel.value());

    }

    @Override
    public void enableVideoSuperResolution(String streamID, boolean enable) {
        ZegoExpressEngineJniAPI.enableVideoSuperResolutionJni(streamID, enable);

    }

    @Override
    public void enableVirtualStereo(boolean enable, int angle) {
        ZegoExpressEngineJniAPI.enableVirtualStereoJni(enable, angle);

    }

    /**
     * A null param is replaced by a default ZegoAudioFrameParam. The frame format therefore always
     * reaches native as two int codes.
     */
    @Override
    public void fetchCustomAudioRenderPCMData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {
        if (param == null) {
            param = new ZegoAudioFrameParam();
        }
        ZegoExpressEngineJniAPI.fetchCustomAudioRenderPCMDataJni(data, dataLength, param.sampleRate.value(), param.channel.value());
    }

    @Override
    public ZegoAudioConfig getAudioConfig() {
        return getAudioConfig(ZegoPublishChannel.MAIN);
    }

    @Override
    public ZegoAudioRoute getAudioRouteType() {
        // Native returns an int, which getZegoAudioRoute turns back into the enum.
        return ZegoAudioRoute.getZegoAudioRoute(ZegoExpressEngineJniAPI.getAudioRouteTypeJni());
    }

    @Override
    public float getCameraMaxZoomFactor() {
        return getCameraMaxZoomFactor(ZegoPublishChannel.MAIN);
    }

    /**
     * Calls the native method directly with the MAIN channel code instead of going through the
     * overload that takes a channel. Both paths end in the same native call.
     */
    @Override
    public SurfaceTexture getCustomVideoCaptureSurfaceTexture() {
        return ZegoExpressEngineJniAPI.getCustomVideoCaptureSurfaceTextureJni(ZegoPublishChannel.MAIN.value());
    }

    @Override
    public SurfaceTexture getCustomVideoProcessOutputSurfaceTexture(int width, int height) {
        return getCustomVideoProcessOutputSurfaceTexture(width, height, ZegoPublishChannel.MAIN);
    }

    @Override
    public ZegoNetworkTimeInfo getNetworkTimeInfo() {
        return ZegoExpressEngineJniAPI.getNetworkTimeInfo();
    }

    @Override
    public ZegoVideoConfig getVideoConfig(ZegoPublishChannel channel) {
        return ZegoExpressEngineJniAPI.getVideoConfigJni(channel.value());
    }

    @Override
    public void initVideoSuperResolution() {
        ZegoExpressEngineJniAPI.initVideoSuperResolutionJni();

    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if (name.equals("onStartCaptureCallback")) {
            int value = (int) args[0];
            // Only the status -2 is turned into an API result report under the name
            // startScreenCapture. Every other status is ignored here.
            if (value == -2) {
                ZegoExpressEngineJniAPI.handleApiCalledResult("startScreenCapture", 1020000);
            }
        }
        // Returns null for every proxied method, including the onStartCaptureCallback case.
        return null;
    }

    @Override
    public boolean isCameraFocusSupported(ZegoPublishChannel channel) {
        return ZegoExpressEngineJniAPI.isCameraFocusSupportedJni(channel.value());
    }

    @Override
    public boolean isMicrophoneMuted() {
        return ZegoExpressEngineJniAPI.isMicrophoneMutedJni();
    }

    @Override
    public boolean isSpeakerMuted() {
        return ZegoExpressEngineJniAPI.isSpeakerMutedJni();
    }

    @Override
    public boolean isVideoDecoderSupported(ZegoVideoCodecID codecID) {

        // Checks with backend ANY and treats any non-zero native result as supported. For example,
        // native results 1 and 2 both give true, and only 0 gives false.
        return ZegoExpressEngineJniAPI.isVideoDecoderSupportedJni(codecID.value(), ZegoVideoCodecBackend.ANY.value()) != 0;
    }

    @Override
    public boolean isVideoEncoderSupported(ZegoVideoCodecID codecID) {
        return ZegoExpressEngineJniAPI.isVideoEncoderSupportedJni(codecID.value(), ZegoVideoCodecBackend.ANY.value()) != 0;
    }

    /**
     * Calls the three-argument loginRoom with a null config. That overload turns a null roomID
     * into an empty string.
     */
    @Override
    public void loginRoom(String roomID, ZegoUser user) {

        loginRoom(roomID, user, null);
    }

    @Override
    public void logoutRoom() {

        // Logs out of every room. Only the overloads that take a roomID target a single room.
        ZegoExpressEngineJniAPI.logoutAllRoomJni();
    }

    @Override
    public void muteAllPlayStreamAudio(boolean mute) {
        ZegoExpressEngineJniAPI.muteAllPlayStreamAudioJni(mute);
    }

    @Override
    public void muteAllPlayStreamVideo(boolean mute) {
        ZegoExpressEngineJniAPI.muteAllPlayStreamVideoJni(mute);
    }

    @Override
    public void muteLocalAudioMixing(boolean mute) {
        ZegoExpressEngineJniAPI.muteLocalAudioMixingJni(mute);
    }

    @Override
    public void muteMicrophone(boolean enable) {
        ZegoExpressEngineJniAPI.muteMicrophoneJni(enable);
    }

    @Override
    public void mutePlayStreamAudio(String streamID, boolean mute) {
        ZegoExpressEngineJniAPI.mutePlayStreamAudioJni(streamID, mute);
    }

    @Override
    public void mutePlayStreamVideo(String streamID, boolean mute) {
        ZegoExpressEngineJniAPI.mutePlayStreamVideoJni(streamID, mute);
    }

    @Override
    public void mutePublishStreamAudio(boolean mute) {
        mutePublishStreamAudio(mute, ZegoPublishChannel.MAIN);
    }

    @Override
    public void mutePublishStreamVideo(boolean mute) {
        mutePublishStreamVideo(mute, ZegoPublishChannel.MAIN);
    }

    @Override
    public void muteSpeaker(boolean mute) {
        ZegoExpressEngineJniAPI.muteSpeakerJni(mute);
    }

    /**
     * Shares sPublisherUpdateCDNURLHandler with addPublishCdnUrl. Sequence numbers from both kinds
     * of request are stored in the same map.
     */
    @Override
    public void removePublishCdnUrl(String streamID, String targetUrl, IZegoPublisherUpdateCdnUrlCallback callback) {
        int seq = ZegoExpressEngineJniAPI.removePublishCdnUrlJni(streamID, targetUrl);
        synchronized ((ZegoExpressEngineInternalImpl.class)) {
            ZegoExpressEngineInternalImpl.sPublisherUpdateCDNURLHandler.put(seq, callback);
        }
    }

    @Override
    public void renewToken(String roomID, String token) {
        ZegoExpressEngineJniAPI.renewTokenJni(roomID, token);
    }

    @Override
    public void sendAudioSideInfo(byte[] data, double timestamp, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.sendAudioSideInfoJni(data, timestamp, channel.value());

    }

    /**
     * Like every sequence-keyed request here, the native call runs before the callback is stored,
     * and the put happens under the class lock.
     */
    @Override
    public void sendBarrageMessage(String roomID, String message, IZegoIMSendBarrageMessageCallback callback) {
        int seq = ZegoExpressEngineJniAPI.sendBarrageMessageJni(roomID, message);
        synchronized ((ZegoExpressEngineInternalImpl.class)) {
            ZegoExpressEngineInternalImpl.sIMSendBarrageMessageHandler.put(seq, callback);
        }
    }

    @Override
    public void sendBroadcastMessage(String roomID, String message, IZegoIMSendBroadcastMessageCallback callback) {
        int seq = ZegoExpressEngineJniAPI.sendBroadcastMessageJni(roomID, message);
        synchronized ((ZegoExpressEngineInternalImpl.class)) {
            ZegoExpressEngineInternalImpl.sIMSendBroadcastMessageHandler.put(seq, callback);
        }
    }

    /**
     * A null param becomes a default ZegoAudioFrameParam and a null channel becomes MAIN, so
     * native always receives valid int codes. The remaining arguments pass through unchanged.
     */
    @Override
    public void sendCustomAudioCaptureAACData(ByteBuffer data, int dataLength, int configLength, long timestamp, int numSamples, ZegoAudioFrameParam param, ZegoPublishChannel channel) {
        if (param == null) {
            param = new ZegoAudioFrameParam();
        }
        if (channel == null) {
            channel = ZegoPublishChannel.MAIN;
        }
        ZegoExpressEngineJniAPI.sendCustomAudioCaptureAACDataJni(data, dataLength, configLength, timestamp, numSamples, param.sampleRate.value(), param.channel.value(), channel.value());

    }

    /**
     * Same null defaults as the AAC variant. Frame format and channel are sent as int codes.
     */
    @Override
    public void sendCustomAudioCapturePCMData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param, ZegoPublishChannel channel) {
        if (param == null) {
            param = new ZegoAudioFrameParam();
        }
        if (channel == null) {
            channel = ZegoPublishChannel.MAIN;
        }
        ZegoExpressEngineJniAPI.sendCustomAudioCapturePCMDataJni(data, dataLength, param.sampleRate.value(), param.channel.value(), channel.value());

    }

    /**
     * A null recipient list is replaced by an empty one, so native receives an empty array. The
     * JNI argument order is command, users, roomID, which differs from this method's parameter
     * order.
     */
    @Override
    public void sendCustomCommand(String roomID, String command, ArrayList<ZegoUser> toUserList, IZegoIMSendCustomCommandCallback callback) {
        if (toUserList == null) {
            toUserList = new ArrayList<ZegoUser>();
        }
        int seq = ZegoExpressEngineJniAPI.sendCustomerMessageJni(command, toUserList.toArray(new ZegoUser[toUserList.size()]), roomID);
        synchronized ((ZegoExpressEngineInternalImpl.class)) {
            ZegoExpressEngineInternalImpl.sIMSendCustomCommandHandler.put(seq, callback);
        }
    }

    @Override
    public void sendCustomVideoCaptureEncodedData(ByteBuffer data, int dataLength, ZegoVideoEncodedFrameParam param, long referenceTimeMillisecond) {
        sendCustomVideoCaptureEncodedData(data, dataLength, param, referenceTimeMillisecond, ZegoPublishChannel.MAIN);
    }

    @Override
    public void sendCustomVideoCaptureRawData(ByteBuffer data, int dataLength, ZegoVideoFrameParam param, long referenceTimeMillisecond) {
        sendCustomVideoCaptureRawData(data, dataLength, param, referenceTimeMillisecond, ZegoPublishChannel.MAIN);
    }

    /**
     * Takes the timestamp as a double, while the processed-texture path below takes a long. Both
     * forward with the MAIN channel.
     */
    @Override
    public void sendCustomVideoCaptureTextureData(int textureID, int width, int height, double referenceTimeMillisecond) {
        sendCustomVideoCaptureTextureData(textureID, width, height, referenceTimeMillisecond, ZegoPublishChannel.MAIN);
    }

    @Override
    public void sendCustomVideoProcessedTextureData(int textureID, int width, int height, long referenceTimeMillisecond) {
        sendCustomVideoProcessedTextureData(textureID, width, height, referenceTimeMillisecond, ZegoPublishChannel.MAIN);
    }

    @Override
    public void sendSEI(byte[] data) {
        sendSEI(data, ZegoPublishChannel.MAIN);
    }

    /**
     * Sends data, timestamp and channel code straight to native. A null channel throws
     * NullPointerException at value().
     */
    @Override
    public void sendSEISyncWithCustomVideo(byte[] data, long referenceTimeMillisecond, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.sendSEISyncWithCustomVideoJni(data, referenceTimeMillisecond, channel.value());
    }

    @Override
    public void setAECMode(ZegoAECMode mode) {
        ZegoExpressEngineJniAPI.setAECModeJni(mode.value());
    }

    @Override
    public void setANSMode(ZegoANSMode mode) {
        ZegoExpressEngineJniAPI.setANSModeJni(mode.value());
    }

    @Override
    public void setAllPlayStreamVolume(int volume) {
        ZegoExpressEngineJniAPI.setAllPlayStreamVolume(volume);
    }

    @Override
    public void setAppOrientation(ZegoOrientation orientation) {
        setAppOrientation(orientation, ZegoPublishChannel.MAIN);

    }

    @Override
    public void setAppOrientationMode(ZegoOrientationMode mode) {
        ZegoExpressEngineJniAPI.setAppOrientationModeJni(mode.value());
    }

    @Override
    public void setAudioCaptureStereoMode(ZegoAudioCaptureStereoMode mode) {
        ZegoExpressEngineJniAPI.setAudioCaptureStereoModeJni(mode.value());
    }

    @Override
    public void setAudioConfig(ZegoAudioConfig config) {
        setAudioConfig(config, ZegoPublishChannel.MAIN);

    }

    /**
     * The handler is stored in a static slot with no lock. Setting another handler replaces it,
     * and release() clears it.
     */
    @Override
    public void setAudioDataHandler(IZegoAudioDataHandler handler) {
        ZegoExpressEngineInternalImpl.iZegoAudioDataHandler = handler;
    }

    @Override
    public void setAudioDeviceMode(ZegoAudioDeviceMode mode) {
        ZegoExpressEngineJniAPI.setAudioDeviceModeJni(mode.value());
    }

    @Override
    public void setAudioEqualizerGain(int bandIndex, float bandGain) {
        ZegoExpressEngineJniAPI.setAudioEqualizerGainJni(bandIndex, bandGain);
    }

    @Override
    public void setAudioMixingHandler(IZegoAudioMixingHandler handler) {
        ZegoExpressEngineInternalImpl.iZegoAudioMixingHandler = handler;
    }

    @Override
    public void setAudioMixingVolume(int volume, ZegoVolumeType volumeType) {
        // Takes a volume type, which selects a different native entry from the one-argument
        // setAudioMixingVolume.
        ZegoExpressEngineJniAPI.setAudioMixingVolumeJniWithType(volume, volumeType.value());
    }

    @Override
    public void setAudioRouteToSpeaker(boolean enable) {
        ZegoExpressEngineJniAPI.setAudioRouteToSpeakerJni(enable);
    }

    @Override
    public int setAudioSource(ZegoAudioSourceType audioSource) {
        return setAudioSource(audioSource, ZegoPublishChannel.MAIN);
    }

    @Override
    public void setBeautifyOption(ZegoBeautifyOption option) {

        setBeautifyOption(option, ZegoPublishChannel.MAIN);
    }

    @Override
    public void setCameraExposureCompensation(float value) {
        setCameraExposureCompensation(value, ZegoPublishChannel.MAIN);
    }

    @Override
    public void setCameraExposureMode(ZegoCameraExposureMode mode, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.setCameraExposureModeJni(mode.value(), channel.value());
    }

    @Override
    public void setCameraExposurePointInPreview(float x, float y, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.setCameraExposurePointInPreviewJni(x, y, channel.value());
    }

    @Override
    public void setCameraFocusMode(ZegoCameraFocusMode mode, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.setCameraFocusModeJni(mode.value(), channel.value());
    }

    @Override
    public void setCameraFocusPointInPreview(float x, float y, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.setCameraFocusPointInPreviewJni(x, y, channel.value());
    }

    @Override
    public void setCameraZoomFactor(float factor) {
        setCameraZoomFactor(factor, ZegoPublishChannel.MAIN);
    }

    @Override
    public void setCapturePipelineScaleMode(ZegoCapturePipelineScaleMode mode) {
        ZegoExpressEngineJniAPI.setCapturePipelineScaleModeJni(mode.value());
    }

    @Override
    public void setCaptureVolume(int volume) {
        ZegoExpressEngineJniAPI.setCaptureVolumeJni(volume);
    }


    @Override
    public void setCustomAudioProcessHandler(IZegoCustomAudioProcessHandler handler) {
        ZegoExpressEngineInternalImpl.iZegoCustomAudioProcessHandler = handler;
    }

    @Override
    public void setCustomVideoCaptureDeviceState(boolean isStart, ZegoRemoteDeviceState state, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.setCustomVideoCaptureDeviceStateJni(isStart, state.value(), channel.value());
    }

    @Override
    public void setCustomVideoCaptureFillMode(ZegoViewMode viewMode) {
        setCustomVideoCaptureFillMode(viewMode, ZegoPublishChannel.MAIN);
    }

    @Override
    public void setCustomVideoCaptureFlipMode(ZegoVideoFlipMode flipMode) {
        setCustomVideoCaptureFlipMode(flipMode, ZegoPublishChannel.MAIN);
    }

    /**
     * Stored in the Object-typed mCustomVideoCaptureHandler, the same as the process and render
     * handlers below.
     */
    @Override
    public void setCustomVideoCaptureHandler(IZegoCustomVideoCaptureHandler handler) {

        ZegoExpressEngineInternalImpl.mCustomVideoCaptureHandler = handler;
    }

    /**
     * A null list is sent as an empty array. The array is sized exactly to the list.
     */
    @Override
    public void setCustomVideoCaptureRegionOfInterest(ArrayList<ZegoRoiRect> rects, ZegoPublishChannel channel) {
        if (rects == null) {
            rects = new ArrayList<ZegoRoiRect>();
        }
        ZegoExpressEngineJniAPI.setCustomVideoCaptureRegionOfInterestJni(rects.toArray(new ZegoRoiRect[rects.size()]), channel.value());
    }

    @Override
    public void setCustomVideoCaptureRotation(int rotation, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.setCustomVideoCaptureRotationJni(rotation, channel.value());
    }

    @Override
    public void setCustomVideoCaptureTransformMatrix(float[] matrix, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.setCustomVideoCaptureTransformMatrixJni(matrix, channel.value());
    }

    @Override
    public void setCustomVideoProcessHandler(IZegoCustomVideoProcessHandler handler) {
        ZegoExpressEngineInternalImpl.mCustomVideoProcessHandler = handler;

    }

    @Override
    public void setCustomVideoRenderHandler(IZegoCustomVideoRenderHandler handler) {
        ZegoExpressEngineInternalImpl.mCustomVideoRenderHandler = handler;
    }

    @Override
    public void setDataRecordEventHandler(IZegoDataRecordEventHandler handler) {
        ZegoExpressEngineInternalImpl.iZegoDataRecordEventHandler = handler;
    }

    @Override
    public void setDummyCaptureImagePath(String filePath, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.setDummyCaptureImagePathJni(filePath, channel.value());
    }

    @Override
    public void setEffectsBeautyParam(ZegoEffectsBeautyParam param) {
        ZegoExpressEngineJniAPI.setEffectsBeautyParamJni(param);
    }

    @Override
    public void setElectronicEffects(boolean enable, ZegoElectronicEffectsMode mode, int level) {
        ZegoExpressEngineJniAPI.setElectronicEffectsJni(enable, mode.value(), level);

    }

    /**
     * Runs under the class lock and does nothing while no engine exists. A handler is stored only
     * if none is set yet or if the new value is null. For example, after A is set, B is rejected,
     * but after setting null, B is accepted.
     */
    @Override
    public void setEventHandler(IZegoEventHandler handler) {
        synchronized ((ZegoExpressEngineInternalImpl.class)) {
            if (engine != null) {
                if (ZegoExpressEngineInternalImpl.eventHandler == null || handler == null) {
                    ZegoExpressEngineInternalImpl.eventHandler = handler;
                } else {
                    // A second non-null handler is not installed. Instead, this call is reported
                    // to native under the name setEventHandler with a fixed result code.
                    ZegoExpressEngineJniAPI.handleApiCalledResult("setEventHandler", 1000008);
                }

            }
        }

    }

    @Override
    public void setHeadphoneMonitorVolume(int volume) {
        ZegoExpressEngineJniAPI.setHeadphoneMonitorVolumeJni(volume);
    }

    @Override
    public void setLowlightEnhancement(ZegoLowlightEnhancementMode enhancementMode, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.setLowlightEnhancementJni(enhancementMode.value(), channel.value());

    }

    @Override
    public void setMinVideoBitrateForTrafficControl(int bitrate, ZegoTrafficControlMinVideoBitrateMode mode) {
        setMinVideoBitrateForTrafficControl(bitrate, mode, ZegoPublishChannel.MAIN);
    }

    @Override
    public void setMinVideoFpsForTrafficControl(int fps, ZegoPublishChannel channel) {

        ZegoExpressEngineJniAPI.setMinVideoFpsForTrafficControlJni(fps, channel.value());
    }

    @Override
    public void setMinVideoResolutionForTrafficControl(int width, int height, ZegoPublishChannel channel) {

        ZegoExpressEngineJniAPI.setMinVideoResolutionForTrafficControlJni(width, height, channel.value());
    }

    @Override
    public void setPlayStreamBufferIntervalRange(String streamID, int minBufferInterval, int maxBufferInterval) {
        ZegoExpressEngineJniAPI.setPlayStreamBufferIntervalRangeJni(streamID, minBufferInterval, maxBufferInterval);
    }

    @Override
    public void setPlayStreamCrossAppInfo(String streamID, ZegoCrossAppInfo crossAppInfo) {
        // Only the appID and token fields of crossAppInfo reach native. A null crossAppInfo throws
        // NullPointerException.
        ZegoExpressEngineJniAPI.setPlayStreamCrossAppInfoJni(streamID, crossAppInfo.appID, crossAppInfo.token);
    }

    @Override
    public void setPlayStreamDecryptionKey(String streamID, String decryptionKey) {
        ZegoExpressEngineJniAPI.setPlayStreamDecryptionKeyJni(streamID, decryptionKey);
    }

    @Override
    public void setPlayStreamFocusOn(String streamID) {
        ZegoExpressEngineJniAPI.setPlayStreamFocusOnJni(streamID);
    }

    @Override
    public void setPlayStreamVideoType(String streamID, ZegoVideoStreamType streamType) {
        ZegoExpressEngineJniAPI.setPlayStreamVideoTypeJni(streamID, streamType.value());
    }

    @Override
    public void setPlayStreamsAlignmentProperty(ZegoStreamAlignmentMode mode) {
        ZegoExpressEngineJniAPI.setPlayStreamsAlignmentPropertyJni(mode.value());
    }

    @Override
    public void setPlayVolume(String streamID, int volume) {
        ZegoExpressEngineJniAPI.setPlayVolumeJni(streamID, volume);
    }

    @Override
    public void setPublishStreamEncryptionKey(String key) {
        setPublishStreamEncryptionKey(key, ZegoPublishChannel.MAIN);
    }

    @Override
    public void setPublishWatermark(ZegoWatermark watermark, boolean isPreviewVisible) {
        setPublishWatermark(watermark, isPreviewVisible, ZegoPublishChannel.MAIN);
    }

    @Override
    public void setReverbAdvancedParam(ZegoReverbAdvancedParam param) {
        if (param != null) {
            // A null param does nothing. Otherwise the ten reverb fields are sent in this fixed
            // order, which must match the native signature.
            ZegoExpressEngineJniAPI.setReverbAdvancedParam(param.roomSize, param.reverberance, param.damping, param.wetOnly, param.wetGain, param.dryGain, param.toneLow, param.toneHigh, param.preDelay, param.stereoWidth);
        }
    }

    @Override
    public void setReverbEchoParam(ZegoReverbEchoParam param) {
        if (param != null) {
            // A null param is ignored. A non-null one goes to native as a whole object.
            ZegoExpressEngineJniAPI.setReverbEchoParamJni(param);
        }
    }

    @Override
    public void setReverbPreset(ZegoReverbPreset preset) {
        ZegoExpressEngineJniAPI.setReverbPresetJni(preset.value());
    }

    @Override
    public void setRoomExtraInfo(String roomID, String key, String value, IZegoRoomSetRoomExtraInfoCallback callback) {
        // Result callbacks for room extra info are keyed by the sequence number from this native
        // call.
        int seq = ZegoExpressEngineJniAPI.setRoomExtraInfoJni(roomID, key, value);
        synchronized ((ZegoExpressEngineInternalImpl.class)) {
            ZegoExpressEngineInternalImpl.sRoomSetExtraInfoHandler.put(seq, callback);
        }
    }

    @Override
    public void setRoomScenario(ZegoScenario scenario) {
        ZegoExpressEngineJniAPI.setRoomScenario(scenario.value());
    }

    @Override
    public void setSEIConfig(ZegoSEIConfig config) {
        ZegoExpressEngineJniAPI.setSEIConfigJni(config);

    }

    @Override
    public void setStreamAlignmentProperty(int mode, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.setStreamAlignmentPropertyJni(mode, channel.value());
    }

    @Override
    public void setStreamExtraInfo(String extraInfo, IZegoPublisherSetStreamExtraInfoCallback callback) {
        setStreamExtraInfo(extraInfo, ZegoPublishChannel.MAIN, callback);
    }

    @Override
    public void setTrafficControlFocusOn(ZegoTrafficControlFocusOnMode mode) {
        setTrafficControlFocusOn(mode, ZegoPublishChannel.MAIN);
    }

    @Override
    public void setVideoConfig(ZegoVideoConfig config) {
        setVideoConfig(config, ZegoPublishChannel.MAIN);
    }

    @Override
    public void setVideoMirrorMode(ZegoVideoMirrorMode mirrorMode) {
        setVideoMirrorMode(mirrorMode, ZegoPublishChannel.MAIN);
    }

    @Override
    public int setVideoSource(ZegoVideoSourceType source) {
        // Passes instance ID 0, and that overload then adds the MAIN channel before reaching
        // native.
        return setVideoSource(source, 0);
    }

    @Override
    public void setVoiceChangerParam(ZegoVoiceChangerParam param) {
        if (param != null) {
            // A null param is ignored. Only the pitch field is read from the parameter object.
            ZegoExpressEngineJniAPI.setVoiceChangerParamJni(param.pitch);
        }
    }

    @Override
    public void setVoiceChangerPreset(ZegoVoiceChangerPreset preset) {
        ZegoExpressEngineJniAPI.setVoiceChangerPresetJni(preset.value());
    }

    @Override
    public void startAudioDataObserver(int observeMode, ZegoAudioFrameParam param) {
        // A null param becomes a default ZegoAudioFrameParam, so native always receives a sample
        // rate and channel code.
        if (param == null) {
            param = new ZegoAudioFrameParam();
        }
        ZegoExpressEngineJniAPI.startAudioDataObserver(observeMode, param.sampleRate.value(), param.channel.value());
    }

    @Override
    public void startAudioSpectrumMonitor() {
        // Uses a fixed 100 ms interval through the overload that takes milliseconds.
        startAudioSpectrumMonitor(100);
    }

    @Override
    public void startAudioVADStableStateMonitor(ZegoAudioVADStableStateMonitorType type) {
        // Uses a fixed 3000 ms period. The two-argument overload takes the period from the caller.
        ZegoExpressEngineJniAPI.startAudioVADStableStateMonitorJni(type.value(), 3000);
    }

    @Override
    public void startAutoMixerTask(ZegoAutoMixerTask autoMixerTask, IZegoMixerStartCallback callback) {
        // Start and stop share one native entry, told apart by the boolean: true here, false in
        // stopAutoMixerTask. The start callback goes into the same map as startMixerTask.
        int seq = ZegoExpressEngineJniAPI.startOrStopAutoMixerJni(autoMixerTask, true);
        synchronized ((ZegoExpressEngineInternalImpl.class)) {
            ZegoExpressEngineInternalImpl.sMixerStartResultHandler.put(seq, callback);
        }
    }

    @Override
    public void startEffectsEnv() {
        ZegoExpressEngineJniAPI.startEffectsEnvJni();
    }

    /**
     * Before starting, this normalizes each output's video config in the caller's task, then
     * starts the mixer and stores the callback under the returned sequence number. A null task or
     * outputList throws NullPointerException.
     */
    @Override
    public void startMixerTask(ZegoMixerTask task, IZegoMixerStartCallback callback) {

        for (int i = 0; i < task.outputList.size(); i++) {
            // A fresh ZegoMixerOutput for the same target acts as a reference default. When the
            // caller's output has the same bitrate as that default, its video config is treated as
            // unset. The new output then takes the task-level bitrate but copies the caller's
            // codec, encode profile and latency.
            ZegoMixerOutput output = new ZegoMixerOutput(task.outputList.get(i).target);
            // 判断用户是否填了输出的videoConfig
            if (task.outputList.get(i).videoConfig.bitrate == output.videoConfig.bitrate) {
                // 表示没填videoConfig
                output.videoConfig.bitrate = task.videoConfig.bitrate;
                output.videoConfig.videoCodecID = task.outputList.get(i).videoConfig.videoCodecID;
                output.videoConfig.encodeProfile = task.outputList.get(i).videoConfig.encodeProfile;
                output.videoConfig.encodeLatency = task.outputList.get(i).videoConfig.encodeLatency;
                // Replaces the entry in the caller's own outputList. The task object passed in is
                // changed and keeps the filled-in bitrate afterward. For example, if an output
                // kept the default bitrate and the task bitrate is 1500, that output now holds
                // 1500.
                task.outputList.set(i, output);
            }
        }
        // The native side sees the task only after every output has been normalized. The callback
        // is then stored under the returned sequence number.
        int seq = ZegoExpressEngineJniAPI.startMixerJni(task);
        synchronized ((ZegoExpressEngineInternalImpl.class)) {
            ZegoExpressEngineInternalImpl.sMixerStartResultHandler.put(seq, callback);
        }
    }

    @Override
    public void startNetworkProbe(ZegoNetworkProbeConfig config, IZegoNetworkProbeResultCallback callback) {
        // This and the later sequence-keyed requests all follow the same order: native call first,
        // then a locked put into the matching map.
        int seq = ZegoExpressEngineJniAPI.startNetworkProbeJni(config);
        synchronized (ZegoExpressEngineInternalImpl.class) {
            sNetworkProbeResultHandler.put(seq, callback);
        }
    }

    @Override
    public void startNetworkSpeedTest(ZegoNetworkSpeedTestConfig config) {
        // Uses a connect timeout of 3000 through the two-argument overload.
        startNetworkSpeedTest(config, 3000);
    }

    @Override
    public void startPerformanceMonitor(int interval) {
        ZegoExpressEngineJniAPI.startPerformanceMonitorJni(interval);
    }

    @Override
    public void startPlayingStream(String streamID, ZegoCanvas canvas) {

        // Passes a null config, so startPlayingStream applies all of its player defaults.
        startPlayingStream(streamID, canvas, null);
    }

    @Override
    public void startPlayingStreamInScene(String streamID, ZegoCanvas canvas, ZegoScenePlayerConfig config) {

        // Without a config, resourceMode is DEFAULT and the CDN config is null. A config whose
        // fields are null falls back to the same defaults field by field.
        ZegoStreamResourceMode resourceMode = ZegoStreamResourceMode.DEFAULT;
        if (config != null && config.resourceMode != null) {
            resourceMode = config.resourceMode;
        }

        ZegoCDNConfig cDNConfig = null;
        if (config != null && config.cdnConfig != null) {
            cDNConfig = config.cdnConfig;
        }

        if (canvas == null) {
            // Without a canvas, native receives a null view, view mode 0, background 0 and no
            // alpha blending. rangeSceneHandle is -1 when there is no config.
            ZegoExpressEngineJniAPI.startPlayingStreamInSceneJni(streamID, null, 0, 0, false, config != null ? config.rangeSceneHandle : -1, resourceMode.value(), cDNConfig);
        } else {
            // Playing defaults to ASPECT_FIT when the canvas has no view mode, whereas
            // startPreview and updatePlayingCanvas default to ASPECT_FILL.
            ZegoViewMode viewMode = ZegoViewMode.ASPECT_FIT;
            if (canvas.viewMode != null) {
                viewMode = canvas.viewMode;
            }
            ZegoExpressEngineJniAPI.startPlayingStreamInSceneJni(streamID, canvas.view, viewMode.value(), canvas.backgroundColor, canvas.alphaBlend, config != null ? config.rangeSceneHandle : -1, resourceMode.value(), cDNConfig);
        }
    }

    /**
     * Picks one of three calls: a null canvas sends a null view with ASPECT_FILL, background 0 and
     * no alpha; a canvas without a view mode uses ASPECT_FILL with its own view, color and alpha;
     * otherwise the canvas's own mode is used.
     */
    @Override
    public void startPreview(ZegoCanvas canvas, ZegoPublishChannel channel) {
        if (canvas == null) {
            ZegoExpressEngineJniAPI.startPreviewJni(null, ZegoViewMode.ASPECT_FILL.value(), 0, channel.value(), false);
        } else if (canvas.viewMode == null) {
            ZegoExpressEngineJniAPI.startPreviewJni(canvas.view, ZegoViewMode.ASPECT_FILL.value(), canvas.backgroundColor, channel.value(), canvas.alphaBlend);
        } else {
            ZegoExpressEngineJniAPI.startPreviewJni(canvas.view, canvas.viewMode.value(), canvas.backgroundColor, channel.value(), canvas.alphaBlend);
        }
    }

    @Override
    public void startPublishingStream(String streamID) {
        startPublishingStream(streamID, ZegoPublishChannel.MAIN);
    }

    @Override
    public void startPublishingStreamInScene(String roomID, ZegoPublishChannel channel, ZegoScenePublisherConfig config) {
        ZegoExpressEngineJniAPI.startPublishingStreamInScene(roomID, channel.value(), config);
    }

    @Override
    public void startRecordingCapturedData(ZegoDataRecordConfig config, ZegoPublishChannel channel) {
        // A null config becomes a default one, and a null recordType is written back into the
        // caller's config as DEFAULT. The object passed in is therefore changed. A null channel
        // becomes MAIN.
        if (config == null) {
            config = new ZegoDataRecordConfig();
        }
        if (config.recordType == null) {
            config.recordType = ZegoDataRecordType.DEFAULT;
        }
        if (channel == null) {
            channel = ZegoPublishChannel.MAIN;
        }
        ZegoExpressEngineJniAPI.startRecordingCapturedDataJni(config.filePath, config.recordType.value(), channel.value());
    }

    @Override
    public void startScreenCapture() {
        // Loads the capture manager and its event-handler interface by name through reflection, so
        // this class compiles and loads without them. If either is missing, the catch block runs.
        Class<?> controllerClass = null;
        try {
            // 通过反射加载ZegoScreenCaptureManager
            controllerClass = Class.forName("im.zego.internal.screencapture.ZegoScreenCaptureManager");
            Method method = controllerClass.getMethod("startScreenCapture", Context.class);
            Class handlerClass = Class.forName("im.zego.internal.screencapture.IZegoScreenCaptureManagerEventHandler");
            Method setEventHandler = controllerClass.getMethod("setEventHandler", handlerClass);
            // Builds a dynamic proxy for the handler interface, backed by this engine. The capture
            // manager's events therefore arrive in invoke.
            InvocationHandler handler = this;
            Object proxy = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{handlerClass}, handler);
            // Both reflected methods are static, so the receiver is null. The event proxy is
            // installed before capture starts, so callbacks from the start call can reach it.
            setEventHandler.invoke(null, proxy);
            method.invoke(null, mContext);

        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
            ZegoExpressEngineJniAPI.handleApiCalledResult("startScreenCapture", 1020002);
        }
    }

    @Override
    public void startSoundLevelMonitor(int millisecond) {
        // Starts sound-level monitoring at the given interval with VAD detection off. Only the
        // config overload can turn VAD on.
        ZegoExpressEngineJniAPI.startSoundLevelMonitorJni(millisecond, false);
    }

    @Override
    public void stopAudioDataObserver() {
        ZegoExpressEngineJniAPI.stopAudioDataObserver();

    }

    @Override
    public void stopAudioSpectrumMonitor() {
        // Pairs with startAudioSpectrumMonitor, which reaches native under the frequency-spectrum
        // name.
        ZegoExpressEngineJniAPI.stopFrequencySpectrumMonitorJni();
    }

    @Override
    public void stopAudioVADStableStateMonitor(ZegoAudioVADStableStateMonitorType type) {
        ZegoExpressEngineJniAPI.stopAudioVADStableStateMonitorJni(type.value());
    }

    @Override
    public void stopAutoMixerTask(ZegoAutoMixerTask autoMixerTask, IZegoMixerStopCallback callback) {
        // The same native entry as startAutoMixerTask with false. The stop callback goes into
        // sMixerStopResultHandler, shared with stopMixerTask.
        int seq = ZegoExpressEngineJniAPI.startOrStopAutoMixerJni(autoMixerTask, false);
        synchronized ((ZegoExpressEngineInternalImpl.class)) {
            ZegoExpressEngineInternalImpl.sMixerStopResultHandler.put(seq, callback);
        }
    }

    @Override
    public void stopEffectsEnv() {
        ZegoExpressEngineJniAPI.stopEffectsEnvJni();
    }

    @Override
    public void stopMixerTask(ZegoMixerTask task, IZegoMixerStopCallback callback) {
        // The task goes to native without the output normalization that startMixerTask performs.
        int seq = ZegoExpressEngineJniAPI.stopMixerJni(task);
        synchronized ((ZegoExpressEngineInternalImpl.class)) {
            ZegoExpressEngineInternalImpl.sMixerStopResultHandler.put(seq, callback);
        }
    }

    @Override
    public void stopNetworkProbe() {
        ZegoExpressEngineJniAPI.stopNetworkProbeJni();
    }

    @Override
    public void stopNetworkSpeedTest() {
        ZegoExpressEngineJniAPI.stopNetworkSpeedTest();
    }

    @Override
    public void stopPerformanceMonitor() {
        ZegoExpressEngineJniAPI.stopPerformanceMonitorJni();
    }

    @Override
    public void stopPlayingStream(String streamID) {

        ZegoExpressEngineJniAPI.stopPlayingStreamJni(streamID);
    }

    @Override
    public void stopPreview() {
        stopPreview(ZegoPublishChannel.MAIN);
    }

    @Override
    public void stopPublishingStream() {
        stopPublishingStream(ZegoPublishChannel.MAIN);
    }

    @Override
    public void stopRecordingCapturedData(ZegoPublishChannel channel) {
        // A null channel falls back to MAIN, matching startRecordingCapturedData.
        if (channel == null) {
            channel = ZegoPublishChannel.MAIN;
        }
        ZegoExpressEngineJniAPI.stopRecordingCapturedDataJni(channel.value());
    }

    @Override
    public void stopScreenCapture() {
        // Reflects the same manager class as startScreenCapture and calls its static
        // stopScreenCapture without arguments. Any reflective failure is printed and reported
        // under stopScreenCapture.
        Class<?> controllerClass = null;
        try {
            // 通过反射加载ZegoScreenCaptureManager
            controllerClass = Class.forName("im.zego.internal.screencapture.ZegoScreenCaptureManager");
            Method method = controllerClass.getMethod("stopScreenCapture");
            method.invoke(null);
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
            ZegoExpressEngineJniAPI.handleApiCalledResult("stopScreenCapture", 1020002);
        }
    }

    @Override
    public void stopSoundLevelMonitor() {
        ZegoExpressEngineJniAPI.stopSoundLevelMonitorJni();
    }

    @Override
    public void switchRoom(String fromRoomID, String toRoomID) {
        switchRoom(fromRoomID, toRoomID, null);
    }

    @Override
    public void takePlayStreamSnapshot(String streamID, IZegoPlayerTakeSnapshotCallback callback) {
        // Unlike the sequence-keyed requests, the callback is stored before the native request is
        // sent, because its key, the stream ID, is already known.
        synchronized ((ZegoExpressEngineInternalImpl.class)) {
            ZegoExpressEngineInternalImpl.sPlayerTakeSnapshotResultHandler.put(streamID, callback);
        }
        ZegoExpressEngineJniAPI.takePlayStreamSnapshotJni(streamID);
    }

    @Override
    public void takePublishStreamSnapshot(IZegoPublisherTakeSnapshotCallback callback) {
        takePublishStreamSnapshot(callback, ZegoPublishChannel.MAIN);
    }

    /**
     * Native returns a sequence number, which becomes the key for the connectivity callback.
     */
    public void testNetworkConnectivity(IZegoTestNetworkConnectivityCallback callback) {
        int seq = ZegoExpressEngineJniAPI.testNetworkConnectivityJni();
        synchronized ((ZegoExpressEngineInternalImpl.class)) {
            ZegoExpressEngineInternalImpl.sTestNetworkConnectivityHandler.put(seq, callback);
        }
    }

    @Override
    public void uninitVideoSuperResolution() {
        ZegoExpressEngineJniAPI.uninitVideoSuperResolutionJni();
    }

    @Override
    public int updatePlayingCanvas(String streamID, ZegoCanvas canvas) {
        // Returns native's int result. A null canvas sends a null view with ASPECT_FILL and
        // background 0, and a canvas without a view mode also defaults to ASPECT_FILL. No
        // alpha-blend flag is passed on this path.
        int returnValue = 0;
        if (canvas == null) {
            returnValue = ZegoExpressEngineJniAPI.updatePlayingCanvas(streamID, null, ZegoViewMode.ASPECT_FILL.value(), 0);
        } else {

            if (canvas.viewMode != null) {
                returnValue = ZegoExpressEngineJniAPI.updatePlayingCanvas(streamID, canvas.view, canvas.viewMode.value(), canvas.backgroundColor);
            } else {
                returnValue = ZegoExpressEngineJniAPI.updatePlayingCanvas(streamID, canvas.view, ZegoViewMode.ASPECT_FILL.value(), canvas.backgroundColor);
            }
        }
        return returnValue;
    }

    @Override
    public void uploadLog() {
        // Discards the sequence number native returns. Use the callback overload when a result is
        // needed.
        ZegoExpressEngineJniAPI.uploadLogJni();

    }

    @Override
    public void useAudioDevice(String deviceID, ZegoAudioDeviceType deviceType) {
        ZegoExpressEngineJniAPI.useAudioDeviceJni(deviceID, deviceType.value());
    }

    @Override
    public void useFrontCamera(boolean enable) {
        useFrontCamera(enable, ZegoPublishChannel.MAIN);
    }


    public static ZegoExpressEngine createEngine(long appID, String appSign, boolean isTestEnv, ZegoScenario scenario, Application application, IZegoEventHandler eventHandler) {
        // The whole creation runs under the class lock, so concurrent callers either build the one
        // engine or receive it.
        synchronized ((ZegoExpressEngineInternalImpl.class)) {
            // When an engine already exists, it is returned and every argument is ignored,
            // including the new event handler.
            if (ZegoExpressEngineInternalImpl.engine != null) {
                return engine;
            }

            // 对比java侧构建的版本信息和底层是否一致
            String version = getVersion();
            if (!"3.4.0.28160".equals(version)) {
                throw new RuntimeException("[ZEGO] The version of SDK jar and native shared library (.so) does not match!");
            }

            // Checked after the version test, so a version mismatch is reported before a missing
            // application.
            if (application == null) {
                throw new RuntimeException("[ZEGO] Android application context not set!");
            }

            // A non-zero native init result returns null. No static state has been changed by
            // then, so a later attempt starts clean.
            int ret = ZegoExpressEngineJniAPI.engineInitJni(appID, appSign, isTestEnv, scenario.value(), application);
            if (ret != 0) {
                return null;
            }

            ZegoExpressEngineInternalImpl.mUIHandler = new Handler(Looper.getMainLooper());
            // The engine field is assigned before setEventHandler is called, because
            // setEventHandler does nothing while the field is null.
            ZegoExpressEngineInternalImpl.engine = new ZegoExpressEngineInternalImpl();
            // The application is kept for startScreenCapture, which passes it to the reflected
            // capture manager.
            ZegoExpressEngineInternalImpl.mContext = application;

            if (eventHandler != null) {
                engine.setEventHandler(eventHandler);
            }

            return engine;
        }
    }

    /**
     * Stores the config, or a default one when it is null. It then flattens advancedConfig,
     * optionally loads the native library from soFullPath, and sends everything to native.
     */
    public static void setEngineConfig(ZegoEngineConfig config, Application application) {

        if (config != null) {
            mEngineConfig = config;
        } else {
            mEngineConfig = new ZegoEngineConfig();
        }
        // Each advanced entry becomes key=value; in the map's iteration order. For example, {a: 1,
        // b: 2} gives a=1;b=2;, and an empty or null map gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        if (mEngineConfig.advancedConfig != null) {
            for (String key : mEngineConfig.advancedConfig.keySet()) {
                stringBuilder.append(key);
                stringBuilder.append("=");
                stringBuilder.append(mEngineConfig.advancedConfig.get(key));
                stringBuilder.append(";");
            }

        }

        // Only a non-empty soFullPath triggers ensureSoLoaded. The one-argument setEngineConfig
        // passes a null application, which is then the Context given to the loader.
        if (!TextUtils.isEmpty(mEngineConfig.soFullPath)) {
            ensureSoLoaded(application, mEngineConfig.soFullPath);
        }

        // Sends the config object together with its log path and log size as separate arguments,
        // plus the flattened advanced string.
        ZegoExpressEngineJniAPI.setEngineInitConfigToJni(mEngineConfig, mEngineConfig.logConfig.logPath, mEngineConfig.logConfig.logSize, stringBuilder.toString());
    }

    @Override
    public void enableBeautify(int feature, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.enableBeautifyJni(feature, channel.value());
    }

    @Override
    public void enableCamera(boolean enable) {
        enableCamera(enable, ZegoPublishChannel.MAIN);
    }

    @Override
    public void enableCustomAudioIO(boolean enable, ZegoCustomAudioConfig config, ZegoPublishChannel channel) {
        // A null config becomes a default ZegoCustomAudioConfig and a null channel becomes MAIN,
        // so only sourceType's code and the channel code reach native.
        if (config == null) {
            config = new ZegoCustomAudioConfig();
        }
        if (channel == null) {
            channel = ZegoPublishChannel.MAIN;
        }
        ZegoExpressEngineJniAPI.enableCustomAudioIOJni(enable, config.sourceType.value(), channel.value());
    }

    @Override
    public void enableCustomVideoCapture(boolean enable, ZegoCustomVideoCaptureConfig config, ZegoPublishChannel channel) {
        // The config object is passed to native whole. A null channel throws NullPointerException
        // at value().
        ZegoExpressEngineJniAPI.enableCustomVideoCaptureJni(enable, config, channel.value());
    }

    @Override
    public void enableCustomVideoProcessing(boolean enable, ZegoCustomVideoProcessConfig config, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.enableCustomVideoProcessingJni(enable, config, channel.value());
    }

    @Override
    public void enablePublishDirectToCDN(boolean enable, ZegoCDNConfig config, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.enablePublishDirectToCDNJni(enable, config, channel.value());
    }

    @Override
    public void enableTrafficControl(boolean enable, int property, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.enableTrafficControlJni(enable, property, channel.value());
    }

    @Override
    public ZegoAudioConfig getAudioConfig(ZegoPublishChannel channel) {
        return ZegoExpressEngineJniAPI.getAudioConfigJni(channel.value());
    }

    @Override
    public float getCameraMaxZoomFactor(ZegoPublishChannel channel) {
        return ZegoExpressEngineJniAPI.getCameraMaxZoomFactorJni(channel.value());
    }

    @Override
    public SurfaceTexture getCustomVideoProcessOutputSurfaceTexture(int surfaceWidth, int surfaceHeight, ZegoPublishChannel channel) {
        return ZegoExpressEngineJniAPI.getCustomVideoProcessOutputSurfaceTextureJni(surfaceWidth, surfaceHeight, channel.value());
    }

    @Override
    public ZegoVideoConfig getVideoConfig() {

        return getVideoConfig(ZegoPublishChannel.MAIN);
    }

    @Override
    public void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config, IZegoRoomLoginCallback callback) {
        // A null roomID is sent as an empty string. The callback is stored under the sequence
        // number that native returns.
        int seq = ZegoExpressEngineJniAPI.loginRoomWithCallbackJni(user, roomID == null ? "" : roomID, config);
        synchronized ((ZegoExpressEngineInternalImpl.class)) {
            ZegoExpressEngineInternalImpl.sRoomLoginResultHandler.put(seq, callback);
        }
    }

    @Override
    public void logoutRoom(String roomID) {
        ZegoExpressEngineJniAPI.logoutRoomJni(roomID);
    }

    @Override
    public void mutePublishStreamAudio(boolean mute, ZegoPublishChannel channel) {

        ZegoExpressEngineJniAPI.mutePublishStreamAudioJni(mute, channel.value());
    }

    @Override
    public void mutePublishStreamVideo(boolean mute, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.mutePublishStreamVideoJni(mute, channel.value());
    }

    @Override
    public void sendCustomVideoCaptureRawData(ByteBuffer data, int dataLength, ZegoVideoFrameParam param, long referenceMilliSecond, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.sendCustomVideoCaptureRawDataJni(data, dataLength, param.format.value(), param.strides, param.width, param.height, referenceMilliSecond, channel.value(), param.rotation);
    }

    @Override
    public void sendCustomVideoCaptureTextureData(int textureID, int width, int height, double referenceTimeMillisecond, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.sendCustomVideoCaptureTextureDataJni(textureID, width, height, referenceTimeMillisecond, channel.value());
    }

    @Override
    public void sendCustomVideoProcessedTextureData(int textureID, int width, int height, long referenceTimeMillisecond, ZegoPublishChannel channel) {

        ZegoExpressEngineJniAPI.sendCustomVideoProcessedTextureDataJni(textureID, width, height, referenceTimeMillisecond, channel.value());
    }

    @Override
    public void sendSEI(byte[] data, ZegoPublishChannel channel) {

        ZegoExpressEngineJniAPI.sendSEIJni(data, channel.value());
    }

    @Override
    public void setAppOrientation(ZegoOrientation orientation, ZegoPublishChannel channel) {
        // A null orientation is sent as ORIENTATION_0.
        if (orientation == null) {
            ZegoExpressEngineJniAPI.setAppOrientationJni(ZegoOrientation.ORIENTATION_0.value(), channel.value());
        } else {
            ZegoExpressEngineJniAPI.setAppOrientationJni(orientation.value(), channel.value());
        }
    }

    @Override
    public void setAudioConfig(ZegoAudioConfig config, ZegoPublishChannel channel) {
        // A non-null config is unpacked into bitrate, channel code, codec code and the publish
        // channel code. A null config sends -1 in all four positions, and the channel argument is
        // not read in that case.
        if (config != null) {

            ZegoExpressEngineJniAPI.setAudioConfigJni(config.bitrate, config.channel.value(), config.codecID.value(), channel.value());

        } else {
            ZegoExpressEngineJniAPI.setAudioConfigJni(-1, -1, -1, -1);
        }
    }

    @Override
    public void setAudioMixingVolume(int volume) {
        ZegoExpressEngineJniAPI.setAudioMixingVolumeJni(volume);
    }

    @Override
    public int setAudioSource(ZegoAudioSourceType audioSource, ZegoPublishChannel channel) {
        return ZegoExpressEngineJniAPI.setAudioSourceJni(audioSource.value(), channel.value());
    }

    @Override
    public void setBeautifyOption(ZegoBeautifyOption option, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.setBeautifyOptionJni(option, channel.value());
    }

    @Override
    public void setCameraExposureCompensation(float value, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.setCameraExposureCompensationJni(value, channel.value());
    }

    @Override
    public void setCameraZoomFactor(float factor, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.setCameraZoomFactorJni(factor, channel.value());
    }

    @Override
    public void setCustomVideoCaptureFillMode(ZegoViewMode viewMode, ZegoPublishChannel channel) {

        ZegoExpressEngineJniAPI.setCustomVideoCaptureFillModeJni(viewMode.value(), channel.value());
    }

    @Override
    public void setCustomVideoCaptureFlipMode(ZegoVideoFlipMode flipMode, ZegoPublishChannel channel) {

        ZegoExpressEngineJniAPI.setCustomVideoCaptureFlipModeJni(flipMode.value(), channel.value());
    }

    @Override
    public void setMinVideoBitrateForTrafficControl(int bitrate, ZegoTrafficControlMinVideoBitrateMode mode, ZegoPublishChannel channel) {

        ZegoExpressEngineJniAPI.setMinVideoBitrateForTrafficControlJni(bitrate, mode.value(), channel.value());
    }

    @Override
    public void setPublishStreamEncryptionKey(String key, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.setPublishStreamEncryptionKeyJni(key, channel.value());
    }

    @Override
    public void setPublishWatermark(ZegoWatermark watermark, boolean isPreviewVisible, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.setPublishWatermarkJni(watermark, isPreviewVisible, channel.value());
    }

    @Override
    public void setStreamExtraInfo(String extraInfo, ZegoPublishChannel channel, IZegoPublisherSetStreamExtraInfoCallback callback) {
        // Stream extra info callbacks are keyed by the sequence number from this native call.
        int seq = ZegoExpressEngineJniAPI.setStreamExtraInfoJni(extraInfo, channel.value());
        synchronized ((ZegoExpressEngineInternalImpl.class)) {
            ZegoExpressEngineInternalImpl.sPublisherUpdateStreamExtraInfoHandler.put(seq, callback);
        }
    }

    @Override
    public void setTrafficControlFocusOn(ZegoTrafficControlFocusOnMode mode, ZegoPublishChannel channel) {

        ZegoExpressEngineJniAPI.setTrafficControlFocusOnJni(mode.value(), channel.value());
    }

    @Override
    public void setVideoConfig(ZegoVideoConfig config, ZegoPublishChannel channel) {

        // A null config, or a null codecID, sends the DEFAULT codec code. The config itself is
        // still passed, even when it is null.
        ZegoVideoCodecID id = ZegoVideoCodecID.DEFAULT;
        if (config != null && config.codecID != null) {
            id = config.codecID;
        }

        ZegoExpressEngineJniAPI.setVideoConfigJni(config, channel.value(), id.value());
    }

    @Override
    public void setVideoMirrorMode(ZegoVideoMirrorMode mirrorMode, ZegoPublishChannel channel) {

        // A null mirror mode is sent as ONLY_PREVIEW_MIRROR.
        if (mirrorMode == null) {
            ZegoExpressEngineJniAPI.ZegoVideoMirrorModeJni(ZegoVideoMirrorMode.ONLY_PREVIEW_MIRROR.value(), channel.value());
        } else {
            ZegoExpressEngineJniAPI.ZegoVideoMirrorModeJni(mirrorMode.value(), channel.value());
        }
    }

    @Override
    public int setVideoSource(ZegoVideoSourceType source, int instanceID) {
        // Adds the MAIN channel, which completes the chain of setVideoSource overloads ending in
        // the three-argument form.
        return setVideoSource(source, instanceID, ZegoPublishChannel.MAIN);
    }

    @Override
    public void startAudioSpectrumMonitor(int millisecond) {
        ZegoExpressEngineJniAPI.startFrequencySpectrumMonitorJni(millisecond);
    }

    @Override
    public void startAudioVADStableStateMonitor(ZegoAudioVADStableStateMonitorType type, int millisecond) {
        ZegoExpressEngineJniAPI.startAudioVADStableStateMonitorJni(type.value(), millisecond);
    }

    @Override
    public void startNetworkSpeedTest(ZegoNetworkSpeedTestConfig config, int connectTimeout) {
        ZegoExpressEngineJniAPI.startNetworkSpeedTest(config, connectTimeout);
    }

    @Override
    public void startPlayingStream(String streamID, ZegoCanvas canvas, ZegoPlayerConfig config) {

        // Each player option falls back on its own: CDN config null, resource mode DEFAULT, codec
        // UNKNOWN and source resource type RTC. For example, a config that sets only roomID still
        // gets all four defaults.
        ZegoCDNConfig cDNConfig = null;
        if (config != null && config.cdnConfig != null) {
            cDNConfig = config.cdnConfig;
        }
        ZegoStreamResourceMode resourceMode = ZegoStreamResourceMode.DEFAULT;
        if (config != null && config.resourceMode != null) {
            resourceMode = config.resourceMode;
        }

        ZegoVideoCodecID videoCodecID = ZegoVideoCodecID.UNKNOWN;
        if (config != null && config.videoCodecID != null) {
            videoCodecID = config.videoCodecID;
        }

        ZegoResourceType sourceResourceType = ZegoResourceType.RTC;
        if (config != null && config.sourceResourceType != null) {
            sourceResourceType = config.sourceResourceType;
        }

        // codecTemplateID is 0 without a config. With a config it is copied as is.
        int codecTemplateID = 0;
        if (config != null) {
            codecTemplateID = config.codecTemplateID;
        }
        if (canvas == null) {
            // The room ID is an empty string only when config is null. A config with a null roomID
            // passes that null through. Without a canvas, view, view mode and color are sent as
            // null and zeros, with alpha off.
            ZegoExpressEngineJniAPI.startPlayingStreamJni(streamID, null, 0, 0, cDNConfig, resourceMode.value(), config != null ? config.roomID : "", videoCodecID.value(), sourceResourceType.value(), codecTemplateID, false);
        } else {

            ZegoViewMode viewMode = ZegoViewMode.ASPECT_FIT;
            if (canvas.viewMode != null) {
                viewMode = canvas.viewMode;
            }
            ZegoExpressEngineJniAPI.startPlayingStreamJni(streamID, canvas.view, viewMode.value(), canvas.backgroundColor, cDNConfig, resourceMode.value(), config != null ? config.roomID : "", videoCodecID.value(), sourceResourceType.value(), codecTemplateID, canvas.alphaBlend);
        }
    }

    @Override
    public void startPublishingStream(String streamID, ZegoPublishChannel channel) {

        ZegoExpressEngineJniAPI.startPublishingStreamJni(streamID, channel.value());
    }

    @Override
    public void startSoundLevelMonitor() {
        // Defaults to a 100 ms interval with VAD off, the same as the millisecond overload with
        // 100.
        ZegoExpressEngineJniAPI.startSoundLevelMonitorJni(100, false);
    }

    @Override
    public void stopPreview(ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.stopPreviewJni(channel.value());
    }

    @Override
    public void stopPublishingStream(ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.stopPublishingStreamJni(channel.value());
    }

    @Override
    public void switchRoom(String fromRoomID, String toRoomID, ZegoRoomConfig config) {
        ZegoExpressEngineJniAPI.switchRoomJni(fromRoomID, toRoomID, config);
    }

    @Override
    public void takePublishStreamSnapshot(IZegoPublisherTakeSnapshotCallback callback, ZegoPublishChannel channel) {

        synchronized ((ZegoExpressEngineInternalImpl.class)) {
            // Keyed by the channel code, so each channel has at most one pending publish snapshot
            // callback. It is registered before the native request, as for play-stream snapshots.
            ZegoExpressEngineInternalImpl.sPublisherTakeSnapshotResultHandler.put(channel.value(), callback);
        }
        ZegoExpressEngineJniAPI.takePublishStreamSnapshotJni(channel.value());
    }

    @Override
    public void uploadLog(IZegoUploadLogResultCallback callback) {
        // Unlike the no-argument uploadLog, this keeps the returned sequence number as the key for
        // the result callback.
        int seq = ZegoExpressEngineJniAPI.uploadLogJni();
        synchronized ((ZegoExpressEngineInternalImpl.class)) {
            ZegoExpressEngineInternalImpl.sUploadLogResultHandler.put(seq, callback);
        }
    }

    @Override
    public void useFrontCamera(boolean enable, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.useFrontCameraJni(enable, channel.value());
    }

    @Override
    public int isVideoDecoderSupported(ZegoVideoCodecID codecID, ZegoVideoCodecBackend backend) {
        // These overloads return native's raw int. The boolean overloads fix the backend to ANY
        // and test for non-zero.
        return ZegoExpressEngineJniAPI.isVideoDecoderSupportedJni(codecID.value(), backend.value());
    }

    @Override
    public int isVideoEncoderSupported(ZegoVideoCodecID codecID, ZegoVideoCodecBackend backend) {
        return ZegoExpressEngineJniAPI.isVideoEncoderSupportedJni(codecID.value(), backend.value());
    }

    @Override
    public void logoutRoom(IZegoRoomLogoutCallback callback) {
        // Logs out of every room. The callback shares sRoomLogoutResultHandler with the per-room
        // logoutRoom overload.
        int seq = ZegoExpressEngineJniAPI.logoutAllRoomWithCallbackJni();
        synchronized ((ZegoExpressEngineInternalImpl.class)) {
            ZegoExpressEngineInternalImpl.sRoomLogoutResultHandler.put(seq, callback);
        }
    }

    @Override
    public int setAudioSource(ZegoAudioSourceType audioSource, ZegoAudioSourceMixConfig audioSourceMixConfig) {
        // The mix config object goes to native whole. This variant takes no publish channel.
        return ZegoExpressEngineJniAPI.setAudioSourceWithConfigJni(audioSource.value(), audioSourceMixConfig);
    }

    @Override
    public int setVideoSource(ZegoVideoSourceType source, ZegoPublishChannel channel) {
        return setVideoSource(source, 0, channel);
    }

    @Override
    public void startPublishingStream(String streamID, ZegoPublisherConfig config, ZegoPublishChannel channel) {
        ZegoExpressEngineJniAPI.startPublishingStreamWithConfigJni(streamID, channel.value(), config);
    }

    @Override
    public void startSoundLevelMonitor(ZegoSoundLevelConfig config) {
        // Interval and VAD flag both come from the config. A null config throws
        // NullPointerException.
        ZegoExpressEngineJniAPI.startSoundLevelMonitorJni(config.millisecond, config.enableVAD);
    }

    @Override
    public SurfaceTexture getCustomVideoCaptureSurfaceTexture(ZegoPublishChannel channel) {
        return ZegoExpressEngineJniAPI.getCustomVideoCaptureSurfaceTextureJni(channel.value());
    }

    @Override
    public int setVideoSource(ZegoVideoSourceType source, int instanceID, ZegoPublishChannel channel) {

        return ZegoExpressEngineJniAPI.setVideoSourceJni(source.value(), instanceID, channel.value());
    }

    @Override
    public void sendCustomVideoCaptureEncodedData(ByteBuffer data, int dataLength, ZegoVideoEncodedFrameParam param, long referenceTimeMillisecond, ZegoPublishChannel channel) {
        // The encoded frame parameters, including SEI data and key-frame flag, are unpacked into
        // separate native arguments. A null param throws NullPointerException.
        ZegoExpressEngineJniAPI.sendCustomVideoCaptureEncodedDataJni(data, dataLength, param.format.value(), param.isKeyFrame, param.width, param.height, param.SEIData, param.SEIDataLength, param.rotation, referenceTimeMillisecond, channel.value());

    }

    @Override
    public void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config) {
        // A null roomID is sent as an empty string. No callback is stored for this overload.
        ZegoExpressEngineJniAPI.loginRoomJni(user, roomID == null ? "" : roomID, config);
    }

    @Override
    public void sendCustomAudioCapturePCMData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {
        sendCustomAudioCapturePCMData(data, dataLength, param, ZegoPublishChannel.MAIN);
    }

    /**
     * Takes a token and, unlike the other loginRoom overloads, passes roomID to native without
     * replacing null.
     */
    public void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config, String token) {
        ZegoExpressEngineJniAPI.loginRoomJni(user, roomID, config, token);
    }

    @Override
    public void logoutRoom(String roomID, IZegoRoomLogoutCallback callback) {
        // The per-room logout result callback goes into the same map as the log-out-all variant.
        int seq = ZegoExpressEngineJniAPI.logoutRoomWithCallbackJni(roomID);
        synchronized ((ZegoExpressEngineInternalImpl.class)) {
            ZegoExpressEngineInternalImpl.sRoomLogoutResultHandler.put(seq, callback);
        }
    }

    @Override
    public void startPlayingStreamInScene(String streamID, ZegoScenePlayerConfig config) {
        // Calls the full scene-playing overload with a null canvas, which sends native a null
        // view, zero mode and color, and no alpha.
        startPlayingStreamInScene(streamID, null, config);
    }

    @Override
    public void startPreview() {
        // Previews the MAIN channel with a null canvas, so the null-canvas branch of startPreview
        // applies.
        startPreview(null, ZegoPublishChannel.MAIN);
    }

    @Override
    public void startPreview(ZegoCanvas canvas) {
        startPreview(canvas, ZegoPublishChannel.MAIN);
    }

    @Override
    public void startPlayingStream(String streamID) {

        // Both view and config are null, so playback uses every player default and no canvas.
        startPlayingStream(streamID, null, null);
    }

    @Override
    public void startPlayingStream(String streamID, ZegoPlayerConfig config) {
        startPlayingStream(streamID, null, config);
    }
}
