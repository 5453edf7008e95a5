// Stand-in for the category model of the ByteDance novel SDK (com.bytedance.sdk.nov.api.model.NovCategory), which no registry here serves.
package com.bytedance.sdk.nov.api.model;

import java.util.List;

/** A story category with its level and sub-categories. */
public class NovCategory {

    private int id;
    private String name;
    private int level;
    private List<NovCategory> children;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<NovCategory> getChildren() {
        return children;
    }

    public void setChildren(List<NovCategory> children) {
        this.children = children;
    }

    @Override
    public String toString() {
        return "NovCategory(id=" + id + ", name=" + name + ", level=" + level + ")";
    }
}
