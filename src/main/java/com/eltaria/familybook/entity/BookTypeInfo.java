/*
 * Describes one book category as shown by FamilyBookMainAdapter: id, title and subtitle, parent
 * and level, icon and cover URLs, a total count and an unread flag. It is a Parcelable with plain
 * accessors. writeToParcel and the Parcel constructor walk the fields in the same order, and that
 * order is the Parcel layout.
 */
package com.eltaria.familybook.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BookTypeInfo implements Parcelable {

    /**
     * An id of 0 gets its own count text and the selected state in FamilyBookMainAdapter.
     */
    private int id;
    private String title;
    private String subtitle;
    private String parent_id;
    private String level;
    private String icon_url;
    private String cover_url;
    /**
     * When above 0, FamilyBookMainAdapter shows this count instead of the subtitle.
     */
    private int total;
    private boolean unread;

    public String getCover_url() {
        return cover_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public int getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the reads in BookTypeInfo(Parcel); reordering or adding a field
        // on only one side shifts every value after it.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.parent_id);
        dest.writeString(this.level);
        dest.writeString(this.icon_url);
        dest.writeString(this.cover_url);
        dest.writeInt(this.total);
        // Stored as one byte, 1 or 0; any nonzero byte reads back as true.
        dest.writeByte(this.unread ? (byte) 1 : (byte) 0);
    }

    public BookTypeInfo() {
    }

    public BookTypeInfo(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.parent_id = in.readString();
        this.level = in.readString();
        this.icon_url = in.readString();
        this.cover_url = in.readString();
        this.total = in.readInt();
        this.unread = in.readByte() != 0;
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns an empty array of
     * the requested size.
     */
    public static final Parcelable.Creator<BookTypeInfo> CREATOR = new Parcelable.Creator<BookTypeInfo>() {
        @Override
        public BookTypeInfo createFromParcel(Parcel source) {
            return new BookTypeInfo(source);
        }

        @Override
        public BookTypeInfo[] newArray(int size) {
            return new BookTypeInfo[size];
        }
    };
}
