/*
 * Parcelable country record with the same adcode, prefix, name, pinyin and selected fields as
 * Citys plus a list of Citys entries, compared by adcode and moved through a Parcel in a fixed
 * field order.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.List;

public class CountryEntity implements Parcelable {
    private String adcode;
    private String pre;
    private String name;
    private String pinyin;
    private List<Citys> citys;
    private boolean selected;

    public CountryEntity() {
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // The same instance is equal at once; otherwise only adcode counts, two null adcodes being
        // equal, so the city list and the selected flag never affect the result.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CountryEntity)) {
            return false;
        }
        String otherAdcode = ((CountryEntity) obj).getAdcode();
        return adcode == null ? otherAdcode == null : adcode.equals(otherAdcode);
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

    /**
     * Returns the held list itself, null until setCitys is called.
     */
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
    public String toString() {
        return "CountryEntity{" +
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; the citys list is not among the values written,
        // so an entity rebuilt from a Parcel has a null city list.
        dest.writeString(this.adcode);
        dest.writeString(this.pre);
        dest.writeString(this.name);
        dest.writeString(this.pinyin);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public CountryEntity(Parcel in) {
        this.adcode = in.readString();
        this.pre = in.readString();
        this.name = in.readString();
        this.pinyin = in.readString();
        // Any non-zero byte reads back as true, mirroring the 1 or 0 written above.
        this.selected = in.readByte() != 0;
    }

    /**
     * Rebuilds entries through the Parcel constructor; newArray returns an array of the given size
     * filled with null.
     */
    public static final Creator<CountryEntity> CREATOR = new Creator<CountryEntity>() {
        @Override
        public CountryEntity createFromParcel(Parcel source) {
            return new CountryEntity(source);
        }

        @Override
        public CountryEntity[] newArray(int size) {
            return new CountryEntity[size];
        }
    };
}
