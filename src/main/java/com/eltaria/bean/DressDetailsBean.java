/*
 * Serializable description of one dress-up item: its identity, type, name and image paths, points,
 * expiry and ad-free day counts, ownership and state flags, a stop time, a recipient nickname and
 * uid, and a nested ConfigBean of display assets. Every outer field goes through a plain getter
 * and setter. Two booleans, isSelected and isDeleteDress, sit beside the data and start false.
 * ConfigBean follows the same getter and setter pattern, except that its preview icon getter never
 * returns null.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a member changes it, and copies serialized before that change then fail to deserialize.
 */
public class DressDetailsBean implements Serializable {

    /**
     * The numeric fields, ids included, are ints that read 0 until set, so a missing value and a
     * real 0 look the same.
     */
    private int id;
    private int type;
    private String name;
    private String shopping_cover;
    private String icon;
    private String png9;
    private int sort;
    private int points;
    private int expire_day;
    private int ad_free_days;
    /**
     * is_use, is_new and is_del are stored as ints, not booleans, and nothing here limits them to
     * 0 and 1.
     */
    private int is_use;
    private int get_id;
    private int is_new;
    private int is_del;
    private int gender;
    /**
     * stop_time is the only long field; its getter and setter keep the long type, and narrowing
     * either to int would truncate large values.
     */
    private long stop_time;
    /**
     * For this object to serialize, ConfigBean must stay Serializable. The field may be null.
     */
    private ConfigBean config;
    private int vip_status;
    private String toNickname;
    private String toUid;
    // 是否选中
    private boolean isSelected;
    // 是否删除
    private boolean isDeleteDress = false;

    public int getAd_free_days() {
        return ad_free_days;
    }

    /**
     * Returns the nested config without a null check, so callers that read icons through it must
     * handle null.
     */
    public ConfigBean getConfig() {
        return config;
    }

    public int getExpire_day() {
        return expire_day;
    }

    public int getGender() {
        return gender;
    }

