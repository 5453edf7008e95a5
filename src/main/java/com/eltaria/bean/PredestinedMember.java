/*
 * Holds the display data of one member card. It adds to the inherited IslandMemberBean fields the
 * interests, tags, match and similarity percentages, online status, works, VIP decoration, recent
 * group, zodiac data and recommendation fields that different lists fill in. Almost every member
 * is a plain getter and setter pair with no checks, so whatever is stored is returned unchanged.
 * The only logic is the identity-based equals and getPhotoWallWithAvatar, which combines the
 * inherited avatar and photo wall into one list. Several fields start non-null: lastWakeTxt and
 * commonText begin as empty strings and onlineStatus as 0, while lists and nested beans begin as
 * null.
 */
package com.eltaria.bean;

import java.util.List;

public class PredestinedMember extends IslandMemberBean {

    /**
     * Null until set; callers that iterate it must check for null, since nothing here substitutes
     * an empty list.
     */
    private List<InterestingBean> userInterest;
    private String tag;
    /**
     * Kept apart from the single string tag above; setting one never updates the other.
     */
    private List<TagBean> tags;
    private FriendPurposeBean intention;

    //-------派对获取接口特有字段
    private String birthday;

    /**
     * Held as an int flag; nothing here limits it to particular values.
     */
    private int realNameAuth;
    private String professionName;
    private int matchPercentage;
    // 活跃标识
    private String lastWakeTxt = "";

    private UserFirstRankInfoBean rankFirstInfo;

    /**
     * Stored independently of matchPercentage; the class never derives one from the other.
     */
    private int similarityPercentage;

    /**
     * 声动中特有的字段
     */
    private int works;//作品数量
    private HomeDouFlowRecentWork work;//作品内容

    private BaseVipDecorationBean vipDecoration;

    //    0-很少在线 1-30分钟在线 2-一周内在线 3-一月内在线 4-3月内在线 5-半年内在线 6-一年内在线
    private int onlineStatus = 0;

    /**
     * Starts as an empty string, so getCommonText returns "" rather than null unless null is
     * assigned explicitly.
     */
    private String commonText = "";

    /**
     * 针对：公会列表展示个人简略信息、抽屉用户列表展示简略信息
     */
    private int isGroupOwner;//是否为公会群主（int:0-否 1-是）默认0
    private int isPraise;//是否已点赞（int:0-否 1-是）
    private int isPopularity;//是否为人气用户（int:0-否 1-是）

//    app 首页推荐卡片独有字段
    private String request_id;//推荐请求id

    private boolean showBlindDateTag;//用于显示相亲配对标签

    private int ageSecrecy;//0是不保密 1是保密

    private int avatarQuality;
    private int avatarScore;
    private int isBirthday;

    public int getAgeSecrecy() {
        return ageSecrecy;
    }

