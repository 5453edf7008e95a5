/*
 * Collects independent values for one guide view: four separate Gift lists, a single Gift, a
 * member card, a list of topic strings and several int status fields. Every accessor passes values
 * straight through, so unset lists and objects are null and ints are 0; nothing here merges or
 * filters the gift lists.
 */
package com.tencent.bean;

import com.eltaria.bean.Gift;
import com.eltaria.bean.IslandMemberBean;

import java.util.List;

public class GuideBean {
    private int banStatus;
    private int isForeverForbidden;
    private List<Gift> gifts;
    private List<Gift> birthdayGifts;
    /**
     * giftsGuide and giftGuide are two distinct fields that differ by one letter, each with its
     * own getter and setter; reading one never returns what was stored in the other.
     */
    private List<Gift> giftsGuide;
    private IslandMemberBean card;
    private List<String> topicGuide;
    /**
     * similarityPercentage is a plain int with no clamp, so values outside 0 to 100 are kept as
     * set.
     */
    private int similarityPercentage;
    private List<Gift> giftGuide;
    private Gift flower;
    private int logoutStatus;

    public int getBanStatus() {
        return banStatus;
    }

    public List<Gift> getBirthdayGifts() {
        return birthdayGifts;
    }

    public IslandMemberBean getCard() {
        return card;
    }

    public Gift getFlower() {
        return flower;
    }

    public List<Gift> getGiftGuide() {
        return giftGuide;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public List<Gift> getGiftsGuide() {
        return giftsGuide;
    }

    public int getIsForeverForbidden() {
        return isForeverForbidden;
    }

    public int getLogoutStatus() {
        return logoutStatus;
    }

    public int getSimilarityPercentage() {
        return similarityPercentage;
    }

    public List<String> getTopicGuide() {
        return topicGuide;
    }

    public void setBanStatus(int banStatus) {
        this.banStatus = banStatus;
    }

    public void setBirthdayGifts(List<Gift> birthdayGifts) {
        this.birthdayGifts = birthdayGifts;
    }

    public void setCard(IslandMemberBean card) {
        this.card = card;
    }

    public void setFlower(Gift flower) {
        this.flower = flower;
    }

    public void setGiftGuide(List<Gift> giftGuide) {
        this.giftGuide = giftGuide;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    public void setGiftsGuide(List<Gift> giftsGuide) {
        this.giftsGuide = giftsGuide;
    }

    public void setIsForeverForbidden(int isForeverForbidden) {
        this.isForeverForbidden = isForeverForbidden;
    }

    public void setLogoutStatus(int logoutStatus) {
        this.logoutStatus = logoutStatus;
    }

    public void setSimilarityPercentage(int similarityPercentage) {
        this.similarityPercentage = similarityPercentage;
    }

    public void setTopicGuide(List<String> topicGuide) {
        this.topicGuide = topicGuide;
    }
}
