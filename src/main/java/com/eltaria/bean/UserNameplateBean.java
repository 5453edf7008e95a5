package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserNameplateBean implements Parcelable {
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
