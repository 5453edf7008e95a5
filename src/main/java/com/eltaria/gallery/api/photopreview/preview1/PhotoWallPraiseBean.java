/*
 * Holds one photo's details, an int flag and a list of user beans as plain mutable properties with
 * no validation or logic. The photo details live in the nested PhotoInfo type, set and read
 * through the outer bean's photoInfo property. Fields stay null or zero until their setters run.
 */
package com.eltaria.gallery.api.photopreview.preview1;

import com.eltaria.bean.UserInfoBean;

import java.util.List;

public class PhotoWallPraiseBean {

    private PhotoInfo photoInfo;
    private int isPraise;
    /**
     * The setter stores the caller's list reference and the getter returns that same reference, so
     * changes made through either side show up in this bean.
     */
    private List<UserInfoBean> praises;

    public PhotoInfo getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(PhotoInfo photoInfo) {
        this.photoInfo = photoInfo;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public List<UserInfoBean> getPraises() {
        return praises;
    }

    public void setPraises(List<UserInfoBean> praises) {
        this.praises = praises;
    }

    /**
     * Non-static inner class, so creating one with new needs an existing outer instance, as in
     * outer.new PhotoInfo().
     */
    public class PhotoInfo {

        private String uid;
        private String nickname;
        private String photoUrl;
        /**
         * Kept apart from the outer praises list; nothing here keeps this count equal to that
         * list's size.
         */
        private int praiseNumber;
        private String avatar;
        private int isShow;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }
    }
}
