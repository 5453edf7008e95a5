/*
 * Holds one reward entry as plain mutable fields, each with a getter that returns exactly what its
 * setter last stored; no method computes, checks or converts anything.
 */
package com.eltaria.bean;

/**
 * Until a setter runs, numbers read as 0 and strings as null, so absent data and a real zero look
 * alike to callers.
 */
public class RewardBean {
    private int cat;
    private String content;//奖励说明
    /**
     * Nothing ties this to value, so a discount larger than the value is stored and returned
     * unchanged.
     */
    private int discount_money;//折扣价格
    private String icon;//图标
    private int logId;
    private String name;//名称
    private int num;//数量
    private int relationId;//资源ID(关联ID)
    /**
     * No range is checked here or on cat; any int passed to setType comes back from getType
     * unchanged.
     */
    private int type;
    private int value;//价值

    public int getCat() {
        return cat;
    }

    public String getContent() {
        return content;
    }

    public int getDiscount_money() {
        return discount_money;
    }

    public String getIcon() {
        return icon;
    }

    public int getLogId() {
        return logId;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getRelationId() {
        return relationId;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public void setCat(int cat) {
        this.cat = cat;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDiscount_money(int discount_money) {
        this.discount_money = discount_money;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRelationId(int relationId) {
        this.relationId = relationId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
