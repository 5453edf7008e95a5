/*
 * Holds one chat message with its sender's profile fields (name, avatar, levels, VIP and role
 * values), its plain text and an optional list of RichMessage segments. The object can travel
 * between Android components either through Java serialization or as a Parcelable. For the
 * Parcelable path, writeToParcel and the Parcel constructor must walk the fields in exactly the
 * same order. That order is not the declaration order: fandomLevel and vipLevel come last.
 */
package com.eltaria.danmu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class DanmukuEntity implements Serializable, Parcelable {
    //    0:系统消息, 1:普通聊天
    public static final int DANMAKU_TYPE_SYSTEM = 0;
    public static final int DANMAKU_TYPE_USERCHAT = 1;

    private String id;
    private String avatar;
    private String name;
    private String uid;
    private int level;
    private int role;
    private int gender;
    /**
     * Expected to hold DANMAKU_TYPE_SYSTEM or DANMAKU_TYPE_USERCHAT, but setType and the Parcel
     * constructor accept any int without checking.
     */
    private int type;
    private String text;
    /**
     * May be null. writeTypedList writes a -1 length for null and createTypedArrayList turns that
     * back into null, so a null list survives a parcel round trip unchanged.
     */
    private ArrayList<RichMessage> richText;
    private int fandomLevel;
    private int isVip;//是否贵族  0不是
    private String minIcon;
    private int admiRes;
    private int vipRes;
    private int vipLevel;

    /**
     * Public and also reachable through getWishId/setWishId. Both paths touch the same field, and
     * it is parcelled between vipRes and tycoonIdentity.
     */
    public int wishId;
    private int tycoonIdentity;//富豪身份

    public DanmukuEntity() {

    }

    public int getAdmiRes() {
        return admiRes;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getFandomLevel() {
        return fandomLevel;
    }

    public int getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getLevel() {
        return level;
    }

    public String getMinIcon() {
        return minIcon;
    }

    public String getName() {
        return name;
    }

    public ArrayList<RichMessage> getRichText() {
        return richText;
    }

    public int getRole() {
        return role;
    }

    public String getText() {
        return text;
    }

    public int getTycoonIdentity() {
        return tycoonIdentity;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getVipRes() {
        return vipRes;
    }

    public int getWishId() {
        return wishId;
    }

    public void setAdmiRes(int admiRes) {
        this.admiRes = admiRes;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFandomLevel(int fandomLevel) {
        this.fandomLevel = fandomLevel;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMinIcon(String minIcon) {
        this.minIcon = minIcon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRichText(ArrayList<RichMessage> richText) {
        this.richText = richText;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTycoonIdentity(int tycoonIdentity) {
        this.tycoonIdentity = tycoonIdentity;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVipRes(int vipRes) {
        this.vipRes = vipRes;
    }

    public void setWishId(int wishId) {
        this.wishId = wishId;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write here is matched one-for-one by a read in the Parcel constructor. A new field
        // must be inserted at the same position in both, or every later read picks up the wrong
        // value.
        dest.writeString(id);
        dest.writeString(avatar);
        dest.writeString(name);
        dest.writeString(uid);
        dest.writeInt(level);
        dest.writeInt(role);
        dest.writeInt(gender);
        dest.writeInt(type);
        dest.writeString(text);
        // Elements are written without class names, so the reader must rebuild them with
        // RichMessage.CREATOR.
        dest.writeTypedList(richText);
        dest.writeInt(isVip);
        dest.writeString(minIcon);
        dest.writeInt(admiRes);
        dest.writeInt(vipRes);
        dest.writeInt(wishId);
        dest.writeInt(tycoonIdentity);
        dest.writeInt(fandomLevel);
        dest.writeInt(vipLevel);
    }

    /**
     * Found by the Android framework through reflection when unparcelling. It delegates to the
     * Parcel constructor.
     */
    public static final Creator<DanmukuEntity> CREATOR = new Creator<DanmukuEntity>() {
        @Override
        public DanmukuEntity createFromParcel(Parcel source) {
            return new DanmukuEntity(source);
        }

        @Override
        public DanmukuEntity[] newArray(int size) {
            return new DanmukuEntity[size];
        }
    };

    /**
     * Reads values back in the same order writeToParcel wrote them. The Serializable path does not
     * use this constructor; it restores fields directly, which works because RichMessage is
     * Serializable too.
     */
    public DanmukuEntity(Parcel in) {
        id = in.readString();
        avatar = in.readString();
        name = in.readString();
        uid = in.readString();
        level = in.readInt();
        role = in.readInt();
        gender = in.readInt();
        type = in.readInt();
        text = in.readString();
        richText = in.createTypedArrayList(RichMessage.CREATOR);
        isVip = in.readInt();
        minIcon = in.readString();
        admiRes = in.readInt();
        vipRes = in.readInt();
        wishId = in.readInt();
        tycoonIdentity = in.readInt();
        fandomLevel = in.readInt();
        vipLevel = in.readInt();
    }
}
