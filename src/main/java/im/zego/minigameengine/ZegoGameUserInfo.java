package im.zego.minigameengine;

import androidx.annotation.Keep;

/**
 * 游戏用户信息
 */
@Keep
public class ZegoGameUserInfo {
    /** 用户 ID */
    public String userID;
    /** 用户名 */
    public String userName;
    /** 头像地址 */
    public String avatar;

    public ZegoGameUserInfo(String userID, String userName, String avatar) {
        this.userID = userID;
        this.userName = userName;
        this.avatar = avatar;
    }
}
