/*
 * Carries a credit summary: points and money as text, an invite code and link, a rule link, and
 * two lists of CreditTaskEntity. Getters and setters store and return the given values and lists
 * as they are, with no copy or check. writeToParcel writes the five strings and then the two
 * lists, and the Parcel constructor reads them back in that same order. Each list is rebuilt
 * through CreditTaskEntity.CREATOR.
 */
package com.eltaria.credit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CreditInfoEntity implements Parcelable {
    private String points;
    private String money;
    private String invitedCode;
    private String invitedUrl;
    private String ruleUrl;
    private List<CreditTaskEntity> tasks;
    private List<CreditTaskEntity> newTasks;

    public CreditInfoEntity() {
    }

    public String getInvitedCode() {
        return invitedCode;
    }

    public String getInvitedUrl() {
        return invitedUrl;
    }

    public String getMoney() {
        return money;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this entity and in any
     * later parcel.
     */
    public List<CreditTaskEntity> getNewTasks() {
        return newTasks;
    }

    public String getPoints() {
        return points;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public List<CreditTaskEntity> getTasks() {
        return tasks;
    }

    public void setInvitedCode(String invitedCode) {
        this.invitedCode = invitedCode;
    }

    public void setInvitedUrl(String invitedUrl) {
        this.invitedUrl = invitedUrl;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNewTasks(List<CreditTaskEntity> newTasks) {
        this.newTasks = newTasks;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public void setTasks(List<CreditTaskEntity> tasks) {
        this.tasks = tasks;
    }

    @Override
    public String toString() {
        return "CreditInfoEntity{" +
                "points='" + points + '\'' +
                ", money='" + money + '\'' +
                ", invitedCode='" + invitedCode + '\'' +
                ", invitedUrl='" + invitedUrl + '\'' +
                ", ruleUrl='" + ruleUrl + '\'' +
                ", tasks=" + tasks +
                ", newTasks=" + newTasks +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings go first, then tasks, then newTasks, and the Parcel constructor must read in exactly
     * this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(points);
        dest.writeString(money);
        dest.writeString(invitedCode);
        dest.writeString(invitedUrl);
        dest.writeString(ruleUrl);
        // writeTypedList records a null list as null, so null comes back as null after the round
        // trip, and an empty list comes back empty.
        dest.writeTypedList(tasks);
        dest.writeTypedList(newTasks);
    }

    /**
     * Must mirror the write order: five strings, then tasks, then newTasks.
     */
    public CreditInfoEntity(Parcel in) {
        points = in.readString();
        money = in.readString();
        invitedCode = in.readString();
        invitedUrl = in.readString();
        ruleUrl = in.readString();
        // Builds a new ArrayList of new objects from the parcel, so the receiver never shares list
        // objects with the sender.
        tasks = in.createTypedArrayList(CreditTaskEntity.CREATOR);
        newTasks = in.createTypedArrayList(CreditTaskEntity.CREATOR);
    }

    public static final Creator<CreditInfoEntity> CREATOR = new Creator<CreditInfoEntity>() {
        @Override
        public CreditInfoEntity createFromParcel(Parcel in) {
            return new CreditInfoEntity(in);
        }

        @Override
        public CreditInfoEntity[] newArray(int size) {
            return new CreditInfoEntity[size];
        }
    };
}
