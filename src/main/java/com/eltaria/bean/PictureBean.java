/*
 * Carries one picture record through two channels: Java serialization, which keeps every field,
 * and Android Parcelable, which writes only id, photoUrl, isPub and lock. The three booleans and
 * owner are lost in a parcel round trip and come back as false and null. The constructors set id
 * and photoUrl with or without isPub; when it is left out, isPub stays 0.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PictureBean implements Serializable, Parcelable {
    private int id;
    private String photoUrl;
    private int isPub;
    private boolean isBlindPic = false;
    private boolean isBlindLock = false;
    private boolean isMoreBtn = false;
    private int lock;
    private String owner;

    public PictureBean() {
    }

    public PictureBean(int id, String photoUrl, int isPublic) {
        this.id = id;
        this.photoUrl = photoUrl;
        this.isPub = isPublic;
    }

    public PictureBean(int id, String photoUrl) {
        this.id = id;
        this.photoUrl = photoUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * Prints only id and photoUrl; isPub, lock, owner and the flags do not appear.
     */
    @Override
    public String toString() {
        return "PictureBean{" +
                "id=" + id +
                ", photoUrl='" + photoUrl + '\'' +
                '}';
    }

    public int getIsPub() {
        return isPub;
    }

    public void setIsPub(int isPub) {
        this.isPub = isPub;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes four values in a fixed order, and the Parcel constructor below reads them back in
     * that same order, so a field added here must be added there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.photoUrl);
        dest.writeInt(this.isPub);
        dest.writeInt(this.lock);
    }

    public PictureBean(Parcel p) {
        id = p.readInt();
        photoUrl = p.readString();
        isPub = p.readInt();
        lock = p.readInt();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel and to
     * allocate typed arrays of them.
     */
    public static final Creator<PictureBean> CREATOR = new Creator<PictureBean>() {
        @Override
        public PictureBean createFromParcel(Parcel in) {
            return new PictureBean(in);
        }

        @Override
        public PictureBean[] newArray(int size) {
            return new PictureBean[size];
        }
    };

    public boolean isBlindPic() {
        return isBlindPic;
    }

    public void setBlindPic(boolean blindPic) {
        isBlindPic = blindPic;
    }

    public boolean isBlindLock() {
        return isBlindLock;
    }

    public void setBlindLock(boolean blindLock) {
        isBlindLock = blindLock;
    }

    public boolean isMoreBtn() {
        return isMoreBtn;
    }

    public void setMoreBtn(boolean moreBtn) {
        isMoreBtn = moreBtn;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
