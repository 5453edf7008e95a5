/*
 * Describes an image to save, given as a base64 string, an image address, or both, plus an int
 * type. It only holds these values and prints them; nothing here checks which of the two image
 * fields is filled.
 */
package com.eltaria.h5.entity;

public class SaveImageEntity {

    /**
     * 图片base64
     */
    private String pic_base64;

    /**
     * 图片地址
     */
    private String pic_url;

    private int type;

    public SaveImageEntity() {
    }

    /**
     * Stores each argument as passed, and nulls are kept as they are.
     */
    public SaveImageEntity(String pic_base64, String pic_url, int type) {
        this.pic_base64 = pic_base64;
        this.pic_url = pic_url;
        this.type = type;
    }

    public String getPic_base64() {
        return pic_base64;
    }

    public String getPic_url() {
        return pic_url;
    }

    public int getType() {
        return type;
    }

    public void setPic_base64(String pic_base64) {
        this.pic_base64 = pic_base64;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Writes the whole base64 string, so the printed text grows with the size of the image.
     */
    @Override
    public String toString() {
        return "SaveImageEntity{" +
                "pic_base64='" + pic_base64 + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", type=" + type +
                '}';
    }
}
