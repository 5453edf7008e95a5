package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class BlindGiftBean implements Serializable {
    private List<BlindBoxGiftBean> list;
    private String icon;
    private long points;
    private long giftTotalPoints;

    public List<BlindBoxGiftBean> getList() {
        return list;
    }

    public void setList(List<BlindBoxGiftBean> list) {
        this.list = list;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getPoints() {
        return points;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public long getGiftTotalPoints() {
        return giftTotalPoints;
    }

    public void setGiftTotalPoints(long giftTotalPoints) {
        this.giftTotalPoints = giftTotalPoints;
    }
}
