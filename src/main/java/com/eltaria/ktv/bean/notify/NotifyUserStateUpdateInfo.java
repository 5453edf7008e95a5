/*
 * Gson-mapped payload for a user state change: a type code, a timestamp, a global personal-state
 * sequence, the operator's uid and name, and the affected users as UserInfo objects. The nested
 * UserStateInfo is a separate type with private fields, getters for uid, role and nick name, and
 * the same role predicates as UserUpdateInfo.
 */
package com.eltaria.ktv.bean.notify;

import com.google.gson.annotations.SerializedName;
import com.eltaria.ktv.bean.UserInfo;

import java.util.ArrayList;

public class NotifyUserStateUpdateInfo {
    @SerializedName("type")
    public int type;

    @SerializedName("timestamp")
    public long timestamp;

    /**
     * Holds UserInfo objects, not the nested UserStateInfo type; null if the JSON lacks "users".
     */
    @SerializedName("users")
    public ArrayList<UserInfo> users;

    @SerializedName("gb_personal_state_seq")
    public int globalPersonalStateSeq;

    @SerializedName("operator_uid")
    public long operatorUid;

    @SerializedName("operator_name")
    public String operatorName;

    public static class UserStateInfo {
        @SerializedName("uid")
        private long uid;
        @SerializedName("role")
        private int role;
        @SerializedName("nick_name")
        private String nickName;
        @SerializedName("avatar")
        private String avatar;
        /**
         * The room_id key is read into a String here but into a long in UserUpdateInfo.
         */
        @SerializedName("room_id")
        private String roomID;
        @SerializedName("login_timestamp")
        private long loginTimestamp;
        @SerializedName("onstage_state")
        private int onstageState;
        @SerializedName("mic_index")
        private int micIndex;
        @SerializedName("mic")
        private int mic;

        public String getNickName() {
            return nickName;
        }

        public int getRole() {
            return role;
        }

        public long getUserID() {
            return uid;
        }

        /**
         * Same role codes as UserUpdateInfo: 3 host, 1 audience, 2 stage guest, anything else none
         * of them.
         */
        public boolean isHost() {
            return role == 3;
        }

        public boolean isAudience() {
            return role == 1;
        }

        public boolean isStageGuest() {
            return role == 2;
        }
    }
}
