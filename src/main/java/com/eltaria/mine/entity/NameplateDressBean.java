package com.eltaria.mine.entity;

import java.io.Serializable;
import java.util.List;

public class NameplateDressBean implements Serializable {
    private List<PlateListBean> plateList;

    public List<PlateListBean> getPlateList() {
        return plateList;
    }

    public void setPlateList(List<PlateListBean> plateList) {
        this.plateList = plateList;
    }

    public static class PlateListBean implements Serializable {
        private int isGet;
        private String url;
        private int isShow;
        private int id;
        private int isNotDo;
        private boolean selected;
        private String icon;
        private String name;
        private String desc;

        public int getIsGet() {
            return isGet;
        }

        public void setIsGet(int isGet) {
            this.isGet = isGet;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsNotDo() {
            return isNotDo;
        }

        public void setIsNotDo(int isNotDo) {
            this.isNotDo = isNotDo;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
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

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
