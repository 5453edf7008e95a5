/*
 * Holds one banner entry as private fields behind plain getters and setters, serializable so it
 * can be handed between components. Numeric fields are ints and default to 0, and text fields
 * default to null, when never set. No method checks or combines values: each getter returns
 * exactly the last stored value, so ordering by sort, choosing between jumpType and jumpUrl, and
 * any display of counts happen in callers.
 */
package com.eltaria.common.entity;

import java.io.Serializable;

public class ParkBannerBean implements Serializable {

    /**
     * appParam : 185
     * browse : 142
     * hits : 0
     * hotSpot : 0
     * id : 1
     * isNew : 1
     * jumpType : 1
     * sort : 1
     * subtitle : 五一活动情况啊
     * title : 五一福利
     * titleLabel :
     */

    private int appParam;
    /**
     * browse and hits are separate counters; the sample above has browse 142 with hits 0, so one
     * does not imply the other.
     */
    private int browse;
    private String coverUrl;
    private int hits;
    private int hotSpot;
    private int id;
    /**
     * Holds an int flag; the sample shows 1. The class adds no boolean view, so callers compare
     * the number directly.
     */
    private int isNew;
    private int jumpType;
    private String jumpUrl;
    /**
     * Stored as given; the class neither sorts nor validates it.
     */
    private int sort;
    private String subtitle;
    private String title;
    /**
     * Can be an empty string, as in the sample, so callers should test for emptiness rather than
     * only for null.
     */
    private String titleLabel;

    public int getAppParam() {
        return appParam;
    }

    public int getBrowse() {
        return browse;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getHits() {
        return hits;
    }

    public int getHotSpot() {
        return hotSpot;
    }

    public int getId() {
        return id;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getSort() {
        return sort;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleLabel() {
        return titleLabel;
    }

    public void setAppParam(int appParam) {
        this.appParam = appParam;
    }

    public void setBrowse(int browse) {
        this.browse = browse;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setHotSpot(int hotSpot) {
        this.hotSpot = hotSpot;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleLabel(String titleLabel) {
        this.titleLabel = titleLabel;
    }
}
