/*
 * Models a response made of a prop count plus a list of day buckets. Each bucket carries a date, a
 * timestamp and a list of StealGroupInfoBean entries. There are only plain getters and setters.
 * Lists are stored and returned as the same objects that were passed in.
 */
package com.eltaria.island.game.bean;

import java.util.List;

/**
 * 我能攻略的群 bean
 */
public class AttackableMyGroupBean {


    /**
     * propNumber : 道具数量
     */

    private int propNumber;
    /**
     * Null until setter or deserializer assigns it, since no default list is created.
     */
    private List<GroupListBean> groupList;

    public List<GroupListBean> getGroupList() {
        return groupList;
    }

    public int getPropNumber() {
        return propNumber;
    }

    public void setGroupList(List<GroupListBean> groupList) {
        this.groupList = groupList;
    }

    public void setPropNumber(int propNumber) {
        this.propNumber = propNumber;
    }

    /**
     * One day's bucket: date and dateTime describe the day, list holds that day's group entries.
     */
    public static class GroupListBean {

        private int date;
        private long dateTime;
        private List<StealGroupInfoBean> list;

        public int getDate() {
            return date;
        }

        public long getDateTime() {
            return dateTime;
        }

        public List<StealGroupInfoBean> getList() {
            return list;
        }

        public void setDate(int date) {
            this.date = date;
        }

        public void setDateTime(long dateTime) {
            this.dateTime = dateTime;
        }

        public void setList(List<StealGroupInfoBean> list) {
            this.list = list;
        }

    }
}
