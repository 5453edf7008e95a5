package com.eltaria.live.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Lucky bag create body.
 */
public class LuckyBagCreateRequest implements Serializable {

    public static class GiftConfig implements Serializable {
        public int id; // 礼物id
        public int number;// 数量
    }

    /**
     * liveId : 1
     * type : 1
     * openMinute : 10
     * participateWay : 1
     * quota : 5
     * participateContent : 这个是口令
     * config : [{"id":1,"number":2}]
     */

    public int liveId;
    /**
     * 类型
     */
    public int type;
    /**
     * 打开分钟数
     */
    public int openMinute;
    /**
     * 参与方式
     */
    public int participateWay;
    /**
     * 配额
     */
    public int quota;
    /**
     * 参与内容—口令
     */
    public String participateContent;
    /**
     * 礼物配置
     */
    public List<GiftConfig> config;

    /**
     * Stores the caller's list reference itself, not a copy.
     */
    public void setGiftConfig(List<GiftConfig> giftConfig) {
        config = giftConfig;
    }
}
