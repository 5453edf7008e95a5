/*
 * Aggregates a follow message string with three lists: followed users, IslandBean groups and
 * topics. Each list is exposed through its own getter and setter.
 */
package com.eltaria.discovery.entity;

import com.eltaria.bean.IslandBean;

import java.util.List;

public class UserConcentrateBean {

    private String follow_msg;
    private int gorup_show;
    /**
     * None of the lists has a default, so getFollow, getGroup and getTopic return null when no
     * value was ever assigned.
     */
    private List<UserConcentrateUserBean> follow;
    private List<IslandBean> group;
    private List<UserConcentrateTopicBean> topic;


    public String getFollow_msg() {
        return follow_msg;
    }

    public List<UserConcentrateTopicBean> getTopic() {
        return topic;
    }

    public void setTopic(List<UserConcentrateTopicBean> topic) {
        this.topic = topic;
    }

    public void setFollow_msg(String follow_msg) {
        this.follow_msg = follow_msg;
    }

    public List<UserConcentrateUserBean> getFollow() {
        return follow;
    }

    public void setFollow(List<UserConcentrateUserBean> follow) {
        this.follow = follow;
    }

    public List<IslandBean> getGroup() {
        return group;
    }

    public void setGroup(List<IslandBean> group) {
        this.group = group;
    }
}
