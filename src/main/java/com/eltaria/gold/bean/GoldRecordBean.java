package com.eltaria.gold.bean;

import java.io.Serializable;

public class GoldRecordBean implements Serializable {
    private String pointsName;
    private int pointsType;

    public String getPointsName() {
        return pointsName;
    }

    public void setPointsName(String pointsName) {
        this.pointsName = pointsName;
    }

    public int getPointsType() {
        return pointsType;
    }

    public void setPointsType(int pointsType) {
        this.pointsType = pointsType;
    }
}
