/*
 * Holds a lift time, a list of integers, a point amount and a string-to-integer config map,
 * exposed through plain getters and setters.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class GroupExtensionInfoBean implements Serializable {
    private int liftTime;
    private List<Integer> number;
    /**
     * Starts as an empty map, so getLiftConfig returns non-null unless setLiftConfig stores null.
     */
    private HashMap<String, Integer> liftConfig = new HashMap<>();
    private long point;

    /**
     * Returns the live map, not a copy, so any put by a caller changes this bean.
     */
    public HashMap<String, Integer> getLiftConfig() {
        return liftConfig;
    }

    public int getLiftTime() {
        return liftTime;
    }

    public List<Integer> getNumber() {
        return number;
    }

    public long getPoint() {
        return point;
    }

    public void setLiftConfig(HashMap<String, Integer> liftConfig) {
        this.liftConfig = liftConfig;
    }

    public void setLiftTime(int liftTime) {
        this.liftTime = liftTime;
    }

    public void setNumber(List<Integer> number) {
        this.number = number;
    }

    public void setPoint(long point) {
        this.point = point;
    }
}
