/*
 * Renders GroupDressBuyItemBean entries as selectable name chips in item_group_recommend_role, and
 * forwards a tap on a chip to onItemChildClickListener with the row position and child index 0.
 * The look comes from bean.isSelect, so the owner must change that flag and rebind the row for it
 * to update.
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
class GroupRecommendRoleAdapter(context: Context) : ListBaseAdapter<GroupDressBuyItemBean>(context) {

    override fun getLayoutId(): Int {
        return R.layout.item_group_recommend_role
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        val bean = dataList[position]
        val tvContent = holder?.getView(R.id.tvContent) as TextView?
        tvContent?.let {
            it.text = bean.name
        }
        tvContent?.let {
            it.isSelected = bean.isSelect
        }
        tvContent?.let {
            // The background is switched by hand from the same flag that sets isSelected above, so
            // the two always match after a bind.
            it.setBackgroundResource(if(bean.isSelect) R.mipmap.ic_group_cosplay else R.drawable.shape_str_dcdee0_r)
        }
        tvContent?.setOnClickListener {
            onItemChildClickListener?.onItemClick(it, position, 0)

        }

    }
}
