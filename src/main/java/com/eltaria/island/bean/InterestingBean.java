/*
 * Holds one interest type as loaded for the detail screen: its id, name, icon, background image,
 * the user's interest flag and the islands under it, read and written through plain getters and
 * setters.
 */
package com.eltaria.island.bean;

import java.util.List;

public class InterestingBean {

    public String id;
    public String name;

    public String icon;
    /**
     * Treated as interested when greater than zero and as not interested otherwise.
     */
    public int isSet;

    public String bgimage;
    /**
     * May be null or empty, and the detail screen shows its empty view in either case.
     */
    public List<IslandBean> goups;

    public String getBgimage() {
        return bgimage;
    }

    public List<IslandBean> getGoups() {
        return goups;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public int getIsSet() {
        return isSet;
    }

    public String getName() {
        return name;
    }

    public void setBgimage(String bgimage) {
        this.bgimage = bgimage;
    }

    public void setGoups(List<IslandBean> goups) {
        this.goups = goups;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsSet(int isSet) {
        this.isSet = isSet;
    }

    public void setName(String name) {
        this.name = name;
    }
}
