/*
 * Serializable pair of strings, a jump link and a cover image, with getters and setters and no
 * checks.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class TreasureConfigBean implements Serializable {

    private String jump_link;
    private String cover_img;

    public String getCover_img() {
        return cover_img;
    }

    public String getJump_link() {
        return jump_link;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setJump_link(String jump_link) {
        this.jump_link = jump_link;
    }
}
