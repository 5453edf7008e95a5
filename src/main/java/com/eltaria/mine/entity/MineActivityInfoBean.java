/*
 * Holds an entry's cover image, id, jump type and target URL, with plain accessors and no logic.
 */
package com.eltaria.mine.entity;

public class MineActivityInfoBean {

    /**
     * id : 2
     * jumpType : 2
     * jumpUrl : out/mobile.html#/partyRanking
     */

    private String coverUrl;
    private int id;
    private int jumpType;
    /**
     * The sample is a relative path. No base URL is prepended here, and jumpType is not checked
     * against it.
     */
    private String jumpUrl;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
