/*
 * Combines one header block with a list of answering users. FitAnswerInfo holds a title and two
 * counts, and each AnswerUserItem holds one user's answer with profile fields, a match status and
 * an answer time. Every field carries @SerializedName with its own name, which pins the Gson keys
 * so the Java fields can be renamed without changing them.
 */
package com.eltaria.mine.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FitAnswerAnswerListBean {

    @SerializedName("fitAnswerInfo")
    private FitAnswerInfo fitAnswerInfo;

    /**
     * Null when never set or when Gson finds no list key, since no default list is assigned.
     */
    @SerializedName("list")
    private List<AnswerUserItem> list;

    public FitAnswerInfo getFitAnswerInfo() {
        return fitAnswerInfo;
    }

    public void setFitAnswerInfo(FitAnswerInfo fitAnswerInfo) {
        this.fitAnswerInfo = fitAnswerInfo;
    }

    public List<AnswerUserItem> getList() {
        return list;
    }

    public void setList(List<AnswerUserItem> list) {
        this.list = list;
    }

    public static class FitAnswerInfo {

        /**
         * matchNumber and number are separate counts; this class computes nothing from them and
         * does not relate one to the other.
         */
        @SerializedName("matchNumber")
        private int matchNumber;
        @SerializedName("number")
        private int number;
        @SerializedName("title")
        private String title;

        public int getMatchNumber() {
            return matchNumber;
        }

        public void setMatchNumber(int matchNumber) {
            this.matchNumber = matchNumber;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class AnswerUserItem {
        /**
         * Numeric profile fields are ints that read as 0 when missing, which looks the same as a
         * real 0.
         */
        @SerializedName("age")
        private int age;
        @SerializedName("answer")
        private String answer;
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("currentProvince")
        private String currentProvince;
        /**
         * gender is a bare int code; this class neither checks nor names its values.
         */
        @SerializedName("gender")
        private int gender;
        @SerializedName("matchStatus")
        private int matchStatus;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("uid")
        private int uid;

        /**
         * The only long field in this item, kept as a raw number and never converted to a date
         * here.
         */
        @SerializedName("answerTime")
        private long answerTime;

        public long getAnswerTime() {
            return answerTime;
        }

        public void setAnswerTime(long answerTime) {
            this.answerTime = answerTime;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCurrentProvince() {
            return currentProvince;
        }

        public void setCurrentProvince(String currentProvince) {
            this.currentProvince = currentProvince;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getMatchStatus() {
            return matchStatus;
        }

        public void setMatchStatus(int matchStatus) {
            this.matchStatus = matchStatus;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
