package com.eltaria.gold.bean;

import java.io.Serializable;

public class RechargeDeductionBean implements Serializable {
    private int deductionType;
    private boolean selected;
    private String title;
    private String desc;

    public int getDeductionType() {
        return deductionType;
    }

    public void setDeductionType(int deductionType) {
        this.deductionType = deductionType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
