package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Activity data. Its inner Gift is a separate class from com.eltaria.bean.Gift.
 */
public class GoodLuckBean implements Serializable {

    /**
     * title : 五折活动礼物关于刷钻的活一
     * cover :
     * icon :
     * points : 600
     * list : [{"name":"活动礼物名称","giftId":"","icon":"礼物小图","moveIcon":"礼物划过大图","animation":"礼物动画","money":60,"charm":60,"maxCharm":63,"maxIncrProbability":"0.05","extractCoin":300,"continuousExtractCoin":60}]
     */

    public String       title;
    public String       cover;
    public String       icon;
    public long        points;
    public List<Gift> list;



    /**
     * A non-static inner class, so each instance holds a reference to its GoodLuckBean.
     * Serializing one also serializes the outer bean.
     */
    public class Gift implements Serializable{
        /**
         * name : 活动礼物名称
         * giftId :
         * icon : 礼物小图
         * moveIcon : 礼物划过大图
         * animation : 礼物动画
         * money : 60
         * charm : 60
         * maxCharm : 63
         * maxIncrProbability : 0.05
         * extractCoin : 300
         * continuousExtractCoin : 60
         */


        public String name;

        public String giftId;

        public String icon;

        public String moveIcon;

        public String animation;

        public long money;

        public int charm;

        public int maxCharm;

        /**
         * The probability is kept as a string, for example "0.05", and must be parsed before any
         * math.
         */
        public String maxIncrProbability;

        public long extractCoin;

        public long continuousExtractCoin;


    }
}
