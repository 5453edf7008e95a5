/*
 * Carries a user's profile decoration settings, mostly image references and display values held as
 * strings, plus an id, a VIP status and an expiry value as ints. It can travel through Java
 * serialization or an Android Parcel. On the parcel path, writeToParcel flattens the fields and
 * CREATOR.createFromParcel rebuilds an instance through the Parcel constructor, which must read
 * them back in the same sequence. All other members are plain accessors that store and return
 * values without checks or conversion.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/*
* 个人资料装扮
* */
public class ProfileDecoration implements Serializable, Parcelable {

    /**
     * Every string field may be null; nothing here supplies a default or checks the format of a
     * stored path or value.
     */
    private String icon;
    private String png9;

    /**
     * Colour and font size are kept as raw text. This class never parses them, so a malformed
     * value only shows up where a caller converts it.
     */
    private String homepage_bg_color;
    private String homepage_font_size;
    private String achievement_icon;
    private String message_data_icon;
    private String message_selected_icon;
    private String message_dynamic_icon;
    private String message_sample_icon;
    private String bottom_button_follow_icon;
    private String bottom_button_horn_icon;
    private String bottom_button_gift_icon;
    private String bottom_button_chat_icon;
    private String preview_icon;
    private String personal_card_icon;
    /**
     * The three ints default to 0 in an empty instance and, unlike the strings, can never be null
     * after a parcel round trip.
     */
    private int id;
    private int vip_status;
    /**
     * Stored as a 32-bit int and passed through writeInt and readInt unchanged; the class assigns
     * it no unit and does no range check.
     */
    private int expire_time;
    private String bubble_font_color;
    private String hover_animation;

    /**
     * The three _v4 fields are independent of the same-named fields without the suffix. Setting
     * one leaves the other untouched, and both sets are parcelled.
     */
    private String bottom_button_follow_icon_v4;
    private String bottom_button_chat_icon_v4;
    private String bottom_button_gift_icon_v4;

    /**
     * Needed explicitly because declaring the Parcel constructor removes Java's implicit
     * no-argument constructor; it leaves strings null and ints 0.
     */
    public ProfileDecoration() {
    }

    public String getIcon() {
        return icon;
    }

    public String getPng9() {
        return png9;
    }

    public String getHomepage_bg_color() {
        return homepage_bg_color;
    }

    public String getHomepage_font_size() {
        return homepage_font_size;
    }

    public String getAchievement_icon() {
        return achievement_icon;
    }

    public String getMessage_data_icon() {
        return message_data_icon;
    }

    public String getMessage_selected_icon() {
        return message_selected_icon;
    }

    public String getMessage_dynamic_icon() {
        return message_dynamic_icon;
    }

    public String getMessage_sample_icon() {
        return message_sample_icon;
    }

    public String getBottom_button_follow_icon() {
        return bottom_button_follow_icon;
    }

    public String getBottom_button_horn_icon() {
        return bottom_button_horn_icon;
    }

    public String getBottom_button_gift_icon() {
        return bottom_button_gift_icon;
    }

    public String getBottom_button_chat_icon() {
        return bottom_button_chat_icon;
    }

    public String getPreview_icon() {
        return preview_icon;
    }

    public String getPersonal_card_icon() {
        return personal_card_icon;
    }

    public int getId() {
        return id;
    }

