/*
 * Describes one family group as shown on its cover: identity and text, owner, popularity, join and
 * application state, several tag lists, members, and ranking extras typed from com.eltaria.bean.
 * Each method only reads or writes a field, with no derived values. Several fields are declared
 * after the accessors that use them, which Java allows. Only tag and tabTag start as empty lists;
 * every other list and object starts null.
 */
package com.eltaria.found.entity;

import com.eltaria.bean.GroupAvatarDecoration;
import com.eltaria.bean.GroupCoverRankBean;

import java.util.ArrayList;
import java.util.List;

public class GroupCoverBean {

    /**
     * 基本信息
     */
    private int gid;
    private String name;
    private String introduction;
    private String recommendIntroduction;
    private String welcomeMs;
    /**
     * 是否新贴
     */
    private int isNew;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 家族创建时间
     */
    private String group_created_at;

    /**
     * category is a numeric code and categoryName is text; each has its own setter, so nothing
     * keeps the two consistent.
     */
    private int category;
    private String categoryName;
    /**
     * 族长相关
     */
    private String ownerAvatar;
    private String ownerName;
    /**
     * 热度相关
     */
    private int peopleNumber;
    /**
     * level is a String, not an int, so comparing two levels as text orders by character: "10"
     * sorts before "9". Parse levels before comparing or sorting them.
     */
    private String level;
    private String levelName;
    /**
     * 是否加入
     */
    private boolean isJoin;

    /**
     * isapply = 0 已加入、未申请；1 未加入、未认证；2  未加入、审核中；3 未加入、未通过
     */
    private int isApply;

    /**
     * 最新审核状态:1=审核中,2=拒绝
     */
    private int applyStatus;

    /**
     * 标签列表
     */
    private List<TagBean> tag = new ArrayList<>();
    /**
     * 文字标签
     */
    private List<String> dataTags;

    /**
     * 最新标签列表
     */
    private List<V7900TagBean> newDataTags;
    /**
     * 家族排行
     */
    private int rankingWeekRed;
    /**
     * tab标签
     */
    private List<TagBean> tabTag = new ArrayList<>();

    /**
     * Plain text tags, separate from the styled TagBean lists and from newDataTags; null until
     * set.
     */
    public List<String> getDataTags() {
        return dataTags;
    }

    public void setDataTags(List<String> dataTags) {
        this.dataTags = dataTags;
    }


    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    /**
     * isJoin(), getIsJoin(), setJoin and setIsJoin all use the one isJoin field, so both property
     * names, join and isJoin, read and write the same value.
     */
    public boolean isJoin() {
        return isJoin;
    }

    public boolean getIsJoin(){
        return isJoin;
    }

    public void setJoin(boolean join) {
        isJoin = join;
    }
    
    public void setIsJoin(boolean join) {
        isJoin = join;
    }

    public String getRecommendIntroduction() {
        return recommendIntroduction;
    }

    public void setRecommendIntroduction(String recommendIntroduction) {
        this.recommendIntroduction = recommendIntroduction;
    }

    //用户头像列表
    private List<String> avatars;

    /**
     * Null by default, unlike tag and tabTag.
     */
    public List<String> getAvatars() {
        return avatars;
    }

    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    private String belongCityName;

    /**
     * Holds MembersBean entries; the list is null until setMembers runs.
     */
    public List<MembersBean> getMembers() {
        return members;
    }

    public void setMembers(List<MembersBean> members) {
        this.members = members;
    }

    private List<MembersBean>members;

    public String getBelongCityName() {
        return belongCityName;
    }

    public void setBelongCityName(String belongCityName) {
        this.belongCityName = belongCityName;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGroup_created_at() {
        return group_created_at;
    }

    public void setGroup_created_at(String group_created_at) {
        this.group_created_at = group_created_at;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getOwnerAvatar() {
        return ownerAvatar;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public int getPeopleNumber() {
        return peopleNumber;
    }

    public void setPeopleNumber(int peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * authType is declared below its accessors; it defaults to 0, and no value is named in this
     * class.
     */
    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    /**
     * An int defaults to 0, which is the first code listed on isApply, so an instance whose
     * isApply was never set reads the same as one explicitly set to 0.
     */
    public int getIsApply() {
        return isApply;
    }

    public void setIsApply(int isApply) {
        this.isApply = isApply;
    }

    private int authType;

    public String getWelcomeMs() {
        return welcomeMs;
    }

    public void setWelcomeMs(String welcomeMs) {
        this.welcomeMs = welcomeMs;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public List<TagBean> getTag() {
        return tag;
    }

    /**
     * setTag(null) replaces the empty default list with null, after which getTag() returns null;
     * passing an empty list keeps iteration safe from NullPointerException.
     */
    public void setTag(List<TagBean> tag) {
        this.tag = tag;
    }

    public List<TagBean> getTabTag() {
        return tabTag;
    }

    /**
     * As with tag, the empty default is lost if null is set.
     */
    public void setTabTag(List<TagBean> tabTag) {
        this.tabTag = tabTag;
    }

    /**
     * An int that reads 0 when never set.
     */
    public int getRankingWeekRed() {
        return rankingWeekRed;
    }

    public void setRankingWeekRed(int rankingWeekRed) {
        this.rankingWeekRed = rankingWeekRed;
    }


    /**
     * The default 0 is not one of the two codes listed on applyStatus, so 0 is what callers see
     * when no status was ever set.
     */
    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    /**
     * The class Tag bean.
     */
        public static class TagBean {
            /**
             * colorEnd : #FF6655
             * colorStart : #FF7364
             * name : 盒子有奖
             */

            private String colorEnd;
            /**
             * colorStart and colorEnd are kept as text, like the hex samples above; converting
             * them into colors is left to the caller.
             */
            private String colorStart;
            private String name;

            public String getColorEnd() {
                return colorEnd;
            }

            public void setColorEnd(String colorEnd) {
                this.colorEnd = colorEnd;
            }

            public String getColorStart() {
                return colorStart;
            }

            public void setColorStart(String colorStart) {
                this.colorStart = colorStart;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

    /**
     * role is a raw int with no constants here, and uid is an int, unlike the String uid in
     * FoundIndexSplendidBean.
     */
    public static class MembersBean {
        /**
         * role : 1
         */

        private int uid;
        private String nickname;
        private String avatar;
        private int role;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRole() {
            return role;
        }

        public int getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

    /**
     * Pairs a tag name with an int count; the newDataTags list that holds these starts null, not
     * empty.
     */
    public static class V7900TagBean{
        private String name;
        private int number;

        public String getName() {
            return name;
        }

        public int getNumber() {
            return number;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }

    public List<V7900TagBean> getNewDataTags() {
        return newDataTags;
    }

    public void setNewDataTags(List<V7900TagBean> newDataTags) {
        this.newDataTags = newDataTags;
    }

    public GroupCoverRankBean getRankingHonor() {
        return rankingHonor;
    }

    public void setRankingHonor(GroupCoverRankBean rankingHonor) {
        this.rankingHonor = rankingHonor;
    }

    /**
     * Types from com.eltaria.bean; null when the payload lacks them.
     */
    private GroupCoverRankBean rankingHonor;

    public GroupAvatarDecoration getRankDecoration() {
        return rankDecoration;
    }

    public void setRankDecoration(GroupAvatarDecoration rankDecoration) {
        this.rankDecoration = rankDecoration;
    }

    private GroupAvatarDecoration rankDecoration;
}
