/*
 * Mutable pair of an id and a page index.
 */
package com.bytedance.sdk.djx.proguard2.layout2;

import androidx.annotation.NonNull;

public class ProgressData {
    private String id;
    private int pageIndex;

    /**
     * Starts at page index 0.
     */
    public ProgressData(String id) {
        this(id, 0);
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public String toString() {
        return "ProgressData{" +
                "id='" + id + '\'' +
                ", pageIndex=" + pageIndex +
                '}';
    }

    public ProgressData(String id, int pageIndex) {
        this.id = id;
        this.pageIndex = pageIndex;
    }

    public String getId() {
        return id;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Copies through the setters, so a subclass overriding them sees both updates.
     */
    public void copyFrom(@NonNull ProgressData settings){
        setId(settings.getId());
        setPageIndex(settings.getPageIndex());
    }
}
