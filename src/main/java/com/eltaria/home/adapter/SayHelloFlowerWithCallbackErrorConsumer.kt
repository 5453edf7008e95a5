/*
 * Error consumer for the callback-based flower send: it shows one short toast and reports `true`
 * for every code.
 */
package com.eltaria.home.adapter

import android.content.Context
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.eltaria.net.consumer.ThrowableConsumer

class SayHelloFlowerWithCallbackErrorConsumer(context: Context) : ThrowableConsumer(context) {

    /**
     * Codes of zero or below show the fixed flower-failure text; positive codes show the server
     * message.
     */
    override fun onErrorAll(code: Int, message: String): Boolean {
        ToastUtil.toastShortMessage(if (code <= 0) "送花失败" else message)
        return true
    }
}
