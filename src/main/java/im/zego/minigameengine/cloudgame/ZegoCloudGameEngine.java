/*
 * A lazily created singleton that hands each cloud game call (start or stop a game, publish
 * streams, key events, volume, stream profile) to one CloudGameEngineImpl. Results that arrive
 * through the implementation's callbacks are handed to the caller's IZegoCommonCallback on the
 * main thread. Most calls then report an event to ReporterUtil with their parameters and error
 * code, and start and stop calls also report the elapsed time. The container view and the event
 * handler are written straight into fields of the implementation. destroyInstance releases the
 * implementation's WebView and heartbeat timer and drops the singleton, so the next getInstance
 * builds a fresh engine.
 */
package im.zego.minigameengine.cloudgame;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import im.zego.minigameengine.IZegoCommonCallback;
import im.zego.minigameengine.cloudgameimpl.CloudGameEngineImpl;
import im.zego.minigameengine.json.GsonHolder;
import im.zego.minigameengine.log.LogUtil2;
import im.zego.minigameengine.tools.ReporterUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

@Keep
public class ZegoCloudGameEngine {

    /**
     * Bound to the main looper; used to post callbacks that arrive on other threads.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private CloudGameEngineImpl cloudGameEngineImpl;

    /**
     * Set by getInstance on first use and cleared by destroyInstance.
     */
    private static ZegoCloudGameEngine instance;

    /**
     * Keys that callers may put into the gameConfig map passed to startCloudGame.
     */
    public static final String KEY_WL_CODEC_TYPE = "codecType";
    public static final String KEY_WL_FPS = "fps";
    public static final String KEY_WL_RESOLUTION = "resolution";
    public static final String KEY_WL_BIT_RATE = "bitrate";

    /**
     * 获取云游戏引擎单例 API
     */
    public static ZegoCloudGameEngine getInstance() {
        // Created on first call; later calls return the same object until destroyInstance clears
        // it.
        if (instance == null) {
            instance = new ZegoCloudGameEngine();
        }
        return instance;
    }

    /**
     * 销毁本地单例
     * <p>
     * 如果销毁后，本地需要重新获取实例，调用 getInstance
     */
    public static void destroyInstance() {
        // Calling this when no instance exists does nothing; after it runs, getInstance creates a
        // new engine with a new CloudGameEngineImpl.
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }

    /**
     * 构造函数
     *
     * private is singleton
     */
    private ZegoCloudGameEngine() {
        // Each engine owns its own implementation object, so destroyInstance followed by
        // getInstance starts from a new implementation.
        cloudGameEngineImpl = new CloudGameEngineImpl();
    }

