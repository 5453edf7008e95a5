/*
 * Carries a single avatar string and can travel either by Java serialization or as an Android
 * Parcelable. CREATOR rebuilds instances through the Parcel constructor, which reads back the one
 * string that writeToParcel writes. If fields are added, both methods must keep the same order.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class InviteAvatarBean implements Serializable, Parcelable {

    private String avatar;

    public static final Creator<InviteAvatarBean> CREATOR = new Creator<InviteAvatarBean>() {
        @Override
        public InviteAvatarBean createFromParcel(Parcel in) {
            return new InviteAvatarBean(in);
        }

        @Override
        public InviteAvatarBean[] newArray(int size) {
            return new InviteAvatarBean[size];
        }
    };

    public InviteAvatarBean() {
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only a string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar);
    }

    public InviteAvatarBean(Parcel in) {
        this.avatar = in.readString();
    }
}
