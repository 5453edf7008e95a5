/*
 * Gson-mapped snapshot of a room's users: a sequence string, an online count and one
 * UserUpdateInfo per user, all exposed as public fields. UserUpdateInfo adds predicates that turn
 * the numeric role and stage state into booleans.
 */
package com.eltaria.ktv.bean.notify;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotifyUserListUpdateInfo {

    /**
     * Kept as a String, while NotifyUserStateUpdateInfo keeps its sequence as an int.
     */
    @SerializedName("seq")
    public String seq;
    @SerializedName("online_num")
    public int onlineNum;
    @SerializedName("users")
    public ArrayList<UserUpdateInfo> users;

    public static class UserUpdateInfo {
        @SerializedName("uid")
        public long uid;
        @SerializedName("role")
        public int role;
        @SerializedName("nick_name")
        public String nickName;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("room_id")
        public long roomId;
        @SerializedName("login_timestamp")
        public long loginTimeStamp;
        @SerializedName("onstage_state")
        public int onstageState;
        @SerializedName("mic_index")
        public int micIndex;
        @SerializedName("mic")
        public int mic;
        @SerializedName("delta")
        public int delta;

        /**
         * Role codes are 1 audience, 2 stage guest, 3 host; any other role makes all three
         * predicates return false.
         */
        public boolean isHost() {
            return role == 3;
        }

        /**
         * Only onstageState 2 counts as on stage; 0, 1 and every other value give false.
         */
        public boolean isOnstage() {
            return onstageState == 2;
        }

        public boolean isAudience() {
            return role == 1;
        }

        public boolean isStageGuest() {
            return role == 2;
        }
    }
}
