/*
 * Describes one group by gid, name, avatar and introduction, and can be carried through Java
 * serialization or an Android Parcel. The parcel form is the int gid followed by three strings,
 * and the Parcel constructor reads them back in that same order.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RecentGroupBean implements Serializable, Parcelable {

    private int gid;
    private String name;
    private String avatar;
    private String introduction;

    /**
     * Explicit because the Parcel constructor removes the implicit default one; all fields start
     * null or 0.
     */
    public RecentGroupBean() {

    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int goes first. The constructor calls readInt before its three readString calls, so
        // these four writes and those four reads must stay aligned.
        dest.writeInt(this.gid);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.introduction);
    }

    public RecentGroupBean(Parcel in) {
        this.gid = in.readInt();
        this.name = in.readString();
        this.avatar = in.readString();
        this.introduction = in.readString();
    }

    public static final Parcelable.Creator<RecentGroupBean> CREATOR = new Parcelable.Creator<RecentGroupBean>() {
        @Override
        public RecentGroupBean createFromParcel(Parcel source) {
            return new RecentGroupBean(source);
        }

        @Override
        public RecentGroupBean[] newArray(int size) {
            return new RecentGroupBean[size];
        }
    };
}
