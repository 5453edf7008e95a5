/*
 * Plain holder for an invite message that names two users, each by uid and nickname: uid and
 * nickname for one side, otherUid and otherNickname for the other, plus a group description. It
 * has only the implicit no-arg constructor and no logic, so every field is null until set.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

public class MessageInvite {
    private String uid;
    private String otherUid;
    private String nickname;
    private String otherNickname;
    private String groupDesc;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOtherUid() {
        return otherUid;
    }

    public void setOtherUid(String otherUid) {
        this.otherUid = otherUid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOtherNickname() {
        return otherNickname;
    }

    public void setOtherNickname(String otherNickname) {
        this.otherNickname = otherNickname;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }
}
