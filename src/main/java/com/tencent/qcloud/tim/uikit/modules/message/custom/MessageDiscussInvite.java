/*
 * Serializable invitation payload naming an island (id, name, avatar, introduction), a parent (id,
 * name), an invited uid and a change count. Objects are built either empty or with the four island
 * fields, and the remaining fields are filled through setters.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

public class MessageDiscussInvite implements Serializable {
    /**
     * Defaults to 0 until setChangeCount is called, because neither constructor sets it.
     */
    private int changeCount;
    private String invitedUid;
    private String islandAvatar;
    private String islandId;
    private String islandIntroduction;
    private String islandName;
    private String parentId;
    private String parentName;

    public int getChangeCount() {
        return this.changeCount;
    }

    public String getInvitedUid() {
        return this.invitedUid;
    }

    public String getIslandAvatar() {
        return this.islandAvatar;
    }

    public String getIslandId() {
        return this.islandId;
    }

    public String getIslandIntroduction() {
        return this.islandIntroduction;
    }

    public String getIslandName() {
        return this.islandName;
    }

    public String getParentId() {
        return this.parentId;
    }

    public String getParentName() {
        return this.parentName;
    }


    public void setChangeCount(int changeCount) {
        this.changeCount = changeCount;
    }

    public void setInvitedUid(String invitedUid) {
        this.invitedUid = invitedUid;
    }

    public void setIslandAvatar(String islandAvatar) {
        this.islandAvatar = islandAvatar;
    }

    public void setIslandId(String islandId) {
        this.islandId = islandId;
    }

    public void setIslandIntroduction(String islandIntroduction) {
        this.islandIntroduction = islandIntroduction;
    }

    public void setIslandName(String islandName) {
        this.islandName = islandName;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }


    /**
     * Leaves every String null and changeCount 0.
     */
    public MessageDiscussInvite() {
    }

    /**
     * Parameter order is avatar, id, name, introduction, which differs from the field order. All
     * four are Strings, so swapping them still compiles. invitedUid, parentId, parentName and
     * changeCount are not set here.
     */
    public MessageDiscussInvite(String  islandAvatar, String  islandId, String islandName, String islandIntroduction) {
        this.islandAvatar = islandAvatar;
        this.islandId = islandId;
        this.islandName = islandName;
        this.islandIntroduction =islandIntroduction;

    }

}
