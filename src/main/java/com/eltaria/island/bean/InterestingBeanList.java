/*
 * Groups interest entries into three separate lists, the user's own, other users' and related
 * islands, each set and read whole through its accessors.
 */
package com.eltaria.island.bean;

import com.eltaria.bean.InterestingBean;

import java.util.List;

public class InterestingBeanList {
    /**
     * All three lists stay null until their setters run, so callers must check before iterating.
     */
    private List<InterestingBean> myInterest;
    private List<InterestingBean> otherInterest;
    private List<InterestingBean> relatedIsland;

    /**
     * Getters hand back the stored list itself, so a caller's changes show up in this object.
     */
    public List<InterestingBean> getMyInterest() {
        return myInterest;
    }

    public List<InterestingBean> getOtherInterest() {
        return otherInterest;
    }

    public List<InterestingBean> getRelatedIsland() {
        return relatedIsland;
    }

    public void setMyInterest(List<InterestingBean> myInterest) {
        this.myInterest = myInterest;
    }

    public void setOtherInterest(List<InterestingBean> otherInterest) {
        this.otherInterest = otherInterest;
    }

    public void setRelatedIsland(List<InterestingBean> relatedIsland) {
        this.relatedIsland = relatedIsland;
    }
}
