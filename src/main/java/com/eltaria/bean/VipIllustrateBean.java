/*
 * Plain holder of five strings: a desc, plus a description and an icon for each of two items
 * labelled A and B. Getters and setters store values unchanged, and every field is null until set.
 * Unlike the Parcelable and Serializable beans beside it, this class implements neither interface.
 */
package com.eltaria.bean;

public class VipIllustrateBean {
    private String desc;
    private String giftADesc;
    private String giftAIcon;
    private String giftBDesc;
    private String giftBIcon;

    public String getDesc() {
        return desc;
    }

    public String getGiftADesc() {
        return giftADesc;
    }

    public String getGiftAIcon() {
        return giftAIcon;
    }

    public String getGiftBDesc() {
        return giftBDesc;
    }

    public String getGiftBIcon() {
        return giftBIcon;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGiftADesc(String giftADesc) {
        this.giftADesc = giftADesc;
    }

    public void setGiftAIcon(String giftAIcon) {
        this.giftAIcon = giftAIcon;
    }

    public void setGiftBDesc(String giftBDesc) {
        this.giftBDesc = giftBDesc;
    }

    public void setGiftBIcon(String giftBIcon) {
        this.giftBIcon = giftBIcon;
    }
}
