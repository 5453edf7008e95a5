/*
 * Models the discover page's home data as one object tree: a single RankBean plus lists of
 * ToDayHotBean, CategoryBean, MyGroupsBean and LivesBean entries, with each LivesBean holding an
 * InterestBean. Every type here only stores values through plain getters and setters, with no
 * validation, copying or derived fields. A list returned by a getter is therefore the same
 * instance that was set, and changes made through it are seen by every holder. The outer class and
 * every nested class implement Serializable, so the whole tree can pass through Java serialization
 * as long as each List set into it is itself serializable.
 */
package com.eltaria.found.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 发现页实体类
 */
public class FoundHomeBean implements Serializable {

    /**
     * A single object rather than a list; it stays null until setRank is called, so a chain such
     * as getRank().getWealthAvatar() needs a null check first.
     */
    private RankBean rank;
    /**
     * None of the four lists has an initial value, so each getter returns null until its setter
     * runs; iterating an absent section without a null check throws NullPointerException.
     */
    private List<ToDayHotBean> todayHot;
    private List<CategoryBean> category;
    private List<MyGroupsBean> myGroups;
    private List<LivesBean> lives;

    public List<CategoryBean> getCategory() {
        return category;
    }

    public List<LivesBean> getLives() {
        return lives;
    }

    public List<MyGroupsBean> getMyGroups() {
        return myGroups;
    }

    public RankBean getRank() {
        return rank;
    }

