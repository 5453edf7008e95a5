/*
 * Holds one member's profile as separate mutable fields: numeric levels, roles and flags, display
 * texts, location, live data, rank objects and several lists. Most accessors only read or store a
 * field, but a few derive values. The display name prefers remark over nickname, the nickname
 * loses line breaks when read, and gender becomes fixed Chinese words. The level becomes an icon
 * address, and the live text comes from liveId. Two lists and the decoration id start non-null,
 * and the photo wall is rebuilt on read if a null was stored.
 */
package com.eltaria.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Two instances are equal when their uid matches; hashCode is likewise based on uid alone.
 */
public class IslandMemberBean implements Serializable {
    private int role;
    private int heroic;
    private int level;
    private int gender;
    private int age;
    private String personal_card_icon;
    private String avatar;
    private String uid;
    private String nickname;
    /**
     * Int flag read and written as is; it is separate from liveId and liveUrl, so setting one does
     * not update the others.
     */
    private int isLive;

    private String remark;
    private int isFollow;
    private int isNew;

    private String levelIcon;

    private List<InterestingBean> interests;

    private int memberLevel;

    private int status;

    private String activeDesc;

    private String ageTag;

    private AvatarDecoration avatarDecoration;

    private String identity;

    private int guardLevel;

    /**
     * Like lastWakeTime, an int with no unit conversion here; it holds whatever the setter was
     * given.
     */
    private int lastTime;

    private String introduction;

    private String carIcon;

    /**
     * Starts as an empty string, so getProfileDecorationId returns "" rather than null unless a
     * caller stores null.
     */
    private String profileDecorationId = "";

    private int isShow;
    private int isWelcome;

    private String constellation;

    private int feedNum;

    private int newFeed;

    private int lastWakeTime;
    private int isSoldier;
    private int recentGid;
    private int vipNicknameColor;
    private int vipFriendCard;
    private List<InterestingBean> interestTags;

    private String zodiac;
    private AvatarStatus avatarStatus;

    // 用户的城市
    private String currentCity;
    // 用户的省份
    private String currentProvince;
    private String cityName;
    private int isCommonCity;
    private int isCommonCurrentCity;

    // ai简介
    private String aiIntro;

    /**
     * Source of getLiveUrl's text; with the default 0 that method returns "0".
     */
    private int liveId;
    private String liveUrl;

    private int dataRealNameAuth;
    private int phoneRealAuth;

    private int chatFrom;
    private String from;
    private String guardLevelName;
    private int guardScore;
    private int isFans;
    private int isGreet;
    private String myGroupNickName;
    private String notice;
    private String noticeRed;
    private int popularity;
    /**
     * rank and rankListTopInfo share the UserRankInfoBean type but are separate fields, each null
     * until set.
     */
    private UserRankInfoBean rank;
    private UserRankInfoBean rankListTopInfo;
    private List<UserRankTopInfoV6230Bean> rankTopInfo;
    private int selfRole;
    private int type;

    /**
     * 共同的偏好
     */
    private List<InterestingBean> commonInterest = new ArrayList<>();

    /**
     * Starts as an empty list; getPhotoWall also recreates it if a setter stored null.
     */
    private List<PictureBean> photoWall = new ArrayList<>();
    private int isEducatedYouth;

    /**
     * Static nested pair of strings with no link to an outer instance, so it can be created and
     * filled on its own.
     */
    public static class  ContributeRankListTagBean{
        private String desc;
        private String img;

        public String getDesc() {
            return desc;
        }

