package com.eltaria.mine.entity;

import java.io.Serializable;

public class UserLiftPhotoBean implements Serializable {
    private int id;
    private String photoUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
