/*
 * Holds one points-history entry (id, date, remark, points) as a mutable bean that can cross a
 * Parcel. writeToParcel and the Parcel constructor both use the order id, date, remark, points,
 * and CREATOR calls that constructor.
 */
package com.eltaria.credit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditRecordEntity implements Parcelable {
    private int id;
    private String date;
    private String remark;
    private int points;

    public CreditRecordEntity() {
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    /**
     * Points are a plain int here, unlike the string amounts in the other credit beans. The value
     * is whatever int the setter was given, negative included.
     */
    public int getPoints() {
        return points;
    }

    public String getRemark() {
        return remark;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return "CreditRecordEntity{" +
                "id=" + id +
                ", date='" + date + '\'' +
                ", remark='" + remark + '\'' +
                ", points=" + points +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(date);
        dest.writeString(remark);
        dest.writeInt(points);
    }

    /**
     * Reads each field in the order writeToParcel wrote it. If the reads fell out of step, the two
     * strings or the two ints would swap silently, with no error.
     */
    public CreditRecordEntity(Parcel in) {
        id = in.readInt();
        date = in.readString();
        remark = in.readString();
        points = in.readInt();
    }

    public static final Creator<CreditRecordEntity> CREATOR = new Creator<CreditRecordEntity>() {
        @Override
        public CreditRecordEntity createFromParcel(Parcel in) {
            return new CreditRecordEntity(in);
        }

        @Override
        public CreditRecordEntity[] newArray(int size) {
            return new CreditRecordEntity[size];
        }
    };
}
