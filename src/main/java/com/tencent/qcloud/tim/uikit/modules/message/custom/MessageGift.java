/*
 * Holds the payload of a gift message: what was sent (id, title, icons, count, animations, price),
 * who sent it to whom, and the sender's VIP, rank, level and decoration data, plus flags that
 * decide how the gift is shown. Instances are filled through the two constructors, the setters,
 * buildGiftMessage (which copies a few values from a Gift), or by Gson, as the JsonAdapter
 * annotations on two fields show. formatV6220Title builds a title string from a fixed template.
 * isShowWithdrawalView and hasGiftTag turn stored flags into yes/no display decisions.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import android.text.TextUtils;

import com.google.gson.annotations.JsonAdapter;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;
import com.eltaria.bean.BlindBoxGiftBean;
import com.eltaria.bean.Gift;
import com.eltaria.bean.GiftFriendlyBean;
import com.eltaria.bean.GiftSeriesBean;
import com.eltaria.net.adapter.Boolean2IntegerAdapter;
import com.eltaria.net.adapter.String2IntegerAdapter;

import java.io.Serializable;

/**
 * Implements Serializable, so for Java serialization of an instance to succeed, each non-null
 * object field (AvatarDecoration, AvatarStatus, LivePropInfo, BlindBoxGiftBean, GiftSeriesBean,
 * GiftFriendlyBean, MessageDynamic) must itself be serializable.
 */
public class MessageGift implements Serializable {

    /**
     * A template with one %s slot inside square brackets. formatV6220Title passes its titleFormat
     * argument in as the value for that slot, so a '%' inside the argument is copied literally and
     * is not read as a format.
     */
    public static final String V6220TitleFormat = "送给你[%s]";
    //礼物id
    private String giftId;
    //礼物名称
    private String title;
    //图片
    private String icon;
    //礼物数量
    private String giftNum;
    //礼物动画
    private String anim;

    //礼物mp4动画，美颜用的
    private String animation;
    //礼物mp4动画，美颜/直播间/直播间底部 全部都是用这个这个字段，上面那个字段不用了
    private String mp4Cartoon = "";
    //守护等级 vip/普通视频通话礼物数量提示 用的
    private String levelIcon = UserConfig.getInstance().getGradeLevelIcon();
    //是否是vip  0非vip 1是vip
    private int isvip = UserConfig.getInstance().getIsVip() ? 1 : 0;
    //收到礼物的姓名
    private String tonickname;
    //收到礼物人的id
    private String touid;
    //收到礼物人的性别
    private int togender;
    //0：女神，1：男神',
    private int gender;
    //发送者3dp头像边框地址
    private AvatarDecoration avatarDecoration;
    //发送礼物姓名
    private String nickname;
    //发送礼物人的id
    private String uid;
    //发送礼物人的头像
    private String avatar;
    //vip等级 1-8
    private int vipLevel;
    //0非vip 1普通vip 2年费vip 3绯闻vip
    private int isVip = UserConfig.getInstance().getIsVip() ? 1 : 0;
    //贵族等级 1伯宵子 2侯绝尘 3王上仙 4皇尘虚 无等级 则不存在此字段
    private int fandomLevel;
    //爵位名称
    private String fandomName;
    //自定义爵位名称
    private String setFandomName;
    //神秘人身份 1神秘人，0不是
    private int tycoonIdentity;
    //资产等级，取data[level]字段，等级过大则取头标签tag
    private int wealthLevel;
    //爵位图标
    private String minIcon;
    //气泡状态
    private AvatarStatus avatarStatus;
    //幸运礼物 0不是 1是
    private int specialItem;
    //是否开启连击
    private boolean isOpenComBo;
    //礼物价值
    private long money;
    private long sumCharm;
    //直播间使用
    private String v6220Title;
    private String chatMsg;
    //魔法表情
    private String transitionsAnimation;
    //福袋id
    private String limitNo;
    //惊喜道具信息 等于 data.data.facePendant.scam 这个
    private LivePropInfo propInfo;
    // 0非会员 1会员
    private int isVipTag;
    //头条类型
    private int tag;
    //是否来自生日
    @JsonAdapter(Boolean2IntegerAdapter.class)
    private int isBirthday;

