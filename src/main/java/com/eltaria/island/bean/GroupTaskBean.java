package com.eltaria.island.bean;

import java.io.Serializable;
import java.util.List;

public class GroupTaskBean implements Serializable {
    private List<TasksBean> memberTasks;
    private List<TasksBean> giftShow;
    private List<TasksBean> welfareTasks;
    private List<TasksBean> ownerTasks;
    private List<TasksBean> commonTasks;

    public List<TasksBean> getMemberTasks() {
        return memberTasks;
    }

    public void setMemberTasks(List<TasksBean> memberTasks) {
        this.memberTasks = memberTasks;
    }

    public List<TasksBean> getGiftShow() {
        return giftShow;
    }

    public void setGiftShow(List<TasksBean> giftShow) {
        this.giftShow = giftShow;
    }

    public List<TasksBean> getWelfareTasks() {
        return welfareTasks;
    }

    public void setWelfareTasks(List<TasksBean> welfareTasks) {
        this.welfareTasks = welfareTasks;
    }

    public List<TasksBean> getOwnerTasks() {
        return ownerTasks;
    }

    public void setOwnerTasks(List<TasksBean> ownerTasks) {
        this.ownerTasks = ownerTasks;
    }

    public List<TasksBean> getCommonTasks() {
        return commonTasks;
    }

    public void setCommonTasks(List<TasksBean> commonTasks) {
        this.commonTasks = commonTasks;
    }

    public static class TasksBean implements Serializable {
        private int id;
        private String name;
        private String info;
        private int done;
        private String limitMsg;
        private WelfareTaskGiftBean gift;
        private int isGet;
        private int doneId;
        private int isBack;
        private int active;
        private int totalProgress;
        private int nowProgress;
        private String progressName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public int getDone() {
            return done;
        }

        public void setDone(int done) {
            this.done = done;
        }

        public String getLimitMsg() {
            return limitMsg;
        }

        public void setLimitMsg(String limitMsg) {
            this.limitMsg = limitMsg;
        }

        public WelfareTaskGiftBean getGift() {
            return gift;
        }

        public void setGift(WelfareTaskGiftBean gift) {
            this.gift = gift;
        }

        public int getIsGet() {
            return isGet;
        }

        public void setIsGet(int isGet) {
            this.isGet = isGet;
        }

        public int getDoneId() {
            return doneId;
        }

        public void setDoneId(int doneId) {
            this.doneId = doneId;
        }

        public int getIsBack() {
            return isBack;
        }

        public void setIsBack(int isBack) {
            this.isBack = isBack;
        }

        public int getActive() {
            return active;
        }

        public void setActive(int active) {
            this.active = active;
        }

        public int getTotalProgress() {
            return totalProgress;
        }

        public void setTotalProgress(int totalProgress) {
            this.totalProgress = totalProgress;
        }

        public int getNowProgress() {
            return nowProgress;
        }

        public void setNowProgress(int nowProgress) {
            this.nowProgress = nowProgress;
        }

        public String getProgressName() {
            return progressName;
        }

        public void setProgressName(String progressName) {
            this.progressName = progressName;
        }
    }
}
