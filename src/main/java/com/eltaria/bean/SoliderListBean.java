/*
 * Holds one record of fourteen string fields that can travel either through Java serialization or
 * as an Android Parcel. Parceling writes the fields in one fixed order in writeToParcel, and both
 * the Parcel constructor, reached through CREATOR, and readFromParcel read them back in that same
 * order.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SoliderListBean implements Serializable, Parcelable {
    private String id;
    private String uid;
    private String type;
    private String status;
    private String country;
    /**
     * The five fields province through village are empty strings only through these initializers;
     * the Parcel constructor and readFromParcel overwrite them, so a null written into a Parcel
     * comes back as null.
     */
    private String province = "";
    private String city = "";
    private String county = "";
    private String town = "";
    private String village = "";
    private String exp_start_time;
    private String exp_end_time;
    private String created_at;
    private String updated_at;


    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCounty() {
        return county;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getExp_end_time() {
        return exp_end_time;
    }

    public String getExp_start_time() {
        return exp_start_time;
    }

    public String getId() {
        return id;
    }

    public String getProvince() {
        return province;
    }

    public String getStatus() {
        return status;
    }

    public String getTown() {
        return town;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getVillage() {
        return village;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setExp_end_time(String exp_end_time) {
        this.exp_end_time = exp_end_time;
    }

    public void setExp_start_time(String exp_start_time) {
        this.exp_start_time = exp_start_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors to flag.
        return 0;
    }

    /**
     * Writes all fourteen fields as strings in declaration order; this order is the format, so
     * moving or adding a field needs the same change in readFromParcel and the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(type);
        dest.writeString(status);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(town);
        dest.writeString(village);
        dest.writeString(exp_start_time);
        dest.writeString(exp_end_time);
        dest.writeString(created_at);
        dest.writeString(updated_at);
    }

    /**
     * Used by Android to rebuild instances from a Parcel by calling the Parcel constructor;
     * newArray only allocates an array of nulls.
     */
    public static final Creator<SoliderListBean> CREATOR = new Creator<SoliderListBean>() {
        @Override
        public SoliderListBean createFromParcel(Parcel source) {
            return new SoliderListBean(source);
        }

        @Override
        public SoliderListBean[] newArray(int size) {
            return new SoliderListBean[size];
        }
    };

    /**
     * Overwrites every field of an existing instance from the Parcel, in the order writeToParcel
     * used; it shares no code with the Parcel constructor, so both must be kept in step.
     */
    public void readFromParcel(Parcel in) {
        this.id = in.readString();
        this.uid = in.readString();
        this.type = in.readString();
        this.status = in.readString();
        this.country = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        this.town = in.readString();
        this.village = in.readString();
        this.exp_start_time = in.readString();
        this.exp_end_time = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
    }

    /**
     * Leaves province through village as empty strings and the other nine fields null.
     */
    public SoliderListBean() {
    }

    /**
     * Reads the fourteen strings in write order; if the order were off by one, id would receive
     * the uid value and every later field would shift along with it.
     */
    public SoliderListBean(Parcel in) {
        this.id = in.readString();
        this.uid = in.readString();
        this.type = in.readString();
        this.status = in.readString();
        this.country = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        this.town = in.readString();
        this.village = in.readString();
        this.exp_start_time = in.readString();
        this.exp_end_time = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
    }
}
