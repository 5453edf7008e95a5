/*
 * Holds one gold-coin record: a user id, icon, integer type, remark, points and date, all kept as
 * strings apart from the type. Instances are filled through setters or rebuilt from a Parcel.
 * writeToParcel and the Parcel constructor must use the same field order. CREATOR is the entry
 * point Android uses to unmarshal records passed between components.
 */
package com.eltaria.gold;

import android.os.Parcel;
import android.os.Parcelable;

public class GoldRecordEntity implements Parcelable {
    private String uid;

    private String icon;

    /**
     * GoldRecordAdapter treats 1 as a gain and every other value as a spend.
     */
    private int type;

    private String remark;

    /**
     * Points is a string, so a sign can be prepended for display without any number formatting.
     */
    private String points;

    private String date;

    public GoldRecordEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: uid, icon, type, remark,
     * points, date. Reordering either side without the other would put values into the wrong
     * fields.
     */
    public GoldRecordEntity(Parcel in) {
        uid = in.readString();
        icon = in.readString();
        type = in.readInt();
        remark = in.readString();
        points = in.readString();
        date = in.readString();
    }

    public String getDate() {
        return date;
    }

    public String getIcon() {
        return icon;
    }

    public String getPoints() {
        return points;
    }

    public String getRemark() {
        return remark;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // The type is printed inside quotes like the string fields, even though it is an int.
        return "GoldRecordEntity{" +
                "uid='" + uid + '\'' +
                ", icon='" + icon + '\'' +
                ", type='" + type + '\'' +
                ", remark='" + remark + '\'' +
                ", points='" + points + '\'' +
                ", date='" + date + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(icon);
        dest.writeInt(type);
        dest.writeString(remark);
        dest.writeString(points);
        dest.writeString(date);
    }

    /**
     * Parcelable requires this public static field named CREATOR, which delegates to the Parcel
     * constructor.
     */
    public static final Creator<GoldRecordEntity> CREATOR = new Creator<GoldRecordEntity>() {
        @Override
        public GoldRecordEntity createFromParcel(Parcel in) {
            return new GoldRecordEntity(in);
        }

        @Override
        public GoldRecordEntity[] newArray(int size) {
            return new GoldRecordEntity[size];
        }
    };
}
