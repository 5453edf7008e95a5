package com.tencent.qcloud.tim.uikit.component.face;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One face: a built-in emoji (filter is its text form, such as "[微笑]", assetPath its picture
 * in the assets), a custom face, or a collected face from the server (id and url). The collect
 * manager entry is the button that opens the collected faces.
 */
public class Emoji implements Serializable {

    private String id;
    private String filter;
    private String assetPath;
    private String url;
    private int width;
    private int height;
    private transient Bitmap icon;
    private boolean collectManager;

    public String getId() {
        return id;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public boolean isCollectManager() {
        return collectManager;
    }

    public void setCollectManager(boolean collectManager) {
        this.collectManager = collectManager;
    }
}
