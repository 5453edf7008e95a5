/*
 * Holds one page of friend entries: a list of per-user records plus a total count, each record
 * carrying profile text, avatar objects, interest tags and integer flags and counters. The
 * accessors only read or write their field, except getGenderName and getNewLevelIcon, which
 * compute their result from gender and level on each call. Nothing is validated or copied, so
 * lists passed to the setters are kept by reference. Any int that is never set stays 0, and any
 * object or list stays null.
 */
package com.eltaria.mine.entity;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;
import com.eltaria.bean.InterestingBean;
import com.eltaria.bean.UserRankInfoBean;

import java.util.List;

public class MyFriendsBean {
    /**
     * Stays null until setList is called, so code that iterates it has to handle null itself.
     */
    private List<ListBean> list;
    /**
     * Set separately from list, so it need not equal list.size(); nothing in this class ties the
     * two together.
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
     * Static nested, so an entry can be built without a MyFriendsBean instance; the outer list
     * only references entries.
     */
    public static class ListBean {
        private String ageTag;
        private String avatar;
        private AvatarDecoration avatarDecoration;
        private AvatarStatus avatarStatus;
        private String constellation;
        private String currentCity;
        /**
         * Read as a code by getGenderName, where only the value 2 is treated differently.
         */
        private int gender;
        private List<InterestingBean> interestTags;
        private String introduction;
        /**
         * isFans through isShow are ints rather than booleans, and nothing here limits them to 0
         * and 1.
         */
        private int isFans;
        private int isFollow;
        private int isLive;
        private int isNew;
        private int isPrivate;
        private int isRecentChat;
        private int isShow;
        /**
         * Feeds getNewLevelIcon, so changing level also changes the URL that method returns.
         */
        private int level;
        /**
         * Stored as given and not used by getNewLevelIcon, which builds its own URL from level.
         */
        private String levelIcon;
        private int liveId;
        private String liveUrl;
        private String nickname;
        private UserRankInfoBean rankListInfo;
        private int type;
        private int uid;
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
         * Returns "女" (female) only when gender equals 2; every other value, including the default
         * 0 of an unset field, returns "男" (male). For example, gender 1 gives "男" and gender 2
         * gives "女".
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

        public int getIsPrivate() {
            return isPrivate;
        }

        public int getIsRecentChat() {
            return isRecentChat;
        }

        public int getIsShow() {
            return isShow;
        }

        public int getLevel() {
            return level;
        }

        public String getLevelIcon() {
            return levelIcon;
        }

        public int getLiveId() {
            return liveId;
        }

        public String getLiveUrl() {
            return liveUrl;
        }

        /**
         * Builds a new string on every call by placing level between a fixed CDN path prefix and
         * ".png", then appending a fixed resize and quality query. For level 12 the path ends in
         * "12.png" followed by that query. Zero or negative levels are inserted as they are, so
         * level 0 gives "0.png".
         */
        public String getNewLevelIcon() {
            return "https://cdn.app.example/app/level/homeicon/" + level + ".png?x-oss-process=image/resize,w_100/quality,Q_30";
        }

        public String getNickname() {
            return nickname;
        }

        public UserRankInfoBean getRankListInfo() {
            return rankListInfo;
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
         * Keeps the caller's list reference, so later changes to that list show through
         * getInterestTags.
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

        public void setIsPrivate(int isPrivate) {
            this.isPrivate = isPrivate;
        }

        public void setIsRecentChat(int isRecentChat) {
            this.isRecentChat = isRecentChat;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public void setLevel(int level) {
            this.level = level;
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

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRankListInfo(UserRankInfoBean rankListInfo) {
            this.rankListInfo = rankListInfo;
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
