/*
 * Pairs a selection flag with an int type; it offers getters but no setters.
 */
package com.eltaria.ktv.bean;

public class AdjustTypeBean {
    boolean mIsSelected;
    int mType;

    public AdjustTypeBean(boolean mIsSelected, int mType) {
        this.mIsSelected = mIsSelected;
        this.mType = mType;
    }

    public boolean getSelected() {
        return mIsSelected;
    }

    public int getType() {
        return mType;
    }
}
