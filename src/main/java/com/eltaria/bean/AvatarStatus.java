/*
 * Carries an avatar status as an int type and a relationId string, which can be sent as
 * Serializable or through an Android Parcel. writeToParcel and the Parcel constructor both use the
 * order type, then relationId.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 描述:头像状态
 */
public class AvatarStatus implements Serializable,Parcelable{
    public int type;
    public String relationId;


    public AvatarStatus() {
    }

    public AvatarStatus(int type, String relationId) {
        this.type = type;
        this.relationId = relationId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(type);
        parcel.writeString(relationId);
    }

    /**
     * Must read type before relationId to match writeToParcel. A null relationId, written as a
     * null string, reads back as null.
     */
    public AvatarStatus(Parcel parcel){
        type = parcel.readInt();
        relationId = parcel.readString();
    }
    public static final Parcelable.Creator<AvatarStatus> CREATOR=
            new Parcelable.Creator<AvatarStatus>() {
                @Override
                public AvatarStatus[] newArray(int size) {
                    return new AvatarStatus[size];
                }

                @Override
                public AvatarStatus createFromParcel(Parcel source) {
                    return new AvatarStatus(source);
                }
            };
}