    /**
     * The property is todayHot while the element class is spelled ToDayHotBean, with different
     * capitalization, so search for both spellings when renaming either.
     */
    public List<ToDayHotBean> getTodayHot() {
        return todayHot;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    public void setLives(List<LivesBean> lives) {
        this.lives = lives;
    }

    public void setMyGroups(List<MyGroupsBean> myGroups) {
        this.myGroups = myGroups;
    }

    public void setRank(RankBean rank) {
        this.rank = rank;
    }

    public void setTodayHot(List<ToDayHotBean> todayHot) {
        this.todayHot = todayHot;
    }

    /**
     * Must keep implementing Serializable, because serializing a FoundHomeBean whose list holds a
     * non-serializable element fails with NotSerializableException. No serialVersionUID is
     * declared in any class here, so Java computes one from each class's shape. Adding, removing
     * or retyping a field changes that value, and bytes written before the change no longer
     * deserialize.
     */
    public static class ToDayHotBean implements Serializable {
        /**
         * positionType : 4
         * id : 31
         * mark : 四件套
         */

        private String coverUrl;
        /**
         * Raw int with no named constants; it reads 0 both when never set and when explicitly set
         * to 0, so this field alone cannot tell those apart.
         */
        private int positionType;
        private int id;
        /**
         * Held as given, possibly null or empty; a caller that opens it has to check it first.
         */
        private String jumpUrl;
        private String mark;
        private String title;

        public String getCoverUrl() {
            return coverUrl;
        }

        public int getId() {
            return id;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getMark() {
            return mark;
        }

        public int getPositionType() {
            return positionType;
        }

        public String getTitle() {
            return title;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public void setPositionType(int positionType) {
            this.positionType = positionType;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }


    /**
     * Holds four image strings and nothing else, with no ids or names. Each starts null and is
     * filled only by its own setter, so one missing avatar leaves the other three unaffected.
     */
    public static class RankBean implements Serializable {

        private String wealthAvatar;
        private String charmAvatar;
        private String contributionAvatar;
        private String groupAvatar;

        public String getCharmAvatar() {
            return charmAvatar;
        }

        public String getContributionAvatar() {
            return contributionAvatar;
        }

        public String getGroupAvatar() {
            return groupAvatar;
        }

        public String getWealthAvatar() {
            return wealthAvatar;
        }

        public void setCharmAvatar(String charmAvatar) {
            this.charmAvatar = charmAvatar;
        }

        public void setContributionAvatar(String contributionAvatar) {
            this.contributionAvatar = contributionAvatar;
        }

        public void setGroupAvatar(String groupAvatar) {
            this.groupAvatar = groupAvatar;
        }

        public void setWealthAvatar(String wealthAvatar) {
            this.wealthAvatar = wealthAvatar;
        }
    }

    public static class CategoryBean implements Serializable {
        /**
         * menuType : 1
         * name : 发现
         * menuIcon : 0
         * jumpUrl :
         */

        private int menuType;
        private String name;
        /**
         * menuIcon is an int while icon is a String; they are separate fields, and the
         * four-argument constructor fills only menuIcon, leaving icon null.
         */
        private int menuIcon;
        private String jumpUrl;
        /**
         * id is not a constructor parameter, so a bean built with the four-argument constructor
         * keeps id 0 until setId is called.
         */
        private int id;
        private String icon;

        /**
         * Needed explicitly: declaring the four-argument constructor removes Java's implicit
         * no-argument one. Without this line, new CategoryBean() and anything that instantiates
         * through a no-argument constructor would stop working.
         */
        public CategoryBean(){}

        /**
         * Fills the four menu fields for entries built in code. For example, new CategoryBean(1,
         * name, 0, "") yields menuType 1, menuIcon 0, an empty jumpUrl, id 0 and a null icon.
         */
        public CategoryBean(int menuType, String name, int menuIcon, String jumpUrl) {
            this.menuType = menuType;
            this.name = name;
            this.menuIcon = menuIcon;
            this.jumpUrl = jumpUrl;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public int getMenuIcon() {
            return menuIcon;
        }

        public int getMenuType() {
            return menuType;
        }

        public String getName() {
            return name;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setMenuIcon(int menuIcon) {
            this.menuIcon = menuIcon;
        }

        public void setMenuType(int menuType) {
            this.menuType = menuType;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Apart from name and avatar every field is an int, so absent values read 0. With the sample's
     * todayRank 3 and yesterdayRank 3 the ranks are equal; no method here compares them, so any
     * rank change must be computed by the caller.
     */
    public static class MyGroupsBean implements Serializable {
        /**
         * gid : 92
         * category : 11
         * adcode : 110102
         * role : 3
         * rankType : 1
         * todayActive : 11470
         * todayRank : 3
         * yesterdayRank : 3
         * province_code : 110000
         */

        private int gid;
        private String name;
        private int category;
        private int adcode;
        private String avatar;
        private int role;
        private int rankType;
        private int todayActive;
        private int todayRank;
        private int yesterdayRank;
        /**
         * province_code keeps its underscore in getProvince_code and setProvince_code too, so the
         * bean property name is province_code, not provinceCode.
         */
        private int province_code;

        public int getAdcode() {
            return adcode;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getCategory() {
            return category;
        }

        public int getGid() {
            return gid;
        }

        public String getName() {
            return name;
        }

        public int getProvince_code() {
            return province_code;
        }

        public int getRankType() {
            return rankType;
        }

        public int getRole() {
            return role;
        }

        public int getTodayActive() {
            return todayActive;
        }

        public int getTodayRank() {
            return todayRank;
        }

        public int getYesterdayRank() {
            return yesterdayRank;
        }

        public void setAdcode(int adcode) {
            this.adcode = adcode;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProvince_code(int province_code) {
            this.province_code = province_code;
        }

        public void setRankType(int rankType) {
            this.rankType = rankType;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setTodayActive(int todayActive) {
            this.todayActive = todayActive;
        }

        public void setTodayRank(int todayRank) {
            this.todayRank = todayRank;
        }

        public void setYesterdayRank(int yesterdayRank) {
            this.yesterdayRank = yesterdayRank;
        }
    }

    /**
     * uid is an int but id is a String, so compare ids with equals rather than ==, and do not
     * assume the two hold the same value.
     */
    public static class LivesBean implements Serializable{

        private int uid;
        private String nickname;
        private String avatar;
        private String id;
        private String title;
        private String coverPic;
        /**
         * Raw int with no label helper here; FoundRecommendUserBean.ListsBean.getGenderName maps 2
         * to 女 and every other value to 男, and this class does no such mapping.
         */
        private int gender;
        /**
         * Stays null until setInterest runs, so getInterest().getName() needs a null check.
         */
        private InterestBean interest;


        public String getAvatar() {
            return avatar;
        }

        public String getCoverPic() {
            return coverPic;
        }

        public int getGender() {
            return gender;
        }

        public String getId() {
            return id;
        }

        public InterestBean getInterest() {
            return interest;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTitle() {
            return title;
        }

        public int getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCoverPic(String coverPic) {
            this.coverPic = coverPic;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInterest(InterestBean interest) {
            this.interest = interest;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        /**
         * Timestamps are kept as raw strings with no parsing, and the sample above shows
         * created_at as null, so code that formats them must handle a missing value. is_show and
         * is_hot are ints rather than booleans.
         */
        public static class InterestBean implements Serializable{
            /**
             * id : 1
             * name : 娱乐
             * color : #40E3FF
             * sort : 1
             * created_at : null
             * updated_at : 2018-04-27 15:35:18
             * is_show : 1
             * is_hot : 1
             */

            private int id;
            private String name;
            private String bgimage;
            /**
             * Kept as text; the sample is a hex string with a leading #, and converting it to a
             * color, including handling a null or malformed value, is left to the caller.
             */
            private String color;
            private String icon;
            /**
             * A plain int; nothing in this class orders entries by it, so any sorting happens
             * wherever the list is consumed.
             */
            private int sort;
            private String created_at;
            private String updated_at;
            private int is_show;
            private int is_hot;

            public String getBgimage() {
                return bgimage;
            }

            public String getColor() {
                return color;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getIcon() {
                return icon;
            }

            public int getId() {
                return id;
            }

            public int getIs_hot() {
                return is_hot;
            }

            public int getIs_show() {
                return is_show;
            }

            public String getName() {
                return name;
            }

            public int getSort() {
                return sort;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public void setBgimage(String bgimage) {
                this.bgimage = bgimage;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIs_hot(int is_hot) {
                this.is_hot = is_hot;
            }

            public void setIs_show(int is_show) {
                this.is_show = is_show;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }
        }
    }
}
