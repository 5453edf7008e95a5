package com.eltaria.gold.bean;

import java.io.Serializable;
import java.util.List;

public class WithdrawalsRecordBean implements Serializable {
    public static class ListsBean implements Serializable {
        private int plat;
        private String date;
        private int money;
        private int approval_status;

        public int getPlat() {
            return plat;
        }

        public void setPlat(int plat) {
            this.plat = plat;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public int getApproval_status() {
            return approval_status;
        }

        public void setApproval_status(int approval_status) {
            this.approval_status = approval_status;
        }
    }

    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }
}
