/*
 * Holds a realFlowNum count and a list of options. Each option has an id, name, number, point,
 * userScore, groupScore, a surplusDesc string and a selection flag. All option fields are plain
 * storage, and no method changes one field based on another.
 */
package com.eltaria.bean;

import java.util.List;

public class TrafficCardBean {

    private int realFlowNum;
    /**
     * Null until setConfig is called. The setter keeps the given list reference, so toggling the
     * flag on an element is seen by every holder of this list.
     */
    private List<ConfigBean> config;

    public List<ConfigBean> getConfig() {
        return config;
    }

    public int getRealFlowNum() {
        return realFlowNum;
    }

    public void setConfig(List<ConfigBean> config) {
        this.config = config;
    }

    public void setRealFlowNum(int realFlowNum) {
        this.realFlowNum = realFlowNum;
    }

    public static class ConfigBean {
        private int id;
        private String name;
        private int number;
        private int point;
        private int userScore;
        private String surplusDesc;
        private int groupScore;

        /**
         * Defaults to false. The accessors are isSelected and setSelected, so the field keeps the
         * is prefix while the property name drops it. Nothing here clears other options when one
         * is selected; if only one option may be selected at a time, the caller must enforce that.
         */
        private boolean isSelected;

        public int getGroupScore() {
            return groupScore;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getNumber() {
            return number;
        }

        public int getPoint() {
            return point;
        }

        public String getSurplusDesc() {
            return surplusDesc;
        }

        public int getUserScore() {
            return userScore;
        }

        public void setGroupScore(int groupScore) {
            this.groupScore = groupScore;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public void setSurplusDesc(String surplusDesc) {
            this.surplusDesc = surplusDesc;
        }

        public void setUserScore(int userScore) {
            this.userScore = userScore;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
