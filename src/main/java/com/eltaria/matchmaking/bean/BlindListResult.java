/*
 * Wraps a list of BlindBean entries together with status values: a profile-fill flag,
 * authentication and real-name ints, an exposure status with its BlindExposureInfoBean detail, and
 * a count of search conditions. Each member is a plain get/set pair; unset references are null and
 * unset numbers are 0.
 */
package com.eltaria.matchmaking.bean;

import java.util.List;

public class BlindListResult{

    private boolean isFillBlindDateInfo;
    private int myAuthenticateStatus;
    private int exposureStatus;
    private int realNameAuth;
    private int searchConditionNum;
    private BlindExposureInfoBean exposureInfo;
    /**
     * Null until setList is called, and the getter returns the stored reference, so callers check
     * for null before iterating.
     */
    private List<BlindBean> list;

    public List<BlindBean> getList() {
        return list;
    }

    public int getMyAuthenticateStatus() {
        return myAuthenticateStatus;
    }

    public boolean isFillBlindDateInfo() {
        return isFillBlindDateInfo;
    }

    /**
     * The setter drops the Is prefix, while BlindInfoBean uses setIsFillBlindDateInfo for its
     * same-named field.
     */
    public void setFillBlindDateInfo(boolean fillBlindDateInfo) {
        isFillBlindDateInfo = fillBlindDateInfo;
    }

    public void setList(List<BlindBean> list) {
        this.list = list;
    }

    public int getExposureStatus() {
        return exposureStatus;
    }

    public void setExposureStatus(int exposureStatus) {
        this.exposureStatus = exposureStatus;
    }

    public int getRealNameAuth() {
        return realNameAuth;
    }

    public void setRealNameAuth(int realNameAuth) {
        this.realNameAuth = realNameAuth;
    }

    public int getSearchConditionNum() {
        return searchConditionNum;
    }

    public void setSearchConditionNum(int searchConditionNum) {
        this.searchConditionNum = searchConditionNum;
    }

    public BlindExposureInfoBean getExposureInfo() {
        return exposureInfo;
    }

    public void setExposureInfo(BlindExposureInfoBean exposureInfo) {
        this.exposureInfo = exposureInfo;
    }

    public void setMyAuthenticateStatus(int myAuthenticateStatus) {
        this.myAuthenticateStatus = myAuthenticateStatus;
    }

}
