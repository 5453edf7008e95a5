/*
 * After a car is applied successfully, it hides the progress dialog, shows a toast, and marks only
 * the item at the given position as in use before redrawing the list.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import com.eltaria.adpater.GroupCarBuyItemAdapter
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast

class UseGroupCarSuccess(
    private val context: Context,
    private val adapter: GroupCarBuyItemAdapter,
    private val position: Int
) :
    JsonConsumer<String>(context) {
    override fun onSuccess(data: String?) {
        super.onSuccess(data)
        ProgressDialog.cancel()
        AppToast.showCustomText1(context, "使用成功")
        // Example: with position 2 in a list of four, isUse becomes 0, 0, 1, 0, so any car that
        // was in use before is cleared.
        adapter.dataList.forEachIndexed { i, groupDressBuyItemBean ->
            groupDressBuyItemBean.isUse = if (position == i) 1 else 0
        }
        adapter.notifyDataSetChanged()
    }
}
