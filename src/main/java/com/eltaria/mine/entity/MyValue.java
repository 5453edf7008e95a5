/*
 * Groups four integer counters (followers, following, integral, newFollowing) with plain getters
 * and setters. Each counter starts at 0 and changes only through its setter, with no check on sign
 * or range.
 */
package com.eltaria.mine.entity;

public class MyValue {

    private int followers;
    private int following;
    private int integral;
    private int newFollowing;

    public int getFollowers() {
        return followers;
    }

    public int getFollowing() {
        return following;
    }

    public int getIntegral() {
        return integral;
    }

    public int getNewFollowing() {
        return newFollowing;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setNewFollowing(int newFollowing) {
        this.newFollowing = newFollowing;
    }
}
