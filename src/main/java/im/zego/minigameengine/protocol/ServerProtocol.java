/*
 * Defines the JSON bodies exchanged with the server endpoints that ProtocolHandler calls. Each
 * request class extends ServerRequest, whose constructor copies the session fields from
 * EngineSettings and whose toString serializes the runtime object, so common and endpoint fields
 * end up in one flat JSON object. Each response class extends ServerResponse, whose code field
 * ProtocolHandler hands to callbacks as the error code. Wire names come from @SerializedName.
 * @Keep stops code shrinking from removing or renaming these members, which Gson's reflection
 * depends on.
 */
package im.zego.minigameengine.protocol;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import im.zego.minigameengine.ZegoGameInfo;
import im.zego.minigameengine.ZegoRobotSeatInfo;
import im.zego.minigameengine.ZegoStartGameConfig;
import im.zego.minigameengine.ZegoUserSeatInfo;
import im.zego.minigameengine.json.GsonHolder;
import im.zego.minigameengine.tools.EngineSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class ServerProtocol {


    /**
     * Selects the cloud provider, sent as cloud_type in StartCloudGameRequest. Only wlCloud
     * changes what the request contains, by adding the wl_request block.
     */
    public enum CloudType {
        tencentCloud(1),
        wlCloud(4);

        private int value;

        CloudType(int i) {
            this.value = i;
        }

        /**
         * Returns the number written to the wire; for example, wlCloud gives 4.
         */
        public int value() {
            return value;
        }
    }


    /**
     * Fields sent with every request, set once by the constructor below.
     */
    @Keep
    public static class ServerRequest {
        @SerializedName("mg_token")
        public String token;
        @SerializedName("app_id")
        public long appID;
        @SerializedName("user_id")
        public String userID;
        @SerializedName("sdk_version")
        public String sdkVersion;
        @SerializedName("h5_version")
        public String h5Version;
        @SerializedName("device_id")
        public String deviceID;
        @SerializedName("os_type")
        public String osType;

        /**
         * The values are read when the request is built, so a later change to EngineSettings
         * affects only requests built afterwards. A missing userInfo sends an empty user id
         * instead of failing. sdkVersion and osType are fixed literals.
         */
        public ServerRequest() {
            this.token = EngineSettings.token;
            this.appID = EngineSettings.appId;
            this.userID = EngineSettings.userInfo != null ? EngineSettings.userInfo.userID : "";
            this.sdkVersion = "1.3.2.39";
            this.h5Version = EngineSettings.h5Version;
            this.deviceID = EngineSettings.deviceId;
            this.osType = "android";
        }


        @Override
        public String toString() {
            // toJson(this) uses the runtime class, so a subclass such as LoginRequest prints its
            // own fields together with the inherited ones. ProtocolHandler sends this string as
            // the request body.
            return GsonHolder.gson.toJson(this);
        }
    }

    @Keep
    public static class ServerHeader {
        /**
         * Holds the header pairs; key order is whatever HashMap iteration yields.
         */
        public HashMap<String, String> map;

        public ServerHeader() {
            map = new HashMap<>();
        }

        public void add(String key, String value) {
            // A repeated key overwrites the earlier value, as HashMap.put does.
            map.put(key, value);
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();

            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Each pair is appended with a trailing '&'. For example, {a=1, b=2} gives
                // "a=1&b=2&" before trimming, possibly as "b=2&a=1&". Values are not escaped, so a
                // value containing '&' or '=' cannot be told apart from a separator.
                builder.append(entry.getKey() + "=" + entry.getValue() + "&");
            }

            // Removes the last '&'. The size check stops an empty map from calling
            // deleteCharAt(-1), so an empty map yields "".
            if (map.size() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }

            return builder.toString();
        }
    }

    /**
     * Envelope shared by all replies. code becomes the callback's error code, and message and
     * unique_id appear in log output through toString.
     */
    @Keep
    public static class ServerResponse {
        @SerializedName("code")
        public int code;
        @SerializedName("message")
        public String message;
        @SerializedName("unique_id")
        public String uniqueID;


        @Override
        public String toString() {
            // Serializes the runtime subclass, so log lines also show the nested data payload.
            return GsonHolder.gson.toJson(this);
        }
    }



    /*
     - 登录
     - /v1/sdk/login
      */
    @Keep
    public static class LoginRequest extends ServerRequest {
        @SerializedName("user_name")
        public String userName;
        @SerializedName("user_avatar")
        public String userAvatar;

        /**
         * Name and avatar are stored as given; no default replaces a null.
         */
        public LoginRequest(String userName, String userAvatar) {
            this.userName = userName;
            this.userAvatar = userAvatar;
        }
    }

    @Keep
    public static class LoginResponse extends ServerResponse {

        /**
         * The nested payload; it stays null when the reply has no data key.
         */
        @SerializedName("data")
        public LoginData data;

        @Keep
        public static class LoginData {

            /**
             * This is a String under the key code inside data, separate from the int code of the
             * outer envelope.
             */
            @SerializedName("code")
            public String code;

            @SerializedName("expire_date")
            public long expireDate;

            /**
             * The initializer gives 30 when the key is absent, because Gson builds LoginData
             * through its implicit no-argument constructor and then fills only the keys present.
             * Any value in the JSON, including 0, replaces it.
             */
            @SerializedName("heartbeat_interval")
            public int heartbeatInterval = 30;

            /**
             * 区域限制
             */
            @SerializedName("region_limit")
            public int regionLimit = 0;
        }
    }


    /*
     接口名称: /v1/sdk/mg_info
     */
    @Keep
    public static class GetGameInfoRequest extends ServerRequest {
        @SerializedName("mini_game_id")
        public String gameID;


        /**
         * gameID is stored unchanged, and a null id is not replaced.
         */
        public GetGameInfoRequest(String gameID) {
            this.gameID = gameID;
        }
    }

    @Keep
    public static class GetGameInfoResponse extends ServerResponse {
        /**
         * Parsed as ZegoGameInfoRawData, which adds layout, coin and stream fields to
         * ZegoGameInfo.
         */
        @SerializedName("data")
        public ZegoGameInfoRawData gameInfo;
    }



    /*
     - 拉取游戏列表
     - /v1/sdk/mg_list
     */
    @Keep
    public static class GetGameListRequest extends ServerRequest {
        @SerializedName("page_index")
        public int pageIndex;
        @SerializedName("page_size")
        public int pageSize;
        @SerializedName("game_orientation")
        public int gameOrientation;
        @SerializedName("game_mode")
        public int gameMode;

        /**
         * Values are stored unchanged. ProtocolHandler always passes page 0 with size 10000 and
         * gives the orientation as its int value.
         */
        public GetGameListRequest(int pageIndex, int pageSize, int gameOrientation, int gameMode) {
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.gameOrientation = gameOrientation;
            this.gameMode = gameMode;
        }
    }

    @Keep
    public static class GetGameListResponse extends ServerResponse {
        @SerializedName("data")
        public GameListData gameListData;


        @Keep
        public static class GameListData {
            @SerializedName("total")
            public int total;
            /**
             * Items are parsed as plain ZegoGameInfo, so keys that only ZegoGameInfoRawData
             * declares are ignored in list entries.
             */
            @SerializedName("list")
            public List<ZegoGameInfo> gameList;
        }
    }


    /*
      - 心跳
      - /v1/sdk/heartbeat
       */
    @Keep
    public static class HeartbeatRequest extends ServerRequest {
        @SerializedName("mini_game_id")
        public String gameID;
        @SerializedName("room_id")
        public String roomID;
        /**
         * Replacing a null roomID with an empty string means room_id is always written as a
         * string. Every constructor below that takes a room id follows the same rule, while gameID
         * is never checked.
         */
        public HeartbeatRequest(String gameID, String roomID) {
            this.gameID = gameID;
            if (roomID == null) {
                roomID = "";
            }
            this.roomID = roomID;
        }
    }

    @Keep
    public static class HeartbeatResponse extends ServerResponse {
    }


    /*
      - 开始游戏
      - /v1/sdk/start_game
      */
    @Keep
    public static class StartGameRequest extends ServerRequest {

        @SerializedName("mini_game_id")
        public String gameID;
        @SerializedName("room_id")
        public String roomID;
        /**
         * The config's free-form map, sent under game_cfg.
         */
        @SerializedName("game_cfg")
        public Map<String, Object> customConfig;
        @SerializedName("tax_type")
        public int taxType;
        @SerializedName("tax_rate")
        public int taxRate;
        @SerializedName("min_game_coin")
        public long minGameCoin;
        @SerializedName("timeout")
        public int timeOut;
        @SerializedName("user_list")
        public List<ZegoUserSeatInfo> userList;
        @SerializedName("robot_list")
        public List<ZegoRobotSeatInfo> robotList;

        public StartGameRequest(String gameID, String roomID, ZegoStartGameConfig config, List<ZegoUserSeatInfo> userList, List<ZegoRobotSeatInfo> robotList) {
            this.gameID = gameID;
            if (roomID == null) {
                roomID = "";
            }
            this.roomID = roomID;
            // With a null config, every scalar field takes ZegoStartGameConfig's defaults. That
            // class's taxType must be non-null, because value() is called on it.
            if (config == null) {
                config = new ZegoStartGameConfig();
            }
            this.customConfig = config.customConfig;
            this.taxType = config.taxType.value();
            this.taxRate = config.taxRate;
            this.minGameCoin = config.minGameCoin;
            this.timeOut = config.timeOut;
            // The lists are kept by reference, so changes made to them before toString runs show
            // up in the body.
            this.userList = userList;
            this.robotList = robotList;
        }

    }

    @Keep
    public static class StartGameResponse extends ServerResponse {
    }


    /*
     - 启动云游戏
     - /v1/sdk/cloudgame/start_game
       */
    @Keep
    public static class StartCloudGameRequest extends ServerRequest {
        @SerializedName("mini_game_id")
        public String gameID;
        @SerializedName("room_id")
        public String roomID;
        @SerializedName("cloud_type")
        public int cloudType;
        @SerializedName("tx_request")
        public TencentRequest txRequest;
        @SerializedName("wl_request")
        public WLRequest wlRequest;
        @SerializedName("app_parameters")
        public String appParameter;

        public StartCloudGameRequest(String gameID, String roomID, int cloudType, H5Protocol.InitCloudGameResponse initCloudGameResponse, String srvParams, HashMap<String, Object> wlPublishConfig) {
            this.gameID = gameID;
            if (roomID == null) {
                roomID = "";
            }
            this.roomID = roomID;
            this.cloudType = cloudType;
            // Built for every cloud type, so initCloudGameResponse must be non-null even for
            // wlCloud, and tx_request is filled whatever the cloud type.
            txRequest = new TencentRequest(initCloudGameResponse.clientSession);
            // Only wlCloud gets a wl_request block; for any other number wlRequest stays null.
            if (cloudType == CloudType.wlCloud.value()) {
                wlRequest = new WLRequest();
                wlRequest.bizData = initCloudGameResponse.wlBizData;
                wlRequest.node = initCloudGameResponse.node;
                if (wlPublishConfig != null) {
                    // The map values are cast: resolution must be a String, and bitrate, codecType
                    // and fps must be Integer. A Long or Double under those keys throws
                    // ClassCastException. A missing key gives null and keeps the WLRequest
                    // default; for example, {"bitrate": 3000} sets only bitrate and leaves
                    // resolution "", codec 0 and fps 0.
                    String resolution = (String) wlPublishConfig.get("resolution");
                    Integer bitrate = (Integer) wlPublishConfig.get("bitrate");
                    Integer codecType = (Integer) wlPublishConfig.get("codecType");
                    Integer fps = (Integer) wlPublishConfig.get("fps");
                    if (resolution != null) {
                        wlRequest.resolution = resolution;
                    }
                    // The null checks also guard the unboxing of each Integer into the int fields.
                    if (bitrate != null) {
                        wlRequest.bitrate = bitrate;
                    }
                    if (codecType != null) {
                        wlRequest.codecType = codecType;
                    }

                    if (fps != null) {
                        wlRequest.fps = fps;
                    }

                }
            }
            // srvParams is sent unchanged under app_parameters.
            appParameter = srvParams;
        }

        @Keep
        public static class TencentRequest {
            @SerializedName("client_session")
            public String clientSession;

            public TencentRequest(String clientSession) {
                this.clientSession = clientSession;
            }
        }

        @Keep
        public static class WLRequest {
            @SerializedName("biz_data")
            public String bizData;
            @SerializedName("node")
            public String node = "";
            @SerializedName("resolution")
            public String resolution = "";
            @SerializedName("codec_type")
            public int codecType = 0;
            @SerializedName("bit_rate")
            public int bitrate = 0;
            @SerializedName("fps")
            public int fps = 0;
        }
    }

    @Keep
    public static class StartCloudGameResponse extends ServerResponse {
        @SerializedName("data")
        public StartCloudGameData startCloudGameData;


        @Keep
        public static class TencentData {
            @SerializedName("request_id")
            public String requestID;
            @SerializedName("server_session")
            public String serverSession;


        }

        @Keep
        public static class WLData {
            @SerializedName("sdk_msg")
            public String sdkMsg;
            @SerializedName("server_session")
            public String serverSession;
            @SerializedName("trace_id")
            public String traceID;

        }


        @Keep
        public static class StartCloudGameData {

            @SerializedName("tx_response")
            public TencentData txData;
            @SerializedName("wl_response")
            public WLData wlData;

        }


    }

    /*
        - 停止云游戏
        - /v1/sdk/cloudgame/stop_game
         */
    @Keep
    public static class StopCloudGameRequest extends ServerRequest {
        @SerializedName("mini_game_id")
        public String gameID;
        @SerializedName("room_id")
        public String roomID;


        public StopCloudGameRequest(String gameID, String roomID) {
            this.gameID = gameID;
            if (roomID == null) {
                roomID = "";
            }
            this.roomID = roomID;
        }
    }

    @Keep
    public static class StopCloudGameResponse extends ServerResponse {
        @SerializedName("data")
        public StopCloudGameData stopCloudGameData;

        @Keep
        public static class StopCloudGameData {

            @SerializedName("tx_response")
            public StopTencentData txData;

        }

        @Keep
        public static class StopTencentData {
            @SerializedName("request_id")
            public String requestID;

        }
    }



    /*
    开播请求
    - /v1/sdk/cloudgame/start_publish_stream
     */
    @Keep
    public static class StartPublishCloudGameStreamRequest extends ServerRequest {
        @SerializedName("mini_game_id")
        public String gameID;
        @SerializedName("room_id")
        public String roomID;
        @SerializedName("stream_id")
        public String streamID;
        @SerializedName("wl_request")
        public WLRequest wlRequest;

        public StartPublishCloudGameStreamRequest(String gameID, String roomID, String streamID) {
            this.gameID = gameID;
            if (roomID == null) {
                roomID = "";
            }
            this.roomID = roomID;
            this.streamID = streamID;

            // ProtocolHandler.startPublishCloudGameStream replaces this empty block with the
            // caller's value right after construction.
            this.wlRequest = new WLRequest();
        }

        @Keep
        public static class WLRequest {
            @SerializedName("resolution")
            public String resolution = "";
            @SerializedName("bit_rate")
            public int bitrate = 0;
            @SerializedName("fps")
            public int fps = 0;
        }

    }

    @Keep
    public static class StartPublishCloudGameStreamResponse extends ServerResponse {
    }

    /*
    停播请求
    - /v1/sdk/cloudgame/stop_publish_stream
     */
    @Keep
    public static class StopPublishCloudGameStreamRequest extends ServerRequest {
        @SerializedName("mini_game_id")
        public String gameID;
        @SerializedName("room_id")
        public String roomID;
        @SerializedName("stream_id")
        public String streamID;

        /**
         * streamID is stored as given; only roomID gets the empty-string fallback.
         */
        public StopPublishCloudGameStreamRequest(String gameID, String roomID, String streamID) {
            this.gameID = gameID;
            if (roomID == null) {
                roomID = "";
            }
            this.roomID = roomID;
            this.streamID = streamID;
        }
    }

    @Keep
    public static class StopPublishCloudGameStreamResponse extends ServerResponse {
    }

    /*
     控制云游戏请求
     - "/v1/sdk/cloudgame/game_control"
      */
    @Keep
    public static class ControlCloudGameRequest extends ServerRequest {
        @SerializedName("mini_game_id")
        public String gameID;
        @SerializedName("room_id")
        public String roomID;
        @SerializedName("opt_type")
        public String operationType;
        @SerializedName("opt_value")
        public String operationValue;


        /**
         * Operation type and value are free-form strings with no checking.
         */
        public ControlCloudGameRequest(String gameID, String roomID, String operationType, String operationValue) {
            this.gameID = gameID;
            if (roomID == null) {
                roomID = "";
            }
            this.roomID = roomID;

            this.operationType = operationType;
            this.operationValue = operationValue;
        }
    }

    @Keep
    public static class ControlCloudGameResponse extends ServerResponse {
    }



}
