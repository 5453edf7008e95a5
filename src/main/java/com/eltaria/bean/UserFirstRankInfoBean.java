/*
 * Carries four values, u, t, d and r, that can travel by Java serialization or as an Android
 * Parcelable. writeToParcel writes them in the order u, t, d, r, and the Parcel constructor used
 * by CREATOR reads them back in that same order. The two sequences must change together, because a
 * Parcel is read by position and any mismatch puts values into the wrong fields.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserFirstRankInfoBean implements Serializable, Parcelable {
    public UserFirstRankInfoBean() {
    }

    private int u; //排行榜uid
    private String t; //排行榜名称
    private String d; //标题后最大值数据
    private int r;

    public String getD() {
        return d;
    }

    public int getR() {
        return r;
    }

    public String getT() {
        return t;
    }

    public int getU() {
        return u;
    }

    public void setD(String d) {
        this.d = d;
    }

    public void setR(int r) {
        this.r = r;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setU(int u) {
        this.u = u;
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
        dest.writeInt(u);
        dest.writeString(t);
        dest.writeString(d);
        dest.writeInt(r);

    }

    /**
     * Parcel readers call createFromParcel to rebuild an instance through the Parcel constructor
     * and newArray to allocate an array of the requested size with null slots.
     */
    public static final Creator<UserFirstRankInfoBean> CREATOR = new Creator<UserFirstRankInfoBean>() {
        @Override
        public UserFirstRankInfoBean createFromParcel(Parcel in) {
            return new UserFirstRankInfoBean(in);
        }

        @Override
        public UserFirstRankInfoBean[] newArray(int size) {
            return new UserFirstRankInfoBean[size];
        }
    };

    public UserFirstRankInfoBean(Parcel in) {
        u = in.readInt();
        t = in.readString();
        d = in.readString();
        r = in.readInt();
    }
}
