/*
 * Serializable holder for a live-room prop notice: who sent the prop (uid, nickname), the prop's
 * name, who received it (touid, tonickname), and the sender's identity flag. It has no logic
 * beyond accessors.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

public class MessageLiveDecorationBean implements Serializable {
    private String uid;     //  易管惊喜道具uid
    private String nickname;    //  易管惊喜道具nickname
    private String name;  //  易管惊喜道具name
    private String tonickname;  //  易管惊喜道具接收者nickname
    private String touid;   //  易管惊喜道具接收者uid
    private int tycoonIdentity; //  神秘人身份 1神秘人，0不是

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTonickname() {
        return tonickname;
    }

    public void setTonickname(String tonickname) {
        this.tonickname = tonickname;
    }

    public String getTouid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    /**
     * Returns the stored int unchanged. The 1/0 meaning in the field comment is not enforced, so
     * any value that was set or deserialized comes back as is.
     */
    public int getTycoonIdentity() {
        return tycoonIdentity;
    }

    public void setTycoonIdentity(int tycoonIdentity) {
        this.tycoonIdentity = tycoonIdentity;
    }
}
