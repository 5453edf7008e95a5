/*
 * Lets gallery views hand a URL or marker string to caller-supplied image loading.
 */
package com.eltaria.widget.gallary;

import android.widget.ImageView;

public interface ImageLoader {
    void load(String url, ImageView imageView);
}
