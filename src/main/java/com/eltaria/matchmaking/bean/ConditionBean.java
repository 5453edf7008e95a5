/*
 * Holds a search-condition record with numeric codes. Age, height and weight ranges are start/end
 * int pairs, the categorical conditions child, education, house, income and marriage are ints, and
 * there are city fields and record metadata. It differs from the nested
 * BlindInfoBean.ConditionBean of the same name, which stores the categorical conditions as strings
 * and has no weight range or experienceSearchCity. Code inside BlindInfoBean that names
 * ConditionBean gets the nested one. Every accessor reads or writes one field with no checks.
 */
package com.eltaria.matchmaking.bean;

public class ConditionBean {

    /**
     * Range bounds are stored independently, and the setters do not check start against end:
     * ageStart 30 with ageEnd 25 is kept as given.
     */
    private int ageEnd;
    private int ageStart;
    /**
     * Categorical conditions are ints here, so moving a value from the nested
     * BlindInfoBean.ConditionBean, where they are strings, needs a conversion.
     */
    private int child;
    private int cityCode;
    private String createdAt;
    private int education;
    private int heightEnd;
    private int heightStart;
    /**
     * The weight range exists only in this class; neither the nested ConditionBean nor
     * ChooseInfoBean has a weight counterpart.
     */
    private int weightEnd;
    private int weightStart;
    private int house;
    private int id;
    private int income;
    private int marriage;
    private int searchCity;
    /**
     * searchCity and experienceSearchCity are separate ints; setting one leaves the other
     * unchanged.
     */
    private int experienceSearchCity;
    private int uid;
    private String updatedAt;
    /**
     * The city is held both as the int cityCode and as this display name, and the two are not kept
     * in step.
     */
    private String cityName;

    public int getAgeEnd() {
        return ageEnd;
    }

    public int getAgeStart() {
        return ageStart;
    }

    public int getChild() {
        return child;
    }

    public int getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getEducation() {
        return education;
    }

    public int getExperienceSearchCity() {
        return experienceSearchCity;
    }

    public int getHeightEnd() {
        return heightEnd;
    }

    public int getHeightStart() {
        return heightStart;
    }

    public int getHouse() {
        return house;
    }

    public int getId() {
        return id;
    }

    public int getIncome() {
        return income;
    }

    public int getMarriage() {
        return marriage;
    }

    public int getSearchCity() {
        return searchCity;
    }

    public int getUid() {
        return uid;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setAgeEnd(int ageEnd) {
        this.ageEnd = ageEnd;
    }

    public void setAgeStart(int ageStart) {
        this.ageStart = ageStart;
    }

    public void setChild(int child) {
        this.child = child;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public void setExperienceSearchCity(int experienceSearchCity) {
        this.experienceSearchCity = experienceSearchCity;
    }

    public void setHeightEnd(int heightEnd) {
        this.heightEnd = heightEnd;
    }

    public void setHeightStart(int heightStart) {
        this.heightStart = heightStart;
    }

    public void setHouse(int house) {
        this.house = house;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public void setMarriage(int marriage) {
        this.marriage = marriage;
    }

    public void setSearchCity(int searchCity) {
        this.searchCity = searchCity;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getWeightStart() {
        return weightStart;
    }

    public void setWeightStart(int weightStart) {
        this.weightStart = weightStart;
    }

    public int getWeightEnd() {
        return weightEnd;
    }

    public void setWeightEnd(int weightEnd) {
        this.weightEnd = weightEnd;
    }
}
