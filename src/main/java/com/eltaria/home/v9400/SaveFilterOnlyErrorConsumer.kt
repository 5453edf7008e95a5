/*
 * Error consumer whose onErrorAll returns true only for positive codes, false otherwise.
 */
package com.eltaria.home.v9400

import android.content.Context

import com.eltaria.net.consumer.ThrowableConsumer

class SaveFilterOnlyErrorConsumer(context: Context) : ThrowableConsumer(context) {
    override fun onErrorAll(code: Int, msg: String) = code > 0

}
