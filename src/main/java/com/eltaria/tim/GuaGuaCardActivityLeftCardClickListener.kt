/*
 * Handles taps on scratch-card purchase items. An item whose getNumber exceeds leftCount only
 * shows a "balance too low" toast; otherwise the tapped item becomes the sole selection.
 */
package com.eltaria.tim

import android.view.View

import com.eltaria.adpater.GroupBuyItemAdapter
import com.eltaria.bean.GroupDressBuyItemBean
import com.eltaria.util.AppToast
import com.eltaria.widget.listener.OnItemClickListener

class GuaGuaCardActivityLeftCardClickListener(
    private val groupBuyItemAdapter: GroupBuyItemAdapter, private val leftCount: Int,
    private val activity: GuaGuaCardActivity
) : OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        val itemBean = groupBuyItemAdapter.dataList[position] as GroupDressBuyItemBean
        // Example: with leftCount 3, an item numbered 5 is refused, while one numbered 3 is
        // selected.
        if (itemBean.getNumber() > leftCount) {
            AppToast.showCustomText1(activity.mContext, "刮刮卡余额不足")
        } else {
            // Every item is rewritten, which clears any previous selection, and then the whole
            // list is redrawn.
            for (i in groupBuyItemAdapter.dataList.indices) {
                val bean = groupBuyItemAdapter.dataList[i] as GroupDressBuyItemBean
                bean.isSelect = (i == position)
            }
            groupBuyItemAdapter.notifyDataSetChanged()
        }
    }
}
