/*
 * A plain holder of four strings and an int gift id, with a Parcelable round trip whose write and
 * read orders match field for field.
 */
package com.eltaria.danmu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One segment of a message's rich text. It is parcelled or serialized inside DanmukuEntity's
 * richText list.
 */
public class RichMessage implements Parcelable, Serializable {
    /**
     * Fields are stored as given, with no parsing or validation of type, color or extend.
     */
    private String type;
    private String content;
    private String color;
    private String extend;
    private int gift_id;

    /**
     * Leaves every string null and gift_id 0 until the setters are called.
     */
    public RichMessage() {
    }

    public String getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public String getExtend() {
        return extend;
    }

    public int getGift_id() {
        return gift_id;
    }

    public String getType() {
        return type;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // DanmukuEntity reads a list of these through createTypedArrayList, which calls CREATOR
        // once per element. If this write order and the constructor's read order ever differ,
        // later elements and the rest of the entity's fields are misread.
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(color);
        dest.writeString(extend);
        dest.writeInt(gift_id);
    }

    /**
     * Used by DanmukuEntity's Parcel constructor to rebuild each element of its richText list.
     */
    public static final Creator<RichMessage> CREATOR = new Creator<RichMessage>() {
        @Override
        public RichMessage createFromParcel(Parcel source) {
            return new RichMessage(source);
        }


        @Override
        public RichMessage[] newArray(int size) {
            return new RichMessage[size];
        }
    };

    /**
     * Reads type, content, color, extend, then gift_id, the same sequence writeToParcel writes.
     */
    public RichMessage(Parcel source) {
        type = source.readString();
        content = source.readString();
        color = source.readString();
        extend = source.readString();
        gift_id = source.readInt();
    }
}
