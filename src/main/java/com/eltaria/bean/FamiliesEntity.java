/*
 * Carries one family member's profile (identifiers, names, role fields, birthday strings, a
 * timestamp and a join flag) and lets Android pass it between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order. CREATOR hands
 * the Parcel constructor to the framework and to FamilyEntity, which rebuilds its member list with
 * it. Identity for equals and hashCode rests on uid only.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class FamiliesEntity implements Parcelable {
    private String uid;
    private String nickname;
    private String careUid;
    private String familyId;
    private String unionid;
    private String avatar;
    private String role;
    private String accountType;
    private String adminRole;
    private String birthday;
    private String lunarBirthday;
    private String appellation;
    private long lastWakeTime;
    private boolean isJoin;

    public FamiliesEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Throws NullPointerException when this record's uid is null. hashCode is derived from uid
     * alone, so equal records land in the same hash bucket of a HashSet or HashMap.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        // A null argument fails the instanceof test and returns false before uid is read.
        // Otherwise only uid is compared, so two records with the same uid but different nicknames
        // or roles are equal, and a hash set keeps only the first of them.
        return obj instanceof FamiliesEntity && uid.equals(((FamiliesEntity) obj).getUid());
    }

    @Override
    public int hashCode() {
        // A null uid hashes to 0 instead of throwing, so an incomplete record can still be hashed.
        return uid == null ? 0 : uid.hashCode();
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAdminRole() {
        return adminRole;
    }

    public String getAppellation() {
        return appellation;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCareUid() {
        return careUid;
    }

    public String getFamilyId() {
        return familyId;
    }

    public long getLastWakeTime() {
        return lastWakeTime;
    }

    public String getLunarBirthday() {
        return lunarBirthday;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRole() {
        return role;
    }

    public String getUid() {
        return uid;
    }

    public String getUnionid() {
        return unionid;
    }

    public boolean isJoin() {
        return isJoin;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAdminRole(String adminRole) {
        this.adminRole = adminRole;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCareUid(String careUid) {
        this.careUid = careUid;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setJoin(boolean join) {
        isJoin = join;
    }

    public void setLastWakeTime(long lastWakeTime) {
        this.lastWakeTime = lastWakeTime;
    }

    public void setLunarBirthday(String lunarBirthday) {
        this.lunarBirthday = lunarBirthday;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    @Override
    public String toString() {
        // Lists every field with strings in single quotes, so a null string shows as 'null'.
        return "FamiliesEntity{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", careUid='" + careUid + '\'' +
                ", familyId='" + familyId + '\'' +
                ", unionid='" + unionid + '\'' +
                ", avatar='" + avatar + '\'' +
                ", role='" + role + '\'' +
                ", accountType='" + accountType + '\'' +
                ", adminRole='" + adminRole + '\'' +
                ", birthday='" + birthday + '\'' +
                ", lunarBirthday='" + lunarBirthday + '\'' +
                ", appellation='" + appellation + '\'' +
                ", lastWakeTime=" + lastWakeTime +
                ", isJoin=" + isJoin +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is fixed: twelve strings from uid to appellation, then the long, then the
        // flag byte. The Parcel constructor reads them back in exactly this sequence, so adding,
        // removing or reordering a field here without the same change there shifts every later
        // value.
        dest.writeString(this.uid);
        dest.writeString(this.nickname);
        dest.writeString(this.careUid);
        dest.writeString(this.familyId);
        dest.writeString(this.unionid);
        dest.writeString(this.avatar);
        dest.writeString(this.role);
        dest.writeString(this.accountType);
        dest.writeString(this.adminRole);
        dest.writeString(this.birthday);
        dest.writeString(this.lunarBirthday);
        dest.writeString(this.appellation);
        dest.writeLong(this.lastWakeTime);
        // The flag travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isJoin ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds a record from a Parcel positioned at data written by writeToParcel, and must
     * consume the same types in the same order.
     */
    public FamiliesEntity(Parcel in) {
        this.uid = in.readString();
        this.nickname = in.readString();
        this.careUid = in.readString();
        this.familyId = in.readString();
        this.unionid = in.readString();
        this.avatar = in.readString();
        this.role = in.readString();
        this.accountType = in.readString();
        this.adminRole = in.readString();
        this.birthday = in.readString();
        this.lunarBirthday = in.readString();
        this.appellation = in.readString();
        this.lastWakeTime = in.readLong();
        // Any non-zero byte reads back as true.
        this.isJoin = in.readByte() != 0;
    }

    /**
     * Used by the framework and by FamilyEntity's createTypedArrayList to turn parcel data back
     * into instances.
     */
    public static final Parcelable.Creator<FamiliesEntity> CREATOR = new Parcelable.Creator<FamiliesEntity>() {
        @Override
        public FamiliesEntity createFromParcel(Parcel source) {
            return new FamiliesEntity(source);
        }

        @Override
        public FamiliesEntity[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new FamiliesEntity[size];
        }
    };
}
