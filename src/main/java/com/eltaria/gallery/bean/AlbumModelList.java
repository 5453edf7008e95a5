/*
 * Pairs an AlbumModelBean list with a separately set total. The list is null until set, and total
 * need not match its size.
 */
package com.eltaria.gallery.bean;

import java.util.List;

public class AlbumModelList {
    private List<AlbumModelBean> list;
    private int total;

    public List<AlbumModelBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<AlbumModelBean> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
