/*
 * Describes a lucky bag with a type code and type name, a title and two secret strings, all behind
 * plain accessors, and can be sent in Java-serialized form.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class BigGiftBean implements Serializable {

    private int type; //福袋类型
    private String secret;//福袋秘钥
    private String title; //福袋名称
    private String typeName;//福袋类型名称
    /**
     * Separate from secret even though both carry the same note; each has its own accessors and
     * neither is derived from the other.
     */
    private String taskLuckSecret;//福袋秘钥
    public String getSecret() {
        return secret;
    }

    public String getTaskLuckSecret() {
        return taskLuckSecret;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setTaskLuckSecret(String taskLuckSecret) {
        this.taskLuckSecret = taskLuckSecret;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
