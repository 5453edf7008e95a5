/*
 * Lists groups of rights, each row holding its own nested two-column grid. Clicks from the grid
 * and from the settings text both go to one IOnItemListener with the group's position. A child
 * position of -1 marks the settings text, so the receiver can tell the two apart.
 */
package com.eltaria.mine.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltaria.R
import com.eltaria.mine.entity.VipRightParentBean
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

class VipRightParentAdapter(
    var mContext: Context, var listener: IOnItemListener
) : ListBaseAdapter<VipRightParentBean>(mContext) {
    override fun getLayoutId(): Int {
        return R.layout.layout_item_vip_right_parent
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        var tvTitle = holder.itemView.findViewById<TextView>(R.id.tvTitle)!!
        var tvSetting = holder.itemView.findViewById<TextView>(R.id.tvSetting)!!
        var rightBg = holder.itemView.findViewById<RecyclerView>(R.id.recyclerViewChild)!!

        var data = mDataList[position]
        tvTitle.text = data?.title


        // 内嵌的VipRightAdapter
        rightBg.layoutManager = GridLayoutManager(rightBg.context, 2);
        // A new child adapter is built on every bind. Its click lambda captures this bind's
        // position, so a recycled row reports the group it is currently showing.
        var rightAdapter = VipRightAdapter(rightBg.context) {
            listener.onItemClick(it, position) // 父的点击接口
        }
        rightAdapter.setDataList(data.rightList)
        rightBg.adapter = rightAdapter
        rightBg.setBackgroundResource(data.rightBgRes)

        // Only the first group shows the settings entry.
        tvSetting.visibility = if (position == 0) View.VISIBLE else View.GONE

        tvSetting.setOnClickListener {
            listener.onItemClick(-1, position)
        }

    }

    /**
     * The first argument is either the position passed from the nested adapter or -1 for the
     * settings text. The second is the group's position in this list.
     */
    interface IOnItemListener {
        fun onItemClick(
            position: Int, parentPosition: Int
        )
    }
}
