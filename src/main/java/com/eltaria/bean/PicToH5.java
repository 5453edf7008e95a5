/*
 * Holds an image reference as imageUrl, an int type, an id and an optional assetId; the
 * constructors fill all four fields or leave assetId null.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.Objects;

public class PicToH5 implements Serializable {
    private String imageUrl;
    /**
     * type has package access, so any class in com.eltaria.bean can change it without going
     * through setType.
     */
    int type;
    private String id;
    private String assetId;

    public PicToH5(){
    }

    public String getAssetId() {
        return assetId;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }

    /**
     * Objects.hash accepts null fields, so null strings hash without error. Every setter changes
     * an input to this hash, so an instance must not be changed while it is a key in a hash-based
     * collection.
     */
    @Override
    public int hashCode() {
        return Objects.hash(imageUrl, type, id, assetId);
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PicToH5(String imageUrl, int type, String id) {
        this(imageUrl, type, id, null); // 调用带有assetId的构造器
    }

    public PicToH5(String imageUrl, int type, String id, String assetId) {
        this.imageUrl = imageUrl;
        this.type = type;
        this.id = id;
        this.assetId = assetId;
    }
}
