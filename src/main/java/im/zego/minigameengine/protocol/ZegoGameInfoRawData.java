/*
 * Holds the full game-detail payload from the mg_info endpoint. It adds layout size, orientation,
 * coin, player count, resource URL and stream settings to the base ZegoGameInfo fields, each
 * mapped by @SerializedName.
 */
package im.zego.minigameengine.protocol;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import im.zego.minigameengine.ZegoGameInfo;
import im.zego.minigameengine.ZegoGameInfoDetail;
import im.zego.minigameengine.json.GsonHolder;

import java.util.List;

/**
 * 游戏详情信息.
 */

@Keep
public class ZegoGameInfoRawData extends ZegoGameInfo {
    /**
     * 设计宽.
     */
    @SerializedName("design_width")
    public int designWidth;

    /**
     * 设计高.
     */
    @SerializedName("design_height")
    public int designHeight;

    /**
     * 安全高度.
     */
    @SerializedName("safe_height")
    public int safeHeight;

    /**
     * 屏幕方向.
     */
    @SerializedName("game_orientation")
    public int gameOrientation;

    /**
     * 场景.
     */
    @SerializedName("venue_level")
    public List<Integer> sceneMode;

    /**
     * 币种.
     */
    @SerializedName("spin")
    public List<Long> coin;

    /**
     * 系数.
     */
    @SerializedName("spin_multiple")
    public int minCoinMultiples = 1;

    /**
     * 游戏玩家数目.
     */
    @SerializedName("player")
    public List<Integer> playerNum;

    /**
     * 资源地址.
     */
    @SerializedName("mg_url")
    public String gameUrl;

    /**
     * 最小码率
     */
    @SerializedName("min_bitrate")
    public int minBitrate;

    /**
     * 最大码率
     */
    @SerializedName("max_bitrate")
    public int maxBitrate;

    /**
     * 帧率
     */
    @SerializedName("fps")
    public int fps;

    /**
     * 云类型
     */
    @SerializedName("CloudType")
    public int cloudType;//1-腾讯云，4-网宿云

    public ZegoGameInfoDetail toZegoMiniGameInfoDetail() {

        return GsonHolder.gson.fromJson(GsonHolder.gson.toJson(this), ZegoGameInfoDetail.class);
    }


}
