/*
 * Extension functions on Compose Modifier that paint fills, borders, gradients and dashed outlines
 * in a shape behind the content. Most helpers build a shape, either RoundedCornerShape from dp
 * radii or CircleShape for fully rounded ends, and pass it to background or border. The
 * fill-and-border helpers skip any layer whose color is Transparent or whose border width is not
 * positive, so their defaults add nothing. The dashed border draws in drawBehind from the shape's
 * outline at the current size, and the state helpers choose between two colors from a selected
 * flag.
 */
package com.eltaria.base.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 圆形背景（与胶囊形状背景相同）
 */
fun Modifier.circleBackground(
    fillColor: Color = Color.Transparent,
    borderColor: Color = Color.Transparent,
    borderWidth: Dp = 0.dp
): Modifier {
    // Delegates to pillBackground, so CircleShape is used; on a non-square box this gives a
    // capsule rather than a circle.
    return pillBackground(fillColor, borderColor, borderWidth)
}

/**
 * 虚线边框
 * 
 * @param width 线宽
 * @param color 颜色
 * @param shape 形状
 * @param dashPattern 虚线样式
 */
fun Modifier.dashedBorder(
    width: Dp,
    color: Color,
    shape: Shape,
    dashPattern: FloatArray = floatArrayOf(10f, 10f)
) = this.drawBehind {
    // Width becomes pixels in the draw scope's density; the dash intervals are already pixels, and
    // the default is 10 px drawn then 10 px skipped, repeating.
    val stroke =
        Stroke(width = width.toPx(), pathEffect = PathEffect.dashPathEffect(dashPattern))
    // Rectangle, rounded and generic outlines each get a dashed stroke.
    when (val outline = shape.createOutline(size, layoutDirection, this)) {
        is Outline.Rectangle -> {
            // Rectangle and rounded outlines carry no path of their own, so one is built for
            // drawPath to apply the dash effect.
            val path = Path().apply { addRect(outline.rect) }
            drawPath(path = path, color = color, style = stroke)
        }

        is Outline.Rounded -> {
            val path = Path().apply { addRoundRect(outline.roundRect) }
            drawPath(path = path, color = color, style = stroke)
        }

        is Outline.Generic -> {
            drawPath(path = outline.path, color = color, style = stroke)
        }

        else -> return@drawBehind

    }
}

/**
 * 设置渐变背景
 */
fun Modifier.gradientBackground(
    colors: List<Color>,
    cornerRadius: Dp = 0.dp,
    isVertical: Boolean = true
): Modifier {
    // With isVertical the colors run top to bottom; otherwise they run left to right across the
    // painted area.
    val brush = if (isVertical) {
        Brush.verticalGradient(colors)
    } else {
        Brush.horizontalGradient(colors)
    }
    // A cornerRadius of 0.dp gives a plain rectangle.
    return this.background(brush, RoundedCornerShape(cornerRadius))
}

/**
 * 设置渐变圆角
 */
fun Modifier.gradientPillBackground(
    colors: List<Color>,
    isVertical: Boolean = true
): Modifier {
    val brush = if (isVertical) {
        Brush.verticalGradient(colors)
    } else {
        Brush.horizontalGradient(colors)
    }
    // CircleShape rounds the shorter side fully, giving capsule ends.
    return this.background(brush, CircleShape)
}

fun Modifier.paddedBackground(
    fillColor: Color,
    cornerRadius: Dp = 0.dp,
    padding: Dp = 0.dp
): Modifier {
    // Background comes before padding, so with padding 8.dp the fill covers the full bounds while
    // the content sits 8.dp inside it.
    return this
        .background(fillColor, RoundedCornerShape(cornerRadius))
        .padding(padding)
}


fun Modifier.paddedPillBackground(
    fillColor: Color,
    padding: Dp = 0.dp
): Modifier {
    return this
        .background(fillColor, CircleShape)
        .padding(padding)
}

/**
 * 创建全圆角形状（胶囊形状）
 */
