package com.eltaria.mine.entity;

import java.io.Serializable;

public class UserMoodBean implements Serializable {
    public static class ListBean implements Serializable {
        private boolean selected;
        private String icon;
        private String name;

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
    }
}
