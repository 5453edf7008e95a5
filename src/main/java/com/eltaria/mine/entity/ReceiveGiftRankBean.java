/*
 * Wraps a list of ranking entries, each with an avatar, a nickname, a charm count and from_uid,
 * all reached through plain accessors.
 */
package com.eltaria.mine.entity;

import java.util.List;

public class ReceiveGiftRankBean {

    /**
     * Null until setList is called. The list keeps the order it was given, so any ranking order
     * comes from whoever built it.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String avatar;
        /**
         * An int, so it cannot hold values above Integer.MAX_VALUE.
         */
        private int charm;
        private int from_uid;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public int getCharm() {
            return charm;
        }

        public int getFrom_uid() {
            return from_uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCharm(int charm) {
            this.charm = charm;
        }

        public void setFrom_uid(int from_uid) {
            this.from_uid = from_uid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
