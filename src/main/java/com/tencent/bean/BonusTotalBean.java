/*
 * Holds three bonus totals with no logic. incomeCount and payCount are long while sendCount is an
 * int, so sendCount cannot hold values above Integer.MAX_VALUE.
 */
package com.tencent.bean;

public class BonusTotalBean {

    private long incomeCount;
    private long payCount;
    private int sendCount;

    public long getIncomeCount() {
        return incomeCount;
    }

    public long getPayCount() {
        return payCount;
    }

    public int getSendCount() {
        return sendCount;
    }

    public void setIncomeCount(long incomeCount) {
        this.incomeCount = incomeCount;
    }

    public void setPayCount(long payCount) {
        this.payCount = payCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }
}
