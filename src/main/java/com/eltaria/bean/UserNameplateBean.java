package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One community nameplate of a user. Serializable and Parcelable like UserInfoBean, which holds
 * a list of them and is written both ways.
 */
public class UserNameplateBean implements Serializable, Parcelable {
    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public UserNameplateBean() {
    }

    protected UserNameplateBean(Parcel in) {
        icon = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
    }

    public static final Creator<UserNameplateBean> CREATOR = new Creator<UserNameplateBean>() {
        @Override
        public UserNameplateBean createFromParcel(Parcel in) {
            return new UserNameplateBean(in);
        }

        @Override
        public UserNameplateBean[] newArray(int size) {
            return new UserNameplateBean[size];
        }
    };
}
