/*
 * Holds the details of one live room as mapped by fastjson, as the JSONField annotation shows:
 * host identity, stream endpoints, counters, mic seats, red packets, a lucky bag, rankings and
 * display settings. Most members are plain fields with getters and setters, but a few getters
 * compute their result. getIsPc and getLiveType both look at rtmpStreamKey, so a non-empty key
 * marks the room as PC-streamed and forces the live type to 1000. getAvatarsTop3List builds a
 * fresh list from the text of avatars. BonusInfo.getNetTime falls back to createdAt when no server
 * time is present.
 */
package com.eltaria.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.eltaria.base.bean.CarInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe描述:直播间详情
 */
public class LiveDetailBean implements Serializable {

    private CarInfoBean carInfo;
    public int id;
    public int uid;
    public int gender;
    public int startTime;
    public int subNum;
    /**
     * 直播人数
     */
    public int peopleNum;
    public String coverPic;
    public String replayUrl;
    //当前用户是否是粉丝
    public int isFans;
    //直播状态
    public int liveStatus;
    public int version;
    public int interestId;
    public String title;
    public int viewNum;
    public int isSub;
    private int isHide;

    public int rtmpShadowUid;
    public int isHerald;
    /**
     * Starts as an empty list, so getGoodsList returns a non-null list until a setter or the
     * deserializer replaces it.
     */
    public List<LiveGoodsBean> goodsList = new ArrayList<>();
    public boolean showFandom;
    public int isFollow;

    private String bgImg;
    public String mask;

    public int tycoonIdentity;
    //古风背景图
    private String xqBgPic;


    public int praiseNum;
    public int popularity;

    public String currentCityName;

    private int isBlack;
    public String channel;
    public String rtmpUrl;
    /**
     * A non-empty value makes getIsPc return 1 and getLiveType return 1000, whatever liveType
     * holds.
     */
    public String rtmpStreamKey;
    private int forbiddenEnter;//是否禁止进入房间

    public List<RtcPoints> recList;

    public String recommendIntroduction;

    public String firstWelcomeMsg;

    public InterestingBean interest;

    public String avatar;
    public String nickname;
    private int sendBonus;//主播是否自己发红包
    public int isPush;//开播推送是否开启
    private List<BonusInfo> bonusList;//房间内的红包信息
    /**
     * Starts as an empty list, unlike bonusList and rankingList, which stay null until set.
     */
    private List<SeatUserBean> micList = new ArrayList<>();
    //排行榜
    private List<RankBean> rankingList;

    /**
     * Defaults to "480" when the incoming data supplies no value.
     */
    private String definition = "480";
    private int micStatus = 1;//麦位状态
    /**
     * Starts at 1 until data or code sets it.
     */
    public int micIsFree = 1;
    public int micMinutes;


    // 当前用户的角色
    private int currentUserRole;

    /**
     * Both play flags start at 0 until they are set.
     */
    private int isCarPlay = 0;
    private int isGiftPlay = 0;

    /**
     * Raw value; getLiveType returns it only when rtmpStreamKey is null or empty.
     */
    private int liveType;

    public int isShow;

    public String giftPointNum;
    public List<InterestingBean> interests;
    private int isShiny;
    private ShinyInfo shinyInfo;
    /**群组信息*/
    public IslandBean groupData;

    public LiveNoticeBean notice;
    public LiveTagInfo tagInfo;
    public String shareUrl;

    public int fandomLevel;
    public String fandomName;
    public boolean isBirthdayTagLive;

    public WatchInfoBean watchInfo;
    public int watchStatus;
    public AvatarDecoration avatarDecoration;
    /**设置粉丝团名称状态*/
    public String setFandomName;
    /**语聊房的放在top3显示*/
    public ArrayList<StopScoredEntity> avatars;

    /**
     * A single red packet, kept separately from the bonusList of red packets in the room.
     */
    private BonusInfo bonusInfo;
    /**
     * One red packet record. Its fields are public and also reachable through getters and setters,
     * so both paths read and write the same values. Its sendBonus is a per-packet amount, unlike
     * the room-level sendBonus flag in the outer class.
     */
    public static class BonusInfo implements Serializable{
        public String bonusId;
        public int lid;
        public int getStatus;
        /*每个红包的红包金额*/
        public int sendBonus;
        /*这一组红包的总个数*/
        public int total;
        public long createdAt;

        public int surplusNumber;
        public String secret;
        public String uid;
        public String bonusUid;//发红包用户uid
        public String bonusAvatar;//发红包用户头像
        public String bonusNickname;//发红包用户昵称
        public String liveTitle;//直播间标题
        public int liveId;//直播id


        public int isFanclub;
        public long netTime;//服务器时间
        //开奖时间
        public int regularTime;
        public int isFollow;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getSurplusNumber() {
            return surplusNumber;
        }

