/*
 * Serializable barrage message carrying the text together with the sender's profile, fan club,
 * VIP, tycoon and room-role fields and a wish id.
 */
package com.eltaria.live.bean;

import java.io.Serializable;

public class LiveDanmuBean implements Serializable {

    public String avatar;
    /**
     * Ids are strings here, unlike the int ids used in several other beans.
     */
    public String id;
    public String uid;
    public String minIcon;
    public String name;
    public String text;
    public String fandomName;
    public String setFandomName;
    public int fandomLevel;
    public int gender;
    public int isVip;
    public int vipLevel;
    public int tycoonIdentity;
    /**
     * 房间身份 0观众，1主播，2管理员
     */
    public int role;
    public int wishId;
}