        public String getImg() {
            return img;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    private ContributeRankListTagBean contributeRankListTag;

    public String getActiveDesc() {
        return activeDesc;
    }

    public int getAge() {
        return age;
    }

    public String getAgeTag() {
        return ageTag;
    }

    public String getAiIntro() {
        return aiIntro;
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

    public String getCarIcon() {
        return carIcon;
    }

    /**
     * Returns the field directly. It starts as an empty list, but unlike getPhotoWall this getter
     * does not replace a null stored by setCommonInterest.
     */
    public List<InterestingBean> getCommonInterest() {
        return commonInterest;
    }
    public int getChatFrom() {
        return chatFrom;
    }

    public String getCityName() {
        return cityName;
    }

    public String getConstellation() {
        return constellation;
    }

    public ContributeRankListTagBean getContributeRankListTag() {
        return contributeRankListTag;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public String getCurrentProvince() {
        return currentProvince;
    }

    public int getDataRealNameAuth() {
        return dataRealNameAuth;
    }

    public int getFeedNum() {
        return feedNum;
    }

    public String getFrom() {
        return from;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Gives the Chinese pronoun 她 (she) only when gender is 2; every other value, including the
     * default 0, gives 他 (he).
     */
    public String getGenderHe() {
        return gender == 2 ? "她" : "他";
    }

    /**
     * Same rule as getGenderHe, using the Chinese words for female and male: gender 2 gives 女,
     * while 1 or 0 gives 男.
     */
    public String getGenderName() {
        return gender == 2 ? "女" : "男";
    }

    public int getGuardLevel() {
        return guardLevel;
    }

    public String getGuardLevelName() {
        return guardLevelName;
    }

    public int getGuardScore() {
        return guardScore;
    }

    public int getHeroic() {
        return heroic;
    }

    public String getIdentity() {
        return identity;
    }

    /**
     * interests and interestTags are two separate lists of the same type with no default, so both
     * may be null.
     */
    public List<InterestingBean> getInterests() {
        return interests;
    }

    public List<InterestingBean> getInterestTags() {
        return interestTags;
    }

    public int getIsCommonCity() {
        return isCommonCity;
    }

    public int getIsCommonCurrentCity() {
        return isCommonCurrentCity;
    }

    public int getIsEducatedYouth() { return isEducatedYouth; }

    public int getIsFans() {
        return isFans;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getIsGreet() {
        return isGreet;
    }

    public int getIsLive() {
        return isLive;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getIsShow() {
        return isShow;
    }

    public int getIsSoldier() {
        return isSoldier;
    }

    public int getIsWelcome() {
        return isWelcome;
    }

    public String getIntroduction() {
        return introduction;
    }


    public int getLastTime() {
        return lastTime;
    }

    public int getLastWakeTime() {
        return lastWakeTime;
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

    // Returns the live id as text; the liveUrl field is not read here.
    public String getLiveUrl() {
        return String.valueOf(getLiveId());
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    /**
     * Prefers a non-empty remark and returns it untouched; otherwise it falls back to getNickname.
     * Only the nickname path strips line breaks, and it may rewrite the nickname field. For
     * example, remark "" and nickname "Bo\n" give "Bo", while a null remark and a null nickname
     * give null.
     */
    public String getMemberName() {
        if (!TextUtils.isEmpty(remark)) {
            return getRemark();
        } else {
            return getNickname();
        }
    }

    public String getMyGroupNickName() {
        return myGroupNickName;
    }

    public int getNewFeed() {
        return newFeed;
    }

    /**
     * Builds an icon address by placing the level number between a fixed prefix and ".png",
     * followed by a fixed resize-and-quality query. For example, level 7 gives a path ending in
     * "7.png". The levelIcon field is not consulted, and the default level 0 still yields a full
     * address ending in "0.png".
     */
    public String getNewLevelIcon() {
        return "https://cdn.app.example/app/level/homeicon/" + level + ".png?x-oss-process=image/resize,w_100/quality,Q_30";
    }

    /**
     * TextUtils.isEmpty is true for null and "", and both are returned as they are.
     */
    public String getNickname() {
        if (!TextUtils.isEmpty(nickname)) {
            // The regex matches each single \n or \r, so "Ann\r\nLee" becomes "AnnLee". The
            // cleaned value is written back to the field, so this getter changes state and later
            // reads see the stripped text.
            nickname = nickname.replaceAll("\n|\r", "");
        }
        return nickname;
    }

    public String getNotice() {
        return notice;
    }

    public String getNoticeRed() {
        return noticeRed;
    }

    public String getPersonal_card_icon() {
        return personal_card_icon;
    }

    public int getPhoneRealAuth() {
        return phoneRealAuth;
    }

    /**
     * Lazily swaps a null list for a new empty ArrayList and keeps it. Callers therefore always
     * get a non-null list they can add to, and their additions stay on this bean.
     */
    public List<PictureBean> getPhotoWall() {
        if (photoWall == null) {
            photoWall = new ArrayList<>();
        }
        return photoWall;
    }

    public int getPopularity() {
        return popularity;
    }

    public String getProfileDecorationId() {
        return profileDecorationId;
    }

    public UserRankInfoBean getRank() {
        return rank;
    }

    public UserRankInfoBean getRankListTopInfo() {
        return rankListTopInfo;
    }

    public List<UserRankTopInfoV6230Bean> getRankTopInfo() {
        return rankTopInfo;
    }

    public int getRecentGid() {
        return recentGid;
    }

    public String getRemark() {
        return remark;
    }


    public int getRole() {
        return role;
    }

    public int getSelfRole() {
        return selfRole;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public int getVipFriendCard() {
        return vipFriendCard;
    }

    public int getVipNicknameColor() {
        return vipNicknameColor;
    }

    public String getZodiac() {
        return zodiac;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // IslandMemberBean even with the same uid.
        if (o == null || getClass() != o.getClass()) return false;
        IslandMemberBean that = (IslandMemberBean) o;
        // Only uid is compared: two beans with uid "42" are equal whatever their other fields
        // hold, and two beans with a null uid are equal too.
        return Objects.equals(uid, that.uid);
    }

    /**
     * Hashes uid only, matching equals, so equal beans always share a hash.
     */
    @Override
    public int hashCode() {
        // A null uid still hashes without error: the call wraps it in a one-element array, giving
        // 31, which keeps null-uid beans consistent with equals.
        return Objects.hash(uid);
    }

    public void setActiveDesc(String activeDesc) {
        this.activeDesc = activeDesc;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAgeTag(String ageTag) {
        this.ageTag = ageTag;
    }

    public void setAiIntro(String aiIntro) {
        this.aiIntro = aiIntro;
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

    public void setCarIcon(String carIcon) {
        this.carIcon = carIcon;
    }

    public void setChatFrom(int chatFrom) {
        this.chatFrom = chatFrom;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCommonInterest(List<InterestingBean> commonInterest) {
        this.commonInterest = commonInterest;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setContributeRankListTag(ContributeRankListTagBean contributeRankListTag) {
        this.contributeRankListTag = contributeRankListTag;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public void setCurrentProvince(String currentProvince) {
        this.currentProvince = currentProvince;
    }

    public void setDataRealNameAuth(int dataRealNameAuth) {
        this.dataRealNameAuth = dataRealNameAuth;
    }

    public void setFeedNum(int feedNum) {
        this.feedNum = feedNum;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGuardLevel(int guardLevel) {
        this.guardLevel = guardLevel;
    }

    public void setGuardLevelName(String guardLevelName) {
        this.guardLevelName = guardLevelName;
    }

    public void setGuardScore(int guardScore) {
        this.guardScore = guardScore;
    }

    public void setHeroic(int heroic) {
        this.heroic = heroic;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setInterests(List<InterestingBean> interests) {
        this.interests = interests;
    }

    public void setInterestTags(List<InterestingBean> interestTags) {
        this.interestTags = interestTags;
    }


    public void setIsCommonCity(int isCommonCity) {
        this.isCommonCity = isCommonCity;
    }

    public void setIsCommonCurrentCity(int isCommonCurrentCity) {
        this.isCommonCurrentCity = isCommonCurrentCity;
    }

    public void setIsEducatedYouth(int isEducatedYouth) {
        this.isEducatedYouth = isEducatedYouth;
    }

    public void setIsFans(int isFans) {
        this.isFans = isFans;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsGreet(int isGreet) {
        this.isGreet = isGreet;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setIsSoldier(int isSoldier) {
        this.isSoldier = isSoldier;
    }

    public void setIsWelcome(int isWelcome) {
        this.isWelcome = isWelcome;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    public void setLastWakeTime(int lastWakeTime) {
        this.lastWakeTime = lastWakeTime;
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

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setMyGroupNickName(String myGroupNickName) {
        this.myGroupNickName = myGroupNickName;
    }

    public void setNewFeed(int newFeed) {
        this.newFeed = newFeed;
    }

    /**
     * Stores the value raw; line breaks are removed only later, when getNickname reads it.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setNoticeRed(String noticeRed) {
        this.noticeRed = noticeRed;
    }

    public void setPersonal_card_icon(String personal_card_icon) {
        this.personal_card_icon = personal_card_icon;
    }

    public void setPhoneRealAuth(int phoneRealAuth) {
        this.phoneRealAuth = phoneRealAuth;
    }

    /**
     * Null is accepted here because getPhotoWall replaces it with an empty list on the next read.
     */
    public void setPhotoWall(List<PictureBean> photoWall) {
        this.photoWall = photoWall;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    /**
     * Can overwrite the empty-string default with null, after which the getter returns null.
     */
    public void setProfileDecorationId(String profileDecorationId) {
        this.profileDecorationId = profileDecorationId;
    }

    public void setRank(UserRankInfoBean rank) {
        this.rank = rank;
    }

    public void setRankListTopInfo(UserRankInfoBean rankListTopInfo) {
        this.rankListTopInfo = rankListTopInfo;
    }

    public void setRankTopInfo(List<UserRankTopInfoV6230Bean> rankTopInfo) {
        this.rankTopInfo = rankTopInfo;
    }

    public void setRecentGid(int recentGid) {
        this.recentGid = recentGid;
    }

    /**
     * A non-empty remark makes getMemberName return it instead of the nickname; storing "" or null
     * switches back to the nickname.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSelfRole(int selfRole) {
        this.selfRole = selfRole;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Changing uid changes equals and hashCode. Do not call this while the bean sits in a HashSet
     * or serves as a HashMap key, or lookups will miss it.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVipFriendCard(int vipFriendCard) {
        this.vipFriendCard = vipFriendCard;
    }

    public void setVipNicknameColor(int vipNicknameColor) {
        this.vipNicknameColor = vipNicknameColor;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    /**
     * Sets only uid, which is all that equals and hashCode read, so such an instance works as a
     * lookup key, as in list.contains(new IslandMemberBean(uid)).
     */
    public IslandMemberBean(String uid) {
        this.uid = uid;
    }

    /**
     * Needed explicitly because declaring the uid constructor removes Java's implicit no-argument
     * one. Fields keep their initializers, so photoWall and commonInterest are empty lists and
     * profileDecorationId is "".
     */
    public IslandMemberBean() {
    }

}
