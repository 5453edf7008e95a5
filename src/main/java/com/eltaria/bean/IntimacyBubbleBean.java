/*
 * Wraps one message decoration: left and right icons plus iOS variants, a png9 string, a font
 * color, a vip status and an expiry. Only messageDecoration sits at the top level, and it is null
 * until set. Readers must check it before reaching into the nested fields.
 */
package com.eltaria.bean;

public class IntimacyBubbleBean {
    private DecorationBean messageDecoration;

    public DecorationBean getMessageDecoration() {
        return messageDecoration;
    }

    public void setMessageDecoration(DecorationBean messageDecoration) {
        this.messageDecoration = messageDecoration;
    }

    /**
     * A static nested class, so it can be created without an outer instance; neither class is
     * Serializable.
     */
    public static class DecorationBean {

        private int id;
        private String icon;
        private String png9;
        /**
         * The snake-case names carry into the getters and setters, such as getVip_status, so
         * renaming a field means renaming its accessors too.
         */
        private int vip_status;
        /**
         * Held as an int; this class neither converts it nor compares it with the current time.
         */
        private int expire_time;
        private String left_icon;
        private String right_icon;
        /**
         * The iOS variants sit beside left_icon and right_icon, and nothing in this class chooses
         * between them.
         */
        private String ios_left_icon;
        private String ios_right_icon;
        private String bubble_font_color;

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
