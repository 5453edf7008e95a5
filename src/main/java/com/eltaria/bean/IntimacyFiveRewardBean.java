/*
 * Plain mutable holder for a reward's media references (an MP4 path, a picture and an animation),
 * two int flags, and the ids of a target user and a gift. Every field starts as null or 0, and
 * each setter stores its argument as given with no checks, so callers must handle unset values.
 */
package com.eltaria.bean;

public class IntimacyFiveRewardBean {
    private String mp4Cartoon;
    private String picImg;
    private String animation;
    /**
     * Kept as a plain int, like is_use below; nothing here limits it to any range.
     */
    private int is_get;
    private int is_use;
    private String toUid;
    private String giftId;

    public String getAnimation() {
        return animation;
    }

    public String getGiftId() {
        return giftId;
    }

    public int getIs_get() {
        return is_get;
    }

    public int getIs_use() {
        return is_use;
    }

    public String getMp4Cartoon() {
        return mp4Cartoon;
    }

    public String getPicImg() {
        return picImg;
    }

    public String getToUid() {
        return toUid;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setIs_get(int is_get) {
        this.is_get = is_get;
    }

    public void setIs_use(int is_use) {
        this.is_use = is_use;
    }

    public void setMp4Cartoon(String mp4Cartoon) {
        this.mp4Cartoon = mp4Cartoon;
    }

    public void setPicImg(String picImg) {
        this.picImg = picImg;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }
}
