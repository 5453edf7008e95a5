package com.eltaria.live.dialog

/**
 * 空实现常量
 */
private val PreviewDismissAction: () -> Unit = {}
