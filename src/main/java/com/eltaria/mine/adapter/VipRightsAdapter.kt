/*
 * Fills each row with a right's title, description and icon resource from the bean at that
 * position. If the holder is null, the safe calls skip binding.
 */
package com.eltaria.mine.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.eltaria.R
import com.eltaria.mine.entity.VipRightBean
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

class VipRightsAdapter(context: Context) : ListBaseAdapter<VipRightBean>(context) {
    override fun getLayoutId(): Int {
        return R.layout.item_vip_right
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        // Each line looks the bean up again by position, so all three views read the same item.
        holder?.itemView?.findViewById<TextView>(R.id.tvTitle)?.text = mDataList[position].title
        holder?.itemView?.findViewById<TextView>(R.id.tvDes)?.text= mDataList[position].des
        holder?.itemView?.findViewById<ImageView>(R.id.ivIcon)?.setImageResource(mDataList[position].iconRes)
    }
}
