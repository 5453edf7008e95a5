/*
 * Holds an apply id and its content text for a custom message, as a Serializable bean whose
 * setters store values as given.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

public class MessagePhotoApply implements Serializable {
    private String applyId;
    private String content;

    public String getApplyId() {
        return applyId;
    }

    public String getContent() {
        return content;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
