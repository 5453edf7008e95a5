/*
 * Shows each GroupDressBuyItemBean as one text row. isSelect is copied to the view's selected
 * state, so the layout's state styling marks the chosen entry.
 */
package com.eltaria.adpater

import android.content.Context
import android.widget.TextView

import com.eltaria.base.R
import com.eltaria.bean.GroupDressBuyItemBean
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

class GroupBuyItemAdapter(context: Context) : ListBaseAdapter<GroupDressBuyItemBean?>(context) {
    override fun getLayoutId(): Int {
        return R.layout.item_group_dress_buy
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        // A null entry throws here.
        val bean = dataList[position]!!
        val tvContent = holder?.getView<TextView>(R.id.tvContent)
        tvContent?.text = bean.name
        tvContent?.isSelected = bean.isSelect
    }
}
