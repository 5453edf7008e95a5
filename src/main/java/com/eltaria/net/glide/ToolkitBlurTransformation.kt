/*
 * Glide transformation that shrinks the source by the sampling factor, blurs the small copy with
 * the renderscript Toolkit, then scales the blur to the target size or back to the source size.
 * Working on a smaller bitmap cuts blur cost at some loss of detail. The cache key, equals and
 * hashCode all combine radius and sampling. On any exception the untouched input is returned.
 */
package com.eltaria.net.glide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.google.android.renderscript.Toolkit
import java.security.MessageDigest

/**
 * 使用 renderscript Toolkit 实现的 Glide 模糊转换。
 *
 * 先按采样率缩小图像，再进行高斯模糊，最后缩放到目标尺寸。
 *
 * @param radius 模糊半径，范围 1-25
 * @param sampling 采样率，数值越大质量略有下降但性能越好
 */
class ToolkitBlurTransformation(
    private val radius: Int = 25,
    private val sampling: Int = 4
) : BitmapTransformation() {
    
    init {
        require(radius in 1..25) { "Radius must be between 1 and 25, got: $radius" }
        // Sampling is a divisor below, so it must be at least 1.
        require(sampling >= 1) { "Sampling must be greater than or equal to 1, got: $sampling" }
    }
    
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        if (toTransform.isRecycled) {
            return toTransform
        }
        
        return try {
            // 第1步：缩小图像以加速处理
            val width = toTransform.width
            val height = toTransform.height
            // Integer division, floored at one pixel: 1000 px at sampling 4 gives 250, and 3 px at
            // sampling 4 gives 0, which is raised to 1.
            val scaledWidth = (width / sampling).coerceAtLeast(1)
            val scaledHeight = (height / sampling).coerceAtLeast(1)
            
            // A bitmap may report a null config, so ARGB_8888 is used in that case.
            val scaledBitmap = pool.get(scaledWidth, scaledHeight, toTransform.config ?: Bitmap.Config.ARGB_8888)
            val scaledCanvas = Canvas(scaledBitmap)
            val scaleMatrix = Matrix()
            // Scaling the canvas by 1/sampling draws the whole source into the smaller pooled
            // bitmap.
            scaleMatrix.setScale(1f / sampling, 1f / sampling)
            scaledCanvas.drawBitmap(toTransform, scaleMatrix, Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG))
            
            // 第 2 步：使用 Toolkit 进行高斯模糊
            val blurred = Toolkit.blur(scaledBitmap, radius)
            
            // 清理中间图像
            pool.put(scaledBitmap)
            
            // 第 3 步：如果需要，缩放到目标尺寸
            val finalWidth = if (outWidth > 0) outWidth else width
            // Non-positive targets fall back to the source size. A 1000x800 source at sampling 4
            // blurs at 250x200 and is scaled back to 1000x800.
            val finalHeight = if (outHeight > 0) outHeight else height
            
            if (blurred.width != finalWidth || blurred.height != finalHeight) {
                val scaled = Bitmap.createScaledBitmap(blurred, finalWidth, finalHeight, true)
                // The pre-scale blur goes back to the pool only when a distinct scaled copy
                // replaced it.
                if (scaled != blurred && !blurred.isRecycled) {
                    pool.put(blurred)
                }
                scaled
            } else {
                blurred
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Failure anywhere above returns the original bitmap instead of propagating.
            toTransform
        }
    }
    
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // Radius and sampling are each written as a single byte after the ID.
        messageDigest.update(byteArrayOf(radius.toByte(), sampling.toByte()))
    }
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToolkitBlurTransformation) return false
        return radius == other.radius && sampling == other.sampling
    }
    
    override fun hashCode(): Int {
        var result = -1823151750 + radius
        result = 31 * result + sampling
        return result
    }
    
    companion object {
        private const val ID = "com.eltaria.net.glide.ToolkitBlurTransformation.v2"
        private val ID_BYTES = ID.toByteArray(Charsets.US_ASCII)
    }
}
