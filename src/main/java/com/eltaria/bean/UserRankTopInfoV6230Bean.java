/*
 * Serializable record of two color strings, a describe string, an int rank and an int type, each
 * with a plain getter and setter that store values unchanged. Nothing here parses or validates the
 * color strings. rank and type default to 0 and the strings to null.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class UserRankTopInfoV6230Bean implements Serializable {
    private String colorEnd;
    private String colorStart;
    private String describe;
    private int rank;
    private int type;

    public String getColorEnd() {
        return colorEnd;
    }

    public String getColorStart() {
        return colorStart;
    }

    public String getDescribe() {
        return describe;
    }

    public int getRank() {
        return rank;
    }

    public int getType() {
        return type;
    }

    public void setColorEnd(String colorEnd) {
        this.colorEnd = colorEnd;
    }

    public void setColorStart(String colorStart) {
        this.colorStart = colorStart;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setType(int type) {
        this.type = type;
    }
}
