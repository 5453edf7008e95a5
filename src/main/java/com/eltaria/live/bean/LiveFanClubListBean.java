/*
 * Fan club member list; each nested FanClubMember holds one member's avatar, ids, level and
 * nickname.
 */
package com.eltaria.live.bean;

import java.util.List;

public class LiveFanClubListBean {

    public List<FanClubMember> list;

    public static class FanClubMember {
        public String avatar;
        public int id;
        public int uid;
        public int level;
        public String nickname;
    }
}
