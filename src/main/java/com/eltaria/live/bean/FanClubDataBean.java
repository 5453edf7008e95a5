package com.eltaria.live.bean;

import com.eltaria.bean.Gift;

import java.util.List;

/**
 * Fan club summary. It is also used as countInfo inside LiveFanClubMainRankBean.
 */
public class FanClubDataBean {

    /**
     * 团名称(如果创团过, 有无审核不通过名称)
     */
    public String fandomName;

    /**
     * 团名称状态 0-正常 1-审核中 2-审核不通过
     */
    public int fandomNameStatus;

    public String checkingName;

    /**
     * 团员数量
     */
    public int fansNum;

    /**
     * 今日加入团数量
     */
    public int todayJoinNum;

    /**
     * 今日退团数量
     */
    public int todayExitNum;

    /**
     * 获得礼物价值
     */
    public long receiveCoinNum;

    /**
     * 剩余的粉团礼物列表 @GiftEntity
     */
    public List<Gift> fandomGifts;
}
