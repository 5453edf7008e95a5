/*
 * Describes one interest entry with a name, icons, color, flags, sort order and an id string. It
 * can be passed between Android components by either Java serialization or Parcel. Equality and
 * hashing rely on id alone, so lists and sets of these beans match by id. The Parcel writer and
 * reader must list their fields in the same order, and isShow is not one of those fields.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

public class InterestingBean implements Serializable, Parcelable {
    private String name;
    private String icon;
    private String iconV2;
    private String color;
    private int isSet;
    /**
     * Carried in the Parcel as a single byte; not part of equals.
     */
    private boolean selected;
    /**
     * Defaults to "0", so equals and hashCode work on a new bean before any id is set, and two
     * such beans compare equal.
     */
    private String id = "0";
    /**
     * Defaults to 1; a bean rebuilt from a Parcel keeps this default, because writeToParcel does
     * not store isShow.
     */
    private int isShow = 1;
    private String bgimage;
    private int sort;
    private String registerIcon;

    public String getBgimage() {
        return bgimage;
    }

    public String getColor() {
        return color;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconV2() {
        return iconV2;
    }

    public String getId() {
        return id;
    }

    public int getIsSet() {
        return isSet;
    }

    public int getIsShow() {
        return isShow;
    }

    public String getName() {
        return name;
    }

    public String getRegisterIcon() {
        return registerIcon;
    }

    public int getSort() {
        return sort;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBgimage(String bgimage) {
        this.bgimage = bgimage;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconV2(String iconV2) {
        this.iconV2 = iconV2;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsSet(int isSet) {
        this.isSet = isSet;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegisterIcon(String registerIcon) {
        this.registerIcon = registerIcon;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }


    public InterestingBean() {
    }

    /**
     * Turns the int id into its decimal string, so id 42 becomes "42" and equals a bean whose id
     * was set to "42".
     */
    public InterestingBean(String name, int id) {
        this.name = name;
        this.id = "" + id;
    }

    public InterestingBean(String id, String name, String color) {
        this.id = id;
        this.name = name;
        this.color = color;
    }


    /**
     * Equality uses id alone, so beans with the same id but different names count as equal.
     * hashCode is derived from id as well, so hash-based sets and maps group equal beans.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requiring the exact same class means a subclass instance never equals an
        // InterestingBean, even with the same id.
        if (o == null || getClass() != o.getClass()) return false;
        InterestingBean bean = (InterestingBean) o;
        return Objects.equals(id, bean.id);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null id. Changing id while the bean sits in a hash set
        // leaves it filed under the old hash.
        return Objects.hashCode(id);
    }

    @Override
    public int describeContents() {
        // Returning 0 means no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the Parcel constructor read for read; a new field must be
        // added at the same position in both.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.bgimage);
        dest.writeString(this.icon);
        dest.writeString(this.color);
        dest.writeInt(this.isSet);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sort);
        dest.writeString(this.iconV2);
        dest.writeString(this.registerIcon);
    }


    public InterestingBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.bgimage = in.readString();
        this.icon = in.readString();
        this.color = in.readString();
        this.isSet = in.readInt();
        // Any nonzero byte reads as true, matching the 1 or 0 written in writeToParcel.
        this.selected = in.readByte() != 0;
        this.sort = in.readInt();
        this.iconV2 = in.readString();
        this.registerIcon = in.readString();
    }

    public static final Creator<InterestingBean> CREATOR = new Creator<InterestingBean>() {
        @Override
        public InterestingBean createFromParcel(Parcel source) {
            return new InterestingBean(source);
        }

        @Override
        public InterestingBean[] newArray(int size) {
            return new InterestingBean[size];
        }
    };
}
