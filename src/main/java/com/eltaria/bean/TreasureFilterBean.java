package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class TreasureFilterBean implements Serializable {
    private List<GiftsBean> gifts;

    public List<GiftsBean> getGifts() {
        return gifts;
    }

    public void setGifts(List<GiftsBean> gifts) {
        this.gifts = gifts;
    }

    public static class GiftsBean implements Serializable {
        private List<GiftsBean.ListsBean> lists;

        public List<GiftsBean.ListsBean> getLists() {
            return lists;
        }

        public void setLists(List<GiftsBean.ListsBean> lists) {
            this.lists = lists;
        }

        public static class ListsBean implements Serializable {
            private int viewType;
            private String icon;
            private String name;
            private boolean selected;
            private int id;

            public int getViewType() {
                return viewType;
            }

            public void setViewType(int viewType) {
                this.viewType = viewType;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
