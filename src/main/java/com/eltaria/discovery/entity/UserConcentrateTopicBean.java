package com.eltaria.discovery.entity;

import java.io.Serializable;

public class UserConcentrateTopicBean implements Serializable {
    private String title;
    private int id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
