/*
 * Serializable PK match result: the PK id, the opponent's live id and channel, both users as
 * PkUser, and start time, duration and server time. In the sample startTime is 1639982996 and
 * nowTime 1639982986, so the start lies 10 seconds after the server time sent with it.
 */
package com.eltaria.live.bean;

import java.io.Serializable;

public class LivePkMatchEntity implements Serializable {

    /**
     * pkId : 7825748181127559231
     * opponentLiveId : 19402
     * selfUser : {"uid":"502002","nickname":"匹配用户 001","avatar":"https://test-cdn.example/avatar/834ce9bbc861e71e1a545b8a3207a585.png","score":0,"popularity":407.4}
     * opponentUser : {"uid":"502004","nickname":"匹配用户 003","avatar":"https://test-cdn.example/avatar/834ce9bbc861e71e1a545b8a3207a585.png","score":0,"popularity":466.9}
     * opponentChannel : 684434A560F2E48D7AC4ABAB8938E6AA
     * startTime : 1639982996
     * duration : 10
     * nowTime : 1639982986
     */

    public String pkId;
    public int opponentLiveId;
    /**
     * Own side of the match; opponentUser has the same PkUser type.
     */
    public PkUser selfUser;
    public PkUser opponentUser;
    public String opponentChannel;
    /**
     * 开始时间
     */
    public long startTime;
    public int duration;
    /**
     * Server time sent in the same payload, so startTime can be compared with it rather than with
     * the device clock.
     */
    public long nowTime;

    public static class PkUser implements Serializable {
        /**
         * uid : 502002
         * nickname : 匹配用户 001
         * avatar : https://test-cdn.example/avatar/834ce9bbc861e71e1a545b8a3207a585.png
         * score : 0
         * popularity : 407.4
         */

        public String uid;
        /**
         * Nickname as sent; the sample values are plain display text.
         */
        public String nickname;
        public String avatar;
        public int score;
        public int popularity;
    }


}
