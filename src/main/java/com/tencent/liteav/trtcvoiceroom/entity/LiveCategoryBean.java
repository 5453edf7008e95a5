package com.tencent.liteav.trtcvoiceroom.entity;

import java.io.Serializable;

/**
 * A category of voice rooms; id 0 is the "all rooms" entry.
 */
public class LiveCategoryBean implements Serializable {

    private int id;
    private String name;

    public LiveCategoryBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
