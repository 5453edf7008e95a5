/*
 * Parcelable holder for a sender's uid, avatar, nickname and tag, plus an isOnly int, so it can
 * travel through an Android Parcel. writeToParcel and the Parcel constructor must handle the
 * fields in the same order.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 喇叭所需参数实体类
 */
public class TrumpetParameterBean implements Parcelable {
    private String fromUid;
    private String fromAvatar;
    private String fromNickname;
    private String fromTag;
    /**
     * Starts at 0 and stays 0 unless setOnly or the Parcel constructor sets it. It is an int
     * despite its is prefix, and so is the return of isOnly().
     */
    private int isOnly = 0;

    public TrumpetParameterBean() {

    }

    public String getFromUid() {
        return fromUid;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public String getFromTag() {
        return fromTag;
    }

    public int isOnly() {
        return isOnly;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    public void setFromTag(String fromTag) {
        this.fromTag = fromTag;
    }

    public void setOnly(int only) {
        isOnly = only;
    }

    /**
     * Android uses this static field to rebuild instances. createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<TrumpetParameterBean> CREATOR = new Creator<TrumpetParameterBean>() {
        @Override
        public TrumpetParameterBean createFromParcel(Parcel in) {
            return new TrumpetParameterBean(in);
        }

        @Override
        public TrumpetParameterBean[] newArray(int size) {
            return new TrumpetParameterBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes fields in the order fromUid, fromAvatar, fromNickname, fromTag, isOnly. The
        // Parcel constructor reads them back in that same order, so reordering either side puts
        // values into the wrong fields.
        parcel.writeString(fromUid);
        parcel.writeString(fromAvatar);
        parcel.writeString(fromNickname);
        parcel.writeString(fromTag);
        parcel.writeInt(isOnly);
    }

    /**
     * Mirrors writeToParcel exactly: a field added there must be read here at the same position.
     */
    public TrumpetParameterBean(Parcel in) {
        this.fromUid = in.readString();
        this.fromAvatar = in.readString();
        this.fromNickname = in.readString();
        this.fromTag = in.readString();
        this.isOnly = in.readInt();
    }
}
