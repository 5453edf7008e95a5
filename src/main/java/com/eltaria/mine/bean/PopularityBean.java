/*
 * Holds one popularity card: its kind, a title, a status text and a background drawable resource.
 * The kind is one of the TYPE_ constants declared here.
 */
package com.eltaria.mine.bean;

public class PopularityBean {

    /**
     * TYPE_ values 1 to 6 name the card kinds, and the constructor stores any int it is given
     * without checking it against them.
     */
    public final static int TYPE_AVATAR = 1;

    public final static int TYPE_ALBUM = 2;

    public final static int TYPE_INTERESTS = 3;

    public final static int TYPE_MOMENTS = 4;

    public final static int TYPE_BIRTHDAY = 5;

    public final static int TYPE_HOMETOWN = 6;
    private int type;
    private String title;
    private String status;
    /**
     * This is an Android resource id for the card background, not a colour value.
     */
    private int bgResId;

    public PopularityBean(int type, String title, String status, int bgResId) {
        this.type = type;
        this.title = title;
        this.status = status;
        this.bgResId = bgResId;
    }

    public int getBgResId() {
        return bgResId;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setBgResId(int bgResId) {
        this.bgResId = bgResId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
