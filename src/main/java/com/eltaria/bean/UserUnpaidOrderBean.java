/*
 * Serializable record of an order-number string and a long outedAt value, read and written through
 * plain accessors with no validation.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class UserUnpaidOrderBean implements Serializable {

    private String orderNo;
    private long outedAt;

    public String getOrderNo() {
        return orderNo;
    }

    public long getOutedAt() {
        return outedAt;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOutedAt(long outedAt) {
        this.outedAt = outedAt;
    }
}
