/*
 * Serializable pair of a board type and an interaction head count, both set together through the
 * one constructor.
 */
package com.eltaria.live.bean;

import java.io.Serializable;

public class FanClubAnchorDataBean implements Serializable {
    public int type;// 1:超级榜，2守护榜
    public long peopleNum; // 互动人数

    public FanClubAnchorDataBean(int type, long peopleNum) {
        this.type = type;
        this.peopleNum = peopleNum;
    }
}
