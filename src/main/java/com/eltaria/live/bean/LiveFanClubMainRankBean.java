package com.eltaria.live.bean;

import java.util.List;

/**
 * Ranking screen. countInfo reuses FanClubDataBean, so countInfo keys in the sample that have no
 * matching field there are dropped.
 */
public class LiveFanClubMainRankBean {

    /**
     * 服务器返回:
     * {
     * "countInfo":{
     * "canQuitDate": "2020/12/11",   固定
     * "changeNameCost":300,
     * "createCost":(int)60300,
     * "exitFanCost":(int)30100,
     * "fanNum": num member
     * },
     * "list":[
     * {
     * "avatar":"http://test-cdn.example/avatar/f1.png",
     * "id":1,
     * "nickName":"user21",
     * "point":1
     * },
     * {
     * "avatar":"http://test-cdn.example/avatar/f2.png",
     * "id":120,
     * "nickName":"user22",
     * "point":2
     * },
     * {
     * "avatar":"http://test-cdn.example/avatar/f3.png",
     * "id":330,
     * "nickName":"user60",
     * "point":3
     * },
     * {
     * "avatar":"http://test-cdn.example/avatar/f4.png",
     * "id":440,
     * "nickName":"user23",
     * "point":4
     * },
     * {
     * "avatar":"http://test-cdn.example/avatar/f5.png",
     * "id":5,
     * "nickName":"user27",
     * "point":5
     * }
     * ]
     * }
     */

    public FanClubDataBean countInfo;
    /**
     * Entries are shown in the order the server sends them.
     */
    public List<LiveFanClubRankBean> list;

}
