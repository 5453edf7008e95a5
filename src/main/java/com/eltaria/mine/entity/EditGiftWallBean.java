/*
 * Describes a gift wall being edited: all gifts, a list of config ids, a charms total, a score and
 * a wall level. Each gift is an AllGiftsBean that can be duplicated through copyData, so an edit
 * can work on a copy while the original entry stays as it was.
 */
package com.eltaria.mine.entity;

import java.util.List;

public class EditGiftWallBean {
    private List<AllGiftsBean> allGifts;
    /**
     * 突出了多少位
     */
    private int currentGiftShowNum;
    /**
     * This total is a long, while each gift's charm below is an int.
     */
    private long charms;

    /**
     * Null until set; the getter returns the stored reference with no empty default.
     */
    private List<Integer> configIds;

    private int score;

    private int wallLevel;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getWallLevel() {
        return wallLevel;
    }

    public void setWallLevel(int wallLevel) {
        this.wallLevel = wallLevel;
    }

    public int getCurrentGiftShowNum() {
        return currentGiftShowNum;
    }

    public void setCurrentGiftShowNum(int currentGiftShowNum) {
        this.currentGiftShowNum = currentGiftShowNum;
    }

    public List<Integer> getConfigIds() {
        return configIds;
    }

    public void setConfigIds(List<Integer> configIds) {
        this.configIds = configIds;
    }

    public List<AllGiftsBean> getAllGifts() {
        return allGifts;
    }

    public void setAllGifts(List<AllGiftsBean> allGifts) {
        this.allGifts = allGifts;
    }

    public long getCharms() {
        return charms;
    }

    public void setCharms(long charms) {
        this.charms = charms;
    }

    /**
     * Implements Cloneable so that Object.clone, used by copyData, is allowed on this class.
     */
    public static class AllGiftsBean implements Cloneable {
        /**
         * 当前礼物位置
         */
        private int giftPosition;
        private int charm;
        private int label;
        private String icon;
        private String name;
        private int gift_id;
        private int id;
        private int number;

        public int getCharm() {
            return charm;
        }

        public int getGiftPosition() {
            return giftPosition;
        }

        public void setGiftPosition(int giftPosition) {
            this.giftPosition = giftPosition;
        }

        public void setCharm(int charm) {
            this.charm = charm;
        }

        public int getLabel() {
            return label;
        }

        public void setLabel(int label) {
            this.label = label;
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

        public int getGift_id() {
            return gift_id;
        }

        public void setGift_id(int gift_id) {
            this.gift_id = gift_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        /**
         * Makes a field-by-field copy with Object.clone; every field is a primitive or an
         * immutable String, so the copy is independent, e.g. setting giftPosition to 3 on the copy
         * leaves the original at its old position. A mutable field added later would be shared by
         * both.
         */
        public AllGiftsBean copyData() {
            AllGiftsBean copyData = null;
            try {
                // Object.clone throws CloneNotSupportedException only for classes that do not
                // implement Cloneable, which this one does; the catch turns that case into an
                // unchecked exception.
                copyData = (AllGiftsBean) this.clone();
            } catch (CloneNotSupportedException e) {
                throw new RuntimeException(e);
            }
            return copyData;
        }
    }
}
