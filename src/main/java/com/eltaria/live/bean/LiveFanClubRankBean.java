/*
 * One row of a fan club ranking: avatar, record id, user id, nickname and contributed coin value.
 */
package com.eltaria.live.bean;

public class LiveFanClubRankBean {

    /**
     * 头像
     */
    public String avatar;

    /**
     * 用户id
     */
    public int id;
    public int uid;

    /**
     * 用户昵称
     */
    public String nickname;

    /**
     * 贡献值（从上次做任务到现在的贡献值）
     */
    public long coinNum;
}
