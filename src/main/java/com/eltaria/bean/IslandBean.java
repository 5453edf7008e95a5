/*
 * Holds one group record as a mutable, serializable data object: almost every field is a private
 * value with a getter and setter that store and return it unchanged, so callers see the same list
 * and object references they set. A few methods derive values instead: getColor and
 * getInterestTypeColor fall back on each other, getManagerSplits joins manager uids,
 * isGroupDecorationAvatar inspects the avatar path and copyToExtension builds an
 * ExtensionIslandBean. clone starts from a shallow Object copy, then gives the copy its own
 * ActivityNotice and, when present, its own AvatarDecoration, leaving every other reference shared
 * with the source. The nested static classes are small serializable holders that the list and
 * object fields point to.
 */
package com.eltaria.bean;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.nativead.api.NativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable lets instances go through java.io serialization, where the transient fields adsView
 * and byteAds are skipped and come back null. Cloneable is what lets super.clone inside clone
 * succeed instead of throwing CloneNotSupportedException.
 */
public class IslandBean implements Serializable, Cloneable {
    /**
     * The value both argument-taking constructors set, and the only value copyToExtension carries
     * over to the new object.
     */
    private String gid;
    private String name;
    private String content;// 岛屿简介
    /**
     * Kept apart from content above: each has its own accessor pair and neither getter falls back
     * to the other.
     */
    private String introduction;// 岛屿简介
    private String topic_content;// 话题简介
    private String flag_logo;// 标签logo
    /**
     * Starts at 0 explicitly, the same as the int default, so beans from any constructor report 0
     * until setFlag_type is called.
     */
    private int flag_type = 0;// 标签类型
    private String ownerName;// 群主名称
    private String ownerAvatar;// 群主头像
    private String ownerUid;
    private int ownerIsShow;
    private int friendsNumber;
    private String created_at;// 创建时间
    private String categoryName;// 岛屿分类
    private int category;// 岛屿分类id
    private String level;// 群等级
    private String interestType;// 兴趣类型
    private int interestTypeId;// 兴趣类型
    private String interestTypeColor;// 兴趣类型
    private int owner_type;
    private int authType;
    private String avatar;// 群图像
    private String billboardDesc;// 看板简介
    private int groupType;
    /**
     * Starts as an empty string, so getBgImage returns "" rather than null until a setter stores
     * another value, null included.
     */
    private String bgImage = "";
    private int status;// 群是否被封
    private int isDel;// 群是否被解散
    private int peopleNumber;
    private int isNew;
    private int isRed;
    private int unread;
    private int isJoin;
    private String parentId; // 父群: 群唯一标示
    private String hotPost;
    private String msgContent;
    private int isApply;//审核状态
    private int flowGroup;
    private int dayRank;
    private int rankingWeek;
    private int rankingWeekRed;
    private int rankingTotal;
    private int rankingTotalType;
    private int topGroup;
    /**
     * Transient, so Java serialization skips it and a deserialized bean returns null from
     * getAdsView until setAdsView runs again. clone copies only the reference, so source and copy
     * point at the same view.
     */
    private transient ViewGroup adsView;
    private int active;
    private int decorationStatus;
    private int extensionStatus;
    private int sendNewPeopleBonusStatus;
    private int boxStatus;
    private int isDiscuss;
    private int isShield;
    /**
     * Created up front so every new bean already holds an ActivityNotice. clone reads its id and
     * content without a null check, so this field must be non-null when clone is called.
     */
    private ActivityNotice activity = new ActivityNotice();
    private int isTips;
    /**
     * Begins as an empty list rather than null; the setter can still replace it with null. clone
     * shares the same list and the same ActivityGuide objects with the copy.
     */
    private List<ActivityGuide> activity_tutorials = new ArrayList<>();
    private String activeUrl;
    /**
     * Explicit initial values: score is 0, and levelName and levelIcon below are empty strings
     * instead of null.
     */
    private int score = 0;
    private String levelName = "";
    private String levelIcon = "";
    private int isVip;
    private int canChat;
    private String shareUrl;
    private int bonus_active_limit;
    private boolean unregister;
    private int isEnabled;
    private String recommendIntroduction;//推荐简介
    private int tab;
    private List<String> recommendTags;
    private boolean isSelected;
    private int ranking;
    private List<String> avatars;
    /**
     * Unlike establish_avatar_decoration, clone does not copy this object, so source and copy
     * share one GroupAvatarDecoration.
     */
    private GroupAvatarDecoration rankDecoration;
    private int showType;
    private String treasurePath;
    private String treasureIcon;
    private String reason;
    private int isTopicPopStatus;
    private int absorbed_status;
    /**
     * Shared between a bean and its clone, as are groupRankListInfo and contributeRankListTopInfo
     * further down.
     */
    private IslandKtvInfo ktv;

