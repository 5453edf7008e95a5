package com.eltaria.bean;

import java.io.Serializable;

public class UserDataScoreBean implements Serializable {
    private int score;
    private String name;
    private String desc;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
