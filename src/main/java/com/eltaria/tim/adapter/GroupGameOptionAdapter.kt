/*
 * Shows idiom entries as display-only options. Each row gets the entry name and a selected state
 * copied from isSelect, and no click listener is attached, so selection changes have to arrive
 * through the data list.
 */
package com.eltaria.tim.adapter

import android.content.Context
import android.widget.TextView
import com.tencent.bean.GroupGameIdiomBean
import com.eltaria.tim.R
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

class GroupGameOptionAdapter(context: Context) : ListBaseAdapter<GroupGameIdiomBean>(context) {
    override fun getLayoutId(): Int = R.layout.item_group_game_option

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        var data = mDataList[position]
        var tvTitle = holder?.getView(R.id.tvTitle) as TextView?
        tvTitle?.text = data.name
        tvTitle?.isSelected = data.isSelect
    }
}
