/*
 * Holds one island (group) record: identity, display data, counters, owner and manager details,
 * and message preview text. All data sits in public fields, and the getters and setters read and
 * write those same fields, so direct access and accessors share one state. Serializable lets the
 * record, including its nested Manager list, pass through Java serialization, which succeeds only
 * if each referenced list is itself serializable. Three getters compute instead of returning a
 * field: the two colour getters fall back on each other, and getManagerSplits joins manager uids.
 */
package com.eltaria.island.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 岛屿bean
 */
public class IslandBean implements Serializable {

    /**
     * Set by both non-empty constructors; the no-argument constructor leaves it null until setGid
     * or a direct field write.
     */
    public String gid;// 群id
    public String name; // 群名
    public String avatar; // 群头像
    public String interestType;
    public int interestTypeId;
    public int active;
    public int peopleNumber;
    public boolean unregister;
    /**
     * Starts at zero and changes only through setUnread or a direct write, with no check against
     * negative values.
     */
    public int unread;
    public String getContent() {
        return content;
    }

    public void setContent(String mContent) {
        this.content = mContent;
    }

    /**
     * Separate from msgContent, with its own accessors; setting one does not change the other.
     */
    public String content;
    public int isEnabled;
    public int isJoin;
    public String hotPost;
    public boolean forbidden; // 禁言
    public int friendsNumber;
    public int ranking;
    public String welcomeMessage;
    public String interestTypeColor;
    public String color;
    public String activeUrl;
    public int canChat;
    /**
     * Both lists are kept by reference: the setters store the caller's list and the getters return
     * that same list, so edits made through it show up in this bean.
     */
    public List<String> avatars;
    public List<Manager> managers;
    public String ownerUid;
    public String ownerName;
    public String ownerAvatar;
    public String introduction; // 群简介
    public String msgContent; // 消息内容

    public String shareUrl; // 分享地址

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    /**
     * Builds a record with only the id; every other field keeps its Java default of null, 0 or
     * false.
     */
    public IslandBean(String gid){
        this.gid = gid;
    }

    public IslandBean(String gid, String name) {
        this.gid = gid;
        this.name = name;
    }

    public IslandBean(){}

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getInterestType() {
        return interestType;
    }

    public int getInterestTypeId() {
        return interestTypeId;
    }

    public int getActive() {
        return active;
    }

    public int getPeopleNumber() {
        return peopleNumber;
    }

    public boolean isUnregister() {
        return unregister;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public int getIsEnabled() {
        return isEnabled;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public String getHotPost() {
        return hotPost;
    }

    public boolean isForbidden() {
        return forbidden;
    }

    public int getFriendsNumber() {
        return friendsNumber;
    }

    public int getRanking() {
        return ranking;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public String getInterestTypeColor() {
        // Falls back on color when interestTypeColor is null or empty, e.g. interestTypeColor null
        // and color "#33AAFF" gives "#33AAFF". If both are empty the result is whatever color
        // holds, null or "".
        return TextUtils.isEmpty(interestTypeColor) ? color : interestTypeColor;
    }

    public String getColor() {
        // Mirrors getInterestTypeColor with the priority reversed, so when both fields are set the
        // two getters return different values.
        return TextUtils.isEmpty(color)? interestTypeColor : color;
    }

    public String getActiveUrl() {
        return activeUrl;
    }

    public int getCanChat() {
        return canChat;
    }

    public List<String> getAvatars() {
        return avatars;
    }

    /**
     * 管理员uid,逗号拼接
     * @return
     */
    public String getManagerSplits(){
        // A null or empty manager list gives "" rather than null, so callers can use the result
        // without a null check.
        if (managers == null || managers.isEmpty()){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Each uid is followed by a comma, so managers with uids "u1" and "u2" produce "u1,u2,"
        // here; a null uid is written as "null" by StringBuilder.
        for (int i=0 ;i< managers.size(); i++){
            sb.append(managers.get(i).getUid()).append(",");
        }
        if (sb.length() > 0){
            // Drops the trailing comma left by the loop, turning "u1,u2," into "u1,u2".
            sb.deleteCharAt(sb.length() -1 );
        }
        return sb.toString();
    }

    /**
     * 管理员列表
     * @return
     */
    public List<Manager> getManagers() {
        return managers;
    }

    /**
     * 群主uid
     * @return
     */
    public String getOwnerUid() {
        return ownerUid;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerAvatar() {
        return ownerAvatar;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setInterestType(String interestType) {
        this.interestType = interestType;
    }

    public void setInterestTypeId(int interestTypeId) {
        this.interestTypeId = interestTypeId;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setPeopleNumber(int peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public void setUnregister(boolean unregister) {
        this.unregister = unregister;
    }

    public void setMsgContent(String mMsgContent) {
        this.msgContent = mMsgContent;
    }

    public void setIsEnabled(int isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public void setHotPost(String hotPost) {
        this.hotPost = hotPost;
    }

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    public void setFriendsNumber(int friendsNumber) {
        this.friendsNumber = friendsNumber;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    public void setInterestTypeColor(String interestTypeColor) {
        this.interestTypeColor = interestTypeColor;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setActiveUrl(String activeUrl) {
        this.activeUrl = activeUrl;
    }

    public void setCanChat(int canChat) {
        this.canChat = canChat;
    }

    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }

    public void setManagers(List<Manager> managers) {
        this.managers = managers;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * 管理员
     */
    public static class Manager implements Serializable{


        /**
         * Only field of a manager entry; getManagerSplits reads it through getUid.
         */
        public String uid;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
