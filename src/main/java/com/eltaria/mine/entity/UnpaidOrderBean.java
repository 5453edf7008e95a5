/*
 * Carries a list of order entries. Each entry holds identifiers (orderNo, transactionId), amounts
 * (money, points), long created_at and outed_at values, several int codes, and a nested
 * activityItems object with an icon and a title. All the classes are plain holders: each accessor
 * reads or writes one field, and nothing is computed, checked or copied.
 */
package com.eltaria.mine.entity;

import java.util.List;

public class UnpaidOrderBean {
    /**
     * Null until setList is called; an empty list and null are distinct states that callers must
     * both handle.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so instances can be created without an UnpaidOrderBean.
     */
    public static class ListBean {
        /**
         * Null when no activity item was set, so callers that read its icon or title must check it
         * first.
         */
        private ActivityItemsBean activityItems;
        /**
         * client, plat, type and wx_plat are raw int codes; no method here interprets them.
         */
        private int client;
        /**
         * Declared long, so values beyond the int range, for example 3,000,000,000, fit without
         * overflow; the same applies to outed_at.
         */
        private long created_at;
        private int money;
        private String orderNo;
        private long outed_at;
        private int plat;
        private int points;
        /**
         * Kept as an opaque String; no parsing happens here.
         */
        private String structure;
        private String transactionId;
        private int type;
        private int wx_plat;

        public ActivityItemsBean getActivityItems() {
            return activityItems;
        }

        public int getClient() {
            return client;
        }

        public long getCreated_at() {
            return created_at;
        }

        public int getMoney() {
            return money;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public long getOuted_at() {
            return outed_at;
        }

        public int getPlat() {
            return plat;
        }

        public int getPoints() {
            return points;
        }

        public String getStructure() {
            return structure;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public int getType() {
            return type;
        }

        public int getWx_plat() {
            return wx_plat;
        }

        public void setActivityItems(ActivityItemsBean activityItems) {
            this.activityItems = activityItems;
        }

        public void setClient(int client) {
            this.client = client;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOuted_at(long outed_at) {
            this.outed_at = outed_at;
        }

        public void setPlat(int plat) {
            this.plat = plat;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public void setStructure(String structure) {
            this.structure = structure;
        }

        public void setTransactionId(String transactionId) {
            this.transactionId = transactionId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setWx_plat(int wx_plat) {
            this.wx_plat = wx_plat;
        }

        /**
         * Nested inside ListBean rather than UnpaidOrderBean, so its qualified name is
         * UnpaidOrderBean.ListBean.ActivityItemsBean. Because it is static, it needs no enclosing
         * instance of either class.
         */
        public static class ActivityItemsBean {
            private String icon;
            private String title;

            public String getIcon() {
                return icon;
            }

            public String getTitle() {
                return title;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
