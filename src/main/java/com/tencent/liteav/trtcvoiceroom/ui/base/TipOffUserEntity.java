/*
 * Carries one member's id, name and avatar for the report page, and implements Parcelable so a
 * list of them can travel to TipOffActivity in an Intent. writeToParcel and the Parcel constructor
 * are a matched pair. CREATOR uses them to rebuild single instances, and it also creates arrays of
 * a given size.
 */
package com.tencent.liteav.trtcvoiceroom.ui.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Module:   TipOffUserEntity
 *
 * Function: 举报页用户实体类
 *
 */
public class TipOffUserEntity implements Parcelable {
    private String userAvatar;
    private String userId;
    private String userName;

    public TipOffUserEntity() {
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as id, name, avatar. The Parcel constructor must read in exactly this order, or
        // values land in the wrong fields.
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userAvatar);
    }

    public TipOffUserEntity(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        userAvatar = in.readString();
    }

    public static final Creator<TipOffUserEntity> CREATOR = new Creator<TipOffUserEntity>() {
        @Override
        public TipOffUserEntity createFromParcel(Parcel source) {
            return new TipOffUserEntity(source);
        }

        @Override
        public TipOffUserEntity[] newArray(int size) {
            return new TipOffUserEntity[size];
        }
    };

}
