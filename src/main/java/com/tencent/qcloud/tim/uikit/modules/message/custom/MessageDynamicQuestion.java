package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

/**
 * Payload of an invitation to answer a question.
 */
public class MessageDynamicQuestion implements Serializable {

    private String questionId;
    private String title;
    private String detail;
    private String icon;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