    public int getGet_id() {
        return get_id;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getIs_del() {
        return is_del;
    }

    public int getIs_new() {
        return is_new;
    }

    public int getIs_use() {
        return is_use;
    }

    public String getName() {
        return name;
    }

    public String getPng9() {
        return png9;
    }

    public int getPoints() {
        return points;
    }

    public String getShopping_cover() {
        return shopping_cover;
    }

    public int getSort() {
        return sort;
    }

    public long getStop_time() {
        return stop_time;
    }

    public String getToNickname() {
        return toNickname;
    }

    public String getToUid() {
        return toUid;
    }

    public int getType() {
        return type;
    }

    public int getVip_status() {
        return vip_status;
    }

    /**
     * The getter keeps the field name isDeleteDress, while the setter drops the prefix as
     * setDeleteDress.
     */
    public boolean isDeleteDress() {
        return isDeleteDress;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAd_free_days(int ad_free_days) {
        this.ad_free_days = ad_free_days;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public void setDeleteDress(boolean deleteDress) {
        isDeleteDress = deleteDress;
    }

    public void setExpire_day(int expire_day) {
        this.expire_day = expire_day;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGet_id(int get_id) {
        this.get_id = get_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setIs_use(int is_use) {
        this.is_use = is_use;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPng9(String png9) {
        this.png9 = png9;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setShopping_cover(String shopping_cover) {
        this.shopping_cover = shopping_cover;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Accepts any long, negative included; nothing in this class relates it to expire_day.
     */
    public void setStop_time(long stop_time) {
        this.stop_time = stop_time;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVip_status(int vip_status) {
        this.vip_status = vip_status;
    }

    /**
     * Holds display asset values for the item as strings, with the plain and iOS left and right
     * icons in separate fields; no getter falls back to another field when its own is null.
     */
    public static class ConfigBean implements Serializable {

        private String achievement_icon;
        private String bubble_font_color;
        private String hover_animation;
        private String icon;
        private String left_icon;
        private String right_icon;
        private String personal_card_icon;
        private String png9;
        /**
         * Serialization also requires the list object stored here to be serializable, such as an
         * ArrayList; a list that is not serializable makes writing the outer bean throw
         * NotSerializableException.
         */
        private List<String> preview_icon;
        private String ios_right_icon;
        private String ios_left_icon;
        /**
         * Font size and background color are kept as strings, and this class does no parsing or
         * validation of them.
         */
        private String homepage_font_size;
        private String homepage_bg_color;
        private String bottom_button_horn_icon;
        private String bottom_button_gift_icon;
        private String bottom_button_follow_icon;
        private String bottom_button_chat_icon;
        private String message_selected_icon;
        private String message_dynamic_icon;
        private String message_sample_icon;
        private String message_data_icon;

        public String getAchievement_icon() {
            return achievement_icon;
        }

        public String getBottom_button_chat_icon() {
            return bottom_button_chat_icon;
        }

        public String getBottom_button_follow_icon() {
            return bottom_button_follow_icon;
        }

        public String getBottom_button_gift_icon() {
            return bottom_button_gift_icon;
        }

        public String getBottom_button_horn_icon() {
            return bottom_button_horn_icon;
        }

        public String getBubble_font_color() {
            return bubble_font_color;
        }

        public String getHomepage_bg_color() {
            return homepage_bg_color;
        }

        public String getHomepage_font_size() {
            return homepage_font_size;
        }

        public String getHover_animation() {
            return hover_animation;
        }

        public String getIcon() {
            return icon;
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

        public String getMessage_data_icon() {
            return message_data_icon;
        }

        public String getMessage_dynamic_icon() {
            return message_dynamic_icon;
        }

        public String getMessage_sample_icon() {
            return message_sample_icon;
        }

        public String getMessage_selected_icon() {
            return message_selected_icon;
        }

        public String getPersonal_card_icon() {
            return personal_card_icon;
        }

        public String getPng9() {
            return png9;
        }

        /**
         * Returns a fresh empty ArrayList when the field is null, without storing it, so additions
         * to that list are lost. For example, calling getPreview_icon().add(x) on a null field and
         * then calling getPreview_icon() again yields an empty list.
         */
        public List<String> getPreview_icon() {
            return preview_icon == null ? new ArrayList<>() : preview_icon;
        }

        public String getRight_icon() {
            return right_icon;
        }

        public void setAchievement_icon(String achievement_icon) {
            this.achievement_icon = achievement_icon;
        }

        public void setBottom_button_chat_icon(String bottom_button_chat_icon) {
            this.bottom_button_chat_icon = bottom_button_chat_icon;
        }

        public void setBottom_button_follow_icon(String bottom_button_follow_icon) {
            this.bottom_button_follow_icon = bottom_button_follow_icon;
        }

        public void setBottom_button_gift_icon(String bottom_button_gift_icon) {
            this.bottom_button_gift_icon = bottom_button_gift_icon;
        }

        public void setBottom_button_horn_icon(String bottom_button_horn_icon) {
            this.bottom_button_horn_icon = bottom_button_horn_icon;
        }

        public void setBubble_font_color(String bubble_font_color) {
            this.bubble_font_color = bubble_font_color;
        }

        public void setHomepage_bg_color(String homepage_bg_color) {
            this.homepage_bg_color = homepage_bg_color;
        }

        public void setHomepage_font_size(String homepage_font_size) {
            this.homepage_font_size = homepage_font_size;
        }

        public void setHover_animation(String hover_animation) {
            this.hover_animation = hover_animation;
        }

        public void setIcon(String icon) {
            this.icon = icon;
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

        public void setMessage_data_icon(String message_data_icon) {
            this.message_data_icon = message_data_icon;
        }

        public void setMessage_dynamic_icon(String message_dynamic_icon) {
            this.message_dynamic_icon = message_dynamic_icon;
        }

        public void setMessage_sample_icon(String message_sample_icon) {
            this.message_sample_icon = message_sample_icon;
        }

        public void setMessage_selected_icon(String message_selected_icon) {
            this.message_selected_icon = message_selected_icon;
        }

        public void setPersonal_card_icon(String personal_card_icon) {
            this.personal_card_icon = personal_card_icon;
        }

        public void setPng9(String png9) {
            this.png9 = png9;
        }

        /**
         * Stores the reference as given, so a non-null list passed here is the one later returned
         * and changes through either reference are shared. Passing null brings back the empty-list
         * fallback.
         */
        public void setPreview_icon(List<String> preview_icon) {
            this.preview_icon = preview_icon;
        }

        public void setRight_icon(String right_icon) {
            this.right_icon = right_icon;
        }

    }
}
