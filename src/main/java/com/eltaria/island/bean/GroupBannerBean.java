package com.eltaria.island.bean;

import java.io.Serializable;

public class GroupBannerBean implements Serializable {
    private String cover_img;
    private String jump_link;

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getJump_link() {
        return jump_link;
    }

    public void setJump_link(String jump_link) {
        this.jump_link = jump_link;
    }
}
