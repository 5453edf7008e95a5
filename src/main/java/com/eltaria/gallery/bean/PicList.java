/*
 * Holds a NetPicEntity list and a total count. The no-arg constructor leaves the list null and the
 * total 0, and the two-argument constructor stores both as given. Nothing ties total to the list
 * size.
 */
package com.eltaria.gallery.bean;

import java.util.List;

public class PicList {
    private List<NetPicEntity> list;

    private int total;

    public PicList() {
    }

    public List<NetPicEntity> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<NetPicEntity> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public PicList(int total, List<NetPicEntity> list) {
        this.total = total;
        this.list = list;
    }
}
