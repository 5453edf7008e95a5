/*
 * Serializable holder for the fields sent when a live broadcast is created: title, cover, intro,
 * start time, interest, group, goods list, preview flag and definition. Per the sample comment,
 * id, title and coverPic must be sent, and startTime may be left out.
 */
package com.eltaria.live.bean;

import com.eltaria.bean.IslandBean;
import com.eltaria.bean.LiveGoodsBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreateLiveBean implements Serializable {

    /**
     * "id":3,                  声网频道号  必传
     * "uid":1,
     * "channel":"234456234",
     * "shareUrl":"",分享链接
     * "isPush":2,
     * "title":"444444",标题  必传
     * "coverPic":"",封面图[\"collect\",\"43123\",\"eereer\"]  必传
     * "intro":"rger",简介
     * "startTime":666666666,开始时间,可不传          pc
     * "interestId": 1,
     * "groupData":{}
     */

    public int id;
    public int uid;
    public String channel;
    public String shareUrl;
    public int isPush;
    public String title;

    public String coverPic;
    public String intro;
    public int startTime;
    public int interestId;
    public IslandBean groupData;
    /**
     * Starts as an empty list, so goods can be added without a null check first.
     */
    public List<LiveGoodsBean> goodsList = new ArrayList<>();
    public int isHerald;

    // 清晰度，默认480
    public String definition = "480";
}
