/*
 * Extends AlbumFile with a video URL and a thumbnail URL. It appends both to the parent's Parcel
 * data and includes them in equality and hashing.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class NetAlbumFile extends AlbumFile {
    private String videoUrl;//视频地址
    private String imageUrl;//缩略图

    public NetAlbumFile() {
        super();
    }

    /**
     * super(in) must run first so the parent reads its own fields; the two strings then follow in
     * the order writeToParcel appends them.
     */
    public NetAlbumFile(Parcel in) {
        super(in);
        videoUrl=in.readString();
        imageUrl=in.readString();
    }

    /**
     * Redeclared so that unparcelling produces NetAlbumFile objects rather than the parent type.
     */
    public static final Parcelable.Creator<NetAlbumFile> CREATOR = new Parcelable.Creator<NetAlbumFile>() {
        @Override
        public NetAlbumFile createFromParcel(Parcel in) {
            return new NetAlbumFile(in);
        }

        @Override
        public NetAlbumFile[] newArray(int size) {
            return new NetAlbumFile[size];
        }
    };

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(videoUrl);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means a NetAlbumFile is never equal to a plain
        // AlbumFile, even when the parent fields match.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        NetAlbumFile that = (NetAlbumFile) o;
        return Objects.equals(videoUrl, that.videoUrl) && Objects.equals(imageUrl, that.imageUrl);
    }

    @Override
    public int hashCode() {
        // Mixes the parent hash with both URLs, the same fields equals compares, so equal objects
        // hash alike.
        return Objects.hash(super.hashCode(), videoUrl, imageUrl);
    }
}