    /**
     * A null callback is skipped. On the main thread the callback runs at once, before the
     * caller's reporting line; from another thread it is posted and runs later, usually after that
     * report.
     */
    private void runCallbackOnUIThread(IZegoCommonCallback callback, int ret, Object data) {
        if (callback != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onResult(ret, data);
            } else {
                handler.post(() -> callback.onResult(ret, data));
            }
        }
    }

    /**
     * 控制云游戏
     */
    public void controlCloudGame(String gameId, String roomId, String action, String data) {
        // Forwarded with no callback and no reporting.
        cloudGameEngineImpl.controlCloudGame(gameId, roomId, action, data);
    }

    /**
     * 游戏中发送按键信息。
     *
     * @param keyCode 键盘事件
     */
    public void sendKeyboardEvent(int keyCode) {
        cloudGameEngineImpl.sendKeyboardEvent(keyCode);
        // The key code is reported as a string after it has been forwarded.
        ReporterUtil.reportEvent("cloudGameSendKeyEvent", "event", "cloudGameSendKeyEvent", "param_value", keyCode + "");
    }

    /**
     * 创建云游戏的流。
     *
     * @param gameId 游戏ID
     * @param roomId 房间ID
     * @param streamId 流ID
     * @param callback 回调
     */
    public void startPublishCloudGameStream(String gameId, String roomId, String streamId, IZegoCommonCallback<String> callback) {
        // When the implementation answers, the caller's callback is handed off first, then the
        // event is reported with the same error code.
        cloudGameEngineImpl.startPublishingStream(gameId, roomId, streamId, (engineErrorCode, data) -> {
            runCallbackOnUIThread(callback, engineErrorCode, data);
            ReporterUtil.reportEvent("startPublishCloudGameStream",
                    "event", "startPublishCloudGameStream",
                    "game_id", gameId,
                    "room_id", roomId,
                    "stream_id", streamId,
                    "error", engineErrorCode);

        });
    }

    /**
     * 删除云游戏的流。
     *
     * @param gameId 游戏ID
     * @param roomId 房间ID
     * @param streamId 流ID
     * @param callback 回调
     */
    public void stopPublishCloudGameStream(String gameId, String roomId, String streamId, IZegoCommonCallback<String> callback) {
        // Forwards the ids to the implementation's sendGameMessage; its result goes to the
        // caller's callback and is reported under the stopPublishCloudGameStream event.
        cloudGameEngineImpl.sendGameMessage(gameId, roomId, streamId, (engineErrorCode, data) -> {
            runCallbackOnUIThread(callback, engineErrorCode, data);
            ReporterUtil.reportEvent("stopPublishCloudGameStream",
                    "event", "stopPublishCloudGameStream",
                    "game_id", gameId,
                    "room_id", roomId,
                    "stream_id", streamId,
                    "error", engineErrorCode);

        });
    }

    /**
     * 设置云游戏容器视图
     *
     * @param viewGroup 云游戏的父 view
     */
    public void setCloudGameContainer(ViewGroup viewGroup) {
        LogUtil2.log("ZegoCloudGameEngineImpl", "[setCloudGameContainer] viewGroup:" + viewGroup);
        // The container is held only through a weak reference, so the engine does not by itself
        // keep the view alive.
        cloudGameEngineImpl.containerRef = new WeakReference<>(viewGroup);
        cloudGameEngineImpl.recreateWebView();
    }

    /**
     * 设置云游戏事件回调
     *
     * @param handler 游戏引擎回调
     */
    public void setCloudGameEngineHandler(IZegoCloudGameEngineHandler handler) {
        // Replaces any handler set before.
        cloudGameEngineImpl.engineHandler = handler;
    }

    /**
     * 开始运行一个云游戏
     *
     * @param gameId 游戏ID
     * @param roomId 房间ID
     * @param gameConfig 游戏配置
     * <p>
     * 你可配置的游戏配置项包括：
     * - {@link ZegoCloudGameEngine#KEY_WL_CODEC_TYPE}: 配置视频编码格式
     * - {@link ZegoCloudGameEngine#KEY_WL_FPS}: 配置视频帧率
     * - {@link ZegoCloudGameEngine#KEY_WL_RESOLUTION}: 配置视频分辨率
     * - {@link ZegoCloudGameEngine#KEY_WL_BIT_RATE}: 配置视频码率
     *
     * @param callback 游戏 session 回调
     */
    public void startCloudGame(String gameId, String roomId,
                               HashMap<String, Object> gameConfig, IZegoCommonCallback<String> callback) {

        // 游戏配置转为字符串
        String gameConfigStr = GsonHolder.gson.toJson(gameConfig);
        // Taken before the call; elapsed time is measured when the callback fires, e.g. start 1000
        // and callback at 1350 gives 350 ms.
        long start = System.currentTimeMillis();

        // The map itself goes to the implementation; the JSON string made above is used only in
        // the report, so it reflects the map at the time of the call.
        cloudGameEngineImpl.startCloudGame(gameId, roomId, gameConfig,
                (engineErrorCode, data) -> {
                    runCallbackOnUIThread(callback, engineErrorCode, data);
                    long end = System.currentTimeMillis();
                    long elapsedTime = end - start;

                    // currentTimeMillis follows the wall clock, which can be set back; e.g. start
                    // 5000 and end 4990 gives -10, reported as 0.
                    if (elapsedTime < 0) {
                        elapsedTime = 0;
                    }
                    ReporterUtil.reportEvent("startCloudGame",
                            "event", "startCloudGame",
                            "game_id", gameId,
                            "room_id", roomId,
                            "game_config", gameConfigStr,
                            "elapsed_time", elapsedTime,
                            "error", engineErrorCode);
                });
    }

    /**
     * 关闭一个云游戏
     *
     * @param gameId 游戏ID
     * @param roomId 房间ID
     * @param callback 游戏 session 回调
     */
    public void stopCloudGame(String gameId, String roomId, IZegoCommonCallback<String> callback) {

        long start = System.currentTimeMillis();

        // Timed and reported in the same way as startCloudGame, under the stopCloudGame event.
        cloudGameEngineImpl.startGameSession(gameId, roomId, (engineErrorCode, data) -> {
            runCallbackOnUIThread(callback, engineErrorCode, data);
            long end = System.currentTimeMillis();
            long elapsedTime = end - start;

            // Negative durations from a clock change are clamped to 0, as in startCloudGame.
            if (elapsedTime < 0) {
                elapsedTime = 0;
            }

            ReporterUtil.reportEvent("stopCloudGame",
                    "event", "stopCloudGame",
                    "game_id", gameId,
                    "room_id", roomId,
                    "elapsed_time", elapsedTime,
                    "error", engineErrorCode);
        });
    }

    /**
     * 用户手动设置云游戏音量
     *
     * @param volume 音量值
     */
    public int setPlayVolume(int volume) {
        // Synchronous: the implementation's error code is both reported and returned.
        int error = cloudGameEngineImpl.setGameVolume(volume);
        ReporterUtil.reportEvent("setCloudGameVolume", "event", "setCloudGameVolume", "param_value", volume + "", "error", error);
        return error;
    }

    /**
     * 用户获取云游戏音量
     */
    public void getPlayVolume(IZegoCommonCallback<Integer> callback) {
        cloudGameEngineImpl.getGameVolume((errorCode, data) ->
        {
            runCallbackOnUIThread(callback, errorCode, data);
            // The reported value is the string form of the volume passed to the callback.
            ReporterUtil.reportEvent("getCloudGameVolume", "event", "getCloudGameVolume", "param_value", data.toString());
        });
    }

    /**
     * 设置游戏流的 profile
     *
     * @param streamProfile 游戏流的 profile
     */
    public int setStreamProfile(ZegoStreamProfile streamProfile) {
        // Only a non-null profile is reported; null is still forwarded, and the implementation
        // decides the returned code.
        if (streamProfile != null) {
            ReporterUtil.reportEvent("setStreamProfile",
                    "event", "setStreamProfile",
                    "fps", streamProfile.fps,
                    "min_bitrate", streamProfile.minBitrate,
                    "max_bitrate", streamProfile.maxBitrate
            );
        }
        return cloudGameEngineImpl.setStreamProfile(streamProfile);
    }

    /**
     * 销毁引擎实例：释放 WebView 并取消定时器
     */
    private void destroy() {
        // Private; only destroyInstance calls it. The WebView is paused and destroyed, detached
        // from its parent and cleared, then the heartbeat timer is cancelled and cleared.
        if (cloudGameEngineImpl != null) {

            if (cloudGameEngineImpl.webView != null) {
                cloudGameEngineImpl.webView.onPause();
                cloudGameEngineImpl.webView.destroy();
                // The parent is read after destroy so the view can still be removed from whatever
                // container holds it.
                ViewGroup viewGroup = (ViewGroup) cloudGameEngineImpl.webView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(cloudGameEngineImpl.webView);
                }
                cloudGameEngineImpl.webView = null;
            }

            // Cancelled and set to null, so no heartbeat timer remains on the implementation after
            // the engine is torn down.
            if (cloudGameEngineImpl.heartbeatTimer != null) {
                cloudGameEngineImpl.heartbeatTimer.cancel();
                cloudGameEngineImpl.heartbeatTimer = null;
            }
        }
    }

}
