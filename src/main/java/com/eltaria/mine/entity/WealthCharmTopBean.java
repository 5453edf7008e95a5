/*
 * Holds a ranking result in plain fields: two ranks and a name at the top level, one LevelInfoBean
 * for the current level, and lists of BonusBean and PrivilegeBean entries. Each member is a field
 * with a getter and setter. Nothing is computed or checked here, so values are exactly what the
 * caller or parser stored.
 */
package com.eltaria.mine.entity;

import java.util.List;

public class WealthCharmTopBean {

    /**
     * The lists and levelInfo stay null until set, so readers must check for null before iterating
     * or dereferencing.
     */
    private List<BonusBean> bonus;
    private LevelInfoBean levelInfo;
    private List<PrivilegeBean> privilege;
    /**
     * Stored on its own rather than derived from privilege, so it is not kept equal to
     * privilege.size(). A caller that changes the list must update it separately.
     */
    private int privilegeNum;
    private String proName;
    /**
     * proRank and totalRank are independent ints that default to 0 when never set, and no ordering
     * between them is enforced.
     */
    private int proRank;
    private int totalRank;

    public List<BonusBean> getBonus() {
        return bonus;
    }

    public LevelInfoBean getLevelInfo() {
        return levelInfo;
    }

    public List<PrivilegeBean> getPrivilege() {
        return privilege;
    }

    public int getPrivilegeNum() {
        return privilegeNum;
    }

    public String getProName() {
        return proName;
    }

    public int getProRank() {
        return proRank;
    }

    public int getTotalRank() {
        return totalRank;
    }

    public void setBonus(List<BonusBean> bonus) {
        this.bonus = bonus;
    }

    public void setLevelInfo(LevelInfoBean levelInfo) {
        this.levelInfo = levelInfo;
    }

    public void setPrivilege(List<PrivilegeBean> privilege) {
        this.privilege = privilege;
    }

    public void setPrivilegeNum(int privilegeNum) {
        this.privilegeNum = privilegeNum;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public void setProRank(int proRank) {
        this.proRank = proRank;
    }

    public void setTotalRank(int totalRank) {
        this.totalRank = totalRank;
    }

    /**
     * Carries only an id, so the bonus list amounts to a list of ids wrapped in objects.
     */
    public static class BonusBean {

        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * min, max and score are stored as given, and nothing checks that min <= score <= max. Any
     * code that divides by max - min must guard against equal values.
     */
    public static class LevelInfoBean {

        private String bgImg;
        /**
         * decorationId and medalId are plain ints that default to 0 when unset.
         */
        private int decorationId;
        private String group;
        private String icon;
        private int level;
        private int max;
        private int medalId;
        private int min;
        private int score;

        public String getBgImg() {
            return bgImg;
        }

        public int getDecorationId() {
            return decorationId;
        }

        public String getGroup() {
            return group;
        }

        public String getIcon() {
            return icon;
        }

        public int getLevel() {
            return level;
        }

        public int getMax() {
            return max;
        }

        public int getMedalId() {
            return medalId;
        }

        public int getMin() {
            return min;
        }

        public int getScore() {
            return score;
        }

        public void setBgImg(String bgImg) {
            this.bgImg = bgImg;
        }

        public void setDecorationId(int decorationId) {
            this.decorationId = decorationId;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public void setMedalId(int medalId) {
            this.medalId = medalId;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }

    /**
     * Each privilege has its own level and min alongside display text. The list keeps whatever
     * order it was stored in, with no sorting by level here.
     */
    public static class PrivilegeBean {

        private String icon;
        private String intro;
        private int level;
        private int min;
        private String name;

        public String getIcon() {
            return icon;
        }

        public String getIntro() {
            return intro;
        }

        public int getLevel() {
            return level;
        }

        public int getMin() {
            return min;
        }

        public String getName() {
            return name;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
