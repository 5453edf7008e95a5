/*
 * Describes one page of chat-treasure users plus the viewer's greeting quota.
 * ChatTrunkUserFragment.refreshLoadData reads leftNumber, user_type and list to choose between its
 * empty layouts and the list, and MyTrunkFriendsFragment pages through list. ListBean entries go
 * unchanged to ChatOpenTrunkAdapter, and their uid and nickname address the hello message and the
 * chat page. Fields stay 0 or null until set, so list is null on a fresh bean.
 */
package com.eltaria.home.trunk.bean;

import java.util.List;

public class ChatTrunkUserBean {

    private int changeNumber;
    /**
     * refreshLoadData treats 0 as no greetings left for a user_type 1 user and any value above 0
     * as greetings remaining; a negative value matches neither case.
     */
    private int leftNumber;
    private String tips;
    /**
     * refreshLoadData reads this as 0, 1 or 2. With an empty list, 0 shows the finished-newcomer
     * tip, 1 depends on leftNumber, and 2 shows the recommend-empty layout. For the event label,
     * only 1 counts as a new user.
     */
    private int user_type;
    private List<ListBean> list;

    public int getChangeNumber() {
        return changeNumber;
    }

    public int getLeftNumber() {
        return leftNumber;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getTips() {
        return tips;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setChangeNumber(int changeNumber) {
        this.changeNumber = changeNumber;
    }

    public void setLeftNumber(int leftNumber) {
        this.leftNumber = leftNumber;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public static class ListBean {

        private int uid;
        private String nickname;
        private String avatar;
        private String introduction;
        private int leftDay;
        private int isNew;
        private int onlineStatus;
        private int gender;
        private int level;
        private String levelIcon;
        private String cityName;
        private int boxStatus;
        private String lastWakeTxt;//最后登录文案
        private String contentTime;
        private String  ageTag;



        public String getAgeTag() {
            return ageTag;
        }

        public void setAgeTag(String ageTag) {
            this.ageTag = ageTag;
        }

        public String getContentTime() {
            return contentTime;
        }

        public void setContentTime(String contentTime) {
            this.contentTime = contentTime;
        }

        public String getLastWakeTxt() {
            return lastWakeTxt;
        }

        public void setLastWakeTxt(String lastWakeTxt) {
            this.lastWakeTxt = lastWakeTxt;
        }

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIntroduction() {
            return introduction;
        }

        public int getLeftDay() {
            return leftDay;
        }

        public int getIsNew() {
            return isNew;
        }

        public int getOnlineStatus() {
            return onlineStatus;
        }

        public int getGender() {
            return gender;
        }

        /**
         * Maps gender 2 to the female label and every other value, including an unset 0, to the
         * male label.
         */
        public String getGenderName(){
            return gender == 2 ? "女":"男";
        }

        public int getLevel() {
            return level;
        }

        public String getLevelIcon() {
            return levelIcon;
        }

        /**
         * Builds the icon address from level alone and never reads levelIcon; for level 5 the path
         * ends in 5.png, followed by the fixed resize and quality query.
         */
        public String getNewLevelIcon(){
            return "https://cdn.app.example/app/level/homeicon/"+level+".png?x-oss-process=image/resize,w_100/quality,Q_30";
        }

        public String getCityName() {
            return cityName;
        }

        public int getBoxStatus() {
            return boxStatus;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setLeftDay(int leftDay) {
            this.leftDay = leftDay;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public void setOnlineStatus(int onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLevelIcon(String levelIcon) {
            this.levelIcon = levelIcon;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setBoxStatus(int boxStatus) {
            this.boxStatus = boxStatus;
        }
    }
}
