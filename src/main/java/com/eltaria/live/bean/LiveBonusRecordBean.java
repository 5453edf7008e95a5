/*
 * Serializable bonus record: a point total plus one ListEntity per bonus entry, each with ids,
 * totals, counts and a send time.
 */
package com.eltaria.live.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveBonusRecordBean implements Serializable {

    /**
     * pointTotal : 200
     * list : [{"id":8,"total":100,"uid":1,"regularTime":"05:05:05","getNumber":0,"number":3}]
     */

    public int pointTotal;
    /**
     * Initialised empty, so iterating it needs no null check unless it is overwritten with null.
     */
    public List<ListEntity> list = new ArrayList<>();

    public static class ListEntity implements Serializable {
        /**
         * id : 8
         * total : 100
         * uid : 1
         * regularTime : 05:05:05
         * getNumber : 0
         * number : 3
         */

        public int id;
        public int total;
        public int uid;
        public int regularTime;
        public int getNumber;
        public int number;
        public String sendTime;//发放奖励时间（小时和分钟）airdropTime
    }
}
