/*
 * Bridges a GlideUtil load result into Compose state owned by the caller: each callback ends
 * loading, then routes a bitmap to success state or marks an error.
 */
package com.eltaria.base.compose

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.eltaria.net.glide.GlideUtil

/**
 *Description: 图片加载回调
 */
internal class GlideImageLoadCallback(
    private val onSuccess: ((Bitmap) -> Unit)?,
    private val onError: ((Throwable?) -> Unit)?,
    private val isLoadingDelegate: MutableState<Boolean>,
    private val bitmapDelegate: MutableState<Bitmap?>,
    private val hasErrorDelegate: MutableState<Boolean>
) : GlideUtil.OnLoadCallback {
    override fun callback(bitmapResult: Bitmap?) {
        // Cleared before branching, so loading ends for both bitmap and null results.
        isLoadingDelegate.value = false
        if (bitmapResult != null) {
            bitmapDelegate.value = bitmapResult

            onSuccess?.invoke(bitmapResult)
        } else {
            hasErrorDelegate.value = true

            onError?.invoke(null)
        }
    }
}
