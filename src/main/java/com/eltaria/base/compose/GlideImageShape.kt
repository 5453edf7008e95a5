package com.eltaria.base.compose

/**
 *Description: 图片形状类型
 */
enum class GlideImageShape {
    /**
     * 矩形
     */
    Rectangle,

    /**
     * 圆形
     */
    Circle,

    /**
     * 圆角矩形
     */
    RoundedCorner
}
