/*
 * Serializable holder for two separate lists of IslandBean, createGroups and joinGroups; setters
 * store the caller's list reference and getters hand it back uncopied, so edits on either side are
 * shared.
 */
package com.eltaria.mine.entity;

import com.eltaria.bean.IslandBean;

import java.io.Serializable;
import java.util.ArrayList;

public class OtherIslandBean implements Serializable {

    private ArrayList<IslandBean> createGroups;
    private ArrayList<IslandBean> joinGroups;

    /**
     * Both lists stay null until their setters run, so readers must handle null.
     */
    public OtherIslandBean() {
    }

    public ArrayList<IslandBean> getCreateGroups() {
        return createGroups;
    }

    public ArrayList<IslandBean> getJoinGroups() {
        return joinGroups;
    }

    public void setCreateGroups(ArrayList<IslandBean> createGroups) {
        this.createGroups = createGroups;
    }

    public void setJoinGroups(ArrayList<IslandBean> joinGroups) {
        this.joinGroups = joinGroups;
    }

    /**
     * Each list prints through its own toString, or as "null" when unset.
     */
    @Override
    public String toString() {
        return "OtherIslandBean{" +
                "createGroups=" + createGroups +
                ", joinGroups=" + joinGroups +
                '}';
    }
}
