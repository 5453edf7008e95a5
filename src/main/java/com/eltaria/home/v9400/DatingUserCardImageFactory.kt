/*
 * A singleton with no state that can be passed wherever a (Context) -> ImageView factory is
 * expected.
 */
package com.eltaria.home.v9400

import android.content.Context
import android.widget.ImageView

/**
 * 图片视图工厂：创建居中裁剪的 ImageView。
 */
private object DatingUserCardImageFactory : (Context) -> ImageView {
    /**
     * Each call builds and returns a new ImageView for the given context.
     */
    override fun invoke(context: Context): ImageView {
        return ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }
}
