/*
 * Carries a title and an int rate that can travel between Android components as a Parcelable or be
 * serialized as Serializable.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ZodiacCompatBean implements Serializable, Parcelable {
    private String title;

    private int rate;

    public int getRate() {
        return rate;
    }

    public String getTitle() {
        return title;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes title and then rate; the Parcel constructor must read them in this same order,
        // because Parcel data carries no field names.
        dest.writeString(title);
        dest.writeInt(rate);
    }

    /**
     * Leaves title null and rate 0 for callers that fill the bean through setters.
     */
    public ZodiacCompatBean() {

    }

    public ZodiacCompatBean(Parcel in) {
        title = in.readString();
        rate = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel and to allocate
     * typed arrays.
     */
    public static final Creator<ZodiacCompatBean> CREATOR = new Creator<ZodiacCompatBean>() {
        @Override
        public ZodiacCompatBean createFromParcel(Parcel source) {
            return new ZodiacCompatBean(source);
        }

        @Override
        public ZodiacCompatBean[] newArray(int size) {
            return new ZodiacCompatBean[size];
        }
    };
}
