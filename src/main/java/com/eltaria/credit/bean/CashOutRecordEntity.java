/*
 * Holds one cash-out record (id, date, amount, status) as a mutable bean that Android can pass
 * through a Parcel. The Parcel constructor and writeToParcel must agree field by field, and
 * CREATOR builds instances on the receiving side by calling that constructor.
 */
package com.eltaria.credit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CashOutRecordEntity implements Parcelable {
    private int id;
    private String date;
    private int status;
    private String money;

    public CashOutRecordEntity() {
    }

    /**
     * Reads in the order id, date, money, status. This is the write order in writeToParcel, not
     * the order the fields are declared in. Reordering either side alone shifts every later read.
     */
    public CashOutRecordEntity(Parcel in) {
        id = in.readInt();
        date = in.readString();
        money = in.readString();
        status = in.readInt();
    }

    public static final Creator<CashOutRecordEntity> CREATOR = new Creator<CashOutRecordEntity>() {
        @Override
        public CashOutRecordEntity createFromParcel(Parcel in) {
            return new CashOutRecordEntity(in);
        }

        @Override
        public CashOutRecordEntity[] newArray(int size) {
            return new CashOutRecordEntity[size];
        }
    };

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    /**
     * The amount stays a string, and nothing here parses or validates it.
     */
    public String getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "CashOutRecordEntity{" +
                "id=" + id +
                ", date='" + date + '\'' +
                ", money='" + money + '\'' +
                ", status=" + status +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(date);
        dest.writeString(money);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
