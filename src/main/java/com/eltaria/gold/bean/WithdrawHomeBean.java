/*
 * Holds the figures of the withdrawal page (coin and cash amounts, limits, account binding and
 * password flags, level, sign state) together with a list of task entries, and lets one instance
 * pass between Android components as a Parcel or through Java serialization. Values arrive through
 * setters or a JSON mapper and are read back through getters; the bean computes nothing itself.
 * writeToParcel and the Parcel constructor share one fixed field order, and the task list is left
 * out of the Parcel form, so a copy rebuilt from a Parcel has tasks null.
 */
package com.eltaria.gold.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Two transfer routes exist: Java serialization covers every non-transient field, while the Parcel
 * path below covers only the fields writeToParcel names.
 */
public class WithdrawHomeBean implements Serializable, Parcelable {

    // 当月该用户已经提现金额
    private int monthWithdraw;

    private int money;
    private int exchangePoints;
    private int limit;
    private int isSetPayPassword;
    private int isBindWechat;
    private int isBindAliPay;
    private int exchangeRate;
    /**
     * Gson applies Expose only when the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation; under such a Gson this field is neither read from nor
     * written to JSON, and every field lacking Expose is skipped as well. Without that option the
     * annotation has no effect.
     */
    @Expose(deserialize = false, serialize = false)
    private List<TasksBean> tasks;
    private int todayIncome;
    private int adViewTotal;
    private int adViewNum;
    private int allMoney;
    private int level;
    private String levelName;
    private int surplusMoney;
    private double withdrawRate; // 按金币换现金比例
    private int isSign;

    public int getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(int todayIncome) {
        this.todayIncome = todayIncome;
    }

    public int getAdViewTotal() {
        return adViewTotal;
    }

    public void setAdViewTotal(int adViewTotal) {
        this.adViewTotal = adViewTotal;
    }

    public int getAdViewNum() {
        return adViewNum;
    }

    public void setAdViewNum(int adViewNum) {
        this.adViewNum = adViewNum;
    }

    public int getAllMoney() {
        return allMoney;
    }

    public void setAllMoney(int allMoney) {
        this.allMoney = allMoney;
    }

    public int getLevel() {
        return level;
    }

    public int getMonthWithdraw() {
        return monthWithdraw;
    }

    public void setMonthWithdraw(int monthWithdraw) {
        this.monthWithdraw = monthWithdraw;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getSurplusMoney() {
        return surplusMoney;
    }

    public void setSurplusMoney(int surplusMoney) {
        this.surplusMoney = surplusMoney;
    }

    public double getWithdrawRate() {
        return withdrawRate;
    }

    public void setWithdrawRate(double withdrawRate) {
        this.withdrawRate = withdrawRate;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getExchangePoints() {
        return exchangePoints;
    }

    public void setExchangePoints(int exchangePoints) {
        this.exchangePoints = exchangePoints;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getIsSetPayPassword() {
        return isSetPayPassword;
    }

    public void setIsSetPayPassword(int isSetPayPassword) {
        this.isSetPayPassword = isSetPayPassword;
    }

    public int getIsBindWechat() {
        return isBindWechat;
    }

    public void setIsBindWechat(int isBindWechat) {
        this.isBindWechat = isBindWechat;
    }

    public int getIsBindAliPay() {
        return isBindAliPay;
    }

    public void setIsBindAliPay(int isBindAliPay) {
        this.isBindAliPay = isBindAliPay;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public List<TasksBean> getTasks() {
        return tasks;
    }

    public void setTasks(List<TasksBean> tasks) {
        this.tasks = tasks;
    }

    /**
     * Entry of the tasks list, a plain holder with getters and setters; it implements neither
     * Parcelable nor Serializable.
     */
    public static class TasksBean {

        private int id;
        private String name;
        private String url;
        private String info;
        private int withdrawTaskNumber;
        private String button;
        private String icon;
        /**
         * These three start at 0, the same as the Java default for int, so a JSON reply that omits
         * them leaves them at 0.
         */
        private int toDayAdViewNum = 0;
        private int toDayAdViewTotal = 0;
        private int done = 0;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public int getWithdrawTaskNumber() {
            return withdrawTaskNumber;
        }

        public void setWithdrawTaskNumber(int withdrawTaskNumber) {
            this.withdrawTaskNumber = withdrawTaskNumber;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getToDayAdViewNum() {
            return toDayAdViewNum;
        }

        public void setToDayAdViewNum(int toDayAdViewNum) {
            this.toDayAdViewNum = toDayAdViewNum;
        }

        public int getToDayAdViewTotal() {
            return toDayAdViewTotal;
        }

        public void setToDayAdViewTotal(int toDayAdViewTotal) {
            this.toDayAdViewTotal = toDayAdViewTotal;
        }

        public int getDone() {
            return done;
        }

        public void setDone(int done) {
            this.done = done;
        }
    }


    @Override
    public int describeContents() {
        // 0 tells Android the Parcel holds no file descriptors; only ints, a String and a double
        // are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the Parcel format: the Parcel constructor must read the
        // same types in the same sequence, because the values carry no names. Moving or inserting
        // a write on one side only shifts every later read; for example, putting levelName before
        // monthWithdraw would make readInt consume the string's slot.
        dest.writeInt(this.money);
        dest.writeInt(this.exchangePoints);
        dest.writeInt(this.limit);
        dest.writeInt(this.isSetPayPassword);
        dest.writeInt(this.isBindWechat);
        dest.writeInt(this.isBindAliPay);
        dest.writeInt(this.exchangeRate);
        dest.writeInt(this.todayIncome);
        dest.writeInt(this.adViewTotal);
        dest.writeInt(this.adViewNum);
        dest.writeInt(this.allMoney);
        dest.writeInt(this.level);
        dest.writeInt(this.monthWithdraw);
        // writeString accepts a null levelName, and readString returns it as null again.
        dest.writeString(this.levelName);
        dest.writeInt(this.surplusMoney);
        dest.writeDouble(this.withdrawRate);
        dest.writeInt(this.isSign);
    }

    /**
     * Declared because adding the Parcel constructor removes the implicit no-arg one; a new bean
     * starts with all numbers at 0 and with levelName and tasks null.
     */
    public WithdrawHomeBean() {
    }

    /**
     * Reads in writeToParcel's order; tasks is never read, so it stays null here.
     */
    public WithdrawHomeBean(Parcel in) {
        this.money = in.readInt();
        this.exchangePoints = in.readInt();
        this.limit = in.readInt();
        this.isSetPayPassword = in.readInt();
        this.isBindWechat = in.readInt();
        this.isBindAliPay = in.readInt();
        this.exchangeRate = in.readInt();
        this.todayIncome = in.readInt();
        this.adViewTotal = in.readInt();
        this.adViewNum = in.readInt();
        this.allMoney = in.readInt();
        this.level = in.readInt();
        this.monthWithdraw = in.readInt();
        this.levelName = in.readString();
        this.surplusMoney = in.readInt();
        this.withdrawRate = in.readDouble();
        this.isSign = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild a WithdrawHomeBean from a
     * Parcel; createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<WithdrawHomeBean> CREATOR = new Creator<WithdrawHomeBean>() {
        @Override
        public WithdrawHomeBean createFromParcel(Parcel source) {
            return new WithdrawHomeBean(source);
        }

        @Override
        public WithdrawHomeBean[] newArray(int size) {
            // Returns an array of the given size with every slot null; Android uses it when
            // unparceling arrays of this type.
            return new WithdrawHomeBean[size];
        }
    };
}
