/*
 * Runs the native side of an HTML mini-game: it connects and logs in, then loads a game page into
 * a web view placed in a host container and relays messages both ways. The usual order is init,
 * then optional list or info queries, then loadGame, game interaction, and exitGame; most entry
 * points return or report an error code when `initialized` is false or `currentGameInfo` is null.
 * Requests to the page carry a sequence number and are matched, by that number, to a stored
 * callback and a 30-second timeout when the page replies through `jsBridge`. Commands that the
 * page starts are handled in handleGameMessage, acknowledged through sendMessageFromGame and
 * passed on to the host handler on the main thread. Login codes are renewed by alarms or timers,
 * and the stored next-renewal time decides whether loadGame logs in again first.
 */
package im.zego.minigameengine.cloudgameimpl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import im.zego.connection.ZegoConnection;
import im.zego.connection.ZegoReporter;
import im.zego.connection.entity.ZegoNetAgentOptions;
import im.zego.minigameengine.IZegoCommonCallback;
import im.zego.minigameengine.IZegoGameEngineHandler;
import im.zego.minigameengine.ZegoGameComponent;
import im.zego.minigameengine.ZegoGameFunction;
import im.zego.minigameengine.ZegoGameInfo;
import im.zego.minigameengine.ZegoGameInfoDetail;
import im.zego.minigameengine.ZegoGameLanguage;
import im.zego.minigameengine.ZegoGameLoadState;
import im.zego.minigameengine.ZegoGameMode;
import im.zego.minigameengine.ZegoGamePlayerState;
import im.zego.minigameengine.ZegoGameRobotConfig;
import im.zego.minigameengine.ZegoGameState;
import im.zego.minigameengine.ZegoGameUserInfo;
import im.zego.minigameengine.ZegoRobotSeatInfo;
import im.zego.minigameengine.ZegoStartGameConfig;
import im.zego.minigameengine.ZegoUserSeatInfo;
import im.zego.minigameengine.callback.JSResultCallback;
import im.zego.minigameengine.json.GsonHolder;
import im.zego.minigameengine.protocol.H5Protocol;
import im.zego.minigameengine.protocol.ProtocolHandler;
import im.zego.minigameengine.protocol.ZegoGameInfoRawData;
import im.zego.minigameengine.protocol.ZegoGameOrientation;
import im.zego.minigameengine.strings.StringUtil2;
import im.zego.minigameengine.tools.AppContext;
import im.zego.minigameengine.tools.EngineSettings;
import im.zego.minigameengine.log.LogUtil2;
import im.zego.minigameengine.tools.ReporterUtil;
import im.zego.minigameengine.tools.TokenCoder;
import im.zego.minigameengine.webview.X5WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state lives in public fields of the instance that getInstance returns. Those fields are
 * written from network callbacks, Timer threads, the page bridge thread and the main thread.
 */
public final class ZegoMiniGameEngineImpl {
    private static final String TAG = "ZegoMiniGameEngineImpl";

    /**
     * Created on first use by getInstance and kept for the life of the process.
     */
    public static ZegoMiniGameEngineImpl instance;
    public WeakReference<ViewGroup> containerRef;
    /**
     * loadGame replaces this with the config's "roomID" entry, so it becomes null when that key is
     * absent.
     */
    public String roomId = "7654";
    /**
     * Sent to the page as its string form in the get_config reply and included in every load
     * report.
     */
    public ZegoGameLanguage language = ZegoGameLanguage.zh_CN;
    /**
     * Set by loadGame from the "customPlaySound" config entry, with false when the entry is
     * absent. It is sent to the page under both "soundPlayedByNative" and "customPlaySound".
     */
    public boolean soundPlayedByNative = false;
    /**
     * Set by loadGame. attachGameView rejects the game unless currentGameInfo.gameMode contains
     * this mode's value.
     */
    public ZegoGameMode gameMode = ZegoGameMode.ZegoGameModeHostsGame;
    public X5WebView webView;
    /**
     * Container size in pixels, taken when the game view is attached. Both stay 0 until then and
     * are sent to the page in the get_config reply.
     */
    public int viewWidth = 0, viewHeight = 0;
    /**
     * Set to true as soon as the connection and argument checks pass, before login finishes. It
     * goes back to false if login fails or the region check yields 7000014, so calls made during
     * login already pass the check.
     */
    public boolean initialized = false;
    /**
     * The code returned by the latest successful login. The page receives it in the get_config
     * reply and through updateCode after each renewal.
     */
    public String loginCode;
    /**
     * Pending page requests keyed by their integer seq. Both the reply path and the timeout path
     * remove the entry, so whichever runs second finds nothing to call.
     */
    public SparseArray<IZegoCommonCallback> callbacks = new SparseArray<>();
    /**
     * Timeout Runnables posted on mainHandler and keyed like `callbacks`, so a reply can cancel
     * its pending timeout with removeCallbacks.
     */
    public SparseArray<Runnable> timeoutTasks = new SparseArray<>();
    /**
     * Filled by getGameInfo and read by ensureGameLoaded to skip a network fetch. Nothing in this
     * class removes entries.
     */
    public HashMap<String, ZegoGameInfoRawData> gameInfoCache = new HashMap<>();
    /**
     * Non-null while a game is loading or loaded. loadGame refuses with 7000015 while it is set.
     * It is cleared by exitGame(true), by the page's destroy command and by failed attach checks.
     */
    public ZegoGameInfoRawData currentGameInfo;
    /**
     * Seconds, taken from the login response. The value must be positive when attachGameView
     * schedules the heartbeat, because Timer.schedule rejects a non-positive period with
     * IllegalArgumentException.
     */
    public int heartbeatInterval;
    public Timer heartbeatTimer;
    /**
     * Reset by each loadGame so the host gets one loading and one loaded notification per load,
     * even if the page repeats the command.
     */
    public boolean gameLoadingReported = false;
    public boolean gameLoadedReported = false;
    /**
     * Copy of the caller's load config. It is serialized with Gson into the "gameConfig" object of
     * the get_config reply.
     */
    public HashMap<String, Object> gameParams = new HashMap<>();
    /**
     * Shared counter for outgoing page messages. Each request takes the current value and
     * increments it, and the page echoes that value back as the "seq" string.
     */
    public static int requestSeq = 0;

    /**
     * Posts work to the main looper. WebView calls, host notifications and request timeouts all go
     * through it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Host event listener. Every notification checks it for null first, so events are dropped
     * while it is unset.
     */
    public IZegoGameEngineHandler handler;
    /**
     * Set at the start of loadGame. The load, loading and loaded reports measure their durations
     * from it.
     */
    public long loadStartTime;
    public long initStartTime;

    /**
     * Fallbacks used on API 34 and above when exact alarms are not allowed. Each new schedule
     * cancels the previous timer first.
     */
    public Timer updateCodeTimer;
    public Timer tokenExpireTimer;

    /**
     * Registered for broadcasts in onConnectionResult. The fallback timers also call onReceive
     * directly on a Timer thread with a null intent, which both receivers ignore.
     */
    public UpdateCodeReceiver updateCodeReceiver = new UpdateCodeReceiver();
    public TokenExpireReceiver tokenExpireReceiver = new TokenExpireReceiver();

