/*
 * Receives the purchasable car list and replaces the contents of the shared
 * GroupCarDialogUtil.buyItems with it, clearing first so no old items remain. It then opens the
 * car dialog. A null or empty list only hides the progress dialog.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import com.eltaria.bean.GroupDressBuyItemBean
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.http.base.ProgressDialog

class GroupBuyItemSuccess(private val context: Context) : JsonConsumer<GroupDressBuyItemBean>(context) {

    override fun onSuccess(list: List<GroupDressBuyItemBean>?) {
        super.onSuccess(list)
        ProgressDialog.cancel()
        if (list != null && list.isNotEmpty()) {
            GroupCarDialogUtil.buyItems.clear()
            GroupCarDialogUtil.buyItems.addAll(list)
            GroupCarDialogUtil.showGroupCarDialog(context)
        }
    }
}
