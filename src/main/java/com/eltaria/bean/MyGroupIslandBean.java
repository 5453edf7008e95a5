/*
 * Holds a list of group entries, each with its own list of tags, as nested plain data objects with
 * getters and setters and no logic. None of the three classes implements Serializable, and every
 * list is kept by reference exactly as set.
 */
package com.eltaria.bean;

import java.util.List;

public class MyGroupIslandBean {

    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    /**
     * One group entry. gid, isJoin and peopleNumber are ints stored unchanged, so nothing here
     * keeps peopleNumber non-negative or limits isJoin to particular values.
     */
    public static class ListsBean {

        private String avatar;
        private int gid;
        private String introduction;
        private int isJoin;
        private String name;
        private int peopleNumber;
        /**
         * Tags are held in the order given; duplicates and a null list are stored as they are.
         */
        private List<TagBean> tag;

        public String getAvatar() {
            return avatar;
        }

        public int getGid() {
            return gid;
        }

        public String getIntroduction() {
            return introduction;
        }

        public int getIsJoin() {
            return isJoin;
        }

        public String getName() {
            return name;
        }

        public int getPeopleNumber() {
            return peopleNumber;
        }

        public List<TagBean> getTag() {
            return tag;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setIsJoin(int isJoin) {
            this.isJoin = isJoin;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPeopleNumber(int peopleNumber) {
            this.peopleNumber = peopleNumber;
        }

        public void setTag(List<TagBean> tag) {
            this.tag = tag;
        }

        /**
         * A named tag with colorStart and colorEnd kept as raw strings; this class neither parses
         * them nor checks their format.
         */
        public static class TagBean {

            private String colorEnd;
            private String colorStart;
            private String name;

            public String getColorEnd() {
                return colorEnd;
            }

            public String getColorStart() {
                return colorStart;
            }

            public String getName() {
                return name;
            }

            public void setColorEnd(String colorEnd) {
                this.colorEnd = colorEnd;
            }

            public void setColorStart(String colorStart) {
                this.colorStart = colorStart;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
