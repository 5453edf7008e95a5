/*
 * Shows an image loaded through GlideUtil inside a shaped, optionally bordered box, picking
 * between the loaded bitmap, a loading view, an error view and a placeholder. GlideImage keeps
 * three remembered states (bitmap, loading flag, error flag). A LaunchedEffect keyed on data
 * resets them and starts a load whose result GlideImageLoadCallback writes back into the same
 * holders, and recomposition then decides what to draw. GlideCircleImage and GlideRoundedImage
 * only fix the shape and forward their arguments, so neither exposes contentScale, loadingContent
 * or errorContent.
 */
package com.eltaria.base.compose

import android.graphics.Bitmap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.eltaria.net.glide.GlideUtil

/**
 * Glide 加载的图片显示组件
 *
 * 使用 GlideUtil 加载图片的显示组件，支持丰富的自定义选项和样式
 *
 * 功能特性：
 * - 使用 GlideUtil 加载图片
 * - 支持圆形、圆角、矩形等多种形状
 * - 支持自定义边框、背景色、占位图等
 * - 支持加载状态回调和错误处理
 * - 支持图片成功加载、失败等回调
 *
 * @param data 图片数据源，以 toString() 的结果交给 GlideUtil 加载
 * @param modifier 修饰符
 * @param contentScale 图片缩放模式
 * @param contentDescription 内容描述
 * @param shape 形状类型
 * @param cornerRadius 圆角半径（仅用于圆角形状）
 * @param borderWidth 边框宽度
 * @param borderColor 边框颜色
 * @param backgroundColor 背景色
 * @param placeholderResId 占位图资源ID
 * @param errorResId 错误图资源ID
 * @param placeholderColor 占位图背景色（未设置占位图时显示）
 * @param errorColor 错误图背景色（未设置错误图时显示）
 * @param loadingContent 自定义加载中内容（如果为null，则使用占位图）
 * @param errorContent 自定义错误内容（如果为null，则使用错误图）
 * @param onSuccess 图片加载成功回调
 * @param onError 图片加载失败回调
 */
