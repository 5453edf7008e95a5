/*
 * Holds eleven URL strings in a mutable holder, with one getter and setter pair per URL and a
 * toString that prints all of them. Nothing here validates or builds a URL; each getter returns
 * the string last set, or null.
 */
package com.eltaria.bean;

/**
 * Not Serializable, unlike several neighbouring beans, and has only the implicit no-argument
 * constructor.
 */
public class ShareUrlEntity {

    /**
     * All eleven start null; toString prints them without a null check, which string concatenation
     * allows.
     */
    private String appCommonUrl;
    private String appDownloadUrl;
    private String appHelpUrl;
    private String chatRoomUrl;
    private String contactUrl;
    private String familyPortraitCourseUrl;
    private String familyPortraitUrl;
    private String gameCenterUrl;
    private String relationUrl;
    private String shopIndexUrl;
    private String shopUrl;

    public String getAppCommonUrl() {
        return appCommonUrl;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public String getAppHelpUrl() {
        return appHelpUrl;
    }

    public String getChatRoomUrl() {
        return chatRoomUrl;
    }

    public String getContactUrl() {
        return contactUrl;
    }

    public String getFamilyPortraitCourseUrl() {
        return familyPortraitCourseUrl;
    }

    public String getFamilyPortraitUrl() {
        return familyPortraitUrl;
    }

    public String getGameCenterUrl() {
        return gameCenterUrl;
    }

    public String getRelationUrl() {
        return relationUrl;
    }

    public String getShopIndexUrl() {
        return shopIndexUrl;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setAppCommonUrl(String appCommonUrl) {
        this.appCommonUrl = appCommonUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public void setAppHelpUrl(String appHelpUrl) {
        this.appHelpUrl = appHelpUrl;
    }

    public void setChatRoomUrl(String chatRoomUrl) {
        this.chatRoomUrl = chatRoomUrl;
    }

    public void setContactUrl(String contactUrl) {
        this.contactUrl = contactUrl;
    }

    public void setFamilyPortraitCourseUrl(String familyPortraitCourseUrl) {
        this.familyPortraitCourseUrl = familyPortraitCourseUrl;
    }

    public void setFamilyPortraitUrl(String familyPortraitUrl) {
        this.familyPortraitUrl = familyPortraitUrl;
    }

    public void setGameCenterUrl(String gameCenterUrl) {
        this.gameCenterUrl = gameCenterUrl;
    }

    public void setRelationUrl(String relationUrl) {
        this.relationUrl = relationUrl;
    }

    public void setShopIndexUrl(String shopIndexUrl) {
        this.shopIndexUrl = shopIndexUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    /**
     * Lists all eleven fields in a fixed order that starts with shopUrl and differs from the
     * declaration order, each value wrapped in single quotes.
     */
    @Override
    public String toString() {
        // The output starts with the label CommonUrlEntity{, so searches in printed output must
        // use that label; a null field concatenates as the text null inside the quotes, for
        // example shopUrl='null'.
        return "CommonUrlEntity{" +
                "shopUrl='" + shopUrl + '\'' +
                ", familyPortraitUrl='" + familyPortraitUrl + '\'' +
                ", familyPortraitCourseUrl='" + familyPortraitCourseUrl + '\'' +
                ", contactUrl='" + contactUrl + '\'' +
                ", appHelpUrl='" + appHelpUrl + '\'' +
                ", shopIndexUrl='" + shopIndexUrl + '\'' +
                ", appDownloadUrl='" + appDownloadUrl + '\'' +
                ", appCommonUrl='" + appCommonUrl + '\'' +
                ", relationUrl='" + relationUrl + '\'' +
                ", gameCenterUrl='" + gameCenterUrl + '\'' +
                ", chatRoomUrl='" + chatRoomUrl + '\'' +
                '}';
    }
}
