/*
 * Plain holder for one promotion. It keeps the text and images, a target page given as type, id
 * and path, an id, and a release value. No setter checks its input, so pageType can hold any int.
 */
package com.eltaria.message.entity;

public class PromotionEntity {

    private String content;
    private int id;
    /**
     * images is a single String; this class does not split it into separate images.
     */
    private String images;
    private int pageId;
    private String pagePath;
    private int pageType;
    private int releaseAt;
    private String title;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public int getPageId() {
        return pageId;
    }

    public String getPagePath() {
        return pagePath;
    }

    public int getPageType() {
        return pageType;
    }

    public int getReleaseAt() {
        return releaseAt;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setReleaseAt(int releaseAt) {
        this.releaseAt = releaseAt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * PageType names the codes 1 (APP) and 2 (H5). pageType above is a plain int, so any
     * comparison against these constants is made outside this class.
     */
    public static class PageType {
        public static final int H5 = 2;
        public static final int APP = 1;
    }
}
