package com.eltaria.found

import android.content.Context
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.util.AppToast

/**
 * Shows the server message as a toast and returns true only for positive codes; for zero or
 * negative codes it returns false.
 */
class FoundFragmentLiveErrorConsumer(val listener: FoundFragmentWantLiveClick,context: Context?):ThrowableConsumer(context){
    override fun onErrorAll(code: Int, message: String): Boolean {
        var flag = false
        if (code > 0) {
            AppToast.showShortText(listener.fragment.context, message)
            flag = true
        }
        return flag
    }
}
