/*
 * Holds one album category record through getters and setters that store and return values
 * unchanged, with no validation. Unset strings stay null and unset ints stay 0.
 */
package com.eltaria.gallery.bean;

/**
 * 相册分类
 */
public class AlbumBean {
    private String bgmUrl;//音乐
    private String coverMade;//相册封面
    /**
     * The id is numeric here, while AlbumModelBean keeps its id as a String.
     */
    private int id;
    private String jumpUrl;//跳转Url
    private int status;//状态
    private String title;//分类名称

    public String getBgmUrl() {
        return bgmUrl;
    }

    public String getCoverMade() {
        return coverMade;
    }

    public int getId() {
        return id;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setBgmUrl(String bgmUrl) {
        this.bgmUrl = bgmUrl;
    }

    public void setCoverMade(String coverMade) {
        this.coverMade = coverMade;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
