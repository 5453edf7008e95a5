/*
 * Holds one picture entry, an attachment id and a URL; the image adapters show a default image
 * when the URL is empty.
 */
package com.eltaria.offline_activity;

public class OffLinePicFileBean {
    private int annexId;
    private String url;

    public int getAnnexId() {
        return annexId;
    }

    public String getUrl() {
        return url;
    }

    public void setAnnexId(int annexId) {
        this.annexId = annexId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
