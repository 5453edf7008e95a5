/*
 * Serializable lucky bag options: draw types, ways to take part and durations, each a list of
 * small id-and-name or minute-and-name items.
 */
package com.eltaria.live.bean;

import java.io.Serializable;
import java.util.List;

public class LuckyBagConfigEntity implements Serializable {


    /**
     * type : [{"id":1,"name":"积分","desc":"主播发普通积分抽奖，参与者消耗积分参与抽奖"},{"id":2,"name":"礼物","desc":"主播发礼物积分抽奖、参与者赠送一定价值的礼物，获得抽奖机会"}]
     * participateWay : [{"id":0,"name":"不限"},{"id":1,"name":"关注"},{"id":3,"name":"佩戴粉丝团"}]
     * minutes : [{"minute":10,"name":"10分钟"},{"minute":20,"name":"20分钟"},{"minute":30,"name":"30分钟"},{"minute":60,"name":"60分钟"},{"minute":90,"name":"90分钟"}]
     */

    public List<TypeItem> type;
    /**
     * Ids are not contiguous: the sample has 0, 1 and 3, so items must be found by id, not by list
     * position.
     */
    public List<ParticipateWayItem> participateWay;
    /**
     * Each MinuteItem pairs a minute value with its label, such as 30 with 30分钟; the sample values
     * are 10, 20, 30, 60 and 90.
     */
    public List<MinuteItem> minutes;

    public static class TypeItem implements Serializable {
        /**
         * id : 1
         * name : 积分
         * desc : 主播发普通积分抽奖，参与者消耗积分参与抽奖
         */
        public int id;
        public String name;
        /**
         * Description text shown with a type, as in the sample's explanation of each draw type.
         */
        public String desc;
    }

    public static class ParticipateWayItem implements Serializable {
        /**
         * id : 0
         * name : 不限
         */
        public int id;
        public String name;
    }

    public static class MinuteItem implements Serializable {
        /**
         * minute : 10
         * name : 10分钟
         */
        public int minute;
        public String name;
    }
}
