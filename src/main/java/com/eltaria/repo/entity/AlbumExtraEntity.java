/*
 * A Room entity for the "table_album_extra" table that also implements Parcelable, so the same
 * object can be stored as a row or passed between Android components. Each row holds an id, a
 * media type, a gather name, a path and a time. Room reads and writes the annotated fields, and
 * the Parcel pair below copies the same five fields in a fixed order.
 */
package com.eltaria.repo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "table_album_extra")
public class AlbumExtraEntity implements Parcelable {

    /**
     * Primary key without autoGenerate, so each instance must have its id set by the caller, and
     * it must be unique among the table's rows.
     */
    @ColumnInfo(name = "_id")
    @PrimaryKey
    @NonNull
    private int id;

    @ColumnInfo(name = "media_type")
    private int mediaType;

    @ColumnInfo(name = "location_gather")
    private String gatherName;

    /**
     * The path field is stored in the "url" column.
     */
    @ColumnInfo(name = "url")
    private String path;

    /**
     * The dateTaken field is stored in the "add_time" column.
     */
    @ColumnInfo(name = "add_time")
    private long dateTaken;


    /**
     * Leaves every field at its default (0 or null) until the setters fill it in.
     */
    public AlbumExtraEntity() {
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public String getGatherName() {
        return gatherName;
    }

    public int getId() {
        return id;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getPath() {
        return path;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public void setGatherName(String gatherName) {
        this.gatherName = gatherName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, mediaType, gatherName, path, dateTaken. The Parcel constructor
        // must read in exactly this order, or the values land in the wrong fields.
        dest.writeInt(this.id);
        dest.writeInt(this.mediaType);
        dest.writeString(this.gatherName);
        dest.writeString(this.path);
        dest.writeLong(this.dateTaken);
    }

    @Ignore
    public AlbumExtraEntity(int id, long dateTaken, int mediaType, String gatherName, String path) {
        this.id = id;
        this.dateTaken = dateTaken;
        this.mediaType = mediaType;
        this.gatherName = gatherName;
        this.path = path;
    }

    /**
     * Reads the fields in the same sequence that writeToParcel wrote them.
     */
    public AlbumExtraEntity(Parcel in) {
        this.id = in.readInt();
        this.mediaType = in.readInt();
        this.gatherName = in.readString();
        this.path = in.readString();
        this.dateTaken = in.readLong();
    }

    /**
     * Android finds this static CREATOR field by name when it rebuilds instances from a Parcel.
     * newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<AlbumExtraEntity> CREATOR = new Parcelable.Creator<AlbumExtraEntity>() {
        @Override
        public AlbumExtraEntity createFromParcel(Parcel source) {
            return new AlbumExtraEntity(source);
        }

        @Override
        public AlbumExtraEntity[] newArray(int size) {
            return new AlbumExtraEntity[size];
        }
    };
}
