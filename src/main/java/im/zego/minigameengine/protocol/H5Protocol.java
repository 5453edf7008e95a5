/*
 * Defines the Gson-mapped message types that pass between the app and an H5 game layer, each
 * tagged with a fixed command string. Outgoing request classes extend H5RequestBase: the
 * constructor fills in the command and a nested data object, and toString serializes the whole
 * object through the shared GsonHolder.gson. The caller has to set seq before calling toString,
 * because no constructor assigns it. The classes with no base type are payloads that Gson fills
 * from incoming JSON by @SerializedName key. Several of those keys differ from the Java field
 * names, so the annotation is the only link between the two.
 */
package im.zego.minigameengine.protocol;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import im.zego.minigameengine.strings.StringBuilderUtil;
import im.zego.minigameengine.json.GsonHolder;

@Keep
public class H5Protocol {

    /**
     * A reply that carries the seq of the request it answers, a numeric code and a raw org.json
     * payload; its JSON form comes from the hand-built toString below, not from Gson.
     */
    @Keep
    public static class H5Response{
        @SerializedName("seq")
        public String seq;
        @SerializedName("code")
        public int code;
        @SerializedName("data")
        public JSONObject data;

        public H5Response(String seq, int code, JSONObject data) {
            this.seq = seq;
            this.code = code;
            this.data = data;
        }

        @Override
        public String toString() {
            // The JSON is concatenated by hand and data.toString() is called directly, so data
            // must be non-null. For example, seq "7", code 0 and an empty JSONObject give
            // {"seq":"7","code":0, "data":{}}, including the space after the comma that the
            // literal inserts.
            String result = StringBuilderUtil.createBuilder("{\"seq\":\"").append(seq)
                    .append("\",\"code\":").append(code)
                    .append(", \"data\":").append(data.toString())
                    .append("}").toString();
            return result;
        }
    }

    /**
     * Error payload with a numeric errorCode and a message string; the code fixes no meaning for
     * the codes.
     */
    @Keep
    public static class H5ErrorData{
        @SerializedName("errorCode")
        public int errorCode;
        @SerializedName("message")
        public String message;
    }

    /**
     * Shared envelope for outgoing requests. Both fields start as the empty string, so they
     * serialize as "" rather than null when a caller never sets them. Each subclass replaces
     * command in its constructor.
     */
    @Keep
    public static class H5RequestBase{
        @SerializedName("seq")
        public String seq = "";
        @SerializedName("command")
        public String command = "";
    }

    @Keep
    public static class InitData {
        @SerializedName("version")
        public String version;
    }

    @Keep
    public static class PlayerReadyEvent {
        @SerializedName("isReady")
        public boolean isReady;
        @SerializedName("userID")
        public String userID;
    }

    @Keep
    public static class PlayerPlayingData {
        @SerializedName("userID")
        public String userID;
        @SerializedName("isPlaying")
        public boolean isPlaying;
    }

    @Keep
    public static class PlayerEndData {
        @SerializedName("userID")
        public String userID;
    }

    @Keep
    public static class PlayerEventData {
        @SerializedName("isIn")
        public boolean isEnterGame;
        @SerializedName("kickUID")
        public String kickUserID;
        @SerializedName("userID")
        public String userID;
        @SerializedName("reason")
        public int reason;
        @SerializedName("teamID")
        public int teamID;
    }


    @Keep
    public static class VideoStyle {
        @SerializedName("type")
        public int type;
    }

    /**
     * The JSON key "useHtmlString" fills isHtml, which tells the reader whether content holds HTML
     * markup or plain text.
     */
    @Keep
    public static class GameInstruction {
        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public String content;
        @SerializedName("useHtmlString")
        public boolean isHtml;
    }

    /**
     * The wire key "eventType" is mapped onto the field buttonID, and data stays an unparsed
     * string.
     */
    @Keep
    public static class GameButtonEvent {
        @SerializedName("eventType")
        public int buttonID;
        @SerializedName("data")
        public String data;
    }

