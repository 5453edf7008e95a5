/*
 * Toasts network errors, with a fixed failure text when code is zero or below and the server
 * message otherwise; always returns true.
 */
package com.eltaria.tim

import android.content.Context

import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.eltaria.net.consumer.ThrowableConsumer

class BackFlowerErrorConsumer(context: Context) : ThrowableConsumer(context) {
    override fun onErrorAll(code: Int, message: String): Boolean {
        ToastUtil.toastShortMessage(if (code <= 0) "送花失败" else message)
        return true
    }
}
