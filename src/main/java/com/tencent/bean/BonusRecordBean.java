/*
 * Describes one bonus record and lets it cross Android component boundaries, either as a
 * Parcelable or through Java serialization. Writing goes through writeToParcel. Reading goes
 * through CREATOR, which calls the Parcel constructor. Both walk the same eight fields in the same
 * order: uid, icon, type, remark, points, date, number, now_points. A new field must be added at
 * the same position in both methods.
 */
package com.tencent.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BonusRecordBean implements Parcelable, Serializable {

    private String uid;
    private String icon;
    private int type;
    private String remark;
    /**
     * points is a string while now_points is an int, so the two cannot be compared without
     * parsing.
     */
    private String points;
    private String date;
    private String number;
    private int now_points;

    /**
     * Leaves every field at its default, null or 0, for callers that fill the record through
     * setters.
     */
    public BonusRecordBean() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor or another special object.
        return 0;
    }

    public String getDate() {
        return date;
    }

    public String getIcon() {
        return icon;
    }

    public int getNow_points() {
        return now_points;
    }

    public String getNumber() {
        return number;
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

    public void setNow_points(int now_points) {
        this.now_points = now_points;
    }

    public void setNumber(String number) {
        this.number = number;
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

    /**
     * Required by the Parcelable contract; newArray only allocates an array of the given size,
     * filled with nulls.
     */
    public static final Creator<BonusRecordBean> CREATOR = new Creator<BonusRecordBean>() {
        @Override
        public BonusRecordBean createFromParcel(Parcel source) {
            return new BonusRecordBean(source);
        }

        @Override
        public BonusRecordBean[] newArray(int size) {
            return new BonusRecordBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null here; Parcel.writeString records the null and readString gives it
        // back as null.
        dest.writeString(this.uid);
        dest.writeString(this.icon);
        dest.writeInt(this.type);
        dest.writeString(this.remark);
        dest.writeString(this.points);
        dest.writeString(this.date);
        dest.writeString(this.number);
        dest.writeInt(this.now_points);
    }

    public BonusRecordBean(Parcel in) {
        // 必须按 writeToParcel 写入的顺序读取数据，否则会出现问题
       this.uid = in.readString();
       this.icon = in.readString();
       this.type = in.readInt();
       this.remark = in.readString();
       this.points = in.readString();
       this.date = in.readString();
       this.number = in.readString();
       this.now_points = in.readInt();

    }
}
