package com.eltaria.login.bean;

import com.eltaria.bean.InterestingBean;

import java.io.Serializable;
import java.util.List;

public class RegisterTagBean implements Serializable {
    private List<InterestingBean> interest;
    private List<InterestingBean> character;
    private List<InterestingBean> goals;

    public List<InterestingBean> getInterest() {
        return interest;
    }

    public void setInterest(List<InterestingBean> interest) {
        this.interest = interest;
    }

    public List<InterestingBean> getCharacter() {
        return character;
    }

    public void setCharacter(List<InterestingBean> character) {
        this.character = character;
    }

    public List<InterestingBean> getGoals() {
        return goals;
    }

    public void setGoals(List<InterestingBean> goals) {
        this.goals = goals;
    }
}
