/*
 * Describes one media file for a message, and the constructor chosen fixes the type code.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class MediaMessageBean implements Serializable {

    private int  type;
    private int width;
    private int height;
    private int duration;
    private String thumbPath;
    private String filePath;


    /**
     * Full form: stores both paths plus width, height and duration, and sets type to 1. So
     * getType() returns 1 for these values unless setType later changes it.
     */
    public MediaMessageBean(String thumbPath, String filePath, int width, int height,int duration) {
        this.thumbPath = thumbPath;
        this.filePath = filePath;
        this.width = width;
        this.height = height;
        this.duration = duration;
        type = 1;
    }

    /**
     * Path-only form: type becomes 0, thumbPath stays null, and width, height and duration stay 0.
     */
    public MediaMessageBean(String filePath) {
        this.filePath = filePath;
        type = 0;
    }

    public int getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getHeight() {
        return height;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
