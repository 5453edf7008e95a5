package com.eltaria.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.eltaria.common.utils.GalleryUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.R;

/**
 * An image sized to the picture's own ratio: setData makes it maxWidth wide and as tall as the
 * width/height in the url's query (540x960 when the url has none), then loads the url.
 */
public class CustomRatioImageView extends AppCompatImageView {

    public CustomRatioImageView(Context context) {
        super(context);
    }

    public CustomRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param type the GalleryUtil.resizeImage style (1 or 2)
     */
    public void setData(String url, int maxWidth, int type) {
        int[] size = GalleryUtil.parseImageSizeFromUrl(url);
        if (getLayoutParams() != null && size != null && size[0] > 0 && size[1] > 0) {
            GalleryUtil.resizeImage(this, type, maxWidth, size[0], size[1]);
        }
        GlideUtil.loadIcon(getContext(), url, this, R.mipmap.default_img);
    }
}
