/*
 * Parcelable city record holding adcode, prefix, name, pinyin and a selected flag, written to and
 * rebuilt from a Parcel in one fixed order and compared by adcode alone.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class Citys  implements Parcelable {
    private String adcode;
    private String pre;
    private String name;
    private String pinyin;
    private boolean selected;

    /**
     * Leaves every string null and selected false, for callers that fill the fields through
     * setters.
     */
    public Citys() {
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Equality rests only on a case-sensitive match of adcode: two entries with the same
        // adcode are equal even when name, pinyin or selected differ.
        if (!(obj instanceof Citys)) return false;
        return adcode != null && adcode.equals(((Citys) obj).getAdcode());
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getPre() {
        return pre;
    }

    public void setPre(String pre) {
        this.pre = pre;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "Citys{" +
                "adcode='" + adcode + '\'' +
                ", pre='" + pre + '\'' +
                ", name='" + name + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", selected=" + selected +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in the order the Parcel constructor reads them back; selected is sent as
        // byte 1 or 0.
        dest.writeString(this.adcode);
        dest.writeString(this.pre);
        dest.writeString(this.name);
        dest.writeString(this.pinyin);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public Citys(Parcel in) {
        this.adcode = in.readString();
        this.pre = in.readString();
        this.name = in.readString();
        this.pinyin = in.readString();
        // Any non-zero byte reads back as true.
        this.selected = in.readByte() != 0;
    }

    /**
     * Android's Parcelable contract looks up this static CREATOR; it rebuilds each entry through
     * the Parcel constructor, and newArray returns an array of the given size filled with null.
     */
    public static final Parcelable.Creator<Citys> CREATOR = new Parcelable.Creator<Citys>() {
        @Override
        public Citys createFromParcel(Parcel source) {
            return new Citys(source);
        }

        @Override
        public Citys[] newArray(int size) {
            return new Citys[size];
        }
    };
}
