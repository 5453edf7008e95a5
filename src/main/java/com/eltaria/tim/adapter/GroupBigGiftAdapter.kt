/*
 * Shows each big-gift entry as an icon, a title and a count, with no click handling. GlideUtil
 * loads the icon and is also given R.mipmap.default_icon. The row content comes only from the
 * BigGiftChildBean at that position.
 */
package com.eltaria.tim.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.eltaria.bean.BigGiftChildBean
import com.eltaria.net.glide.GlideUtil
import com.eltaria.tim.R
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

class GroupBigGiftAdapter(context: Context) : ListBaseAdapter<BigGiftChildBean>(context){

    override fun getLayoutId(): Int {
        return R.layout.item_group_big_gift
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        val bean = mDataList[position]
        val ivIcon = holder?.getView(R.id.ivIcon) as? ImageView
        val tvTitle = holder?.getView(R.id.tvTitle) as? TextView
        val tvCount = holder?.getView(R.id.tvCount) as? TextView
        tvTitle?.text = bean.giftName
        // The number is followed by the counter "个", so a giftNumber of 3 displays as "3个".
        tvCount?.text = "${bean.giftNumber}个"
        GlideUtil.loadImage(mContext,bean.giftIcon,ivIcon,R.mipmap.default_icon)
    }
}
