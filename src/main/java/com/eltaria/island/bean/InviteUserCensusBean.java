/*
 * Holds an invite summary: a total count and a list of per-user entries, each with a uid, an
 * avatar string, an online-display flag and an avatar decoration, all stored and returned
 * unchanged through plain setters and getters.
 */
package com.eltaria.island.bean;

import com.eltaria.bean.AvatarDecoration;

import java.util.List;

public class InviteUserCensusBean {
    /**
     * 直邀总人数
     */
    private int total;

    /**
     * Stays null until setList is called, and total is set on its own rather than derived from
     * this list's size.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ListBean {
        /**
         * uid
         */
        private int uid;
        /**
         * 头像
         */
        private String avatar;
        /**
         * 0 不显示在线 1 显示在线
         */
        private int isShow;

        private AvatarDecoration avatarDecoration; //头像框

        public String getAvatar() {
            return avatar;
        }

        public AvatarDecoration getAvatarDecoration() {
            return avatarDecoration;
        }

        /**
         * No range check is made, so values other than 0 and 1 pass through unchanged.
         */
        public int getIsShow() {
            return isShow;
        }

        public int getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
            this.avatarDecoration = avatarDecoration;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

}
