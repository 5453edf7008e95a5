/*
 * Describes a robot taking a seat. The Gson keys give the JSON names, for example
 * "robot_currency_balance" maps to robotBalance. The class has only one constructor, and it sets
 * all five fields.
 */
package im.zego.minigameengine;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ZegoRobotSeatInfo {
    @SerializedName("robot_name")
    public String robotName;

    /**
     * Seat position for this robot, given in the same way as seatIndex in ZegoUserSeatInfo.
     */
    @SerializedName("seat_index")
    public int seatIndex;

    @SerializedName("robot_avatar")
    public String robotAvatar;

    @SerializedName("robot_level")
    public int robotLevel;
    @SerializedName("robot_currency_balance")
    public long robotBalance;

    public ZegoRobotSeatInfo(String robotName, int seatIndex, String robotAvatar, int robotLevel, long robotBalance) {
        this.robotName = robotName;
        this.seatIndex = seatIndex;
        this.robotAvatar = robotAvatar;
        this.robotLevel = robotLevel;
        this.robotBalance = robotBalance;
    }
}
