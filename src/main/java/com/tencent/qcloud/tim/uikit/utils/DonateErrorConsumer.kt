/*
 * Handles a failed donation request by closing the progress dialog and toasting the server message
 * for positive codes, which it reports as handled.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast

class DonateErrorConsumer(private val mContext: Context) :ThrowableConsumer(mContext){

    override fun onErrorAll(code: Int, message: String?): Boolean {
        ProgressDialog.cancel()
        if (code > 0) {
            AppToast.showCustomText1(mContext, message)
        }
        return  code > 0
    }
}