    @Keep
    public static class GameLanguage {
        @SerializedName("language")
        public String language;
    }

    @Keep
    public static class GameUserStatus {
        @SerializedName("status")
        public String status;
        @SerializedName("userID")
        public String userID;
    }

    @Keep
    public static class GameRecharge {
        @SerializedName("userID")
        public String userID;
    }

    @Keep
    public static class SoundPlayData {
        @SerializedName("isPlay")
        public boolean isPlay;
        @SerializedName("name")
        public String name;
        @SerializedName("url")
        public String url;
        @SerializedName("volume")
        public int volume;
        @SerializedName("playType")
        public int playType;
    }

    @Keep
    public static class SoundVolumeChangeData {
        @SerializedName("name")
        public String name;
        @SerializedName("url")
        public String url;
        @SerializedName("volume")
        public int volume;
    }

    /**
     * When the incoming JSON has no reasonCode key, the field keeps its initializer value of 0.
     * Gson builds the object through the implicit no-arg constructor, so the initializer runs
     * before any keys are read.
     */
    @Keep
    public static class GameStatusData {
        @SerializedName("status")
        public int status;
        @SerializedName("reasonCode")
        public int reasonCode = 0;
    }

    /**
     * Sets a game volume. The command is fixed, and soundType and volume are copied unchanged into
     * the nested data object, which serializes as
     * {"seq":..,"command":..,"data":{"soundType":..,"volume":..}}.
     */
    @Keep
    public static class SetGameVolume extends H5RequestBase {
        @SerializedName("data")
        public VolumeData data;

        public SetGameVolume(int soundType, int value) {
            data = new VolumeData();
            command = "zego_engine_common_game_sound_volume";
            data.soundType = soundType;
            data.volume = value;
        }

        @Keep
        public static class VolumeData {
            @SerializedName("soundType")
            public int soundType;
            @SerializedName("volume")
            public int volume;
        }

        @Override
        public String toString() {
            return GsonHolder.gson.toJson(this);
        }
    }

    /**
     * Turns a sound switch on or off. The type is still sent under the key "soundType", even
     * though the Java field is named switchType.
     */
    @Keep
    public static class SetGameSwitch extends H5RequestBase {
        @SerializedName("data")
        public GameSwitchData data;

        public SetGameSwitch(int switchType, boolean openSwitch) {
            data = new GameSwitchData();
            command = "zego_engine_common_game_music_switch";
            data.switchType = switchType;
            data.isOpen = openSwitch;
        }

        @Keep
        public static class GameSwitchData {
            @SerializedName("soundType")
            public int switchType;
            @SerializedName("isOpen")
            public boolean isOpen;
        }

        @Override
        public String toString() {
            return GsonHolder.gson.toJson(this);
        }
    }

    /**
     * Sends the game ID to the H5 side with the command fixed at "zego_engine_before_destroy".
     */
    @Keep
    public static class LeaveGame extends H5RequestBase {
        @SerializedName("data")
        public QuitGameData data;

        public LeaveGame(String gameID) {
            data = new QuitGameData();
            command = "zego_engine_before_destroy";
            data.gameID = gameID;
        }

        @Keep
        public static class QuitGameData {
            @SerializedName("gameID")
            public String gameID;
        }

        @Override
        public String toString() {
            return GsonHolder.gson.toJson(this);
        }
    }

    /**
     * Passes a code string through unchanged as data.code.
     */
    @Keep
    public static class UpdateCode extends H5RequestBase {
        @SerializedName("data")
        public UpdateCodeData data;

        public UpdateCode(String code) {
            data = new UpdateCodeData();
            command = "zego_engine_common_update_code";
            data.code = code;
        }

        @Keep
        public static class UpdateCodeData {
            @SerializedName("code")
            public String code;
        }

        @Override
        public String toString() {
            return GsonHolder.gson.toJson(this);
        }
    }

    /**
     * Sends the game ID with the command fixed at "zego_engine_common_money_update".
     */
    @Keep
    public static class RefreshSpin extends H5RequestBase {
        @SerializedName("data")
        public RefreshSpinData data;

