/*
 * Plain serializable holder for one priced item: id, name, particle image, text, VIP free-use and
 * roll counts, full and discounted coin prices, a discount label, a coin count and a tag. It
 * carries no Gson annotations, so it is filled through its setters or by field-name mapping. Every
 * field keeps Java's default, 0 or null, until it is set.
 */
package com.eltaria.trumpet.entity;

import java.io.Serializable;

public class TrumpetDetailBean implements Serializable {

    private int id;
    private String name;
    private String particleImg;
    private String content;
    private int vipFreeTimes;
    private int rollTimes;
    /**
     * Unlike TrumpetBean.ListBean, the setters here take long for both prices, so any long value
     * copies across without narrowing.
     */
    private long coin;
    private long discountCoin;
    /**
     * A string label, not a number; nothing in this class computes it from coin and discountCoin.
     */
    private String discountPercent;
    private int coinNum;
    private int tag;

    public long getCoin() {
        return coin;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public String getContent() {
        return content;
    }

    public long getDiscountCoin() {
        return discountCoin;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParticleImg() {
        return particleImg;
    }

    public int getRollTimes() {
        return rollTimes;
    }

    public int getTag() {
        return tag;
    }

    public int getVipFreeTimes() {
        return vipFreeTimes;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDiscountCoin(long discountCoin) {
        this.discountCoin = discountCoin;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParticleImg(String particleImg) {
        this.particleImg = particleImg;
    }

    public void setRollTimes(int rollTimes) {
        this.rollTimes = rollTimes;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setVipFreeTimes(int vipFreeTimes) {
        this.vipFreeTimes = vipFreeTimes;
    }
}
