/*
 * Lists idiom entries by name, mirrors isSelect in the title's selected state for the layout's
 * selector, and sends taps on the whole row to the item-click listener.
 */
package com.eltaria.tim.adapter

import android.content.Context
import android.widget.TextView
import com.tencent.bean.GroupGameIdiomBean
import com.eltaria.tim.R
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

class GroupGameIdiomAdapter(context: Context) : ListBaseAdapter<GroupGameIdiomBean>(context) {
    override fun getLayoutId(): Int = R.layout.item_group_game_idiom

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        var data = mDataList[position]
        var tvTitle = holder?.getView(R.id.tvTitle) as TextView?
        tvTitle?.text = data.name
        tvTitle?.isSelected = data.isSelect
        // The listener gets only the position; this adapter never changes isSelect itself.
        holder?.itemView?.setOnClickListener { onItemClickListener?.onItemClick(holder.itemView, position) }
    }
}
