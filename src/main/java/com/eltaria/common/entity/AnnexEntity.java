/*
 * Holds one attachment of a post and lets it move between components through either Java
 * serialization or an Android Parcel. The Parcel path writes fields in writeToParcel and reads
 * them back in the Parcel constructor in one fixed order, so the two lists must stay in step. Only
 * two accessors add logic: getBaseUrl falls back to localPath, and isLocalFile judges locality
 * from the baseUrl prefix alone. convertToLocalAnnex copies a subset of the fields into a
 * DiscoveryAnnexEntity.
 */
package com.eltaria.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.eltaria.discovery.entity.DiscoveryAnnexEntity;

import java.io.Serializable;

public class AnnexEntity implements Serializable, Parcelable, Cloneable {

    public String id;
    public String wid;
    //附件类型1：图片 2：视频 3：文字 4：音频 5：直播间（推广直播间）类型
    public int annexType;
    public String annexId;
    public String annexTitle;
    public String annexContent;
    //图片是否为封面 0 否 1是
    public int isCover;
    //文字类型：1 文字 2 笑话 3 诗词 4网址链接（type = 3且本字段为4时标题，链接都从content中获取） 5话题(3,6)
    public int subType;
    //图片超过一张的情况下返回是否为单图 0 否 1是
    public String single;
    //图片用
    public String baseUrl;
    public String coverUrl;
    /**
     * Serves as the fallback for getBaseUrl when baseUrl is null or empty, and is copied into
     * localThumb by convertToLocalAnnex.
     */
    public String localPath;
    //视频时长单位秒
    public float duration;
    //文字作者
    public String author;
    //审核类型
    public int checkType;
    public String uid;
    //跳转地址
    public String jumpAddress;
    public String extraData;

    public String questionId;
    public String linkAddress;


    /**
     * Holds two image URL strings that default to empty text.
     */
    public ProUrls proUrls;

    public AnnexEntity() {
    }

    /**
     * Copies six fields into a new DiscoveryAnnexEntity. The id comes from annexId, not from id,
     * and annexType becomes decimal text, so type 2 arrives as "2". Every other field stays at the
     * target's defaults.
     */
    public DiscoveryAnnexEntity convertToLocalAnnex() {
        DiscoveryAnnexEntity aet = new DiscoveryAnnexEntity();
        aet.id = annexId;
        aet.type = String.valueOf(annexType);
        aet.title = annexTitle;
        aet.content = annexContent;
        aet.cover = coverUrl;
        aet.localThumb = localPath;
        return aet;
    }

    public static class ProUrls implements Serializable {
        public String oImg = "";
        public String rImg = "";
    }


    public String getAnnexContent() {
        return annexContent;
    }

    public String getAnnexId() {
        return annexId;
    }

    public String getAnnexTitle() {
        return annexTitle;
    }

    public int getAnnexType() {
        return annexType;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Returns the local path when baseUrl is null or empty. For example, baseUrl "" with localPath
     * "/sdcard/a.jpg" yields "/sdcard/a.jpg", so callers can pass the result to a loader without
     * checking which field is filled.
     */
    public String getBaseUrl() {
        if (!TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        } else {
            return localPath;
        }
    }

    public int getCheckType() {
        return checkType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Math.round rounds half up to a whole second: 12.5 gives 13, 12.4 gives 12 and 0.4 gives 0.
     */
    public int getDuration() {
        return Math.round(duration);
    }

    public String getExtraData() {
        return extraData;
    }

    public String getId() {
        return id;
    }

    public String getJumpAddress() {
        return jumpAddress;
    }

    public String getLocalPath() {
        return localPath;
    }

    public ProUrls getProUrls() {
        return proUrls;
    }

    /**
     * 是否本地文件
     */
    public boolean isLocalFile() {
        return TextUtils.isEmpty(baseUrl) || !baseUrl.startsWith("http");
    }

    public String getSingle() {
        return single;
    }

    public int getSubType() {
        return subType;
    }

    public String getUid() {
        return uid;
    }

    public String getWid() {
        return wid;
    }

    public void setAnnexContent(String annexContent) {
        this.annexContent = annexContent;
    }

    public void setAnnexId(String annexId) {
        this.annexId = annexId;
    }

    public void setAnnexTitle(String annexTitle) {
        this.annexTitle = annexTitle;
    }

    public void setAnnexType(int annexType) {
        this.annexType = annexType;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * @param baseUrl baseUrl 文件路径
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    /**
     * 封面
     */
    public void setCover(int isCover) {
        // This is the only setter for isCover, and the class has no getter for that flag.
        this.isCover = isCover;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJumpAddress(String jumpAddress) {
        this.jumpAddress = jumpAddress;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setProUrls(ProUrls proUrls) {
        this.proUrls = proUrls;
    }

    public void setSingle(String single) {
        this.single = single;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    @Override
    public String toString() {
        return "ImgEntity{" +
                "baseUrl='" + baseUrl + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                '}';
    }

    // ---------- Parcelable接口方法 ----------

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor. isCover goes after uid, not
        // in declaration order. Adding, removing or reordering a write without the matching read
        // shifts every later value into the wrong field.
        dest.writeString(this.id);
        dest.writeString(this.wid);
        dest.writeInt(this.annexType);
        dest.writeString(this.annexId);
        dest.writeString(this.annexTitle);
        dest.writeString(this.annexContent);
        dest.writeInt(this.subType);
        dest.writeString(this.single);
        dest.writeString(this.baseUrl);
        dest.writeString(this.coverUrl);
        dest.writeString(this.localPath);
        dest.writeFloat(this.duration);
        dest.writeString(this.author);
        dest.writeInt(this.checkType);
        dest.writeString(this.uid);
        dest.writeInt(this.isCover);
        dest.writeString(this.jumpAddress);
        dest.writeString(this.questionId);
        dest.writeString(this.linkAddress);
        dest.writeString(this.extraData);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Creator<AnnexEntity> CREATOR = new Creator<AnnexEntity>() {
        @Override
        public AnnexEntity createFromParcel(Parcel source) {
            return new AnnexEntity(source);
        }

        @Override
        public AnnexEntity[] newArray(int size) {
            return new AnnexEntity[size];
        }
    };

    /**
     * Reads must mirror writeToParcel one for one, with the same type at each position. For
     * example, a missing readInt before readString would make every later field read from the
     * wrong offset.
     */
    public AnnexEntity(Parcel in) {
        this.id = in.readString();
        this.wid = in.readString();
        this.annexType = in.readInt();
        this.annexId = in.readString();
        this.annexTitle = in.readString();
        this.annexContent = in.readString();
        this.subType = in.readInt();
        this.single = in.readString();
        this.baseUrl = in.readString();
        this.coverUrl = in.readString();
        this.localPath = in.readString();
        this.duration = in.readFloat();
        this.author = in.readString();
        this.checkType = in.readInt();
        this.uid = in.readString();
        this.isCover = in.readInt();
        this.jumpAddress = in.readString();
        this.questionId = in.readString();
        this.linkAddress = in.readString();
        this.extraData = in.readString();
    }

    @Override
    public AnnexEntity clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the clone shares the same proUrls object as the
        // original. Strings are immutable and need no copy.
        return (AnnexEntity) super.clone();
    }

}
