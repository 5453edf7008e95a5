/*
 * Plain holder of a title, content text and two int counts, drinkNumber and walkNumber, read and
 * written only through getters and setters. It does no validation and does not implement
 * Serializable.
 */
package com.eltaria.bean;

public class MorningApplySuccessBean {

    private String title;
    private String content;
    private int drinkNumber;
    private int walkNumber;

    public String getContent() {
        return content;
    }

    public int getDrinkNumber() {
        return drinkNumber;
    }

    public String getTitle() {
        return title;
    }

    public int getWalkNumber() {
        return walkNumber;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDrinkNumber(int drinkNumber) {
        this.drinkNumber = drinkNumber;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWalkNumber(int walkNumber) {
        this.walkNumber = walkNumber;
    }
}
