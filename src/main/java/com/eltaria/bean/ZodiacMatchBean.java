/*
 * Holds the result of comparing two zodiac values: a fit number, title, name, match and desc
 * texts, icons for both sides, a label icon and a user avatar. It can be sent as a Parcelable,
 * where writeToParcel and the Parcel constructor must keep the same field order, or be serialized
 * as Serializable.
 */
package com.eltaria.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ZodiacMatchBean implements Serializable, Parcelable {

    /**
     * An int with no range check here; defaults to 0.
     */
    private int fit;
    private String title;
    private String name;
    private String match;

    private String otherZodiac;
    private String otherZodiacIcon;
    private String userAvatar;
    private String zodiac;
    private String zodiacIcon;
    private String desc;
    private String labelIcon;


    public String getDesc() {
        return desc;
    }

    public int getFit() {
        return fit;
    }

    public String getLabelIcon() {
        return labelIcon;
    }

    public String getMatch() {
        return match;
    }

    public String getName() {
        return name;
    }

    public String getOtherZodiac() {
        return otherZodiac;
    }

    public String getOtherZodiacIcon() {
        return otherZodiacIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getZodiac() {
        return zodiac;
    }

    public String getZodiacIcon() {
        return zodiacIcon;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFit(int fit) {
        this.fit = fit;
    }

    public void setLabelIcon(String labelIcon) {
        this.labelIcon = labelIcon;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtherZodiac(String otherZodiac) {
        this.otherZodiac = otherZodiac;
    }

    public void setOtherZodiacIcon(String otherZodiacIcon) {
        this.otherZodiacIcon = otherZodiacIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    public void setZodiacIcon(String zodiacIcon) {
        this.zodiacIcon = zodiacIcon;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors, only an int and strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order fit, title, name, match, desc, labelIcon, zodiac, zodiacIcon,
        // otherZodiac, otherZodiacIcon, and the Parcel constructor reads in exactly this order, so
        // adding or moving a field means changing both places.
        dest.writeInt(fit);
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(match);
        dest.writeString(desc);
        dest.writeString(labelIcon);
        dest.writeString(zodiac);
        dest.writeString(zodiacIcon);
        dest.writeString(otherZodiac);
        dest.writeString(otherZodiacIcon);
    }

    /**
     * Used when building the bean through setters; every String starts null and fit starts 0.
     */
    public ZodiacMatchBean() {

    }

    /**
     * Reads each value in the order writeToParcel wrote it; any mismatch between the two would
     * assign values to the wrong fields.
     */
    public ZodiacMatchBean(Parcel in) {
        fit = in.readInt();
        title = in.readString();
        name = in.readString();
        match = in.readString();
        desc = in.readString();
        labelIcon = in.readString();
        zodiac = in.readString();
        zodiacIcon = in.readString();
        otherZodiac = in.readString();
        otherZodiacIcon = in.readString();
    }

    /**
     * Android uses this static CREATOR to unparcel the type, and createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<ZodiacMatchBean> CREATOR = new Creator<ZodiacMatchBean>() {
        @Override
        public ZodiacMatchBean createFromParcel(Parcel source) {
            return new ZodiacMatchBean(source);
        }

        @Override
        public ZodiacMatchBean[] newArray(int size) {
            // Only allocates the array; its elements stay null until filled.
            return new ZodiacMatchBean[size];
        }
    };
}
