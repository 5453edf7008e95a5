/*
 * Wraps each server endpoint in one static method that builds a request object, turns it into JSON
 * with toString, and posts it with the header string through NetworkChecker.requestIfConnected.
 * Each request object takes its session fields (token, app id, user id, device id) from
 * EngineSettings when it is built, so those settings must be filled before any method here is
 * called. Each response lambda parses the body only when the transport code is 0. The server's own
 * code then replaces the transport code, and the code and parsed object go to the caller's
 * callback. sendHeartbeat differs: it takes no callback and only logs the raw reply.
 */
package im.zego.minigameengine.protocol;

import com.google.gson.Gson;

import im.zego.minigameengine.IZegoCommonCallback;
import im.zego.minigameengine.ZegoRobotSeatInfo;
import im.zego.minigameengine.ZegoStartGameConfig;
import im.zego.minigameengine.ZegoUserSeatInfo;
import im.zego.minigameengine.cloudgameimpl.MessageLogger;
import im.zego.minigameengine.tools.EngineSettings;
import im.zego.minigameengine.log.LogUtil2;
import im.zego.minigameengine.tools.NetworkChecker;
import im.zego.minigameengine.protocol.ServerProtocol.*;

import java.util.HashMap;
import java.util.List;

/**
 * 服务端协议
 */
public final class ProtocolHandler {

    /**
     * Shared parser used by every response lambda below; it is public, static and not final, so
     * assigning another instance changes how every reply is read.
     */
    public static Gson gson = new Gson();

    /**
     * Builds the header string sent with every request. ServerHeader.toString joins pairs as
     * key=value with '&' between them, so with this single entry the result is "accept-language="
     * followed by the text of EngineSettings.language. That setting must be non-null, because
     * toString is called on it.
     */
    public static String buildHeaders() {
        ServerHeader header = new ServerHeader();
        header.add("accept-language", EngineSettings.language.toString());
        return header.toString();
    }


    /**
     * 介绍：登录.
     * http接口
     *
     * @param callback 登录回调
     */
    public static void login(String userName, String avatarUrl, IZegoCommonCallback<LoginResponse> callback) {
        String url = "/v1/sdk/login";
        LoginRequest request = new LoginRequest(userName, avatarUrl);
        // The lambda reassigns its errorCode parameter. The callback therefore receives the
        // transport code when the request failed, and the server's code field when a reply was
        // parsed.
        NetworkChecker.requestIfConnected(url, request.toString(), buildHeaders(), (errorCode, response) -> {
            LogUtil2.logInfo("ProtocolHandler", "[login][sendHttpRequestWithHeader][onResponse] errorCode:" + errorCode + ", response:" + response);

            LoginResponse loginResponse = null;
            // Only a transport success is parsed. On failure loginResponse stays null and the
            // callback gets the transport code with a null response. Gson returns null for a null
            // body, which is why the null check follows.
            if (errorCode == 0) {
                loginResponse = gson.fromJson(response, LoginResponse.class);
                if (loginResponse != null) {
                    // The server reports its own failures through the code field, so a reply that
                    // arrived can still produce a non-zero code here. Callers must test the code
                    // rather than only whether the response is non-null.
                    errorCode = loginResponse.code;
                }
                LogUtil2.logInfo("ProtocolHandler", "serverResponse:" + loginResponse);
            }

            // Every method below except sendHeartbeat repeats this parse-then-override step in its
            // own copy, so a change to error handling has to be made in each one.
            callback.onResult(errorCode, loginResponse);
        });
    }



    /*
    - 停止云游戏
    - /v1/sdk/cloudgame/stop_game
     */
    public static void stopCloudGame(String gameID, String roomID, IZegoCommonCallback<StopCloudGameResponse> callback) {
        String url = "/v1/sdk/cloudgame/stop_game";
        // The request constructor sends a null roomID as an empty string; gameID is sent as given.
        StopCloudGameRequest request = new StopCloudGameRequest(gameID, roomID);
        NetworkChecker.requestIfConnected(url, request.toString(), buildHeaders(), (errorCode, response) -> {
            StopCloudGameResponse serverResponse = null;
            if (errorCode == 0) {
                serverResponse = gson.fromJson(response, StopCloudGameResponse.class);
                if (serverResponse != null) {
                    errorCode = serverResponse.code;
                }
                LogUtil2.logInfo("ProtocolHandler", "[stopCloudGame] stopCloudGameResponse:" + serverResponse);
            }
            callback.onResult(errorCode, serverResponse);
        });
    }

