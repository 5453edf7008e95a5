/*
 * Holds a list of sponsor entries together with a points total. The outer class and its nested
 * entry type only store plain fields through getters and setters; they contain no logic.
 */
package com.eltaria.bean;

import java.util.List;

public class SponsorRecordBean {
    /**
     * Null until setList is called. The setter keeps the caller's list itself, so later changes to
     * that list show through getList.
     */
    private List<ListBean> list;

    private int points;


    public List<ListBean> getList() {
        return list;
    }

    public int getPoints() {
        return points;
    }


    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setPoints(int points) {
        this.points = points;
    }


    /**
     * Each entry pairs a uid with a nickname, an avatar string and a coin count. Nothing here
     * checks or orders the entries.
     */
    public static class ListBean{
        private String avatar;
        private int coin;
        private String nickname;
        private int uid;

        public String getAvatar() {
            return avatar;
        }

        public int getCoin() {
            return coin;
        }

        public String getNickname() {
            return nickname;
        }

        public int getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }


}
