/*
 * Serializable container pairing an Integer id with a list of MatchListBean entries, each a flat
 * mutable record with plain getters and setters. Most numeric fields are boxed Integer, so they
 * stay null until set rather than defaulting to 0, while isShow and liveId are primitive int and
 * read 0 until set. The one derived value is getGenderName, which maps gender to a display string.
 * AvatarDecoration, AvatarStatus and InterestingBean objects are stored only as references.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 体验
 */
public class UserExperienceBean implements Serializable {

    /**
     * Boxed, so getId returns null until setId is called; unboxing that null into an int throws
     * NullPointerException.
     */
    private Integer id;
    private List<MatchListBean> matchList;

    public Integer getId() {
        return id;
    }

    public List<MatchListBean> getMatchList() {
        return matchList;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMatchList(List<MatchListBean> matchList) {
        this.matchList = matchList;
    }

    /**
     * Serializable so that a serialized UserExperienceBean can include its entries. Java
     * serialization of an entry also needs every object held in its fields, such as
     * AvatarDecoration, AvatarStatus and the InterestingBean items, to be serializable.
     */
    public static class MatchListBean implements Serializable {

        private String ageTag;
        private String avatar;
        private AvatarDecoration avatarDecoration;
        private AvatarStatus avatarStatus;
        private String constellation;
        private String currentCity;
        private Integer feedNum;
        /**
         * Boxed Integer, read by getGenderName as well as getGender.
         */
        private Integer gender;
        /**
         * Holds the list reference given to setInterestTags as is; null until set.
         */
        private List<InterestingBean> interestTags;
        private String introduction;
        private Integer isFans;
        private Integer isFollow;
        private Integer isLive;
        /**
         * Primitive, unlike the neighbouring flags, so isShow and liveId read 0 rather than null
         * when never set.
         */
        private int isShow;
        private String levelIcon;
        private int liveId;
        private String liveUrl;
        private Integer newFeed;
        private String nickname;
        private Integer type;
        private Integer uid;
        private String zodiac;

        public String getAgeTag() {
            return ageTag;
        }

        public String getAvatar() {
            return avatar;
        }

        public AvatarDecoration getAvatarDecoration() {
            return avatarDecoration;
        }

        public AvatarStatus getAvatarStatus() {
            return avatarStatus;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getCurrentCity() {
            return currentCity;
        }

        public Integer getFeedNum() {
            return feedNum;
        }

        public Integer getGender() {
            return gender;
        }

        /**
         * Returns 女 only when gender equals 2 and 男 for every other value; for example 1 or 0 both
         * give 男. The comparison unboxes gender, so a null gender throws NullPointerException
         * instead of giving 男.
         */
        public String getGenderName(){
            return gender == 2 ? "女" : "男";
        }

        public List<InterestingBean> getInterestTags() {
            return interestTags;
        }

        public String getIntroduction() {
            return introduction;
        }

        public Integer getIsFans() {
            return isFans;
        }

        public Integer getIsFollow() {
            return isFollow;
        }

        public Integer getIsLive() {
            return isLive;
        }

        public int getIsShow() {
            return isShow;
        }

        public String getLevelIcon() {
            return levelIcon;
        }

        public int getLiveId() {
            return liveId;
        }

        /**
         * Returns the liveUrl field as stored by setLiveUrl; null if it was never set.
         */
        public String getLiveUrl() {
            return liveUrl;
        }

        public Integer getNewFeed() {
            return newFeed;
        }

        public String getNickname() {
            return nickname;
        }

        public Integer getType() {
            return type;
        }

        public Integer getUid() {
            return uid;
        }

        public String getZodiac() {
            return zodiac;
        }

        public void setAgeTag(String ageTag) {
            this.ageTag = ageTag;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
            this.avatarDecoration = avatarDecoration;
        }

        public void setAvatarStatus(AvatarStatus avatarStatus) {
            this.avatarStatus = avatarStatus;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public void setCurrentCity(String currentCity) {
            this.currentCity = currentCity;
        }

        public void setFeedNum(Integer feedNum) {
            this.feedNum = feedNum;
        }

        public void setGender(Integer gender) {
            this.gender = gender;
        }

        public void setInterestTags(List<InterestingBean> interestTags) {
            this.interestTags = interestTags;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setIsFans(Integer isFans) {
            this.isFans = isFans;
        }

        public void setIsFollow(Integer isFollow) {
            this.isFollow = isFollow;
        }

        public void setIsLive(Integer isLive) {
            this.isLive = isLive;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public void setLevelIcon(String levelIcon) {
            this.levelIcon = levelIcon;
        }

        public void setLiveId(int liveId) {
            this.liveId = liveId;
        }

        public void setLiveUrl(String liveUrl) {
            this.liveUrl = liveUrl;
        }

        public void setNewFeed(Integer newFeed) {
            this.newFeed = newFeed;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setUid(Integer uid) {
            this.uid = uid;
        }

        public void setZodiac(String zodiac) {
            this.zodiac = zodiac;
        }
    }
}
