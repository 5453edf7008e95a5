package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Members the welcome helper has greeted, for one tab (type) of the helper's member lists.
 */
public class AmbassChatedResultBean implements Serializable {
    private int type;
    private int total;//该类型的成员总数
    private List<AmbassadorMemberListBean> lists;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<AmbassadorMemberListBean> getLists() {
        return lists;
    }

    public void setLists(List<AmbassadorMemberListBean> lists) {
        this.lists = lists;
    }

    public static class AmbassadorMemberListBean implements Serializable {
        private String uid;
        private String nickname;
        private String avatar;
        private int gender;
        private String ageTag;
        private String zodiac;
        private String cityName;
        private String levelIcon;
        private int rewardStatus;
        private int isReward;
        private int isGetThankReward;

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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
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

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getLevelIcon() {
            return levelIcon;
        }

        public void setLevelIcon(String levelIcon) {
            this.levelIcon = levelIcon;
        }

        public int getRewardStatus() {
            return rewardStatus;
        }

        public void setRewardStatus(int rewardStatus) {
            this.rewardStatus = rewardStatus;
        }

        public int getIsReward() {
            return isReward;
        }

        public void setIsReward(int isReward) {
            this.isReward = isReward;
        }

        public int getIsGetThankReward() {
            return isGetThankReward;
        }

        public void setIsGetThankReward(int isGetThankReward) {
            this.isGetThankReward = isGetThankReward;
        }
    }
}
