/*
 * Serializable record for one entry: an id, five icon strings, a name, a description, two ints
 * vipOwn and hot, and an isSelected flag. All accessors store and return values unchanged with no
 * checks, and the ints default to 0. isSelected is mutable state on the object itself, so changing
 * it affects every list that holds the same instance, such as the lists kept by
 * VipPrivilegeV8400Bean.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class VipPrivilegeBean implements Serializable{

    private int id;
    private String icon;
    private String name;
    private String desc;
    private int vipOwn;
    private String explainIcon;
    /**
     * Defaults to false. The getter is isSelected and the setter is setSelected, so the bean
     * property derived from them is named selected.
     */
    private boolean isSelected;
    private int hot;
    private String selectIcon;
    private String backIcon;
    private String popIcon;

    public String getBackIcon() {
        return backIcon;
    }

    public String getDesc() {
        return desc;
    }

    public String getExplainIcon() {
        return explainIcon;
    }

    public int getHot() {
        return hot;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPopIcon() {
        return popIcon;
    }

    public String getSelectIcon() {
        return selectIcon;
    }

    public int getVipOwn() {
        return vipOwn;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBackIcon(String backIcon) {
        this.backIcon = backIcon;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExplainIcon(String explainIcon) {
        this.explainIcon = explainIcon;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPopIcon(String popIcon) {
        this.popIcon = popIcon;
    }

    public void setSelectIcon(String selectIcon) {
        this.selectIcon = selectIcon;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setVipOwn(int vipOwn) {
        this.vipOwn = vipOwn;
    }
}
