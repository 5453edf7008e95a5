/*
 * Gson-mapped holder for a pay response: the alipay string, the order number and an isFree int,
 * with plain getters and setters.
 */
package com.eltaria.ali.bean;

import com.google.gson.annotations.SerializedName;

public class ZfbPayEntity {

    @SerializedName("alipay")
    private String alipay;
    @SerializedName("orderNo")
    private String orderNo;
    private int isFree;

    public String getAlipay() {
        return alipay;
    }

    public int getIsFree() {
        return isFree;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
