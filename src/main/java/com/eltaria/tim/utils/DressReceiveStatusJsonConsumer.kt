/*
 * Handles the receive-status response for a dress gift by hiding the progress dialog, reading the
 * JSON status, and choosing a toast or a follow-up dialog from it.
 */
package com.eltaria.tim.utils

import android.content.Context
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast
import org.json.JSONObject

class DressReceiveStatusJsonConsumer(
    private val context: Context,
    private val faceUrl: String,
    private val chatName: String
) : JsonConsumer<String>(context) {

    override fun onSuccess(data: String) {
        ProgressDialog.cancel()
        val jsonObject: JSONObject = JSONObject(data)
        // A missing or non-numeric status reads as 0 and opens the receive dialog; any value other
        // than 0 or 1, for example 2, shows the in-use dialog.
        val status: Int = jsonObject.optInt("status", 0)
        if (status == 1) {
            //已领取
            AppToast.showCustomText1(context, "已领取")

        } else if (status == 0) {
            //领取状态，弹框可以进行领取
            DressTransferDialogUtil.showDressGetDialog(context, faceUrl, chatName)
        } else {
            //提示使用中
            DressTransferDialogUtil.showUserDressDialog(context)
        }
    }


}
