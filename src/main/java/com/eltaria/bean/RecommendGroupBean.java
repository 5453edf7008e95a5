/*
 * Holds a list of recommended groups. Each entry carries avatar, category name, gid, introduction,
 * level and level icon, name, member count and a list of tags, and each tag holds a name and two
 * colour strings. It is a plain data holder; every member only stores or returns a value.
 */
package com.eltaria.bean;

import java.util.List;

public class RecommendGroupBean {

    /**
     * Null until set; callers must check before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String avatar;
        private String categoryName;
        private int gid;
        private String introduction;
        /**
         * level and levelIcon are stored separately; changing the level does not update the icon
         * string.
         */
        private int level;
        private String levelIcon;
        private String name;
        private int peopleNumber;
        /**
         * Inside ListBean the simple name TagBean means the nested ListBean.TagBean below, not any
         * top-level TagBean in this package, so these entries have only name and colour fields.
         */
        private List<TagBean> tag;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getLevelIcon() {
            return levelIcon;
        }

        public void setLevelIcon(String levelIcon) {
            this.levelIcon = levelIcon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPeopleNumber() {
            return peopleNumber;
        }

        public void setPeopleNumber(int peopleNumber) {
            this.peopleNumber = peopleNumber;
        }

        public List<TagBean> getTag() {
            return tag;
        }

        public void setTag(List<TagBean> tag) {
            this.tag = tag;
        }

        /**
         * Static, so tag entries can be built without a ListBean or outer instance.
         */
        public static class TagBean {
            /**
             * colorEnd : #48CBD7
             * colorStart : #2BD3DF
             * name : 通用
             */

            private String colorEnd;
            /**
             * Colours are kept as text, such as the hex values in the example above; this class
             * never parses or validates them.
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
    }
}
