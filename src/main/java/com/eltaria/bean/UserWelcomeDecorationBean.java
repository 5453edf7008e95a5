/*
 * Holds an int id and two strings, icon and cartoon, and can travel by Java serialization or as an
 * Android Parcelable. writeToParcel writes id, icon, cartoon in that order and the Parcel
 * constructor reads them back in the same order, so the two methods must be edited together.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserWelcomeDecorationBean implements Serializable,Parcelable{
    /**
     * Leaves id at 0 and both strings null until the setters fill them.
     */
    public UserWelcomeDecorationBean(){}

    private int id;
    private String icon;
    private String cartoon;

    public String getCartoon() {
        return cartoon;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public void setCartoon(String cartoon) {
        this.cartoon = cartoon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(icon);
        dest.writeString(cartoon);
    }
    /**
     * Lets Parcel readers build instances through the Parcel constructor; newArray returns an
     * array of nulls of the given size.
     */
    public static final Creator<UserWelcomeDecorationBean> CREATOR = new Creator<UserWelcomeDecorationBean>() {
        @Override
        public UserWelcomeDecorationBean createFromParcel(Parcel in) {
            return new UserWelcomeDecorationBean(in);
        }

        @Override
        public UserWelcomeDecorationBean[] newArray(int size) {
            return new UserWelcomeDecorationBean[size];
        }
    };
    public UserWelcomeDecorationBean(Parcel in) {
        id = in.readInt();
        icon = in.readString();
        cartoon = in.readString();

    }

}
