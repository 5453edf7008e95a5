/*
 * Carries a user id and a live id, and implements Parcelable so the pair can be written into an
 * Android Parcel and rebuilt from it. writeToParcel and the Parcel constructor must read and write
 * in the same order.
 */
package com.eltaria.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SocketLiveUser implements Parcelable {

    public String uid;
    public String liveId;

    public SocketLiveUser(String uid, String liveId) {
        this.uid = uid;
        this.liveId = liveId;
    }

    /**
     * Android calls createFromParcel to rebuild an instance through the Parcel constructor.
     * newArray only allocates an empty array of the requested size.
     */
    public static final Creator<SocketLiveUser> CREATOR = new Creator<SocketLiveUser>() {
        @Override
        public SocketLiveUser createFromParcel(Parcel source) {
            return new SocketLiveUser(source);
        }

        @Override
        public SocketLiveUser[] newArray(int size) {
            return new SocketLiveUser[size];
        }
    };

    public String getLiveId() {
        return liveId;
    }

    public String getUid() {
        return uid;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the wire order: uid first, then liveId, matching the reads in the Parcel
        // constructor. Swapping either side would swap the two values on restore.
        dest.writeString(this.uid);
        dest.writeString(this.liveId);
    }

    public SocketLiveUser(Parcel in) {
        this.uid = in.readString();
        this.liveId = in.readString();
    }
}
