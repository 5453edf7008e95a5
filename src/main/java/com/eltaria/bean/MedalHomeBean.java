/*
 * Holds two lists of medal records, each record carrying its own list of per-level data, as plain
 * get/set data with no logic beyond one default flag. The outer object only groups all_medals and
 * show_medals. Nothing here keeps the two lists in step, so a medal in one list need not appear in
 * the other, and both stay null until their setters run. MedalsBean and LevelBean implement
 * Serializable, so a single medal or level can be passed on its own; the outer holder does not
 * implement it.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class MedalHomeBean {


    /**
     * Both lists are stored by reference: the setters keep the caller's list object, so later
     * edits to that list show up here, and callers of the getters can change it in place.
     */
    private List<MedalsBean> all_medals;
    private List<MedalsBean> show_medals;

    public List<MedalsBean> getAll_medals() {
        return all_medals;
    }

    public List<MedalsBean> getShow_medals() {
        return show_medals;
    }

    public void setAll_medals(List<MedalsBean> all_medals) {
        this.all_medals = all_medals;
    }

    public void setShow_medals(List<MedalsBean> show_medals) {
        this.show_medals = show_medals;
    }

    /**
     * One medal record. Its ints such as is_new, is_show and is_sys are stored exactly as set,
     * with no check on their values and no conversion to boolean.
     */
    public static class MedalsBean implements Serializable{

        private String created_at;
        private int current_level;
        private String func;
        private int get_id;
        private int id;
        private int is_new;
        private int is_show;
        private int is_sys;
        private int show_sort;
        private String title;
        /**
         * This is the only field with a default: every new MedalsBean starts with isAdd true, and
         * only setAdd(false) clears it. Its accessors are named isAdd and setAdd rather than
         * get/set.
         */
        private boolean isAdd = true;
        /**
         * Per-level entries for this medal. current_level is a separate int, and nothing here
         * checks that it indexes into this list.
         */
        private List<LevelBean> level;

        public String getCreated_at() {
            return created_at;
        }

        public int getCurrent_level() {
            return current_level;
        }

        public String getFunc() {
            return func;
        }

        public int getGet_id() {
            return get_id;
        }

        public int getId() {
            return id;
        }

        public int getIs_new() {
            return is_new;
        }

        public int getIs_show() {
            return is_show;
        }

        public int getIs_sys() {
            return is_sys;
        }

        public List<LevelBean> getLevel() {
            return level;
        }

        public int getShow_sort() {
            return show_sort;
        }

        public String getTitle() {
            return title;
        }

        public boolean isAdd() {
            return isAdd;
        }

        public void setAdd(boolean add) {
            isAdd = add;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setCurrent_level(int current_level) {
            this.current_level = current_level;
        }

        public void setFunc(String func) {
            this.func = func;
        }

        public void setGet_id(int get_id) {
            this.get_id = get_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_new(int is_new) {
            this.is_new = is_new;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public void setIs_sys(int is_sys) {
            this.is_sys = is_sys;
        }

        public void setLevel(List<LevelBean> level) {
            this.level = level;
        }

        public void setShow_sort(int show_sort) {
            this.show_sort = show_sort;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Data for one level. Every field except id is a string, and all values are held as given.
         */
        public static class LevelBean implements Serializable {

            private String desc;
            private String front_content;
            private String gray;
            private String icon;
            private int id;
            private String im_content;

            public String getDesc() {
                return desc;
            }

            public String getFront_content() {
                return front_content;
            }

            public String getGray() {
                return gray;
            }

            public String getIcon() {
                return icon;
            }

            public int getId() {
                return id;
            }

            public String getIm_content() {
                return im_content;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setFront_content(String front_content) {
                this.front_content = front_content;
            }

            public void setGray(String gray) {
                this.gray = gray;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIm_content(String im_content) {
                this.im_content = im_content;
            }
        }
    }

}
