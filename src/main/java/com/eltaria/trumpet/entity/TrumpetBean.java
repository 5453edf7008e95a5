/*
 * Gson-mapped response made of a coin balance and cost, a custom type id, the remaining VIP free
 * uses, a more-results flag and a list of items priced in coins. Each item carries display images,
 * text, roll and free-use counts, a full and a discounted price, a tag, and two flags with no
 * declared JSON key. Both the outer class and ListBean implement Serializable, so the whole
 * object, list included, can go through Java serialization. That also needs the List
 * implementation to be serializable, which the ArrayList Gson builds by default is.
 */
package com.eltaria.trumpet.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrumpetBean implements Serializable {
    @SerializedName("coinNum")
    private int coinNum;
    @SerializedName("costCoinNum")
    private int costCoinNum;
    @SerializedName("customHornTypeId")
    private int customHornTypeId;
    @SerializedName("list")
    private List<ListBean> list;
    @SerializedName("showMore")
    private boolean showMore;
    @SerializedName("vipSurplusFreeTimes")
    private int vipSurplusFreeTimes;

    public int getCoinNum() {
        return coinNum;
    }

    public int getCostCoinNum() {
        return costCoinNum;
    }

    public int getCustomHornTypeId() {
        return customHornTypeId;
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getVipSurplusFreeTimes() {
        return vipSurplusFreeTimes;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setCostCoinNum(int costCoinNum) {
        this.costCoinNum = costCoinNum;
    }

    public void setCustomHornTypeId(int customHornTypeId) {
        this.customHornTypeId = customHornTypeId;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setVipSurplusFreeTimes(int vipSurplusFreeTimes) {
        this.vipSurplusFreeTimes = vipSurplusFreeTimes;
    }

    /**
     * Also Serializable, because serializing the outer bean writes every list element too and
     * would otherwise fail with NotSerializableException.
     */
    public static class ListBean implements Serializable {

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        /**
         * An int rather than a boolean, so callers compare it against a number; it is 0 when the
         * key is absent.
         */
        @SerializedName("is_show_particle")
        private int isShowParticle;
        @SerializedName("particle_img")
        private String particleImg;
        @SerializedName("content")
        private String content;
        @SerializedName("vip_free_times")
        private int vipFreeTimes;
        @SerializedName("roll_times")
        private int rollTimes;
        /**
         * Held as a long so Gson can read prices beyond the int range, while setCoin and
         * setDiscountCoin accept only int values, which widen on assignment.
         */
        @SerializedName("coin")
        private long coin;
        @SerializedName("list_img")
        private String listImg;
        private boolean isChecked;
        @SerializedName("tag")
        private int tag;
        @SerializedName("discount_coin")
        private long discountCoin;
        /**
         * Kept as the raw string from the response; nothing here parses it into a number or
         * derives it from the two prices.
         */
        @SerializedName("discount_percent")
        private String discountPercent;
        @SerializedName("isRecruit")
        private boolean isRecruit;
        /**
         * Like isChecked, it has no declared key and stays false unless setDivMessage is called or
         * Gson matches it by field name.
         */
        private boolean isDivMessage;

        public long getCoin() {
            return coin;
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

        public int getIsShowParticle() {
            return isShowParticle;
        }

        public String getListImg() {
            return listImg;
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

        public boolean isChecked() {
            return isChecked;
        }

        public boolean isDivMessage() {
            return isDivMessage;
        }

        public boolean isRecruit() {
            return isRecruit;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        /**
         * Widens the int argument to the long field, so setCoin(500) stores 500L.
         */
        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDiscountCoin(int discountCoin) {
            this.discountCoin = discountCoin;
        }

        public void setDiscountPercent(String discountPercent) {
            this.discountPercent = discountPercent;
        }

        public void setDivMessage(boolean divMessage) {
            isDivMessage = divMessage;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsShowParticle(int isShowParticle) {
            this.isShowParticle = isShowParticle;
        }

        public void setListImg(String listImg) {
            this.listImg = listImg;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParticleImg(String particleImg) {
            this.particleImg = particleImg;
        }

        public void setRecruit(boolean recruit) {
            isRecruit = recruit;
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
}
