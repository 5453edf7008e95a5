/*
 * Empty dismiss callback object for join-type previews; invoking it does nothing.
 */
package com.eltaria.live.dialog

/**
 * 预览用的空关闭回调
 */
object PreviewJoinTypeSelectScreenOnDismiss : () -> Unit {
    override fun invoke() {
    }
}
