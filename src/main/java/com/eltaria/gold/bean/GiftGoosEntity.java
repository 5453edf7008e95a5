package com.eltaria.gold.bean;

import java.io.Serializable;

public class GiftGoosEntity implements Serializable {

    public static class ListBean implements Serializable {
        private String icon;
        private String name;
        private String points;
        private String id;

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

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
