/*
 * Holds a charms value kept as a String together with an int type code, with no parsing or checks.
 */
package com.eltaria.mine.entity;

public class CharmDetailedBean {

    private String charms;
    private int type;

    public String getCharms() {
        return charms;
    }

    public int getType() {
        return type;
    }

    public void setCharms(String charms) {
        this.charms = charms;
    }

    public void setType(int type) {
        this.type = type;
    }
}
