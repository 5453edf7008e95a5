package com.eltaria.gold.bean;

import java.io.Serializable;

public class GiftGoosEntity implements Serializable {
    public static class ListBean implements Serializable {
        private String icon;
        private String name;
        private int points;
        private int id;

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

        public int getPoints() {
            return points;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
