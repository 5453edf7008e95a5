/*
 * VideoScale turns an Android ImageView ScaleType into offsets and scale factors that place a
 * video of a given size inside a canvas. applyScaleType writes results into the public fields, and
 * callers then read offsetX, offsetY, scaleX, scaleY, scale and fitWidth. fitWidth tells whether
 * the width ratio was chosen as the uniform scale.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.uc

import android.widget.ImageView.ScaleType
import kotlin.math.max

class VideoScale {
    var offsetX = 0f
    var offsetY = 0f
    var scaleX = 1f
    var scaleY = 1f
    var scale = 1f
    var fitWidth = false

    fun applyScaleType(
        canvasWidth: Float,
        canvasHeight: Float,
        videoWidth: Float,
        videoHeight: Float,
        scaleType: ScaleType
    ) {
        // If any size is zero, the method returns before reset, so the fields keep their previous
        // results.
        if (canvasWidth == 0f || canvasHeight == 0f || videoWidth == 0f || videoHeight == 0f) {
            return
        }

        // Reset runs first so that any offset a branch does not set stays 0 and any scale stays 1.
        reset()
        // These locals shadow the fields and hold the unscaled centering offsets, which only
        // CENTER and the small case of CENTER_INSIDE use.
        val offsetX = (canvasWidth - videoWidth) * 0.5f
        val offsetY = (canvasHeight - videoHeight) * 0.5f
        val aspect1 = videoWidth / videoHeight
        val aspect2 = canvasWidth / canvasHeight
        val scale1 = canvasHeight / videoHeight
        val scale2 = canvasWidth / videoWidth
        when (scaleType) {
            ScaleType.CENTER -> {
                this.offsetX = offsetX
                this.offsetY = offsetY
            }

            ScaleType.FIT_CENTER -> {
                // With canvas 1080x1920 and video 1920x1080, aspect1 is 1.78 and aspect2 is
                // 0.5625, so the width ratio 0.5625 is chosen and offsetY becomes (1920 - 607.5) *
                // 0.5 = 656.25.
                if (aspect1 > aspect2) {
                    fitWidth = true
                    scale = scale2
                    scaleX = scale2
                    scaleY = scale2
                    this.offsetY =
                        (canvasHeight - videoHeight * scale2) * 0.5f
                } else {
                    scale = scale1
                    fitWidth = false
                    scaleX = scale1
                    scaleY = scale1
                    this.offsetX =
                        (canvasWidth - videoWidth * scale1) * 0.5f
                }
            }

            ScaleType.CENTER_CROP -> {
                // This picks the opposite ratio from FIT_CENTER. With the same sizes, scale1 is
                // 1.78 and offsetX becomes (1080 - 3413.3) * 0.5 = -1166.7, so the video overflows
                // both sides of the canvas.
                if (aspect1 > aspect2) {
                    scale = scale1
                    fitWidth = false
                    scaleX = scale1
                    scaleY = scale1
                    this.offsetX =
                        (canvasWidth - videoWidth * scale1) * 0.5f
                } else {
                    scale = scale2
                    fitWidth = true
                    scaleX = scale2
                    scaleY = scale2
                    this.offsetY =
                        (canvasHeight - videoHeight * scale2) * 0.5f
                }
            }

            // A video smaller than the canvas in both dimensions keeps scale 1 and is only
            // centered; otherwise the result matches FIT_CENTER.
            ScaleType.CENTER_INSIDE -> if (videoWidth < canvasWidth && videoHeight < canvasHeight) {
                this.offsetX = offsetX
                this.offsetY = offsetY
            } else if (aspect1 > aspect2) {
                scale = scale2
                fitWidth = true
                scaleX = scale2
                scaleY = scale2
                this.offsetY =
                    (canvasHeight - videoHeight * scale2) * 0.5f
            } else {
                scale = scale1
                fitWidth = false
                scaleX = scale1
                scaleY = scale1
                this.offsetX =
                    (canvasWidth - videoWidth * scale1) * 0.5f
            }

            // The video is fitted like FIT_CENTER, but with no offset, so it stays at the top-left
            // corner.
            ScaleType.FIT_START -> if (aspect1 > aspect2) {
                scale = scale2
                fitWidth = true
                scaleX = scale2
                scaleY = scale2
            } else {
                scale = scale1
                fitWidth = false
                scaleX = scale1
                scaleY = scale1
            }

            // The full leftover space goes into the offset, not half of it, which pushes the video
            // to the bottom or right edge.
            ScaleType.FIT_END -> if (aspect1 > aspect2) {
                fitWidth = true
                scale = scale2
                scaleX = scale2
                scaleY = scale2
                this.offsetY = canvasHeight - videoHeight * scale2
            } else {
                scale = scale1
                fitWidth = false
                scaleX = scale1
                scaleY = scale1
                this.offsetX = canvasWidth - videoWidth * scale1
            }

            ScaleType.FIT_XY -> {
                // scaleX and scaleY differ here, so the video is stretched to fill the canvas,
                // while scale reports the larger of the two ratios.
                scale = max(scale2, scale1)
                fitWidth = scale2 > scale1
                scaleX = scale2
                scaleY = scale1
            }

            else -> {
                // Any other scale type, such as MATRIX, uses the width ratio with no offset.
                scale = scale2
                fitWidth = true
                scaleX = scale2
                scaleY = scale2
            }
        }
    }

    /**
     * This restores the identity transform; applyScaleType calls it, and callers can also call it
     * directly to clear earlier results.
     */
    fun reset() {
        offsetX = 0.0f
        offsetY = 0.0f
        scaleX = 1.0f
        scaleY = 1.0f
        scale = 1.0f
        fitWidth = false
    }
}
