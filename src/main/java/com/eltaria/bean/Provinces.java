/*
 * Represents a province with a code, a prefix, a name, a pinyin spelling, its list of cities and a
 * selected flag, and can be passed through an Android Parcel. Equality is decided by adcode alone.
 * The parcel form writes the fields in declaration order, with the cities as a typed list.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.List;

public class Provinces implements Parcelable {
    private String adcode;
    private String pre;
    private String name;
    private String pinyin;
    private List<Citys> citys;
    /**
     * A mutable flag that is parcelled and printed by toString but plays no part in equals.
     */
    private boolean selected;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public List<Citys> getCitys() {
        return citys;
    }

    public void setCitys(List<Citys> citys) {
        this.citys = citys;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Only adcode is compared, so two entries with adcode "x1" are equal even if their names
        // or selected flags differ. A null adcode on this object or a null argument throws
        // NullPointerException, and an argument of another class throws ClassCastException.
        return adcode.equals(((Provinces) obj).getAdcode());
    }

    @Override
    public String toString() {
        return "Provinces{" +
                "adcode='" + adcode + '\'' +
                ", pre='" + pre + '\'' +
                ", name='" + name + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", citys=" + citys +
                ", selected=" + selected +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The boolean is stored as one byte, 1 for true and 0 for false. The read order must stay
     * adcode, pre, name, pinyin, citys, then selected.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.adcode);
        dest.writeString(this.pre);
        dest.writeString(this.name);
        dest.writeString(this.pinyin);
        // writeTypedList also records a null list, and createTypedArrayList returns null for it,
        // so a province without cities comes back with citys null.
        dest.writeTypedList(this.citys);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public Provinces() {
    }

    public Provinces(Parcel in) {
        this.adcode = in.readString();
        this.pre = in.readString();
        this.name = in.readString();
        this.pinyin = in.readString();
        // Rebuilds each city through Citys.CREATOR, so Citys must be Parcelable and write itself
        // in the order its own constructor reads.
        this.citys = in.createTypedArrayList(Citys.CREATOR);
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Provinces> CREATOR = new Parcelable.Creator<Provinces>() {
        @Override
        public Provinces createFromParcel(Parcel source) {
            return new Provinces(source);
        }

        @Override
        public Provinces[] newArray(int size) {
            return new Provinces[size];
        }
    };
}
