package com.cyteno.media.widget.preview;

import android.widget.ImageView;

/**
 * A single tap on the photo; x and y are the tap position as fractions (0..1) of the shown
 * picture's width and height.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
