/*
 * Gson binding for a user profile summary: avatar, counters, level icon, nickname, a completion
 * percentage, uid, a photo wall and a list of sign entries. Each @SerializedName fixes the JSON
 * key for its field. The two nested static classes bind the array elements of photoWall and
 * signLists. Counters use boxed Integer and the percentage a Double, so keys missing from the JSON
 * stay null instead of 0.
 */
package com.eltaria.mine.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MineUserInfoEntity {


    /**
     * avatar :
     * charms : 0
     * follows : 10
     * friends : 1
     * groups : 0
     * levelIcon :
     * photoWall : [{"id":30,"isPub":1,"photoUrl":"fromapp/4acd880f716a38f5bf19033d571b13be.png","sort":0},{"id":36,"isPub":1,"photoUrl":"fromapp/289aae47a778271e68368da31af2f383.jpg","sort":0},{"id":35,"isPub":1,"photoUrl":"fromapp/77e26a3582d625ad6b3606d6d50e271f.jpg","sort":0},{"id":34,"isPub":1,"photoUrl":"fromapp/46b7410fad144f8877af52c1a618d3b6.jpg","sort":0},{"id":33,"isPub":1,"photoUrl":"fromapp/ac9ee3985a18856deb3a469b81cf188f.jpg","sort":0},{"id":32,"isPub":1,"photoUrl":"fromapp/d49d7c271c9f43e7a1115c4aa1e41275.png","sort":0},{"id":31,"isPub":1,"photoUrl":"fromapp/9207cc6940763ee9a2146cba2849b0c3.png","sort":0},{"id":28,"isPub":1,"photoUrl":"fromapp/f3b968d3ebb9034439d37a45e2ee4053.jpg","sort":0},{"id":27,"isPub":1,"photoUrl":"fromapp/266c49aafd6e3fdd16e395e88d1dc456.jpg","sort":0}]
     * profilePercentage : 10.45
     * signLists : [{"coins":10,"done":0,"id":1,"type":1},{"coins":0,"done":0,"id":5,"type":0},{"coins":0,"done":0,"id":7,"type":0},{"coins":50,"done":0,"id":10,"type":2},{"coins":20,"done":1,"id":9,"type":1},{"coins":0,"done":0,"id":4,"type":0}]
     * uid : 187
     */

    @SerializedName("avatar")
    private String avatar;
    /**
     * Boxed, so int n = getCharms() throws NullPointerException when the key was absent; the same
     * holds for the other Integer counters.
     */
    @SerializedName("charms")
    private Integer charms;
    @SerializedName("follows")
    private Integer follows;
    @SerializedName("friends")
    private Integer friends;
    @SerializedName("groups")
    private Integer groups;
    @SerializedName("levelIcon")
    private String levelIcon;
    /**
     * Mapped even though the sample above lacks it, so it may arrive null.
     */
    @SerializedName("nickname")
    private String nickname;
    /**
     * Kept as a fractional Double; casting to int truncates, so the sample 10.45 becomes 10.
     */
    @SerializedName("profilePercentage")
    private Double profilePercentage;
    @SerializedName("uid")
    private Integer uid;
    /**
     * Kept in the order set; nothing here sorts by sort. In the sample every entry has sort 0,
     * while the ids run 30, then 36 down to 27.
     */
    @SerializedName("photoWall")
    private List<PhotoWallBean> photoWall;
    @SerializedName("signLists")
    private List<SignListsBean> signLists;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getCharms() {
        return charms;
    }

    public void setCharms(Integer charms) {
        this.charms = charms;
    }

    public Integer getFollows() {
        return follows;
    }

    public void setFollows(Integer follows) {
        this.follows = follows;
    }

    public Integer getFriends() {
        return friends;
    }

    public void setFriends(Integer friends) {
        this.friends = friends;
    }

    public Integer getGroups() {
        return groups;
    }

    public void setGroups(Integer groups) {
        this.groups = groups;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Double getProfilePercentage() {
        return profilePercentage;
    }

    public void setProfilePercentage(Double profilePercentage) {
        this.profilePercentage = profilePercentage;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public List<PhotoWallBean> getPhotoWall() {
        return photoWall;
    }

    public void setPhotoWall(List<PhotoWallBean> photoWall) {
        this.photoWall = photoWall;
    }

    public List<SignListsBean> getSignLists() {
        return signLists;
    }

    public void setSignLists(List<SignListsBean> signLists) {
        this.signLists = signLists;
    }

    public static class PhotoWallBean {
        /**
         * id : 30
         * isPub : 1
         * photoUrl : fromapp/4acd880f716a38f5bf19033d571b13be.png
         * sort : 0
         */

        @SerializedName("id")
        private Integer id;
        @SerializedName("isPub")
        private Integer isPub;
        /**
         * A relative path in the sample; no host or base is prepended here.
         */
        @SerializedName("photoUrl")
        private String photoUrl;
        @SerializedName("sort")
        private Integer sort;

        /**
         * Comparing two ids from getId() with == compares Integer references. Equality is only
         * assured for values from -128 to 127 through the Integer cache, so an id of 30 may match
         * but 1000 may not; use equals.
         */
        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getIsPub() {
            return isPub;
        }

        public void setIsPub(Integer isPub) {
            this.isPub = isPub;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public Integer getSort() {
            return sort;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }
    }

    /**
     * One sign entry. done is a boxed flag, so getDone() == 1 unboxes and throws
     * NullPointerException when done is null.
     */
    public static class SignListsBean {
        /**
         * coins : 10
         * done : 0
         * id : 1
         * type : 1
         */

        @SerializedName("coins")
        private Integer coins;
        @SerializedName("done")
        private Integer done;
        @SerializedName("id")
        private Integer id;
        @SerializedName("type")
        private Integer type;

        /**
         * Returned as stored. The sample has values of 0, 10, 20 and 50, and nothing here sums
         * them.
         */
        public Integer getCoins() {
            return coins;
        }

        public void setCoins(Integer coins) {
            this.coins = coins;
        }

        public Integer getDone() {
            return done;
        }

        public void setDone(Integer done) {
            this.done = done;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        /**
         * Raw type code; nothing in this class branches on it.
         */
        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }
}
