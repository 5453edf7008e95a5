package com.eltaria.bean;

import java.io.Serializable;

/**
 * The welcome helper (ambassador) record of a user; a user is an ambassador when it has an id.
 */
public class AmbassadorUserBean implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
