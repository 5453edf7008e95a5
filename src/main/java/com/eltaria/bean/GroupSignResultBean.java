/*
 * Gathers a sign result: the list of dated sign statuses, a day count, a start date string and
 * today's active figure. Nothing ties signDays to the size of dateList, so the two can differ.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class GroupSignResultBean implements Serializable {
    /**
     * Null until set; readers should check it before iterating.
     */
    private List<GroupSignDateBean> dateList;
    private int signDays;
    private String startDate;
    private int todayActives;

    public List<GroupSignDateBean> getDateList() {
        return dateList;
    }

    public int getSignDays() {
        return signDays;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getTodayActives() {
        return todayActives;
    }

    public void setDateList(List<GroupSignDateBean> dateList) {
        this.dateList = dateList;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTodayActives(int todayActives) {
        this.todayActives = todayActives;
    }
}
