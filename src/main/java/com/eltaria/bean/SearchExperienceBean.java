/*
 * Holds two lists of the same per-person entry type, one named list and one named recommendList.
 * Each entry is a mutable record whose getters return stored values, except two that derive text:
 * a gender label from the gender code and a live string from the live id. Both the outer holder
 * and the entry type are declared Serializable, so whether a whole object graph serializes also
 * depends on the avatar, status and interest tag types the entries contain.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Has no constructor of its own, so the implicit no-argument one creates it with both lists null.
 */
public class SearchExperienceBean implements Serializable {

    /**
     * Both lists stay null until set, and the getters hand back the stored list object itself, so
     * changes made through a returned list show up here too.
     */
    private List<ListBean> list;
    private List<ListBean> recommendList;

    public List<ListBean> getList() {
        return list;
    }

    public List<ListBean> getRecommendList() {
        return recommendList;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setRecommendList(List<ListBean> recommendList) {
        this.recommendList = recommendList;
    }

    /**
     * One entry per person; every int defaults to 0 and every reference to null until its setter
     * runs.
     */
    public static class ListBean implements Serializable {

        private String ageTag;
        private String avatar;
        /**
         * Null until set; unlike SeatUserBean, this entry creates no default decoration object.
         */
        private AvatarDecoration avatarDecoration;
        private AvatarStatus avatarStatus;
        private String currentCity;
        private int feedNum;
        /**
         * Read by getGenderName, where only the value 2 is singled out.
         */
        private int gender;
        private String introduction;
        private int isFans;
        private int isFollow;
        private int newFeed;
        private String nickname;
        private String recommendReason;
        private int type;


        //扩展
        private int isLive;
        private int showVip;
        private int uid;

        private int liveId;
        private String liveUrl;

        private String constellation;//星座
        private String zodiac;//属相
        private String levelIcon;//等级icon
        /**
         * Null until setInterestTags runs, so code iterating the returned list must check for null
         * first.
         */
        private List<InterestingBean> interestTags;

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

        public int getFeedNum() {
            return feedNum;
        }

        public int getGender() {
            return gender;
        }

        /**
         * Maps only gender 2 to "女"; every other code, including the default 0, 1 and any
         * unexpected value such as 3, gives "男".
         */
        public String getGenderName() {

            return gender == 2 ? "女" : "男";
        }

        public List<InterestingBean> getInterestTags() {
            return interestTags;
        }

        public String getIntroduction() {
            return introduction;
        }


        public int getIsFans() {
            return isFans;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public int getIsLive() {
            return isLive;
        }

        public String getLevelIcon() {
            return levelIcon;
        }

        /**
         * Also the source of the text that getLiveUrl returns.
         */
        public int getLiveId() {
            return liveId;
        }

        /**
         * Derives the text from liveId through String.valueOf, so liveId 1024 gives "1024" and an
         * unset liveId gives "0".
         */
        public String getLiveUrl() {
            return String.valueOf(getLiveId());
        }

        public int getNewFeed() {
            return newFeed;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRecommendReason() {
            return recommendReason;
        }

        public int getShowVip() {
            return showVip;
        }

        public int getType() {
            return type;
        }

        public int getUid() {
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

        public void setFeedNum(int feedNum) {
            this.feedNum = feedNum;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setInterestTags(List<InterestingBean> interestTags) {
            this.interestTags = interestTags;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setIsFans(int isFans) {
            this.isFans = isFans;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

        public void setIsLive(int isLive) {
            this.isLive = isLive;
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

        public void setNewFeed(int newFeed) {
            this.newFeed = newFeed;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRecommendReason(String recommendReason) {
            this.recommendReason = recommendReason;
        }

        public void setShowVip(int showVip) {
            this.showVip = showVip;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setZodiac(String zodiac) {
            this.zodiac = zodiac;
        }
    }
}
