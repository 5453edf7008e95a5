/*
 * Holds a list of group records behind getters and setters. Each record has membership flags,
 * interest labels, location codes, level text, a rank decoration, member avatars, tags and
 * activity counts. Object and string fields default to null and int fields to 0. The one derived
 * value is isGroupDecorationAvatar, which checks the avatar string for a fixed path segment.
 */
package com.eltaria.discovery.entity;

import android.text.TextUtils;

import com.eltaria.bean.GroupAvatarDecoration;

import java.util.List;

public class UserGroupInfoBean {

    /**
     * Null until setGroup runs, so callers need to null-check the result of getGroup before
     * iterating it.
     */
    private List<GroupBean> group;

    public List<GroupBean> getGroup() {
        return group;
    }

    public void setGroup(List<GroupBean> group) {
        this.group = group;
    }

    /**
     * A single group. interestType, interestTypeColor and interestTypeId have separate setters, so
     * any one of them can be present while the others are not.
     */
    public static class GroupBean {
        private GroupAvatarDecoration rankDecoration;
        private List<String> avatars;
        private int isApply;
        private int isJoin;
        private int isVip;
        private String interestType;//可能为null
        private String interestTypeColor;//可能为null
        private int interestTypeId;
        private String name;
        private int provinceCode;
        private String content;
        /**
         * level is a String while dayRank and newStar are ints, so comparing levels numerically
         * needs a parse first.
         */
        private String level;
        private String levelName;
        private int gid;
        private int adcode;
        private String avatar;
        private int active;
        private int peopleNumber;
        private String introduction;
        private int newStar;

        public int getNewStar() {
            return newStar;
        }

        public void setNewStar(int newStar) {
            this.newStar = newStar;
        }

        /**
         * Although it is declared among the methods, it behaves like any other field and is null
         * when no tags were supplied.
         */
        private List<String> recommendTags;

        public List<String> getRecommendTags() {
            return recommendTags;
        }

        public void setRecommendTags(List<String> recommendTags) {
            this.recommendTags = recommendTags;
        }

        /**
         * Declared mid-class, but it is still initialized before any constructor body runs, and
         * defaults to 0.
         */
        private int dayRank;

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public int getDayRank() {
            return dayRank;
        }

        public void setDayRank(int dayRank) {
            this.dayRank = dayRank;
        }

        public GroupAvatarDecoration getRankDecoration() {
            return rankDecoration;
        }

        public void setRankDecoration(GroupAvatarDecoration rankDecoration) {
            this.rankDecoration = rankDecoration;
        }

        /**
         * Returns the stored list itself rather than a copy, so edits made through this getter
         * change the group.
         */
        public List<String> getAvatars() {
            return avatars;
        }

        public void setAvatars(List<String> avatars) {
            this.avatars = avatars;
        }

        public int getInterestTypeId() {
            return interestTypeId;
        }

        public void setInterestTypeId(int interestTypeId) {
            this.interestTypeId = interestTypeId;
        }

        public int getPeopleNumber() {
            return peopleNumber;
        }

        public void setPeopleNumber(int peopleNumber) {
            this.peopleNumber = peopleNumber;
        }

        public String getInterestType() {
            return interestType;
        }

        public void setInterestType(String interestType) {
            this.interestType = interestType;
        }

        public String getInterestTypeColor() {
            return interestTypeColor;
        }

        public void setInterestTypeColor(String interestTypeColor) {
            this.interestTypeColor = interestTypeColor;
        }

        public int getIsApply() {
            return isApply;
        }

        public void setIsApply(int isApply) {
            this.isApply = isApply;
        }

        public int getIsJoin() {
            return isJoin;
        }

        public void setIsJoin(int isJoin) {
            this.isJoin = isJoin;
        }

        public int getIsVip() {
            return isVip;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(int provinceCode) {
            this.provinceCode = provinceCode;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public int getAdcode() {
            return adcode;
        }

        public void setAdcode(int adcode) {
            this.adcode = adcode;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getActive() {
            return active;
        }

        /**
         * TextUtils.isEmpty covers both null and "", so contains only runs on a non-empty avatar.
         * The method returns true only when "group/decoration/avatar" appears somewhere in the
         * avatar, and the match is case-sensitive. A null avatar, an empty avatar and an address
         * without that segment all give false.
         */
        public boolean isGroupDecorationAvatar() {
            return !TextUtils.isEmpty(avatar) && avatar.contains("group/decoration/avatar");
        }

        public void setActive(int active) {
            this.active = active;
        }
    }
}
