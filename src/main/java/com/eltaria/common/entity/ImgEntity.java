/*
 * Plain data holder for one attachment record: string identifiers, an integer type, a local file
 * path and remote image and video URLs. All of them sit in public fields that the getters and
 * setters read and write directly with no checks, so any of them may be null.
 */
package com.eltaria.common.entity;

public class ImgEntity {

    public String id;
    public String uid;
    public String wid;
    public String annexId;

    public int annexType;
    public String localPath;
    public String imgUrl;
    public String videoUrl;

    public String getAnnexId() {
        return annexId;
    }

    public int getAnnexType() {
        return annexType;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getUid() {
        return uid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getWid() {
        return wid;
    }

    public void setAnnexId(String annexId) {
        this.annexId = annexId;
    }

    public void setAnnexType(int annexType) {
        this.annexType = annexType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }
    @Override
    public String toString() {
     // Only the two remote URLs appear in the text; identifiers, type and local path are left out,
     // so two instances can print alike while differing elsewhere.
     return "ImgEntity{" +
                "imgUrl='" + imgUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                '}';
       }
}