    private int adcodeGroupPopStatus;
    private int isBonusWarnPopStatus;
    private String belongCityName;
    private int adcode;
    /**
     * Begins as an empty ArrayList; getTabTag returns this list itself, so items added through it
     * appear in the bean and in any clone taken from it.
     */
    private List<IslandBean.TagBean> tabTag = new ArrayList<>();
    /**
     * Transient like adsView: not written by Java serialization and null after deserialization
     * until set again.
     */
    private transient NativeAd byteAds;
    private TTNativeExpressAd ttNativeExpressAd;
    private boolean isRecommendedGroup;

    // 主题群
    private int topicAttr;
    private String topic_banner;
    private String topic_jump_desc;
    private String topic_jump_url;
    private int topicId;
    private int groupMemberLevel;
    private String establish_name;
    private String group_created_at;
    private int groupPoints;
    private String establish_avatar;
    private int establish_is_show;
    private AvatarDecoration establish_avatar_decoration;
    private UserRankInfoBean groupRankListInfo;
    private int groupWorksTotal;
    private ContributeRankListTopInfoBean contributeRankListTopInfo;

    private boolean isCategoryTop;

    private int isNewJoin;
    // 欢迎语
    private String welcomeMessage;
    // 是否被踢出
    private int is_kick;
    private int newStar;
    private List<Manager> managers;
    private int owner_sf;
    private int user_sf;
    private boolean forbidden;
    private int discussCount;
    private String identity;
    private int recruitBonus;

    /**
     * Leaves every field at its declared initializer or the Java default of null, 0 or false.
     */
    public IslandBean() {
    }

    /**
     * Sets only gid; name and every other field keep their initial values.
     */
    public IslandBean(String gid) {
        this.gid = gid;
    }

    /**
     * Sets gid and name; all remaining fields keep their initial values, the same as with the
     * no-argument constructor.
     */
    public IslandBean(String gid, String name) {
        this.gid = gid;
        this.name = name;
    }

    /**
     * 转换为扩展岛屿信息，只带gid
     */
    public ExtensionIslandBean copyToExtension() {
        // The new object gets its own gid reference and no link back to this bean, so calling
        // setGid on either object afterwards leaves the other unchanged.
        ExtensionIslandBean extension = new ExtensionIslandBean();
        extension.setGid(getGid());
        return extension;
    }

    public int getAbsorbed_status() {
        return absorbed_status;
    }

