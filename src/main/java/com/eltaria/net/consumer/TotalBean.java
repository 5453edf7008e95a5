package com.eltaria.net.consumer;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged list answer: the items of this page and the total count on the server,
 * which callers compare with what they hold to know when to stop loading.
 */
public class TotalBean<T> implements Serializable {
    private int total;
    private List<T> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
