/*
 * Holds a price list: a top-level points value plus a list of purchase options. Each option
 * carries an id, a count, a discount string and its own points price. BuyOldPhotoAdapter displays
 * each option's count, points and discount.
 */
package com.eltaria.net.goldbuy;

import java.util.List;

public class OldPhotoPriceBean {

    private Integer points;
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public Integer getPoints() {
        return points;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public static class ListsBean {

        private Integer id;
        private Integer number;
        /**
         * Kept as text. The adapter compares it with "0" and trims it after the dot, so its format
         * decides what the discount label shows.
         */
        private String discount;
        private Integer points;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getNumber() {
            return number;
        }

        public void setNumber(Integer number) {
            this.number = number;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public Integer getPoints() {
            return points;
        }

        public void setPoints(Integer points) {
            this.points = points;
        }
    }
}
