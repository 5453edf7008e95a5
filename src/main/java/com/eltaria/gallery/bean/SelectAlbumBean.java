/*
 * Serializable holder of a category id, a name, an image string and an int total. With only String
 * and int fields, default serialization covers the whole object. Unset fields stay null or 0.
 */
package com.eltaria.gallery.bean;

import java.io.Serializable;

public class SelectAlbumBean implements Serializable {

    private String cateId;
    private String cateName;
    private String imgUrl;
    private int total;

    public String getCateId() {
        return cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getTotal() {
        return total;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