    public void setAgeSecrecy(int ageSecrecy) {
        this.ageSecrecy = ageSecrecy;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    private String recommendIntroduction;//推荐语（推荐到群）（仅头部集合说所有用户需要使用）

    private int isDefaultIntroduction;//是否使用默认介绍（仅头部集合说所有用户需要使用）

    private String bgImg;//Image:不带http的背景图，需拼接主机地址（头部集合说所有用户和离婚群派对话题人数列表）
    private float distance;//距离（仅头部集合说所有用户需要使用）

    private String contentTime;//时间（仅头部集合说所有用户需要使用）

    private RecentGroupBean recentGroup;

    private String datagrandId;

    /**
     * Leaves every field at its default: null for objects and lists, 0 or false for numbers and
     * flags, and the two text fields initialised above as empty strings.
     */
    public PredestinedMember() {

    }

    /**
     * Equality is by identity only. Two instances holding the same member data are not equal, so
     * List.contains, indexOf and remove match only the exact same object.
     */
    @Override
    public boolean equals(Object obj) {
        return this == obj;
    }

    /**
     * Fills just the inherited nickname and avatar through the parent setters; every other field
     * keeps its default, as with the no-argument constructor.
     */
    public PredestinedMember(String nickname, String avatar) {
        setNickname(nickname);
        setAvatar(avatar);
    }

    /**
     * The photo wall with the avatar in front, as the card counts it; an empty avatar is left out.
     */
    public List<PictureBean> getPhotoWallWithAvatar() {
        // A fresh list is built on every call, so adding or removing entries in the result does
        // not change the stored photo wall, although the PictureBean elements taken from it are
        // the same objects.
        List<PictureBean> list = new java.util.ArrayList<>();
        // TextUtils.isEmpty is true for null and for a zero-length string. With avatar "a.jpg" and
        // a two-picture wall the result has three entries, avatar first; with an empty avatar it
        // has just the two wall pictures.
        if (!android.text.TextUtils.isEmpty(getAvatar())) {
            list.add(new PictureBean(0, getAvatar(), 1));
        }
        // getPhotoWall must not return null here, because ArrayList.addAll throws
        // NullPointerException for a null collection.
        list.addAll(getPhotoWall());
        return list;
    }

    public String getDatagrandId() {
        return datagrandId;
    }

    public void setDatagrandId(String datagrandId) {
        this.datagrandId = datagrandId;
    }

    public ZodiacCompatBean getZodiacCompat() {
        return zodiacCompat;
    }

    public void setZodiacCompat(ZodiacCompatBean zodiacCompat) {
        this.zodiacCompat = zodiacCompat;
    }

    private ZodiacCompatBean zodiacCompat;

    public HomeDouFlowRecentWork getWork() {
        return work;
    }

    public void setWork(HomeDouFlowRecentWork work) {
        this.work = work;
    }

    public RecentGroupBean getRecentGroup() {
        return recentGroup;
    }

    public void setRecentGroup(RecentGroupBean recentGroup) {
        this.recentGroup = recentGroup;
    }

    public String getContentTime() {
        return contentTime;
    }

    /**
     * The parameter is named createTime but is stored in contentTime and read back by
     * getContentTime.
     */
    public void setContentTime(String createTime) {
        this.contentTime = createTime;
    }

    public int getWorks() {
        return works;
    }

    public void setWorks(int works) {
        this.works = works;
    }

    public BaseVipDecorationBean getVipDecoration() {
        return vipDecoration;
    }

    public boolean isShowBlindDateTag() {
        return showBlindDateTag;
    }

    public void setShowBlindDateTag(boolean showBlindDateTag) {
        this.showBlindDateTag = showBlindDateTag;
    }

    public void setVipDecoration(BaseVipDecorationBean vipDecoration) {
        this.vipDecoration = vipDecoration;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public int getIsGroupOwner() {
        return isGroupOwner;
    }

    public void setIsGroupOwner(int isGroupOwner) {
        this.isGroupOwner = isGroupOwner;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsPopularity() {
        return isPopularity;
    }

    public void setIsPopularity(int isPopularity) {
        this.isPopularity = isPopularity;
    }

    public List<InterestingBean> getUserInterest() {
        return userInterest;
    }

    public void setUserInterest(List<InterestingBean> userInterest) {
        this.userInterest = userInterest;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }


    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public int getRealNameAuth() {
        return realNameAuth;
    }

    public void setRealNameAuth(int realNameAuth) {
        this.realNameAuth = realNameAuth;
    }

    public int getMatchPercentage() {
        return matchPercentage;
    }

    public void setMatchPercentage(int matchPercentage) {
        this.matchPercentage = matchPercentage;
    }

    public FriendPurposeBean getIntention() {
        return intention;
    }

    public void setIntention(FriendPurposeBean intention) {
        this.intention = intention;
    }

    public String getLastWakeTxt() {
        return lastWakeTxt;
    }

    public void setLastWakeTxt(String lastWakeTxt) {
        this.lastWakeTxt = lastWakeTxt;
    }

    public UserFirstRankInfoBean getRankFirstInfo() {
        return rankFirstInfo;
    }

    public void setRankFirstInfo(UserFirstRankInfoBean rankFirstInfo) {
        this.rankFirstInfo = rankFirstInfo;
    }

    public int getSimilarityPercentage() {
        return similarityPercentage;
    }

    public void setSimilarityPercentage(int similarityPercentage) {
        this.similarityPercentage = similarityPercentage;
    }

    public String getCommonText() {
        return commonText;
    }

    public void setCommonText(String commonText) {
        this.commonText = commonText;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public String getBgImg() {
        return bgImg;
    }

    public String getRecommendIntroduction() {
        return recommendIntroduction;
    }

    public void setRecommendIntroduction(String recommendIntroduction) {
        this.recommendIntroduction = recommendIntroduction;
    }

    public int getIsDefaultIntroduction() {
        return isDefaultIntroduction;
    }

    public void setIsDefaultIntroduction(int isDefaultIntroduction) {
        this.isDefaultIntroduction = isDefaultIntroduction;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public int getRealPhoneAuth() {
        return realPhoneAuth;
    }

    public void setRealPhoneAuth(int realPhoneAuth) {
        this.realPhoneAuth = realPhoneAuth;
    }

    public int getAvatarQuality() {
        return avatarQuality;
    }

    public void setAvatarQuality(int avatarQuality) {
        this.avatarQuality = avatarQuality;
    }

    public int getAvatarScore() {
        return avatarScore;
    }

    public void setAvatarScore(int avatarScore) {
        this.avatarScore = avatarScore;
    }

    public int getIsBirthday() {
        return isBirthday;
    }

    public void setIsBirthday(int isBirthday) {
        this.isBirthday = isBirthday;
    }

    /**
     * Declared after its accessors but otherwise an ordinary field, defaulting to 0 like the other
     * int flags.
     */
    private int realPhoneAuth;
}