        public RefreshSpin(String gameID) {
            data = new RefreshSpinData();
            command = "zego_engine_common_money_update";
            data.gameID = gameID;
        }

        @Keep
        public static class RefreshSpinData {
            @SerializedName("gameID")
            public String gameID;
        }

        @Override
        public String toString() {
            return GsonHolder.gson.toJson(this);
        }
    }

    /**
     * Requests the game settings. GetGameSettingData has no fields, so data serializes as {} and
     * the message still carries a data object.
     */
    @Keep
    public static class GetGameSetting extends H5RequestBase {
        @SerializedName("data")
        public GetGameSettingData data;

        public GetGameSetting() {
            data = new GetGameSettingData();
            command = "zego_engine_get_game_setting";
        }

        @Keep
        public static class GetGameSettingData {
        }

        @Override
        public String toString() {
            return GsonHolder.gson.toJson(this);
        }
    }

    /**
     * Writes one setting as a pair of strings. Its nested GameSwitchData is a different class from
     * SetGameSwitch.GameSwitchData despite the shared simple name: it uses the keys settingType
     * and settingValue.
     */
    @Keep
    public static class SetGameSetting extends H5RequestBase {
        @SerializedName("data")
        public GameSwitchData data;

        public SetGameSetting(String settingType, String settingValue) {
            data = new GameSwitchData();
            command = "zego_engine_set_game_setting";
            data.settingType = settingType;
            data.settingValue = settingValue;
        }

        @Keep
        public static class GameSwitchData {
            @SerializedName("settingType")
            public String settingType;
            @SerializedName("settingValue")
            public String settingValue;
        }

        @Override
        public String toString() {
            return GsonHolder.gson.toJson(this);
        }
    }

    /**
     * Asks for the list of custom web views. Like the other requests with an empty nested class,
     * it sends "data":{}.
     */
    @Keep
    public static class GetGameComponent extends H5RequestBase {
        @SerializedName("data")
        public GetGameComponentData data;

        public GetGameComponent() {
            data = new GetGameComponentData();
            command = "zego_engine_get_custom_webviews";
        }

        @Keep
        public static class GetGameComponentData {
        }

        @Override
        public String toString() {
            return GsonHolder.gson.toJson(this);
        }
    }

    /**
     * Shows or hides the custom web view with the given name, sending both values under data.
     */
    @Keep
    public static class SetGameComponent extends H5RequestBase {
        @SerializedName("data")
        public SetGameComponentData data;

        public SetGameComponent(String name, boolean isShow) {
            data = new SetGameComponentData();
            command = "zego_engine_run_custom_webview";
            data.name = name;
            data.isShow = isShow;
        }

        @Keep
        public static class SetGameComponentData {
            @SerializedName("isShow")
            public boolean isShow;
            @SerializedName("name")
            public String name;
        }

        @Override
        public String toString() {
            return GsonHolder.gson.toJson(this);
        }
    }

    /**
     * Asks for the list of custom functions, with an empty data object.
     */
    @Keep
    public static class GetGameFunctionList extends H5RequestBase {
        @SerializedName("data")
        public GetGameFunctionListData data;

        public GetGameFunctionList() {
            data = new GetGameFunctionListData();
            command = "zego_engine_get_custom_functions";
        }

        @Keep
        public static class GetGameFunctionListData {
        }

        @Override
        public String toString() {
            return GsonHolder.gson.toJson(this);
        }
    }

    /**
     * Runs a custom function by name. The constructor fills only name, so callers add any
     * arguments to data.params before serializing.
     */
    @Keep
    public static class RunGameFunction extends H5RequestBase {
        @SerializedName("data")
        public RunGameFunctionData data;

        public RunGameFunction(String name) {
            data = new RunGameFunctionData();
            command = "zego_engine_run_custom_function";
            data.name = name;
        }

        @Keep
        public static class RunGameFunctionData {
            @SerializedName("name")
            public String name;
            @SerializedName("params")
            public List<Object> params;

