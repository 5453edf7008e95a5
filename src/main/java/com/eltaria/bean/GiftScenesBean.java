/*
 * Carries the gift scene listing: a fandomSceneId, a points value and a list of ListBean rows.
 * Each row describes one scene with an id, category, title, gift count, deletion and withdrawal
 * flags, a sort key, timestamps and lsLiveLucky. The class itself neither drops rows whose is_del
 * is set nor orders them by sort; it only stores what its setters receive.
 */
package com.eltaria.bean;

import java.util.List;

public class GiftScenesBean {
    /**
     * id : 1
     * category : 1
     * title : 岛屿地点
     * gift_number : 29
     * is_del : 0
     * sort : 4
     * created_at : 1501043772
     * updated_at : 1504689957
     */

    private int fandomSceneId;
    private int points;//礼物礼仪提示积分

    /**
     * Null until setList runs; getList hands back this same list, so changes made through it reach
     * the bean.
     */
    private List<ListBean> list;

    public int getFandomSceneId() {
        return fandomSceneId;
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getPoints() {
        return points;
    }

    public void setFandomSceneId(int fandomSceneId) {
        this.fandomSceneId = fandomSceneId;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    /**
     * Static nested row type, so it can be created without an outer GiftScenesBean; its fields
     * keep snake_case names, unlike the outer class.
     */
    public static class ListBean {
        private int id;
        private int category;
        private String title;
        private int gift_number;
        private int is_del;
        /**
         * Stored as given; no comparator here uses it.
         */
        private int sort;
        private int is_withdrawal;
        /**
         * Timestamps are ints: the sample 1501043772 fits below the int limit of 2147483647 as a
         * seconds count, while a milliseconds count would overflow.
         */
        private int created_at;
        private int updated_at;
        private int lsLiveLucky;

        public int getCategory() {
            return category;
        }

        public int getCreated_at() {
            return created_at;
        }

        /**
         * Not tied to any list size; the sample reports 29 without holding the gifts themselves.
         */
        public int getGift_number() {
            return gift_number;
        }

        public int getId() {
            return id;
        }

        public int getIs_del() {
            return is_del;
        }

        public int getIs_withdrawal() {
            return is_withdrawal;
        }

        public int getLsLiveLucky() {
            return lsLiveLucky;
        }

        public int getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public void setGift_number(int gift_number) {
            this.gift_number = gift_number;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_del(int is_del) {
            this.is_del = is_del;
        }

        public void setIs_withdrawal(int is_withdrawal) {
            this.is_withdrawal = is_withdrawal;
        }

        public void setLsLiveLucky(int lsLiveLucky) {
            this.lsLiveLucky = lsLiveLucky;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }
    }
}