    /**
     * 介绍：获取游戏列表.
     * http接口
     *
     */
    public static void getGameList(ZegoGameOrientation orientation, int gameMode, IZegoCommonCallback<GetGameListResponse> callback) {
        String url = "/v1/sdk/mg_list";
        // Always asks for page index 0 with a page size of 10000, so one call returns at most
        // 10000 games. The response's total can be compared with the list size to see whether more
        // exist. orientation must be non-null because value() is called on it, and gameMode is
        // sent unchanged.
        GetGameListRequest request = new GetGameListRequest(0, 10000, orientation.value(), gameMode);

        NetworkChecker.requestIfConnected(url, request.toString(), buildHeaders(), (errorCode, response) -> {
            GetGameListResponse gameListResponse = null;
            if (errorCode == 0) {
                gameListResponse = gson.fromJson(response, GetGameListResponse.class);
                if (gameListResponse != null) {
                    errorCode = gameListResponse.code;
                }
                LogUtil2.logInfo("ProtocolHandler", "[getGameList] gameListResponse:" + gameListResponse);
            }
            callback.onResult(errorCode, gameListResponse);
        });
    }

    /**
     * 介绍：获取游戏详情.
     * http接口
     *
     */
    public static void getGameInfo(String gameID, IZegoCommonCallback<GetGameInfoResponse> callback) {
        String url = "/v1/sdk/mg_info";
        GetGameInfoRequest request = new GetGameInfoRequest(gameID);
        NetworkChecker.requestIfConnected( url, request.toString(), buildHeaders(), (errorCode, response) -> {
            GetGameInfoResponse gameInfoResponse = null;
            if (errorCode == 0) {
                // The data is parsed as ZegoGameInfoRawData, which callers can turn into a
                // ZegoGameInfoDetail with toZegoMiniGameInfoDetail.
                gameInfoResponse = gson.fromJson(response, GetGameInfoResponse.class);
                if (gameInfoResponse != null) {
                    errorCode = gameInfoResponse.code;
                }
                LogUtil2.logInfo("ProtocolHandler", "[getGameInfo] gameInfoResponse:" + gameInfoResponse);
            }
            callback.onResult(errorCode, gameInfoResponse);
        });
    }

    /*
   - 心跳
   - /v1/sdk/heartbeat

    */
    public static void sendHeartbeat(String gameID, String roomID) {
        String url = "/v1/sdk/heartbeat";
        HeartbeatRequest request = new HeartbeatRequest(gameID, roomID);
        // There is no callback, so the server code and any transport error are only logged through
        // MessageLogger and never reach the caller. How often this runs is decided by whoever
        // calls it.
        NetworkChecker.requestIfConnected(url, request.toString(), buildHeaders(), (errorCode, response) -> {
            MessageLogger.log("[sendHeartbeat] heartbeatResponse:", response, "ProtocolHandler");
        });
    }


    /*
      - 通知服务端开始游戏
     - /v1/sdk/start_game

    */
    public static void startGame(String gameID, String roomID, ZegoStartGameConfig config, List<ZegoUserSeatInfo> userList, List<ZegoRobotSeatInfo> robotList, IZegoCommonCallback<StartGameResponse> callback) {
        String url = "/v1/sdk/start_game";
        // StartGameRequest flattens the config into separate top-level fields and uses a default
        // ZegoStartGameConfig when config is null. The user and robot lists are serialized as
        // passed.
        StartGameRequest request = new StartGameRequest(gameID, roomID, config, userList, robotList);

        NetworkChecker.requestIfConnected( url, request.toString(), buildHeaders(), (errorCode, response) -> {
            StartGameResponse startGameResponse = null;
            if (errorCode == 0) {
                startGameResponse = gson.fromJson(response, StartGameResponse.class);
                if (startGameResponse != null) {
                    errorCode = startGameResponse.code;
                }
                LogUtil2.logInfo("ProtocolHandler", "[startGame] startGameResponse:" + startGameResponse);
            }

            callback.onResult(errorCode, startGameResponse);
        });
    }


