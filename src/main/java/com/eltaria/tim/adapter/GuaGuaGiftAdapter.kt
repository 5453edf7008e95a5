/*
 * Binds prize entries into rows of icon, title and formatted amount, loading the icon through
 * Glide with a default placeholder.
 */
package com.eltaria.tim.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.eltaria.bean.GuaGuaPrizeBean
import com.eltaria.net.glide.GlideUtil
import com.eltaria.tim.R
import com.eltaria.util.CommonRandomStrUtil
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

class GuaGuaGiftAdapter(context: Context) : ListBaseAdapter<GuaGuaPrizeBean>(context) {
    override fun getLayoutId(): Int = R.layout.item_group_big_gift

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        // Entries with a giftId of zero or below count as coins and are titled 金币; other entries
        // use their own name.
        var bean = mDataList[position]
        var icon = holder?.getView(R.id.ivIcon) as ImageView?
        var tvTitle = holder?.getView(R.id.tvTitle) as TextView?
        var tvCount = holder?.getView(R.id.tvCount) as TextView?

        tvTitle?.text = if (bean.giftId <= 0) "金币" else bean.name
        // point goes through CommonRandomStrUtil.getNumberFormatW instead of being shown raw.
        tvCount?.text = CommonRandomStrUtil.getNumberFormatW(bean.point)

        GlideUtil.loadImage(mContext, bean.icon, icon,R.mipmap.default_icon)
    }
}
