package com.eltaria.live.bean;

/**
 * Request body for buying live minutes. Per the field notes above, an id of 0 means no minutes are
 * bought and only the free allowance starts.
 */
public class BuyMinutesBean {

    /**
     * id : 0  购买时长id，传0表示本次不购买时长，直接开启免费时长
     * minutes : 10  购买时长
     * points : 100  积分
     */

    public int id;
    public int minutes;
    public long points;
}
