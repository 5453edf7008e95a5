package com.cyteno.media.widget.crop;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Result of CropImageView.cropAndSaveImage: the saved file and where the cut lies in the source
 * picture (offset and size in source pixels).
 */
public interface BitmapCropCallback {
    void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(@NonNull Throwable t);
}
