/*
 * Holds one page of search results: a list of user records and a separate total. Each record has
 * profile strings, avatar decoration and status objects, interest tags and int flags. Its
 * accessors are plain, except getGenderName, which derives text from gender. Nothing is validated
 * or copied; unset ints read as 0, and unset objects and lists read as null.
 */
package com.eltaria.mine.entity;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;
import com.eltaria.bean.InterestingBean;

import java.util.List;

public class SearchFriendBean {
    private List<ListBean> list;
    /**
     * Not derived from list, so it can differ from list.size(); for example, the total may be
     * larger than the number of entries held.
     */
    private int total;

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

    /**
     * Static nested, so entries can be created on their own. Every field name here also appears in
     * MyFriendsBean.ListBean, but the two are unrelated types, so one cannot be passed where the
     * other is expected.
     */
    public static class ListBean {
        private String ageTag;
        private String avatar;
        private AvatarDecoration avatarDecoration;
        private AvatarStatus avatarStatus;
        private String constellation;
        private String currentCity;
        /**
         * Interpreted only by getGenderName in this class; getGender returns the raw code.
         */
        private int gender;
        private List<InterestingBean> interestTags;
        private String introduction;
        /**
         * Like the other is* fields, this is an int, and values other than 0 and 1 pass through
         * unchanged.
         */
        private int isFans;
        private int isFollow;
        private int isLive;
        private int isNew;
        /**
         * There is no level field here, so unlike MyFriendsBean.ListBean no icon URL is built;
         * levelIcon is returned exactly as set.
         */
        private String levelIcon;
        private String liveUrl;
        private String nickname;
        private int type;
        private int uid;
        /**
         * Returned as the raw int; no colour conversion happens here.
         */
        private int vipNicknameColor;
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

        public int getGender() {
            return gender;
        }

        /**
         * Returns "女" when gender is exactly 2 and "男" for every other value, so both an unset
         * gender (0) and 1 give "男".
         */
        public String getGenderName() {
            return (gender == 2 ? "女" : "男");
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

        public int getIsNew() {
            return isNew;
        }

        public String getLevelIcon() {
            return levelIcon;
        }

        public String getLiveUrl() {
            return liveUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public int getType() {
            return type;
        }

        public int getUid() {
            return uid;
        }

        public int getVipNicknameColor() {
            return vipNicknameColor;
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

        public void setGender(int gender) {
            this.gender = gender;
        }

        /**
         * Stores the reference passed in, so the caller and this entry share one list.
         */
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

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public void setLevelIcon(String levelIcon) {
            this.levelIcon = levelIcon;
        }

        public void setLiveUrl(String liveUrl) {
            this.liveUrl = liveUrl;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setVipNicknameColor(int vipNicknameColor) {
            this.vipNicknameColor = vipNicknameColor;
        }

        public void setZodiac(String zodiac) {
            this.zodiac = zodiac;
        }
    }
}
