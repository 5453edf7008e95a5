/*
 * Serializable lucky bag message whose string id is turned into an int only on demand.
 */
package com.eltaria.live.bean;

import com.google.gson.JsonElement;

import java.io.Serializable;

public class LiveLuckyBagMsgEntity implements Serializable {
    
    public String id;
    public long openTime;
    public int status;
    public long nowTime;
    public JsonElement uids;
    
    /**
     * Parses id as an int; null, non-numeric or out-of-range text all land in the catch and give
     * 0, so "12" gives 12 and "abc" gives 0.
     */
    public int getLuckyBagId() {
        try {
            return Integer.parseInt(id);
        } catch (Exception e) {
            return 0;
        }
    }
}
