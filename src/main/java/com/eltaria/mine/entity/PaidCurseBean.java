/*
 * Describes one purchase record with five fields (pay time, price, name, resource id and url),
 * read and written only through plain accessors with no validation.
 */
package com.eltaria.mine.entity;

public class PaidCurseBean {

    /**
     * Kept as a String, so this class does no date parsing or formatting.
     */
    private String payTime;
    private int price;
    private String purchaseName;
    private String resourceId;
    private String url;

    public String getPayTime() {
        return payTime;
    }

    public int getPrice() {
        return price;
    }

    public String getPurchaseName() {
        return purchaseName;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getUrl() {
        return url;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPurchaseName(String purchaseName) {
        this.purchaseName = purchaseName;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
