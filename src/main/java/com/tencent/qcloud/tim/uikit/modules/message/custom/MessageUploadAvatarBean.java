/*
 * Plain data holder for an avatar-upload notice: the avatar, a content string, a list of praise
 * strings and the sender's numeric id, with no logic beyond getters and setters.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.util.List;

public class MessageUploadAvatarBean {

    /**
     * 上传头像成功提示字段
     */
    private String avatar;

    private String content;

    /**
     * getPraiseContents returns the stored list itself, so a caller's changes show up in this
     * bean; the list is null until set.
     */
    private List<String> praiseContents;

    private int sendUid;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public List<String> getPraiseContents() {
        return praiseContents;
    }

    public int getSendUid() {
        return sendUid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPraiseContents(List<String> praiseContents) {
        this.praiseContents = praiseContents;
    }

    public void setSendUid(int sendUid) {
        this.sendUid = sendUid;
    }
}
