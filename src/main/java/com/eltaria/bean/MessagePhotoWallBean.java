package com.eltaria.bean;

import java.io.Serializable;

/**
 * One photo of a recommended user's photo wall, as shown on the chat recommendation card.
 */
public class MessagePhotoWallBean implements Serializable {
    private String photoUrl;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
