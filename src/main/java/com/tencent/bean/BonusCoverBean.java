/*
 * A Serializable holder for one cover option: an id, a name, two URL strings, an int isVip and a
 * select flag, each with a plain getter and setter.
 */
package com.tencent.bean;

import java.io.Serializable;

public class BonusCoverBean implements Serializable {

    private String coverId;
    private String coverUrl;
    private String coverName;
    /**
     * isVip is an int, not a boolean, so callers compare it to a value rather than test it
     * directly.
     */
    private int isVip;
    private String coverNewUrl;
    /**
     * select is the only field with an explicit initializer. It starts false and changes only
     * through setSelect.
     */
    private boolean select = false;

    public String getCoverId() {
        return coverId;
    }

    public void setCoverId(String coverId) {
        this.coverId = coverId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverName() {
        return coverName;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getCoverNewUrl() {
        return coverNewUrl;
    }

    public void setCoverNewUrl(String coverNewUrl) {
        this.coverNewUrl = coverNewUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
