/*
 * Carries the state for opening and running one chat: conversation ids and membership flags, gift,
 * VIP and pop-up payloads that decide whether sending is limited, treasure and decoration
 * settings, follow and intimacy data, and display switches for record, title bar and input. Nearly
 * every member is a getter and setter over one field, so whoever holds the instance shares its
 * mutable state. The derived reads are getGiftNum, the two limit checks that combine gift and VIP
 * data, and getLocalFromType, which maps the from label to a numeric code. The class and its
 * nested payloads are Serializable; the blur view is transient.
 */
package com.eltaria.bean;

import android.text.TextUtils;

import com.github.mmin18.widget.RealtimeBlurView;
import com.eltaria.util.ABTestUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatInfo implements Serializable {

    private String parentId;
    private int groupStatus = 0;
    private int status;
    private int isjoin;
    private String id;
    private int isNew;
    //是否新成员
    private int isNewJoin;
    private long atMsgSeq;
    //    群聊名字
    private String chatName;
    //是否是讨论组群
    private boolean isDiscussGroup;
    //是否配对聊天
    private int isMatchChat;
    private boolean showRefuseC2CChat;
    private MatchInfoBean matchInfoBean;

    public MatchInfoBean getMatchInfoBean() {
        return matchInfoBean;
    }

    public void setMatchInfoBean(MatchInfoBean matchInfoBean) {
        this.matchInfoBean = matchInfoBean;
    }

    public String getAiIntro() {
        return aiIntro;
    }

    public void setAiIntro(String aiIntro) {
        this.aiIntro = aiIntro;
    }

    /**
     * Declared after its accessors; Java field order has no effect, so aiIntro behaves like the
     * fields above and starts null.
     */
    private String aiIntro;

    /**
     * Transient, so Java serialization skips this view: a deserialized copy holds null here until
     * setChatRealBlurView is called again on it.
     */
    private transient RealtimeBlurView chatRealBlurView;

    public RealtimeBlurView getChatRealBlurView() {
        return chatRealBlurView;
    }

    public void setChatRealBlurView(RealtimeBlurView chatRealBlurView) {
        this.chatRealBlurView = chatRealBlurView;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    //    聊天类型
    private int type = 1;
    /**
     * 礼物
     */
    private Gift chatGift;
    /**
     * Held as given: getGifts returns this same list without copying, and it is null until
     * setGifts is called.
     */
    private List<Gift> gifts;
    private C2CVipBean chatVip;
    /**
     * Payload read by isV6710LimitChat; it is separate from the top-level chatGift and chatVip,
     * which only isLimitChat reads.
     */
    private C2CLimitPop pop;
    //    聊天封禁
    private boolean isChatIntercept;
    /**
     * Default source label; its text matches none of the four labels in getLocalFromType, so an
     * instance whose from was never set maps to code 1.
     */
    private String from = "\u6d88\u606f-\u804a\u5929";

    /**
     * Record, title bar and input all default to true, so they stay on unless a caller switches
     * them off.
     */
    private boolean withRecord = true;
    private boolean withTitleBar = true;

    private boolean showInput = true;
    private boolean isShowGiftDialog;
    //解散
    private boolean dissolved;
    //    声浪
    private int voicePower;
    private int imgPower;
    private int callPower;
    public boolean isStartGame() {
        return startGame;
    }

    public void setStartGame(boolean startGame) {
        this.startGame = startGame;
    }

    private boolean startGame = false;

    /**
     * Starts as an empty list, so getIconUrlList returns a non-null list until setIconUrlList is
     * given null; the element type is Object, so entries of any kind are accepted.
     */
    private List<Object> iconUrlList = new ArrayList<>();
    private boolean hasLessThan20Messages;
    private boolean fromConversation;

    //动画
    private String animation = "";
    /**
     * mp4Cartoon and anim, like animation above, start as empty strings rather than null, so
     * string calls on their getters need no null check until a setter is passed null.
     */
    private String mp4Cartoon = "";
    private String anim = "";

    private int unreadCount;
    private String welcomeMessage ;
    private String treasurePath ;
    private String treasureIcon;
    private List<TreasureConfigBean> treasureConfig;
    private int decorationStatus;
    /**
     * Starts at -1 instead of Java's default 0; getTreasureQuickGiftId returns that until the
     * setter runs.
     */
    private int treasureQuickGiftId = -1;

    /**
     * Kept as text and defaulted to "0"; getGiftNum also turns null or empty back into "0".
     */
    private String giftNum = "0";
    private int lastButtonState = 0;
    /**
     * Held as a long, unlike the int coin counts such as leftCoinCount and giftCharm.
     */
    private long money;
    private int sendNewPeopleBonusStatus;
    private int isAiTalking;
    private String toAvatar;

    private int giftCharm ;
    private boolean isHotC2CUserHello ;
    private int toGender ;
    private int videoStatus;
    /**
     * Read by both getLeftCoinCount and getGroupLeftCoinCount; there is no separate group count.
     */
    private int leftCoinCount;
    /**
     * isPub starts at 1 and isExpired at 0; the other int flags start at Java's default 0.
     */
    private int isPub = 1;
    private int isExpired = 0;
    private boolean isTopChat;
    private boolean isCollectChat;
    /**
     * Two separate IslandBean slots: setting one leaves the other as it was.
     */
    private IslandBean latelyGroup ;
    private IslandBean currentIslandBean ;
    private IslandMemberBean userCardBean;
    private String fraudKnowledgeUrl;
    private int twain;
    private int isBeFollow;
    private int isFollow;

    public RecentInteractionBean getRecentInteractionBean() {
        return recentInteractionBean;
    }

    public void setRecentInteractionBean(RecentInteractionBean recentInteractionBean) {
        this.recentInteractionBean = recentInteractionBean;
    }

    /**
     * Declared after its accessors, which makes no difference in Java; it starts null.
     */
    private RecentInteractionBean recentInteractionBean;


    /**
     * Pop-up payload with public fields; isV6710LimitChat reads its chatGift and chatVip, while
     * chatAd, defaultCheck and lockType play no part in that check.
     */
    public static class C2CLimitPop implements Serializable {
        public Gift chatGift;
        public C2CVipBean chatVip;
        public int defaultCheck;
        public C2CAdsBean chatAd;
        public int lockType;
    }

    /**
     * Ad content reachable through C2CLimitPop.chatAd; public fields only, no logic.
     */
    public static class C2CAdsBean implements Serializable {
        public String title;
        public String subTitle;
        public String desc;
        public int num;
    }

    public static class ChatFreelyConfig implements Serializable {
        public String buttonName;
        public String icon;
        public long point;
        public int pointType;
        public String title;
    }

    public int getIsPub() {
        return isPub;
    }

    public void setIsPub(int isPub) {
        this.isPub = isPub;
    }

    public int getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(int isExpired) {
        this.isExpired = isExpired;
    }

    public IslandBean getLatelyGroup() {
        return latelyGroup;
    }

    public void setLatelyGroup(IslandBean latelyGroup) {
        this.latelyGroup = latelyGroup;
    }

    public IslandBean getCurrentIslandBean() {
        return currentIslandBean;
    }

    public void setCurrentIslandBean(IslandBean currentIslandBean) {
        this.currentIslandBean = currentIslandBean;
    }

    public int getLeftCoinCount() {
        return leftCoinCount;
    }

    public void setLeftCoinCount(int leftCoinCount) {
        this.leftCoinCount = leftCoinCount;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public int getIsBeFollow() {
        return isBeFollow;
    }

    public void setIsBeFollow(int isBeFollow) {
        this.isBeFollow = isBeFollow;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    /**
     * Reached through C2CVipBean.chatMonth; month, money, chatType and type are plain ints with no
     * checks.
     */
    public static class ChatMonthBean implements Serializable {
        public String name;
        public int month;
        public int money;
        public int chatType;
        public int type;
    }

    /**
     * title is the one field both limit checks test for emptiness; subTitle, desc and chatMonth
     * don't affect them.
     */
    public static class C2CVipBean implements Serializable {
        public String title;
        public String subTitle;
        public String desc;

        public ChatMonthBean chatMonth;
    }

    /**
     * Only intimacy is private behind accessors; the rest are public fields, and twain here is a
     * separate value from the outer ChatInfo twain field.
     */
    public static class Intimacy implements Serializable {
        public int twain;
        public String fakePic;
        public String realPic;
        public String word;
        public int uid;
        private int intimacy;
        public int isPopularity;

        public int getIntimacy() {
            return intimacy;
        }

        public void setIntimacy(int intimacy) {
            this.intimacy = intimacy;
        }
    }

    private Intimacy intimacy;

    public Intimacy getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(Intimacy intimacy) {
        this.intimacy = intimacy;
    }

    public int getToGender() {
        return toGender;
    }

    public void setToGender(int toGender) {
        this.toGender = toGender;
    }

    public boolean isHotC2CUserHello() {
        return isHotC2CUserHello;
    }

    public void setHotC2CUserHello(boolean hotC2CUserHello) {
        isHotC2CUserHello = hotC2CUserHello;
    }

    public int getGiftCharm() {
        return giftCharm;
    }

    public void setGiftCharm(int giftCharm) {
        this.giftCharm = giftCharm;
    }

    public String getToAvatar() {
        return toAvatar;
    }

    public void setToAvatar(String toAvatar) {
        this.toAvatar = toAvatar;
    }

    public int getIsAiTalking() {
        return isAiTalking;
    }

    public void setIsAiTalking(int isAiTalking) {
        this.isAiTalking = isAiTalking;
    }

    public int getSendNewPeopleBonusStatus() {
        return sendNewPeopleBonusStatus;
    }

    public void setSendNewPeopleBonusStatus(int sendNewPeopleBonusStatus) {
        this.sendNewPeopleBonusStatus = sendNewPeopleBonusStatus;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public boolean isShowGiftDialog() {
        return isShowGiftDialog;
    }

    public void setShowGiftDialog(boolean showGiftDialog) {
        isShowGiftDialog = showGiftDialog;
    }

    public int getLastButtonState() {
        return lastButtonState;
    }

    public void setLastButtonState(int lastButtonState) {
        this.lastButtonState = lastButtonState;
    }

    /**
     * Null and empty both come back as "0", so callers can show or parse the value without a null
     * check; any other text, numeric or not, is returned unchanged.
     */
    public String getGiftNum() {
        if (TextUtils.isEmpty(giftNum)) {
            return "0";
        }
        return giftNum;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public int getTreasureQuickGiftId() {
        return treasureQuickGiftId;
    }

    public void setTreasureQuickGiftId(int treasureQuickGiftId) {
        this.treasureQuickGiftId = treasureQuickGiftId;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDecorationStatus() {
        return decorationStatus;
    }

    public void setDecorationStatus(int decorationStatus) {
        this.decorationStatus = decorationStatus;
    }

    public List<TreasureConfigBean> getTreasureConfig() {
        return treasureConfig;
    }

    public void setTreasureConfig(List<TreasureConfigBean> treasureConfig) {
        this.treasureConfig = treasureConfig;
    }

    public String getTreasureIcon() {
        return treasureIcon;
    }

    public void setTreasureIcon(String treasureIcon) {
        this.treasureIcon = treasureIcon;
    }

    public String getTreasurePath() {
        return treasurePath;
    }

    public void setTreasurePath(String treasurePath) {
        this.treasurePath = treasurePath;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public Gift getChatGift() {
        return chatGift;
    }

    /**
     * Feeds isLimitChat, so replacing or clearing the gift changes that check's result at once.
     */
    public void setChatGift(Gift gift) {
        this.chatGift = gift;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    public C2CVipBean getChatVip() {
        return chatVip;
    }

    /**
     * Also read by isLimitChat, which needs a non-empty title on this bean to return true.
     */
    public void setChatVip(C2CVipBean chatVip) {
        this.chatVip = chatVip;
    }

    public C2CLimitPop getPop() {
        return pop;
    }

    /**
     * Replaces the payload isV6710LimitChat reads; passing null makes that check return false.
     */
    public void setPop(C2CLimitPop pop) {
        this.pop = pop;
    }

    public boolean isChatIntercept() {
        return isChatIntercept;
    }

    public void setChatIntercept(boolean chatIntercept) {
        isChatIntercept = chatIntercept;
    }

    public boolean isShowInput() {
        return showInput;
    }

    public void setShowInput(boolean showInput) {
        this.showInput = showInput;
    }

    public boolean isDissolved() {
        return dissolved;
    }

    public void setDissolved(boolean dissolved) {
        this.dissolved = dissolved;
    }

    public String getFrom() {
        return from;
    }

    /**
     * Changes the code getLocalFromType returns; only an exact match with one of its four labels
     * gives a code other than 1.
     */
    public void setFrom(String from) {
        this.from = from;
    }

    public int getIsNewJoin() {
        return isNewJoin;
    }

    public void setIsNewJoin(int isNewJoin) {
        this.isNewJoin = isNewJoin;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserCardBean(IslandMemberBean userCardBean) {
        this.userCardBean = userCardBean;
    }

    public IslandMemberBean getUserCardBean() {
        return userCardBean;
    }

    public int getIsjoin() {
        return isjoin;
    }

    public void setIsjoin(int isjoin) {
        this.isjoin = isjoin;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public long getAtMsgSeq() {
        return atMsgSeq;
    }

    public void setAtMsgSeq(long atMsgSeq) {
        this.atMsgSeq = atMsgSeq;
    }

    public boolean isWithRecord() {
        return withRecord;
    }

    public void setWithRecord(boolean withRecord) {
        this.withRecord = withRecord;
    }

    public boolean isWithTitleBar() {
        return withTitleBar;
    }

    public void setWithTitleBar(boolean withTitleBar) {
        this.withTitleBar = withTitleBar;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public int getIsMatchChat() {
        return isMatchChat;
    }

    public void setIsMatchChat(int isMatchChat) {
        this.isMatchChat = isMatchChat;
    }

    public int getVoicePower() {
        return voicePower;
    }

    public void setVoicePower(int voicePower) {
        this.voicePower = voicePower;
    }


    public int getImgPower() {
        return imgPower;
    }

    public void setImgPower(int imgPower) {
        this.imgPower = imgPower;
    }

    public boolean getIsDiscussGroup() {
        return isDiscussGroup;
    }

    public void setIsDiscussGroup(boolean discussGroup) {
        isDiscussGroup = discussGroup;
    }

    /**
     * Returns the held list itself, so adding to or clearing it changes this object's list too.
     */
    public List<Object> getIconUrlList() {
        return iconUrlList;
    }

    public void setIconUrlList(List<Object> iconUrlList) {
        this.iconUrlList = iconUrlList;
    }

    public boolean isHasLessThan20Messages() {
        return hasLessThan20Messages;
    }

    public void setHasLessThan20Messages(boolean hasLessThan20Messages) {
        this.hasLessThan20Messages = hasLessThan20Messages;
    }

    public boolean isFromConversation() {
        return fromConversation;
    }

    public void setFromConversation(boolean fromConversation) {
        this.fromConversation = fromConversation;
    }

    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }
    public String getMp4Cartoon() {
        return mp4Cartoon;
    }

    /**
     * The parameter is named animation but the value goes to mp4Cartoon; the animation field is
     * left untouched.
     */
    public void setMp4Cartoon(String animation) {
        this.mp4Cartoon = animation;
    }
    public String getAnim() {
        return anim;
    }

    public void setAnim(String anim) {
        this.anim = anim;
    }

    //礼物和会员信息都有时限制聊天
    public boolean isLimitChat() {
        // Both halves must hold: a non-null chatGift with a non-empty name and a non-null chatVip
        // with a non-empty title. For example, a named gift with a VIP whose title is "" gives
        // false; TextUtils.isEmpty counts null as empty, so a null name fails too.
        if (chatGift != null && !TextUtils.isEmpty(chatGift.getName())
                && chatVip != null && !TextUtils.isEmpty(chatVip.title)
        ) {
            return true;
        }
        return false;
    }

    //弹窗中礼物和会员信息都有时限制聊天
    public boolean isV6710LimitChat() {
        //AB实验命中时，有会员信息即限制
        if (ABTestUtils.getIsChatInterceptAB() && pop != null && pop.chatVip != null) {
            // With the flag on, a pop whose chatVip has an empty title and whose chatGift is null
            // still returns true here.
            return true;
        }
        // Reached when the flag is off or pop.chatVip is null; applies the isLimitChat rule to
        // pop's own gift and VIP, so a null pop ends in false.
        if (pop != null && pop.chatGift != null && !TextUtils.isEmpty(pop.chatGift.getName())
                && pop.chatVip != null && !TextUtils.isEmpty(pop.chatVip.title)
        ) {
            return true;
        }
        return false;
    }

    // 本地from对应的typeCode
    public int getLocalFromType() {
        // Checks getFrom() against four fixed labels in turn, returning 5, 4, 2 or 3 on an exact
        // match; TextUtils.equals accepts null, so a null from, the default label or any other
        // text falls through to 1.
        if (TextUtils.equals("AI\u63a8\u8350\u5361\u7247", getFrom())) {
            return 5;
        }
        if (TextUtils.equals("\u98ce\u91c7", getFrom())) {
            return 4;
        }
        if (TextUtils.equals("\u76f8\u4eb2", getFrom())) {
            return 2;
        }
        if (TextUtils.equals("\u4eba\u6c14\u5361", getFrom())) {
            return 3;
        }
        return 1;
    }

    public String getFraudKnowledgeUrl() {
        return fraudKnowledgeUrl;
    }

    public void setFraudKnowledgeUrl(String fraudKnowledgeUrl) {
        this.fraudKnowledgeUrl = fraudKnowledgeUrl;
    }

    public int getTwain() {
        return twain;
    }

    public void setTwain(int twain) {
        this.twain = twain;
    }

    /**
     * Returns the same leftCoinCount that getLeftCoinCount returns.
     */
    public int getGroupLeftCoinCount() {
        return leftCoinCount;
    }

    public boolean isShowRefuseC2CChat() {
        return showRefuseC2CChat;
    }

    public void setShowRefuseC2CChat(boolean shouldShowRefuseC2CChat) {
        this.showRefuseC2CChat = shouldShowRefuseC2CChat;
    }

    /**
     * Starts false; changed only through setShowPerfectInformation.
     */
    private boolean isShowPerfectInformation = false;

    public boolean isShowPerfectInformation() {
        return this.isShowPerfectInformation;
    }

    public void setShowPerfectInformation(boolean showPerfectInformation) {
        isShowPerfectInformation = showPerfectInformation;
    }

    public boolean isTopChat() {
        return isTopChat;
    }

    public void setTopChat(boolean topChat) {
        isTopChat = topChat;
    }

    public boolean isCollectChat() {
        return isCollectChat;
    }

    public void setCollectChat(boolean collectChat) {
        isCollectChat = collectChat;
    }

    public int getCallPower() {
        return callPower;
    }

    public void setCallPower(int callPower) {
        this.callPower = callPower;
    }
}
