package com.eltaria.common.entity;

import java.io.Serializable;

/**
 * One report reason offered on the report page.
 */
public class ReportBean implements Serializable {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
