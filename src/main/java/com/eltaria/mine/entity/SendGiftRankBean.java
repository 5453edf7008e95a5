/*
 * Wraps a list of ranking entries. Each entry stores an avatar, a nickname, charm, gender, current
 * and previous rank, and to_uid, and derives a pronoun from gender.
 */
package com.eltaria.mine.entity;

import java.util.List;

public class SendGiftRankBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String avatar;
        private int charm;
        private int gender;
        private String nickname;
        /**
         * Stored alongside rank. Any movement, such as oldRank 5 against rank 3, has to be worked
         * out by callers, because no method here compares the two.
         */
        private int oldRank;
        private int rank;
        private int to_uid;


        public String getAvatar() {
            return avatar;
        }

        public int getCharm() {
            return charm;
        }

        public int getGender() {
            return gender;
        }

        /**
         * Returns "他" (he) only when gender is 1, and "她" (she) otherwise, so an unset gender (0)
         * or 2 gives "她". This test is the reverse of the gender == 2 checks in the friend beans.
         */
        public String getGenderName() {
            return gender == 1 ? "他" : "她";
        }

        public String getNickname() {
            return nickname;
        }

        public int getOldRank() {
            return oldRank;
        }

        public int getRank() {
            return rank;
        }


        public int getTo_uid() {
            return to_uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCharm(int charm) {
            this.charm = charm;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOldRank(int oldRank) {
            this.oldRank = oldRank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setTo_uid(int to_uid) {
            this.to_uid = to_uid;
        }
    }
}
