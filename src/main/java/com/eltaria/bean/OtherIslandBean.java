/*
 * Groups two lists of IslandBean, createGroups and joinGroups, behind getters and setters that
 * store and return the very list objects passed in.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OtherIslandBean implements Serializable {
    private ArrayList<IslandBean> createGroups;
    private ArrayList<IslandBean> joinGroups;

    public ArrayList<IslandBean> getCreateGroups() {
        return createGroups;
    }

    public void setCreateGroups(ArrayList<IslandBean> createGroups) {
        this.createGroups = createGroups;
    }

    public ArrayList<IslandBean> getJoinGroups() {
        return joinGroups;
    }

    public void setJoinGroups(ArrayList<IslandBean> joinGroups) {
        this.joinGroups = joinGroups;
    }

    @Override
    public String toString() {
        // Concatenation prints a null list as "null" and a non-null ArrayList through its own
        // toString, which calls toString on each IslandBean in turn.
        return "OtherIslandBean{" +
                "createGroups=" + createGroups +
                ", joinGroups=" + joinGroups +
                '}';
    }
}
