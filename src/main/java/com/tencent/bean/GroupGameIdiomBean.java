package com.tencent.bean;

import java.io.Serializable;

/**
 * One idiom or character tile of the group idiom game, and whether it is selected.
 */
public class GroupGameIdiomBean implements Serializable {

    private String id;
    private String name;
    private boolean isSelect;

    public GroupGameIdiomBean(String id, String name, boolean isSelect) {
        this.id = id;
        this.name = name;
        this.isSelect = isSelect;
    }

    public GroupGameIdiomBean(String name, boolean isSelect) {
        this(null, name, isSelect);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
