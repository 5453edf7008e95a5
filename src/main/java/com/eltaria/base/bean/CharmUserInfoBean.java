/*
 * User summary for charm records that is both Serializable and Parcelable, with identity defined
 * by uid alone. equals and hashCode look only at uid, so two instances with the same uid but
 * different nicknames are equal and collapse into one entry in a HashSet. The Parcel constructor
 * reads the five fields in the same order writeToParcel writes them.
 */
package com.eltaria.base.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

public class CharmUserInfoBean implements Serializable, Parcelable {


    private int uid;
    private String nickname;
    private String avatar;
    private String level;
    private String sumCharm;

    public String getAvatar() {
        return avatar;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        // Removes every \n and \r and stores the result back into the field, so the getter changes
        // state. For example, "A\nB" becomes "AB". Null or empty values are returned unchanged.
        if (!TextUtils.isEmpty(nickname)) {
            nickname = nickname.replaceAll("\n|\r", "");
        }
        return nickname;
    }

    public String getSumCharm() {
        return sumCharm;
    }

    public int getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSumCharm(String sumCharm) {
        this.sumCharm = sumCharm;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;

        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // CharmUserInfoBean.
        if (o == null || getClass() != o.getClass()) return false;

        CharmUserInfoBean that = (CharmUserInfoBean) o;

        return uid == that.uid;

    }


    @Override
    public int hashCode() {

        // Hashes only uid to stay consistent with equals.
        return Objects.hash(uid);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        // Writes the stored nickname, which still holds line breaks unless getNickname ran
        // earlier.
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.level);
        dest.writeString(this.sumCharm);
    }


    public CharmUserInfoBean() {
    }

    public CharmUserInfoBean(Parcel in) {
        this.uid = in.readInt();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.level = in.readString();
        this.sumCharm = in.readString();
    }

    public static final Creator<CharmUserInfoBean> CREATOR = new Creator<CharmUserInfoBean>() {
        @Override
        public CharmUserInfoBean createFromParcel(Parcel source) {
            return new CharmUserInfoBean(source);
        }

        @Override
        public CharmUserInfoBean[] newArray(int size) {
            return new CharmUserInfoBean[size];
        }
    };

    @Override
    public String toString() {
        // The label says UserInfoBean, and the output leaves out level and sumCharm.
        return "UserInfoBean{" + "uid=" + uid + ", nickname='" + nickname + '\'' + ", avatar='" + avatar + '\'' + '}';
    }
}
