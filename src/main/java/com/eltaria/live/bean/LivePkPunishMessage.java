/*
 * Serializable PK punishment message naming the PK, the losing live id, a title list, sender and
 * receiver ids, the sender's nickname and a title.
 */
package com.eltaria.live.bean;

import java.io.Serializable;
import java.util.List;

public class LivePkPunishMessage implements Serializable {

    /**
     *         "pkId": 12,
     *         "failLiveId": 1,
     *         "titleList":[0,1,2,4],
     *         "uid": 1,
     *         "nickname": "nickname1",
     *         "receiveUid": 1,
     */
    public String pkId;
    public int failLiveId;
    public List<String> titleList;
    public String uid;
    public String nickname;
    public String receiveUid;
    public String title;
}
