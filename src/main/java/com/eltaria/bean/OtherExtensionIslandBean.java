/*
 * Wraps a list of ExtensionIslandBean with three int counters; getList returns the stored list
 * itself, so changes a caller makes to it show up in the bean.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class OtherExtensionIslandBean implements Serializable {
    /**
     * Because these field names start with get, their accessors come out as getGetLimit and
     * getGetNumber.
     */
    private int getLimit;
    private int getNumber;
    private int recruitStatus;
    private List<ExtensionIslandBean> list;

    public int getGetLimit() {
        return getLimit;
    }

    public void setGetLimit(int getLimit) {
        this.getLimit = getLimit;
    }

    public int getGetNumber() {
        return getNumber;
    }

    public void setGetNumber(int getNumber) {
        this.getNumber = getNumber;
    }

    public List<ExtensionIslandBean> getList() {
        return list;
    }

    public void setList(List<ExtensionIslandBean> list) {
        this.list = list;
    }

    public int getRecruitStatus() {
        return recruitStatus;
    }

    public void setRecruitStatus(int recruitStatus) {
        this.recruitStatus = recruitStatus;
    }
}
