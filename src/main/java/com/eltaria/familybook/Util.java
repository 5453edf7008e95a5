/*
 * Reads integer "width" and "height" query parameters from a URL into {width, height}, giving {0,
 * 0} when either is missing or not a number.
 */
package com.eltaria.familybook;

import android.net.Uri;

public class Util {

    public static int[] parseImageSizeFromUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            int width = Integer.parseInt(uri.getQueryParameter("width"));
            int height = Integer.parseInt(uri.getQueryParameter("height"));
            return new int[]{width, height};
        } catch (Exception ignored) {
        }
        return new int[]{0, 0};
    }
}
