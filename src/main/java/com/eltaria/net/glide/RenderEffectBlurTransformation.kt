package com.eltaria.net.glide

import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi

/**
 * 使用 Android 系统 RenderEffect 的 View 级模糊实用工具。
 *
 * - 仅作用于 View：不能用于 Glide 转换
 *
 * 使用示例：
 * ```kotlin
 * // 在 Android 12+ 上为 View 添加模糊效果
 * myImageView.setRenderEffect(
 *     RenderEffectBlurTransformation.createBlurEffect(radius = 20)
 * )
 *
 * // 清除模糊效果
 * RenderEffectBlurTransformation.clearBlurEffect(myImageView)
 * ```
 *
 * ⚠️ 注意：此实用工具仅在 Android 12 (API 31) 及以上版本可用
 */

@RequiresApi(Build.VERSION_CODES.S)
object RenderEffectBlurTransformation {

    /**
     * 创建模糊效果
     *
     * 仅支持 Android 12+ (API 31+)
     *
     * @param radius 模糊半径 (1-25)，转换为 RenderEffect 强度
     * @return 模糊 RenderEffect
     */
    fun createBlurEffect(radius: Int): RenderEffect {
        // RenderEffect 的强度参数，值越大越模糊
        val intensity = (radius.coerceIn(1, 25) * 16).toFloat() // 转换为 16-400 范围

        // The same intensity is used on both axes for a uniform blur; CLAMP repeats edge pixels so
        // borders do not fade to transparent.
        return RenderEffect.createBlurEffect(
            intensity,
            intensity,
            Shader.TileMode.CLAMP
        )
    }

    /**
     * 清除 View 的模糊效果
     */
    fun clearBlurEffect(view: View) {
        // Passing null removes any effect previously set on the view.
        view.setRenderEffect(null)
    }
}
