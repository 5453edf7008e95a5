/*
 * Holds a record keyed by id and uid, with gender, province and city codes, an age range and type,
 * a start and end time, and lastBuyId and reportId values. It can travel through Java
 * serialization or an Android Parcel. On the Parcel path, writeToParcel writes the fields and the
 * Parcel constructor, called by CREATOR, reads them back. The two sequences of calls must
 * therefore stay in the same order with matching types.
 */
package com.eltaria.matchmaking.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BlindExposureInfoBean implements Serializable, Parcelable {
    private int ageEnd;
    private int ageStart;
    private int ageType;
    private String cityCode;
    private String code;                  //编号
    private long createdAt;               //创建时间
    private int districtType;
    private long endTime;
    private int gender;                   //性别
    private int id;                       //id
    private int lastBuyId;                //最近购买id
    private String provinceCode;
    private int reportId;
    private long startTime;               //开始时间
    private int uid;                      //用户id


    /**
     * Builds an empty instance to be filled field by field through the setters; every field starts
     * at 0 or null.
     */
    public BlindExposureInfoBean() {
    }

    /**
     * Reads the fifteen fields in exactly the order writeToParcel wrote them, which is not the
     * declaration order: id, uid, gender, provinceCode, cityCode and so on up to code. Each read
     * must use the same type as its write, e.g. readLong for startTime; a wrong type or a skipped
     * read shifts every later value.
     */
    public BlindExposureInfoBean(Parcel in) {
        id = in.readInt();
        uid = in.readInt();
        gender = in.readInt();
        provinceCode = in.readString();
        cityCode = in.readString();
        districtType = in.readInt();
        ageType = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        lastBuyId = in.readInt();
        reportId = in.readInt();
        createdAt = in.readLong();
        ageStart = in.readInt();
        ageEnd = in.readInt();
        code = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of the given size with
     * every slot null.
     */
    public static final Creator<BlindExposureInfoBean> CREATOR = new Creator<BlindExposureInfoBean>() {
        @Override
        public BlindExposureInfoBean createFromParcel(Parcel in) {
            return new BlindExposureInfoBean(in);
        }

        @Override
        public BlindExposureInfoBean[] newArray(int size) {
            return new BlindExposureInfoBean[size];
        }
    };

    public int getAgeEnd() {
        return ageEnd;
    }

    public int getAgeStart() {
        return ageStart;
    }

    public int getAgeType() {
        return ageType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCode() {
        return code;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getDistrictType() {
        return districtType;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    public int getLastBuyId() {
        return lastBuyId;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public int getReportId() {
        return reportId;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getUid() {
        return uid;
    }

    public void setAgeEnd(int ageEnd) {
        this.ageEnd = ageEnd;
    }

    public void setAgeStart(int ageStart) {
        this.ageStart = ageStart;
    }

    public void setAgeType(int ageType) {
        this.ageType = ageType;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDistrictType(int districtType) {
        this.districtType = districtType;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastBuyId(int lastBuyId) {
        this.lastBuyId = lastBuyId;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean writes no file descriptors into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(uid);
        dest.writeInt(gender);
        dest.writeString(provinceCode);
        dest.writeString(cityCode);
        dest.writeInt(districtType);
        dest.writeInt(ageType);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(lastBuyId);
        dest.writeInt(reportId);
        dest.writeLong(createdAt);
        dest.writeInt(ageStart);
        dest.writeInt(ageEnd);
        dest.writeString(code);
    }
}
