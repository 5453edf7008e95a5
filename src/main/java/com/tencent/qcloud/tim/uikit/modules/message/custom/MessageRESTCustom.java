/*
 * Pairs a timestamp with a content string in public fields. It can be built empty or filled
 * through the two-argument constructor.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

public class MessageRESTCustom {
    public MessageRESTCustom() {
    }

    public MessageRESTCustom(long timestamp,String content) {
        this.timestamp = timestamp;
        this.content = content;
    }

    /**
     * Public and mutable; 0 when the no-argument constructor is used.
     */
    public long timestamp;
    public String content;
}
