package com.eltaria.home.v9400

/**
 * Avatar示例数据类
 */
private data class AvatarExample(
    val imageRes: Int,
    val label: String,
    val isGood: Boolean
)
