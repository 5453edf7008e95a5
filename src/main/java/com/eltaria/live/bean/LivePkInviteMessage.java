package com.eltaria.live.bean;

import java.io.Serializable;

/**
 * PK invite push.
 */
public class LivePkInviteMessage implements Serializable {


    /**
     * pkId : 12345
     * nickname : 邀请人3
     * uid : 1
     * type : 1
     * avatar:
     * gender:
     * popularity:
     */

    public String pkId;
    public String nickname;
    public String uid;
    public int type;
    public String avatar;
    public int gender; //1男，2女
    public int popularity;
}
