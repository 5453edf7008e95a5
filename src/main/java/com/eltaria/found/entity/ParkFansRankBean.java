/*
 * Holds a ranked list of fan users. Each ParkFansRankUserBean carries display data (avatar,
 * AvatarDecoration, nickname, uid) and fan-group naming (fandomName, checkingName and the int
 * fandomNameStatus). It also has a rank, a String score, an isJoin flag and a nested list of
 * FandomBean entries, each holding only an avatar and uid. The outer list starts as an empty
 * ArrayList, so getList returns an empty list rather than null until setList replaces it.
 */
package com.eltaria.found.entity;

import com.eltaria.bean.AvatarDecoration;

import java.util.ArrayList;
import java.util.List;

public class ParkFansRankBean {

    /**
     * setList stores whatever it is given, null included, and getList hands back the stored list
     * itself, so callers that mutate it change this bean.
     */
    private List<ParkFansRankUserBean> list = new ArrayList<>();

    public List<ParkFansRankUserBean> getList() {
        return list;
    }

    public void setList(List<ParkFansRankUserBean> list) {
        this.list = list;
    }

    public static class ParkFansRankUserBean {
        private String avatar;
        private AvatarDecoration avatarDecoration;
        private String nickname;
        private int uid;
        private String fandomName;
        private String checkingName;
        private int rank;
        /**
         * score is kept as a String while rank is an int; compare scores only after converting
         * them, since string order differs from numeric order, e.g. "9" sorts after "10".
         */
        private String score;
        /**
         * fandom stays null until setFandom runs, unlike the outer list, which has a default.
         */
        private List<FandomBean> fandom;
        private int isJoin;

        /**
         * Reads and writes fandomNameStatus, declared further down with its status codes; an unset
         * value reads as 0, which is none of the listed codes 1 to 3.
         */
        public int getFandomNameStatus() {
            return fandomNameStatus;
        }

        public void setFandomNameStatus(int fandomNameStatus) {
            this.fandomNameStatus = fandomNameStatus;
        }

        /**
         * 粉丝团名称状态
         * 1 普通
         * 2 未空
         * 3 待审核
         */
        private int fandomNameStatus;

        public String getCheckingName() {
            return checkingName;
        }

        public void setCheckingName(String checkingName) {
            this.checkingName = checkingName;
        }

        public String getFandomName() {
            return fandomName;
        }

        public void setFandomName(String fandomName) {
            this.fandomName = fandomName;
        }

        public AvatarDecoration getAvatarDecoration() {
            return avatarDecoration;
        }

        public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
            this.avatarDecoration = avatarDecoration;
        }

        public String getAvatar() {
            return avatar;
        }

        public List<FandomBean> getFandom() {
            return fandom;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRank() {
            return rank;
        }

        public String getScore() {
            return score;
        }

        public int getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setFandom(List<FandomBean> fandom) {
            this.fandom = fandom;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getIsJoin() {
            return isJoin;
        }

        public void setIsJoin(int isJoin) {
            this.isJoin = isJoin;
        }

        public static class FandomBean {
            private String avatar;
            private int uid;

            public String getAvatar() {
                return avatar;
            }

            public int getUid() {
                return uid;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }
        }
    }
}
