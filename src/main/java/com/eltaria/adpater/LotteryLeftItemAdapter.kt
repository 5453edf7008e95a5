/*
 * Binds each GroupDressBuyItemBean into the item_group_dress_buy layout as a name label whose
 * selected state follows bean.isSelect. Unlike the sibling adapters it attaches no click listener
 * to the label.
 */
package com.eltaria.adpater

import android.content.Context
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import com.eltaria.base.R
import com.eltaria.bean.GroupDressBuyItemBean
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

@StabilityInferred(parameters = 0)
class LotteryLeftItemAdapter(context: Context) : ListBaseAdapter<GroupDressBuyItemBean>(context) {

    override fun getLayoutId(): Int {
        return R.layout.item_group_dress_buy
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        val bean = dataList[position]
        val tvContent = holder?.getView(R.id.tvContent) as TextView?
        tvContent?.let {
            it.text = bean.name
        }
        tvContent?.let {
            // Set on every bind, so a recycled label never keeps the selected state of its
            // previous row and state-based styling in the layout stays correct.
            it.isSelected = bean.isSelect
        }
    }
}
