/*
 * Silences every user-info error: no message is shown and onErrorAll always returns true.
 */
package com.eltaria.tim

import android.content.Context

import com.eltaria.net.consumer.ThrowableConsumer

class GetUserInfoFollowerErrorConsumer(context: Context) : ThrowableConsumer(context) {
    override fun onErrorAll(code: Int, message: String): Boolean {

        return true
    }
}
