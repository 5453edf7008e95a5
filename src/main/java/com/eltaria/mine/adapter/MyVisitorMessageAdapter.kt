/*
 * Binds one visitor record per row. The date comes straight from createdAt, and the text is a
 * fixed message chosen by the record's type, so the visitor's identity is never shown.
 */
package com.eltaria.mine.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.eltaria.R
import com.eltaria.bean.MyVisitorMessageResultBean
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

class MyVisitorMessageAdapter(var mContext: Context) :
    ListBaseAdapter<MyVisitorMessageResultBean.MyVisitorMessageBean>(mContext) {

    override fun getLayoutId(): Int {
        return R.layout.layout_item_my_visitor_message
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {

        val tvContent = holder.itemView.findViewById<TextView>(R.id.tvContent)!!
        val tvDate = holder.itemView.findViewById<TextView>(R.id.tvDate)!!
        val view = holder.itemView.findViewById<View>(R.id.view)!!;

        var data = mDataList[position]
        // Hides the divider on the last row only; for example, with 4 items, position 3 has no
        // divider.
        view.visibility = if (position == dataList.size - 1) View.GONE else View.VISIBLE

        tvDate.text = data.createdAt
        tvContent.text =
            when (data.type) {
                1 -> "有位与你同城的人看了你的主页"
                2 -> "有位异性查看了你的主页"
                3 -> "有位与你同城的异性查看了你的主页"
                else -> "有人看了你"
            }
    }
}