            /**
             * params starts as an empty list rather than null, so callers can append to it right
             * away and it serializes as [] when nothing is added.
             */
            public RunGameFunctionData() {
                params = new ArrayList<>();
            }
        }

        @Override
        public String toString() {
            return GsonHolder.gson.toJson(this);
        }
    }

    /**
     * Robot player settings, serialized under wire keys that differ from the field names:
     * robotFaceUrl, battleRobotWaitTime and robotWallet.
     */
    @Keep
    public static class RobotConfig {
        @SerializedName("robotLevel")
        public int robotLevel = 0;
        @SerializedName("robotNick")
        public String robotNick = "";
        @SerializedName("robotFaceUrl")
        public String robotAvatar = "";
        @SerializedName("battleRobotWaitTime")
        public int useRobotAfterTime = 0;
        /**
         * Always exactly two entries after construction, lower bound first. For example,
         * minBalance 100 and maxBalance 500 serialize as "robotWallet":[100,500]. The constructor
         * does not check that min is less than or equal to max.
         */
        @SerializedName("robotWallet")
        public List<Long> robotCoinsRange;

        public RobotConfig(int robotLevel,     // 机器人等级
                    String robotNickName, // 机器人昵称
                    String robotAvatar,   // 机器人头像
                    int useRobotAfterTime, // 多久后出现机器人
                    long minBalance, // 机器人钱包金额下限
                    long maxBalance) { // 机器人钱包金额上限
            // The list is created before the two bounds are added, replacing the null default. The
            // field initializers above are then overwritten by the constructor arguments.
            robotCoinsRange = new ArrayList<>();
            this.robotLevel = robotLevel;
            this.robotNick = robotNickName;
            this.robotAvatar = robotAvatar;
            this.useRobotAfterTime = useRobotAfterTime;
            robotCoinsRange.add(minBalance);
            robotCoinsRange.add(maxBalance);
        }
    }

    /**
     * isMute is carried as an int, not a boolean, so the value is kept exactly as sent.
     */
    @Keep
    public static class RtcMicStateEvent {
        @SerializedName("isMute")
        public int isMute;
    }

    /**
     * Speaker mute state as an int, along with the list of user IDs it applies to.
     */
    @Keep
    public static class RtcSpeakerStateEvent {
        @SerializedName("isMute")
        public int isMute;
        @SerializedName("userIDList")
        public List<String> userIDList;
    }

    /**
     * Has no data field, so the serialized request contains only seq and command.
     */
    @Keep
    public static class RefreshMicAndSpeakerStateRequest extends H5RequestBase {
        public RefreshMicAndSpeakerStateRequest() {
            command = "zego_engine_refresh_mic_and_speaker_state";
        }

        @Override
        public String toString() {
            return GsonHolder.gson.toJson(this);
        }
    }

    /**
     * Incoming reply to cloud game initialization; all three values stay as opaque strings.
     */
    @Keep
    public static class InitCloudGameResponse {
        @SerializedName("node")
        public String node;
        @SerializedName("clientSession")
        public String clientSession;
        @SerializedName("wlBizData")
        public String wlBizData;
    }

    /**
     * Starts cloud game setup. The appID is sent under the lower-case key "appid", together with
     * cloudType.
     */
    @Keep
    public static class InitCloudGame extends H5RequestBase {
        @SerializedName("data")
        public InitCloudGameData data;

        public InitCloudGame(long appID, int cloudType) {
            data = new InitCloudGameData();
            command = "zego_cloud_game_init";
            data.appID = appID;
            data.cloudType = cloudType;
        }

        @Keep
        public static class InitCloudGameData {
            @SerializedName("appid")
            public long appID;
            @SerializedName("cloudType")
            public int cloudType;
        }

        @Override
        public String toString() {
            return GsonHolder.gson.toJson(this);
        }
    }

    /**
     * Passes the server session and SDK message strings unchanged to the cloud game start command.
     */
    @Keep
    public static class StartCloudGameRequest extends H5RequestBase {
        @SerializedName("data")
        public StartCloudGameRequestData data;

