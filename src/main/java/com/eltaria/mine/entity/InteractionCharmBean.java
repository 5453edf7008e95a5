package com.eltaria.mine.entity;

import java.io.Serializable;
import java.util.List;

public class InteractionCharmBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private String date;
        private List<CharmDetailedBean> list;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<CharmDetailedBean> getList() {
            return list;
        }

        public void setList(List<CharmDetailedBean> list) {
            this.list = list;
        }
    }
}
