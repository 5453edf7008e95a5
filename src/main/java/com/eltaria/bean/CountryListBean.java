/*
 * Carries one region record as plain strings: a user id, a type and status, a country with the
 * province, city, county, town and village below it, start and end times, and creation and update
 * times. It can cross Android component boundaries through Java serialization or through Parcel.
 * writeToParcel and readFromParcel move the same fourteen strings in the same fixed order, and the
 * Parcel constructor and CREATOR rely on that pairing to rebuild a matching copy.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Every field is a String, so ids and times are kept as text exactly as supplied, with no parsing
 * or checks in any accessor.
 */
public class CountryListBean implements Serializable, Parcelable {
    /**
     * uid : 用户id
     * country : 国家
     * province : 省
     * city : 市
     * county : 县
     * town : 镇
     * village : 村
     * exp_start_time : 开始时间
     * exp_end_time : 结束时间
     * created_at : 创建时间
     * updated_at : 修改时间
     */

    private String id;
    private String uid;
    private String type;
    private String status;
    private String country;
    /**
     * The five lower region levels start as empty strings, so a bean from the no-argument
     * constructor returns "" for them; country and every other field start null.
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
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(uid);
        parcel.writeString(type);
        parcel.writeString(status);
        parcel.writeString(country);
        parcel.writeString(province);
        parcel.writeString(city);
        parcel.writeString(county);
        parcel.writeString(town);
        parcel.writeString(village);
        parcel.writeString(exp_start_time);
        parcel.writeString(exp_end_time);
        parcel.writeString(created_at);
        parcel.writeString(updated_at);
    }

    /**
     * Field initializers run before this body, so the empty-string defaults are set first and then
     * replaced by what readFromParcel reads, which is null wherever null was written.
     */
    public CountryListBean(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, overwriting every field, so
     * it can also refill an existing instance.
     */
    public void readFromParcel(Parcel parcel) {
        id = parcel.readString();
        uid = parcel.readString();
        type = parcel.readString();
        status = parcel.readString();
        country = parcel.readString();
        province = parcel.readString();
        city = parcel.readString();
        county = parcel.readString();
        town = parcel.readString();
        village = parcel.readString();
        exp_start_time = parcel.readString();
        exp_end_time = parcel.readString();
        created_at = parcel.readString();
        updated_at = parcel.readString();
    }

    public CountryListBean() {
    }

    /**
     * Lets Android rebuild single instances and typed arrays from a Parcel; newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<CountryListBean> CREATOR = new Creator<CountryListBean>() {

        @Override
        public CountryListBean createFromParcel(Parcel parcel) {
            return new CountryListBean(parcel);
        }

        @Override
        public CountryListBean[] newArray(int size) {
            return new CountryListBean[size];
        }
    };
}
