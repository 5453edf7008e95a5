/*
 * Holds a step ranking: one MyRankBean for a single entry and two lists, rankList and unJoinList,
 * that share the RankListBean type. The two nested types overlap but differ. RankListBean adds
 * isInvite and names its flag isPraise, while MyRankBean uses isPraises, so code copying from one
 * type to the other must map those fields by hand. Nothing here sorts, checks or links the
 * entries.
 */
package com.eltaria.found.entity;

import java.util.List;

public class StepRankBean {

    private MyRankBean myRank;
    /**
     * rankList and unJoinList hold the same element type, so an entry can be moved between them
     * without conversion; each stays null until set.
     */
    private List<RankListBean> rankList;
    private List<RankListBean> unJoinList;

    public MyRankBean getMyRank() {
        return myRank;
    }

    public List<RankListBean> getRankList() {
        return rankList;
    }

    public List<RankListBean> getUnJoinList() {
        return unJoinList;
    }

    public void setMyRank(MyRankBean myRank) {
        this.myRank = myRank;
    }

    public void setRankList(List<RankListBean> rankList) {
        this.rankList = rankList;
    }

    public void setUnJoinList(List<RankListBean> unJoinList) {
        this.unJoinList = unJoinList;
    }

    /**
     * All numeric fields are primitive ints and default to 0; rank is stored as given, not derived
     * from number or praises.
     */
    public static class MyRankBean {

        private String avatar;
        private int id;
        /**
         * isPraises is an int, not a boolean; nothing here limits it to 0 and 1.
         */
        private int isPraises;
        private String nickname;
        private int number;
        private int praises;
        private int rank;
        private int uid;

        public String getAvatar() {
            return avatar;
        }

        public int getId() {
            return id;
        }

        public int getIsPraises() {
            return isPraises;
        }

        public String getNickname() {
            return nickname;
        }

        public int getNumber() {
            return number;
        }

        public int getPraises() {
            return praises;
        }

        public int getRank() {
            return rank;
        }

        public int getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsPraises(int isPraises) {
            this.isPraises = isPraises;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setPraises(int praises) {
            this.praises = praises;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

    /**
     * Same fields as MyRankBean plus isInvite, with the flag spelled isPraise; a serializer that
     * matches keys by field name would use a different key for each of the two flags.
     */
    public static class RankListBean {

        private String avatar;
        private int id;
        /**
         * isInvite and isPraise are ints, so any value, not only 0 or 1, can be stored.
         */
        private int isInvite;
        private int isPraise;
        private String nickname;
        private int number;
        private int praises;
        private int rank;
        private int uid;

        public String getAvatar() {
            return avatar;
        }

        public int getId() {
            return id;
        }

        public int getIsInvite() {
            return isInvite;
        }

        public int getIsPraise() {
            return isPraise;
        }

        public String getNickname() {
            return nickname;
        }

        public int getNumber() {
            return number;
        }

        public int getPraises() {
            return praises;
        }

        public int getRank() {
            return rank;
        }

        public int getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsInvite(int isInvite) {
            this.isInvite = isInvite;
        }

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setPraises(int praises) {
            this.praises = praises;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

}
