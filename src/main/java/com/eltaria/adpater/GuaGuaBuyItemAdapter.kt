/*
 * Binds GroupDressBuyItemBean entries as selectable purchase tiles in item_gua_gua_buy, showing
 * numberName and pointName, hiding the icon for the entry whose id is "-1", and recoloring both
 * texts by bean.isSelect. The whole tile forwards taps to onItemChildClickListener with the row
 * position and child index 0. Both color branches set both views, so a recycled tile never keeps
 * the previous row's colors.
 */
package com.eltaria.adpater

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout

import com.eltaria.base.R
import com.eltaria.bean.GroupDressBuyItemBean
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

@StabilityInferred(parameters = 0)
class GuaGuaBuyItemAdapter(context: Context) : ListBaseAdapter<GroupDressBuyItemBean>(context) {

    override fun getLayoutId(): Int {
        return R.layout.item_gua_gua_buy
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        val bean = dataList[position]
        val guaGuaItemCl = holder?.getView(R.id.guaGuaItemCl) as ConstraintLayout?
        val titleTv = holder?.getView(R.id.titleTv) as TextView?
        val goldPriceTv = holder?.getView(R.id.goldPriceTv) as TextView?
        val iconIv = holder?.getView(R.id.iconIv) as ImageView?
        titleTv?.let {
            it.text = bean.numberName
        }
        goldPriceTv?.let {
            it.text = bean.pointName
        }

        guaGuaItemCl?.let {
            it.isSelected = bean.isSelect
        }
        iconIv?.let {
            // Only an id equal to "-1" hides the icon; a null, empty or any other id shows it.
            if(!TextUtils.isEmpty(bean.id) && TextUtils.equals(bean.id, "-1")){
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
            }
        }

        // Selected tiles show both texts in red; unselected tiles use near-black for the title and
        // grey for the price.
        if(bean.isSelect){
            titleTv?.let {
                it.setTextColor(Color.parseColor("#FF353D"))
            }
            goldPriceTv?.let {
                it.setTextColor(Color.parseColor("#FF353D"))
            }
        } else {
            titleTv?.let {
                it.setTextColor(Color.parseColor("#1E1E1E"))
            }
            goldPriceTv?.let {
                it.setTextColor(Color.parseColor("#969799"))
            }
        }

        guaGuaItemCl?.let {
            // A new listener is set on every bind, replacing the one left from the view's previous
            // row.
            it.setOnClickListener { clicked ->
                onItemChildClickListener?.onItemClick(clicked, position, 0)
            }
        }
    }
}
