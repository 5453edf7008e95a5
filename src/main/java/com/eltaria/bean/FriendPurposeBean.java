/*
 * Serializable pair of an id and intention text; id starts at -1, so an unset id differs from id
 * 0.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class FriendPurposeBean implements Serializable {
    private int id = -1;
    private String intention;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIntention() {
        return intention;
    }

    public void setIntention(String intention) {
        this.intention = intention;
    }
}
