/*
 * Pairs a single UserBean with a list of ListBean rows describing contributors. Both nested types
 * carry rank, contribution count, avatar and VIP display fields behind plain getters and setters.
 * UserBean adds a talk count, while ListBean adds an item type, an avatar status and a follow
 * status. Neither user nor list has a default value.
 */
package com.eltaria.discovery.entity;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;

import java.util.List;

public class TopicContributeBean {

    /**
     * Null until setUser runs or a deserializer fills it, so getUser can return null.
     */
    private UserBean user;
    /**
     * Also null by default; getList returns whatever list was last assigned, without copying it.
     */
    private List<ListBean> list;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A single contributor record. Unlike ListBean it keeps talkNum, but it has no item type,
     * avatar status or follow status.
     */
    public static class UserBean {

        private int showVip;
        private int rank;
        private String avatar;
        private String nickName;
        private int contribute;
        private int talkNum;
        private AvatarDecoration avatarDecoration;
        private int vipNicknameColor;
        /**
         * uid is an int here as in ListBean, so the two records can be matched by comparing their
         * uid values directly.
         */
        private int uid;

        public int getShowVip() {
            return showVip;
        }

        public void setShowVip(int showVip) {
            this.showVip = showVip;
        }

        /**
         * Returns the stored rank unchanged; this class checks neither its range nor its
         * uniqueness.
         */
        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getContribute() {
            return contribute;
        }

        public void setContribute(int contribute) {
            this.contribute = contribute;
        }

        public int getTalkNum() {
            return talkNum;
        }

        public void setTalkNum(int talkNum) {
            this.talkNum = talkNum;
        }

        public AvatarDecoration getAvatarDecoration() {
            return avatarDecoration;
        }

        public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
            this.avatarDecoration = avatarDecoration;
        }

        public int getVipNicknameColor() {
            return vipNicknameColor;
        }

        public void setVipNicknameColor(int vipNicknameColor) {
            this.vipNicknameColor = vipNicknameColor;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

    /**
     * One contributor row. Its rank and contribute values are kept exactly as set, and this class
     * enforces no ordering between rows.
     */
    public static class ListBean {

        private int showVip;
        private int rank;
        private String avatar;
        private String nickName;
        private int contribute;
        private AvatarDecoration avatarDecoration;
        private int vipNicknameColor;
        private int uid;
        /**
         * Starts at 0 and changes only through setItemType, so rows never given a type all report
         * 0.
         */
        private int itemType = 0;
        private AvatarStatus avatarStatus;
        /**
         * Stored as a plain int that defaults to 0; no value is interpreted within this class.
         */
        private int followStatus;

        public int getFollowStatus() {
            return followStatus;
        }

        public void setFollowStatus(int followStatus) {
            this.followStatus = followStatus;
        }

        public int getShowVip() {
            return showVip;
        }

        public void setShowVip(int showVip) {
            this.showVip = showVip;
        }

        /**
         * Nothing here stops two rows from holding the same rank.
         */
        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getContribute() {
            return contribute;
        }

        public void setContribute(int contribute) {
            this.contribute = contribute;
        }

        public AvatarDecoration getAvatarDecoration() {
            return avatarDecoration;
        }

        public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
            this.avatarDecoration = avatarDecoration;
        }

        public int getVipNicknameColor() {
            return vipNicknameColor;
        }

        public void setVipNicknameColor(int vipNicknameColor) {
            this.vipNicknameColor = vipNicknameColor;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public AvatarStatus getAvatarStatus() {
            return avatarStatus;
        }

        public void setAvatarStatus(AvatarStatus avatarStatus) {
            this.avatarStatus = avatarStatus;
        }
    }
}
