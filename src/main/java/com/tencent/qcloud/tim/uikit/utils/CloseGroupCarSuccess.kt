/*
 * After a successful request to close a group car, it hides the progress dialog and marks the
 * given item as not in use (isUse 0). It then redraws the whole list from the changed data.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import com.eltaria.adpater.GroupCarBuyItemAdapter
import com.eltaria.bean.GroupDressBuyItemBean
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.http.base.ProgressDialog

class CloseGroupCarSuccess(
    context: Context,
    private val groupCar: GroupDressBuyItemBean?,
    private val adapter: GroupCarBuyItemAdapter?
) : JsonConsumer<String>(context) {

    override fun onSuccess(t: String?) {
        super.onSuccess(t)
        ProgressDialog.cancel()
        // The item and the adapter may each be null, and each one's step is skipped on its own
        // when it is.
        groupCar?.isUse = 0
        adapter?.notifyDataSetChanged()
    }
}
