/*
 * Represents a selectable interest with an id, a name, visual fields, a selection flag and a
 * visibility flag. It can move between Android components either as Serializable or as Parcelable.
 * Identity rests on id alone: two beans with the same id but different names or selection states
 * count as the same in sets and list lookups. writeToParcel and the Parcel constructor form a pair
 * that must handle the fields in the same order.
 */
package com.eltaria.discovery.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

public class SelectInterestBean implements Serializable, Parcelable{

    public String getBgimage() {
        return bgimage;
    }

    public void setBgimage(String bgimage) {
        this.bgimage = bgimage;
    }

    /**
     * id defaults to "0" and isShow to 1. The no-argument constructor keeps both defaults, while
     * the Parcel constructor overwrites them.
     */
    private String id = "0";
    private String name;
    private String icon;
    private String color;
    private int isSet;
    private String bgimage;
    private boolean selected;
    private String title;
    private int isShow = 1;

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public SelectInterestBean(String id, String name, String color) {
        this.id = id;
        this.name = name;
        this.color = color;
    }

    public SelectInterestBean() {

    }

    /**
     * Uses the position as the id, so position 3 gives id "3"; color and the remaining fields stay
     * unset.
     */
    public SelectInterestBean(String name, int position) {
        this.name = name;
        id = position + "";
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getIsSet() {
        return isSet;
    }

    public void setIsSet(int isSet) {
        this.isSet = isSet;
    }


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Compares by id only, and Objects.equals treats two null ids as equal. Using getClass rather
     * than instanceof means an instance of a subclass never equals an instance of this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SelectInterestBean entity = (SelectInterestBean) o;
        return Objects.equals(id, entity.id);
    }

    /**
     * Matches equals by hashing id alone; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in exactly the order the Parcel constructor reads them back. Adding or
     * reordering a field here without the same change there shifts every later value. The selected
     * flag is stored as a single byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.bgimage);
        dest.writeString(this.icon);
        dest.writeString(this.color);
        dest.writeInt(this.isSet);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeInt(this.isShow);
    }

    public SelectInterestBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.bgimage = in.readString();
        this.icon = in.readString();
        this.color = in.readString();
        this.isSet = in.readInt();
        // Any nonzero byte reads back as selected.
        this.selected = in.readByte() != 0;
        this.title = in.readString();
        this.isShow = in.readInt();
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Parcelable.Creator<SelectInterestBean> CREATOR = new Parcelable.Creator<SelectInterestBean>() {
        @Override
        public SelectInterestBean createFromParcel(Parcel source) {
            return new SelectInterestBean(source);
        }

        @Override
        public SelectInterestBean[] newArray(int size) {
            return new SelectInterestBean[size];
        }
    };
}
