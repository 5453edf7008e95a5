/*
 * Holds a list of banner topics. Each topic has a background, a hot spot value, an id, a jump
 * address, a summary, a talk count in both numeric and text form, a title, a new flag and a list
 * of user avatars. Every level is a plain bean with getters and setters and no logic, so lists are
 * stored and returned as given and may be null.
 */
package com.eltaria.bean;

import java.util.List;

public class BannerTopicBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String background;
        private int hotSpot;
        private int id;
        private String jumpUrl;
        private String summary;
        /**
         * talkNum and talkNumStr are separate fields; nothing here keeps them in step.
         */
        private int talkNum;
        private String talkNumStr;
        private String title;

        /**
         * Its accessors are isNew and setNew, so bean tools that derive names from accessors see a
         * property called new.
         */
        private boolean isNew;

        private List<UsersBean> users;

        public String getBackground() {
            return background;
        }

        public int getHotSpot() {
            return hotSpot;
        }

        public int getId() {
            return id;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getSummary() {
            return summary;
        }

        public int getTalkNum() {
            return talkNum;
        }

        public String getTalkNumStr() {
            return talkNumStr;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Returns the stored list itself, or null when none was set.
         */
        public List<UsersBean> getUsers() {
            return users;
        }

        public boolean isNew() {
            return isNew;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public void setHotSpot(int hotSpot) {
            this.hotSpot = hotSpot;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setNew(boolean aNew) {
            isNew = aNew;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTalkNum(int talkNum) {
            this.talkNum = talkNum;
        }

        public void setTalkNumStr(String talkNumStr) {
            this.talkNumStr = talkNumStr;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUsers(List<UsersBean> users) {
            this.users = users;
        }

        /**
         * One user shown on a topic: an avatar address and a numeric uid, unlike the string uid in
         * BannerAutoField.UserBean.
         */
        public static class UsersBean {
            private String avatar;
            private int uid;

            public String getAvatar() {
                return avatar;
            }

            public int getUid() {
                return uid;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }
        }
    }
}
