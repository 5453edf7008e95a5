/*
 * Serializable wrapper around a list of visitor message entries, each pairing a uid string with an
 * int type and a createdAt string.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class MyVisitorMessageResultBean implements Serializable {

    private List<MyVisitorMessageBean> list;

    public List<MyVisitorMessageBean> getList() {
        return list;
    }

    public void setList(List<MyVisitorMessageBean> list) {
        this.list = list;
    }

    public static class MyVisitorMessageBean implements Serializable{

        private String uid;
        private int type;
        /**
         * createdAt is a plain string, so any date parsing or ordering happens outside this class;
         * the list keeps entries in the order set.
         */
        private String createdAt;

        public String getCreatedAt() {
            return createdAt;
        }

        public int getType() {
            return type;
        }

        public String getUid() {
            return uid;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

    }
}
