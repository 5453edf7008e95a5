package com.eltaria.util;

import android.content.Context;
import android.widget.ImageView;

import com.eltaria.net.glide.GlideMediaUtil;

/**
 * Image loading shortcuts.
 */
public class ImageUtil {

    /** Loads a picture from a URL into the view. */
    public static void loadRemoteImage(String url, Context context, ImageView imageView) {
        GlideMediaUtil.loadIcon(context, url, imageView);
    }
}