    /**
     * Renews the login code. On success it pushes the new code to the page and schedules the next
     * renewal 30 seconds before expiry. A transport error or null result retries in 10 seconds. A
     * region-limited response does neither, so renewal stops.
     */
    private class UpdateCodeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil2.logInfo(TAG, "[onReceive][updateCodeAlarmReceiver] updateCode");
            long beginTime = System.currentTimeMillis();
            // User name and avatar come from EngineSettings, which onConnectionResult filled, so
            // this receiver depends on init having succeeded.
            ProtocolHandler.login(EngineSettings.userInfo.userName, EngineSettings.userInfo.avatar, (errorCode, result)-> {
                LogUtil2.logInfo(TAG, "[onReceive][login][onResult] errorCode:" + errorCode + ", result:" + result);
                if (errorCode == 0 && result != null) {
                    int responseCode = result.code;
                    // 判断地区限制登陆
                    if (result.data.regionLimit == 1 &&
                            (AppContext.isLimitedRegionA() || AppContext.isLimitedRegionB())
                    ) {
                        responseCode = 7000014;
                    }
                    if (responseCode != 7000014) {
                        loginCode = result.data.code;
                        updateCode(loginCode);
                        heartbeatInterval = result.data.heartbeatInterval;
                        // expireDate is in milliseconds, and the long literal keeps the
                        // subtraction in long arithmetic. For example, an expireDate of 1,000,000
                        // schedules the next renewal at 970,000.
                        scheduleUpdateCodeAlarm(result.data.expireDate - 30 * 1000L);
                    }
                } else {
                    // 10s 重试
                    scheduleUpdateCodeAlarm(System.currentTimeMillis() + 10 * 1000);
                }
                // The elapsed time is clamped to 0 so a wall clock that moved backwards never
                // reports a negative duration.
                long usedTime = System.currentTimeMillis() - beginTime;
                ReporterUtil.reportEvent(
                        "login",
                        "event", "login",
                        "token_hash", TokenCoder.hashToken(EngineSettings.token),
                        "elapsed_time", usedTime < 0 ? 0 : usedTime,
                        "error", errorCode);
            });
        }
    }

    /**
     * Fires about 30 seconds before the token expires, as scheduled by setTokenExpireAlarm, so the
     * host can supply a new token.
     */
    private class TokenExpireReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil2.logInfo(TAG, "[onReceive][tokenExpireAlarmReceiver]");
            // Copies the handler into a local so the null check and the call use the same
            // reference even if the field changes in between.
            IZegoGameEngineHandler tmpHandler = handler;
            if (tmpHandler != null) {
                tmpHandler.onTokenWillExpire();
            }
        }
    }

    /**
     * Returns the same instance on every call after the first.
     */
    public static ZegoMiniGameEngineImpl getInstance() {
        if (instance == null) {
            instance = new ZegoMiniGameEngineImpl();
        }
        return instance;
    }

    /**
     * Only starts the connection here. The outcome reaches the caller later through
     * onConnectionResult and then the login callback. A repeat call after a successful init gets
     * 7000008 and a report with elapsed time -1.
     */
    public void init(long appID, String token, ZegoGameUserInfo userInfo, IZegoCommonCallback<String> callback) {
        if (initialized) {
            LogUtil2.logWarn(TAG, "[init] already init");
            callbackResult(callback, 7000008, "");

            ReporterUtil.reportInit(token, -1, 7000008);
            return;
        }

        initStartTime = System.currentTimeMillis();

        // ConnectionManager is created once and reused. Each init replaces its connection and
        // userID.
        if (ConnectionManager.instance == null) {
            ConnectionManager.instance = new ConnectionManager();
        }
        ConnectionManager manager = ConnectionManager.instance;
        String userID = userInfo.userID;
        // Binds the init arguments so the asynchronous connection result can finish validation and
        // login with them.
        IZegoCommonCallback<String> connectionCallback = (errorCode, result) -> onConnectionResult(appID, token, userInfo, callback, errorCode, result);

        String logPath = AppContext.getLogDir(AppContext.getApplication()).getAbsolutePath();
        LogUtil2.logInfo("ZegoConnectionManager", "get log path: " + logPath + "/zconnectionlog1.txt");
        ZegoConnection.setLogFile(logPath + "/zconnectionlog.txt");
        manager.connection = ZegoConnection.createConnection(AppContext.getApplication(), new ConnectionEventListener(manager, connectionCallback));
        manager.connection.netHttpInit();
        ZegoConnection.setCustomLogFile(logPath, "zegominigamelog", "myCustomLog");
        manager.userID = userID;

        // When the content resolver has no android_id, a random UUID is used. That ID differs on
        // every init call.
        String androidId = Settings.System.getString(AppContext.getApplication().getContentResolver(), "android_id");
        String deviceID = androidId == null ? UUID.randomUUID().toString() : androidId;
        manager.connection.setNetAgentDefaultDomain("accesshub-global.example");
        ZegoNetAgentOptions options = new ZegoNetAgentOptions();
        options.userID = userID;
        options.appID = appID;
        options.deviceID = deviceID;
        manager.connection.netAgentInit(options);
        // The connection attempt's outcome reaches connectionCallback through
        // ConnectionEventListener, and this line only keeps the value that netAgentConnect
        // returns.
        manager.connectSeq = manager.connection.netAgentConnect("mini-game", 30);
    }

    /**
     * Checks run in a fixed order, and the first failure wins: connection error gives 7000003,
     * empty userID 7000002, empty token 7000004. Each failure reports and returns with initialized
     * still false. The reporter is set up before the checks so these failures can be reported.
     */
    private void onConnectionResult(long appID, String token, ZegoGameUserInfo userInfo, IZegoCommonCallback callback, int errorCode, String result) {
        AppContext.getApplication();
        ReporterUtil.initReporter(appID, token, userInfo.userID, initStartTime);
        LogUtil2.logInfo(TAG, "[init] zegoConnection errorCode: " + errorCode + ", appID:" + appID + ", userInfo:" + userInfo);
        if (errorCode != 0) {
            LogUtil2.logWarn(TAG, "[init] zegoConnection failed:" + errorCode);
            callbackResult(callback, 7000003, "");
            ReporterUtil.reportInit(token, -1, errorCode);
            return;
        }
        if (TextUtils.isEmpty(userInfo.userID)) {
            LogUtil2.logWarn(TAG, "[init] invalid userInfo:" + userInfo);
            callbackResult(callback, 7000002, "");
            ReporterUtil.reportInit(token, -1, 7000002);
            return;
        }
        if (TextUtils.isEmpty(token)) {
            LogUtil2.logWarn(TAG, "[init] invalid token:" + token);
            callbackResult(callback, 7000004, "");
            ReporterUtil.reportInit(token, -1, 7000004);
            return;
        }

        // The EngineSettings values are process-wide. UpdateCodeReceiver, loadGame and the
        // get_config reply read them later.
        initialized = true;
        EngineSettings.appId = appID;
        EngineSettings.token = token;
        EngineSettings.userInfo = userInfo;

        IntentFilter updateCodeFilter = new IntentFilter(UPDATE_CODE_ALARM_ACTION);
        Context context = AppContext.getApplication();
        IntentFilter tokenExpireFilter = new IntentFilter("im.zego.TOKEN_EXPIRE_ALARM_ACTION");
        // Registering with RECEIVER_NOT_EXPORTED limits these receivers to broadcasts from this
        // app. Older releases use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(updateCodeReceiver, updateCodeFilter, Context.RECEIVER_NOT_EXPORTED);
            context.registerReceiver(tokenExpireReceiver, tokenExpireFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(updateCodeReceiver, updateCodeFilter);
            context.registerReceiver(tokenExpireReceiver, tokenExpireFilter);
        }
        // The token's expiry time is read from the token itself, so this alarm does not depend on
        // the login below.
        setTokenExpireAlarm(token);

        long beginTime = System.currentTimeMillis();
        // code starts as the transport error, is replaced by the server's response code, and
        // becomes 7000014 on a region block. A transport error, null response or 7000014 reverts
        // initialized. Any other server code reaches the caller unchanged while renewal is
        // scheduled.
        ProtocolHandler.login(userInfo.userName, userInfo.avatar, (loginError, response) -> {
            LogUtil2.logInfo(TAG, "[init][login][onResult] errorCode:" + loginError + ", result:" + response);
            int code = loginError;
            if (code == 0 && response != null) {
                code = response.code;
                loginCode = response.data.code;
                if (response.data.regionLimit == 1 &&
                        (AppContext.isLimitedRegionA() || AppContext.isLimitedRegionB())
                ) {
                    code = 7000014;
                }
                if (code == 7000014) {
                    initialized = false;
                } else {
                    heartbeatInterval = response.data.heartbeatInterval;
                    // Schedules renewal 30 seconds before the code expires, the same rule
                    // UpdateCodeReceiver and loadGame use.
                    scheduleUpdateCodeAlarm(response.data.expireDate - 30 * 1000L);
                }
            } else {
                initialized = false;
            }
            callbackResult(callback, code, "");
            ReporterUtil.reportInit(token, System.currentTimeMillis() - beginTime, code);
            // Discards the reporter when init did not hold, so the next init's onConnectionResult
            // builds a fresh one through initReporter.
            if (!initialized) {
                ZegoReporter.destroyReporter();
                ReporterUtil.reporter = null;
            }
        });
    }

    /**
     * Asks the server for games of every orientation, passing 0 where getGameList passes
     * gameMode.value(). The callback receives the list on the main thread, or null on error.
     */
    public void getAllGameList(IZegoCommonCallback<List<ZegoGameInfo>> callback) {
        LogUtil2.logInfo(TAG, "[getAllGameList]");
        if (!initialized) {
            if (callback != null) {
                callback.onResult(7000009, null);
            }

            // The -1 values mark "no request made" for both count and elapsed time in the report.
            ReporterUtil.reportGameList(0, -1, -1, 7000009);
            return;
        }

        long beginTime = System.currentTimeMillis();
        ProtocolHandler.getGameList(ZegoGameOrientation.ZegoShowOrientationBoth, 0, (errorCode, result)->{
            LogUtil2.logInfo(TAG, "[getAllGameList][onResult] errorCode:" + errorCode + ", result:" + result);
            callbackResult(callback,errorCode, errorCode == 0 && result != null ? result.gameListData.gameList : null);

            long usedTime = System.currentTimeMillis() - beginTime;
            ReporterUtil.reportGameList(
                    0,
                    result != null && result.gameListData != null && result.gameListData.gameList != null ? result.gameListData.gameList.size() : 0,
                    usedTime,
                    errorCode);
        });
    }

    /**
     * Same as getAllGameList but filtered by the mode's value, which also goes into each report.
     */
    public void getGameList(ZegoGameMode gameMode, IZegoCommonCallback<List<ZegoGameInfo>> callback) {
        LogUtil2.logInfo(TAG, "[getGameList] gameMode:" + gameMode);
        if (!initialized) {
            if (callback != null) {
                callback.onResult(7000009, null);
            }

            ReporterUtil.reportGameList(gameMode.value(), -1, -1, 7000009);
            return;
        }
        long beginTime = System.currentTimeMillis();
        ProtocolHandler.getGameList(ZegoGameOrientation.ZegoShowOrientationBoth, gameMode.value(), (errorCode, result)->{
            LogUtil2.logInfo(TAG, "[getGameList][onResult] errorCode:" + errorCode + ", result:" + result);
            callbackResult(callback, errorCode, errorCode == 0 && result != null ? result.gameListData.gameList : null);

            long usedTime = System.currentTimeMillis() - beginTime;
            ReporterUtil.reportGameList(
                    gameMode.value(),
                    result != null && result.gameListData != null && result.gameListData.gameList != null? result.gameListData.gameList.size() : 0,
                    usedTime,
                    errorCode);
        });
    }

    /**
     * Returns game details on the main thread and caches the raw record, so a later loadGame for
     * the same ID can skip its own fetch. Checks run in order: not initialized gives 7000009, then
     * empty gameID gives 7000006.
     */
    public void getGameInfo(String gameID, IZegoCommonCallback<ZegoGameInfoDetail> callback) {
        LogUtil2.logInfo(TAG, "[getGameInfo] gameID:" + gameID);
        if (!initialized) {
            if (callback != null) {
                callback.onResult(7000009, null);
            }

            ReporterUtil.reportGameInfo(gameID, -1, 7000009);
            return;
        }

        if (TextUtils.isEmpty(gameID)) {
            if (callback != null) {
                callback.onResult(7000006, null);
            }

            ReporterUtil.reportGameInfo(gameID, -1, 7000006);
            return;
        }

        long beginTime = System.currentTimeMillis();
        ProtocolHandler.getGameInfo(gameID, (errorCode, result)->{
            LogUtil2.logInfo(TAG, "[getGameInfo][onResult] errorCode:" + errorCode + ", result:" + result);
            ZegoGameInfoDetail resultGameInfo = null;
            if (errorCode == 0 && result != null && result.gameInfo != null) {
                // The raw record is cached, not the converted detail, because ensureGameLoaded
                // needs the URL, modes and orientation it holds.
                gameInfoCache.put(gameID, result.gameInfo);
                resultGameInfo = result.gameInfo.toZegoMiniGameInfoDetail();
            }
            callbackResult(callback, errorCode, resultGameInfo);

            long usedTime = System.currentTimeMillis() - beginTime;
            ReporterUtil.reportGameInfo(gameID, usedTime, errorCode);
        });
    }

    /**
     * Room, mode and sound options are stored before the init check, so even failure reports carry
     * them. A successful load ends in attachGameView on the main thread. The callback gets 0 once
     * the view is attached, before the page has finished loading.
     */
    public void loadGame(String gameID, ZegoGameMode gameMode, HashMap<String, Object> gameConfig, IZegoCommonCallback<String> callback) {
        LogUtil2.logInfo(TAG, "[loadGame] gameID:" + gameID + ", gameMode:" + gameMode);

        loadStartTime = System.currentTimeMillis();

        if (gameConfig == null) {
            gameConfig = new HashMap<>();
        }
        // The "roomID" entry must be a String or absent, and any other type throws
        // ClassCastException to the caller.
        roomId = (String) gameConfig.get("roomID");
        this.gameMode = gameMode;
        // The "customPlaySound" entry must be a Boolean or absent. A missing entry counts as
        // false.
        Boolean soundPlayed = (Boolean) gameConfig.get("customPlaySound");
        this.soundPlayedByNative = soundPlayed != null ? soundPlayed : false;
        if (!initialized) {
            callbackResult(callback, 7000009, "");
            ReporterUtil.reportLoadGame(
                    gameID,
                    roomId,
                    "",
                    gameMode.value(),
                    soundPlayedByNative,
                    -1,
                    -1,
                    language.toString(),
                    loadStartTime,
                    -1,
                    7000009);
            return;
        }
        // Only one game can be active. The caller must exit with unloadGame true before loading
        // another.
        if (currentGameInfo != null) {
            callbackResult(callback, 7000015, "");
            ReporterUtil.reportLoadGame(
                    gameID,
                    roomId,
                    "",
                    gameMode.value(),
                    soundPlayedByNative,
                    -1,
                    -1,
                    language.toString(),
                    loadStartTime,
                    -1,
                    7000015);
            return;
        }

        // Resetting these lets the page's loading and loaded commands notify the host again for
        // this load.
        gameLoadingReported = false;
        gameLoadedReported = false;

        gameParams.clear();
        gameParams.putAll(gameConfig);
        // "lastTimer" holds the last scheduled renewal time, written by both setTokenExpireAlarm
        // and scheduleUpdateCodeAlarm. If it is already past, for example because the alarm never
        // ran, login runs before loading. On a fresh install the default 0 always forces this
        // login.
        SharedPreferences prefes = AppContext.getApplication().getSharedPreferences("zego_mini_game_sp", Context.MODE_PRIVATE);
        long lastTimer = prefes.getLong("lastTimer", 0);
        if (lastTimer < System.currentTimeMillis()) {
            // expire 且不在 login 接口调用时续期，在 load 前续期
            ProtocolHandler.login(EngineSettings.userInfo.userName, EngineSettings.userInfo.avatar, (errorCode, result)->{
                LogUtil2.logInfo(TAG, "[onReceive][login][onResult] errorCode:" + errorCode + ", result:" + result);
                int responseCode;
                if (errorCode == 0) {
                    responseCode = result.code;
                    if (result.data.regionLimit == 1 &&
                            (AppContext.isLimitedRegionA() || AppContext.isLimitedRegionB())
                    ) {
                        responseCode = 7000014;
                    }
                    if (responseCode != 7000014) {
                        loginCode = result.data.code;
                        heartbeatInterval = result.data.heartbeatInterval;
                        scheduleUpdateCodeAlarm(result.data.expireDate - 30 * 1000L);
                    }
                } else {
                    // a failed login request does not stop the game from loading
                    responseCode = 0;
                }
                // A nonzero server code, including the 7000014 region block, ends the load with
                // that code. The report then carries an empty game ID because no game was
                // resolved.
                if (responseCode != 0) {
                    callbackResult(callback, responseCode, "");
                    ReporterUtil.reportLoadGame(
                            "",
                            roomId,
                            "",
                            gameMode.value(),
                            soundPlayedByNative,
                            viewWidth,
                            viewHeight,
                            language.toString(),
                            loadStartTime,
                            -1,
                            responseCode);
                } else {
                    ensureGameLoaded(gameID, callback);
                }
            });
        } else {
            ensureGameLoaded(gameID, callback);
        }
    }

    /**
     * Does nothing when no game is active. Otherwise it tells the page to leave and waits for the
     * script result. Only when unloadGame is true does it tear down the web view and clear
     * currentGameInfo. With false the game stays current, so loadGame still refuses with 7000015.
     */
    public void exitGame(boolean unloadGame) {
        long beginTime = System.currentTimeMillis();
        if (currentGameInfo != null) {
            unloadGame((i,s)->{
                long usedTime = System.currentTimeMillis() - beginTime;
                ReporterUtil.reportEvent(
                        "unloadGame",
                        "event", "unloadGame",
                        "game_id", getGameId(),
                        "room_id", roomId,
                        "elapsed_time", usedTime < 0 ? 0 : usedTime,
                        "error", 0);
                if (unloadGame) {
                    if (webView != null) {
                        webView.onPause();
                        webView.destroy();
                        ViewGroup parent = (ViewGroup) webView.getParent();
                        if (parent != null) {
                            parent.removeView(webView);
                        }
                        webView = null;
                    }
                    if (handler != null) {
                        // The host and the report are told before currentGameInfo is cleared, so
                        // getGameId still returns the game's ID.
                        handler.onUnloaded(getGameId());
                    }

                    ReporterUtil.reportGameDestroy(getGameId(), roomId);
                    currentGameInfo = null;
                }
            });
        }
    }

    /**
     * Sends a request, waits up to 30 seconds, and returns 0 once the request is queued. The
     * page's "zego_engine_get_custom_webviews" reply delivers a List of ZegoGameComponent on the
     * bridge thread. A null callback returns 0 without sending anything, and no active game
     * returns 7000012.
     */
    public int getGameComponents(IZegoCommonCallback<List<ZegoGameComponent>> callback) {
        LogUtil2.logInfo(TAG, "[getGameComponents] currentGameInfo: " + currentGameInfo);

        if (callback == null) {
            return 0;
        }
        if (currentGameInfo != null) {
            H5Protocol.GetGameComponent request = new H5Protocol.GetGameComponent();
            // The integer seq is the map key, and its decimal string goes into the request, so
            // Integer.parseInt on the echoed seq finds the same entry.
            int seq = requestSeq++;
            request.seq = seq + "";
            callbacks.put(seq, callback);

            Runnable task = () -> onComponentsRequestTimeout(seq);
            timeoutTasks.put(seq, task);
            // The timeout is registered before the send, and the send itself is posted to the same
            // looper. The 30,000 ms window therefore covers the whole round trip.
            mainHandler.postDelayed(task, 30 * 1000);

            sendMessageToGame2(request.toString(), result -> LogUtil2.logInfo(TAG, "[getGameComponents] sendMessageToGame result:" + result));
            return 0;
        } else {
            return 7000012;
        }
    }

    /**
     * A reply that already arrived has removed the callback, so this path does nothing then.
     * Otherwise the caller gets 7000007 and a null result.
     */
    private void onComponentsRequestTimeout(int seq) {
        LogUtil2.logWarn(TAG, "[getGameComponents][timeout] seq:" + seq);
        IZegoCommonCallback callback = callbacks.get(seq);
        if (callback != null) {
            timeoutTasks.remove(seq);
            callbacks.remove(seq);
            callback.onResult(7000007, null);
        }
    }

    /**
     * Same request pattern as getGameComponents. The page's "zego_engine_get_custom_functions"
     * reply delivers a List of ZegoGameFunction.
     */
    public int getGameFunctionList(IZegoCommonCallback<List<ZegoGameFunction>> callback) {
        LogUtil2.logInfo(TAG, "[getGameFunctionList] currentGameInfo: " + currentGameInfo);

        if (callback == null) {
            return 0;
        }
        if (currentGameInfo != null) {
            H5Protocol.GetGameFunctionList request = new H5Protocol.GetGameFunctionList();
            int seq = requestSeq++;
            request.seq = seq + "";
            callbacks.put(seq, callback);

            Runnable task = () -> onGameFunctionListTimeout(seq);
            timeoutTasks.put(seq, task);
            mainHandler.postDelayed(task, 30 * 1000);

            sendMessageToGame2(request.toString(), result -> LogUtil2.logInfo(TAG, "[getGameFunctionList] sendMessageToGame result:" + result));
            return 0;
        } else {
            return 7000012;
        }
    }

    private void onGameFunctionListTimeout(int seq) {
        LogUtil2.logWarn(TAG, "[getGameFunctionList][timeout] seq:" + seq);
        IZegoCommonCallback callback = callbacks.get(seq);
        if (callback != null) {
            timeoutTasks.remove(seq);
            callbacks.remove(seq);
            callback.onResult(7000007, null);
        }
    }

    /**
     * Unlike the getters, a null callback is still registered and sent. The reply then removes the
     * null entry, and the timeout finds nothing to call. The "zego_engine_run_custom_webview"
     * reply delivers the page's isSuccess flag as a Boolean.
     */
    public int setGameComponent(String componentID, boolean isVisible, IZegoCommonCallback<Boolean> callback) {
        LogUtil2.logInfo(TAG, "[setGameComponent] componentName:" + componentID + ", isVisible:" + isVisible);
        if (currentGameInfo != null) {
            H5Protocol.SetGameComponent request = new H5Protocol.SetGameComponent(componentID, isVisible);
            int seq = requestSeq++;
            request.seq = seq + "";
            callbacks.put(seq, callback);

            Runnable task = () -> onComponentsWaitTimeout(seq);
            timeoutTasks.put(seq, task);
            mainHandler.postDelayed(task, 30 * 1000);

            sendMessageToGame2(request.toString(), result -> LogUtil2.logInfo(TAG, "[setGameComponent] result:" + result));
            return 0;
        } else {
            return 7000012;
        }
    }

    /**
     * Wraps the caller's callback so every outcome, including a 7000007 timeout, is also reported.
     * The return value is setGameComponent's 0 or 7000012.
     */
    public int setGameComponentAndNotify(String componentID, boolean isVisible, IZegoCommonCallback<Boolean> callback) {
        return setGameComponent(componentID, isVisible, (errorCode, result) -> onSetGameComponentResult(callback, componentID, isVisible, errorCode, result));
    }

    private void onSetGameComponentResult(IZegoCommonCallback<Boolean> callback, String componentID, boolean isVisible, int errorCode, Boolean result) {
        if (callback != null) {
            callback.onResult(errorCode, result);
        }
        // The reported error is 0 only when the page answered true. A false answer or the null
        // result of a timeout reports -1.
        ReporterUtil.reportEvent(
                "setGameComponent",
                "event", "setGameComponent",
                "game_id", getGameId(),
                "room_id", roomId,
                "component", componentID,
                "visible", isVisible,
                "error", Boolean.TRUE.equals(result) ? 0 : -1);
    }

    /**
     * Same timeout handling as the other request types: it only acts if the callback is still
     * pending.
     */
    private void onComponentsWaitTimeout(int seq) {
        LogUtil2.logWarn(TAG, "[getGameComponents][timeout] seq:" + seq);
        IZegoCommonCallback callback = callbacks.get(seq);
        if (callback != null) {
            timeoutTasks.remove(seq);
            callbacks.remove(seq);
            callback.onResult(7000007, null);
        }
    }

    /**
     * Same request pattern. The page's "zego_engine_run_custom_function" reply delivers isSuccess
     * as a Boolean, defaulting to false when the field is absent.
     */
    public int runGameFunction(String functionID, IZegoCommonCallback<Boolean> callback) {
        LogUtil2.logInfo(TAG, "[runGameFunction] functionName:" + functionID);
        if (currentGameInfo != null) {
            H5Protocol.RunGameFunction request = new H5Protocol.RunGameFunction(functionID);
            int seq = requestSeq++;
            request.seq = seq + "";
            callbacks.put(seq, callback);

            Runnable task = () -> onRunGameFunctionTimeout(seq);
            timeoutTasks.put(seq, task);
            mainHandler.postDelayed(task, 30 * 1000);

            sendMessageToGame2(request.toString(), result -> LogUtil2.logInfo(TAG, "[runGameFunction] result:" + result));
            return 0;
        } else {
            return 7000012;
        }
    }

    /**
     * Adds a report to runGameFunction. As with setGameComponentAndNotify, only a true result
     * reports error 0.
     */
    public int runGameFunctionAndNotify(String functionID, IZegoCommonCallback<Boolean> callback) {
        return runGameFunction(functionID, (errorCode, result)-> onRunGameFunctionResult(callback, functionID, errorCode, result));
    }

    private void onRunGameFunctionResult(IZegoCommonCallback<Boolean> callback, String functionID, int errorCode, Boolean result) {
        if (callback != null) {
            callback.onResult(errorCode, result);
        }
        ReporterUtil.reportEvent(
                "runGameFunction",
                "event", "runGameFunction",
                "game_id", getGameId(),
                "room_id", roomId,
                "function", functionID,
                "error", Boolean.TRUE.equals(result) ? 0 : -1);
    }

    /**
     * The caller receives 7000007 with a null Boolean, and only if no reply consumed the entry
     * first.
     */
    private void onRunGameFunctionTimeout(int seq) {
        LogUtil2.logWarn(TAG, "[getGameComponents][timeout] seq:" + seq);
        IZegoCommonCallback callback = callbacks.get(seq);
        if (callback != null) {
            timeoutTasks.remove(seq);
            callbacks.remove(seq);
            callback.onResult(7000007, null);
        }
    }

    /**
     * Same request pattern. The "zego_engine_get_game_setting" reply delivers the "settings"
     * JSONObject, which the typed getters below read by key.
     */
    public int getGameSetting(IZegoCommonCallback<Object> callback) {
        LogUtil2.logInfo(TAG, "[getGameSetting] currentGameInfo: " + currentGameInfo);

        if (currentGameInfo != null) {
            H5Protocol.GetGameSetting request = new H5Protocol.GetGameSetting();
            int seq = requestSeq++;
            request.seq = seq + "";
            callbacks.put(seq, callback);

            Runnable task = () -> onGameSettingTimeout(seq);
            timeoutTasks.put(seq, task);
            mainHandler.postDelayed(task, 30 * 1000);

            sendMessageToGame2(request.toString(), result -> LogUtil2.logInfo(TAG, "[getGameSetting] sendMessageToGame result:" + result));
            return 0;
        } else {
            return 7000012;
        }
    }

    private void onGameSettingTimeout(int seq) {
        LogUtil2.logWarn(TAG, "[getGameSetting][timeout] seq:" + seq);
        IZegoCommonCallback callback = callbacks.get(seq);
        if (callback != null) {
            timeoutTasks.remove(seq);
            callbacks.remove(seq);
            callback.onResult(7000007, null);
        }
    }

    /**
     * Nothing waits for an answer: a seq is taken but no callback or timeout is registered. The
     * report always says error 0, whatever the page does.
     */
    public int setGameSetting(String settingType, String settingValue) {
        LogUtil2.logInfo(TAG, "[setGameSetting] settingType:" + settingType + ", settingValue:" + settingValue);
        if (currentGameInfo != null) {
            H5Protocol.SetGameSetting req = new H5Protocol.SetGameSetting(settingType, settingValue);
            req.seq = (requestSeq++) + "";
            sendMessageToGame2(req.toString(), result -> LogUtil2.logInfo(TAG, "[setGameSetting] result:" + result));

            ReporterUtil.reportEvent(
                    "setGameParams",
                    "event", "setGameParams",
                    "game_id", getGameId(),
                    "room_id", roomId,
                    "param_type", settingType,
                    "param_value", settingValue,
                    "error", 0);
            return 0;
        } else {
            // not in game
            return 7000012;
        }
    }

    /**
     * The switch is on only when the value under this key is the string "1". Any other value,
     * including the empty string optString returns for a missing key, gives false. On error the
     * caller gets the error code with false.
     */
    public int getGameMusicSwitch(IZegoCommonCallback<Boolean> callback) {
        return getGameSetting((errorCode, result)->{
            if (errorCode == 0) {
                JSONObject obj = (JSONObject) result;
                String value = obj.optString("000100");
                if (callback != null) {
                    callback.onResult(0, "1".equals(value));
                }
            } else {
                if (callback != null) {
                    callback.onResult(errorCode, false);
                }
            }
        });
    }

    /**
     * Same rule as getGameMusicSwitch, read under a different settings key.
     */
    public int getGameSoundEffectSwitch(IZegoCommonCallback<Boolean> callback) {
        return getGameSetting((errorCode, result)->{
            if (errorCode == 0) {
                JSONObject obj = (JSONObject) result;
                String value = obj.optString("000200");
                if (callback != null) {
                    callback.onResult(0, "1".equals(value));
                }
            } else {
                if (callback != null) {
                    callback.onResult(errorCode, false);
                }
            }
        });
    }

    /**
     * Same rule as getGameMusicSwitch, read under a different settings key.
     */
    public int getGameVibrateSwitch(IZegoCommonCallback<Boolean> callback) {
        return getGameSetting((errorCode, result)->{
            if (errorCode == 0) {
                JSONObject obj = (JSONObject) result;
                String value = obj.optString("000300");
                if (callback != null) {
                    callback.onResult(0, "1".equals(value));
                }
            } else {
                if (callback != null) {
                    callback.onResult(errorCode, false);
                }
            }
        });
    }

    /**
     * The volume is stored as a decimal string and parsed to an int, so "80" gives 80. On error
     * the caller gets the error code with 0.
     */
    public int getGameMusicVolume(IZegoCommonCallback<Integer> callback) {
        return getGameSetting((errorCode, result)->{
            if (errorCode == 0) {
                JSONObject obj = (JSONObject) result;
                String value = obj.optString("000101");
                if(callback != null) {
                    callback.onResult(0, Integer.parseInt(value));
                }
            } else {
                if(callback != null){
                    callback.onResult(errorCode, 0);
                }
            }
        });
    }

    /**
     * Same parsing as getGameMusicVolume, read under a different settings key.
     */
    public int getGameSoundEffectVolume(IZegoCommonCallback<Integer> callback) {
        return getGameSetting((errorCode, result)->{
            if(errorCode == 0) {
                JSONObject obj = (JSONObject) result;
                String value = obj.optString("000201");
                if(callback != null) {
                    callback.onResult(0, Integer.parseInt(value));
                }
            } else {
                if(callback != null){
                    callback.onResult(errorCode, 0);
                }
            }
        });
    }

    /**
     * Posts to the main thread because WebView methods must run on the UI thread. The message is
     * escaped so it survives inside a single-quoted JavaScript string. resultCallback must be
     * non-null: it receives evaluateJavascript's result, or "" when no web view exists.
     */
    public void sendMessageToGame2(String msg, JSResultCallback resultCallback) {
        mainHandler.post(() -> {
            if (webView != null) {
                LogUtil2.logInfo(TAG, "[sendMessageToGame]:" + msg);

                String content = "javascript:sendMessageToGame('" + escapeJsString(msg) + "')";
                webView.evaluateJavascript(content, value -> resultCallback.onResult(value));

                ReporterUtil.reportEvent(
                        "toGameInfo",
                        "event", "toGameInfo",
                        "game_id", getGameId(),
                        "data", msg);
            } else {
                LogUtil2.logError(TAG, "[sendMessageToGame] webView == null");
                resultCallback.onResult("");
            }
        });
    }

    /**
     * Exposed to the page as "zegominigame" by attachGameView. Android calls JavascriptInterface
     * methods on a WebView background thread, which is why host notifications from these paths are
     * posted to mainHandler.
     */
    public Object jsBridge = new Object() {

        // The entry point for commands the page starts itself, handled by handleGameMessage.
        @JavascriptInterface
        public void onMessageFromGame(String msg) {
            LogUtil2.logInfo(TAG, "[onMessageFromGame]:" + msg);
            handleGameMessage(msg);

            ReporterUtil.reportEvent(
                    "fromGameInfo",
                    "event", "fromGameInfo",
                    "game_id", getGameId(),
                    "data", msg);
        }

        // The entry point for the page's answers to native requests, matched by seq in
        // handleNativeToH5Response.
        @JavascriptInterface
        public void onSendMessageToGameCallback(String msg) {
            LogUtil2.logInfo(TAG, "[onSendMessageToGameCallback]:" + msg);
            handleNativeToH5Response(msg);

            ReporterUtil.reportEvent(
                    "fromGameInfo",
                    "event", "fromGameInfo",
                    "game_id", getGameId(),
                    "data", msg);
        }
    };
    /**
     * Returns "" when no game is active, so reports and protocol messages never receive null.
     */
    public String getGameId() {
        return currentGameInfo == null ? "" : currentGameInfo.gameID;
    }

    /**
     * Resolves the game record from the cache or the server, then attaches the view on the main
     * thread. A record fetched here is not added to the cache. A failed fetch clears
     * currentGameInfo, so a later loadGame is not blocked.
     */
    public void ensureGameLoaded(String gameID, IZegoCommonCallback<String> callback) {
        ZegoGameInfoRawData gameInfo = gameInfoCache.get(gameID);
        if (gameInfo == null) {
            long beginTime = System.currentTimeMillis();
            ProtocolHandler.getGameInfo(gameID, (errorCode, result)->{
                LogUtil2.logInfo(TAG, "[getGameInfo][onResult] errorCode:" + errorCode + ", result:" + result);
                if (errorCode == 0 && result != null) {
                    // A successful call with a null gameInfo leaves currentGameInfo null, and
                    // attachGameView then fails with 7000011.
                    currentGameInfo = result.gameInfo;
                    // The network callback may run on another thread. attachGameView touches
                    // views, so it runs directly only when already on the main looper.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        attachGameView(gameID, callback);
                    } else {
                        mainHandler.post(()-> attachGameView(gameID, callback));
                    }
                } else {
                    currentGameInfo = null;
                    callbackResult(callback, errorCode, "");
                    ReporterUtil.reportLoadGame(
                            gameID,
                            roomId,
                            "",
                            gameMode.value(),
                            soundPlayedByNative,
                            viewWidth,
                            viewHeight,
                            language.toString(),
                            loadStartTime,
                            -1,
                            errorCode);
                }

                long usedTime = System.currentTimeMillis() - beginTime;
                ReporterUtil.reportEvent(
                        "getGameInfoAtLoadGame",
                        "event", "getGameInfoAtLoadGame",
                        "game_id", gameID,
                        "elapsed_time", usedTime < 0 ? 0 : usedTime,
                        "error", errorCode);
            });
        } else {
            currentGameInfo = gameInfo;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                attachGameView(gameID, callback);
            } else {
                mainHandler.post(()-> attachGameViewOnUiThread(gameID, callback));
            }
        }
    }

    /**
     * Runs attachGameView with nothing added. It is the posted target when a cached record is used
     * off the main thread.
     */
    private void attachGameViewOnUiThread(String gameID, IZegoCommonCallback callback) {
        attachGameView(gameID, callback);
    }

    /**
     * Must run on the main thread. Checks run in order: a missing or collected container gives
     * 7000010 and clears the game, a null record gives 7000011, and an unsupported mode gives
     * 7000013 and clears the game. It then replaces the web view, loads the URL, starts the
     * heartbeat and reports success.
     */
    public void attachGameView(String gameID, IZegoCommonCallback<String> callback) {
        ViewGroup container = containerRef == null ? null : containerRef.get();
        if (container == null) {
            currentGameInfo = null;
            if (callback != null) {
                callback.onResult(7000010, "");
            }
            ReporterUtil.reportLoadGame(
                    gameID,
                    roomId,
                    "",
                    gameMode.value(),
                    soundPlayedByNative,
                    -1,
                    -1,
                    language.toString(),
                    loadStartTime,
                    -1,
                    7000010);
            return;
        }

        // The size is taken now, so a zero-size container that has not been laid out yet sends 0
        // by 0 in the get_config reply.
        viewWidth = container.getWidth();
        viewHeight = container.getHeight();

        if (currentGameInfo == null) {
            if (callback != null) {
                callback.onResult(7000011, "");
            }
            ReporterUtil.reportLoadGame(
                    gameID,
                    roomId,
                    "",
                    gameMode.value(),
                    soundPlayedByNative,
                    viewWidth,
                    viewHeight,
                    language.toString(),
                    loadStartTime,
                    -1,
                    7000011);
            return;
        }
        // For example, if the record's mode list holds 1 and 2 and the selected mode's value is 3,
        // the load is refused.
        if (!currentGameInfo.gameMode.contains(gameMode.value())) {
            if (callback != null) {
                callback.onResult(7000013, "");
            }
            ReporterUtil.reportLoadGame(
                    getGameId(),
                    roomId,
                    currentGameInfo.gameUrl,
                    gameMode.value(),
                    soundPlayedByNative,
                    viewWidth,
                    viewHeight,
                    language.toString(),
                    loadStartTime,
                    -1,
                    7000011);

            currentGameInfo = null;
            return;
        }

        // create webView
        if (currentGameInfo.gameUrl != null) {
            // Any previous web view is detached, paused and destroyed first so only one page is
            // live in the container.
            if (webView != null) {
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.onPause();
                webView.destroy();
                webView = null;
            }

            webView = new X5WebView(container.getContext(), 0);

            container.addView(webView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The interface must be added before loadUrl so the page can find the bridge object
            // when its scripts run.
            webView.addJavascriptInterface(jsBridge, "zegominigame");
            String url = currentGameInfo.gameUrl;
            // The platform flag is joined with '&' when the URL already has a query. For example,
            // "game/index.html?a=1" becomes "game/index.html?a=1&zego_platform=Android", and
            // "game/index.html" becomes "game/index.html?zego_platform=Android".
            if (url.contains("?")) {
                url = StringUtil2.concat(url, "&zego_platform=Android");
            } else {
                url = StringUtil2.concat(url, "?zego_platform=Android");
            }
            webView.loadUrl(url);
        }

        // The previous game's heartbeat is cancelled so only one timer sends. The first beat runs
        // at once, then one every heartbeatInterval seconds; 15 gives a 15,000 ms period. The
        // timer cancels itself once currentGameInfo is cleared.
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
        }
        heartbeatTimer = new Timer();
        heartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtil2.logInfo(TAG, "[onReceive][heartbeatAlarmReceiver]");
                if (currentGameInfo != null) {
                    ProtocolHandler.sendHeartbeat(getGameId(), roomId);
                } else {
                    if (heartbeatTimer != null) {
                        heartbeatTimer.cancel();
                        heartbeatTimer = null;
                    }
                }
            }
        }, 0, heartbeatInterval * 1000);

        // Success means the view is attached and loading has started. The page's loading and
        // loaded commands come later through handleGameMessage.
        if (callback != null) {
            callback.onResult(0, "");
        }

        long usedTime = System.currentTimeMillis() - loadStartTime;
        ReporterUtil.reportLoadGame(
                getGameId(),
                roomId,
                currentGameInfo.gameUrl,
                gameMode.value(),
                soundPlayedByNative,
                viewWidth,
                viewHeight,
                language.toString(),
                loadStartTime,
                usedTime,
                0);
    }

    /**
     * Pushes a renewed login code to the running page. When no web view exists the message is only
     * logged, but the report is still sent.
     */
    public void updateCode(String code) {
        LogUtil2.logInfo(TAG, "[updateCode]:" + code);
        H5Protocol.UpdateCode request = new H5Protocol.UpdateCode(code);
        request.seq = (requestSeq++) + "";
        sendMessageToGame2(request.toString(), result -> LogUtil2.logInfo(TAG, "[updateCode] result:" + result));

        ReporterUtil.reportEvent(
                "updateCode",
                "event", "updateCode",
                "code", code);
    }

    /**
     * Tells the page, which is identified by the current game ID, to reload its coin balance. With
     * no game active the ID is "".
     */
    public void refreshGameCoin() {
        LogUtil2.logInfo(TAG, "[refreshGameCoin]:" + getGameId());
        H5Protocol.RefreshSpin request = new H5Protocol.RefreshSpin(getGameId());
        request.seq = (requestSeq++) + "";
        sendMessageToGame2(request.toString(), result -> LogUtil2.logInfo(TAG, "[refreshGameCoin] result:" + result));

        ReporterUtil.reportEvent(
                "refreshCoin",
                "event", "refreshCoin",
                "game_id", getGameId());
    }

    public void refreshMicAndSpeakerState() {
        LogUtil2.logInfo(TAG, "[refreshMicAndSpeakerState]:" + getGameId());
        H5Protocol.RefreshMicAndSpeakerStateRequest request = new H5Protocol.RefreshMicAndSpeakerStateRequest();
        request.seq = (requestSeq++) + "";
        sendMessageToGame2(request.toString(), result -> LogUtil2.logInfo(TAG, "[refreshMicAndSpeakerState] result:" + result));

        ReporterUtil.reportEvent(
                "refreshMicAndSpeakerState",
                "event", "refreshMicAndSpeakerState");
    }

    /**
     * AppContext.getTokenExpireTime returns seconds. Thirty seconds are taken off before
     * converting to milliseconds, so an expiry of 1,000 s fires at 970,000 ms. Every failure,
     * including a fallback delay that is already negative, is caught and only logged.
     */
    public void setTokenExpireAlarm(String token) {
        LogUtil2.logInfo(TAG, "[setTokenExpireAlarm]");
        try {
            Context context = AppContext.getApplication();
            Intent intent = new Intent("im.zego.TOKEN_EXPIRE_ALARM_ACTION");
            long effectiveTime = AppContext.getTokenExpireTime(token) - 30;
            long triggerAtMillis = effectiveTime * 1000L;

            // The request code is 0 here as in scheduleUpdateCodeAlarm. The two PendingIntents
            // stay distinct because their intent actions differ.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) AppContext.getApplication().getSystemService(Context.ALARM_SERVICE);

            SharedPreferences prefes = AppContext.getApplication().getSharedPreferences("zego_mini_game_sp", Context.MODE_PRIVATE);
            // Shares the "lastTimer" key with scheduleUpdateCodeAlarm, so whichever ran last
            // decides loadGame's re-login check. commit writes synchronously, so the value is on
            // disk before the alarm is set.
            prefes.edit().putLong("lastTimer", triggerAtMillis).commit();

            // From API 34, exact alarms depend on canScheduleExactAlarms. When they are not
            // allowed, an in-process Timer stands in and lives only as long as the process.
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                if(alarmManager.canScheduleExactAlarms()){
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                            triggerAtMillis, pendingIntent);
                }else{
                    if(tokenExpireTimer != null){
                        tokenExpireTimer.cancel();
                    }
                    tokenExpireTimer = new Timer();
                    tokenExpireTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Calls the receiver directly on the Timer thread. The null intent is
                            // fine because onReceive never reads it.
                            tokenExpireReceiver.onReceive(AppContext.getApplication(), null);
                        }
                    }, triggerAtMillis - System.currentTimeMillis());
                }
                // Returns so the exact alarm below is not also set on these releases.
                return;
            }
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    triggerAtMillis, pendingIntent);
        }catch (Exception e){
            LogUtil2.logError(TAG, "setTokenExpireAlarm exception:"+e.getMessage());
        }
    }

    /**
     * expireTime is an absolute wall-clock time in milliseconds. Each call replaces the previous
     * alarm or fallback timer and rewrites "lastTimer".
     */
    public void scheduleUpdateCodeAlarm(long expireTime) {
        Intent intent = new Intent(UPDATE_CODE_ALARM_ACTION);
        long triggerAtMillis = expireTime;

        PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContext.getApplication(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) AppContext.getApplication().getSystemService(Context.ALARM_SERVICE);

        SharedPreferences prefes = AppContext.getApplication().getSharedPreferences("zego_mini_game_sp", Context.MODE_PRIVATE);
        prefes.edit().putLong("lastTimer", triggerAtMillis).commit();

        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            if(alarmManager.canScheduleExactAlarms()){
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        triggerAtMillis, pendingIntent);
            }else{
                if(updateCodeTimer != null){
                    updateCodeTimer.cancel();
                }
                updateCodeTimer = new Timer();
                updateCodeTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        updateCodeReceiver.onReceive(AppContext.getApplication(), null);
                    }
                }, triggerAtMillis - System.currentTimeMillis());
            }
            return;
        }
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                triggerAtMillis, pendingIntent);
    }

    private static final String UPDATE_CODE_ALARM_ACTION = "im.zego.UPDATE_CODE_ALARM_ACTION";

    /**
     * Sends a reply to a command the page started. The JavaScript call is posted to the main
     * thread like sendMessageToGame2.
     */
    public void sendMessageFromGame(String callback, JSResultCallback resultCallback) {
        mainHandler.post(() -> dispatchMessageFromGameCallback(callback, resultCallback));
    }

    /**
     * Unlike sendMessageToGame2, it also skips a destroyed view. When no live view exists,
     * resultCallback is never called.
     */
    private void dispatchMessageFromGameCallback(String callback, JSResultCallback resultCallback) {
        X5WebView webView  = this.webView;
        if(webView != null && !webView.destroyed) {
            LogUtil2.logInfo(TAG, "[sendMessageFromGameCallback]:" + callback);

            // String.valueOf turns a null reply into "null" so escapeJsString never sees null.
            String content = "javascript:sendMessageFromGameCallback('" + escapeJsString(String.valueOf(callback)) + "')";
            webView.evaluateJavascript(content, value -> resultCallback.onResult(value));

            ReporterUtil.reportEvent(
                    "toGameInfo",
                    "event", "toGameInfo",
                    "game_id", getGameId(),
                    "data", callback);
        }
    }

    private static String escapeJsString(String value) {
        // Extra capacity of 16 allows for a few added backslashes without regrowing.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The message envelope is {command, seq, data}, and unknown commands are ignored. Any parse
     * error, including a command that needs data when it is absent, is caught and logged, and the
     * page then gets no reply. This runs on the bridge thread, so host notifications are posted to
     * mainHandler.
     */
    public void handleGameMessage(String msg) {
        try {
            JSONObject obj = new JSONObject(msg);
            String command = obj.optString("command");
            String seq = obj.optString("seq");
            JSONObject data = obj.optJSONObject("data");
            switch (command) {
                case "zego_game_common_init": {
                    H5Protocol.InitData request = GsonHolder.gson.fromJson(data.toString(), H5Protocol.InitData.class);
                    LogUtil2.logInfo(TAG, "[handH5Request][init] version:" + request.version);

                    // Records the page's version in EngineSettings. The page receives no reply for
                    // this command.
                    EngineSettings.h5Version = request.version;
                } break;
                case "zego_game_common_player_playing": {
                    H5Protocol.PlayerPlayingData request = GsonHolder.gson.fromJson(data.toString(), H5Protocol.PlayerPlayingData.class);
                    LogUtil2.logInfo(TAG, "[handH5Request][playerPlaying] userID:" + request.userID + ", isPlaying:" + request.isPlaying);

                    // Reports and acknowledges on the bridge thread. The host hears of the change
                    // later on the main thread.
                    ReporterUtil.reportPlayerState(getGameId(), roomId, request.isPlaying);
                    // Every acknowledgement echoes the request's seq so the page can match it.
                    // Most carry an empty data object.
                    H5Protocol.H5Response response = new H5Protocol.H5Response(seq, 0, new JSONObject());
                    sendMessageFromGame(response.toString(), new PlayerPlayingCallback());

                    mainHandler.post(()-> notifyPlayerState(request));
                } break;
                case "zego_game_common_get_config": {
                    LogUtil2.logInfo(TAG, "[handH5Request][zego_game_common_get_config] ");
                    // init data
                    JSONObject responseData = new JSONObject();
                    responseData.put("code", loginCode);
                    responseData.put("roomID", roomId);
                    responseData.put("appID", EngineSettings.appId);
                    // role is always 1 in this reply, and the page gets everything else it needs
                    // to start from this one object.
                    responseData.put("role", 1);
                    responseData.put("language", language.toString());
                    responseData.put("userID", EngineSettings.userInfo.userID);
                    responseData.put("soundPlayedByNative", soundPlayedByNative);
                    responseData.put("customPlaySound", soundPlayedByNative);
                    responseData.put("gameMode", gameMode.value());
                    // gameParams goes through Gson and then back into org.json so it can be nested
                    // in this JSONObject.
                    JSONObject gameConfigObj = new JSONObject(GsonHolder.gson.toJson(gameParams));
                    responseData.put("gameConfig", gameConfigObj);

                    JSONObject containerObj = new JSONObject();
                    containerObj.put("width", viewWidth);
                    containerObj.put("height", viewHeight);
                    // When no game record is active the orientation falls back to 1.
                    containerObj.put("gameOrientation", currentGameInfo != null ? currentGameInfo.gameOrientation : 1);

                    responseData.put("container", containerObj);

                    H5Protocol.H5Response response = new H5Protocol.H5Response(seq, 0, responseData);
                    sendMessageFromGame(response.toString(), new GetConfigCallback());
                } break;
                case "zego_game_common_loading": {
                    LogUtil2.logInfo(TAG, "[handH5Request][zego_game_common_loading] ");
                    // Only the first loading command of each load notifies the host and records
                    // its time since loadStartTime.
                    if (!gameLoadingReported) {
                        gameLoadingReported = true;

                        mainHandler.post(() -> notifyGameLoading());

                        ReporterUtil.reportLoadingTime(loadStartTime, System.currentTimeMillis() - loadStartTime, getGameId(), roomId);
                    }
                } break;
                case "zego_game_common_loaded": {
                    LogUtil2.logInfo(TAG, "[handH5Request][zego_game_common_loaded] ");
                    if (!gameLoadedReported) {
                        gameLoadedReported = true;

                        mainHandler.post(() -> notifyGameLoaded());

                        ReporterUtil.reportLoadedTime(loadStartTime, System.currentTimeMillis() - loadStartTime, getGameId(), roomId);
                    }
                } break;
                // Logged and acknowledged only. The host is not told of players entering.
                case "zego_game_common_player_in": {
                    H5Protocol.PlayerEventData request = GsonHolder.gson.fromJson(data.toString(), H5Protocol.PlayerEventData.class);
                    LogUtil2.logInfo(TAG, "[handH5Request][zego_game_common_player_in] userID:" + request.userID + ", isEnterGame:" + request.isEnterGame + ", teamID:" + request.teamID + ", reason:" + request.reason + ", kickUserID:" + request.kickUserID);

                    H5Protocol.H5Response response = new H5Protocol.H5Response(seq, 0, new JSONObject());
                    sendMessageFromGame(response.toString(), new PlayerInCallback());
                } break;
                case "zego_game_common_player_ready": {
                    H5Protocol.PlayerReadyEvent request = GsonHolder.gson.fromJson(data.toString(), H5Protocol.PlayerReadyEvent.class);
                    LogUtil2.logInfo(TAG, "[handH5Request][zego_game_common_player_ready] userID:" + request.userID + ", isReady:" + request.isReady);

                    H5Protocol.H5Response response = new H5Protocol.H5Response(seq, 0, new JSONObject());
                    sendMessageFromGame(response.toString(), new PlayerReadyCallback());
                } break;
                // Logged and acknowledged only. The orientation the page asks for is not applied
                // here.
                case "zego_game_common_game_orientation": {
                    H5Protocol.VideoStyle request = GsonHolder.gson.fromJson(data.toString(), H5Protocol.VideoStyle.class);
                    LogUtil2.logInfo(TAG, "[handH5Request][zego_game_common_video_style] type:" + request.type);

                    H5Protocol.H5Response response = new H5Protocol.H5Response(seq, 0, new JSONObject());
                    sendMessageFromGame(response.toString(), new VideoStyleCallback());
                } break;
                case "zego_engine_game_introduction": {
                    H5Protocol.GameInstruction request = GsonHolder.gson.fromJson(data.toString(), H5Protocol.GameInstruction.class);
                    LogUtil2.logInfo(TAG, "[handH5Request][zego_engine_game_introduction] isHtml:" + request.isHtml + ", title:" + request.title + ", content:" + request.content);

                    H5Protocol.H5Response response = new H5Protocol.H5Response(seq, 0, new JSONObject());
                    sendMessageFromGame(response.toString(), new GameIntroCallback());
                } break;
                // The teardown and the clearing of the game are posted to the main thread because
                // they touch views. The report and the reply are started from the bridge thread.
                case "zego_game_destroy": {
                    LogUtil2.logInfo(TAG, "[handH5Request][zego_game_destroy] ");
                    mainHandler.post(()-> {
                        destroyWebView();
                        currentGameInfo = null;
                    });

                    ReporterUtil.reportGameDestroy(getGameId(), roomId);

                    H5Protocol.H5Response response = new H5Protocol.H5Response(seq, 0, new JSONObject());
                    sendMessageFromGame(response.toString(), new DestroyCallback());
                } break;
                // No reply is sent for button events. A null parse result is skipped so
                // handleButtonEvent never receives null.
                case "zego_game_common_button_events": {
                    H5Protocol.GameButtonEvent request = GsonHolder.gson.fromJson(data.toString(), H5Protocol.GameButtonEvent.class);

                    if(request != null) {
                        mainHandler.post(() -> handleButtonEvent(request));
                    }
                } break;
                case "zego_game_language": {
                    H5Protocol.GameLanguage request = GsonHolder.gson.fromJson(data.toString(), H5Protocol.GameLanguage.class);
                    LogUtil2.logInfo(TAG, "[handH5Request][zego_game_language] language:" + request.language);

                    H5Protocol.H5Response response = new H5Protocol.H5Response(seq, 0, new JSONObject());
                    sendMessageFromGame(response.toString(), new LanguageCallback());
                } break;
                case "zego_gamer_status": {
                    H5Protocol.GameUserStatus request = GsonHolder.gson.fromJson(data.toString(), H5Protocol.GameUserStatus.class);
                    LogUtil2.logInfo(TAG, "[handH5Request][zego_gamer_status] userID:" + request.userID + ", status:" + request.status);

                    H5Protocol.H5Response response = new H5Protocol.H5Response(seq, 0, new JSONObject());
                    sendMessageFromGame(response.toString(), new GamerStatusCallback());
                } break;
                // Acknowledges the page and asks the host, through onChargeRequire, to handle the
                // recharge for the current game.
                case "zego_game_recharge": {
                    H5Protocol.GameRecharge request = GsonHolder.gson.fromJson(data.toString(), H5Protocol.GameRecharge.class);
                    LogUtil2.logError(TAG,"[handH5Request][zego_game_recharge] userID:" + request.userID);

                    H5Protocol.H5Response response = new H5Protocol.H5Response(seq, 0, new JSONObject());
                    sendMessageFromGame(response.toString(), new RechargeCallback());

                    mainHandler.post(()-> notifyChargeRequired());
                } break;
                case "zego_game_common_play_game_sound": {
                    H5Protocol.SoundPlayData request = GsonHolder.gson.fromJson(data.toString(), H5Protocol.SoundPlayData.class);
                    LogUtil2.logInfo(TAG, "[handH5Request][zego_game_common_play_game_sound] isPlay:" + request.isPlay);

                    H5Protocol.H5Response response = new H5Protocol.H5Response(seq, 0, new JSONObject());
                    sendMessageFromGame(response.toString(), new PlaySoundCallback());

                    mainHandler.post(()-> notifySoundPlay(request));
                } break;
                case "zego_game_common_change_game_sound_volume": {
                    H5Protocol.SoundVolumeChangeData request = GsonHolder.gson.fromJson(data.toString(), H5Protocol.SoundVolumeChangeData.class);
                    LogUtil2.logInfo(TAG, "[handH5Request][zego_game_common_change_game_sound_volume] " + GsonHolder.gson.toJson(request));

                    H5Protocol.H5Response response = new H5Protocol.H5Response(seq, 0, new JSONObject());
                    sendMessageFromGame(response.toString(), new SoundVolumeCallback());

                    mainHandler.post(()-> notifySoundVolumeChange(request));
                } break;
                // Status 0 maps to idle, 1 to preparing, 2 to playing, 3 to stopping, and any
                // other value to game over, so 4 or 7 both give ZegoGameOver. The page is always
                // acknowledged, but the report and notification happen only while a handler is
                // set.
                case "zego_game_common_game_state": {
                    H5Protocol.GameStatusData request = GsonHolder.gson.fromJson(data.toString(), H5Protocol.GameStatusData.class);
                    LogUtil2.logInfo(TAG, "[handH5Request][zego_game_common_game_state] " + GsonHolder.gson.toJson(request));

                    H5Protocol.H5Response response = new H5Protocol.H5Response(seq, 0, new JSONObject());
                    sendMessageFromGame(response.toString(), new GameStateCallback());

                    ZegoGameState gameState = null;
                    if(handler != null && request != null) {
                        gameState = request.status == 0 ? ZegoGameState.ZegoGameIdle :
                                request.status == 1 ? ZegoGameState.ZegoGamePreparing :
                                        request.status == 2 ? ZegoGameState.ZegoGamePlaying :
                                                request.status == 3 ? ZegoGameState.ZegoGameStopping :
                                                        ZegoGameState.ZegoGameOver;

                        ReporterUtil.reportGameState(request.status, getGameId(), roomId, request.reasonCode);

                        // Copied into an effectively final local so the posted lambda can capture
                        // it.
                        ZegoGameState tmpState = gameState;
                        mainHandler.post(()-> notifyGameState(tmpState, request));
                    }
                } break;
                case "zego_game_common_upload_error": {
                    H5Protocol.H5ErrorData request = GsonHolder.gson.fromJson(data.toString(), H5Protocol.H5ErrorData.class);
                    LogUtil2.logInfo(TAG, "[handH5Request][zego_game_common_upload_error]: " + request.errorCode + ", " + request.message);

                    mainHandler.post(()-> notifyGameError(request));
                    ReporterUtil.reportGameError(getGameId(), request.errorCode, roomId, request.message);
                } break;
                // The game-over data is passed to the host and the report as raw JSON text, or ""
                // when absent.
                case "zego_game_common_game_over_detail": {
                    LogUtil2.logInfo(TAG, "[handH5Request][zego_game_common_game_over_detail]: ");

                    String content = data == null ? "" : data.toString();
                    mainHandler.post(()-> notifyGameResult(content));

                    ReporterUtil.reportGameResult(content);
                } break;
                // The host is asked synchronously on the bridge thread. With no handler, or a null
                // answer, a default ZegoGameRobotConfig is sent.
                case "zego_engine_robot_setting": {
                    LogUtil2.logInfo(TAG, "[handH5Request][zego_engine_robot_setting]: ");

                    ZegoGameRobotConfig config = null;
                    if (handler != null) {
                        config = handler.onRobotConfigRequire(getGameId());
                    }
                    if (config == null) {
                        config = new ZegoGameRobotConfig();
                    }
                    H5Protocol.RobotConfig robotConfig = new H5Protocol.RobotConfig(
                            config.robotLevel,
                            config.robotName,
                            config.robotAvatar,
                            config.useRobotAfterSeconds,
                            config.minCoin,
                            config.maxCoin);

                    JSONObject robotObj = new JSONObject(GsonHolder.gson.toJson(robotConfig));
                    H5Protocol.H5Response response = new H5Protocol.H5Response(seq, 0, robotObj);
                    sendMessageFromGame(response.toString(), new RobotSettingCallback());
                } break;
                // Notifies the host of the mic change and reports the raw data. The page is not
                // acknowledged.
                case "zego_game_user_mic_change": {
                    H5Protocol.RtcMicStateEvent request = GsonHolder.gson.fromJson(data.toString(), H5Protocol.RtcMicStateEvent.class);
                    LogUtil2.logInfo(TAG, "[handH5Request][zego_game_user_mic_change]: ");

                    mainHandler.post(()-> notifyMicState(request));

                    ReporterUtil.reportRtcMicStateChange(data.toString());
                } break;
                // Notifies the host with the affected user IDs and the mute flag. The page is not
                // acknowledged.
                case "zego_game_user_speaker_change": {
                    H5Protocol.RtcSpeakerStateEvent request = GsonHolder.gson.fromJson(data.toString(), H5Protocol.RtcSpeakerStateEvent.class);
                    LogUtil2.logInfo(TAG, "[handH5Request][zego_game_user_speaker_change]: ");

                    mainHandler.post(()-> notifySpeakerState(request));

                    ReporterUtil.reportMicStateChange(data.toString());
                } break;
            }
        } catch (Exception ex) {
            LogUtil2.logError(TAG, "[handH5Request] " + ex.getMessage());
        }
    }

    /**
     * Must run on the main thread. The view is paused before destroy and removed from its parent.
     * The host is notified while currentGameInfo is still set, and the caller clears it
     * afterwards.
     */
    private void destroyWebView() {
        if(webView != null) {
            webView.onPause();
            webView.destroy();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if(parent != null) {
                parent.removeView(webView);
            }
            webView = null;
        }

        if (handler != null){
            handler.onUnloaded(getGameId());
        }
    }

    /**
     * Runs on the main thread. It forwards the button ID and its data to the host and reports
     * them.
     */
    private void handleButtonEvent(H5Protocol.GameButtonEvent request) {
        LogUtil2.logInfo(TAG, "[handH5Request][zego_game_common_button_events] actionType:" + request.buttonID + ", data:" + request.data);

        if(handler != null) {
            handler.onActionEventUpdate(request.buttonID, request.data);
        }

        ReporterUtil.reportEvent(
                "buttonEvent",
                "event", "buttonEvent",
                "game_id", getGameId(),
                "room_id", roomId,
                "button_id", request.buttonID,
                "data", request.data);
    }

    /**
     * A server-side request, not a page message, so it needs no loaded game. Checks run in order:
     * 7000009 when not initialized, then 7000006 for an empty gameID, then 7000005 for an empty
     * roomID. The seat lists are serialized up front so failure reports can include them.
     */
    public void startGame(String gameID, String roomID, ZegoStartGameConfig config, List<ZegoUserSeatInfo> userSeatInfo, List<ZegoRobotSeatInfo> robotSeatInfo, IZegoCommonCallback<String> callback) {
        String configStr = GsonHolder.gson.toJson(config);
        String userSeatInfoStr = GsonHolder.gson.toJson(userSeatInfo);
        String robotSeatInfoStr = GsonHolder.gson.toJson(robotSeatInfo);

        LogUtil2.logInfo(TAG, "[startGame] gameID:" + gameID
                + ", roomID:" + roomID
                + ", gameConfig:" + configStr
                + ", userSeatInfoStr:" + userSeatInfoStr
                + ", robotSeatInfo:" + robotSeatInfoStr);

        if(!initialized) {
            callbackResult(callback, 7000009, "");

            ReporterUtil.reportStartGame(gameID, roomID,
                    configStr, userSeatInfoStr, robotSeatInfoStr, -1,7000009);
            return;
        }

        if (TextUtils.isEmpty(gameID)) {
            callbackResult(callback, 7000006, "");

            ReporterUtil.reportStartGame(gameID, roomID,
                    configStr, userSeatInfoStr, robotSeatInfoStr, -1,7000006);
            return;
        }

        if (TextUtils.isEmpty(roomID)) {
            callbackResult(callback, 7000005, "");

            ReporterUtil.reportStartGame(gameID, roomID,
                    configStr, userSeatInfoStr, robotSeatInfoStr, -1,7000005);
            return;
        }

        long beginTime = System.currentTimeMillis();
        ProtocolHandler.startGame(gameID, roomID, config, userSeatInfo, robotSeatInfo, (errorCode, result)->{
            LogUtil2.logInfo(TAG, "[startGame][onResult] errorCode:" + errorCode + ", result:" + result);
            // The server result reaches the caller on the main thread through callbackResult.
            callbackResult(callback, errorCode, "");

            long usedTime = System.currentTimeMillis() - beginTime;
            ReporterUtil.reportStartGame(gameID, roomID,
                    configStr, GsonHolder.gson.toJson(userSeatInfo), GsonHolder.gson.toJson(robotSeatInfo), usedTime, errorCode);
        });
    }

    private void notifyGameLoading() {
        if(handler != null) {
            handler.onGameLoadStateUpdate(ZegoGameLoadState.ZegoGameLoading);
        }
    }

    private void notifyGameLoaded() {
        if(handler != null) {
            handler.onGameLoadStateUpdate(ZegoGameLoadState.ZegoGameLoaded);
        }
    }

    private void notifyPlayerState(H5Protocol.PlayerPlayingData data) {
        if (handler != null) {
            // isPlaying true maps to ZegoGamePlayerStartPlay, and false to ZegoGamePlayerStopPlay.
            handler.onPlayerStateUpdate(data.isPlaying ? ZegoGamePlayerState.ZegoGamePlayerStartPlay : ZegoGamePlayerState.ZegoGamePlayerStopPlay);
        }
    }

    private void notifySoundPlay(H5Protocol.SoundPlayData request) {
        if(handler != null) {
            // playType 1 is passed as true and any other value as false.
            handler.onGameSoundPlay(request.name, request.isPlay, request.url, request.playType == 1, request.volume);
        }
    }

    private void notifySoundVolumeChange(H5Protocol.SoundVolumeChangeData request) {
        if (handler != null) {
            handler.onGameSoundVolumeChange(request.name, request.volume);
        }
    }

    private void notifyGameState(ZegoGameState gameState, H5Protocol.GameStatusData request) {
        if(handler != null) {
            handler.onGameStateUpdate(gameState);
            // Both overloads are called, so a host that implements both receives each state change
            // twice.
            handler.onGameStateUpdate(gameState, request.reasonCode);
        }
    }

    private void notifyGameError(H5Protocol.H5ErrorData request) {
        if(handler != null) {
            handler.onGameError(request.errorCode, request.message);
        }
    }

    private void notifyChargeRequired() {
        if (handler != null) {
            handler.onChargeRequire(getGameId());
        }
    }

    private void notifyGameResult(String content) {
        if (handler != null) {
            handler.onGameResult(content);
        }
    }

    private void notifyMicState(H5Protocol.RtcMicStateEvent request) {
        if (handler != null) {
            // isMute 1 means muted, and any other value means unmuted.
            handler.onMicStateChange(request.isMute == 1);
        }
    }

    private void notifySpeakerState(H5Protocol.RtcSpeakerStateEvent request) {
        if (handler != null) {
            handler.onSpeakerStateChange(request.userIDList, request.isMute == 1);
        }
    }

    /**
     * Tells the page to leave the current game. callback must be non-null: it gets 0 when the
     * script result arrives, or at once when there is no web view.
     */
    public void unloadGame(IZegoCommonCallback<String> callback) {
        LogUtil2.logInfo(TAG, "[unloadGame] currentGameInfo: " + currentGameInfo);

        H5Protocol.LeaveGame request = new H5Protocol.LeaveGame(getGameId());
        request.seq = (requestSeq++) + "";
        sendMessageToGame2(request.toString(), result -> {
            LogUtil2.logInfo(TAG, "[unloadGame] sendMessageToGame result:" + result);
            callback.onResult(0, "");
        });
    }

    /**
     * The callback and timeout are looked up and removed by seq before the command is examined, so
     * the timeout cannot fire afterwards. A non-numeric seq throws before that point, leaving the
     * timeout to answer the caller. Callbacks are called directly on the bridge thread, not
     * through callbackResult.
     */
    private void handleNativeToH5Response(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            String command = jsonObject.optString("command");
            String seq = jsonObject.optString("seq");
            JSONObject data = jsonObject.optJSONObject("data");
            int seqInt = Integer.parseInt(seq);
            IZegoCommonCallback callback = callbacks.get(seqInt);
            callbacks.remove(seqInt);
            Runnable task = timeoutTasks.get(seqInt);
            if(task != null){
                timeoutTasks.remove(seqInt);
                mainHandler.removeCallbacks(task);
            }

            switch (command) {
                case "zego_engine_run_custom_function":
                    LogUtil2.logInfo(TAG, "[handleNativeToH5Response][zego_engine_run_custom_function] ");

                    // optBoolean returns false when "isSuccess" is absent, so a reply without the
                    // field counts as failure.
                    boolean bool = data.optBoolean("isSuccess");
                    if (callback != null) {
                        callback.onResult(0, bool);
                    }
                    break;
                case "zego_engine_get_custom_functions":
                    LogUtil2.logInfo(TAG, "[handleNativeToH5Response][zego_engine_get_custom_functions] ");

                    // Each element is converted back to text and parsed by Gson into
                    // ZegoGameFunction. A missing array gives an empty list.
                    JSONArray functions = data.optJSONArray("functions");
                    ArrayList<ZegoGameFunction> funcList = new ArrayList<>();
                    if(functions != null && functions.length() > 0) {
                        for(int i=0; i< functions.length(); i++) {
                            ZegoGameFunction cloudGameFunction = GsonHolder.gson.fromJson(functions.get(i).toString(), ZegoGameFunction.class);
                            funcList.add(cloudGameFunction);
                        }
                    }
                    if(callback != null) {
                        callback.onResult(0, funcList);
                    }
                    String funcContent = functions != null ? functions.toString() : "";

                    ReporterUtil.reportGameFunctionList(getGameId(), roomId, funcContent);
                    break;
                case "zego_engine_run_custom_webview":
                    LogUtil2.logInfo(TAG, "[handleNativeToH5Response][zego_engine_run_custom_webview] ");

                    boolean bool2 = data.optBoolean("isSuccess");
                    if(callback != null) {
                        callback.onResult(0, bool2);
                    }
                    break;
                case "zego_engine_get_custom_webviews":
                    LogUtil2.logInfo(TAG, "[handleNativeToH5Response][zego_engine_get_custom_webviews] ");

                    // Each element is parsed into ZegoGameComponent in the same way. A missing
                    // "webviews" array gives an empty list.
                    JSONArray webviews = data.optJSONArray("webviews");
                    ArrayList<ZegoGameComponent> webviewList = new ArrayList<>();
                    if(webviews != null && webviews.length() > 0) {
                        for(int i=0; i< webviews.length(); i++) {
                            ZegoGameComponent miniGameCustomWebview = GsonHolder.gson.fromJson(webviews.get(i).toString(), ZegoGameComponent.class);
                            webviewList.add(miniGameCustomWebview);
                        }
                    }
                    if(callback != null) {
                        callback.onResult(0, webviewList);
                    }
                    String webviewContent = webviews != null ? webviews.toString() : "";

                    ReporterUtil.reportGameComponentList(getGameId(), roomId, webviewContent);
                    break;
                case "zego_engine_get_game_setting":
                    LogUtil2.logInfo(TAG, "[handleNativeToH5Response][zego_engine_get_game_setting] ");
                    // The settings object may be null when the reply lacks it, and it is passed to
                    // the caller as is.
                    JSONObject settings = data.optJSONObject("settings");
                    if(callback != null) {
                        callback.onResult(0, settings);
                    }
                    String paramsContent = settings != null ? settings.toString() : "";

                    ReporterUtil.reportGetGameParams(getGameId(), roomId, paramsContent);
                    break;
                // For any other command the pending callback has already been removed, so it is
                // dropped without being called.
                default: {
                }
            }
        }
        catch (Exception ex){
            LogUtil2.logError(TAG, "[handH5Request] " + ex.getMessage());
        }
    }

    /**
     * Calls the callback on the main thread: directly when already there, otherwise through
     * mainHandler. A null callback is ignored.
     */
    public void callbackResult(IZegoCommonCallback callback, int errorCode, Object result) {
        if (callback != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                callback.onResult(errorCode, result);
            } else {
                mainHandler.post(() -> callback.onResult(errorCode, result));
            }
        }
    }

    /**
     * Result handlers for the replies sent back to the game page: each logs the page's answer.
     */
    private static final class PlayerPlayingCallback implements JSResultCallback {
        @Override
        public void onResult(String value) {
            LogUtil2.logInfo(TAG, "[zego_game_common_player_playing] sendMessageFromGameCallback result:" + value);
        }
    }

    private static final class GetConfigCallback implements JSResultCallback {
        @Override
        public void onResult(String value) {
            LogUtil2.logInfo(TAG, "[zego_game_common_get_config] sendMessageFromGameCallback result:" + value);
        }
    }

    private static final class PlayerInCallback implements JSResultCallback {
        @Override
        public void onResult(String value) {
            LogUtil2.logInfo(TAG, "[zego_game_common_player_in] sendMessageFromGameCallback result:" + value);
        }
    }

    private static final class PlayerReadyCallback implements JSResultCallback {
        @Override
        public void onResult(String value) {
            LogUtil2.logInfo(TAG, "[zego_game_common_player_ready] sendMessageFromGameCallback result:" + value);
        }
    }

    private static final class VideoStyleCallback implements JSResultCallback {
        @Override
        public void onResult(String value) {
            LogUtil2.logInfo(TAG, "[zego_game_common_game_orientation] sendMessageFromGameCallback result:" + value);
        }
    }

    private static final class GameIntroCallback implements JSResultCallback {
        @Override
        public void onResult(String value) {
            LogUtil2.logInfo(TAG, "[zego_engine_game_introduction] sendMessageFromGameCallback result:" + value);
        }
    }

    private static final class DestroyCallback implements JSResultCallback {
        @Override
        public void onResult(String value) {
            LogUtil2.logInfo(TAG, "[zego_game_destroy] sendMessageFromGameCallback result:" + value);
        }
    }

    private static final class LanguageCallback implements JSResultCallback {
        @Override
        public void onResult(String value) {
            LogUtil2.logInfo(TAG, "[zego_game_language] sendMessageFromGameCallback result:" + value);
        }
    }

    private static final class GamerStatusCallback implements JSResultCallback {
        @Override
        public void onResult(String value) {
            LogUtil2.logInfo(TAG, "[zego_gamer_status] sendMessageFromGameCallback result:" + value);
        }
    }

    private static final class RechargeCallback implements JSResultCallback {
        @Override
        public void onResult(String value) {
            LogUtil2.logInfo(TAG, "[zego_game_recharge] sendMessageFromGameCallback result:" + value);
        }
    }

    private static final class PlaySoundCallback implements JSResultCallback {
        @Override
        public void onResult(String value) {
            LogUtil2.logInfo(TAG, "[zego_game_common_play_game_sound] sendMessageFromGameCallback result:" + value);
        }
    }

    private static final class SoundVolumeCallback implements JSResultCallback {
        @Override
        public void onResult(String value) {
            LogUtil2.logInfo(TAG, "[zego_game_common_change_game_sound_volume] sendMessageFromGameCallback result:" + value);
        }
    }

    private static final class GameStateCallback implements JSResultCallback {
        @Override
        public void onResult(String value) {
            LogUtil2.logInfo(TAG, "[zego_game_common_game_state] sendMessageFromGameCallback result:" + value);
        }
    }

    private static final class RobotSettingCallback implements JSResultCallback {
        @Override
        public void onResult(String value) {
            LogUtil2.logInfo(TAG, "[zego_engine_robot_setting] sendMessageFromGameCallback result:" + value);
        }
    }
}
