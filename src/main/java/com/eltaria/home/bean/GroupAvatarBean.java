/*
 * One group avatar slot holding an int resource plus a user's avatar, nickname, gender and uid.
 */
package com.eltaria.home.bean;

/**
 * 群头像
 */
public class GroupAvatarBean {
    public int resImg;
    public String avatar;
    public String nickname;
    public int gender;
    public int uid;
}
