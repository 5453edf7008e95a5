package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ScenesBean implements Parcelable {
    private String title;
    private int id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ScenesBean() {
    }

    protected ScenesBean(Parcel in) {
        title = in.readString();
        id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(id);
    }

    public static final Creator<ScenesBean> CREATOR = new Creator<ScenesBean>() {
        @Override
        public ScenesBean createFromParcel(Parcel in) {
            return new ScenesBean(in);
        }

        @Override
        public ScenesBean[] newArray(int size) {
            return new ScenesBean[size];
        }
    };
}
