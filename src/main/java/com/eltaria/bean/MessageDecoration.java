/*
 * Holds the display data for one message decoration: several icon strings, a png9 string, a VIP
 * status, an expiry time and a bubble font colour. It can be moved between components either by
 * Java serialization or as an Android Parcel. The Parcel path writes the ten fields in a fixed
 * order in writeToParcel and reads them back in that same order in the Parcel constructor, which
 * CREATOR calls.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MessageDecoration implements Serializable, Parcelable {
    private int id;
    private String icon;
    private String left_icon;
    private String right_icon;
    private String png9;
    private int vip_status;
    /**
     * expire_time is a long and is parcelled with writeLong and readLong. Switching either side to
     * an int call would shift every later field.
     */
    private long expire_time;
    private String ios_left_icon;      // ios聊天气泡
    private String ios_right_icon;     // ios聊天气泡
    private String bubble_font_color;  // 气泡内字体颜色

    /**
     * No-arg constructor for building an instance through setters; all strings start null and all
     * numbers start at 0.
     */
    public MessageDecoration() {
    }

    public String getBubble_font_color() {
        return bubble_font_color;
    }

    public long getExpire_time() {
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

    public void setExpire_time(long expire_time) {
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

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format: id, icon, left_icon, right_icon, png9, vip_status,
     * expire_time, ios_left_icon, ios_right_icon, bubble_font_color. Any field added or moved must
     * be changed the same way in the Parcel constructor, otherwise values land in the wrong
     * fields.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.icon);
        dest.writeString(this.left_icon);
        dest.writeString(this.right_icon);
        dest.writeString(this.png9);
        dest.writeInt(this.vip_status);
        dest.writeLong(this.expire_time);
        dest.writeString(this.ios_left_icon);
        dest.writeString(this.ios_right_icon);
        dest.writeString(this.bubble_font_color);
    }

    public MessageDecoration(Parcel in) {
        this.id = in.readInt();
        this.icon = in.readString();
        this.left_icon = in.readString();
        this.right_icon = in.readString();
        this.png9 = in.readString();
        this.vip_status = in.readInt();
        this.expire_time = in.readLong();
        this.ios_left_icon = in.readString();
        this.ios_right_icon = in.readString();
        this.bubble_font_color = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<MessageDecoration> CREATOR = new Parcelable.Creator<MessageDecoration>() {
        @Override public MessageDecoration createFromParcel(Parcel source) {
            return new MessageDecoration(source);
        }

        @Override public MessageDecoration[] newArray(int size) {
            return new MessageDecoration[size];
        }
    };
}
