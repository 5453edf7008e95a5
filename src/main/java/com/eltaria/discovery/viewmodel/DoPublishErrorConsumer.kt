/*
 * Handles publish errors: always cancels the progress dialog, and for positive codes shows any
 * non-empty message as a toast.
 */
package com.eltaria.discovery.viewmodel

import android.content.Context

import com.alibaba.android.arouter.utils.TextUtils
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast

internal class DoPublishErrorConsumer(private val context: Context) : ThrowableConsumer(context) {

    override fun onErrorAll(code: Int, message: String): Boolean {
        ProgressDialog.cancel()

        if (code > 0 && !TextUtils.isEmpty(message)) {
            AppToast.showCustomText1(context, message)
        }

        // Returns true only for positive codes; zero or negative codes return false.
        return code > 0
    }
}
