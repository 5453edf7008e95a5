/*
 * Groups the lists for a find-groups view: category sections, each with its own IslandBean list
 * plus an id, a name and two gid values; a day-rank list; recommended groups; and red groups.
 * Every list is a plain field with no default, so each list getter returns null until its setter
 * runs. DayRankGroupsBean.empty is the only field given a starting value, false. A
 * DayRankGroupsBean can hold a nested list of further DayRankGroupsBean entries, so one entry can
 * carry others.
 */
package com.eltaria.island.bean;

import com.eltaria.bean.IslandBean;

import java.util.List;

public class IslandFind6500Bean {

    private List<CategoryGroupsBean> categoryGroups;
    private List<DayRankGroupsBean> dayRankGroups;
    private List<IslandBean> recommendGroups;
    private List<IslandBean> redGroups;

    public List<CategoryGroupsBean> getCategoryGroups() {
        return categoryGroups;
    }

    public List<DayRankGroupsBean> getDayRankGroups() {
        return dayRankGroups;
    }

    public List<IslandBean> getRecommendGroups() {
        return recommendGroups;
    }

    public List<IslandBean> getRedGroups() {
        return redGroups;
    }

    public void setCategoryGroups(List<CategoryGroupsBean> categoryGroups) {
        this.categoryGroups = categoryGroups;
    }

    public void setDayRankGroups(List<DayRankGroupsBean> dayRankGroups) {
        this.dayRankGroups = dayRankGroups;
    }

    public void setRecommendGroups(List<IslandBean> recommendGroups) {
        this.recommendGroups = recommendGroups;
    }

    public void setRedGroups(List<IslandBean> redGroups) {
        this.redGroups = redGroups;
    }

    /**
     * One category section: groups holds that category's IslandBean entries, and id, name, rankGid
     * and starGid are stored as given, with no check tying them together.
     */
    public static class CategoryGroupsBean {
        private int id;

        private List<IslandBean> groups;

        private String name;

        /**
         * rankGid and starGid are plain ints that default to 0 when never set, and nothing here
         * tells that 0 apart from a real id.
         */
        private int rankGid;

        private int starGid;

        public List<IslandBean> getGroups() {
            return groups;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getRankGid() {
            return rankGid;
        }

        public int getStarGid() {
            return starGid;
        }

        public void setGroups(List<IslandBean> groups) {
            this.groups = groups;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRankGid(int rankGid) {
            this.rankGid = rankGid;
        }

        public void setStarGid(int starGid) {
            this.starGid = starGid;
        }
    }

    /**
     * One day-rank entry, which may also carry a nested list of the same type in dayRankGroupList;
     * the class puts no limit on that nesting, so code walking it must handle a null list at any
     * level.
     */
    public static class DayRankGroupsBean {

        /**
         * isJoin : 0：未加入 1：已加入
         */
        private boolean empty = false;
        private String avatar;
        private int gid;
        /**
         * isJoin is an int rather than a boolean, and its meanings are given in the comment above
         * the empty field; values other than 0 and 1 are not rejected.
         */
        private int isJoin;
        private String name;
        private int uid;
        //加入圈子的 字段
        private List<DayRankGroupsBean> dayRankGroupList;
        //排行榜当前序号
        private int ranking;

        public String getAvatar() {
            return avatar;
        }

        public List<DayRankGroupsBean> getDayRankGroupList() {
            return dayRankGroupList;
        }

        public int getGid() {
            return gid;
        }

        public int getIsJoin() {
            return isJoin;
        }

        public String getName() {
            return name;
        }

        /**
         * ranking is whatever the caller sets; nothing here derives it from the entry's position
         * in any list.
         */
        public int getRanking() {
            return ranking;
        }

        public int getUid() {
            return uid;
        }

        /**
         * empty starts false and changes only through setEmpty; it is not tied to whether
         * dayRankGroupList is null or has no items.
         */
        public boolean isEmpty() {
            return empty;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * Keeps the given list reference itself, so later changes to that list show through
         * getDayRankGroupList.
         */
        public void setDayRankGroupList(List<DayRankGroupsBean> dayRankGroupList) {
            this.dayRankGroupList = dayRankGroupList;
        }

        public void setEmpty(boolean empty) {
            this.empty = empty;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public void setIsJoin(int isJoin) {
            this.isJoin = isJoin;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
