/*
 * Carries a prop count and a flat list of StealLogBean records. The fragment's log tab shows the
 * list and reports the count through its listener on page 1.
 */
package com.eltaria.island.game.bean;

import java.util.List;

public class StealListInfoBean {


    /**
     * propNumber : 道具数量
     */

    private int propNumber;
    /**
     * The fragment calls isEmpty on this list without a null check whenever a response body is
     * present.
     */
    private List<StealLogBean> stealList;

    public int getPropNumber() {
        return propNumber;
    }

    public List<StealLogBean> getStealList() {
        return stealList;
    }

    public void setPropNumber(int propNumber) {
        this.propNumber = propNumber;
    }

    public void setStealList(List<StealLogBean> stealList) {
        this.stealList = stealList;
    }

}
