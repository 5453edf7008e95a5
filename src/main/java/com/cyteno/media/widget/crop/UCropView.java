package com.cyteno.media.widget.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Crop screen widget: the movable picture (getCropImageView) under the crop frame
 * (getOverlayView). The picture is fitted to the frame whenever the frame changes.
 */
public class UCropView extends FrameLayout {
    private final CropImageView cropImageView;
    private final OverlayView overlayView;

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cropImageView = new CropImageView(context);
        overlayView = new OverlayView(context);
        addView(cropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlayView.setOnCropRectChanged(() -> cropImageView.setCropRect(overlayView.getCropViewRect()));
        // Touches go to the picture; the overlay only draws.
        overlayView.setClickable(false);
    }

    public CropImageView getCropImageView() {
        return cropImageView;
    }

    public OverlayView getOverlayView() {
        return overlayView;
    }
}
