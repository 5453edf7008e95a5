/*
 * Serializable image message payload: URL, width, height, file id and a reading-burning flag.
 * Beyond the plain accessors, getImageThumbUrl builds a thumbnail address by appending an
 * image-processing query that resizes to the width found in the URL's own query string.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

public class MessageCustomImage implements Serializable {
    private int fileId;
    private int height;
    private String imageUrl;
    private boolean readingBurningBool;
    private int width;

    public int getFileId() {
        return this.fileId;
    }

    public int getHeight() {
        return this.height;
    }

    public String getImageThumbUrl() {
        String queryParameter = Uri.parse(this.imageUrl).getQueryParameter("width");
        if (!TextUtils.isEmpty(queryParameter)) {
            return this.imageUrl + "&x-oss-process=image/resize,w_" + queryParameter + "/quality,q_30";
        }
        return this.imageUrl;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public int getWidth() {
        return this.width;
    }

    public boolean isReadingBurningBool() {
        return this.readingBurningBool;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setReadingBurningBool(boolean readingBurningBool) {
        this.readingBurningBool = readingBurningBool;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public MessageCustomImage() {
    }

    /**
     * 图片消息
     */
    public MessageCustomImage(String imageUrl, boolean readingBurningBool, int width, int height) {
        this.imageUrl = imageUrl;
        this.readingBurningBool = readingBurningBool;
        this.width = width;
        this.height = height;
    }

}
