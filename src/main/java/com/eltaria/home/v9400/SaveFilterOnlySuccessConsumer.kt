/*
 * Success consumer that ignores the returned string and, on every success, broadcasts the
 * ".filter.condition.changed" action through BroadcastManager.
 */
package com.eltaria.home.v9400

import android.content.Context

import com.eltaria.broadcast.BroadcastManager
import com.eltaria.net.consumer.JsonConsumer

class SaveFilterOnlySuccessConsumer(private val context: Context) : JsonConsumer<String>(context) {
    override fun onSuccess(data: String) {
        BroadcastManager.newBuilder(context, ".filter.condition.changed")
            .sendBroadCast()
    }
}
