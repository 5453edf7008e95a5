/*
 * Describes one selectable effect entry: a name, a resource ID and a selected flag. Only the flag
 * can change after construction, through setIsSelected, which lets a list move the selection
 * between entries.
 */
package com.eltaria.ktv.bean;

public class EffectsItemInfo {
    private boolean mIsSelected;

    /**
     * 效果名称
     */
    private String mItemName;

    private int mResId;

    public EffectsItemInfo(String itemName, boolean isSelected, int resId) {
        this.mIsSelected = isSelected;
        this.mItemName = itemName;
        this.mResId = resId;
    }

    public boolean getIsSelected() {
        return mIsSelected;
    }

    public String getItemName() {
        return mItemName;
    }

    public int getResId() {
        return mResId;
    }

    public void setIsSelected(boolean isSelected) {
        this.mIsSelected = isSelected;
    }
}
