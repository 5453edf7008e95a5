/*
 * Glide transformation that blurs the bitmap with BitmapBlurUtil and rescales the blur when Glide
 * asks for a positive target size. The cache key, equals and hashCode depend only on radius, so
 * instances with equal radius share cached results. If the blur fails or yields nothing usable,
 * the input bitmap is returned unchanged.
 */
package com.eltaria.net.glide

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.eltaria.util.BitmapBlurUtil
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * 使用 BitmapBlurUtil 实现的 Glide 模糊转换。
 *
 * 使用示例：
 * ```
 * Glide.with(context)
 *     .load(url)
 *     .transform(AGSLBlurTransformation(radius = 25))
 *     .into(imageView)
 * ```
 *
 * @param radius 模糊半径，范围 1-25
 */
class AGSLBlurTransformation(
    private val radius: Int = 25
) : BitmapTransformation() {
    
    init {
        // Checked at construction, so transform never sees a radius outside 1..25; a radius of 0
        // throws IllegalArgumentException here.
        require(radius in 1..25) { "Radius must be between 1 and 25, got: $radius" }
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
        
        // Stays the input unless every step succeeds, so a null or recycled blur, or any thrown
        // exception, returns the original.
        var result = toTransform
        
        try {
            // 使用 BitmapBlurUtil 实现模糊
            val blurred = BitmapBlurUtil.blur(
                bitmap = toTransform,
                radius = radius
            )
            
            if (blurred != null && !blurred.isRecycled) {
                var output: Bitmap = blurred
                
                // 如果输出尺寸不同，重新缩放
                if (outWidth > 0 && outHeight > 0) {
                    // Reached only for positive targets: a 400x300 blur with a 200x150 target is
                    // rescaled, while a matching size keeps the blur.
                    if (output.width != outWidth || output.height != outHeight) {
                        val scaled = Bitmap.createScaledBitmap(
                            output,
                            outWidth,
                            outHeight,
                            true
                        )
                        
                        // 清理中间结果
                        if (scaled != output && !output.isRecycled) {
                            // Once a scaled copy exists, the unscaled blur is no longer needed, so
                            // it goes back to Glide's pool.
                            pool.put(output)
                        }
                        output = scaled
                    }
                }
                result = output
            }
        } catch (e: Exception) {
            // 模糊失败时返回原图
        }
        
        return result
    }
    
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // Radius follows the ID as four big-endian bytes, so radius 25 and radius 10 give
        // different disk cache keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array())
    }
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AGSLBlurTransformation) return false
        return radius == other.radius
    }
    
    override fun hashCode(): Int {
        return -393253095 + radius * 31
    }
    
    companion object {
        private const val VERSION = 1
        private const val ID = "com.eltaria.net.glide.AGSLBlurTransformation"
        private val ID_BYTES = ID.toByteArray(Charsets.US_ASCII)
    }
}
