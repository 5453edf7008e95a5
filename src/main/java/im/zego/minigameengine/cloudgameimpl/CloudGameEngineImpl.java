/*
 * Drives a cloud game that runs inside a local H5 page in an X5 WebView, mixing server calls made
 * through ProtocolHandler with JSON messages exchanged with the page. Native requests go out
 * through sendMessageToCloudGame, which evaluates a JavaScript call on the main looper. Replies
 * come back through the jsBridge object, are matched to waiting callbacks by a sequence number,
 * and cancel that number's 30-second timeout. startCloudGame chains game info lookup, SDK init,
 * server start and session start, while startGameSession stops the server game, destroys the SDK
 * and rebuilds the WebView. The int state field gates both flows.
 */
package im.zego.minigameengine.cloudgameimpl;

import android.app.Application;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import im.zego.minigameengine.IZegoCommonCallback;
import im.zego.minigameengine.strings.StringBuilderUtil;
import im.zego.minigameengine.callback.JSResultCallback;
import im.zego.minigameengine.cloudgame.IZegoCloudGameEngineHandler;
import im.zego.minigameengine.cloudgame.ZegoStreamProfile;
import im.zego.minigameengine.tools.AppContext;
import im.zego.minigameengine.tools.EngineSettings;
import im.zego.minigameengine.log.LogUtil2;
import im.zego.minigameengine.tools.ReporterUtil;
import im.zego.minigameengine.webview.X5WebView;
import im.zego.minigameengine.protocol.H5Protocol;
import im.zego.minigameengine.protocol.ProtocolHandler;
import im.zego.minigameengine.protocol.ServerProtocol;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public final class CloudGameEngineImpl {
    private static final String TAG = "ZegoCloudGameEngineImpl";
    /**
     * Receives the page's error and first-frame events from jsBridge; when it is null those events
     * are still reported through ReporterUtil.
     */
    public IZegoCloudGameEngineHandler engineHandler;

    /**
     * Rebuilt by recreateWebView; while it is null, outgoing messages are only logged as an error.
     */
    public X5WebView webView;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public String cloudGameDir;
    /**
     * Pending H5 replies keyed by the seq written into each request. An entry is removed by
     * whichever comes first, the matching reply or its timeout, so each registered callback fires
     * at most once.
     */
    public SparseArray<IZegoCommonCallback> callbacks = new SparseArray<>();
    /**
     * Timeout runnables under the same seq keys, kept so that a reply can cancel its pending
     * timeout with removeCallbacks.
     */
    public SparseArray<Runnable> timeoutTasks = new SparseArray<>();
    /**
     * Static, so every instance draws from one counter; fire-and-forget requests such as
     * setGameVolume also use up a value without registering a callback.
     */
    public static int sequence = 0;
    /**
     * 0 accepts a new start, 1 is set once startCloudGame passes its checks, 2 once the cloud
     * session has started, and 3 while a stop runs. Every failure path and every finished stop
     * returns it to 0.
     */
    public int state = 0;
    /**
     * Weak, so the engine does not keep the host container alive; startCloudGame refuses to run
     * without it, and recreateWebView falls back to it when the old WebView had no parent.
     */
    public WeakReference<ViewGroup> containerRef;
    /**
     * Set once the page reports progress 100 and cleared by recreateWebView, so init messages wait
     * until the page script can answer them.
     */
    public boolean pageLoaded = false;
    public String roomId;
    public String sessionId;
    /**
     * Created by onCloudSdkStarted; it ticks on its own thread and cancels itself once state is
     * back to 0.
     */
    public Timer heartbeatTimer;
    /**
     * Stream settings built in onInitCloudGameResponse for the wl cloud type and passed on by
     * startPublishingStream; it stays null until a wl init succeeds.
     */
    public ServerProtocol.StartPublishCloudGameStreamRequest.WLRequest wlRequest;

    /**
     * Runs the init step now if the page has loaded, and otherwise defers it to the first progress
     * event that reaches 100.
     */
    private void loadGameWhenPageReady(String roomId, String sessionId, ServerProtocol.GetGameInfoResponse getGameInfoResponse, HashMap cloudGameParams,IZegoCommonCallback<String> callback) {
        
        if (pageLoaded) {
            initCloudGameWithGameInfo( roomId, sessionId, getGameInfoResponse, cloudGameParams, callback);
        }
        else{
            webView.setLoadProgressCallback(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView webView, int i) {
                    if (i == 100) {
                        // The flag check keeps repeated 100 progress events from starting init
                        // more than once.
                        if (!pageLoaded) {
                            pageLoaded = true;
                            initCloudGameWithGameInfo( roomId, sessionId, getGameInfoResponse, cloudGameParams, callback);
                        }
                    }
                }
            });
        }
    }

    /**
     * Takes the optional runningParameters string from cloudGameParams (null when the map is null)
     * and sends the H5 init message. It then continues in onInitCloudGameResponse with the same
     * ids, params and callback.
     */
    public final void initCloudGameWithGameInfo( String roomId, String sessionId, ServerProtocol.GetGameInfoResponse getGameInfoResponse, HashMap<String, Object> cloudGameParams,IZegoCommonCallback<String> callback) {
        String startGameParam;
        if (cloudGameParams == null) {
            startGameParam = null;
        }else{
            startGameParam = (String)cloudGameParams.get("runningParameters");
        }
        initCloudGame(
                getGameInfoResponse.gameInfo.cloudType,
                (errorCode, initCloudGameResponse) -> onInitCloudGameResponse(sessionId, getGameInfoResponse, cloudGameParams, roomId, startGameParam, callback, errorCode, initCloudGameResponse));
    }

    // 初始化云游戏环境（H5 与 云游戏SDK 发送交互）
    public final void initCloudGame( int cloudType, IZegoCommonCallback<H5Protocol.InitCloudGameResponse> callback)
    {
        H5Protocol.InitCloudGame initCloudGame = new H5Protocol.InitCloudGame(EngineSettings.appId, cloudType);

        // Each request takes the next seq, registers its callback and a 30000 ms timeout under it,
        // then writes the seq into the message so the page can echo it back. destroyCloudSdk,
        // startCloudGameSession and getGameVolume repeat the same pattern.
        int seq = sequence ++;
        callbacks.put(seq, callback);
        Runnable timeoutTask = () -> onInitCloudGameTimeout(seq);
        timeoutTasks.put(seq, timeoutTask);
        mainHandler.postDelayed(timeoutTask, 30000);
        initCloudGame.seq = "" + seq;
        // The JS result only goes to the log; the real answer arrives later through
        // jsBridge.onSendMessageToCloudGameCallback.
        sendMessageToCloudGame(
                initCloudGame.toString(),
                result -> MessageLogger.log("[initCloudGame] sendMessageToCloudGame result:", result, TAG));
    }

    // 销毁云游戏环境（H5 与 云游戏SDK 发送交互）
    public final void destroyCloudSdk( IZegoCommonCallback<String> callback)
    {
        H5Protocol.UnInitCloudGame destroyCloudSDKRequest = new H5Protocol.UnInitCloudGame();

        int seq = sequence ++;
        callbacks.put(seq, callback);
        Runnable timeoutTask = ()->
                onDestroyCloudSdkTimeout(seq);
        timeoutTasks.put(seq, timeoutTask);
        mainHandler.postDelayed(timeoutTask, 30000);
        destroyCloudSDKRequest.seq = "" + seq;

        sendMessageToCloudGame(destroyCloudSDKRequest.toString(), result ->
                    MessageLogger.log("[destroyCloudSDK] sendMessageToCloudGame result:", result, TAG));
    }

    /**
     * Picks the session fields by cloud type: tencent supplies only serverSession with an empty
     * sdkMsg, wl supplies both, and any other type sends two empty strings. The page's
     * zego_cloud_game_start reply then completes the callback.
     */
    public final void startCloudGameSession( int cloudType, ServerProtocol.StartCloudGameResponse.StartCloudGameData startCloudGameData, IZegoCommonCallback<String> callback) {
        String serverSession = "";
        String sdkMsg = "";
        if (cloudType == ServerProtocol.CloudType.tencentCloud.value()) {
            serverSession = startCloudGameData.txData.serverSession;
            sdkMsg = "";
        }else if(cloudType == ServerProtocol.CloudType.wlCloud.value()){
            ServerProtocol.StartCloudGameResponse.WLData w = startCloudGameData.wlData;
            serverSession = w.serverSession;
            sdkMsg = w.sdkMsg;
        }

        H5Protocol.StartCloudGameRequest startCloudGameRequest = new H5Protocol.StartCloudGameRequest(serverSession, sdkMsg);

        int seq = sequence ++;
        callbacks.put(seq, callback);
        Runnable timeoutTask = () -> onStartCloudGameTimeout(seq);
        timeoutTasks.put(seq, timeoutTask);
        mainHandler.postDelayed(timeoutTask, 30000);
        startCloudGameRequest.seq = "" + seq;
        sendMessageToCloudGame(startCloudGameRequest.toString(), result ->
                MessageLogger.log("[startCloudGame] sendMessageToCloudGame result:", result, TAG));
    }

    /**
     * The callback gets the page's 0.0–1.0 volume scaled to an int percentage, or 7000007 with
     * null if no reply arrives within 30 s.
     */
    public final void getGameVolume(IZegoCommonCallback<Integer> callback) {
        H5Protocol.GetPlayVolumeRequest getGameCurrentVolumeRequest = new H5Protocol.GetPlayVolumeRequest();

        int seq = sequence ++;
        callbacks.put(seq, callback);
        Runnable timeoutTask = ()-> onGetGameVolumeTimeout(seq);
        timeoutTasks.put(seq, timeoutTask);
        mainHandler.postDelayed(timeoutTask, 30000);
        getGameCurrentVolumeRequest.seq = "" + seq;
        sendMessageToCloudGame(
                getGameCurrentVolumeRequest.toString(), result ->
                        MessageLogger.log("[getGameVolume] sendMessageToCloudGame result:", result, TAG));
    }

    /**
     * Values outside 0..100 return 7000003 without sending anything; otherwise the percentage
     * becomes a fraction, so 50 is sent as 0.5. No reply is awaited, so a 0 return only means the
     * message was queued.
     */
    public final int setGameVolume(int volume) {
        if(volume < 0 || volume > 100){
            return 7000003;
        }
        H5Protocol.SetPlayVolumeRequest setPlayVolumeRequest = new H5Protocol.SetPlayVolumeRequest(volume/100.0);
        setPlayVolumeRequest.seq = "" + sequence ++;
        sendMessageToCloudGame(setPlayVolumeRequest.toString(), result -> MessageLogger.log("[setGameVolume] sendMessageToCloudGame result:", result, TAG));
        return 0;
    }

    /**
     * Returns 7000003 for a null profile; otherwise it forwards fps and the bitrate range without
     * waiting for a reply.
     */
    public final int setStreamProfile(ZegoStreamProfile streamProfile) {
        if (streamProfile == null){
            return 7000003;
        }
        H5Protocol.SetCloudStreamProfile setCloudStreamProfile = 
                new H5Protocol.SetCloudStreamProfile(streamProfile.fps, streamProfile.minBitrate, streamProfile.maxBitrate);
        setCloudStreamProfile.seq = "" + sequence++;
        sendMessageToCloudGame(setCloudStreamProfile.toString(), result -> MessageLogger.log("[setStreamProfile] sendMessageToCloudGame result:", result, TAG));
        return 0;
    }

    /**
     * Fire-and-forget like setGameVolume: it takes a seq but registers no callback, so any reply
     * carrying that seq finds nothing to call.
     */
    public final void sendKeyboardEvent(int keycode) {
        H5Protocol.SendKeyboardEventRequest request = new H5Protocol.SendKeyboardEventRequest(keycode);
        request.seq = "" + sequence++;
        sendMessageToCloudGame(request.toString(), result -> MessageLogger.log("[sendKeyboardEvent] sendMessageToCloudGame result:", result, TAG));
    }

    /**
     * Only the request fields go into the event; errorCode and the response are not included.
     */
    public static void reportControlCloudGame(String gameId, String roomId, String controlType, String controlJsonParam, int errorCode, ServerProtocol.ControlCloudGameResponse controlCloudGameResponse){
        ReporterUtil.reportEvent(
                "controlCloudGame",
                "event", "controlCloudGame",
                "game_id", gameId,
                "room_id", roomId,
                "param_type", controlType,
                "param_value", controlJsonParam);
    }

    /**
     * Ignored while state is 0; in any other state the control goes to the server and is reported
     * once the server answers.
     */
    public final void controlCloudGame(String gameId, String roomId, String controlType, String controlJsonParam) {

        if(state == 0){
            return;
        }
        ProtocolHandler.controlCloudGame(gameId, roomId, controlType, controlJsonParam,
                (errorCode, controlCloudGameResponse) ->
                        reportControlCloudGame(gameId, roomId, controlType, controlJsonParam, errorCode, controlCloudGameResponse));
    }

    /**
     * Posting to the main looper lets callers on any thread send, because the script is evaluated
     * on the WebView from that looper.
     */
    public final void sendMessageToCloudGame(String message, JSResultCallback resultCallback) {
        Runnable runnable = ()-> evaluateJsMessage(message, resultCallback);
        mainHandler.post(runnable);
    }

    private void evaluateJsMessage(String message, JSResultCallback resultCallback) {
        if (webView != null) {
            MessageLogger.log("[sendMessageToCloudGame]:", message, TAG);
            // Backslashes are doubled before single quotes are escaped so the message fits inside
            // a single-quoted JS string, e.g. a'b\c becomes a\'b\\c. Escaping quotes first would
            // double the backslash that step had just added.
            webView.evaluateJavascript(StringBuilderUtil.createBuilder("javascript:sendMessageToCloudGame('")
                    .append(message.replace("\\", "\\\\").replace("'", "\\'")).append("')").toString(),
                    result -> resultCallback.onResult(result));
        } else {
            LogUtil2.logError(TAG, "[sendMessageToCloudGame] webView == null");
        }
    }

    /**
     * With state 0 it answers 0 at once; otherwise it sends the message through a
     * stopPublishCloudGameStream server call and passes that call's errorCode on with an empty
     * string.
     */
    public final void sendGameMessage(String gameId, String roomId, String message,  IZegoCommonCallback<String> callback) {
        if(state == 0){
            if(callback != null){
                callback.onResult(0, "");
            }
            return;
        }
        ProtocolHandler.stopPublishCloudGameStream(gameId, roomId, message,
                (errorCode, stopPublishCloudGameStreamResponse) -> {
                    if(callback != null){
                        callback.onResult(errorCode, "");
                    }
                });
    }

    /**
     * Stops the running game. With state 0 it answers 0 at once, and an empty id answers 7000006
     * and resets state to 0. Otherwise it chains stopCloudGame, destroyCloudSdk and
     * recreateWebView through onStopCloudGameResponse and onDestroyCloudSdkResponse.
     */
    public final void startGameSession( String gameId, String roomId, IZegoCommonCallback<String> callback) {
        if(state == 0){
            if(callback != null){
                callback.onResult(0, "");
            }
            return;
        }
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(roomId)) {
            if(callback != null){
                callback.onResult(7000006, "");
            }
            state = 0;
            return;
        }

        // State stays 3 until the asynchronous stop completes and the WebView is rebuilt, so a new
        // start is refused until then.
        state = 3;
        ProtocolHandler.stopCloudGame(gameId, roomId, (errorCode, stopCloudGameResponse) -> onStopCloudGameResponse(callback, errorCode, stopCloudGameResponse));
    }

    /**
     * Has no state check and sends wlRequest as it currently is, which is null unless a wl init
     * has succeeded.
     */
    public final void startPublishingStream( String gameId, String roomId, String message, IZegoCommonCallback<String> callback){
        ProtocolHandler.startPublishCloudGameStream(gameId, roomId, message, wlRequest,
                (errorCode, startPublishCloudGameStreamResponse) -> {
                    if (callback != null) {
                        callback.onResult(errorCode, "");
                    }
                });
    }

    /**
     * Each rejection answers before state changes: 7000015 unless state is 0 (a game is starting,
     * running or stopping), 7000010 without a live container, and 7000006 for an empty id. Passing
     * all three sets state to 1, so a second call is refused until this flow ends.
     */
    public final void startCloudGame( String gameId, String roomId, HashMap<String, Object> cloudGameParams, IZegoCommonCallback<String> callback) {

        if(state != 0){
            if(callback != null){
                callback.onResult(7000015, "");
            }
            return;
        }

        if(containerRef == null || containerRef.get() == null){
            if(callback != null){
                callback.onResult(7000010, "");
            }
            return;
        }

        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(roomId)) {
            if(callback != null){
                callback.onResult(7000006, "");
            }
            return;
        }

        state = 1;
        ProtocolHandler.getGameInfo(
                gameId,
                (errorCode, getGameInfoResponse) ->
                        onGetGameInfoResponse(gameId, roomId, cloudGameParams, callback, errorCode, getGameInfoResponse));
    }

    private void onInitCloudGameResponse( String roomId,
                                          final ServerProtocol.GetGameInfoResponse getGameInfoResponse,
                                          HashMap cloudGameParams,
                                          String gameId,
                                          String startGameParam,
                                          final IZegoCommonCallback<String> callback,
                                          int errorCode,
                                          H5Protocol.InitCloudGameResponse initCloudGameResponse) {
        LogUtil2.logInfo(TAG, "[initCloudGame] roomID:" + roomId + ", errorCode: " + errorCode + ", initCloudGameResponse:" + initCloudGameResponse);
        if (errorCode == 0) {

            // Keys missing from cloudGameParams leave the matching WLRequest field at its own
            // default.
            if (getGameInfoResponse.gameInfo.cloudType == ServerProtocol.CloudType.wlCloud.value()) {
                wlRequest = new ServerProtocol.StartPublishCloudGameStreamRequest.WLRequest();
                HashMap parameters = cloudGameParams;
                if(cloudGameParams != null) {
                    String resolution = (String) parameters.get("resolution");
                    Integer bitrate = (Integer) parameters.get("bitrate");
                    Integer fps = (Integer) parameters.get("fps");
                    if (resolution != null) {
                        wlRequest.resolution = resolution;
                    }
                    if (bitrate != null) {
                        wlRequest.bitrate = bitrate;
                    }
                    if (fps != null) {
                        wlRequest.fps = fps;
                    }
                }
            }

            // The server start receives the init response and continues in
            // onStartCloudGameDataResponse.
            ProtocolHandler.startCloudGame(
                    gameId,
                    roomId,
                    startGameParam,
                    getGameInfoResponse.gameInfo.cloudType,
                    cloudGameParams,
                    initCloudGameResponse,
                    (startCloudGameErrorCode, startCloudGameData) ->
                            onStartCloudGameDataResponse(getGameInfoResponse, gameId, roomId, callback, startCloudGameErrorCode, startCloudGameData));
        } else {
            // The caller gets the init error right away, but state returns to 0 only after the
            // destroy answers or times out and the WebView is rebuilt. Until then, startCloudGame
            // refuses with 7000015.
            destroyCloudSdk((errCode, errInfo) -> recoverWebViewOnInitError(errCode, errInfo));
            if (callback != null) {
                callback.onResult(errorCode, "");
            }
        }
    }

    /**
     * Both arguments are ignored: the WebView is rebuilt whether or not the destroy succeeded, and
     * the two recover handlers below behave the same way.
     */
    private void recoverWebViewOnInitError(int errorCode, String errorInfo) {
        recreateWebView();
        state = 0;
    }

    /**
     * On success the page is asked to start the session with the server data; on failure the SDK
     * is torn down as on the init failure path.
     */
    private void onStartCloudGameDataResponse(ServerProtocol.GetGameInfoResponse getGameInfoResponse, String roomId, String gameId, IZegoCommonCallback<String> callback, int errorCode, ServerProtocol.StartCloudGameResponse.StartCloudGameData startCloudGameData) {
        LogUtil2.logInfo(TAG, "[startCloudGame] errorCode: " + errorCode);
        if (errorCode == 0) {
            startCloudGameSession(
                    getGameInfoResponse.gameInfo.cloudType,
                    startCloudGameData,
                    (startSessionErrorCode, startSessionResult) ->
                            onCloudSdkStarted(roomId, gameId, callback, startSessionErrorCode, startSessionResult));
        } else {
            destroyCloudSdk((errCode, errInfo) -> recoverWebViewOnStartError(errCode, errInfo));
            if (callback != null) {
                callback.onResult(errorCode, "");
            }
        }
    }

    private void onCloudSdkStarted(String roomId, String gameId, IZegoCommonCallback<String> callback, int errorCode, String s) {
        LogUtil2.logInfo(TAG, "[startCloudGameByCloudSDK] errorCode: " + errorCode);
        if (errorCode == 0) {
            // 2 marks the game as running; the ids are kept and a new heartbeat timer replaces any
            // earlier one.
            state = 2;
            this.roomId = roomId;
            this.sessionId = gameId;
            if(heartbeatTimer != null){
                heartbeatTimer.cancel();
            }
            heartbeatTimer = new Timer();
            // The first heartbeat goes out immediately and then every heartbeatInterval seconds,
            // so an interval of 10 gives a 10000 ms period. The task stops its own timer once
            // state is back to 0.
            heartbeatTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    LogUtil2.logInfo("ZegoCloudGameEngineImpl", "[TimerTask][sendHeartbeat]:" + state);
                    if (state != 0) {
                        ProtocolHandler.sendHeartbeat(roomId, gameId);
                    } else {
                        if (heartbeatTimer != null){
                            heartbeatTimer.cancel();
                            heartbeatTimer = null;
                        }
                    }
                }
            }, 0, ZegoMiniGameEngineImpl.getInstance().heartbeatInterval * 1000);
        } else {
            // A failed session start undoes the server start and tears down the SDK; the callback
            // below still reports the failure code.
            rollbackStopCloudGame(roomId, gameId);
        }

        if (callback != null) {
            callback.onResult(errorCode, "");
        }
    }

    /**
     * Undoes a server-side start. The stop result is only logged, and the SDK destroy rebuilds the
     * WebView and returns state to 0 once it answers or times out.
     */
    public final void rollbackStopCloudGame(String roomID, String gameId)
    {
        ProtocolHandler.stopCloudGame(roomID, gameId,
                (errorCode, stopCloudGameResponse) ->
                        LogUtil2.logInfo(TAG, "[stopCloudGame] rollback, stopCloudGame errorCode: " + errorCode));

        destroyCloudSdk((errCode, errInfo) -> recoverWebViewOnStopError(errCode, errInfo));
    }

    private void recoverWebViewOnStartError(int errCode, String errInfo) {
        recreateWebView();
        state = 0;
    }

    private void recoverWebViewOnStopError(int errorCode, String errorInfo) {
        recreateWebView();
        state = 0;
    }

    /**
     * Registered on each new WebView as "zegocloudgame". The WebView does not call its
     * JavascriptInterface methods on the main thread, so each one posts its work to mainHandler
     * before touching engine state.
     */
    public Object jsBridge = new Object() {
        @JavascriptInterface
        public void onMessageFromCloudGame(String message) {
            MessageLogger.log("[onMessageFromCloudGame]:",message, TAG);

            Runnable handleCloudGameEventRunnable = ()->handleCloudGameEvent(message);
            mainHandler.post(handleCloudGameEventRunnable);
        }

        // Handles unsolicited page events. Unknown commands are ignored, and malformed JSON or an
        // error event without a data object is swallowed by the catch.
        private void handleCloudGameEvent(String msg)
        {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String command = jsonObject.optString("command");
                JSONObject data = jsonObject.optJSONObject("data");

                switch (command) {
                    case "zego_cloud_game_err":
                        int errorCode = data.optInt("code");
                        String errorInfo = data.optString("msg");
                        if (engineHandler != null) {
                            engineHandler.onCloudGameError(errorCode, errorInfo);
                        }
                        ReporterUtil.reportEvent(
                        "cloudGameError",
                        "event", "cloudGameError",
                                        "msg", errorInfo,
                                        "error", errorCode);
                        break;
                    case "zego_cloud_game_first_frame":
                        if (engineHandler != null) {
                            engineHandler.onCloudGameFirstFrame();
                        }
                        ReporterUtil.reportEvent("cloudGameFirstFrame", "event", "cloudGameFirstFrame");
                        break;
                }
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void onSendMessageToCloudGameCallback(String message) {
            MessageLogger.log("[onSendMessageToCloudGameCallback]:", message, TAG);
            mainHandler.post(() -> handleNativeToH5Response(message));
        }

        // Handles replies to native requests. The callback and timeout for the echoed seq are
        // removed first, so a pending timeout is cancelled and a reply arriving after a timeout
        // finds no callback. A missing or non-numeric seq throws, and the reply is dropped.
        private void handleNativeToH5Response(String msg)
        {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String command = jsonObject.optString("command");
                String seq = jsonObject.optString("seq");
                JSONObject data = jsonObject.optJSONObject("data");

                int seqNum = Integer.parseInt(seq);
                IZegoCommonCallback cb = callbacks.get(seqNum);
                callbacks.remove(seqNum);
                Runnable timeoutTask = timeoutTasks.get(seqNum);
                if (timeoutTask != null) {
                    timeoutTasks.remove(seqNum);
                    mainHandler.removeCallbacks(timeoutTask);
                }

                switch (command)
                {
                    case "zego_cloud_game_init":
                        LogUtil2.logInfo(TAG, "[handleNativeToH5Response][zego_cloud_game_init] ");

                        H5Protocol.InitCloudGameResponse initCloudGameResponse = new H5Protocol.InitCloudGameResponse();
                        String clientSession = data.optString("clientSession");
                        String bizData = data.optString("bizData");
                        String node = data.optString("node");
                        initCloudGameResponse.clientSession = clientSession;
                        initCloudGameResponse.wlBizData = bizData;
                        initCloudGameResponse.node = node;

                        if (cb != null) {
                            cb.onResult(0, initCloudGameResponse);
                        }
                        break;
                    case "zego_cloud_game_destroy":
                        LogUtil2.logInfo(TAG, "[handleNativeToH5Response][zego_cloud_game_destroy] ");
                        if(cb != null){
                            cb.onResult(0, "");
                        }
                        break;
                    case "zego_cloud_game_start":
                        LogUtil2.logInfo(TAG, "[handleNativeToH5Response][zego_cloud_game_start] ");
                        if(cb != null){
                            cb.onResult(0, "");
                        }
                        break;
                    case "zego_cloud_game_video_volume":
                        LogUtil2.logInfo(TAG, "[handleNativeToH5Response][zego_cloud_game_video_volume] ");
                        // The cast truncates, e.g. a value of 0.335 gives (int)33.5 = 33.
                        double volume = data.optDouble("value");
                        if(cb != null){
                            cb.onResult(0, (int)(100 * volume));
                        }
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Resolves cloudGameDir under the app's external files directory and keeps the unpacked H5
     * bundle there in line with the cloudGame.zip asset. Any exception is swallowed, and
     * cloudGameDir stays null if the failure came before it was set.
     */
    public CloudGameEngineImpl() {
        // Heartbeat task that is created here but never scheduled
        new TimerTask() {
            @Override
            public void run() {
                if (state != 0) {
                    ProtocolHandler.sendHeartbeat(roomId, sessionId);
                } else {
                    if (heartbeatTimer != null){
                        heartbeatTimer.cancel();
                        heartbeatTimer = null;
                    }
                }
            }
        };
        try {
            LogUtil2.logInfo("ZegoCloudGameEngineImpl", "qbs isX5:" + X5WebView.checkX5Core());

            Application application = AppContext.getApplication();
            File externalFilesDir = AppContext.getExternalFilesDir(application);
            String absolutePath = externalFilesDir.getAbsolutePath();

            cloudGameDir = absolutePath + File.separator + "cloudgame";

            InputStream open = application.getAssets().open("cloudGame.zip");

            String toLocationPath = cloudGameDir + File.separator + "cloudGame.zip";
            File file = new File(toLocationPath);

            // Re-copy the bundled archive when the local copy is missing or differs
            if (file.exists()) {
                // The two Base64 strings are compared, so any byte difference triggers a full
                // delete, copy and unzip.
                String newFileBase64 = AppContext.fileToBase64(toLocationPath);
                String base64 = AppContext.streamToBase64(open);
                if (!newFileBase64.equals(base64)) {
                    copyCloudGameAssets();
                }
            } else {
                copyCloudGameAssets();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes the whole cloudgame directory, copies the asset archive into it in 1024-byte chunks,
     * then unzips it into the same directory, which is where recreateWebView loads cloudGame.html
     * from. Exceptions are swallowed.
     */
    public final void copyCloudGameAssets() {

        String toLocationPath = cloudGameDir + File.separator + "cloudGame.zip";
        AppContext.deleteDir(cloudGameDir);

        new File(cloudGameDir).mkdirs();
        try {
            AssetManager assetManager = AppContext.getApplication().getAssets();

            InputStream open = assetManager.open("cloudGame.zip");

            OutputStream outputStream = new FileOutputStream(toLocationPath);

            int count = 0;
            byte[] buffer = new byte[1024];
            // read returns -1 at the end of the stream, which ends the loop.
            while ((count = open.read(buffer)) > 0) {
                outputStream.write(buffer, 0, count);
            }
            outputStream.flush();

            open.close();
            outputStream.close();

            AppContext.unzip(new File(toLocationPath), cloudGameDir);
        } catch (Exception e) {
        }
    }

    /**
     * Tears down the current WebView and builds a new one in the same parent, falling back to the
     * container when the old view had none; with neither available, webView stays null.
     */
    public final void recreateWebView() {
        ViewGroup viewGroup = null;
        if (webView != null) {
            viewGroup = (ViewGroup)webView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(webView);
            }
            webView.onPause();
            webView.destroy();
            webView = null;
        }
        if (viewGroup == null) {
            if (containerRef == null) {
                viewGroup = null;
            } else {
                viewGroup = containerRef.get();
            }
        }
        if (viewGroup != null) {
            webView = new X5WebView(viewGroup.getContext(), null);
            // This listener only sets the flag; loadGameWhenPageReady installs its own listener
            // when a start is waiting.
            webView.setLoadProgressCallback(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView webView2, int i) {
                    if (i == 100) {
                        pageLoaded = true;
                    }
                }
            });
            viewGroup.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webView.addJavascriptInterface(jsBridge, "zegocloudgame");
            // Cleared before loading so that a start arriving now waits for the new page instead
            // of messaging one that is still loading.
            pageLoaded = false;
            webView.loadUrl(StringBuilderUtil.createBuilder(
                            "file://").append(cloudGameDir)
                    .append(File.separator).append(
                            "cloudGame.html?zego_platform=Android")
                    .toString());
        }
    }

    /**
     * Timeout handlers act only if the callback is still registered, reporting 7000007 with null.
     * A reply that already arrived has removed it, so nothing happens then; the same holds for the
     * three handlers below.
     */
    private void onInitCloudGameTimeout(int seq) {
        LogUtil2.logWarn(TAG, "[initCloudGame][timeout] seq:" + seq);
        IZegoCommonCallback callback = callbacks.get(seq);
        if (callback != null) {
            timeoutTasks.remove(seq);
            callbacks.remove(seq);
            callback.onResult(7000007, null);
        }
    }

    private void onDestroyCloudSdkTimeout(int seq) {
        LogUtil2.logWarn(TAG, "[destroyCloudSDK][timeout] seq:" + seq);
        IZegoCommonCallback callback = callbacks.get(seq);
        if (callback != null) {
            timeoutTasks.remove(seq);
            callbacks.remove(seq);
            callback.onResult(7000007, null);
        }
    }

    private void onStartCloudGameTimeout(int seq) {
        LogUtil2.logWarn(TAG, "[startCloudGame][timeout] seq:" + seq);
        IZegoCommonCallback callback = callbacks.get(seq);
        if (callback != null) {
            timeoutTasks.remove(seq);
            callbacks.remove(seq);
            callback.onResult(7000007, null);
        }
    }

    private void onGetGameVolumeTimeout(int seq) {
        LogUtil2.logWarn(TAG, "[getGameVolume][timeout] seq:" + seq);
        IZegoCommonCallback callback = callbacks.get(seq);
        if(callback != null){
            timeoutTasks.remove(seq);
            callbacks.remove(seq);
            callback.onResult(7000007, null);
        }
    }

    /**
     * On success, it defers to the main looper while the page is still loading, because
     * loadGameWhenPageReady installs a WebView listener. On failure, it returns state to 0 and
     * passes the server error on.
     */
    private void onGetGameInfoResponse( String gameId, String roomId, HashMap map, IZegoCommonCallback<String> callback, final int errorCode, final ServerProtocol.GetGameInfoResponse getGameInfoResponse) {
        LogUtil2.logInfo(TAG, "[getGameInfo] errorCode: " + errorCode);
        if (errorCode == 0) {
            if (!pageLoaded) {
                mainHandler.post(() -> loadGameWhenPageReady( gameId, roomId, getGameInfoResponse, map, callback));
            }
            else {
                initCloudGameWithGameInfo( gameId, roomId, getGameInfoResponse, map, callback);
            }
        } else {
            state = 0;
            if (callback != null) {
                callback.onResult(errorCode, "");
            }
        }
    }

    /**
     * The stop result is only logged; the SDK is destroyed whether or not the server stop
     * succeeded.
     */
    private void onStopCloudGameResponse( IZegoCommonCallback<String> callback, int errorCode, ServerProtocol.StopCloudGameResponse stopCloudGameResponse) {
        LogUtil2.logInfo(TAG, "[stopCloudGame] errorCode: " + errorCode);
        destroyCloudSdk((errCode, errInfo) ->
                onDestroyCloudSdkResponse( callback, errCode, errInfo));
    }

    /**
     * Always answers 0 and returns state to 0 after rebuilding the WebView, even when the destroy
     * failed or timed out with 7000007.
     */
    private void onDestroyCloudSdkResponse( IZegoCommonCallback<String> callback, int errorCode, String s) {
        LogUtil2.logInfo(TAG, "[destroyCloudSDK] errorCode: " + errorCode);
        recreateWebView();
        state = 0;
        if (callback != null) {
            callback.onResult(0, "");
        }
    }
}
