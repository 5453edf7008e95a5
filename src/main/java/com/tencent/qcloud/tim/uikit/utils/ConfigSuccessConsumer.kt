/*
 * Handles a successful load of group donation options by closing the progress dialog, then storing
 * the returned pay options in GroupDonateDialogUtil.buyItems and opening the donation dialog from
 * them.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import com.eltaria.bean.GroupDonateConfigBean
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.http.base.ProgressDialog

class ConfigSuccessConsumer(private val mContext: Context):JsonConsumer<GroupDonateConfigBean>(mContext) {

    override fun onSuccess(t: GroupDonateConfigBean?) {
        ProgressDialog.cancel()
        if (t != null){
            // A null result or an empty option list leaves buyItems as it was, and no dialog
            // appears, so the user sees only the spinner close.
            if (t.payOption != null && t.payOption.isNotEmpty()){
                // Replace options from an earlier load so they don't pile up
                GroupDonateDialogUtil.buyItems.clear()
                GroupDonateDialogUtil.buyItems.addAll(t.payOption)
                // 展示捐献dialog
                GroupDonateDialogUtil.showDonateDialog(mContext)
            }
        }
    }
}
