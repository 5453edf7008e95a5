/*
 * Holds a record summary made of three int totals and a long incomePoint, plus a list of ListBean
 * entries. Each entry carries its own long date, long incomePoint, String morningTime and int
 * status. The class only stores and returns these values.
 */
package com.eltaria.found.entity;

import java.util.List;

public class MorningRecordBean {

    private int allTotal;
    private long incomePoint;
    /**
     * successRate is an int, so it holds whole numbers only; any fractional part must be dropped
     * or rounded before setSuccessRate.
     */
    private int successRate;
    private int successTotal;

    private List<ListBean> list;

    public int getAllTotal() {
        return allTotal;
    }

    public long getIncomePoint() {
        return incomePoint;
    }

    public int getSuccessRate() {
        return successRate;
    }

    public int getSuccessTotal() {
        return successTotal;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setAllTotal(int allTotal) {
        this.allTotal = allTotal;
    }

    public void setIncomePoint(long incomePoint) {
        this.incomePoint = incomePoint;
    }

    public void setSuccessRate(int successRate) {
        this.successRate = successRate;
    }

    public void setSuccessTotal(int successTotal) {
        this.successTotal = successTotal;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * date is a long here, while SignListBean in MorningEnrollInfoBean keeps its date as a
         * String, so code moving dates between the two must convert; an unset status reads as 0,
         * the in-progress value.
         */
        private long date;
        private long incomePoint;
        private String morningTime;
        /**
         * 0:进行中 1：成功 -1：失败
         */
        private int status;

        public long getDate() {
            return date;
        }

        public long getIncomePoint() {
            return incomePoint;
        }

        public String getMorningTime() {
            return morningTime;
        }

        public int getStatus() {
            return status;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public void setIncomePoint(long incomePoint) {
            this.incomePoint = incomePoint;
        }

        public void setMorningTime(String morningTime) {
            this.morningTime = morningTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
