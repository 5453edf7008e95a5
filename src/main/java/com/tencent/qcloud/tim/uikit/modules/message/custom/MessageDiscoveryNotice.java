/*
 * Serializable discovery notice with public fields: button text, id, text, an object type and a
 * nested ObjectEntity that describes the linked content.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

public class MessageDiscoveryNotice implements Serializable {
    public String buttonText;
    public int id;
    public ObjectEntity object;
    public int objectType;
    public String text;

    /**
     * Static nested, so it can be created and serialized without an outer instance. It must be
     * Serializable itself for the enclosing notice to serialize.
     */
    public static class ObjectEntity implements Serializable {
        public String bid;
        public int contentType;
        public int contentUnType;
        public String coverUrl;
        public int id;
        public String message;
        public int objectType;
        public int pageId;
        public String pagePath;
        public String path;
        public int pushTime;
        public String releaseTime;
        public String title;
        public int uid;
        public String url;
    }
}
