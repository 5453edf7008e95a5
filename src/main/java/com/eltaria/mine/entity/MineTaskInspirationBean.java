package com.eltaria.mine.entity;

import java.io.Serializable;
import java.util.List;

public class MineTaskInspirationBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private int hotSpot;
        private boolean isNew;
        private String title;
        private String talkNumStr;
        private int id;

        public int getHotSpot() {
            return hotSpot;
        }

        public void setHotSpot(int hotSpot) {
            this.hotSpot = hotSpot;
        }

        public boolean isNew() {
            return isNew;
        }

        public void setNew(boolean isNew) {
            this.isNew = isNew;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTalkNumStr() {
            return talkNumStr;
        }

        public void setTalkNumStr(String talkNumStr) {
            this.talkNumStr = talkNumStr;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
