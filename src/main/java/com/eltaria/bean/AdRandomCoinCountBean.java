/*
 * Carries a popup flag and two coin counts, with sample values isPop 1, totalNumber 200 and
 * getNumber 10. It is not Serializable.
 */
package com.eltaria.bean;

public class AdRandomCoinCountBean {
    /**
     * isPop : 1
     * totalNumber : 200
     * getNumber : 10
     */

    private int isPop;
    private int totalNumber;
    private int getNumber;

    public int getIsPop() {
        return isPop;
    }

    public void setIsPop(int isPop) {
        this.isPop = isPop;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    /**
     * Named getGetNumber because the field itself is called getNumber.
     */
    public int getGetNumber() {
        return getNumber;
    }

    public void setGetNumber(int getNumber) {
        this.getNumber = getNumber;
    }
}