    //是否是分享宝礼物
    private int isTreasureGift;
    //水晶球抽奖
    private BlindBoxGiftBean boxGiftBean;
    //礼物真实价格
    private String giftPrice;

    //守护等级
    private int guardLevel;

    public String getTransitionsAnimation() {
        return transitionsAnimation;
    }

    public int getIsTreasureGift() {
        return isTreasureGift;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public int getGuardLevel() {
        return guardLevel;
    }

    //动态消息
    private MessageDynamic messageDynamic;
    private String groupActiveDesc;
    private int showWithdrawalTag;
    private String giftIncome;
    private GiftSeriesBean series;
    private GiftFriendlyBean intimacy;
    private int role;
    /**
     * Serialized under the field name charm, but read and written only through getGiftCharm and
     * setGiftCharm; renaming the field changes its Gson key, while renaming the accessors does
     * not.
     */
    private int charm;
    private int exp;
    private int marryGiftType;
    /**
     * Gson reads and writes wishId through String2IntegerAdapter, not through its default int
     * handling; keep this annotation on the field if the field is renamed or moved.
     */
    @JsonAdapter(String2IntegerAdapter.class)
    private int wishId;
    private int giftSurplusNumBer;
    private String toAvatar;

    public GiftFriendlyBean getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(GiftFriendlyBean intimacy) {
        this.intimacy = intimacy;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getWishId() {
        return wishId;
    }

    public void setWishId(int wishId) {
        this.wishId = wishId;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getMarryGiftType() {
        return marryGiftType;
    }

    public void setMarryGiftType(int marryGiftType) {
        this.marryGiftType = marryGiftType;
    }

    public GiftSeriesBean getSeries() {
        return series;
    }

    public void setSeries(GiftSeriesBean series) {
        this.series = series;
    }

    public int getShowWithdrawalTag() {
        return showWithdrawalTag;
    }

    public void setShowWithdrawalTag(int showWithdrawalTag) {
        this.showWithdrawalTag = showWithdrawalTag;
    }

    public MessageDynamic getMessageDynamic() {
        return messageDynamic;
    }

    public void setMessageDynamic(MessageDynamic messageDynamic) {
        this.messageDynamic = messageDynamic;
    }

    public String getGroupActiveDesc() {
        return groupActiveDesc;
    }

    public void setGroupActiveDesc(String groupActiveDesc) {
        this.groupActiveDesc = groupActiveDesc;
    }

    public int getSpecialItem() {
        return specialItem;
    }

    public void setSpecialItem(int specialItem) {
        this.specialItem = specialItem;
    }

    private int goodLuckTag;

    /**
     * Copies only seven values from a Gift: series, message, VIP tag, withdrawal flag, income,
     * wealth level and guard level. A null gift returns early and leaves this object unchanged.
     * Every other field, including sender, receiver, id and animations, keeps whatever it held
     * before, so callers set those separately.
     */
    public void buildGiftMessage(Gift gift) {
        if (gift == null) {
            return;
        }
        setSeries(gift.getSeries());
        setGiftMessage(gift.getMessage());
        setIsVipTag(gift.getIsVipTag());
        // Bitwise OR of two int flags, so the result is nonzero if either source is nonzero: 0|1
        // and 1|0 both give 1. isShowWithdrawalView accepts only the exact value 1, so 2|1 = 3
        // would not show the withdrawal view.
        setShowWithdrawalTag(gift.getShowWithdrawalTag() | gift.getIsWithdrawal());
        setGiftIncome(gift.getGiftIncome());
        setWealthLevel(gift.getWealthLevel());
        setGuardLevel(gift.getGuardLevel());
    }

    //气泡边框
    private String name;
    //视频通话礼物
    private String giftMessage = "";

    //活动高倍
    private int sceneId;

    /**
     * Gson uses field names, not these accessors, so the JSON key for this flag is isOpenComBo,
     * even though the setter is named setOpenComBo.
     */
    public boolean isOpenComBo() {
        return isOpenComBo;
    }

    public void setOpenComBo(boolean openComBo) {
        isOpenComBo = openComBo;
    }

    public int getFandomLevel() {
        return fandomLevel;
    }

    public void setFandomLevel(int fandomLevel) {
        this.fandomLevel = fandomLevel;
    }

    public String getFandomName() {
        return fandomName;
    }

    public void setFandomName(String fandomName) {
        this.fandomName = fandomName;
    }

    public String getSetFandomName() {
        return setFandomName;
    }

    public void setSetFandomName(String setFandomName) {
        this.setFandomName = setFandomName;
    }

    /**
     * Running this constructor also runs the field initializers. levelIcon, isvip and isVip
     * therefore start from the current UserConfig values, and mp4Cartoon and giftMessage start as
     * "". Data read later, whether from setters or JSON, overwrites only the fields it supplies.
     */
    public MessageGift() {

    }

    public static String formatV6220Title(String titleFormat, String otherNickname, boolean isTitleFirst) {
        if (TextUtils.isEmpty(otherNickname)) {
            return String.format(V6220TitleFormat, titleFormat);
        } else {
            if (isTitleFirst) {
                return String.format(V6220TitleFormat, titleFormat) + String.format("@%s\u2005", otherNickname);
            } else {
                return String.format("@%s\u2005", otherNickname) + String.format(V6220TitleFormat, titleFormat);
            }
        }
    }

    /**
     * Sets only id, title, icon and the two animation fields. Every other field keeps its
     * initializer: the UserConfig-derived levelIcon, isvip and isVip, "" for mp4Cartoon and
     * giftMessage, and zero or null elsewhere.
     */
    public MessageGift(String giftId,
                       String title,
                       String icon,
                       String anim,
                       String animation) {
        this.giftId = giftId;
        this.title = title;
        this.icon = icon;
        this.anim = anim;
        this.animation = animation;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAnim() {
        return anim;
    }

    public void setAnim(String anim) {
        this.anim = anim;
    }

    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    /**
     * Reads isvip, a separate field from isVip behind getIsVip. Both start as 1 or 0 from
     * UserConfig, but they are set independently and have distinct JSON keys, so they can hold
     * different values.
     */
    public int getIsvip() {
        return isvip;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public String getTonickname() {
        return tonickname;
    }

    public void setTonickname(String tonickname) {
        this.tonickname = tonickname;
    }

    public String getTouid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public int getTogender() {
        return togender;
    }

    public void setTogender(int togender) {
        this.togender = togender;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Starts as 1 or 0 from UserConfig, and setIsVip stores any int unchanged, so callers must not
     * assume the value is limited to 0 or 1.
     */
    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getTycoonIdentity() {
        return tycoonIdentity;
    }

    public void setTycoonIdentity(int tycoonIdentity) {
        this.tycoonIdentity = tycoonIdentity;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    /**
     * Returns "" rather than null unless setMp4Cartoon has stored another value, because the field
     * is initialized to an empty string.
     */
    public String getMp4Cartoon() {
        return mp4Cartoon;
    }

    public void setMp4Cartoon(String mp4Cartoon) {
        this.mp4Cartoon = mp4Cartoon;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSumCharm() {
        return sumCharm;
    }

    public void setSumCharm(long sumCharm) {
        this.sumCharm = sumCharm;
    }

    public String getMinIcon() {
        return minIcon;
    }

    public void setMinIcon(String minIcon) {
        this.minIcon = minIcon;
    }

    public AvatarStatus getAvatarStatus() {
        return avatarStatus;
    }

    public void setAvatarStatus(AvatarStatus avatarStatus) {
        this.avatarStatus = avatarStatus;
    }

    public String getGiftIncome() {
        return giftIncome;
    }

    public void setGiftIncome(String giftIncome) {
        this.giftIncome = giftIncome;
    }

    public LivePropInfo getPropInfo() {
        return propInfo;
    }

    public void setPropInfo(LivePropInfo propInfo) {
        this.propInfo = propInfo;
    }

    public void setV6220Title(String v6220Title) {
        this.v6220Title = v6220Title;
    }

    public String getV6220Title() {
        return v6220Title;
    }

    /**
     * True only when showWithdrawalTag is exactly 1 and giftIncome is non-null and non-empty.
     * Example: tag 1 with income "" gives false, and tag 1 with income "5" gives true.
     */
    public boolean isShowWithdrawalView() {
        return getShowWithdrawalTag() == 1 && !TextUtils.isEmpty(getGiftIncome());
    }

    public void setChatMsg(String chatMsg) {
        this.chatMsg = chatMsg;
    }

    public String getChatMsg() {
        return chatMsg;
    }

    public int getIsVipTag() {
        return isVipTag;
    }

    public void setIsVipTag(int isVipTag) {
        this.isVipTag = isVipTag;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * True when either tag or isVipTag is positive. tag 0 with isVipTag 1 gives true, and zero or
     * negative values in both give false.
     */
    public boolean hasGiftTag() {
        return getTag() > 0 || getIsVipTag() > 0;
    }

    public int getIsBirthday() {
        return isBirthday;
    }

    public void setIsBirthday(int isBirthday) {
        this.isBirthday = isBirthday;
    }

    public void setTransitionsAnimation(String transitionsAnimation) {
        this.transitionsAnimation = transitionsAnimation;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public AvatarDecoration getAvatarDecoration() {
        return avatarDecoration;
    }

    public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
        this.avatarDecoration = avatarDecoration;
    }

    public String getLimitNo() {
        return limitNo;
    }

    public void setLimitNo(String limitNo) {
        this.limitNo = limitNo;
    }

    public void setIsTreasureGift(int isTreasureGift) {
        this.isTreasureGift = isTreasureGift;
    }

    public BlindBoxGiftBean getBoxGiftBean() {
        return boxGiftBean;
    }

    public void setBoxGiftBean(BlindBoxGiftBean boxGiftBean) {
        this.boxGiftBean = boxGiftBean;
    }

    public void setGuardLevel(int guardLevel) {
        this.guardLevel = guardLevel;
    }

    public void setGiftPrice(String giftPrice) {
        this.giftPrice = giftPrice;
    }

    public int getGiftSurplusNumBer() {
        return giftSurplusNumBer;
    }

    public void setGiftSurplusNumBer(int giftSurplusNumBer) {
        this.giftSurplusNumBer = giftSurplusNumBer;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public String getToAvatar() {
        return toAvatar;
    }

    public void setToAvatar(String toAvatar) {
        this.toAvatar = toAvatar;
    }

    public int getGoodLuckTag() {
        return goodLuckTag;
    }

    public void setGoodLuckTag(int goodLuckTag) {
        this.goodLuckTag = goodLuckTag;
    }

    public String getGiftMessage() {
        return giftMessage;
    }

    public void setGiftMessage(String giftMessage) {
        this.giftMessage = giftMessage;
    }

    /**
     * Reads the field charm. The accessor name carries a Gift prefix that the field and its JSON
     * key do not.
     */
    public int getGiftCharm() {
        return charm;
    }

    public void setGiftCharm(int charm) {
        this.charm = charm;
    }

    /**
     * Lists only a subset of the fields. messageDynamic appears through its own toString, and
     * sender ids, receiver data, prices and flags are left out of the text.
     */
    @Override
    public String toString() {
        return "MessageGift{" +
                "giftId='" + giftId + '\'' +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", anim='" + anim + '\'' +
                ", animation='" + animation + '\'' +
                ", giftNum='" + giftNum + '\'' +
                ", levelIcon='" + levelIcon + '\'' +
                ", isvip=" + isvip +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", messageDynamic=" + messageDynamic +
                '}';
    }
}
