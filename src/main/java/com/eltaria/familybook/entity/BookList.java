/*
 * Groups a list of BookEntity records with a total count, a subtitle and a background image URL.
 * It has only plain accessors, and total is stored as given rather than computed from list, so the
 * two can differ.
 */
package com.eltaria.familybook.entity;

import java.util.List;

public class BookList {

    private String subtitle;
    private String background_url;
    private int total;
    private List<BookEntity> list;

    public String getBackground_url() {
        return background_url;
    }

    public List<BookEntity> getList() {
        return list;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getTotal() {
        return total;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    public void setList(List<BookEntity> list) {
        this.list = list;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
