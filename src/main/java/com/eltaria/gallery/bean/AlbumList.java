/*
 * Pairs an AlbumBean list with a separately set total, and nothing keeps total equal to the list
 * size.
 */
package com.eltaria.gallery.bean;

import java.util.List;

public class AlbumList {
    private List<AlbumBean> list;
    private int total;

    public List<AlbumBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<AlbumBean> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
