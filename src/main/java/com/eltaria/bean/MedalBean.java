/*
 * Describes one medal: identifying and display fields (id, func, title, show_sort, is_show,
 * is_new, is_sys, get_id, created_at), the holder's current_level, and a list of LevelBean steps,
 * each with its own id, icon and texts. All fields pass through plain getters and setters. Nothing
 * here links current_level to a position or id in the level list, so callers that look up the
 * current step must do that mapping themselves. level is null until set and is returned by
 * reference.
 */
package com.eltaria.bean;

import java.util.List;

public class MedalBean {

    /**
     * is_sys : 0
     * current_level : 0
     * get_id : 5
     * func : sign
     * title : 签到进度
     * id : 4
     * is_new : 1
     * created_at :
     * show_sort : 0
     * is_show : 0
     */

    private int is_sys;
    /**
     * A plain int with no bounds check. Nothing here compares it with the size of level or with
     * any step's id.
     */
    private int current_level;
    private int get_id;
    private String func;
    private String title;
    private int id;
    private int is_new;
    /**
     * Kept as a raw string, and the sample shows it empty. No parsing or date handling happens
     * here.
     */
    private String created_at;
    /**
     * Only stored. No code here sorts medals by this value.
     */
    private int show_sort;
    private int is_show;
    /**
     * Holds the medal's steps in whatever order they were set. getLevel returns this same list
     * object.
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
     * One step of a medal, with an id, an icon and three display texts. It is static, so it can be
     * created without an enclosing MedalBean.
     */
    public static class LevelBean {
        /**
         * id : 1
         * front_content : 签到1次
         * desc : 签到满1次后，满足条件就可以点亮6勋章了
         * im_content : 连续签到1天可以获得1勋章
         */

        private int id;
        private String icon;
        private String front_content;
        private String desc;
        private String im_content;

        public String getDesc() {
            return desc;
        }

        public String getFront_content() {
            return front_content;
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
