package com.tencent.bean;

import com.eltaria.bean.Gift;

import java.util.List;

/**
 * Quick gift panel data. points is a long and defaults to 0. list is returned as set and may be
 * null.
 */
public class TreasureQuickGiftBean {
    private String title;
    private String describe;
    private String btnText;
    private long points;
    private List<Gift> list;

    public String getBtnText() {
        return btnText;
    }

    public String getDescribe() {
        return describe;
    }

    public List<Gift> getList() {
        return list;
    }

    public long getPoints() {
        return points;
    }

    public String getTitle() {
        return title;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setList(List<Gift> list) {
        this.list = list;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
