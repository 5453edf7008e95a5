package com.eltaria.util;

import java.io.Serializable;

/**
 * One kind of voice-chat / KTV room that may be created (/api/v8/ktv/type-list): the room type and
 * sub-type sent when creating it, and how it is shown.
 */
public class ChatRoomTypeInfo implements Serializable {
    private int type;
    private int sonType;
    private String name;
    private String icon;
    private String desc;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSonType() {
        return sonType;
    }

    public void setSonType(int sonType) {
        this.sonType = sonType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
