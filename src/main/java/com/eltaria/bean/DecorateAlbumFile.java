/*
 * Extends AlbumFile with a beauty id and a filter id. createFrom copies an existing AlbumFile's
 * fields into a new instance alongside the two ids, and equals matches on a non-zero id or on
 * path. The Parcel methods append the two ids after the superclass data, in the order the Parcel
 * constructor reads them back.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class DecorateAlbumFile extends AlbumFile {
    /**
     * 美颜id
     */
    private String beautyId;
    /**
     * 滤镜id
     */
    private String filterId;

    public DecorateAlbumFile() {
    }

    /**
     * Requires a non-null albumFile whose getPxSize returns at least two entries, used as width
     * then height, and whose getLocation returns at least two, used as latitude then longitude; a
     * shorter array throws ArrayIndexOutOfBoundsException.
     */
    public static DecorateAlbumFile createFrom(String beautyId, String filterId, AlbumFile albumFile) {
        DecorateAlbumFile file = new DecorateAlbumFile();
        file.setBeautyId(beautyId);
        file.setFilterId(filterId);
        file.setMediaType(albumFile.getMediaType());
        file.setId(albumFile.getId());
        file.setPath(albumFile.getPath());
        file.setSize(albumFile.getSize());
        file.setDisplayName(albumFile.getDisplayName());
        file.setTitle(albumFile.getTitle());
        int[] size = albumFile.getPxSize();
        file.setWidth(size[0]);
        file.setHeight(size[1]);
        file.setGatherName(albumFile.getGatherName());
        double[] location = albumFile.getLocation();
        file.setLatitude(location[0]);
        file.setLongitude(location[1]);
        file.setDateCreate(albumFile.getDateCreate());
        file.setOrientation(albumFile.getOrientation());
        file.setDuration(albumFile.getDuration());
        return file;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AlbumFile that = (AlbumFile) o;
        if (getId() != 0 && getId() == that.getId()) {
            return true;
        }
        return getPath() != null && getPath().equals(that.getPath());
    }

    public String getBeautyId() {
        return beautyId;
    }

    public String getFilterId() {
        return filterId;
    }

    /**
     * Uses the superclass hash alone and leaves out the beauty and filter ids that equals ignores.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public void setBeautyId(String beautyId) {
        this.beautyId = beautyId;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data is written first, and the Parcel constructor reads it first as well;
        // the two ids must stay after it and in this order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.beautyId);
        dest.writeString(this.filterId);
    }

    public DecorateAlbumFile(Parcel in) {
        super(in);
        this.beautyId = in.readString();
        this.filterId = in.readString();
    }

    public static final Parcelable.Creator<DecorateAlbumFile> CREATOR = new Parcelable.Creator<DecorateAlbumFile>() {
        @Override
        public DecorateAlbumFile createFromParcel(Parcel source) {
            return new DecorateAlbumFile(source);
        }

        @Override
        public DecorateAlbumFile[] newArray(int size) {
            return new DecorateAlbumFile[size];
        }
    };
}
