package im.zego.minigameengine.tools;

import im.zego.connection.ZegoReporter;
import im.zego.connection.entity.ZegoReporterOptions;
import im.zego.minigameengine.log.LogUtil2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Engine event reports: each event is written to the engine log and, once the reporter is set up
 * at init, handed to the ZegoReporter.
 */
public final class ReporterUtil {
    private static final String TAG = "ReporterUtil";

    public static ZegoReporter reporter;

    public static void initReporter(long appID, String token, String userID, long initStartTime) {
        ZegoReporterOptions options = new ZegoReporterOptions();
        options.appID = appID;
        options.deviceID = EngineSettings.deviceId;
        options.dbPath = new File(AppContext.getLogDir(AppContext.getApplication()), "zegominigame_report.db").getAbsolutePath();
        reporter = ZegoReporter.createReporter(options.dbPath, options);
        reporter.setToken(token);
        reportEvent("initReporter", "event", "initReporter", "user_id", userID, "begin_time", initStartTime);
    }

    /**
     * keyValues are key, value, key, value...
     */
    public static void reportEvent(String eventName, Object... keyValues) {
        JSONObject content = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                content.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
            }
        } catch (JSONException e) {
            LogUtil2.logError(TAG, "[reportEvent] " + eventName + ": " + e.getMessage());
        }
        LogUtil2.logInfo(TAG, "[" + eventName + "] " + content);
        ZegoReporter tmpReporter = reporter;
        if (tmpReporter != null) {
            tmpReporter.report(eventName, content.toString(), 0, false);
        }
    }

    public static void reportInit(String token, long elapsedTime, int error) {
        reportEvent("init", "event", "init", "token_hash", TokenCoder.hashToken(token), "elapsed_time", elapsedTime, "error", error);
    }

    public static void reportGameList(int gameMode, int gameCount, long elapsedTime, int error) {
        reportEvent("getGameList", "event", "getGameList", "game_mode", gameMode, "game_count", gameCount, "elapsed_time", elapsedTime, "error", error);
    }

    public static void reportGameInfo(String gameID, long elapsedTime, int error) {
        reportEvent("getGameInfo", "event", "getGameInfo", "game_id", gameID, "elapsed_time", elapsedTime, "error", error);
    }

    public static void reportLoadGame(String gameID, String roomID, String gameUrl, int gameMode, boolean soundPlayedByNative,
                                      int viewWidth, int viewHeight, String language, long beginTime, long elapsedTime, int error) {
        reportEvent("loadGame", "event", "loadGame", "game_id", gameID, "room_id", roomID, "game_url", gameUrl,
                "game_mode", gameMode, "custom_play_sound", soundPlayedByNative, "view_width", viewWidth, "view_height", viewHeight,
                "language", language, "begin_time", beginTime, "elapsed_time", elapsedTime, "error", error);
    }

    public static void reportGameDestroy(String gameID, String roomID) {
        reportEvent("gameDestroy", "event", "gameDestroy", "game_id", gameID, "room_id", roomID);
    }

    public static void reportPlayerState(String gameID, String roomID, boolean isPlaying) {
        reportEvent("playerState", "event", "playerState", "game_id", gameID, "room_id", roomID, "is_playing", isPlaying);
    }

    public static void reportLoadingTime(long beginTime, long elapsedTime, String gameID, String roomID) {
        reportEvent("gameLoading", "event", "gameLoading", "begin_time", beginTime, "elapsed_time", elapsedTime, "game_id", gameID, "room_id", roomID);
    }

    public static void reportLoadedTime(long beginTime, long elapsedTime, String gameID, String roomID) {
        reportEvent("gameLoaded", "event", "gameLoaded", "begin_time", beginTime, "elapsed_time", elapsedTime, "game_id", gameID, "room_id", roomID);
    }

    public static void reportGameState(int state, String gameID, String roomID, int reasonCode) {
        reportEvent("gameState", "event", "gameState", "state", state, "game_id", gameID, "room_id", roomID, "reason_code", reasonCode);
    }

    public static void reportGameError(String gameID, int errorCode, String roomID, String message) {
        reportEvent("gameError", "event", "gameError", "game_id", gameID, "room_id", roomID, "msg", message, "error", errorCode);
    }

    public static void reportGameResult(String content) {
        reportEvent("gameResult", "event", "gameResult", "data", content);
    }

    public static void reportRtcMicStateChange(String data) {
        reportEvent("rtcMicStateChange", "event", "rtcMicStateChange", "data", data);
    }

    public static void reportMicStateChange(String data) {
        reportEvent("micStateChange", "event", "micStateChange", "data", data);
    }

    public static void reportStartGame(String gameID, String roomID, String gameConfig, String userSeatInfo, String robotSeatInfo,
                                       long elapsedTime, int error) {
        reportEvent("startGame", "event", "startGame", "game_id", gameID, "room_id", roomID, "game_config", gameConfig,
                "user_seat_info", userSeatInfo, "robot_seat_info", robotSeatInfo, "elapsed_time", elapsedTime, "error", error);
    }

    public static void reportGameFunctionList(String gameID, String roomID, String content) {
        reportEvent("getGameFunctionList", "event", "getGameFunctionList", "game_id", gameID, "room_id", roomID, "data", content);
    }

    public static void reportGameComponentList(String gameID, String roomID, String content) {
        reportEvent("getGameComponentList", "event", "getGameComponentList", "game_id", gameID, "room_id", roomID, "data", content);
    }

    public static void reportGetGameParams(String gameID, String roomID, String content) {
        reportEvent("getGameParams", "event", "getGameParams", "game_id", gameID, "room_id", roomID, "data", content);
    }
}
