/*
 * Holds one list of BlindValue options per profile attribute, from child and cooking through
 * habit. Every list starts null and is replaced wholesale by its setter. The getters hand back
 * that same reference, so callers must handle null, and any change made to a returned list is seen
 * by later readers.
 */
package com.eltaria.matchmaking.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing the bean also writes each list, so the BlindValue elements must be serializable for
 * ObjectOutputStream to succeed.
 */
public class BlindConfigBean implements Serializable {
    /**
     * For most of these attributes BlindEditInfoBean keeps a single String value and a matching
     * name String, while habit is a List<BlindValue> in both beans.
     */
    private List<BlindValue> child;       //孩子
    private List<BlindValue> cooking;     //做饭
    private List<BlindValue> weight;      //体重
    /**
     * searchCity has no counterpart field in BlindEditInfoBean.
     */
    private List<BlindValue> searchCity;  //搜索城市
    private List<BlindValue> socialSecurity;    //社保
    private List<BlindValue> income;      //收入
    private List<BlindValue> education;   //学历
    private List<BlindValue> job;         //职业
    private List<BlindValue> marriage;    //婚姻状况
    private List<BlindValue> house;       //住房
    private List<BlindValue> live;        //现住地
    private List<BlindValue> car;         //车
    private List<BlindValue> housework;   //家务
    private List<BlindValue> habit;       //习惯


    public List<BlindValue> getChild() {
        return child;
    }

    public List<BlindValue> getCooking() {
        return cooking;
    }

    public List<BlindValue> getWeight() {
        return weight;
    }

    public List<BlindValue> getSearchCity() {
        return searchCity;
    }

    public List<BlindValue> getSocialSecurity() {
        return socialSecurity;
    }

    public List<BlindValue> getIncome() {
        return income;
    }

    public List<BlindValue> getEducation() {
        return education;
    }

    public List<BlindValue> getJob() {
        return job;
    }

    public List<BlindValue> getMarriage() {
        return marriage;
    }

    public List<BlindValue> getHouse() {
        return house;
    }

    public List<BlindValue> getLive() {
        return live;
    }

    public List<BlindValue> getCar() {
        return car;
    }

    public List<BlindValue> getHousework() {
        return housework;
    }

    public List<BlindValue> getHabit() {
        return habit;
    }

    /**
     * Setters store the given list without copying. Passing null clears the attribute, and later
     * changes to the passed list also change what this bean returns.
     */
    public void setChild(List<BlindValue> child) {
        this.child = child;
    }

    public void setCooking(List<BlindValue> cooking) {
        this.cooking = cooking;
    }

    public void setWeight(List<BlindValue> weight) {
        this.weight = weight;
    }

    public void setSearchCity(List<BlindValue> searchCity) {
        this.searchCity = searchCity;
    }

    public void setSocialSecurity(List<BlindValue> socialSecurity) {
        this.socialSecurity = socialSecurity;
    }

    public void setIncome(List<BlindValue> income) {
        this.income = income;
    }

    public void setEducation(List<BlindValue> education) {
        this.education = education;
    }

    public void setJob(List<BlindValue> job) {
        this.job = job;
    }

    public void setMarriage(List<BlindValue> marriage) {
        this.marriage = marriage;
    }

    public void setHouse(List<BlindValue> house) {
        this.house = house;
    }

    public void setLive(List<BlindValue> live) {
        this.live = live;
    }

    public void setCar(List<BlindValue> car) {
        this.car = car;
    }

    public void setHousework(List<BlindValue> housework) {
        this.housework = housework;
    }

    public void setHabit(List<BlindValue> habit) {
        this.habit = habit;
    }
}
