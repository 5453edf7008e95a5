/*
 * Holds a network image or video entry with its id, type, url and cover url, and implements
 * Parcelable so it can be passed in Intents and Bundles. writeToParcel and the Parcel constructor
 * must keep the same field order, and CREATOR rebuilds instances through that constructor.
 */
package com.eltaria.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网络图片，网络视频 拓展类
 */

public class NetMediaBean implements Parcelable {

    private String id;
    private int type;           //类型
    private String url;         //资源地址
    private String cover_url;   // 封面图地址

    public NetMediaBean(String id, int type, String url, String cover_url) {
        this.id = id;
        this.type = type;
        this.url = url;
        this.cover_url = cover_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints cover_url under the label thumbUrl.
     */
    @Override
    public String toString() {
        return "NetMediaBean{" +
                "id=" + id +
                "type=" + type +
                ", url='" + url + '\'' +
                ", thumbUrl='" + cover_url + '\'' +
                '}';
    }

    /**
     * 0 means the parcel carries no file descriptors, which fits the strings and int written
     * below.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, type, url, cover_url must match the reads in NetMediaBean(Parcel);
        // swapping two of the string writes would silently swap those fields on read.
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.url);
        dest.writeString(this.cover_url);
    }

    /**
     * Leaves every string null and type 0.
     */
    public NetMediaBean() {

    }

    public NetMediaBean(Parcel in) {
        this.id = in.readString();
        this.type = in.readInt();
        this.url = in.readString();
        this.cover_url = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild objects and arrays from a Parcel; newArray
     * returns an array whose elements are all null.
     */
    public static final Parcelable.Creator<NetMediaBean> CREATOR = new Parcelable.Creator<NetMediaBean>() {
        @Override
        public NetMediaBean createFromParcel(Parcel source) {
            return new NetMediaBean(source);
        }

        @Override
        public NetMediaBean[] newArray(int size) {
            return new NetMediaBean[size];
        }
    };
}
