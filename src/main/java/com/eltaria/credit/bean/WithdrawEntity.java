/*
 * Describes one withdrawal option with an id, an amount string, a tag and a selection flag, and
 * can be sent through a Parcel. The selection flag travels with the other fields, so a selected
 * option is still selected on the receiving side.
 */
package com.eltaria.credit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WithdrawEntity implements Parcelable {
    private int id;
    private String money;
    private String tag;
    private boolean isSelected;

    public WithdrawEntity() {
    }

    public WithdrawEntity(Parcel in) {
        id = in.readInt();
        money = in.readString();
        tag = in.readString();
        // The flag is read back from a single byte. Any nonzero byte means true, which matches the
        // 1 or 0 that writeToParcel writes.
        isSelected = in.readByte() != 0;
    }

    public static final Creator<WithdrawEntity> CREATOR = new Creator<WithdrawEntity>() {
        @Override
        public WithdrawEntity createFromParcel(Parcel in) {
            return new WithdrawEntity(in);
        }

        @Override
        public WithdrawEntity[] newArray(int size) {
            return new WithdrawEntity[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getTag() {
        return tag;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Changes only this option; nothing here clears the flag on other options.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "WithdrawEntity{" +
                "id=" + id +
                ", money='" + money + '\'' +
                ", tag='" + tag + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, money, tag, flag matches the Parcel constructor.
        dest.writeInt(id);
        dest.writeString(money);
        dest.writeString(tag);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
