/*
 * Shows the server message in a custom toast on the dialog's context for any buy-gift error, and
 * returns true only when code is positive.
 */
package com.eltaria.tim

import android.content.Context

import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.util.AppToast

class BuyGiftErrorConsumer(private val dialog: UnReadSpecialDialog,context: Context) : ThrowableConsumer(context) {

    override fun onErrorAll(code: Int, message: String): Boolean {
        AppToast.showCustomText1(dialog.context, message)
        return code > 0
    }


}