    /*
     - 启动云游戏
     - /v1/sdk/cloudgame/start_game

       */
    public static void startCloudGame(String gameID, String roomID, String srvParams, int cloudType, HashMap<String, Object> wlPublishConfig, H5Protocol.InitCloudGameResponse protoH5, IZegoCommonCallback<StartCloudGameResponse.StartCloudGameData> callback) {
        String url = "/v1/sdk/cloudgame/start_game";
        // protoH5 must be non-null, because the request constructor reads its client session for
        // every cloud type. wlPublishConfig is read only when cloudType equals
        // CloudType.wlCloud.value().
        StartCloudGameRequest request = new StartCloudGameRequest(gameID, roomID, cloudType, protoH5, srvParams, wlPublishConfig);

        NetworkChecker.requestIfConnected( url, request.toString(), buildHeaders(), (errorCode, response) -> {
            StartCloudGameResponse resp = null;
            if (errorCode == 0) {
                resp = gson.fromJson(response, StartCloudGameResponse.class);
                if (resp != null) {
                    errorCode = resp.code;
                }
                LogUtil2.logInfo("ProtocolHandler", "[startCloudGame] startCloudGameResponse:" + resp);
            }

            // Unlike the other methods, only the data object goes to the callback, so message and
            // unique id are dropped. A reply without a data key gives a null result even when the
            // code is 0.
            callback.onResult(errorCode, resp != null ? resp.startCloudGameData : null);
        });
    }


    /*
        开播请求
        - /v1/sdk/cloudgame/start_publish_stream

         */
    public static void startPublishCloudGameStream(String gameID, String roomID, String streamID, ServerProtocol.StartPublishCloudGameStreamRequest.WLRequest wlRequest, IZegoCommonCallback<StartPublishCloudGameStreamResponse> callback) {
        String url = "/v1/sdk/cloudgame/start_publish_stream";
        StartPublishCloudGameStreamRequest request = new StartPublishCloudGameStreamRequest(gameID, roomID, streamID);
        // Replaces the empty WLRequest that the constructor creates. Passing null here therefore
        // leaves the wl_request field null instead of keeping that empty default.
        request.wlRequest = wlRequest;

        NetworkChecker.requestIfConnected( url, request.toString(), buildHeaders(), (errorCode, response) -> {
            StartPublishCloudGameStreamResponse resp = null;
            if (errorCode == 0) {
                resp = gson.fromJson(response, StartPublishCloudGameStreamResponse.class);
                if (resp != null) {
                    errorCode = resp.code;
                }
                LogUtil2.logInfo("ProtocolHandler", "[startPublishCloudGame] startPublishCloudGameResponse:" + resp);
            }

            callback.onResult(errorCode, resp);
        });
    }

    /*
            停播请求
            - /v1/sdk/cloudgame/stop_publish_stream
     */
    public static void stopPublishCloudGameStream(String gameID, String roomID, String streamID, IZegoCommonCallback<StopPublishCloudGameStreamResponse> callback) {
        String url = "/v1/sdk/cloudgame/stop_publish_stream";
        // Only roomID is normalised by the constructor; streamID and gameID go out exactly as
        // passed.
        StopPublishCloudGameStreamRequest request = new StopPublishCloudGameStreamRequest(gameID, roomID, streamID);

        NetworkChecker.requestIfConnected( url, request.toString(), buildHeaders(), (errorCode, response) -> {
            StopPublishCloudGameStreamResponse resp = null;
            if (errorCode == 0) {
                resp = gson.fromJson(response, StopPublishCloudGameStreamResponse.class);
                if (resp != null) {
                    errorCode = resp.code;
                }
                LogUtil2.logInfo("ProtocolHandler", "[stopPublishCloudGame] stopPublishCloudGameResponse:" + resp);
            }

            callback.onResult(errorCode, resp);
        });
    }

    /*
    控制云游戏请求
    - "/v1/sdk/cloudgame/game_control"
     */
    public static void controlCloudGame(String gameID, String roomID, String operationType, String operationValue, IZegoCommonCallback<ControlCloudGameResponse> callback) {
        String url = "/v1/sdk/cloudgame/game_control";
        // The operation type and value travel as plain strings under opt_type and opt_value, and
        // nothing on this side checks them.
        ControlCloudGameRequest request = new ControlCloudGameRequest(gameID, roomID, operationType, operationValue);

        NetworkChecker.requestIfConnected( url, request.toString(), buildHeaders(), (errorCode, response) -> {
            ControlCloudGameResponse resp = null;
            if (errorCode == 0) {
                resp = gson.fromJson(response, ControlCloudGameResponse.class);
                if (resp != null) {
                    errorCode = resp.code;
                }
                LogUtil2.logInfo("ProtocolHandler", "[controlCloudGame] controlCloudGameResponse:" + resp);
            }

            callback.onResult(errorCode, resp);
        });
    }

}
