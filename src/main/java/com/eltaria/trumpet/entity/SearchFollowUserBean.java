/*
 * Gson target for a user-search response: a top-level list of entries, each holding the avatar
 * image with its decoration and status objects, a mutual-follow flag, the nickname and a numeric
 * uid. Fields get no defaults beyond Java's own, so a key missing from the JSON leaves the list
 * null, the flag false and the uid 0.
 */
package com.eltaria.trumpet.entity;

import com.google.gson.annotations.SerializedName;
import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;

import java.util.List;

public class SearchFollowUserBean {
    @SerializedName("list")
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("avatarDecoration")
        private AvatarDecoration avatarDecoration;
        @SerializedName("avatarStatus")
        private AvatarStatus avatarStatus;
        @SerializedName("followEachOther")
        private boolean followEachOther;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("uid")
        private int uid;

        public String getAvatar() {
            return avatar;
        }

        public AvatarDecoration getAvatarDecoration() {
            return avatarDecoration;
        }

        public AvatarStatus getAvatarStatus() {
            return avatarStatus;
        }

        /**
         * Boxes the primitive field, so the result is never null even though the Boolean return
         * type allows it.
         */
        public Boolean getFollowEachOther() {
            return followEachOther;
        }

        public String getNickname() {
            return nickname;
        }

        public int getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
            this.avatarDecoration = avatarDecoration;
        }

        public void setAvatarStatus(AvatarStatus avatarStatus) {
            this.avatarStatus = avatarStatus;
        }

        /**
         * Unboxes into a primitive field, so passing null throws NullPointerException.
         */
        public void setFollowEachOther(Boolean followEachOther) {
            this.followEachOther = followEachOther;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
