/*
 * Bundles a balance string, a rule link, an int bind flag and a list of WithdrawEntity options
 * into one Parcelable. The list is written with writeTypedList and read back with
 * createTypedArrayList through WithdrawEntity.CREATOR. Each option, including its selection flag,
 * is therefore rebuilt as a new object on the receiving side.
 */
package com.eltaria.credit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WithdrawInfoEntity implements Parcelable {
    private String money;
    private String ruleUrl;
    /**
     * Kept as an int rather than a boolean. The value is stored and parceled unchanged, with no
     * range check.
     */
    private int isBindWechat;
    private List<WithdrawEntity> withdrawLists;

    public WithdrawInfoEntity() {
    }

    public WithdrawInfoEntity(Parcel in) {
        money = in.readString();
        ruleUrl = in.readString();
        isBindWechat = in.readInt();
        // Read last because writeToParcel writes the list last. A null list is restored as null
        // and an empty one as empty.
        withdrawLists = in.createTypedArrayList(WithdrawEntity.CREATOR);
    }

    public static final Creator<WithdrawInfoEntity> CREATOR = new Creator<WithdrawInfoEntity>() {
        @Override
        public WithdrawInfoEntity createFromParcel(Parcel in) {
            return new WithdrawInfoEntity(in);
        }

        @Override
        public WithdrawInfoEntity[] newArray(int size) {
            return new WithdrawInfoEntity[size];
        }
    };

    public int getIsBindWechat() {
        return isBindWechat;
    }

    public String getMoney() {
        return money;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    /**
     * Returns the stored list itself, so toggling selection on its items changes this entity.
     */
    public List<WithdrawEntity> getWithdrawLists() {
        return withdrawLists;
    }

    public void setIsBindWechat(int bindWechat) {
        isBindWechat = bindWechat;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public void setWithdrawLists(List<WithdrawEntity> withdrawLists) {
        this.withdrawLists = withdrawLists;
    }

    @Override
    public String toString() {
        return "WithdrawInfoEntity{" +
                "money='" + money + '\'' +
                ", ruleUrl='" + ruleUrl + '\'' +
                ", isBindWechat=" + isBindWechat +
                ", withdrawLists=" + withdrawLists +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(money);
        dest.writeString(ruleUrl);
        dest.writeInt(isBindWechat);
        dest.writeTypedList(withdrawLists);
    }
}
