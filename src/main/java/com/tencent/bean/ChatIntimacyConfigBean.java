/*
 * Carries one chat intimacy configuration that records a uid and an other_uid, plus a nested
 * DecorationBean with icon strings and a font colour. Both classes are plain mutable holders:
 * getters return fields as stored and setters overwrite them without checks. decoration_id in the
 * outer class and id in DecorationBean are separate fields. Nothing here keeps them in step, so a
 * caller that changes one must set the other itself.
 */
package com.tencent.bean;

public class ChatIntimacyConfigBean {

    private int id;
    private int uid;
    /**
     * chum_time, intimacy_gift and intimacy_style are ints that read 0 when unset, so 0 cannot be
     * told apart from a missing value.
     */
    private int chum_time;
    private int decoration_id;
    private String bg_img;
    /**
     * created_at and updated_at stay as strings; no parsing or ordering check happens here.
     */
    private String created_at;
    private String updated_at;
    private int intimacy_gift;
    private int intimacy_style;
    private int other_uid;
    /**
     * Null until setDecoration runs, so callers must check it before reading the nested fields.
     */
    private DecorationBean decoration;

    public String getBg_img() {
        return bg_img;
    }

    public int getChum_time() {
        return chum_time;
    }

    public String getCreated_at() {
        return created_at;
    }

    public DecorationBean getDecoration() {
        return decoration;
    }

    public int getDecoration_id() {
        return decoration_id;
    }

    public int getId() {
        return id;
    }

    public int getIntimacy_gift() {
        return intimacy_gift;
    }

    public int getIntimacy_style() {
        return intimacy_style;
    }

    public int getOther_uid() {
        return other_uid;
    }

    public int getUid() {
        return uid;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public void setChum_time(int chum_time) {
        this.chum_time = chum_time;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDecoration(DecorationBean decoration) {
        this.decoration = decoration;
    }

    public void setDecoration_id(int decoration_id) {
        this.decoration_id = decoration_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntimacy_gift(int intimacy_gift) {
        this.intimacy_gift = intimacy_gift;
    }

    public void setIntimacy_style(int intimacy_style) {
        this.intimacy_style = intimacy_style;
    }

    public void setOther_uid(int other_uid) {
        this.other_uid = other_uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Static nested class that keeps left_icon and right_icon alongside ios_left_icon and
     * ios_right_icon. Each is an independent string, so setting one side or one variant does not
     * fill any other.
     */
    public static class DecorationBean {

        private String icon;
        private String png9;
        private String left_icon;
        /**
         * The colour is kept as a string, so any conversion to a colour value happens in the
         * caller.
         */
        private String bubble_font_color;
        private String right_icon;
        private String ios_right_icon;
        private String ios_left_icon;
        private int id;
        /**
         * expire_time and vip_status are ints that read 0 until set; no unit or range is checked
         * here.
         */
        private int expire_time;
        private int vip_status;

        public String getBubble_font_color() {
            return bubble_font_color;
        }

        public int getExpire_time() {
            return expire_time;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getIos_left_icon() {
            return ios_left_icon;
        }

        public String getIos_right_icon() {
            return ios_right_icon;
        }

        public String getLeft_icon() {
            return left_icon;
        }

        public String getPng9() {
            return png9;
        }

        public String getRight_icon() {
            return right_icon;
        }

        public int getVip_status() {
            return vip_status;
        }

        public void setBubble_font_color(String bubble_font_color) {
            this.bubble_font_color = bubble_font_color;
        }

        public void setExpire_time(int expire_time) {
            this.expire_time = expire_time;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIos_left_icon(String ios_left_icon) {
            this.ios_left_icon = ios_left_icon;
        }

        public void setIos_right_icon(String ios_right_icon) {
            this.ios_right_icon = ios_right_icon;
        }

        public void setLeft_icon(String left_icon) {
            this.left_icon = left_icon;
        }

        public void setPng9(String png9) {
            this.png9 = png9;
        }

        public void setRight_icon(String right_icon) {
            this.right_icon = right_icon;
        }

        public void setVip_status(int vip_status) {
            this.vip_status = vip_status;
        }
    }
}
