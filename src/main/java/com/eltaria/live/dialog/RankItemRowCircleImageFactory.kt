/*
 * Makes a CircleImageView for the given context with CENTER_CROP, scaling its image to fill the
 * view and cropping any overflow.
 */
package com.eltaria.live.dialog

import android.content.Context
import android.widget.ImageView
import com.eltaria.widget.imageview.CircleImageView

private object RankItemRowCircleImageFactory : (Context) -> CircleImageView {
    override fun invoke(ctx: Context) =
        CircleImageView(ctx).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
}
