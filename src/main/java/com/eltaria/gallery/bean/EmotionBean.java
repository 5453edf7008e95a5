/*
 * Parcelable holder of an icon string and a title string. writeToParcel writes the icon and then
 * the title, and the Parcel constructor reads them back in that same order. Adding or reordering a
 * field therefore means changing both methods together.
 */
package com.eltaria.gallery.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EmotionBean implements Parcelable {

    private String mEmotionIcon;
    private String emotionTitle;

    /**
     * Leaves both fields null until they are set.
     */
    public EmotionBean() {}

    public String getEmotionIcon() {
        return mEmotionIcon;
    }

    public String getEmotionTitle() {
        return emotionTitle;
    }

    /**
     * Stores into the same field that getEmotionIcon returns.
     */
    public void setEmotionImg(String emotionIcon) {
        this.mEmotionIcon = emotionIcon;
    }

    public void setEmotionTitle(String emotionTitle) {
        this.emotionTitle = emotionTitle;
    }


    @Override
    public String toString() {
        return "EmotionBean{" +
                "mEmotionImg=" + mEmotionIcon +
                ", emotionTitle='" + emotionTitle + '\'' +
                '}';
    }

    /**
     * 需重新Parcelable
     */
    @Override
    public int describeContents() {
        // Returns zero because the object holds no file descriptors.
        return 0;
    }

    /**
     * 需重新Parcelable
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(mEmotionIcon);
        parcel.writeString(emotionTitle);
    }

    /**
     * 需实现Parcelable.Creator
     */
    public static final Creator<EmotionBean> CREATOR = new Creator<EmotionBean>() {
        @Override
        public EmotionBean createFromParcel(Parcel parcel) {
            return new EmotionBean(parcel);
        }

        @Override
        public EmotionBean[] newArray(int i) {
            // Returns an array of nulls for the Parcel machinery to fill.
            return new EmotionBean[i];
        }
    };

    /**
     * 从Parcel恢复字段
     */
    public EmotionBean(Parcel parcel) {
        mEmotionIcon = parcel.readString();
        emotionTitle = parcel.readString();
    }
}
