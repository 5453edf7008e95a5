package com.eltaria.island.bean;

import java.io.Serializable;

public class GroupMenuBean implements Serializable {
    private int groupMenuType;
    private String groupMenuTitle;
    private boolean selected;

    public GroupMenuBean() {
    }

    public GroupMenuBean(int groupMenuType, String groupMenuTitle, boolean selected) {
        this.groupMenuType = groupMenuType;
        this.groupMenuTitle = groupMenuTitle;
        this.selected = selected;
    }

    public int getGroupMenuType() {
        return groupMenuType;
    }

    public void setGroupMenuType(int groupMenuType) {
        this.groupMenuType = groupMenuType;
    }

    public String getGroupMenuTitle() {
        return groupMenuTitle;
    }

    public void setGroupMenuTitle(String groupMenuTitle) {
        this.groupMenuTitle = groupMenuTitle;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
