/*
 * Holds a selectable item (a title, an integer id and a selected flag) that can be passed between
 * Android components as a Parcelable. Equality and hash code depend on the title alone, so entries
 * with the same title but different ids or selection states count as equal in sets and list
 * lookups. writeToParcel and the Parcel constructor must handle the fields in the same order:
 * title, then id, then selected as a single byte.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * Description:用于选择
 */
public class SelectDataEntity implements Parcelable {
    public String title;
    public int id;
    public boolean selected;

    public SelectDataEntity(){}

    @Override
    public boolean equals( @Nullable Object obj) {
        // Only titles are compared; id and selected are ignored, which matches hashCode below.
        SelectDataEntity de=(SelectDataEntity)obj;
        return title.equals(de.getTitle());
    }

    @Override
    public int hashCode() {
        // A null title hashes to 0, otherwise to the String hash, so equal titles always give
        // equal hashes as the equals contract requires.
        return title == null ? 0 : title.hashCode();
    }

    public SelectDataEntity(String title, int id) {
        this.title = title;
        this.id = id;
    }

    public SelectDataEntity(String title, int id, boolean selected) {
        this.title = title;
        this.id = id;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "SelectDataEntity{" +
                "title='" + title + '\'' +
                "id='" + id + '\'' +
                ", selected=" + selected +
                '}';
    }

    //序列化
    public static final Creator<SelectDataEntity> CREATOR = new Creator<SelectDataEntity>() {
        @Override
        public SelectDataEntity createFromParcel(Parcel parcel) {
            // Rebuilds an entry through the Parcel constructor; newArray lets the framework
            // allocate typed arrays when it unparcels lists.
            return new SelectDataEntity(parcel);
        }

        @Override
        public SelectDataEntity[] newArray(int i) {
            return new SelectDataEntity[i];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeInt(id);
        // Parcel has no boolean writer here, so the flag is stored as a byte: 1 for true, 0 for
        // false.
        parcel.writeByte((byte) (selected?1:0));
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; changing one order without
     * the other would shift every later value. Any non-zero byte reads back as true.
     */
    public SelectDataEntity(Parcel parcel){
        title=parcel.readString();
        id = parcel.readInt();
        selected=parcel.readByte()!=0;
    }
}
