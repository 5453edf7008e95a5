/*
 * Holds chat-side state about one peer: nickname, avatar and remark, int flags, gift and VIP
 * objects, intimacy data, private-chat counters and display options. Most members are plain
 * getters and setters. Three methods derive results. getName chooses the remark or the nickname.
 * isLimitChat and isV6710LimitChat return true when the required gift and VIP objects are present.
 * isLimitChat asks isV6710LimitChat first, which reads the nested pop, and only then falls back to
 * the top-level chatGift and chatVip.
 */
package com.tencent.bean;

import android.text.TextUtils;

import com.eltaria.bean.ChatInfo;
import com.eltaria.bean.Gift;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.RecentInteractionBean;
import com.eltaria.util.ABTestUtils;

import java.util.List;

public class FriendlyBean {
    private String toAvatar;
    private String toNickname;
    /**
     * isBlock, isBeFollow, isFollow and the other is-prefixed fields are ints, not booleans; the
     * bean does not limit them to 0 or 1.
     */
    private int isBlock;
    private int days;
    private int status;
    /**
     * isLimitChat reads this top-level gift together with chatVip. pop carries its own chatGift
     * and chatVip, which isV6710LimitChat reads, and the two pairs are independent.
     */
    private Gift chatGift;
    private int isBeFollow;
    private int level;
    private int isTips;
    private List<Gift> gifts;
    private int voicePower;
    private int imgPower;
    private int toGender;
    private int callStatus;
    private int videoStatus;
    private String remark;
    private ChatInfo.Intimacy intimacy;
    private ChatIntimacyConfigBean intimacyConfig;
    private int isFollow;
    /**
     * Kept as a long, unlike the String date in BonusRecordBean, so it can hold values beyond the
     * int range.
     */
    private long date;
    private int score;
    private String fraudKnowledgeUrl;
    /**
     * May be null; isV6710LimitChat checks it before touching pop.chatVip or pop.chatGift.
     */
    private ChatInfo.C2CLimitPop pop;
    private ChatInfo.C2CVipBean chatVip;
    private int perfectInformation;
    private String popMsg;
    private int telecomFraudPop;
    /**
     * A boolean, unlike the int isShow in BonusOnlyBean; its accessors are named isShow and
     * setShow.
     */
    private boolean isShow;
    private RecentInteractionBean recentInteraction;//最近互动
    /**
     * Starts at 1 rather than 0, so it reads as 1 unless setIsChatFreely overwrites it.
     */
    private int isChatFreely = 1; //私信发言权
    private ChatInfo.ChatFreelyConfig chatFreelyConfig;//私信发言权配置
    private int vipLevel;//超级会员等级
    private int vipNicknameColor;//超级会员昵称色
    private int toIsHighRisk;//是否有高风险行为：0否，1是
    private int isAiTalking;
    private String aiIntro;//AI的人设介绍
    private IslandBean latelyGroup;//最近的圈子;
    private int msgVipOpenTips;
    /**
     * chatMap pairs an unread count with its maximum, while total and maxNum form a second
     * count-and-maximum pair. The two pairs are set separately, and nothing here compares them.
     */
    private ChatMap chatMap;//私聊次数
    private String prompt;//超出次数时服务端给的提示
    private int total;//已私聊次数
    private int maxNum;//最大私聊次数

    /**
     * Unread private messages sent to this peer and the most allowed before the chat is limited.
     */
    public static class ChatMap {
        /**
         * Both counts are ints that read 0 when unset. Nothing here compares unReadMsgCount with
         * maxUnReadMsgCount, so callers apply the limit themselves.
         */
        private int unReadMsgCount;
        private int maxUnReadMsgCount;

        public int getUnReadMsgCount() {
            return unReadMsgCount;
        }

        public void setUnReadMsgCount(int unReadMsgCount) {
            this.unReadMsgCount = unReadMsgCount;
        }

        public int getMaxUnReadMsgCount() {
            return maxUnReadMsgCount;
        }

        public void setMaxUnReadMsgCount(int maxUnReadMsgCount) {
            this.maxUnReadMsgCount = maxUnReadMsgCount;
        }
    }

    public ChatMap getChatMap() {
        return chatMap;
    }

