/*
 * Extends UserInfoBean with a photo link, an avatar value, a list of life photos and its own type
 * and status, and appends them to the parcel form after the superclass's data. The Parcel
 * constructor calls super(in) first and then reads the five added fields in the written order, so
 * both sides must change together.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FriendsStylesUserBean extends UserInfoBean {
    private String photoUrl;
    private int avatarAuth;
    private List<String> lifePhotos;
    private int type;
    private int status;

    public FriendsStylesUserBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAvatarAuth() {
        return avatarAuth;
    }

    public List<String> getLifePhotos() {
        return lifePhotos;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * These overrides read and write this class's own type and status fields, so calls made
     * through a UserInfoBean reference reach these values.
     */
    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setAvatarAuth(int avatarAuth) {
        this.avatarAuth = avatarAuth;
    }

    public void setLifePhotos(List<String> lifePhotos) {
        this.lifePhotos = lifePhotos;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data goes first, and the constructor's super(in) consumes it before the
        // fields below are read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.photoUrl);
        dest.writeInt(this.avatarAuth);
        // A null list is written as a null marker and comes back as null from
        // createStringArrayList.
        dest.writeStringList(this.lifePhotos);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
    }

    public FriendsStylesUserBean(Parcel in) {
        super(in);
        this.photoUrl = in.readString();
        this.avatarAuth = in.readInt();
        this.lifePhotos = in.createStringArrayList();
        this.type = in.readInt();
        this.status = in.readInt();
    }

    /**
     * This class has its own CREATOR so that reading with it yields a FriendsStylesUserBean rather
     * than the superclass type.
     */
    public static final Parcelable.Creator<FriendsStylesUserBean> CREATOR = new Parcelable.Creator<FriendsStylesUserBean>() {
        @Override
        public FriendsStylesUserBean createFromParcel(Parcel source) {
            return new FriendsStylesUserBean(source);
        }

        @Override
        public FriendsStylesUserBean[] newArray(int size) {
            return new FriendsStylesUserBean[size];
        }
    };
}
