/*
 * Pairs an int id with a RewardBean. Both are only stored and returned, and reward stays null
 * until setReward is called.
 */
package com.eltaria.bean;

public class MarketingRewardBean {
    private int id;
    private RewardBean reward;

    public int getId() {
        return id;
    }

    public RewardBean getReward() {
        return reward;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReward(RewardBean reward) {
        this.reward = reward;
    }
}
