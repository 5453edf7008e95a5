/*
 * Serializable quiz payload with a single public content string field.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

/**
 * 趣味问答
 */
public class MessageFunQuiz implements Serializable {
    public String content;
}