        public void setSurplusNumber(int surplusNumber) {
            this.surplusNumber = surplusNumber;
        }

        public int getLid() {
            return lid;
        }

        public void setLid(int lid) {
            this.lid = lid;
        }

        public String getBonusId() {
            return bonusId;
        }

        public void setBonusId(String bonusId) {
            this.bonusId = bonusId;
        }

        public int getGetStatus() {
            return getStatus;
        }

        public void setGetStatus(int getStatus) {
            this.getStatus = getStatus;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }

        public String getSecret() {
            return secret;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public int getRegularTime() {
            return regularTime;
        }

        public void setRegularTime(int regularTime) {
            this.regularTime = regularTime;
        }

        // 没有服务器时间时退回到创建时间
        public long getNetTime() {
            // Any value of zero or less counts as missing. For example, netTime 0 with createdAt
            // 1700 gives 1700, while netTime 1800 gives 1800.
            return netTime<=0?createdAt:netTime;
        }

        public void setNetTime(long netTime) {
            this.netTime = netTime;
        }
    }
    /**
     * One recList entry: a target uid as text and a points count.
     */
    public static class RtcPoints{
        public String to_uid;
        public int points;
    }
    /**
     * Title and content that go with the isShiny flag of the outer bean.
     */
    public static class ShinyInfo implements Serializable {
        public String content;
        public String title;
    }
    /*****************************福袋***************************/
    @JSONField(name = "luckyBag")
    public LuckyBagInfo luckyBagInfo;
    /**
     * Type of the luckyBagInfo field, which fastjson fills from the JSON key luckyBag rather than
     * from the field name. giftConfig lists the gifts configured for the bag.
     */
    public static class LuckyBagInfo implements Serializable{
        public int id;//福袋id
        public int type;//福袋类型
        public int participateStatus;//参与状态
        public int participateWay;//参与方式
        public int participateTotal;//参与人数
        public int participateWin;//已中奖人数
        public String participateContent;//参与内容
        public long nowTime;//当前时间
        public long openTime;//开奖时间
        public int status;//开奖状态
        public int quota;//参与名额
        public List<Gift> giftConfig;
    }

    /**
     * Carried in watchInfo alongside the separate watchStatus field of the outer bean.
     */
    public static class WatchInfoBean implements Serializable{
        /**
         * 观看限制状态
         */
        public int watchCan;
        /**
         * 剩余等待时长
         */
        public int watchTimeRemaining;
    }

    /***********************粉丝榜********************************/
    public static class RankBean implements Serializable {
        /**
         * One ranking entry: a banner image and the link that goes with it.
         */
        public String banner;
        public String jumpUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this bean.
     */
    public List<LiveGoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<LiveGoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    //当前角色
    public int getCurrentUserRole() {
        return currentUserRole;
    }

    public void setCurrentUserRole(int currentUserRole) {
        this.currentUserRole = currentUserRole;
    }

    //回放地址
    public String getReplayUrl() {
        return replayUrl;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }

    /**
     * Non-null by default through its initializer, unless setMicList or the deserializer stores
     * null.
     */
    public List<SeatUserBean> getMicList() {
        return micList;
    }

    public void setMicList(List<SeatUserBean> micList) {
        this.micList = micList;
    }

    public CarInfoBean getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarInfoBean carInfo) {
        this.carInfo = carInfo;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }


    public int getIsHerald() {
        return isHerald;
    }

    public void setIsHerald(int isHerald) {
        this.isHerald = isHerald;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }


    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    // 有推流密钥即为电脑端开播
    public int getIsPc() {
        // TextUtils.isEmpty treats both null and "" as having no key, so either case returns 0.
        if (!TextUtils.isEmpty(rtmpStreamKey)) {
            return 1;
        } else {
            return 0;
        }
    }

    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public int getIsFans() {
        return isFans;
    }

    public void setIsFans(int isFans) {
        this.isFans = isFans;
    }

    /**
     * May return null, because rankingList has no initializer.
     */
    public List<RankBean> getRankingList() {
        return rankingList;
    }

    public void setRankingList(List<RankBean> rankingList) {
        this.rankingList = rankingList;
    }

    public int getForbiddenEnter() {
        return forbiddenEnter;
    }

    public void setForbiddenEnter(int forbiddenEnter) {
        this.forbiddenEnter = forbiddenEnter;
    }

    public int getInterestId() {
        return interestId;
    }

    public void setInterestId(int interestId) {
        this.interestId = interestId;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }


    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    /**
     * Returns the raw int value despite the is-prefix; the matching setter is setIsHide.
     */
    public int isHide() {
        return isHide;
    }

    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public int getMicStatus() {
        return micStatus;
    }

    public void setMicStatus(int micStatus) {
        this.micStatus = micStatus;
    }


    public int getIsCarPlay() {
        return isCarPlay;
    }

