/*
 * Holds a room tag's name and image link, and derives the tag's display size from the link's own
 * "width" and "height" query parameters. Both size getters return 0 when img is empty, or when the
 * parameter is missing or not made only of digits.
 */
package com.eltaria.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.eltaria.base.common.APPConfigs;
import com.eltaria.util.DensityUtil;

import java.io.Serializable;

//直播间标签
public class LiveTagInfo implements Serializable {

    private String img;
    private String name;

    //后端url参数带着宽高
    public int getHeight() {
        if (!TextUtils.isEmpty(img)) {
            String width = Uri.parse(img).getQueryParameter("height");
            if (!TextUtils.isEmpty(width) && TextUtils.isDigitsOnly(width)) {
                // Halves the parameter and multiplies by DensityUtil.getScaledDensity. With
                // height=20 and a returned density of 3.0, the result is 20 / 2f * 3 = 30. "20px"
                // or "-5" fail isDigitsOnly and give 0. A digit string too large for an int passes
                // that check, so Integer.parseInt throws NumberFormatException.
                return (int) (Integer.parseInt(width) / 2f * DensityUtil.getScaledDensity(APPConfigs.getInstance().getAppContext()));
            }
        }
        return 0;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        if (!TextUtils.isEmpty(img)) {
            String width = Uri.parse(img).getQueryParameter("width");
            if (!TextUtils.isEmpty(width) && TextUtils.isDigitsOnly(width)) {
                return (int) (Integer.parseInt(width) / 2f * DensityUtil.getScaledDensity(APPConfigs.getInstance().getAppContext()));
            }
        }
        return 0;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }
}
