/*
 * Error handler for the dress receive-status request: it always cancels the progress dialog, shows
 * the server message only for a positive code, and returns whether it did so.
 */
package com.eltaria.tim.utils

import android.content.Context
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast

class DressReceiveStatusErrorConsumer(private val context: Context) :
    ThrowableConsumer(context) {
    override fun onErrorAll(code: Int, msg: String): Boolean {
        ProgressDialog.cancel()
        if (code > 0) AppToast.showCustomText1(context, msg)
        return code > 0
    }
}
