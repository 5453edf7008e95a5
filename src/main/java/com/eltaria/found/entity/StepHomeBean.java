/*
 * Holds step data as one summary bean with four top-level values (days, rank, tips, walks). It
 * also has a list of ListsBean date and count pairs, a list of TasksBean entries and a single
 * WalkRankBean with one user's avatar, nickname and uid. The class computes nothing: getters
 * return the stored values, and the two lists and walkRank stay null until their setters run.
 */
package com.eltaria.found.entity;

import java.util.List;

public class StepHomeBean {

    private int days;
    private int rank;
    private String tips;
    private int walks;
    /**
     * Setters store the given list reference as it is, and getters return that same list, so
     * changes made through either side are shared.
     */
    private List<ListsBean> lists;
    private List<TasksBean> tasks;
    private WalkRankBean walkRank;

    public int getDays() {
        return days;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public int getRank() {
        return rank;
    }

    public List<TasksBean> getTasks() {
        return tasks;
    }

    public String getTips() {
        return tips;
    }

    public WalkRankBean getWalkRank() {
        return walkRank;
    }

    public int getWalks() {
        return walks;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTasks(List<TasksBean> tasks) {
        this.tasks = tasks;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setWalkRank(WalkRankBean walkRank) {
        this.walkRank = walkRank;
    }

    public void setWalks(int walks) {
        this.walks = walks;
    }

    /**
     * Pairs a String date with an int number; the date is kept as text, and nothing here parses or
     * validates it.
     */
    public static class ListsBean {

        private String date;
        private int number;

        public String getDate() {
            return date;
        }

        public int getNumber() {
            return number;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }

    /**
     * Five int fields, including the isDone and isGet flags, all default to 0 when never set, so
     * an unset task reads the same as one whose flags are 0.
     */
    public static class TasksBean {

        private int ad;
        private int isDone;
        private int isGet;
        private int points;
        private int taskId;

        public int getAd() {
            return ad;
        }

        public int getIsDone() {
            return isDone;
        }

        public int getIsGet() {
            return isGet;
        }

        public int getPoints() {
            return points;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setAd(int ad) {
            this.ad = ad;
        }

        public void setIsDone(int isDone) {
            this.isDone = isDone;
        }

        public void setIsGet(int isGet) {
            this.isGet = isGet;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }
    }

    /**
     * Holds a single user, not a list; walkRank stays null unless setWalkRank supplies one.
     */
    public static class WalkRankBean {

        private String avatar;
        private String nickname;
        private int uid;

        public String getAvatar() {
            return avatar;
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

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
