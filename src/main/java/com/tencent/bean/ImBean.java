/*
 * Carries a message string and three int counts with plain getters and setters and no derived
 * values.
 */
package com.tencent.bean;

/**
 * 敏感词返回类型
 */
public class ImBean {
    /**
     * Because this field's name already starts with get, its accessors are
     * getGetCoinNumFormWorkBonus and setGetCoinNumFormWorkBonus; keep that spelling when calling
     * them.
     */
    private int getCoinNumFormWorkBonus;
    private String message;
    private int surplusAdNum;
    private int surplusNum;

    public int getGetCoinNumFormWorkBonus() {
        return getCoinNumFormWorkBonus;
    }

    public String getMessage() {
        return message;
    }

    public int getSurplusAdNum() {
        return surplusAdNum;
    }

    public int getSurplusNum() {
        return surplusNum;
    }

    public void setGetCoinNumFormWorkBonus(int getCoinNumFormWorkBonus) {
        this.getCoinNumFormWorkBonus = getCoinNumFormWorkBonus;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSurplusAdNum(int surplusAdNum) {
        this.surplusAdNum = surplusAdNum;
    }

    public void setSurplusNum(int surplusNum) {
        this.surplusNum = surplusNum;
    }
}
