/*
 * Describes an avatar decoration with an id, icon, png9 string, VIP status and expiry time, which
 * can be sent as Serializable or through an Android Parcel. writeToParcel and the Parcel
 * constructor share one fixed field order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 描述:头像装饰
 */
public class AvatarDecoration implements Serializable, Parcelable {
    public int id;
    public String icon;
    public long expire_time;
    public String png9;
    public int vip_status;



    public AvatarDecoration() {
    }

    /**
     * Leaves id, vip_status and expire_time at 0.
     */
    public AvatarDecoration(String icon, String png9) {
        this.icon = icon;
        this.png9 = png9;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order is id, icon, png9, vip_status, then expire_time. expire_time is written last
        // although it is declared third, and the Parcel constructor must read in this same order.
        parcel.writeInt(id);
        parcel.writeString(icon);
        parcel.writeString(png9);
        parcel.writeInt(vip_status);
        parcel.writeLong(expire_time);
    }

    /**
     * Reads in write order; a change to either side must be matched on the other, or every later
     * field reads the wrong bytes.
     */
    public AvatarDecoration(Parcel parcel){
        id = parcel.readInt();
        icon = parcel.readString();
        png9 = parcel.readString();
        vip_status = parcel.readInt();
        expire_time = parcel.readLong();
    }

    public static final Parcelable.Creator<AvatarDecoration> CREATOR=
            new Parcelable.Creator<AvatarDecoration>() {

                @Override
                public AvatarDecoration[] newArray(int size) {
                    return new AvatarDecoration[size];
                }

                @Override
                public AvatarDecoration createFromParcel(Parcel source) {
                    return new AvatarDecoration(source);
                }
            };
}
