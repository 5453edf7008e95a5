/*
 * Wraps a list of fan-club entries, each with a host's uid and nickname, the club name, its review
 * status, its level and an isShow flag.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class LiveFandomMainBean {
    public List<FandomBean> list;

    public static class FandomBean implements Serializable{
        public String liveUserNickname;//主播昵称
        public int fandomNameStatus;//粉丝团名称审核状态
        public int liveUid;//直播间uid
        public int level;//粉丝团等级
        public int isShow;
        public String fandomName;//粉丝团名称
    }
}
