/*
 * A Room entity for "table_old_photo" that describes a photo's repaired and colorized versions,
 * each with a path and a url, plus a uid and a time. The repaired url is the primary key and is
 * the only field that equals and hashCode compare. So two objects that name the same repaired url
 * count as the same row and the same set element, even when their other fields differ. Parcelable
 * support copies all six fields in a fixed order.
 */
package com.eltaria.repo.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Objects;

@Entity(tableName = "table_old_photo")
public class OldPhotoEntity implements Parcelable {

    /**
     * The uid is stored but is not the key. The no-arg constructor leaves it null until setUid is
     * called.
     */
    @ColumnInfo(name = "uid")
    @NonNull
    private String uid;

    @ColumnInfo(name = "repaired_path")
    private String repairedPath;

    @ColumnInfo(name = "colorized_path")
    private String colorizedPath;

    /**
     * This is the primary key, and the caller supplies it because autoGenerate is false. Two
     * entities with the same repairedUrl address the same row.
     */
    @NonNull
    @ColumnInfo(name = "repaired_url")
    @PrimaryKey(autoGenerate = false)
    private String repairedUrl;

    @ColumnInfo(name = "colorized_url")
    private String colorizedUrl;

    @ColumnInfo(name = "time")
    private long time;

    public OldPhotoEntity() {
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OldPhotoEntity that = (OldPhotoEntity) o;
        // TextUtils.equals treats two nulls as equal. So entities with uids "a" and "b" but the
        // same repairedUrl "x" are equal, and so are two entities whose repairedUrl is null.
        return TextUtils.equals(this.repairedUrl, that.repairedUrl);
    }

    public String getColorizedPath() {
        return colorizedPath;
    }

    public String getColorizedUrl() {
        return colorizedUrl;
    }

    public String getRepairedPath() {
        return repairedPath;
    }

    public String getRepairedUrl() {
        return repairedUrl;
    }

    public long getTime() {
        return time;
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    /**
     * This hashes only repairedUrl, matching equals, so equal entities always hash the same.
     */
    @Override
    public int hashCode() {
        // Objects.hashCode returns 0 for a null repairedUrl, so two null-url entities, which
        // equals treats as equal, also hash alike.
        return Objects.hashCode(repairedUrl);
    }

    public void setColorizedPath(String colorizedPath) {
        this.colorizedPath = colorizedPath;
    }

    public void setColorizedUrl(String colorizedUrl) {
        this.colorizedUrl = colorizedUrl;
    }

    public void setRepairedPath(String repairedPath) {
        this.repairedPath = repairedPath;
    }

    public void setRepairedUrl(String repairedUrl) {
        this.repairedUrl = repairedUrl;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUid(@NonNull String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Lists all six fields, so the output can be used for logging a row.
        return "OldPhotoEntity{" +
                ", uid='" + uid + '\'' +
                ", repairedPath='" + repairedPath + '\'' +
                ", colorizedPath='" + colorizedPath + '\'' +
                ", repairedUrl='" + repairedUrl + '\'' +
                ", colorizedUrl='" + colorizedUrl + '\'' +
                ", time=" + time +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is uid, repairedPath, repairedUrl, colorizedPath, colorizedUrl, time,
        // which is not the order the fields are declared in. The Parcel constructor must mirror
        // this sequence exactly.
        dest.writeString(this.uid);
        dest.writeString(this.repairedPath);
        dest.writeString(this.repairedUrl);
        dest.writeString(this.colorizedPath);
        dest.writeString(this.colorizedUrl);
        dest.writeLong(this.time);
    }

    /**
     * Reads the strings back in writeToParcel's order. Because all five strings share one type, a
     * mismatch would not fail; it would silently swap their values.
     */
    public OldPhotoEntity(Parcel in) {
        this.uid = in.readString();
        this.repairedPath = in.readString();
        this.repairedUrl = in.readString();
        this.colorizedPath = in.readString();
        this.colorizedUrl = in.readString();
        this.time = in.readLong();
    }

    /**
     * Android uses this static CREATOR to rebuild entities from a Parcel.
     */
    public static final Creator<OldPhotoEntity> CREATOR = new Creator<OldPhotoEntity>() {
        @Override
        public OldPhotoEntity createFromParcel(Parcel source) {
            return new OldPhotoEntity(source);
        }

        @Override
        public OldPhotoEntity[] newArray(int size) {
            return new OldPhotoEntity[size];
        }
    };
}
