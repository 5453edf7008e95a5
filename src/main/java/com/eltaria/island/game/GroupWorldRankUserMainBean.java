/*
 * Member rank response: a list of ranked members plus the caller's own entry, each with uid, rank,
 * avatar, nickname, exp and avatar decoration and status.
 */
package com.eltaria.island.game;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;

import java.util.List;

public class GroupWorldRankUserMainBean {

    public List<GroupWorldRankUserBean> list;


    public static class GroupWorldRankUserBean {

    public int uid;
    public int rank;
    public String avatar;
    public String nickname;
    public int exp;
        public AvatarDecoration avatarDecoration;
        public AvatarStatus avatarStatus;


    }

    public List<GroupWorldRankUserBean> getList() {
        return list;
    }

    public void setList(List<GroupWorldRankUserBean> list) {
        this.list = list;
    }

    /**
     * The caller's own entry is kept apart from the list.
     */
    public GroupWorldRankUserBean currentUser;
}
