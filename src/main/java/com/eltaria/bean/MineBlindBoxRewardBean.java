/*
 * Carries an icon string and an integer tag id, which can be passed by Java serialization or as an
 * Android Parcel.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MineBlindBoxRewardBean implements Serializable, Parcelable {
    private String icon;
    private int tag_id;

    public MineBlindBoxRewardBean() {
    }

    public String getIcon() {
        return icon;
    }

    public int getTag_id() {
        return tag_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * tag_id is written before icon, the reverse of declaration order. The Parcel constructor
     * reads in this same order, so the two must change together.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tag_id);
        dest.writeString(this.icon);
    }

    public MineBlindBoxRewardBean(Parcel in) {
        this.tag_id = in.readInt();
        this.icon = in.readString();
    }

    /**
     * Android uses this to recreate instances from a Parcel through the Parcel constructor above.
     */
    public static final Parcelable.Creator<MineBlindBoxRewardBean> CREATOR = new Parcelable.Creator<MineBlindBoxRewardBean>() {
        @Override public MineBlindBoxRewardBean createFromParcel(Parcel source) {
            return new MineBlindBoxRewardBean(source);
        }

        @Override public MineBlindBoxRewardBean[] newArray(int size) {
            return new MineBlindBoxRewardBean[size];
        }
    };
}
