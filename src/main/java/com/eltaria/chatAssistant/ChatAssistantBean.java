/*
 * Holds the chat assistant settings returned by the info request. The dialog fragment stores it
 * and hands it to the filter view and the greeting view. The filter view uses gender and ageRegion
 * as positions in its option lists, so they must fall inside those ranges.
 */
package com.eltaria.chatAssistant;

import java.util.List;

/**
 * @description 智能聊天小助手实体类
 */
public class ChatAssistantBean {

    private int status;
    private List<String> messages;
    /**
     * Position in the filter view's gender list, which has three entries (0 to 2), where 0 is the
     * "all" entry.
     */
    private int gender;
    /**
     * An empty code makes the filter view show "全部" (all) in place of cityName.
     */
    private String cityCode;
    /**
     * Position in the filter view's age list, which has four entries (0 to 3).
     */
    private int ageRegion;
    /**
     * Daily send limit shown in the dialog; for example 20 is formatted as "每日发送不超过20条".
     */
    private int defaultNum;
    /**
     * Raised daily limit shown as the member upgrade hint.
     */
    private int vipNum;
    private int ab;
    private String message;
    private String cityName;

    public int getAb() {
        return ab;
    }

    public int getAgeRegion() {
        return ageRegion;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public int getDefaultNum() {
        return defaultNum;
    }

    public int getGender() {
        return gender;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getMessages() {
        return messages;
    }

    public int getStatus() {
        return status;
    }

    public int getVipNum() {
        return vipNum;
    }

    public void setAb(int ab) {
        this.ab = ab;
    }

    public void setAgeRegion(int ageRegion) {
        this.ageRegion = ageRegion;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDefaultNum(int defaultNum) {
        this.defaultNum = defaultNum;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessages(List<String> messages) {
        this.messages = messages;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVipNum(int vipNum) {
        this.vipNum = vipNum;
    }
}
