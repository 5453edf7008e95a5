/*
 * Holds a step record with three ints (days, a log id and a step count), each 0 until set.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

public class MessageStep {
    private int days;
    /**
     * An int id, so a value beyond the int range cannot be stored here.
     */
    private int logId;
    private int walkNum; // walkNum: 走了多少步

    public int getDays() {
        return days;
    }

    public int getLogId() {
        return logId;
    }

    public int getWalkNum() {
        return walkNum;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }

    public void setWalkNum(int walkNum) {
        this.walkNum = walkNum;
    }
}
