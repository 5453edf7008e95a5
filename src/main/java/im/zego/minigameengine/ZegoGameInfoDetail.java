/*
 * Adds layout, coin and player details to the base game info. Gson fills the inherited base fields
 * as well, so one JSON object yields both levels. When a key is missing, the int fields stay at 0
 * and the list fields stay null.
 */
package im.zego.minigameengine;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Note the renamed keys: "spin" fills coin, "player" fills playerNum and "spin_multiple" fills
 * minCoinMultiples.
 */
@Keep
public class ZegoGameInfoDetail extends ZegoGameInfo {

    /**
     * 入场币
     */
    @SerializedName("spin")
    public List<Long> coin;

    /**
     * 参与人数
     */
    @SerializedName("player")
    public List<Integer> playerNum;

    /**
     * 设计宽度
     */
    @SerializedName("design_width")
    public int designWidth;

    /**
     * 设计高度
     */
    @SerializedName("design_height")
    public int designHeight;

    /**
     * 倍数
     */
    @SerializedName("spin_multiple")
    public int minCoinMultiples;

    /**
     * 场景模式
     */
    @SerializedName("venue_level")
    public List<Integer> sceneMode;

    /**
     * 游戏屏幕方向
     */
    @SerializedName("game_orientation")
    public int gameOrientation;

    /**
     * 安全距离
     */
    @SerializedName("safe_height")
    public int safeHeight;
}
