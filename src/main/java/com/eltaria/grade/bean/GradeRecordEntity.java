/*
 * Carries one record of an experience change, holding an id, a date string, a remark and an exp
 * amount, and can be passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, id, date, remark, exp, or values
 * end up in the wrong fields.
 */
package com.eltaria.grade.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GradeRecordEntity implements Parcelable {

    private String date;
    private String remark;
    private int exp;
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public String getRemark() {
        return remark;
    }

    public int getExp() {
        return exp;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(date);
        dest.writeString(remark);
        dest.writeInt(exp);
    }

    @Override
    public String toString() {
        return "CreditRecordEntity{" +
                "id=" + id +
                ", date='" + date + '\'' +
                ", remark='" + remark + '\'' +
                ", exp=" + exp +
                '}';
    }

    /**
     * Static field that Android looks up to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<GradeRecordEntity> CREATOR = new Creator<GradeRecordEntity>() {
        @Override
        public GradeRecordEntity createFromParcel(Parcel in) {
            return new GradeRecordEntity(in);
        }

        @Override
        public GradeRecordEntity[] newArray(int size) {
            return new GradeRecordEntity[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel wrote; adding a field means adding it at the same
     * position in both methods.
     */
    public GradeRecordEntity(Parcel in) {
        id = in.readInt();
        date = in.readString();
        remark = in.readString();
        exp = in.readInt();
    }

    /**
     * Leaves every field at its default, null strings and zero ints, for callers that fill it
     * through setters.
     */
    public GradeRecordEntity() {
    }
}
