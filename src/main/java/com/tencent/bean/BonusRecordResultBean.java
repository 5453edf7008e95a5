/*
 * Wraps a list of BonusRecordBean records; the list is stored by reference and is null until set.
 */
package com.tencent.bean;

import java.io.Serializable;
import java.util.List;

public class BonusRecordResultBean implements Serializable {

    private List<BonusRecordBean> lists;

    public List<BonusRecordBean> getLists() {
        return lists;
    }

    public void setLists(List<BonusRecordBean> lists) {
        this.lists = lists;
    }

}
