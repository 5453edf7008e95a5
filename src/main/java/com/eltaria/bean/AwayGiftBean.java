/*
 * Holds a gift package: a display flag, a package id, an order number, a list of icon and title
 * items and a wealth value. It can be sent as Serializable or through an Android Parcel. The two
 * nullable Integer fields carry a presence byte so that null survives the round trip, and the item
 * list is rebuilt through the nested type's CREATOR.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class AwayGiftBean implements Serializable, Parcelable {
    private Integer payStatus;//显示装备相关UI，0不显示 1显示
    private Integer activityId;//包裹唯一值
    private String giftOrderNo;//下单成功返回此字段 下单需使用此字段，非空就要上传
    /**
     * Written with writeTypedList and read with createTypedArrayList, so a null list comes back as
     * null.
     */
    private ArrayList<ActivityItemsBean> activityItems;
    /**
     * wealth is written to the Parcel after the item list and read back in the same place.
     */
    private int wealth;//财富值


    public AwayGiftBean() {
    }

    /**
     * May return null; unboxing the result into an int would throw.
     */
    public Integer getActivityId() {
        return activityId;
    }

    public ArrayList<ActivityItemsBean> getActivityItems() {
        return activityItems;
    }

    public String getGiftOrderNo() {
        return giftOrderNo;
    }

    /**
     * May return null, like getActivityId, because the field is a boxed Integer.
     */
    public Integer getPayStatus() {
        return payStatus;
    }

    public int getWealth() {
        return wealth;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public void setActivityItems(ArrayList<ActivityItemsBean> activityItems) {
        this.activityItems = activityItems;
    }

    public void setGiftOrderNo(String giftOrderNo) {
        this.giftOrderNo = giftOrderNo;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public void setWealth(int wealth) {
        this.wealth = wealth;
    }


    /**
     * One displayed item, sent through a Parcel as icon then title, and read back in the same
     * order by its Parcel constructor.
     */
    public static class ActivityItemsBean implements Serializable, Parcelable {
        private String icon;
        private String title;


        public ActivityItemsBean() {

        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(icon);
            parcel.writeString(title);
        }
        public ActivityItemsBean(Parcel parcel){
            icon = parcel.readString();
            title = parcel.readString();
        }
        public static final Parcelable.Creator<ActivityItemsBean> CREATOR=
                new Parcelable.Creator<ActivityItemsBean>() {

                    @Override
                    public ActivityItemsBean[] newArray(int size) {
                        return new ActivityItemsBean[size];
                    }

                    @Override
                    public ActivityItemsBean createFromParcel(Parcel source) {
                        return new ActivityItemsBean(source);
                    }
                };
    }

    @Override
    public int describeContents() {
        return 0;
    }



    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Parcel has no nullable int, so a leading byte marks whether a value follows. payStatus 1
        // is written as byte 1 then int 1, and null is written as byte 0 alone.
        if (payStatus == null) {
            parcel.writeByte((byte)0);
        }else {
            parcel.writeByte((byte)1);
            parcel.writeInt(payStatus);
        }
        if (activityId == null) {
            parcel.writeByte((byte)0);
        }else {
            parcel.writeByte((byte)1);
            parcel.writeInt(activityId);
        }
        // writeString handles null itself, so the order number needs no flag byte.
        parcel.writeString(giftOrderNo);
        parcel.writeTypedList(activityItems);
        parcel.writeInt(wealth);
    }

    public AwayGiftBean(Parcel parcel){
        // Reads must follow the write order exactly: two flag-guarded ints, then the order number,
        // then the item list, then wealth.
        if (parcel.readByte() == 0) {
            // Byte 0 means no int follows for this field, so none is read.
            payStatus = null;
        }else {
            payStatus = parcel.readInt();
        }
        if (parcel.readByte() == 0) {
            activityId = null;
        }else {
            activityId = parcel.readInt();
        }

        giftOrderNo = parcel.readString();
        // The nested CREATOR rebuilds each item by reading its icon, then its title.
        activityItems = parcel.createTypedArrayList(ActivityItemsBean.CREATOR);
        wealth = parcel.readInt();
    }
    public static final Parcelable.Creator<AwayGiftBean> CREATOR=
            new Parcelable.Creator<AwayGiftBean>() {
                @Override
                public AwayGiftBean[] newArray(int size) {
                    return new AwayGiftBean[size];
                }

                @Override
                public AwayGiftBean createFromParcel(Parcel source) {
                    return new AwayGiftBean(source);
                }
            };
}