        public StartCloudGameRequest(String serverSession, String sdkMsg) {
            data = new StartCloudGameRequestData();
            command = "zego_cloud_game_start";
            data.serverSession = serverSession;
            data.sdkMsg = sdkMsg;
        }

        @Keep
        public static class StartCloudGameRequestData {
            @SerializedName("serverSession")
            public String serverSession;
            @SerializedName("sdkMsg")
            public String sdkMsg;
        }

        @Override
        public String toString() {
            return GsonHolder.gson.toJson(this);
        }
    }

    /**
     * Tears down the cloud game, sending an empty data object.
     */
    @Keep
    public static class UnInitCloudGame extends H5RequestBase {
        @SerializedName("data")
        public UnInitCloudGameData data;

        public UnInitCloudGame() {
            data = new UnInitCloudGameData();
            command = "zego_cloud_game_destroy";
        }

        @Keep
        public static class UnInitCloudGameData {
        }

        @Override
        public String toString() {
            return GsonHolder.gson.toJson(this);
        }
    }

    /**
     * Sets the frame rate and bitrate range for the cloud stream. The bitrates use the snake_case
     * keys min_bitrate and max_bitrate, unlike the camelCase keys elsewhere in this file.
     */
    @Keep
    public static class SetCloudStreamProfile extends H5RequestBase {
        @SerializedName("data")
        public SetCloudStreamProfileData data;

        public SetCloudStreamProfile(int fps, int minBitrate, int maxBitrate) {
            data = new SetCloudStreamProfileData();
            command = "zego_cloud_game_set_stream_profile";
            data.fps = fps;
            data.minBitrate = minBitrate;
            data.maxBitrate = maxBitrate;
        }

        @Keep
        public static class SetCloudStreamProfileData {
            @SerializedName("fps")
            public int fps;
            @SerializedName("min_bitrate")
            public int minBitrate;
            @SerializedName("max_bitrate")
            public int maxBitrate;
        }

        @Override
        public String toString() {
            return GsonHolder.gson.toJson(this);
        }
    }

    /**
     * Sends the playback volume as a double under data.value. Unlike the other constructors, this
     * one sets data before command, but the JSON comes out the same because both are plain
     * assignments.
     */
    @Keep
    public static class SetPlayVolumeRequest extends H5RequestBase {
        @SerializedName("data")
        public SetPlayVolumeRequestData data;

        public SetPlayVolumeRequest(double value) {
            data = new SetPlayVolumeRequestData();
            data.value = value;
            command = "zego_cloud_game_set_video_volume";
        }

        @Keep
        public static class SetPlayVolumeRequestData {
            @SerializedName("value")
            public double value;
        }

        @Override
        public String toString() {
            return GsonHolder.gson.toJson(this);
        }
    }

    /**
     * Asks for the current playback volume, with an empty data object.
     */
    @Keep
    public static class GetPlayVolumeRequest extends H5RequestBase {
        @SerializedName("data")
        public GetPlayVolumeRequestData data;

        public GetPlayVolumeRequest() {
            data = new GetPlayVolumeRequestData();
            command = "zego_cloud_game_video_volume";
        }

        @Keep
        public static class GetPlayVolumeRequestData {
        }

        @Override
        public String toString() {
            return GsonHolder.gson.toJson(this);
        }
    }

    /**
     * Forwards one integer key code to the cloud game under data.key. No mapping is applied
     * between platform key codes and the receiver's codes.
     */
    @Keep
    public static class SendKeyboardEventRequest extends H5RequestBase {
        @SerializedName("data")
        public SendKeyboardEventRequestData data;

        public SendKeyboardEventRequest(int keyCode) {
            data = new SendKeyboardEventRequestData();
            command = "zego_cloud_game_send_keyboard_event";
            data.key = keyCode;
        }

        @Keep
        public static class SendKeyboardEventRequestData {
            @SerializedName("key")
            public int key;
        }

        @Override
        public String toString() {
            return GsonHolder.gson.toJson(this);
        }
    }


}
