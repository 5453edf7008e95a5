/*
 * Carries enrollment state as plain fields: four long values (endTime, nowTime, startTime,
 * todayTotal), five int values plus continuousDays, and a list of SignListBean entries, each
 * pairing a String date with an int status. Nothing is computed here. Every getter returns the
 * stored value and every setter overwrites it, so any relation between the fields is up to the
 * code that fills and reads them.
 */
package com.eltaria.found.entity;

import java.util.List;

public class MorningEnrollInfoBean {

    /**
     * Four fields use long, so they can hold values beyond the int range of the other counts;
     * changing one to int would truncate larger values.
     */
    private long endTime;
    private int enrollStatus;
    private int morningPeopleNumber;
    private int morningStatus;
    private long nowTime;
    private long startTime;
    private int todayEnrollPeopleNumber;
    private int todayEnrollStatus;
    private long todayTotal;

    /**
     * Null until setSignList runs; the getter returns the stored list itself, so changes made
     * through it are seen by this bean.
     */
    private List<SignListBean> signList;

    /**
     * 连续签到天数
     */
    private int continuousDays;

    public int getContinuousDays() {
        return continuousDays;
    }

    public void setContinuousDays(int continuousDays) {
        this.continuousDays = continuousDays;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getEnrollStatus() {
        return enrollStatus;
    }

    public int getMorningPeopleNumber() {
        return morningPeopleNumber;
    }

    public int getMorningStatus() {
        return morningStatus;
    }

    public long getNowTime() {
        return nowTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTodayEnrollPeopleNumber() {
        return todayEnrollPeopleNumber;
    }

    public int getTodayEnrollStatus() {
        return todayEnrollStatus;
    }

    public long getTodayTotal() {
        return todayTotal;
    }

    public List<SignListBean> getSignList() {
        return signList;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEnrollStatus(int enrollStatus) {
        this.enrollStatus = enrollStatus;
    }

    public void setMorningPeopleNumber(int morningPeopleNumber) {
        this.morningPeopleNumber = morningPeopleNumber;
    }

    public void setMorningStatus(int morningStatus) {
        this.morningStatus = morningStatus;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTodayEnrollPeopleNumber(int todayEnrollPeopleNumber) {
        this.todayEnrollPeopleNumber = todayEnrollPeopleNumber;
    }

    public void setTodayEnrollStatus(int todayEnrollStatus) {
        this.todayEnrollStatus = todayEnrollStatus;
    }

    public void setTodayTotal(long todayTotal) {
        this.todayTotal = todayTotal;
    }

    public void setSignList(List<SignListBean> signList) {
        this.signList = signList;
    }

    /**
     * An unset status reads as 0, which under the scheme below is the in-progress value, so a
     * missing status looks the same as one still running.
     */
    public static class SignListBean {
        private String date;
        /**
         * 0:进行中 1：成功 -1：失败
         */
        private int status;

        public String getDate() {
            return date;
        }

        public int getStatus() {
            return status;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
