/*
 * Binds each GroupDressBuyItemBean into a single title view of item_group_donate, showing its
 * point count as a coin label and its selection state. Taps on the title go to
 * onItemChildClickListener with the row position and child index 0.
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
class GroupDonateAdapter(context: Context) : ListBaseAdapter<GroupDressBuyItemBean>(context) {

    private var startDate = 0L

    override fun getLayoutId(): Int {
        return R.layout.item_group_donate
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        val bean = dataList[position]
        val tvTitle = holder?.getView(R.id.tvTitle) as TextView?
        tvTitle?.let {
            it.isSelected = bean.isSelect
        }
        tvTitle?.let {
            // Counts of 10000 or more are shown in units of ten thousand with one decimal, so
            // 12345 becomes "1.2万金币"; below that the raw count is used, so 9999 becomes "9999金币".
            // String.format uses the default locale, so the decimal separator can differ by
            // device.
            val name = if (bean.point >= 10000) {
                String.format("%.1f", bean.point * 1f / 10000) + "万金币"
            } else {
                bean.point.toString() + "金币"
            }
            it.text = name
        }
        // The listener captures the position given to this bind and always reports child index 0.
        tvTitle?.setOnClickListener {
            onItemChildClickListener?.onItemClick(it, position, 0)
        }
    }

    fun setStartDate(time: Long) {
        startDate = time
    }

}
