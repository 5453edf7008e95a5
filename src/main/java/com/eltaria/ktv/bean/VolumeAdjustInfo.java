/*
 * Holds a named progress value with its maximum. The maximum is fixed at construction, while the
 * name and progress can change.
 */
package com.eltaria.ktv.bean;

public class VolumeAdjustInfo {

    private String mItemName;
    private int mProgress;

    public int getMaxProgress() {
        return mMaxProgress;
    }

    private int mMaxProgress;

    /**
     * No check ties progress to maxProgress; for example, 120 with a maximum of 100 is stored as
     * given.
     */
    public VolumeAdjustInfo(String itemName, int progress, int maxProgress) {
        mItemName = itemName;
        mProgress = progress;
        mMaxProgress = maxProgress;
    }

    public String getItemName() {
        return mItemName;
    }
    public int getProgress() {
        return mProgress;
    }

    public void setItemName(String itemName) {
        mItemName = itemName;
    }

    /**
     * Stored without clamping, so callers must keep the value within 0 and getMaxProgress().
     */
    public void setProgress(int progress) {
        mProgress = progress;
    }
}
