/*
 * Ignores the successful response of the profession update that setMyJob sends.
 */
package com.eltaria.home

import android.content.Context

import com.eltaria.net.consumer.JsonConsumer

class SetMyJobConsumer(context: Context) : JsonConsumer<String>(context) {

    override fun onSuccess(responseString: String) {

    }
}