fun Modifier.pillBackground(
    fillColor: Color = Color.Transparent,
    borderColor: Color = Color.Transparent,
    borderWidth: Dp = 0.dp
): Modifier {
    var result = this
    
    // A Transparent fill adds no background layer at all.
    if (fillColor != Color.Transparent) {
        result = result.background(fillColor, CircleShape)
    }
    
    // The border is added after the fill, so it is painted over it; it needs both a positive width
    // and a non-transparent color.
    if (borderWidth > 0.dp && borderColor != Color.Transparent) {
        result = result.border(borderWidth, borderColor, CircleShape)
    }
    
    return result
}

/**
 * 添加圆角矩形背景
 */
fun Modifier.roundedBackground(
    color: Color,
    cornerRadius: Dp
): Modifier {
    return this.background(color, RoundedCornerShape(cornerRadius))
}

/**
 * 创建圆角矩形形状（非全圆角）
 */
fun Modifier.shapeBackground(
    fillColor: Color = Color.Transparent,
    borderColor: Color = Color.Transparent,
    borderWidth: Dp = 0.dp,
    cornerRadius: Dp = 0.dp
): Modifier {
    // Same skip rules as pillBackground, with one corner radius for all four corners.
    var result = this
    
    if (fillColor != Color.Transparent) {
        result = result.background(fillColor, RoundedCornerShape(cornerRadius))
    }
    
    if (borderWidth > 0.dp && borderColor != Color.Transparent) {
        result = result.border(borderWidth, borderColor, RoundedCornerShape(cornerRadius))
    }
    
    return result
}

/**
 * 创建特定角为圆角的形状
 */
fun Modifier.shapeBackground(
    fillColor: Color = Color.Transparent,
    borderColor: Color = Color.Transparent,
    borderWidth: Dp = 0.dp,
    topStart: Dp = 0.dp,
    topEnd: Dp = 0.dp,
    bottomEnd: Dp = 0.dp,
    bottomStart: Dp = 0.dp
): Modifier {
    // Start and end corners follow layout direction, so topStart is the top-right corner in
    // right-to-left layouts.
    val shape = RoundedCornerShape(
        topStart = topStart,
        topEnd = topEnd,
        bottomEnd = bottomEnd,
        bottomStart = bottomStart
    )
    
    var result = this
    
    if (fillColor != Color.Transparent) {
        result = result.background(fillColor, shape)
    }
    
    if (borderWidth > 0.dp && borderColor != Color.Transparent) {
        result = result.border(borderWidth, borderColor, shape)
    }
    
    return result
}

/**
 * 创建一个通用的状态形状修饰符
 */
fun Modifier.stateBackground(
    selected: Boolean,
    selectedFill: Color,
    defaultFill: Color,
    cornerRadius: Dp = 0.dp
): Modifier {
    // The selected flag changes only the color; the shape stays the same.
    return this.background(
        color = if (selected) selectedFill else defaultFill,
        shape = RoundedCornerShape(cornerRadius)
    )
}

/**
 * 创建一个通用的状态边框修饰符
 */
fun Modifier.stateBorder(
    selected: Boolean,
    selectedBorder: Color,
    defaultBorder: Color,
    borderWidth: Dp = 1.dp,
    cornerRadius: Dp = 0.dp
): Modifier {
    // Unlike shapeBackground, the border is always applied, at 1.dp by default, even if the chosen
    // color is transparent.
    return this.border(
        width = borderWidth,
        color = if (selected) selectedBorder else defaultBorder,
        shape = RoundedCornerShape(cornerRadius)
    )
}

/**
 * 创建状态圆形形状（胶囊形状）
 */
fun Modifier.statePillBackground(
    selected: Boolean,
    selectedFill: Color,
    defaultFill: Color
): Modifier {
    // The pill counterpart of stateBackground, using CircleShape instead of a corner radius.
    return this.background(
        color = if (selected) selectedFill else defaultFill,
        shape = CircleShape
    )
}
