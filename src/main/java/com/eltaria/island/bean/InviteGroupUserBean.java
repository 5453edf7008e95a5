package com.eltaria.island.bean;

import java.io.Serializable;
import java.util.List;

public class InviteGroupUserBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private String uid;
        private String nickname;
        private int inviteStatus;
        private String avatar;
        private List<ListBean.UserInterestBean> userInterest;
        private String newLevelIcon;
        private String genderName;
        private String ageTag;
        private String zodiac;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getInviteStatus() {
            return inviteStatus;
        }

        public void setInviteStatus(int inviteStatus) {
            this.inviteStatus = inviteStatus;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public List<ListBean.UserInterestBean> getUserInterest() {
            return userInterest;
        }

        public void setUserInterest(List<ListBean.UserInterestBean> userInterest) {
            this.userInterest = userInterest;
        }

        public String getNewLevelIcon() {
            return newLevelIcon;
        }

        public void setNewLevelIcon(String newLevelIcon) {
            this.newLevelIcon = newLevelIcon;
        }

        public String getGenderName() {
            return genderName;
        }

        public void setGenderName(String genderName) {
            this.genderName = genderName;
        }

        public String getAgeTag() {
            return ageTag;
        }

        public void setAgeTag(String ageTag) {
            this.ageTag = ageTag;
        }

        public String getZodiac() {
            return zodiac;
        }

        public void setZodiac(String zodiac) {
            this.zodiac = zodiac;
        }

        public static class UserInterestBean implements Serializable {
            private String color;
            private String name;

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
