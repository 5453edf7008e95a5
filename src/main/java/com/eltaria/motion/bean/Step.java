package com.eltaria.motion.bean;

import java.io.Serializable;

/**
 * One row of the system step counter's provider: row id, start and end time of the period in
 * milliseconds, the motion mode and the steps counted in that period.
 */
public class Step implements Serializable {
    private int mId;
    private long mBeginTime;
    private long mEndTime;
    private int mMode;
    private int mSteps;

    public Step(int id, long beginTime, long endTime, int mode, int steps) {
        this.mId = id;
        this.mBeginTime = beginTime;
        this.mEndTime = endTime;
        this.mMode = mode;
        this.mSteps = steps;
    }

    public int getmSteps() {
        return mSteps;
    }
}
