package com.tencent.qcloud.tim.uikit.component.face;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of custom faces shown as one tab of the face panel: its id, tab icon (in the assets),
 * the page grid (columns and rows) and its faces.
 */
public class CustomFaceGroup {

    private int groupId;
    private String groupIconPath;
    private String groupIconName;
    private int pageRowCount;
    private int pageColumnCount;
    private final List<CustomFace> customFaceList = new ArrayList<>();

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupIconPath() {
        return groupIconPath;
    }

    public void setGroupIconPath(String groupIconPath) {
        this.groupIconPath = groupIconPath;
    }

    public String getGroupIconName() {
        return groupIconName;
    }

    public void setGroupIconName(String groupIconName) {
        this.groupIconName = groupIconName;
    }

    public int getPageRowCount() {
        return pageRowCount;
    }

    public void setPageRowCount(int pageRowCount) {
        this.pageRowCount = pageRowCount;
    }

    public int getPageColumnCount() {
        return pageColumnCount;
    }

    public void setPageColumnCount(int pageColumnCount) {
        this.pageColumnCount = pageColumnCount;
    }

    public List<CustomFace> getCustomFaceList() {
        return customFaceList;
    }

    public void addCustomFace(CustomFace face) {
        customFaceList.add(face);
    }
}
