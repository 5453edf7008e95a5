/*
 * Holds one charm record row with user, gift, display and source details, and moves it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, because a Parcel stores values by position, not by name. CREATOR
 * rebuilds instances through that constructor. hideCharmStatus is not written to the Parcel, so a
 * copy rebuilt from one has it at 0.
 */
package com.eltaria.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;

/**
 * Plain fields with getters and setters. Only getSource_type replaces null; every other getter
 * returns the field as is.
 */
public class CharmRecordEntity implements Parcelable {

    private String uid;
    private String charm;
    private String createdAt;
    private String nickname;
    private String avatar;
    /**
     * avatarDecoration and avatarStatus are nested Parcelables, so their own classes must also
     * parcel consistently for this object to round-trip.
     */
    private AvatarDecoration avatarDecoration;
    private int vipNicknameColor;
    private AvatarStatus avatarStatus;
    private String remark;

    private int hideCharmStatus;
    private int isPrivate;
    /**
     * source and source_id are both ints and are parceled next to each other, right after
     * avatarDecoration.
     */
    private int source, source_id;
    private String source_type;
    private String sourceTitle;

    private String giftIcon;

    private int number;
    private int isShow;
    private int type;

    /**
     * Returns the same static CREATOR instance as the public field below.
     */
    public static Parcelable.Creator<CharmRecordEntity> getCREATOR() {
        return CREATOR;
    }

    public String getAvatar() {
        return avatar;
    }

    public AvatarDecoration getAvatarDecoration() {
        return avatarDecoration;
    }

    public AvatarStatus getAvatarStatus() {
        return avatarStatus;
    }

    public String getCharm() {
        return charm;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getGiftIcon() {
        return giftIcon;
    }


    public int getHideCharmStatus() {
        return hideCharmStatus;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public int getIsShow() {
        return isShow;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNumber() {
        return number;
    }

    public String getRemark() {
        return remark;
    }

    public int getSource() {
        return source;
    }

    public String getSourceTitle() {
        return sourceTitle;
    }

    public int getSource_id() {
        return source_id;
    }

    public String getSource_type() {
        // Null is turned into "", so callers can call string methods on the result without a null
        // check.
        return source_type == null ? "" : source_type;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public int getVipNicknameColor() {
        return vipNicknameColor;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
        this.avatarDecoration = avatarDecoration;
    }

    public void setAvatarStatus(AvatarStatus avatarStatus) {
        this.avatarStatus = avatarStatus;
    }

    public void setCharm(String charm) {
        this.charm = charm;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setHideCharmStatus(int hideCharmStatus) {
        this.hideCharmStatus = hideCharmStatus;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVipNicknameColor(int vipNicknameColor) {
        this.vipNicknameColor = vipNicknameColor;
    }

    @Override
    public String toString() {
        // Only the seven string fields uid, nickname, avatar, giftIcon, remark, createdAt and
        // charm appear here; the numbers and nested objects are left out.
        return "CharmRecordEntity{" + "uid='" + uid + '\'' + ", nickname='" + nickname + '\'' + ", avatar='" + avatar + '\'' + ", giftIcon='" + giftIcon + '\'' + ", remark='" + remark + '\'' + ", createdAt='" + createdAt + '\'' + ", charm='" + charm + '\'' + '}';
    }

    /**
     * Leaves every field at null or 0, although getSource_type still yields "".
     */
    public CharmRecordEntity() {
    }


    // Implement Parcelable methods

    /**
     * 内容描述接口，基本不用管
     */
    @Override
    public int describeContents() {
        // 0 means none of the written contents carry file descriptors.
        return 0;
    }

    /**
     * 写入接口函数，打包
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order below is the wire format. For example, isPrivate is the eighth value written,
        // so it must also be the eighth value read in the Parcel constructor.
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(giftIcon);
        dest.writeString(remark);
        dest.writeString(createdAt);
        dest.writeString(charm);
        dest.writeInt(isPrivate);
        dest.writeInt(isShow);
        dest.writeInt(number);
        // writeParcelable records the object's class name before its data and can also write null,
        // which reads back as null.
        dest.writeParcelable(avatarDecoration, flags);
        dest.writeInt(source);
        dest.writeInt(source_id);
        dest.writeString(source_type);
        dest.writeString(sourceTitle);
        dest.writeInt(vipNicknameColor);
        dest.writeInt(type);
        dest.writeParcelable(avatarStatus, flags);
    }

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。因为实现类在这里还是不可知的，所以需要用到模板的方式，继承类名通过模板参数传入。
     * 为了能够实现对Parcelable数组的处理，我们需要实现一个静态的Parcelable.Creator接口。
     */
    public static final Parcelable.Creator<CharmRecordEntity> CREATOR = new Parcelable.Creator<CharmRecordEntity>() {
        @Override
        public CharmRecordEntity createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads values in the order writeToParcel
            // wrote them.
            return new CharmRecordEntity(source);
        }

        @Override
        public CharmRecordEntity[] newArray(int size) {
            // The returned array holds only nulls until the caller fills it.
            return new CharmRecordEntity[size];
        }
    };

    /**
     * The reads mirror writeToParcel exactly. If a string field were added only to writeToParcel,
     * every read after that point would pick up the wrong value.
     */
    public CharmRecordEntity(Parcel in) {
        uid = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        giftIcon = in.readString();
        remark = in.readString();
        createdAt = in.readString();
        charm = in.readString();
        isPrivate = in.readInt();
        isShow = in.readInt();
        number = in.readInt();
        // The class loader of AvatarDecoration is used to resolve the class name stored in the
        // Parcel.
        avatarDecoration = in.readParcelable(AvatarDecoration.class.getClassLoader());
        source = in.readInt();
        source_id = in.readInt();
        source_type = in.readString();
        sourceTitle = in.readString();
        vipNicknameColor = in.readInt();
        type = in.readInt();
        avatarStatus = in.readParcelable(AvatarStatus.class.getClassLoader());
    }
}
