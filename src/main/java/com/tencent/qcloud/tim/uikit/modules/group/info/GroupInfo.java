package com.tencent.qcloud.tim.uikit.modules.group.info;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.eltaria.bean.ChatInfo;
import com.eltaria.bean.IslandKtvInfo;

/**
 * Chat info of a group chat. groupType tells which kind of group it is: 0 an ordinary group,
 * 1 a discussion (special) group, 2 a city group.
 */
public class GroupInfo extends ChatInfo {

    private final int groupType;
    private boolean discuss;
    private boolean focuseIn;
    private IslandKtvInfo ktv;
    private String owner;

    public GroupInfo(int groupType) {
        this.groupType = groupType;
        setType(V2TIMConversation.V2TIM_GROUP);
    }

    public int getGroupType() {
        return groupType;
    }

    public boolean isDiscuss() {
        return discuss;
    }

    public void setDiscuss(boolean discuss) {
        this.discuss = discuss;
    }

    /**
     * Whether the user follows the group.
     */
    public boolean isFocuseIn() {
        return focuseIn;
    }

    public void setFocuseIn(boolean focuseIn) {
        this.focuseIn = focuseIn;
    }

    /**
     * The group's KTV room, if one is open.
     */
    public IslandKtvInfo getKtv() {
        return ktv;
    }

    public void setKtv(IslandKtvInfo ktv) {
        this.ktv = ktv;
    }

    /**
     * The owner's user ID.
     */
    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
