/*
 * Creates an ImageView that scales its image to fit inside the view, centered, keeping aspect
 * ratio.
 */
package com.eltaria.live.dialog

import android.content.Context
import android.widget.ImageView

private object GiftListItemImageFactory : (Context) -> ImageView {
    override fun invoke(ctx: Context): ImageView {
        return ImageView(ctx).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }
}
