/*
 * Holds four strings (title, icon, url and tag) as a mutable, serializable bean, filled by a
 * constructor or by setters, with no validation or derived state.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

/**
 * Payload of a shared activity, album or KTV room; tag is the label shown on the card.
 */
public class MessageActivity implements Serializable {

    private String title;
    private String icon;
    private String tag;
    private String url;

    public MessageActivity() {
    }

    /**
     * Delegates to the four-argument constructor with a null tag, so the tag stays unset until
     * setTag is called.
     */
    public MessageActivity(String title, String icon, String url) {
        this(title, icon, url, null);
    }

    /**
     * Stores each argument as given, and any may be null; getters return null for fields never
     * set.
     */
    public MessageActivity(String title, String icon, String url, String tag) {
        this.title = title;
        this.icon = icon;
        this.url = url;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
