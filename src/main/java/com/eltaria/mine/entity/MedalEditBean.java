/*
 * Holds two lists of medal display entries, newX and old, whose items share the same three int
 * fields: get_id, is_show and show_sort. The bean and both nested types implement Serializable, so
 * the whole structure can be written with Java serialization. That also needs the List
 * implementations assigned to the fields to be serializable.
 */
package com.eltaria.mine.entity;

import java.io.Serializable;
import java.util.List;

public class MedalEditBean implements Serializable {

    private List<NewBean> newX;
    private List<OldBean> old;

    public List<NewBean> getNewX() {
        return newX;
    }

    public void setNewX(List<NewBean> newX) {
        this.newX = newX;
    }

    public List<OldBean> getOld() {
        return old;
    }

    public void setOld(List<OldBean> old) {
        this.old = old;
    }

    /**
     * Static, so it serializes without an outer instance. It has the same fields as OldBean but is
     * a separate type, so entries cannot move between the two lists without copying.
     */
    public static class NewBean implements Serializable{
        /**
         * get_id : 451674
         * is_show : 0
         * show_sort : 1
         */

        private int get_id;
        private int is_show;
        private int show_sort;

        public int getGet_id() {
            return get_id;
        }

        public void setGet_id(int get_id) {
            this.get_id = get_id;
        }

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public int getShow_sort() {
            return show_sort;
        }

        public void setShow_sort(int show_sort) {
            this.show_sort = show_sort;
        }
    }

    /**
     * Same shape as NewBean. Entries are kept as given, with no ordering by show_sort.
     */
    public static class OldBean implements Serializable{
        /**
         * get_id : 6
         * is_show : 1
         * show_sort : 3
         */

        private int get_id;
        private int is_show;
        private int show_sort;

        public int getGet_id() {
            return get_id;
        }

        public void setGet_id(int get_id) {
            this.get_id = get_id;
        }

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public int getShow_sort() {
            return show_sort;
        }

        public void setShow_sort(int show_sort) {
            this.show_sort = show_sort;
        }
    }
}
