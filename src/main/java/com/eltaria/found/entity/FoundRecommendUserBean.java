/*
 * Wraps the discover home page's recommended-user list: one list of ListsBean profiles, each with
 * an optional list of PhotoWallBean photos. Apart from getGenderName, every method only stores or
 * returns a field, and lists are shared by reference.
 */
package com.eltaria.found.entity;

import java.util.List;

/**
 * 发现页首页用户推荐实体类
 */
public class FoundRecommendUserBean {


    /**
     * Null until setLists runs, so an empty recommendation and a missing one differ only in
     * whether this is an empty list or null.
     */
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean {
        /**
         * uid : 48
         * gender : 2
         * age : 2
         * zodiac : 金牛座
         * isGreet : 2
         * isWelcome : 1
         * ageTag : 00后
         */

        private int uid;
        private int gender;
        /**
         * age is an int and ageTag a separate string; neither is computed from the other, so
         * updating one can leave the other out of step.
         */
        private int age;
        private String zodiac;
        /**
         * Raw ints with no constants; the sample shows isGreet 2 and isWelcome 1, and this class
         * attaches no meaning to either value.
         */
        private int isGreet;
        private int isWelcome;
        private String avatar;
        private String levelIcon;
        private String currentCity;
        private String nickname;
        private String introduction;
        private String ageTag;
        /**
         * Null until set; this class imposes no order on the photos, even though each one carries
         * its own sort value.
         */
        private List<PhotoWallBean> photoWall;

        public int getAge() {
            return age;
        }

        public String getAgeTag() {
            return ageTag;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCurrentCity() {
            return currentCity;
        }

        public int getGender() {
            return gender;
        }

        /**
         * Maps only the value 2 to "女"; every other gender, including the default 0 and any
         * unexpected code, yields "男". For example, gender 2 gives "女", gender 1 gives "男", and an
         * instance whose gender was never set also gives "男".
         */
        public String getGenderName(){
            return gender==2?"女":"男";
        }

        public String getIntroduction() {
            return introduction;
        }

        public int getIsGreet() {
            return isGreet;
        }

        public int getIsWelcome() {
            return isWelcome;
        }

        public String getLevelIcon() {
            return levelIcon;
        }

        public String getNickname() {
            return nickname;
        }

        public List<PhotoWallBean> getPhotoWall() {
            return photoWall;
        }

        public int getUid() {
            return uid;
        }

        public String getZodiac() {
            return zodiac;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAgeTag(String ageTag) {
            this.ageTag = ageTag;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCurrentCity(String currentCity) {
            this.currentCity = currentCity;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setIsGreet(int isGreet) {
            this.isGreet = isGreet;
        }

        public void setIsWelcome(int isWelcome) {
            this.isWelcome = isWelcome;
        }

        public void setLevelIcon(String levelIcon) {
            this.levelIcon = levelIcon;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPhotoWall(List<PhotoWallBean> photoWall) {
            this.photoWall = photoWall;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setZodiac(String zodiac) {
            this.zodiac = zodiac;
        }

        /**
         * isPub and sort are raw ints; sorting by sort or filtering by isPub is up to the caller.
         */
        public static class PhotoWallBean {
            /**
             * id : 21650
             * isPub : 0
             * sort : 1
             */

            private int id;
            /**
             * Image address as given, possibly null.
             */
            private String photoUrl;
            private int isPub;
            private int sort;

            public int getId() {
                return id;
            }

            public int getIsPub() {
                return isPub;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public int getSort() {
                return sort;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIsPub(int isPub) {
                this.isPub = isPub;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }
        }
    }
}
