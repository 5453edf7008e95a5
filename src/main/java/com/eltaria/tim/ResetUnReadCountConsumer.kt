/*
 * Takes the unread-count reset response as a string and ignores the successful result.
 */
package com.eltaria.tim

import android.content.Context

import com.eltaria.net.consumer.JsonConsumer

class ResetUnReadCountConsumer(context: Context) :JsonConsumer<String>(context) {
    override fun onSuccess(t: String?) {

    }
}
