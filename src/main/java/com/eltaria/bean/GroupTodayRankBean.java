/*
 * Wraps a list of GroupDayRankBean entries; the list is null until setRanks is called.
 */
package com.eltaria.bean;

import java.util.List;

public class GroupTodayRankBean {
    private List<GroupDayRankBean> ranks;

    public List<GroupDayRankBean> getRanks() {
        return ranks;
    }

    public void setRanks(List<GroupDayRankBean> ranks) {
        this.ranks = ranks;
    }
}
