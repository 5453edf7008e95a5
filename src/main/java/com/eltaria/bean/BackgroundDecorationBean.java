/*
 * Describes a background decoration with an id, icon, png9 string, VIP status and expiry time,
 * kept private behind getters and setters. It can be sent as Serializable or through an Android
 * Parcel, using the same field order as AvatarDecoration.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BackgroundDecorationBean implements Serializable, Parcelable {
    private int id;
    private String icon;
    private long expire_time;
    private String png9;
    private int vip_status;


    /**
     * Creates an empty instance: numbers start at 0 and strings at null until the setters run.
     */
    public BackgroundDecorationBean() {
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    public long getExpire_time() {
        return expire_time;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getPng9() {
        return png9;
    }

    public int getVip_status() {
        return vip_status;
    }


    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setPng9(String png9) {
        this.png9 = png9;
    }

    public void setVip_status(int vip_status) {
        this.vip_status = vip_status;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Written as id, icon, png9, vip_status, then expire_time, which differs from the
        // declaration order. The Parcel constructor reads in exactly this order, so changing
        // either side shifts every later field.
        parcel.writeInt(id);
        parcel.writeString(icon);
        parcel.writeString(png9);
        parcel.writeInt(vip_status);
        parcel.writeLong(expire_time);
    }

    /**
     * Reads fields back in the order writeToParcel wrote them; CREATOR calls this constructor for
     * each instance taken from a Parcel.
     */
    public BackgroundDecorationBean(Parcel parcel) {
        id = parcel.readInt();
        icon = parcel.readString();
        png9 = parcel.readString();
        vip_status = parcel.readInt();
        expire_time = parcel.readLong();
    }

    public static final Parcelable.Creator<BackgroundDecorationBean> CREATOR =
            new Parcelable.Creator<BackgroundDecorationBean>() {

                @Override
                public BackgroundDecorationBean[] newArray(int size) {
                    return new BackgroundDecorationBean[size];
                }

                @Override
                public BackgroundDecorationBean createFromParcel(Parcel source) {
                    return new BackgroundDecorationBean(source);
                }
            };
}
