/*
 * Groups log records by day: a prop count plus a list of buckets, each with a date, a timestamp
 * and StealLogBean entries. The shape matches AttackableMyGroupBean, with log entries in place of
 * group entries.
 */
package com.eltaria.island.game.bean;

import java.util.List;

/**
 * 历史被摸 bean
 */
public class StolenBean {

    /**
     * propNumber : 道具数量
     */

    private int propNumber;
    /**
     * Null unless assigned; the setter keeps the passed list itself rather than a copy.
     */
    private List<StealListBean> stealList;

    public int getPropNumber() {
        return propNumber;
    }

    public List<StealListBean> getStealList() {
        return stealList;
    }

    public void setPropNumber(int propNumber) {
        this.propNumber = propNumber;
    }

    public void setStealList(List<StealListBean> stealList) {
        this.stealList = stealList;
    }

    /**
     * One day's bucket of log entries, with date and dateTime describing that day.
     */
    public static class StealListBean {

        private int date;
        private long dateTime;
        private List<StealLogBean> list;

        public int getDate() {
            return date;
        }

        public long getDateTime() {
            return dateTime;
        }

        public List<StealLogBean> getList() {
            return list;
        }

        public void setDate(int date) {
            this.date = date;
        }

        public void setDateTime(long dateTime) {
            this.dateTime = dateTime;
        }

        public void setList(List<StealLogBean> list) {
            this.list = list;
        }

    }
}
