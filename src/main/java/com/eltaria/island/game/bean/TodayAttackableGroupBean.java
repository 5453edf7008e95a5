/*
 * Response for the fragment's group tab: a prop count and a flat list of StealGroupInfoBean
 * entries that fill the list in one request.
 */
package com.eltaria.island.game.bean;

import java.util.List;

public class TodayAttackableGroupBean {


    /**
     * propNumber : 道具数量
     */

    private int propNumber;
    /**
     * The fragment calls isEmpty on this without a null check once the body is non-null.
     */
    private List<StealGroupInfoBean> groupRanks;

    public List<StealGroupInfoBean> getGroupRanks() {
        return groupRanks;
    }

    public int getPropNumber() {
        return propNumber;
    }

    public void setGroupRanks(List<StealGroupInfoBean> groupRanks) {
        this.groupRanks = groupRanks;
    }

    public void setPropNumber(int propNumber) {
        this.propNumber = propNumber;
    }


}
