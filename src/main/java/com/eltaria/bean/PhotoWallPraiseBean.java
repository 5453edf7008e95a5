/*
 * Holds one photo-wall entry with its praise data: an int isPraise flag, a PhotoInfo describing
 * the photo and its owner, and a list of UserInfoBean for those who praised it. PhotoInfo is a
 * static nested type, so it can be created on its own, and both it and the outer class implement
 * Serializable.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Describe 照片墙点赞列表的bean
 */
public class PhotoWallPraiseBean implements Serializable {
    /**
     * isPraise is an int, not a boolean; any int is accepted and an unset value reads 0.
     */
    private int isPraise;
    private PhotoInfo photoInfo;
    /**
     * praises and PhotoInfo.praiseNumber are separate fields; the count is not taken from the list
     * size, so the two can differ.
     */
    private List<UserInfoBean> praises;

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public PhotoInfo getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(PhotoInfo photoInfo) {
        this.photoInfo = photoInfo;
    }

    public List<UserInfoBean> getPraises() {
        return praises;
    }

    public void setPraises(List<UserInfoBean> praises) {
        this.praises = praises;
    }

    /**
     * Java serialization of a PhotoInfo succeeds only when avatarDecoration and avatarStatus are
     * null or refer to Serializable objects; otherwise writing throws NotSerializableException.
     */
    public static class PhotoInfo implements Serializable {
        private String avatar;
        private AvatarDecoration avatarDecoration;
        private AvatarStatus avatarStatus;
        private int isShow;
        private String nickname;
        private String photoUrl;
        private int praiseNumber;
        /**
         * uid is a String here, while other beans in this package keep uid as an int, so comparing
         * across them needs a conversion.
         */
        private String uid;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public AvatarDecoration getAvatarDecoration() {
            return avatarDecoration;
        }

        public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
            this.avatarDecoration = avatarDecoration;
        }

        public AvatarStatus getAvatarStatus() {
            return avatarStatus;
        }

        public void setAvatarStatus(AvatarStatus avatarStatus) {
            this.avatarStatus = avatarStatus;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public int getPraiseNumber() {
            return praiseNumber;
        }

        public void setPraiseNumber(int praiseNumber) {
            this.praiseNumber = praiseNumber;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
