/*
 * Holds the price response that Gson maps from JSON: a top-level points value and the list of
 * purchasable packages. Fields absent from the JSON stay null, so the Integer getters may return
 * null.
 */
package com.eltaria.gallery.api.photopreview.preview2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OldPhotoPriceBean {
    @SerializedName("lists")
    private List<ListsBean> lists;
    @SerializedName("points")
    private Integer points;

    public List<ListsBean> getLists() {
        return lists;
    }

    public Integer getPoints() {
        return points;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    /**
     * One package: an id, how many photos it covers, its price in points, and a discount kept as
     * text. The adapter compares that text with "0" and reformats it for display.
     */
    public static class ListsBean {
        @SerializedName("discount")
        private String discount;
        @SerializedName("id")
        private Integer id;
        @SerializedName("number")
        private Integer number;
        @SerializedName("points")
        private Integer points;

        public String getDiscount() {
            return discount;
        }

        public Integer getId() {
            return id;
        }

        public Integer getNumber() {
            return number;
        }

        public Integer getPoints() {
            return points;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setNumber(Integer number) {
            this.number = number;
        }

        public void setPoints(Integer points) {
            this.points = points;
        }
    }
}
