/*
 * Describes one purchasable or usable item with name, icon, price point, status flags and
 * quantity, and also serves as a picker entry through IPickerViewData. Other beans reuse it for
 * payment options and card lists, so a change to its fields affects all of them. Getters and
 * setters pass values straight through with no checks.
 */
package com.eltaria.bean;

import com.cyteno.dialog.picker.wheel.IPickerViewData;

import java.io.Serializable;

public class GroupDressBuyItemBean implements Serializable, IPickerViewData {
    private String name;
    private String desc;
    private String icon;
    /**
     * Held as a long, so values above the int limit of about 2.1 billion fit; it is 0 when unset.
     */
    private long point;
    private String id;
    private String pointName;
    private String animation;
    private int isLuxury;
    private int isUse;
    private int useStatus;
    private int isSend;
    private int active;
    private int number;
    private String numberName;
    private long value;//单价（补签卡等按数量购买的条目）
    private String unit;//单价的单位
    /**
     * A selection flag kept on the item itself; it is false until setSelect is called and changes
     * only through setSelect.
     */
    private boolean select;


    /**
     * The no-arg constructor leaves every string null and every number 0.
     */
    public GroupDressBuyItemBean() {
    }

    /**
     * Sets only the name, which is all getPickerViewText needs; every other field keeps its
     * default.
     */
    public GroupDressBuyItemBean(String name) {
        this.name = name;
    }

    public int getActive() {
        return active;
    }

    public String getAnimation() {
        return animation;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public int getIsLuxury() {
        return isLuxury;
    }

    public int getIsSend() {
        return isSend;
    }

    public int getIsUse() {
        return isUse;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public String getNumberName() {
        return numberName;
    }

    /**
     * The picker label comes straight from name, so an item built with the no-arg constructor and
     * never given a name shows null.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    public long getPoint() {
        return point;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPointName() {
        return pointName;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * The status setters below store the given int unchecked, so any value is kept, not just 0 or
     * 1.
     */
    public void setActive(int active) {
        this.active = active;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsLuxury(int isLuxury) {
        this.isLuxury = isLuxury;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setNumberName(String numberName) {
        this.numberName = numberName;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

}
