/*
 * Serializable payload for sharing a chat room: avatar, gid, name, title, share description and
 * introduction, all strings with plain getters and setters.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

public class MessageChatRoomShare implements Serializable {
    private String avatar;
    private String gid;
    /**
     * If payloads are mapped by field or property name, renaming this field or its accessors
     * changes the key used, and existing data would no longer map onto it.
     */
    private String introducation;
    private String name;
    private String shareDesc;
    private String title;

    public String getAvatar() {
        return this.avatar;
    }

    public String getGid() {
        return this.gid;
    }

    public String getIntroducation() {
        return this.introducation;
    }

    public String getName() {
        return this.name;
    }


    public String getShareDesc() {
        return this.shareDesc;
    }

    public String getTitle() {
        return this.title;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setIntroducation(String introducation) {
        this.introducation = introducation;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
