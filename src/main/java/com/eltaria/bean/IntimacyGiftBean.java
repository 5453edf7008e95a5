package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class IntimacyGiftBean implements Serializable {
    private List<Gift> lists;

    public List<Gift> getLists() {
        return lists;
    }

    public void setLists(List<Gift> lists) {
        this.lists = lists;
    }
}