    public void setIsCarPlay(int isCarPlay) {
        this.isCarPlay = isCarPlay;
    }

    public int getIsGiftPlay() {
        return isGiftPlay;
    }

    public void setIsGiftPlay(int isGiftPlay) {
        this.isGiftPlay = isGiftPlay;
    }

    public int getIsSub() {
        return isSub;
    }

    public void setIsSub(int isSub) {
        this.isSub = isSub;
    }


    public int getSubNum() {
        return subNum;
    }

    public void setSubNum(int subNum) {
        this.subNum = subNum;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    /**
     * The introduction field is declared further down with ageTag and intro. Java lets methods use
     * a field declared later in the class.
     */
    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Public fields that are also exposed through the getters and setters around them.
     */
    public String ageTag;
    public String intro;
    public String introduction;

    public String getAgeTag() {
        return ageTag;
    }

    public String getIntro() {
        return intro;
    }

    public void setAgeTag(String ageTag) {
        this.ageTag = ageTag;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public ShinyInfo getShinyInfo() {
        return shinyInfo;
    }

    public void setShinyInfo(ShinyInfo shinyInfo) {
        this.shinyInfo = shinyInfo;
    }

    /**
     * Returns the same ArrayList held in avatars, typed as a List.
     */
    public List<StopScoredEntity> getAvatars() {
        return avatars;
    }

    public void setAvatars(ArrayList<StopScoredEntity> avatars) {
        this.avatars = avatars;
    }

    // 通过JSON重新解析出一份新的列表，失败时返回空列表
    public ArrayList<StopScoredEntity> getAvatarsTop3List() {
        // A raw ArrayList lets the unchecked cast below compile. If parsing fails it is returned
        // still empty.
        ArrayList list = new ArrayList<>();
        try {
            // Parses the text of avatars.toString() as a JSON array of StopScoredEntity, which
            // gives objects separate from those held in avatars. If avatars is null, the toString
            // call throws a NullPointerException. That, a parse error or a failed cast is caught,
            // and the empty list is returned.
            list = (ArrayList) JSON.parseArray(avatars.toString(), StopScoredEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public BonusInfo getBonusInfo() {
        return bonusInfo;
    }

    public void setBonusInfo(BonusInfo bonusInfo) {
        this.bonusInfo = bonusInfo;
    }

    /**
     * May return null, since bonusList has no initializer, unlike micList.
     */
    public List<BonusInfo> getBonusList() {
        return bonusList;
    }

    public void setBonusList(List<BonusInfo> bonusList) {
        this.bonusList = bonusList;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getCurrentCityName() {
        return currentCityName;
    }

    public void setCurrentCityName(String currentCityName) {
        this.currentCityName = currentCityName;
    }

    public String getGiftPointNum() {
        return giftPointNum;
    }

    public void setGiftPointNum(String giftPointNum) {
        this.giftPointNum = giftPointNum;
    }

    public IslandBean getGroupData() {
        return groupData;
    }

    public void setGroupData(IslandBean groupData) {
        this.groupData = groupData;
    }

    public InterestingBean getInterest() {
        return interest;
    }

    public void setInterest(InterestingBean interest) {
        this.interest = interest;
    }

    public List<InterestingBean> getInterests() {
        return interests;
    }

    public void setInterests(List<InterestingBean> interests) {
        this.interests = interests;
    }

    public int getIsPush() {
        return isPush;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

    public int getIsShiny() {
        return isShiny;
    }

    public void setIsShiny(int isShiny) {
        this.isShiny = isShiny;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    // 有推流密钥时固定返回1000
    public int getLiveType() {
        // The stream key overrides any stored liveType. For example, liveType 2 with key "abc"
        // returns 1000, and with a null or empty key it returns 2.
        if (!TextUtils.isEmpty(rtmpStreamKey)) {
            return 1000;
        }
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public LuckyBagInfo getLuckyBagInfo() {
        return luckyBagInfo;
    }

    public void setLuckyBagInfo(LuckyBagInfo luckyBagInfo) {
        this.luckyBagInfo = luckyBagInfo;
    }

    public String getRecommendIntroduction() {
        return recommendIntroduction;
    }

    public void setRecommendIntroduction(String recommendIntroduction) {
        this.recommendIntroduction = recommendIntroduction;
    }

    /**
     * Returns the room-level sendBonus, which is separate from the per-packet amount in
     * BonusInfo.sendBonus.
     */
    public int getSendBonus() {
        return sendBonus;
    }

    public void setSendBonus(int sendBonus) {
        this.sendBonus = sendBonus;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public LiveTagInfo getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(LiveTagInfo tagInfo) {
        this.tagInfo = tagInfo;
    }

    public String getXqBgPic() {
        return xqBgPic;
    }

    public void setXqBgPic(String xqBgPic) {
        this.xqBgPic = xqBgPic;
    }

}
