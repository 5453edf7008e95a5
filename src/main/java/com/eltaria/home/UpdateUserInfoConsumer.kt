/*
 * After the server accepts an avatar change, stores the new URL under "AVATAR", the key the save
 * check reads.
 */
package com.eltaria.home

import android.content.Context

import com.eltaria.base.common.sp.UserConfig
import com.eltaria.net.consumer.JsonConsumer

class UpdateUserInfoConsumer(private val avatar: String, context: Context) : JsonConsumer<String>(context) {

    override fun onSuccess(responseString: String) {
        UserConfig.getInstance().setString("AVATAR", avatar)
    }
}
