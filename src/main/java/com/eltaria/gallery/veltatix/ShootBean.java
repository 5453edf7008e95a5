/*
 * Holds one finished capture: its file path, the beauty and filter ids applied, and a width and
 * height ratio. ShootActivity passes each of these to the preview screen.
 */
package com.eltaria.gallery.veltatix;

public class ShootBean {

    /**
     * 视频路径
     */
    private String path;
    /**
     * 美颜id
     */
    private String beautyId;
    /**
     * 滤镜id
     */
    private String filterId;

    /**
     * The ratio parts are stored as given and are not checked or reduced here. A bean made with
     * the empty constructor leaves both at 0 and the strings null.
     */
    private int widthRatio;
    private int heightRatio;

    public ShootBean() {
    }

    public ShootBean(String path, String beautyId, String filterId, int widthRatio, int heightRatio) {
        this.path = path;
        this.beautyId = beautyId;
        this.filterId = filterId;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    public String getBeautyId() {
        return beautyId;
    }

    public String getFilterId() {
        return filterId;
    }

    public int getHeightRatio() {
        return heightRatio;
    }

    public String getPath() {
        return path;
    }

    public int getWidthRatio() {
        return widthRatio;
    }

    public void setBeautyId(String beautyId) {
        this.beautyId = beautyId;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public void setHeightRatio(int heightRatio) {
        this.heightRatio = heightRatio;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setWidthRatio(int widthRatio) {
        this.widthRatio = widthRatio;
    }
}
