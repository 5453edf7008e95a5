package com.eltaria.found.v6300.bean;

import java.io.Serializable;
import java.util.List;

public class MyFollowerKtvBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private int ktvId;
        private int type;
        private String avatar;
        private String describe;

        public int getKtvId() {
            return ktvId;
        }

        public void setKtvId(int ktvId) {
            this.ktvId = ktvId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }
}
