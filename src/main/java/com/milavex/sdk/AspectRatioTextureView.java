/*
 * Sizes a texture view for video playback. Once a video size and a positive target width are set,
 * it measures at the target width and a height scaled by the video's aspect ratio. For reward ad
 * units whose video is taller than it is wide, below twice as tall, it fills the whole screen
 * instead. Otherwise it defers to the default measure. Size and rotation changes request a new
 * layout only when the value actually changes.
 */
package com.milavex.sdk;

import android.content.Context;
import android.view.TextureView;

import com.milavex.sdk.base.models.MilavexAdUnit;

public class AspectRatioTextureView extends TextureView {

    public AspectRatioTextureView(Context context) {
        super(context);
    }


    int targetWidth = 0;
    public int videoWidth = 0;
    public int videoHeight = 0;

    /**
     * Non-positive widths are ignored, so the previous target width stays in force.
     */
    public void setTargetWidth(int targetWidth) {
        if (targetWidth > 0) {
            this.targetWidth = targetWidth;
        }
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            requestLayout();
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        if (videoWidth > 0 && videoHeight > 0 && targetWidth > 0) {
            int width;
            int height;

            if (matchesRewardRatio(videoWidth, videoHeight)) {
                width = DensityUtils.getScreenWidth();
                height = DensityUtils.getScreenHeight();
            } else {
                width = targetWidth;
                // Example: target 1080 and video 1920x1080 give 1080*1080/1920 = 607, since
                // integer division truncates.
                height = width * videoHeight / videoWidth;
            }

            setMeasuredDimension(width, height);
        } else {
            // Falls back until the video size and target width are all known.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setRotation(float rotation) {
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }

    private MilavexAdUnit adUnit;

    public void setAdUnit(MilavexAdUnit adUnit) {
        this.adUnit = adUnit;
    }

    private boolean matchesRewardRatio(int videoWidth, int videoHeight) {
        // False with no ad unit, a non-reward unit, a landscape or square video, or zero width.
        if (adUnit == null || !adUnit.rewardType() || videoHeight <= videoWidth || videoWidth <= 0) {
            return false;
        }
        // With integer division, a quotient of 1 means the height is below twice the width:
        // 1080x1920 gives 1 and matches, while 540x1920 gives 3 and does not.
        return videoHeight / videoWidth == 1;
    }

}