    public int getVip_status() {
        return vip_status;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public String getBubble_font_color() {
        return bubble_font_color;
    }

    public String getHover_animation() {
        return hover_animation;
    }

    /**
     * Setters overwrite a single field and leave the rest untouched, so a partly filled instance
     * is possible and still parcels normally.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPng9(String png9) {
        this.png9 = png9;
    }

    public void setHomepage_bg_color(String homepage_bg_color) {
        this.homepage_bg_color = homepage_bg_color;
    }

    public void setHomepage_font_size(String homepage_font_size) {
        this.homepage_font_size = homepage_font_size;
    }

    public void setAchievement_icon(String achievement_icon) {
        this.achievement_icon = achievement_icon;
    }

    public void setMessage_data_icon(String message_data_icon) {
        this.message_data_icon = message_data_icon;
    }

    public void setMessage_selected_icon(String message_selected_icon) {
        this.message_selected_icon = message_selected_icon;
    }

    public void setMessage_dynamic_icon(String message_dynamic_icon) {
        this.message_dynamic_icon = message_dynamic_icon;
    }

    public void setMessage_sample_icon(String message_sample_icon) {
        this.message_sample_icon = message_sample_icon;
    }

    public void setBottom_button_follow_icon(String bottom_button_follow_icon) {
        this.bottom_button_follow_icon = bottom_button_follow_icon;
    }

    public void setBottom_button_horn_icon(String bottom_button_horn_icon) {
        this.bottom_button_horn_icon = bottom_button_horn_icon;
    }

    public void setBottom_button_gift_icon(String bottom_button_gift_icon) {
        this.bottom_button_gift_icon = bottom_button_gift_icon;
    }

    public void setBottom_button_chat_icon(String bottom_button_chat_icon) {
        this.bottom_button_chat_icon = bottom_button_chat_icon;
    }

    public void setPreview_icon(String preview_icon) {
        this.preview_icon = preview_icon;
    }

    public void setPersonal_card_icon(String personal_card_icon) {
        this.personal_card_icon = personal_card_icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVip_status(int vip_status) {
        this.vip_status = vip_status;
    }

    public void setExpire_time(int expire_time) {

        this.expire_time = expire_time;
    }

    public void setBubble_font_color(String bubble_font_color) {
        this.bubble_font_color = bubble_font_color;
    }

    public void setHover_animation(String hover_animation) {
        this.hover_animation = hover_animation;
    }


    public String getBottom_button_follow_icon_v4() {
        return bottom_button_follow_icon_v4;
    }

    public void setBottom_button_follow_icon_v4(String bottom_button_follow_icon_v4) {
        this.bottom_button_follow_icon_v4 = bottom_button_follow_icon_v4;
    }

    public String getBottom_button_chat_icon_v4() {
        return bottom_button_chat_icon_v4;
    }

    public void setBottom_button_chat_icon_v4(String bottom_button_chat_icon_v4) {
        this.bottom_button_chat_icon_v4 = bottom_button_chat_icon_v4;
    }

    public String getBottom_button_gift_icon_v4() {
        return bottom_button_gift_icon_v4;
    }

    public void setBottom_button_gift_icon_v4(String bottom_button_gift_icon_v4) {
        this.bottom_button_gift_icon_v4 = bottom_button_gift_icon_v4;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special objects such as file descriptors, which
        // fits since only strings and ints are written.
        return 0;
    }

    /**
     * Write order is the wire format. The Parcel constructor must read the same fields in exactly
     * this order and with the same types: fifteen strings, three ints, then five strings.
     * Inserting, removing or reordering a line on one side only shifts every later value into the
     * wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it as null, so unset fields come back
        // unset rather than as empty strings.
        dest.writeString(this.icon);//图标
        dest.writeString(this.png9);
        dest.writeString(this.homepage_bg_color);//主页背景
        dest.writeString(this.homepage_font_size);
        dest.writeString(this.achievement_icon);//战绩图标
        dest.writeString(this.message_data_icon);//消息-数据中心图标
        dest.writeString(this.message_selected_icon);
        dest.writeString(this.message_dynamic_icon);//消息页面-动态图标
        dest.writeString(this.message_sample_icon);
        dest.writeString(this.bottom_button_follow_icon);//底部消息框图标
        dest.writeString(this.bottom_button_horn_icon);
        dest.writeString(this.bottom_button_gift_icon);
        dest.writeString(this.bottom_button_chat_icon);
        dest.writeString(this.preview_icon);//预览图
        dest.writeString(this.personal_card_icon);//个人名片
        // With id 7, vip_status 2 and expire_time 0, the reader gets 7, 2 and 0 back in the same
        // fields only because the constructor calls readInt three times at this same point.
        dest.writeInt(this.id);
        dest.writeInt(this.vip_status);//vip级别
        dest.writeInt(this.expire_time);
        dest.writeString(this.bubble_font_color);
        dest.writeString(this.hover_animation);
        dest.writeString(this.bottom_button_follow_icon_v4);
        dest.writeString(this.bottom_button_chat_icon_v4);
        dest.writeString(this.bottom_button_gift_icon_v4);

    }

    /**
     * Public so CREATOR can call it. It assumes the parcel is positioned at the first value
     * written by writeToParcel and consumes exactly the twenty-three values written there.
     */
    public ProfileDecoration(Parcel in) {
        this.icon = in.readString();
        this.png9 = in.readString();
        this.homepage_bg_color = in.readString();
        this.homepage_font_size = in.readString();
        this.achievement_icon = in.readString();
        this.message_data_icon = in.readString();
        this.message_selected_icon = in.readString();
        this.message_dynamic_icon = in.readString();
        this.message_sample_icon = in.readString();
        this.bottom_button_follow_icon = in.readString();
        this.bottom_button_horn_icon = in.readString();
        this.bottom_button_gift_icon = in.readString();
        this.bottom_button_chat_icon = in.readString();
        this.preview_icon = in.readString();
        this.personal_card_icon = in.readString();
        this.id = in.readInt();
        this.vip_status = in.readInt();
        this.expire_time = in.readInt();
        this.bubble_font_color = in.readString();
        this.hover_animation = in.readString();
        // The _v4 strings are read last, matching their place at the end of writeToParcel.
        this.bottom_button_follow_icon_v4 = in.readString();
        this.bottom_button_chat_icon_v4 = in.readString();
        this.bottom_button_gift_icon_v4 = in.readString();
    }

    /**
     * Android's Parcelable contract looks up a public static field named CREATOR to rebuild
     * instances; createFromParcel simply hands the parcel to the constructor above.
     */
    public static final Creator<ProfileDecoration> CREATOR = new Creator<ProfileDecoration>() {
        @Override
        public ProfileDecoration createFromParcel(Parcel source) {
            return new ProfileDecoration(source);
        }

        @Override
        public ProfileDecoration[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null.
            return new ProfileDecoration[size];
        }
    };
}
