/*
 * Quick-gift data: a pop-up status and the gift it refers to, behind getters and setters.
 */
package com.eltaria.live.bean;

import com.eltaria.bean.Gift;

public class LiveQuickGiftBean {

    /**
     * popStatus : 0
     * gift : {"id":2,"name":"náng","type":0,"price":1,"icon":"https://"}
     */

    private int popStatus;
    private Gift gift;

    /**
     * Returns 0 until set, which is also the value in the sample payload.
     */
    public int getPopStatus() {
        return popStatus;
    }

    public void setPopStatus(int popStatus) {
        this.popStatus = popStatus;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }
}
