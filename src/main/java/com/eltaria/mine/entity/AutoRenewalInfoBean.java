/*
 * Holds a list of auto-renewal records, each a flat set of fields read and written through getters
 * and setters with no logic or checks. The outer bean only wraps the list, and ListBean is static,
 * so entries can be created without an outer instance.
 */
package com.eltaria.mine.entity;

import java.util.List;

public class AutoRenewalInfoBean {

    /**
     * Stays null until setList is called; getList hands back the same reference, so callers must
     * check for null, and any change they make to the list is seen by this bean.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * Both time fields are kept as raw strings and never parsed here, so their format is
         * whatever the setter was given.
         */
        private String contractExpiredTime;
        private int id;
        private int isVipType;
        /**
         * money and originalMoney are plain ints with no unit conversion, and they read as 0 when
         * never set.
         */
        private int money;

        private int originalMoney;
        private String payTime;

        private int plat;
        private String title;
        private int uid;
        private int vipLength;

        public String getContractExpiredTime() {
            return contractExpiredTime;
        }

        public int getId() {
            return id;
        }

        public int getIsVipType() {
            return isVipType;
        }

        public int getMoney() {
            return money;
        }

        public int getOriginalMoney() {
            return originalMoney;
        }

        public String getPayTime() {
            return payTime;
        }

        public int getPlat() {
            return plat;
        }

        public String getTitle() {
            return title;
        }

        public int getUid() {
            return uid;
        }

        public int getVipLength() {
            return vipLength;
        }

        public void setContractExpiredTime(String contractExpiredTime) {
            this.contractExpiredTime = contractExpiredTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsVipType(int isVipType) {
            this.isVipType = isVipType;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public void setOriginalMoney(int originalMoney) {
            this.originalMoney = originalMoney;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public void setPlat(int plat) {
            this.plat = plat;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setVipLength(int vipLength) {
            this.vipLength = vipLength;
        }
    }

}
