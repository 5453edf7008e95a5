/*
 * Holds a trial-goods block for a topic: an experience URL, the topic id and the list of goods.
 * Each good carries apply and limit counts, a status, a name, an image path, a price, a title, a
 * topic id and start and end times. There is no logic beyond getters and setters, so any checks on
 * these values happen wherever they are read.
 */
package com.eltaria.discovery.entity;

import java.util.List;

public class CommunityTrialGoodBean {

    /**
     * experienceUrl : https://www.baidu.com/
     * goods : [{"applyNumber":5,"end_time":1579772233,"goodImage":"/wx/image/201912313355317917.png","goodName":"测试内购","goodPrice":"12","id":64,"limitNumber":5,"nowStatus":2,"start_time":1579771933,"title":"","topicId":48}]
     * topicId : 48
     */

    private String experienceUrl;
    /**
     * In the sample, this topic id matches the topicId inside each good (48), so the topic is
     * stored at both levels.
     */
    private int topicId;
    /**
     * The list is not initialised, so it stays null until set.
     */
    private List<GoodsBean> goods;

    public String getExperienceUrl() {
        return experienceUrl;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setExperienceUrl(String experienceUrl) {
        this.experienceUrl = experienceUrl;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    /**
     * One trial good. Fields keep the snake_case names end_time and start_time, and the getters
     * and setters carry the same names.
     */
    public static class GoodsBean {
        /**
         * applyNumber : 5
         * end_time : 1579772233
         * goodImage : /wx/image/201912313355317917.png
         * goodName : 测试内购
         * goodPrice : 12
         * id : 64
         * limitNumber : 5
         * nowStatus : 2
         * start_time : 1579771933
         * title :
         * topicId : 48
         */

        private int applyNumber;
        /**
         * In the sample, end_time is greater than start_time by 300.
         */
        private int end_time;
        private String goodImage;
        private String goodName;
        /**
         * The price is a String ("12" in the sample), so any numeric use needs parsing first.
         */
        private String goodPrice;
        private int id;
        private int limitNumber;
        private int nowStatus;
        private int start_time;
        private String title;
        private int topicId;

        public int getApplyNumber() {
            return applyNumber;
        }

        public int getEnd_time() {
            return end_time;
        }

        public String getGoodImage() {
            return goodImage;
        }

        public String getGoodName() {
            return goodName;
        }

        public String getGoodPrice() {
            return goodPrice;
        }

        public int getId() {
            return id;
        }

        public int getLimitNumber() {
            return limitNumber;
        }

        public int getNowStatus() {
            return nowStatus;
        }

        public int getStart_time() {
            return start_time;
        }

        public String getTitle() {
            return title;
        }

        public int getTopicId() {
            return topicId;
        }

        public void setApplyNumber(int applyNumber) {
            this.applyNumber = applyNumber;
        }

        public void setEnd_time(int end_time) {
            this.end_time = end_time;
        }

        public void setGoodImage(String goodImage) {
            this.goodImage = goodImage;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public void setGoodPrice(String goodPrice) {
            this.goodPrice = goodPrice;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLimitNumber(int limitNumber) {
            this.limitNumber = limitNumber;
        }

        public void setNowStatus(int nowStatus) {
            this.nowStatus = nowStatus;
        }

        public void setStart_time(int start_time) {
            this.start_time = start_time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }
    }
}
