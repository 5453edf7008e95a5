/*
 * Holds one activity's display data: title, introduction and button texts, a cover image, a link
 * template and a type code. All of it sits behind plain getters and setters with no logic.
 */
package com.eltaria.mine.entity;

public class MineActivityEntity {

    /**
     * id : 11
     * baseUrl : out/mobile.html#/takePartInFlower?flowerUserId=%s
     * buttonWriting : 它人气爆表，拉着我一起快来给它献花吧~
     * introduction : 送花给ta吧
     * showWriting : 好花赠美人
     * title : 浪漫春天，甜甜花
     * type : 10
     */

    private int id;
    /**
     * The sample value carries a %s placeholder. This class returns it unformatted, so the caller
     * must fill it, for example with String.format, before using it as a link.
     */
    private String baseUrl;
    private String buttonWriting;
    /**
     * Not in the sample above; it stays null unless set.
     */
    private String coverUrl;
    private String introduction;
    private String showWriting;
    private String title;
    /**
     * Raw int code with no interpretation in this class.
     */
    private int type;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getButtonWriting() {
        return buttonWriting;
    }

    public void setButtonWriting(String buttonWriting) {
        this.buttonWriting = buttonWriting;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getShowWriting() {
        return showWriting;
    }

    public void setShowWriting(String showWriting) {
        this.showWriting = showWriting;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
