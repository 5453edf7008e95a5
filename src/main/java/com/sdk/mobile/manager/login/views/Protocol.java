/*
 * Serializable, mutable settings bundle for a styled text line that carries two custom link
 * entries, each an id, display text and link, plus vertical offset, two colors, text size and a
 * checkbox style code. Every field is public and also has a getter and setter, so direct writes
 * and setter calls change the same state. Nothing here checks values; callers supply whatever ints
 * and strings the display code expects.
 */
package com.sdk.mobile.manager.login.views;

import java.io.Serializable;

public class Protocol implements Serializable {


    /**
     * Fields are public, so code can set them directly without the setters below; both paths write
     * the same storage.
     */
    public int offsetY;
    public int textColor;
    public int textSize;
    public int otherTextColor;
    public String text;
    /**
     * Each custom entry is a triple of id, text and link; the seven-argument constructor fills
     * only id and link, so the text stays null until its setter is called.
     */
    public String customProtocol1_id;
    public String customProtocol1_text;
    public String customProtocol1_Link;
    public String customProtocol2_id;
    public String customProtocol2_text;
    public String customProtocol2_Link;
    /**
     * No constructor sets this, so it stays 0 unless setCheckBoxStyle or a direct write changes
     * it.
     */
    public int checkBoxStyle;


    /**
     * Leaves every int at 0 and every String null; each field is then filled one by one through
     * setters or direct assignment.
     */
    public Protocol(){}
    /**
     * Copies seven values; text, otherTextColor, both _text fields and checkBoxStyle keep their
     * defaults of null or 0, e.g. getText() returns null right after new Protocol(10, color, 14,
     * "a", "l1", "b", "l2").
     */
    public Protocol(int offsetY,
                     int textColor,
                     int textSize,
                     String customProtocol1_id,
                     String customProtocol1_Link,
                     String customProtocol2_id,
                     String customProtocol2_Link){

        this.offsetY=offsetY;
        this.textColor=textColor;
        this.textSize=textSize;
        this.customProtocol1_id=customProtocol1_id;
        this.customProtocol1_Link=customProtocol1_Link;
        this.customProtocol2_id=customProtocol2_id;
        this.customProtocol2_Link=customProtocol2_Link;
    }

    public int getCheckBoxStyle() {
        return checkBoxStyle;
    }

    public void setCheckBoxStyle(int checkBoxStyle) {
        this.checkBoxStyle = checkBoxStyle;
    }

    public String getCustomProtocol1_Link() {
        return customProtocol1_Link;
    }

    public void setCustomProtocol1_Link(String customProtocol1_Link) {
        this.customProtocol1_Link = customProtocol1_Link;
    }

    public String getCustomProtocol1_id() {
        return customProtocol1_id;
    }

    public void setCustomProtocol1_id(String customProtocol1_id) {
        this.customProtocol1_id = customProtocol1_id;
    }

    public String getCustomProtocol1_text() {
        return customProtocol1_text;
    }

    public void setCustomProtocol1_text(String customProtocol1_text) {
        this.customProtocol1_text = customProtocol1_text;
    }

    public String getCustomProtocol2_Link() {
        return customProtocol2_Link;
    }

    public void setCustomProtocol2_Link(String customProtocol2_Link) {
        this.customProtocol2_Link = customProtocol2_Link;
    }

    public String getCustomProtocol2_id() {
        return customProtocol2_id;
    }

    public void setCustomProtocol2_id(String customProtocol2_id) {
        this.customProtocol2_id = customProtocol2_id;
    }

    public String getCustomProtocol2_text() {
        return customProtocol2_text;
    }

    public void setCustomProtocol2_text(String customProtocol2_text) {
        this.customProtocol2_text = customProtocol2_text;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getOtherTextColor() {
        return otherTextColor;
    }

    public void setOtherTextColor(int otherTextColor) {
        this.otherTextColor = otherTextColor;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
