/*
 * Describes one prize with a description, gift id, icon, name, integer type and a long point
 * amount, all through unchecked accessors.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class GuaGuaPrizeBean implements Serializable {
    private String desc;
    private int giftId;
    private String icon;
    private String name;
    /**
     * No constants in this class give meaning to the values, so callers decide what each number
     * means; it is 0 when never set.
     */
    private int type;
    /**
     * A long like GroupDressBuyItemBean.point, so the two can be compared without narrowing.
     */
    private long point;

    public String getDesc() {
        return desc;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public long getPoint() {
        return point;
    }

    public int getType() {
        return type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public void setType(int type) {
        this.type = type;
    }


}
