package com.eltaria.gold.bean;

import java.io.Serializable;
import java.util.List;

public class GoldRecordEntity implements Serializable {
    private List<ListsBean> lists;
    private int points;

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public static class ListsBean implements Serializable {
        private String icon;
        private String remark;
        private String date;
        private int points;
        private int type;
        private int now_points;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getPoints() {
            return points;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getNow_points() {
            return now_points;
        }

        public void setNow_points(int now_points) {
            this.now_points = now_points;
        }
    }
}
