package com.eltaria.credit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditTaskEntity implements Parcelable {
    private int id;
    private int done;
    private String icon;
    private String name;
    private String info;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public CreditTaskEntity() {
    }

    protected CreditTaskEntity(Parcel in) {
        id = in.readInt();
        done = in.readInt();
        icon = in.readString();
        name = in.readString();
        info = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(done);
        dest.writeString(icon);
        dest.writeString(name);
        dest.writeString(info);
    }

    public static final Creator<CreditTaskEntity> CREATOR = new Creator<CreditTaskEntity>() {
        @Override
        public CreditTaskEntity createFromParcel(Parcel in) {
            return new CreditTaskEntity(in);
        }

        @Override
        public CreditTaskEntity[] newArray(int size) {
            return new CreditTaskEntity[size];
        }
    };
}
