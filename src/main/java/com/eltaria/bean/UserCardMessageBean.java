/*
 * Serializable holder of a list of strings passed to the constructor and stored by reference, plus
 * a from string that stays null until setFrom is called.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Explain: 小卡片内容
 */
public class UserCardMessageBean implements Serializable {

    private List<String> lists;
    private String from;//发送卡片的app

    public UserCardMessageBean(List<String> lists) {
        this.lists = lists;
    }

    public String getFrom() {
        return from;
    }

    public List<String> getLists() {
        return lists;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setLists(List<String> lists) {
        this.lists = lists;
    }

}
