/*
 * Error handler for the pop-info request: onErrorAll yields true for positive codes and false for
 * zero or negative ones.
 */
package com.eltaria.home.v9600

import android.content.Context
import com.eltaria.net.consumer.ThrowableConsumer

/**
 * 弹窗信息接口的错误回调
 */
class CheckAndShowErrorConsumer(context: Context?) : ThrowableConsumer(context) {
    override fun onErrorAll(code: Int, message: String?): Boolean {
        // 仅 code > 0 时返回 true
        return code > 0
    }
}
