/*
 * Describes one family group: its id, name, cover, counters, the current role, share and album
 * links, a selection flag and the list of member records. It is a Parcelable that nests
 * FamiliesEntity members as a typed list, so writing and reading both go through FamiliesEntity's
 * own parcel code. equals and hashCode rest on familyId alone, and fall back to object identity
 * when it is null. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FamilyEntity implements Parcelable {
    private String familyId;
    private String familyName;
    private String familyCover;
    private int createdAt;
    private int messageNum;
    private String currentRole;
    /**
     * Member records; setUsers stores the list object as given and getUsers returns that same
     * object, so callers share it.
     */
    private List<FamiliesEntity> users;
    private boolean selected;
    private String shareUrl;
    private String shareUrlCard;
    private String oldPhotoUrl;
    private String relationUrl;
    private String albumShareUrl;
    private int integralReceiveCount;
    private int iconStatus;

    public FamilyEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the exact same class is accepted, so a subclass instance never equals a FamilyEntity.
     * hashCode is derived from familyId to match this equality in hash-based collections.
     */
    @Override
    public boolean equals(Object obj) {
        // The same instance is equal even when familyId is null, which keeps equals reflexive for
        // records without an id.
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FamilyEntity that = (FamilyEntity) obj;
        // A missing id makes this record unequal to every other object, including another record
        // whose familyId is also null.
        if (familyId == null) {
            return false;
        }
        // Example: two records with familyId "12" but different names are equal, because only the
        // id is compared.
        return familyId.equals(that.familyId);
    }

    @Override
    public int hashCode() {
        // Falls back to the identity hash when familyId is null, matching equals, where such a
        // record equals only itself.
        return familyId != null ? familyId.hashCode() : super.hashCode();
    }

    public String getAlbumShareUrl() {
        return albumShareUrl;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public String getCurrentRole() {
        return currentRole;
    }

    public String getFamilyCover() {
        return familyCover;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public int getIconStatus() {
        return iconStatus;
    }

    public int getIntegralReceiveCount() {
        return integralReceiveCount;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public String getOldPhotoUrl() {
        return oldPhotoUrl;
    }

    public String getRelationUrl() {
        return relationUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareUrlCard() {
        return shareUrlCard;
    }

    public List<FamiliesEntity> getUsers() {
        return users;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAlbumShareUrl(String albumShareUrl) {
        this.albumShareUrl = albumShareUrl;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrentRole(String currentRole) {
        this.currentRole = currentRole;
    }

    public void setFamilyCover(String familyCover) {
        this.familyCover = familyCover;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setIconStatus(int iconStatus) {
        this.iconStatus = iconStatus;
    }

    public void setIntegralReceiveCount(int integralReceiveCount) {
        this.integralReceiveCount = integralReceiveCount;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public void setOldPhotoUrl(String oldPhotoUrl) {
        this.oldPhotoUrl = oldPhotoUrl;
    }

    public void setRelationUrl(String relationUrl) {
        this.relationUrl = relationUrl;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareUrlCard(String shareUrlCard) {
        this.shareUrlCard = shareUrlCard;
    }

    public void setUsers(List<FamiliesEntity> users) {
        this.users = users;
    }

    @Override
    public String toString() {
        // The users list is printed through its own toString, so member details appear as each
        // element renders itself.
        return "FamilyEntity{" +
                "familyId=" + familyId +
                ", familyName='" + familyName + '\'' +
                ", familyCover='" + familyCover + '\'' +
                ", createdAt=" + createdAt +
                ", messageNum=" + messageNum +
                ", currentRole=" + currentRole +
                ", users=" + users +
                ", selected=" + selected +
                ", shareUrl=" + shareUrl +
                ", shareUrlCard=" + shareUrlCard +
                ", relationUrl=" + relationUrl +
                ", albumShareUrl=" + albumShareUrl +
                ", integralReceiveCount=" + integralReceiveCount +
                ", iconStatus=" + iconStatus +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: three strings, two ints, the role string, the member list, the flag byte, five
        // strings, then two ints. The Parcel constructor must mirror this order.
        dest.writeString(this.familyId);
        dest.writeString(this.familyName);
        dest.writeString(this.familyCover);
        dest.writeInt(this.createdAt);
        dest.writeInt(this.messageNum);
        dest.writeString(this.currentRole);
        // writeTypedList records the element count and then writes each member through
        // FamiliesEntity.writeToParcel; a null list is written as a count of -1.
        dest.writeTypedList(this.users);
        // The flag sits between the member list and the links, so it must be read back at that
        // same position.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.shareUrl);
        dest.writeString(this.shareUrlCard);
        dest.writeString(this.oldPhotoUrl);
        dest.writeString(this.relationUrl);
        dest.writeString(this.albumShareUrl);
        dest.writeInt(this.integralReceiveCount);
        dest.writeInt(this.iconStatus);
    }

    public FamilyEntity(Parcel in) {
        this.familyId = in.readString();
        this.familyName = in.readString();
        this.familyCover = in.readString();
        this.createdAt = in.readInt();
        this.messageNum = in.readInt();
        this.currentRole = in.readString();
        // Reads the count and rebuilds each member with FamiliesEntity.CREATOR; a count of -1
        // gives back null rather than an empty list.
        this.users = in.createTypedArrayList(FamiliesEntity.CREATOR);
        this.selected = in.readByte() != 0;
        this.shareUrl = in.readString();
        this.shareUrlCard = in.readString();
        this.oldPhotoUrl = in.readString();
        this.relationUrl = in.readString();
        this.albumShareUrl = in.readString();
        this.integralReceiveCount = in.readInt();
        // iconStatus is the last value written, so it is read last.
        this.iconStatus=in.readInt();
    }

    /**
     * Lets Parcel and typed-list readers create FamilyEntity instances from parcel data.
     */
    public static final Parcelable.Creator<FamilyEntity> CREATOR = new Parcelable.Creator<FamilyEntity>() {
        @Override
        public FamilyEntity createFromParcel(Parcel source) {
            return new FamilyEntity(source);
        }

        @Override
        public FamilyEntity[] newArray(int size) {
            return new FamilyEntity[size];
        }
    };
}