    public void setChatMap(ChatMap chatMap) {
        this.chatMap = chatMap;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public String getAiIntro() {
        return aiIntro;
    }

    public void setAiIntro(String aiIntro) {
        this.aiIntro = aiIntro;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public ChatInfo.ChatFreelyConfig getChatFreelyConfig() {
        return chatFreelyConfig;
    }

    public void setChatFreelyConfig(ChatInfo.ChatFreelyConfig chatFreelyConfig) {
        this.chatFreelyConfig = chatFreelyConfig;
    }

    public Gift getChatGift() {
        return chatGift;
    }

    public void setChatGift(Gift chatGift) {
        this.chatGift = chatGift;
    }

    public ChatInfo.C2CVipBean getChatVip() {
        return chatVip;
    }

    public void setChatVip(ChatInfo.C2CVipBean chatVip) {
        this.chatVip = chatVip;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getFraudKnowledgeUrl() {
        return fraudKnowledgeUrl;
    }

    public void setFraudKnowledgeUrl(String fraudKnowledgeUrl) {
        this.fraudKnowledgeUrl = fraudKnowledgeUrl;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    public int getImgPower() {
        return imgPower;
    }

    public void setImgPower(int imgPower) {
        this.imgPower = imgPower;
    }

    public ChatInfo.Intimacy getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(ChatInfo.Intimacy intimacy) {
        this.intimacy = intimacy;
    }

    public ChatIntimacyConfigBean getIntimacyConfig() {
        return intimacyConfig;
    }

    public void setIntimacyConfig(ChatIntimacyConfigBean intimacyConfig) {
        this.intimacyConfig = intimacyConfig;
    }

    public int getIsAiTalking() {
        return isAiTalking;
    }

    public void setIsAiTalking(int isAiTalking) {
        this.isAiTalking = isAiTalking;
    }

    public int getIsBeFollow() {
        return isBeFollow;
    }

    public void setIsBeFollow(int isBeFollow) {
        this.isBeFollow = isBeFollow;
    }

    public int getIsBlock() {
        return isBlock;
    }

    public void setIsBlock(int isBlock) {
        this.isBlock = isBlock;
    }

    public int getIsChatFreely() {
        return isChatFreely;
    }

    public void setIsChatFreely(int isChatFreely) {
        this.isChatFreely = isChatFreely;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsTips() {
        return isTips;
    }

    public void setIsTips(int isTips) {
        this.isTips = isTips;
    }

    public IslandBean getLatelyGroup() {
        return latelyGroup;
    }

    public void setLatelyGroup(IslandBean latelyGroup) {
        this.latelyGroup = latelyGroup;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMsgVipOpenTips() {
        return msgVipOpenTips;
    }

    public void setMsgVipOpenTips(int msgVipOpenTips) {
        this.msgVipOpenTips = msgVipOpenTips;
    }

    /**
     * Returns the remark when TextUtils.isEmpty finds it has text, and otherwise the nickname. For
     * example, a null or "" remark with nickname "Ann" gives "Ann", and remark "Boss" gives
     * "Boss". The result is null when the remark is empty and the nickname is null.
     */
    public String getName(){
        if(!TextUtils.isEmpty(getRemark())){
            return getRemark();
        }
        return getToNickname();
    }

    public int getPerfectInformation() {
        return perfectInformation;
    }

    public void setPerfectInformation(int perfectInformation) {
        this.perfectInformation = perfectInformation;
    }

    public ChatInfo.C2CLimitPop getPop() {
        return pop;
    }

    public void setPop(ChatInfo.C2CLimitPop pop) {
        this.pop = pop;
    }

    public String getPopMsg() {
        return popMsg;
    }

    public void setPopMsg(String popMsg) {
        this.popMsg = popMsg;
    }

    /**
     * Tries the pop-based rule first. Only if that fails does it need both a top-level chatGift
     * whose name has text and a chatVip whose title has text. Example: with pop null, chatGift
     * name "rose" and chatVip title "VIP", it returns true; with the same values but an empty
     * chatVip title, it returns false.
     */
    public boolean isLimitChat(){
        if(isV6710LimitChat()){
            return true;
        }
        return chatGift!=null&&!TextUtils.isEmpty(chatGift.getName())&&chatVip!=null&&!TextUtils.isEmpty(chatVip.title);
    }

    /**
     * Two paths return true. When ABTestUtils.getIsChatInterceptAB() is true, a non-null pop with
     * a non-null pop.chatVip is enough, whatever the gift. Otherwise pop needs a chatGift with a
     * non-empty name and a chatVip with a non-empty title. Example: with the flag true,
     * pop.chatVip set and pop.chatGift null, it returns true; with the flag false and the same
     * pop, it returns false.
     */
    public boolean isV6710LimitChat(){
        // The A/B call comes first in the && chain, so it runs on every call, even when pop is
        // null.
        if(ABTestUtils.getIsChatInterceptAB()&&pop!=null&&pop.chatVip!=null){
            return true;
        }
        return pop!=null&&pop.chatGift!=null&&!TextUtils.isEmpty(pop.chatGift.getName())&&pop.chatVip!=null&&!TextUtils.isEmpty(pop.chatVip.title);
    }


    public RecentInteractionBean getRecentInteraction() {
        return recentInteraction;
    }

    public void setRecentInteraction(RecentInteractionBean recentInteraction) {
        this.recentInteraction = recentInteraction;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTelecomFraudPop() {
        return telecomFraudPop;
    }

    public void setTelecomFraudPop(int telecomFraudPop) {
        this.telecomFraudPop = telecomFraudPop;
    }

    public String getToAvatar() {
        return toAvatar;
    }

    public void setToAvatar(String toAvatar) {
        this.toAvatar = toAvatar;
    }

    public int getToGender() {
        return toGender;
    }

    public void setToGender(int toGender) {
        this.toGender = toGender;
    }

    public int getToIsHighRisk() {
        return toIsHighRisk;
    }

    public void setToIsHighRisk(int toIsHighRisk) {
        this.toIsHighRisk = toIsHighRisk;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getVipNicknameColor() {
        return vipNicknameColor;
    }

    public void setVipNicknameColor(int vipNicknameColor) {
        this.vipNicknameColor = vipNicknameColor;
    }

    public int getVoicePower() {
        return voicePower;
    }

    public void setVoicePower(int voicePower) {
        this.voicePower = voicePower;
    }

    /**
     * Under JavaBean naming, a boolean accessor named isShow exposes a property called show, not
     * isShow.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
