package im.zego.minigameengine;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import im.zego.minigameengine.json.GsonHolder;

import java.util.List;

@Keep
public class ZegoGameInfo {
    /**
     * 游戏名字
     */
    @SerializedName("mg_name")
    public String gameName;

    /**
     * 游戏ID
     */
    @SerializedName("mini_game_id")
    public String gameID;

    /**
     * 游戏描述
     */
    @SerializedName("desc")
    public String gameDesc;

    /**
     * 游戏缩略图URL
     */
    @SerializedName("thumbnail")
    public String thumbnail;

    /**
     * 游戏模式
     */
    @SerializedName("game_mode")
    public List<Integer> gameMode;

    @Override
    public String toString() {
        // Serializes through the shared GsonHolder.gson, so the text is JSON that uses the
        // annotated keys ("mg_name", "game_mode") rather than the field names.
        return GsonHolder.gson.toJson(this);
    }
}
