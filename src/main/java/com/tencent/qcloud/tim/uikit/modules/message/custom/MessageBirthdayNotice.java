/*
 * Serializable birthday notice with public mutable fields: button, content, img, url and a long
 * timestamp.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

public class MessageBirthdayNotice implements Serializable {
    public String button;
    public String content;
    public String img;
    public long timestamp;
    public String url;
}
