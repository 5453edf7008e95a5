package com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Loads local pictures of chat media into image views with Glide.
 */
public class GlideEngine {

    /**
     * Loads the picture at filePath; listener (may be null) hears how loading went.
     */
    public static void loadImage(ImageView imageView, String filePath, RequestListener listener) {
        Glide.with(imageView.getContext())
                .load(filePath == null ? null : new File(filePath))
                .listener(listener)
                .into(imageView);
    }
}
