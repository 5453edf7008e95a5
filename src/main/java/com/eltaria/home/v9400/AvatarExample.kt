package com.eltaria.home.v9400

/**
 * Avatar示例数据类
 */
internal data class AvatarExample(
    val imageRes: Int,
    val label: String,
    val isGood: Boolean
)
