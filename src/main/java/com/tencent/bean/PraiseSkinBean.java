package com.tencent.bean;

/**
 * Skin settings for the praise view. Every field is a String and is returned exactly as set, with
 * no defaults and no parsing. An unset field reads as null, so callers must handle missing images
 * and colours.
 */
public class PraiseSkinBean {

    private String backgroundImg;
    private String buttonImg;
    private String charmColor;
    private String nicknameColor;
    private String wordBackgroundColor;

    /**
     * This second group of "before" fields is separate from the first group. A getter in one group
     * never falls back to the matching field in the other.
     */
    private String beforeBackgroundImg;
    private String beforeButtonImg;
    private String beforePeopleImg;
    private String beforeWordImg;
    private String textColor;

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public String getBeforeBackgroundImg() {
        return beforeBackgroundImg;
    }

    public String getBeforeButtonImg() {
        return beforeButtonImg;
    }

    public String getBeforePeopleImg() {
        return beforePeopleImg;
    }

    public String getBeforeWordImg() {
        return beforeWordImg;
    }

    public String getButtonImg() {
        return buttonImg;
    }

    public String getCharmColor() {
        return charmColor;
    }

    public String getNicknameColor() {
        return nicknameColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getWordBackgroundColor() {
        return wordBackgroundColor;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public void setBeforeBackgroundImg(String beforeBackgroundImg) {
        this.beforeBackgroundImg = beforeBackgroundImg;
    }

    public void setBeforeButtonImg(String beforeButtonImg) {
        this.beforeButtonImg = beforeButtonImg;
    }

    public void setBeforePeopleImg(String beforePeopleImg) {
        this.beforePeopleImg = beforePeopleImg;
    }

    public void setBeforeWordImg(String beforeWordImg) {
        this.beforeWordImg = beforeWordImg;
    }

    public void setButtonImg(String buttonImg) {
        this.buttonImg = buttonImg;
    }

    public void setCharmColor(String charmColor) {
        this.charmColor = charmColor;
    }

    public void setNicknameColor(String nicknameColor) {
        this.nicknameColor = nicknameColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setWordBackgroundColor(String wordBackgroundColor) {
        this.wordBackgroundColor = wordBackgroundColor;
    }
}
