/*
 * Carries a description, an int dayType, an image string, a url string and a rankType string, and
 * can travel by Java serialization or as an Android Parcelable. writeToParcel writes desc,
 * dayType, img, url, rankType in that order, and the Parcel constructor reached through CREATOR
 * reads them back in the same order.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserRankInfoBean implements Serializable, Parcelable {
    public UserRankInfoBean() {
    }

    private String desc;
    private int dayType;
    private String img;
    private String url;
    private String rankType; //通知路由

    public int getDayType() {
        return dayType;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public String getRankType() {
        return rankType;
    }

    public String getUrl() {
        return url;
    }

    public void setDayType(int dayType) {
        this.dayType = dayType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns 0 because only ints and strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeInt(dayType);
        dest.writeString(img);
        dest.writeString(url);
        dest.writeString(rankType);

    }

    /**
     * Parcel readers call createFromParcel to rebuild an instance and newArray to allocate an
     * array of the requested size with null slots.
     */
    public static final Parcelable.Creator<UserRankInfoBean> CREATOR = new Parcelable.Creator<UserRankInfoBean>() {
        @Override
        public UserRankInfoBean createFromParcel(Parcel in) {
            return new UserRankInfoBean(in);
        }

        @Override
        public UserRankInfoBean[] newArray(int size) {
            return new UserRankInfoBean[size];
        }
    };


    /**
     * Reads must follow the exact order writeToParcel used, since a Parcel carries no field names.
     * Adding a field to one method but not the other shifts every later value, for example leaving
     * img holding the url.
     */
    public UserRankInfoBean(Parcel in) {
        desc = in.readString();
        dayType = in.readInt();
        img = in.readString();
        url = in.readString();
        rankType = in.readString();
    }
}
