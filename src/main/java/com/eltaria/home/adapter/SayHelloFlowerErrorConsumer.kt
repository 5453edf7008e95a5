/*
 * Error consumer for flower sending: it shows one short toast and returns `true` for every error
 * code.
 */
package com.eltaria.home.adapter

import android.content.Context
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.eltaria.net.consumer.ThrowableConsumer

/**
 * 送花失败的回调
 */
class SayHelloFlowerErrorConsumer(context: Context?) : ThrowableConsumer(context) {

    override fun onErrorAll(code: Int, message: String): Boolean {
        // Codes of zero or below show the fixed flower-failure text; positive codes show the
        // server's message.
        ToastUtil.toastShortMessage(if (code <= 0) "送花失败" else message)
        return true
    }
}
