/*
 * Carries the data used before a live stream starts: the last wish gifts, a notice flag, a liveHd
 * value and a list of tags. Only liveHd crosses a Parcel, so after parceling lastWishGifts,
 * programNotice and tagList come back as null or false. TagListBean parcels its own three fields
 * in a fixed order. It also works out a display width and height from query parameters on its
 * image URL, scaled by the app's scaled density.
 */
package com.eltaria.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.eltaria.base.bean.CreateWishBean;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.util.DensityUtil;

import java.io.Serializable;
import java.util.List;

/**
 * desc   :直播开播准备的信息
 */
public class LiveBeforeBean implements Serializable, Parcelable {

    public static final Creator<LiveBeforeBean> CREATOR = new Creator<LiveBeforeBean>() {
        @Override
        public LiveBeforeBean createFromParcel(Parcel in) {
            return new LiveBeforeBean(in);
        }

        @Override
        public LiveBeforeBean[] newArray(int size) {
            return new LiveBeforeBean[size];
        }
    };
    public List<CreateWishBean> lastWishGifts;
    public boolean programNotice;

    public int liveHd;

    public List<TagListBean> tagList;


    /**
     * Reads only liveHd, so this read must stay in step with writeToParcel; any field added to the
     * parcel has to be written and read in the same order in both places.
     */
    public LiveBeforeBean(Parcel in) {
        this.liveHd = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(liveHd);
    }

    public LiveBeforeBean() {
    }

    public static class TagListBean implements Serializable, Parcelable {
        public int id;
        public String name;
        public String img;


        public TagListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads the height query parameter of img, halves it, multiplies by the app's scaled
         * density and truncates to int. For example, height=120 at a scaled density of 3 gives 60
         * * 3 = 180. Returns 0 when img is null or empty, or when the parameter is missing or has
         * any non-digit character. A digit string too large for an int makes parseInt throw.
         */
        public int getHeight() {
            if (!TextUtils.isEmpty(img)) {
                Uri uri = Uri.parse(img);
                String height = uri.getQueryParameter("height");
                if (!TextUtils.isEmpty(height) && TextUtils.isDigitsOnly(height)) {
                    float h = (Integer.parseInt(height) / 2f) * DensityUtil.getScaledDensity(APPConfigs.getInstance().getAppContext());
                    return (int) h;
                }
            }

            return 0;
        }

        /**
         * Same steps as getHeight but with the width parameter; for example, width=200 at a scaled
         * density of 2 gives 100 * 2 = 200, and a missing or non-numeric value gives 0.
         */
        public int getWidth() {
            if (!TextUtils.isEmpty(img)) {
                Uri uri = Uri.parse(img);
                String width = uri.getQueryParameter("width");
                if (!TextUtils.isEmpty(width) && TextUtils.isDigitsOnly(width)) {
                    float w = (Integer.parseInt(width) / 2f) * DensityUtil.getScaledDensity(APPConfigs.getInstance().getAppContext());
                    return (int) w;
                }
            }

            return 0;
        }


        /**
         * Writes id, name and img in that order; TagListBean(Parcel) reads them back in exactly
         * this order, so the two must change together.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(this.id);
            parcel.writeString(this.name);
            parcel.writeString(this.img);
        }

        public static final Creator<TagListBean> CREATOR = new Creator<TagListBean>() {
            @Override
            public TagListBean createFromParcel(Parcel in) {
                return new TagListBean(in);
            }

            @Override
            public TagListBean[] newArray(int size) {
                return new TagListBean[size];
            }
        };

        public TagListBean(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.img = in.readString();
        }

    }

}
