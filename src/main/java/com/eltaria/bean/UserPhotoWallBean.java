/*
 * Holds a count, an expansion number and a list of PictureBean entries, with plain accessors that
 * store values unchanged.
 */
package com.eltaria.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片墙封装json
 */

public class UserPhotoWallBean {

    private int count;//数量
    private int photoExpansionNumber;//可扩展数量
    /**
     * Starts as an empty ArrayList, so getList is non-null until setList replaces it. Nothing here
     * keeps count in step with the list size.
     */
    private List<PictureBean> list = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public List<PictureBean> getList() {
        return list;
    }

    public int getPhotoExpansionNumber() {
        return photoExpansionNumber;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<PictureBean> list) {
        this.list = list;
    }

    public void setPhotoExpansionNumber(int photoExpansionNumber) {
        this.photoExpansionNumber = photoExpansionNumber;
    }
}
