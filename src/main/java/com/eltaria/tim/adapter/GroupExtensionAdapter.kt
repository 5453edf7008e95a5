/*
 * Shows integers as tappable rows labelled with the number and 人, with one highlighted row; a tap
 * stores its position, redraws every row, then reports position and value to the child-click
 * listener.
 */
package com.eltaria.tim.adapter

import android.content.Context
import android.widget.TextView
import com.eltaria.tim.R
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

class GroupExtensionAdapter(context: Context) : ListBaseAdapter<Int>(context) {
    /**
     * -1 leaves every row unselected until the first tap.
     */
    private var curPosition:Int = -1;

    override fun getLayoutId(): Int = R.layout.item_group_extension

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        var p: Int = mDataList[position];
        var tvTitle: TextView? = holder?.getView(R.id.tvTitle) as TextView?
        tvTitle?.text = "${p}人"
        tvTitle?.isSelected = (position == curPosition)
        tvTitle?.setOnClickListener {
            curPosition = position
            notifyDataSetChanged()
            onItemChildClickListener?.onItemClick(it, position, p)
        }

    }
}
