/*
 * Serializable reward record with a string id, an int isDone value, a reward amount, a type and a
 * reward date kept as text.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

import java.io.Serializable;

public class MessageFriendReward implements Serializable {
    private String id;
    /**
     * isDone is an int, not a boolean, and no range is checked, so any int can be stored.
     */
    private int isDone;
    private int reward;
    private String reward_date;
    private int type;

    public String getId() {
        return this.id;
    }

    public int getIsDone() {
        return this.isDone;
    }

    public int getReward() {
        return this.reward;
    }

    public String getReward_date() {
        return this.reward_date;
    }

    public int getType() {
        return this.type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDone(int isDone) {
        this.isDone = isDone;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    /**
     * The parameter name differs, but this writes the same reward_date field that getReward_date
     * reads.
     */
    public void setReward_date(String rewardDate) {
        this.reward_date = rewardDate;
    }

    public void setType(int type) {
        this.type = type;
    }
}
