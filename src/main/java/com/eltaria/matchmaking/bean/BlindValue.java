/*
 * A key/text pair used as a picker entry and passed between Android components as a Parcelable.
 * Both equals and hashCode use the key alone, so two entries with the same key and different text
 * are equal and collapse into one in hash-based sets. The Parcel constructor reads key and then
 * text, matching the order writeToParcel writes them.
 */
package com.eltaria.matchmaking.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyteno.dialog.picker.wheel.IPickerViewData;

import java.util.Objects;

public class BlindValue implements Parcelable, IPickerViewData {

    private String key;
    private String text;

    public static final Creator<BlindValue> CREATOR = new Creator<BlindValue>() {
        @Override
        public BlindValue createFromParcel(Parcel source) {
            return new BlindValue(source);
        }

        @Override
        public BlindValue[] newArray(int size) {
            return new BlindValue[size];
        }
    };

    /**
     * Leaves key and text null; such an instance equals any other instance whose key is null.
     */
    public BlindValue() {

    }

    public BlindValue(String key, String text) {
        this.key = key;
        this.text = text;
    }

    public BlindValue(Parcel source) {
        key = source.readString();
        text = source.readString();
    }

    // Values are compared by key only
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // getClass rather than instanceof means a subclass instance never equals a plain
        // BlindValue. Objects.equals treats two null keys as equal.
        if (obj == null || getClass() != obj.getClass()) return false;
        BlindValue blindValue = (BlindValue) obj;
        return Objects.equals(key, blindValue.key);
    }

    public String getKey() {
        return key;
    }

    /**
     * PickerView 要显示的文字。
     */
    @Override
    public String getPickerViewText() {
        return text;
    }

    public String getText() {
        return text;
    }

    @Override
    public int hashCode() {
        // Hashes the key only, consistent with equals.
        return Objects.hash(key);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order; swapping either side swaps
        // key and text after unparceling.
        dest.writeString(key);
        dest.writeString(text);
    }
}