@Composable
fun GlideImage(
    data: Any?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    contentDescription: String? = null,
    shape: GlideImageShape = GlideImageShape.Rectangle,
    cornerRadius: Dp = 8.dp,
    borderWidth: Dp = 0.dp,
    borderColor: Color = Color.Transparent,
    backgroundColor: Color = Color.Transparent,
    placeholderResId: Int? = null,
    errorResId: Int? = null,
    placeholderColor: Color = Color.Gray.copy(alpha = 0.3f),
    errorColor: Color = Color.Gray.copy(alpha = 0.3f),
    loadingContent: @Composable (() -> Unit)? = null,
    errorContent: @Composable (() -> Unit)? = null,
    onSuccess: ((Bitmap) -> Unit)? = null,
    onError: ((Throwable?) -> Unit)? = null
) {
    val context = LocalContext.current

    // 状态管理
    val bitmapState = remember { mutableStateOf<Bitmap?>(null) }
    // The holders are kept as objects, not only through the delegated vars below, because
    // GlideImageLoadCallback is given the holders themselves so it can write results outside
    // composition.
    val isLoadingState = remember { mutableStateOf(false) }
    val hasErrorState = remember { mutableStateOf(false) }
    // The load's completion lambda is created in an earlier effect run, and reading this lets it
    // see the data currently passed in rather than the value it captured.
    val currentData = rememberUpdatedState(data)
    var bitmap by bitmapState
    var isLoading by isLoadingState
    var hasError by hasErrorState

    // 构建形状
    val cornerShape = when (shape) {
        // Circle ignores cornerRadius; only RoundedCorner reads it, for example the default 8.dp.
        GlideImageShape.Circle -> CircleShape
        GlideImageShape.RoundedCorner -> RoundedCornerShape(cornerRadius)
        GlideImageShape.Rectangle -> RectangleShape
    }

    // 构建修饰符
    val finalModifier = modifier
        .clip(cornerShape)
        .background(backgroundColor)
        .let { mod ->
            if (borderWidth > 0.dp) {
                // Clipping comes before background, so the fill is cut to the shape, and the
                // border reuses that shape so its outline follows the circle or corners. The
                // border is added only when the width is above 0.dp.
                mod.border(borderWidth, borderColor, cornerShape)
            } else {
                mod
            }
        }

    // 图片加载逻辑
    LaunchedEffect(data) {
        if (data != null) {
            // Clearing bitmap matters because rendering checks bitmap first; without this, the
            // previous image would stay over the loading view while new data loads.
            isLoading = true
            hasError = false
            bitmap = null

            // The callback writes straight into the remembered state; a load that finishes after
            // data changes is dropped, but one that finishes after the composable leaves
            // composition can still write here, since nothing ties it to this effect's cancellation.
            val callback = GlideImageLoadCallback(onSuccess, onError, isLoadingState, bitmapState, hasErrorState)

            // GlideUtil receives data.toString(), so any non-null value is accepted as a source.
            // Example: data goes from "a" to "b", and the "a" load finishes late;
            // currentData.value is "b", the comparison fails and the result is discarded. The
            // comparison is by equality, so the sequence "a", "b", "a" lets the first "a" result
            // through.
            GlideUtil.loadImageFile(context, data.toString()) { if (currentData.value == data) callback.callback(it) }
        } else {
            // 如果数据为空，清空所有状态
            bitmap = null
            // With all three states cleared, the rendering below falls through to the placeholder
            // branch.
            isLoading = false
            hasError = false
        }
    }

    // 渲染内容
    Box(
        modifier = finalModifier,
        contentAlignment = Alignment.Center
    ) {
        // Branch order sets priority: a bitmap beats both flags, loading beats error, and only
        // when none is set does the placeholder show, which is also what the first frame draws
        // before the effect runs.
        when {
            // 显示加载成功的图片
            bitmap != null -> {
                Image(
                    bitmap = bitmap!!.asImageBitmap(),
                    contentDescription = contentDescription,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = contentScale
                )
            }

            // 显示加载中状态
            isLoading -> {
                // Loading falls back from loadingContent to placeholderResId to a flat
                // placeholderColor fill; resource images always use Crop rather than the caller's
                // contentScale.
                if (loadingContent != null) {
                    loadingContent()
                } else if (placeholderResId != null) {
                    Image(
                        painter = painterResource(id = placeholderResId),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    // 默认加载中状态显示
                    Canvas(
                        modifier = Modifier.fillMaxSize()
                    ) {
                        drawRect(color = placeholderColor)
                    }
                }
            }

            // 显示错误状态
            hasError -> {
                // Errors follow the same fallback chain using errorContent, errorResId and
                // errorColor.
                if (errorContent != null) {
                    errorContent()
                } else if (errorResId != null) {
                    Image(
                        painter = painterResource(id = errorResId),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    // 默认错误状态显示
                    Canvas(
                        modifier = Modifier.fillMaxSize()
                    ) {
                        drawRect(color = errorColor)
                    }
                }
            }

            // 显示占位图（初始状态或数据为空）
            else -> {
                // This idle branch never calls loadingContent, so a custom loading view appears
                // only while isLoading is true.
                if (placeholderResId != null) {
                    Image(
                        painter = painterResource(id = placeholderResId),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    // 默认占位状态显示
                    Canvas(
                        modifier = Modifier.fillMaxSize()
                    ) {
                        drawRect(color = placeholderColor)
                    }
                }
            }
        }
    }
}

/**
 * 便捷的圆形图片组件
 */
@Composable
fun GlideCircleImage(
    data: Any?,
    modifier: Modifier = Modifier,
    borderWidth: Dp = 0.dp,
    borderColor: Color = Color.White,
    backgroundColor: Color = Color.Gray.copy(alpha = 0.3f),
    placeholderResId: Int? = null,
    errorResId: Int? = null,
    placeholderColor: Color = Color.Gray.copy(alpha = 0.3f),
    errorColor: Color = Color.Gray.copy(alpha = 0.3f),
    contentDescription: String? = null,
    onSuccess: ((Bitmap) -> Unit)? = null,
    onError: ((Throwable?) -> Unit)? = null
) {
    // Defaults here differ from GlideImage: a white border colour and a grey background, though
    // the border still appears only for a borderWidth above 0.dp.
    GlideImage(
        data = data,
        modifier = modifier,
        shape = GlideImageShape.Circle,
        borderWidth = borderWidth,
        borderColor = borderColor,
        backgroundColor = backgroundColor,
        placeholderResId = placeholderResId,
        errorResId = errorResId,
        placeholderColor = placeholderColor,
        errorColor = errorColor,
        contentDescription = contentDescription,
        onSuccess = onSuccess,
        onError = onError
    )
}

/**
 * 便捷的圆角图片组件
 */
@Composable
fun GlideRoundedImage(
    data: Any?,
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 8.dp,
    borderWidth: Dp = 0.dp,
    borderColor: Color = Color.Transparent,
    backgroundColor: Color = Color.Transparent,
    placeholderResId: Int? = null,
    errorResId: Int? = null,
    placeholderColor: Color = Color.Gray.copy(alpha = 0.3f),
    errorColor: Color = Color.Gray.copy(alpha = 0.3f),
    contentDescription: String? = null,
    onSuccess: ((Bitmap) -> Unit)? = null,
    onError: ((Throwable?) -> Unit)? = null
) {
    // cornerRadius is forwarded because RoundedCorner is the only shape that uses it.
    GlideImage(
        data = data,
        modifier = modifier,
        shape = GlideImageShape.RoundedCorner,
        cornerRadius = cornerRadius,
        borderWidth = borderWidth,
        borderColor = borderColor,
        backgroundColor = backgroundColor,
        placeholderResId = placeholderResId,
        errorResId = errorResId,
        placeholderColor = placeholderColor,
        errorColor = errorColor,
        contentDescription = contentDescription,
        onSuccess = onSuccess,
        onError = onError
    )
}
