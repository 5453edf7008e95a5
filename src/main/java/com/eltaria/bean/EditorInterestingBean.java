package com.eltaria.bean;

import java.util.List;

/**
 * Wraps a single list of InterestingBean entries; the field starts null until setList is called.
 */
public class EditorInterestingBean {
    private List<InterestingBean> list;

    public List<InterestingBean> getList() {
        return list;
    }

    public void setList(List<InterestingBean> list) {
        this.list = list;
    }
}
