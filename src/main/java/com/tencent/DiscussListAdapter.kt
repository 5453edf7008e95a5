/*
 * Binds each DiccussListBean entry to a row with a round avatar and a label made of the name
 * followed by the people count in parentheses, and reports row taps to the shared item click
 * listener.
 */
package com.tencent

import android.content.Context
import android.widget.TextView
import com.tencent.bean.DiccussListBean
import com.tencent.qcloud.tim.uikit.R
import com.eltaria.net.glide.GlideUtil
import com.eltaria.widget.imageview.CircleImageView
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

class DiscussListAdapter(context: Context) : ListBaseAdapter<DiccussListBean?>(context) {
    override fun getLayoutId() = R.layout.item_discuss_list

    override fun onBindItemHolder(
        holder: SuperViewHolder?,
        position: Int
    ) {
        // The !! means a null entry in mDataList throws when its row is bound, even though the
        // list type allows nulls.
        GlideUtil.loadIcon(mContext, mDataList[position]!!.avatar,holder?.itemView?.findViewById<CircleImageView>(R.id.ivHead))
        // For example, name "A" with peopleNumber 5 shows "A(5)".
        holder?.itemView?.findViewById<TextView>(R.id.tvName)?.text = mDataList[position]!!.name+"("+mDataList[position]!!.peopleNumber+")"

        // The listener keeps the position from bind time and passes it to onItemClick with the
        // tapped view.
        holder?.itemView?.setOnClickListener {
            onItemClickListener?.onItemClick(it, position)
        }
    }
}