    public void setAbsorbed_status(int absorbed_status) {
        this.absorbed_status = absorbed_status;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    // color为空时回退到兴趣类型颜色
    public String getColor() {
        // Example: with color null or "" and interestTypeColor "B", this returns "B"; with color
        // "A" it returns "A" whatever interestTypeColor holds. When both are empty, the raw
        // interestTypeColor value is returned, which may be null or "".
        return TextUtils.isEmpty(color) ? interestTypeColor : color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Declared after its accessors; Java allows this. Both getColor and getInterestTypeColor read
     * it, so setting it changes what getInterestTypeColor returns whenever interestTypeColor is
     * empty.
     */
    private String color;

    /**
     * Reads the same field as getActivityNotice; the two getter and setter pairs are
     * interchangeable.
     */
    public ActivityNotice getActivity() {
        return activity;
    }

    public void setActivity(ActivityNotice activity) {
        this.activity = activity;
    }

    /**
     * Alias of getActivity over the same activity field; clone uses this pair to read the notice
     * and store its replacement.
     */
    public ActivityNotice getActivityNotice() {
        return activity;
    }

    public void setActivityNotice(ActivityNotice activity) {
        this.activity = activity;
    }

    public int getIsTips() {
        return isTips;
    }

    public void setIsTips(int isTips) {
        this.isTips = isTips;
    }

    public int getDecorationStatus() {
        return decorationStatus;
    }

    public void setDecorationStatus(int decorationStatus) {
        this.decorationStatus = decorationStatus;
    }

    public int getExtensionStatus() {
        return extensionStatus;
    }

    public void setExtensionStatus(int extensionStatus) {
        this.extensionStatus = extensionStatus;
    }

    public int getSendNewPeopleBonusStatus() {
        return sendNewPeopleBonusStatus;
    }

    public void setSendNewPeopleBonusStatus(int sendNewPeopleBonusStatus) {
        this.sendNewPeopleBonusStatus = sendNewPeopleBonusStatus;
    }

    public int getBoxStatus() {
        return boxStatus;
    }

    public void setBoxStatus(int boxStatus) {
        this.boxStatus = boxStatus;
    }

    public int getIsShield() {
        return isShield;
    }

    public void setIsShield(int isShield) {
        this.isShield = isShield;
    }

    public int getIsDiscuss() {
        return isDiscuss;
    }

    public void setIsDiscuss(int isDiscuss) {
        this.isDiscuss = isDiscuss;
    }

    /**
     * Returns the stored list itself, not a copy; it is an empty list unless a setter replaced it.
     */
    public List<ActivityGuide> getActivity_tutorials() {
        return activity_tutorials;
    }

    public void setActivity_tutorials(List<ActivityGuide> activity_tutorials) {
        this.activity_tutorials = activity_tutorials;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getTopic_content() {
        return topic_content;
    }

    public void setTopic_content(String topic_content) {
        this.topic_content = topic_content;
    }

    public String getFlag_logo() {
        return flag_logo;
    }

    public void setFlag_logo(String flag_logo) {
        this.flag_logo = flag_logo;
    }

    public int getFlag_type() {
        return flag_type;
    }

    public void setFlag_type(int flag_type) {
        this.flag_type = flag_type;
    }

    public String getBelongCityName() {
        return belongCityName;
    }

    public void setBelongCityName(String belongCityName) {
        this.belongCityName = belongCityName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerAvatar() {
        return ownerAvatar;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    public String getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    public int getFriendsNumber() {
        return friendsNumber;
    }

    public void setFriendsNumber(int friendsNumber) {
        this.friendsNumber = friendsNumber;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getAdcode() {
        return adcode;
    }

    public void setAdcode(int adcode) {
        this.adcode = adcode;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getOwner_type() {
        return owner_type;
    }

    public void setOwner_type(int owner_type) {
        this.owner_type = owner_type;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getInterestType() {
        return interestType;
    }

    public void setInterestType(String interestType) {
        this.interestType = interestType;
    }

    public int getInterestTypeId() {
        return interestTypeId;
    }

    public void setInterestTypeId(int interestTypeId) {
        this.interestTypeId = interestTypeId;
    }

    // 兴趣类型颜色为空时回退到color
    public String getInterestTypeColor() {
        // Mirror of getColor: with interestTypeColor "" and color "A", this returns "A". When
        // interestTypeColor is non-empty, it is returned even if color is also set.
        return TextUtils.isEmpty(interestTypeColor) ? color : interestTypeColor;
    }

    public void setInterestTypeColor(String interestTypeColor) {
        this.interestTypeColor = interestTypeColor;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBillboardDesc() {
        return billboardDesc;
    }

    public void setBillboardDesc(String billboardDesc) {
        this.billboardDesc = billboardDesc;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public int getPeopleNumber() {
        return peopleNumber;
    }

    public void setPeopleNumber(int peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int is_new) {
        this.isNew = is_new;
    }

    public int getIsRed() {
        return isRed;
    }

    public void setIsRed(int isRed) {
        this.isRed = isRed;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getHotPost() {
        return hotPost;
    }

    public void setHotPost(String hotPost) {
        this.hotPost = hotPost;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getAdcodeGroupPopStatus() {
        return adcodeGroupPopStatus;
    }

    public void setAdcodeGroupPopStatus(int adcodeGroupPopStatus) {
        this.adcodeGroupPopStatus = adcodeGroupPopStatus;
    }

    public int getIsBonusWarnPopStatus() {
        return isBonusWarnPopStatus;
    }

    public void setIsBonusWarnPopStatus(int isBonusWarnPopStatus) {
        this.isBonusWarnPopStatus = isBonusWarnPopStatus;
    }

    /**
     * Returns the view held by reference. Because the field is transient, the value is lost across
     * serialization.
     */
    public ViewGroup getAdsView() {
        return adsView;
    }

    public void setAdsView(ViewGroup adsView) {
        this.adsView = adsView;
    }

    public void setIsApply(int isApply) {
        this.isApply = isApply;
    }

    public int getIsApply() {
        return isApply;
    }

    public int getFlowGroup() {
        return flowGroup;
    }

    public void setFlowGroup(int flowGroup) {
        this.flowGroup = flowGroup;
    }

    public int getDayRank() {
        return dayRank;
    }

    public void setDayRank(int dayRank) {
        this.dayRank = dayRank;
    }

    public int getRankingWeek() {
        return rankingWeek;
    }

    public void setRankingWeek(int rankingWeek) {
        this.rankingWeek = rankingWeek;
    }

    public int getRankingWeekRed() {
        return rankingWeekRed;
    }

    public void setRankingWeekRed(int rankingWeekRed) {
        this.rankingWeekRed = rankingWeekRed;
    }

    public int getRankingTotal() {
        return rankingTotal;
    }

    public void setRankingTotal(int rankingTotal) {
        this.rankingTotal = rankingTotal;
    }

    public int getRankingTotalType() {
        return rankingTotalType;
    }

    public void setRankingTotalType(int rankingTotalType) {
        this.rankingTotalType = rankingTotalType;
    }

    public int getTopGroup() {
        return topGroup;
    }

    public void setTopGroup(int topGroup) {
        this.topGroup = topGroup;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getCanChat() {
        return canChat;
    }

    public void setCanChat(int canChat) {
        this.canChat = canChat;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getActiveUrl() {
        return activeUrl;
    }

    public void setActiveUrl(String activeUrl) {
        this.activeUrl = activeUrl;
    }

    public int getBonus_active_limit() {
        return bonus_active_limit;
    }

    public void setBonus_active_limit(int bonus_active_limit) {
        this.bonus_active_limit = bonus_active_limit;
    }

    @Override
    public IslandBean clone() throws CloneNotSupportedException {
        IslandBean bean;
        try {
            // Succeeds because the class implements Cloneable. At this point the copy still points
            // at the source's ActivityNotice.
            bean = (IslandBean) super.clone();
            // If activity was set to null, notice.getId below throws a NullPointerException. The
            // catch block then returns an empty bean instead of a copy.
            ActivityNotice notice = bean.getActivityNotice();
            // Only id and content are transferred; these are the two fields ActivityNotice
            // declares.
            ActivityNotice activityNotice = new ActivityNotice();
            activityNotice.setId(notice.getId());
            activityNotice.setContent(notice.getContent());
            bean.setActivityNotice(activityNotice);

            // There is no default value for this field, so it is null unless it has been set. When
            // it is null, the copy below is skipped and the field stays null.
            AvatarDecoration avatarDecoration = bean.getEstablish_avatar_decoration();
            if (avatarDecoration != null) {
                // A field-by-field copy, so the clone owns a separate AvatarDecoration object. The
                // values assigned into it are the same values the source holds.
                AvatarDecoration avatarDecorationCopy = new AvatarDecoration();
                avatarDecorationCopy.icon = avatarDecoration.icon;
                avatarDecorationCopy.expire_time = avatarDecoration.expire_time;
                avatarDecorationCopy.id = avatarDecoration.id;
                avatarDecorationCopy.png9 = avatarDecoration.png9;
                avatarDecorationCopy.vip_status = avatarDecoration.vip_status;
                bean.setEstablish_avatar_decoration(avatarDecorationCopy);
            }
        } catch (Exception e) {
            // After printing the stack trace, the result becomes new IslandBean(): every field,
            // gid included, is at its initial value rather than a partial copy of the source.
            e.printStackTrace();
            bean = new IslandBean();
        }

        return bean;
    }

    public boolean isForbidden() {
        return forbidden;
    }

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    /**
     * Has content and an id that starts at 0. clone copies both fields into a new instance, so
     * source and copy never share a notice.
     */
    public static class ActivityNotice implements Serializable {
        private String content;
        private int id;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Holds two strings per entry in activity_tutorials. Entries are shared between a bean and its
     * clone, because clone copies only the list reference.
     */
    public static class ActivityGuide implements Serializable {
        private String thumb;
        private String video_url;

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }

    public List<String> getRecommendTags() {
        return recommendTags;
    }

    public void setRecommendTags(List<String> recommendTags) {
        this.recommendTags = recommendTags;
    }

    public String getRecommendIntroduction() {
        return recommendIntroduction;
    }

    public void setRecommendIntroduction(String recommendIntroduction) {
        this.recommendIntroduction = recommendIntroduction;
    }

    /**
     * A primitive, so a clone gets its own value: changing the selection on one bean does not
     * change it on the other.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getTab() {
        return tab;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    /**
     * Returns the stored list reference, so a caller's changes to it are visible through this bean
     * and through any clone made from it.
     */
    public List<String> getAvatars() {
        return avatars;
    }

    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }

    public UserRankInfoBean getGroupRankListInfo() {
        return groupRankListInfo;
    }

    public void setGroupRankListInfo(UserRankInfoBean groupRankListInfo) {
        this.groupRankListInfo = groupRankListInfo;
    }

    public GroupAvatarDecoration getRankDecoration() {
        return rankDecoration;
    }

    public void setRankDecoration(GroupAvatarDecoration rankDecoration) {
        this.rankDecoration = rankDecoration;
    }

    public boolean isUnregister() {
        return unregister;
    }

    public void setUnregister(boolean unregister) {
        this.unregister = unregister;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getTreasurePath() {
        return treasurePath;
    }

    public void setTreasurePath(String treasurePath) {
        this.treasurePath = treasurePath;
    }

    public String getTreasureIcon() {
        return treasureIcon;
    }

    public void setTreasureIcon(String treasureIcon) {
        this.treasureIcon = treasureIcon;
    }

    public List<TreasureConfigBean> getTreasureConfig() {
        return treasureConfig;
    }

    public void setTreasureConfig(List<TreasureConfigBean> treasureConfig) {
        this.treasureConfig = treasureConfig;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getIsTopicPopStatus() {
        return isTopicPopStatus;
    }

    public void setIsTopicPopStatus(int isTopicPopStatus) {
        this.isTopicPopStatus = isTopicPopStatus;
    }

    public int getTopicAttr() {
        return topicAttr;
    }

    public void setTopicAttr(int topicAttr) {
        this.topicAttr = topicAttr;
    }

    public String getTopic_banner() {
        return topic_banner;
    }

    public void setTopic_banner(String topic_banner) {
        this.topic_banner = topic_banner;
    }

    public String getTopic_jump_desc() {
        return topic_jump_desc;
    }

    public void setTopic_jump_desc(String topic_jump_desc) {
        this.topic_jump_desc = topic_jump_desc;
    }

    public String getTopic_jump_url() {
        return topic_jump_url;
    }

    public void setTopic_jump_url(String topic_jump_url) {
        this.topic_jump_url = topic_jump_url;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getGroupMemberLevel() {
        return groupMemberLevel;
    }

    public void setGroupMemberLevel(int groupMemberLevel) {
        this.groupMemberLevel = groupMemberLevel;
    }

    public String getEstablish_name() {
        return establish_name;
    }

    public void setEstablish_name(String establish_name) {
        this.establish_name = establish_name;
    }

    public String getGroup_created_at() {
        return group_created_at;
    }

    public void setGroup_created_at(String group_created_at) {
        this.group_created_at = group_created_at;
    }

    public int getGroupPoints() {
        return groupPoints;
    }

    public void setGroupPoints(int groupPoints) {
        this.groupPoints = groupPoints;
    }

    public String getEstablish_avatar() {
        return establish_avatar;
    }

    public void setEstablish_avatar(String establish_avatar) {
        this.establish_avatar = establish_avatar;
    }

    public int getEstablish_is_show() {
        return establish_is_show;
    }

    public void setEstablish_is_show(int establish_is_show) {
        this.establish_is_show = establish_is_show;
    }

    /**
     * Null until set, since the field has no initializer. clone copies this object only when it is
     * non-null.
     */
    public AvatarDecoration getEstablish_avatar_decoration() {
        return establish_avatar_decoration;
    }

    public void setEstablish_avatar_decoration(AvatarDecoration establish_avatar_decoration) {
        this.establish_avatar_decoration = establish_avatar_decoration;
    }

    public ContributeRankListTopInfoBean getContributeRankListTopInfo() {
        return contributeRankListTopInfo;
    }

    public void setContributeRankListTopInfo(ContributeRankListTopInfoBean contributeRankListTopInfo) {

        this.contributeRankListTopInfo = contributeRankListTopInfo;
    }

    public int getGroupWorksTotal() {
        return groupWorksTotal;
    }

    public void setGroupWorksTotal(int groupWorksTotal) {
        this.groupWorksTotal = groupWorksTotal;
    }

    public boolean isCategoryTop() {
        return isCategoryTop;
    }

    public void setCategoryTop(boolean categoryTop) {
        isCategoryTop = categoryTop;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    public IslandKtvInfo getKtv() {
        return ktv;
    }

    public void setKtv(IslandKtvInfo ktv) {
        this.ktv = ktv;
    }

    public int getIsNewJoin() {
        return isNewJoin;
    }

    public void setIsNewJoin(int isNewJoin) {
        this.isNewJoin = isNewJoin;
    }

    public int getIs_kick() {
        return is_kick;
    }

    public void setIs_kick(int is_kick) {
        this.is_kick = is_kick;
    }

    public boolean isGroupDecorationAvatar() {
        // True only when avatar is non-empty and contains the fragment anywhere, case-sensitively.
        // For example, "x/group/decoration/avatar/1.png" gives true. A null or empty avatar gives
        // false, and in that case contains is never called.
        return (!TextUtils.isEmpty(avatar) && avatar.contains("group/decoration/avatar"));
    }

    public int getNewStar() {
        return newStar;
    }

    public void setNewStar(int newStar) {
        this.newStar = newStar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Declared after its accessors. Like treasureConfig below, it keeps the Java default of null
     * until set.
     */
    private String type;
    private List<TreasureConfigBean> treasureConfig;

    // 管理员uid以逗号拼接
    public String getManagerSplits() {
        // A null list and an empty list both yield an empty string, never null.
        if (managers == null || managers.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Each uid is followed by a comma. A null uid is appended as the text "null" by
        // StringBuilder, and a null element in the list throws a NullPointerException at getUid.
        for (int i = 0; i < managers.size(); i++) {
            sb.append(managers.get(i).getUid()).append(",");
        }
        // The loop ran at least once, so the builder ends with a comma, and deleting the last
        // character removes exactly that comma. Example: uids "7" and "9" build "7,9," and then
        // become "7,9".
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Returns the stored list itself; adding or removing managers through it changes the next
     * result of getManagerSplits.
     */
    public List<Manager> getManagers() {
        return managers;
    }

    public void setManagers(List<Manager> managers) {
        this.managers = managers;
    }

    public int getOwner_sf() {
        return owner_sf;
    }

    public void setOwner_sf(int owner_sf) {
        this.owner_sf = owner_sf;
    }

    public int getUser_sf() {
        return user_sf;
    }

    public void setUser_sf(int user_sf) {
        this.user_sf = user_sf;
    }

    public int getOwnerIsShow() {
        return ownerIsShow;
    }

    public void setOwnerIsShow(int ownerIsShow) {
        this.ownerIsShow = ownerIsShow;
    }

    /**
     * Its single uid field is what getManagerSplits reads for each list element.
     */
    public static class Manager implements Serializable {
        private String uid;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    public int getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }

    /**
     * Declared after its accessors; defaults to 0 until setProvinceCode is called.
     */
    private int provinceCode;

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public boolean isRecommendedGroup() {
        return isRecommendedGroup;
    }

    public void setRecommendedGroup(boolean recommendedGroup) {
        isRecommendedGroup = recommendedGroup;
    }

    public int getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(int isEnabled) {
        this.isEnabled = isEnabled;
    }

    public NativeAd getByteAds() {
        return byteAds;
    }

    public void setByteAds(NativeAd byteAds) {
        this.byteAds = byteAds;
    }

    /**
     * Returns the live list that starts out empty; it is null only if setTabTag stored null.
     */
    public List<TagBean> getTabTag() {
        return tabTag;
    }

    public void setTabTag(List<TagBean> tabTag) {
        this.tabTag = tabTag;
    }

    public int getTabScale() {
        return tabScale;
    }

    public void setTabScale(int tabScale) {
        this.tabScale = tabScale;
    }

    /**
     * Declared after its accessors; defaults to 0.
     */
    private int tabScale;

    public TTNativeExpressAd getTtNativeExpressAd() {
        return ttNativeExpressAd;
    }

    public void setTtNativeExpressAd(TTNativeExpressAd ttNativeExpressAd) {
        this.ttNativeExpressAd = ttNativeExpressAd;
    }

    public int getDiscussCount() {
        return discussCount;
    }

    public void setDiscussCount(int discussCount) {
        this.discussCount = discussCount;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public int getRecruitBonus() {
        return recruitBonus;
    }

    public void setRecruitBonus(int recruitBonus) {
        this.recruitBonus = recruitBonus;
    }

    /**
     * Holds a name and two color strings, all null until set. Instances live in the tabTag list
     * and are shared with clones.
     */
    public static class TagBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public String getColorEnd() {
            return colorEnd;
        }

        public String getColorStart() {
            return colorStart;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setColorEnd(String colorEnd) {
            this.colorEnd = colorEnd;
        }

        public void setColorStart(String colorStart) {
            this.colorStart = colorStart;
        }

        private String colorEnd;
        private String colorStart;
    }

    /**
     * A holder with three fields, all null until set. getUserIds returns the stored list
     * reference, and the whole object is shared between a bean and its clone.
     */
    public static class ContributeRankListTopInfoBean implements Serializable {
        private String prefix;
        private List<Integer> userIds;
        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public List<Integer> getUserIds() {
            return userIds;
        }

        public void setUserIds(List<Integer> userIds) {
            this.userIds = userIds;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }
    }
}
