/*
 * Ties a user ID to a seat index, sent as JSON keys "user_id" and "seat_index".
 */
package im.zego.minigameengine;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ZegoUserSeatInfo {
    @SerializedName("user_id")
    public String userID;

    @SerializedName("seat_index")
    public int seatIndex;

    public ZegoUserSeatInfo(String userID, int seatIndex){
        this.userID = userID;
        this.seatIndex = seatIndex;
    }
}
