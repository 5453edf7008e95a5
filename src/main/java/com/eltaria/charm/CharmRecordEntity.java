/*
 * Holds one charm record (seven string fields plus the ints isPrivate, isShow and number) with
 * getters and setters, and lets it cross Android component boundaries as a Parcel. writeToParcel
 * flattens the fields in a fixed order, and CREATOR rebuilds an instance through the Parcel
 * constructor, which reads that same order back. The two methods therefore form one wire format
 * and must change together.
 */
package com.eltaria.charm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 魅力值记录：送礼用户、礼物及获得的魅力值
 */
public class CharmRecordEntity implements Parcelable {

    /**
     * charm is kept as a String rather than a number. Any of these strings may be null, and
     * writeString/readString carry null through as null.
     */
    private String uid, nickname, avatar, giftIcon, remark, createdAt, charm;
    /**
     * Plain ints with no values defined in this class; they stay 0 unless set or read from a
     * Parcel.
     */
    private int isPrivate,isShow;
    private int number;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCharm() {
        return charm;
    }

    /**
     * Leaves out isPrivate, isShow and number, so log output does not show them.
     */
    @Override
    public String toString() {
        return "CharmRecordEntity{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", giftIcon='" + giftIcon + '\'' +
                ", remark='" + remark + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", charm='" + charm + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is seven strings and then three ints. Reordering or adding a field here
        // without the same change in the Parcel constructor shifts every later value into the
        // wrong field.
        dest.writeString(this.uid);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.giftIcon);
        dest.writeString(this.remark);
        dest.writeString(this.createdAt);
        dest.writeString(this.charm);
        dest.writeInt(this.isPrivate);
        dest.writeInt(this.isShow);
        dest.writeInt(this.number);
    }

    /**
     * Leaves strings null and ints 0 for callers that fill the record through setters.
     */
    public CharmRecordEntity() {
    }

    /**
     * Reads must mirror writeToParcel exactly, field for field.
     */
    public CharmRecordEntity(Parcel in) {
        this.uid = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.giftIcon = in.readString();
        this.remark = in.readString();
        this.createdAt = in.readString();
        this.charm = in.readString();
        this.isPrivate = in.readInt();
        this.isShow = in.readInt();
        this.number = in.readInt();
    }

    /**
     * Android finds this by its exact name, so it must stay public static final CREATOR.
     */
    public static final Creator<CharmRecordEntity> CREATOR = new Creator<CharmRecordEntity>() {
        @Override
        public CharmRecordEntity createFromParcel(Parcel source) {
            return new CharmRecordEntity(source);
        }

        @Override
        public CharmRecordEntity[] newArray(int size) {
            // Returns an array of the given size holding only nulls.
            return new CharmRecordEntity[size];
        }
    };

    /**
     * Hands out the same shared CREATOR instance.
     */
    public static Parcelable.Creator<CharmRecordEntity> getCREATOR() {
        return CREATOR;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCharm(String charm) {
        this.charm = charm;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
