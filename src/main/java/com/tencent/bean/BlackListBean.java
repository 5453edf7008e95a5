/*
 * A plain holder for index, lastSequence and a list of BlackUserBean. Unlike the other beans here
 * it is not Serializable, so it can't be put into a Bundle as a Serializable.
 */
package com.tencent.bean;

import java.util.List;

public class BlackListBean {
    private int index;
    private int lastSequence;
    private List<BlackUserBean> lists;

    public int getIndex() {
        return index;
    }

    public int getLastSequence() {
        return lastSequence;
    }

    public List<BlackUserBean> getLists() {
        return lists;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLastSequence(int lastSequence) {
        this.lastSequence = lastSequence;
    }

    public void setLists(List<BlackUserBean> lists) {
        this.lists = lists;
    }
}
