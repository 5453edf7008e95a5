/*
 * Holds the data of one free-gift entry: log and source identifiers, counts, a money amount,
 * limits, charm, display strings such as name, icon, animation and message, and two flags. It is a
 * plain mutable holder with no parcel or serial form and no logic beyond get and set. Every field
 * keeps Java's default value until its setter runs.
 */
package com.eltaria.bean;

public class FreeGiftBean {
    //免费礼物
    private String mUid;
    /**
     * Three ints share one declaration, and each has its own getter and setter below.
     */
    private int logId, logType, source;
    private String sourceId;
    private int number;
    private long money;
    private int limitTop;
    private int charm;
    /**
     * Six strings declared together, all null until set.
     */
    private String giftAnimation, giftMessage, giftMoveIcon, giftName, giftIcon, businessID;
    private int limitTopNum, giftId;
    private boolean isFreeGift;
    private int limitTotal;

    /**
     * Explicitly false, the same as the default for a boolean field.
     */
    private boolean isDiscoverySource = false;

    /**
     * The boolean accessors drop the is prefix from the field name, so under JavaBeans naming this
     * property is discoverySource.
     */
    public boolean isDiscoverySource() {
        return isDiscoverySource;
    }

    public void setDiscoverySource(boolean discoverySource) {
        isDiscoverySource = discoverySource;
    }

    public int getLimitTotal() {
        return limitTotal;
    }

    public void setLimitTotal(int limitTotal) {
        this.limitTotal = limitTotal;
    }

    /**
     * Same naming pattern: the property is freeGift while the field is isFreeGift.
     */
    public boolean isFreeGift() {
        return isFreeGift;
    }

    public void setFreeGift(boolean freeGift) {
        isFreeGift = freeGift;
    }

    public String getmUid() {
        return mUid;
    }

    public void setmUid(String mUid) {
        this.mUid = mUid;
    }

    public int getLogType() {
        return logType;
    }

    public int getLogId() {
        return logId;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public int getLimitTopNum() {
        return limitTopNum;
    }

    public void setLimitTopNum(int limitTopNum) {
        this.limitTopNum = limitTopNum;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public long getMoney() {
        return money;
    }

    /**
     * money is a long while the other numeric fields are ints, so values past the int range are
     * stored without overflow.
     */
    public void setMoney(long money) {
        this.money = money;
    }

    public int getLimitTop() {
        return limitTop;
    }

    public void setLimitTop(int limitTop) {
        this.limitTop = limitTop;
    }

    public int getCharm() {
        return charm;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public String getGiftAnimation() {
        return giftAnimation;
    }

    public void setGiftAnimation(String giftAnimation) {
        this.giftAnimation = giftAnimation;
    }

    public String getGiftMessage() {
        return giftMessage;
    }

    public void setGiftMessage(String giftMessage) {
        this.giftMessage = giftMessage;
    }

    public String getGiftMoveIcon() {
        return giftMoveIcon;
    }

    public void setGiftMoveIcon(String giftMoveIcon) {
        this.giftMoveIcon = giftMoveIcon;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }
}
