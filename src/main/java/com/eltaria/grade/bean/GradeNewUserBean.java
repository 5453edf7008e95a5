/*
 * Holds one user entry for the gift-task list: uid, nickname, avatar, gender, age, last-active
 * text, tags and photo wall, with a getter and setter for each field and no logic of its own.
 * TaskSendGiftNewUserAdapter reads only uid, nickname, avatar, gender and the first tag; age,
 * lastWakeTxt and photoWall are carried but not used there.
 */
package com.eltaria.grade.bean;

import java.util.List;

public class GradeNewUserBean {

    private int age;
    private String avatar;
    /**
     * The adapter shows 男 only for 1 and 女 for any other value, including the default 0.
     */
    private int gender;
    private String lastWakeTxt;
    private String nickname;
    private List<PhotoWallBean> photoWall;
    /**
     * May be null or empty, in which case the adapter shows the gender alone; otherwise it uses
     * only the first entry's tagName.
     */
    private List<TagsBean> tags;
    /**
     * Stored as an int but passed on as String.valueOf(uid) to the gift dialog, the chat message
     * and the chat screen.
     */
    private int uid;

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getLastWakeTxt() {
        return lastWakeTxt;
    }

    public String getNickname() {
        return nickname;
    }

    public List<PhotoWallBean> getPhotoWall() {
        return photoWall;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public int getUid() {
        return uid;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setLastWakeTxt(String lastWakeTxt) {
        this.lastWakeTxt = lastWakeTxt;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhotoWall(List<PhotoWallBean> photoWall) {
        this.photoWall = photoWall;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * One photo entry; isPub and isSelf are ints rather than booleans, and sort is kept as given,
     * since this class applies no ordering.
     */
    public static class PhotoWallBean {

        private int id;
        private int isPub;
        private int isSelf;
        private String photoUrl;
        private int sort;

        public int getId() {
            return id;
        }

        public int getIsPub() {
            return isPub;
        }

        public int getIsSelf() {
            return isSelf;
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

        public void setIsSelf(int isSelf) {
            this.isSelf = isSelf;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * Wraps a single tag name; only a user's first tag reaches the list row.
     */
    public static class TagsBean {

        private String tagName;

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
}
