/*
 * Lists reward records with the winner's avatar, nickname and creation time, then shows either a
 * gift image or a coin amount depending on the record type.
 */
package com.eltaria.tim.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.eltaria.bean.GuaGuaRewardBean
import com.eltaria.net.glide.GlideMediaUtil
import com.eltaria.tim.R
import com.eltaria.widget.imageview.CircleImageView
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

class GuaGuaRewardAdapter(context: Context) : ListBaseAdapter<GuaGuaRewardBean>(context) {
    override fun getLayoutId(): Int = R.layout.item_guagua_reward

    /**
     * holder is non-null here, and each view is cast without a null check, so the layout must
     * contain all five ids.
     */
    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val bean = mDataList[position]
        val ivHead = holder.getView(R.id.ivHead) as CircleImageView
        val tvDate = holder.getView(R.id.tvDate) as TextView
        val tvNick = holder.getView(R.id.tvNick) as TextView
        val tvPoint = holder.getView(R.id.tvPoint) as TextView
        val ivGift = holder.getView(R.id.ivGift) as ImageView

        GlideMediaUtil.loadIcon(mContext, bean.userAvatar, ivHead)
        tvNick.text = bean.userNickname
        tvDate.text = bean.createdTime
        // Type 1 shows a gift image; any other type shows point followed by 金币. Both branches set
        // both visibilities, so recycled rows stay consistent.
        if (bean.type == 1) {
            tvPoint.visibility = View.GONE
            ivGift.visibility = View.VISIBLE
            GlideMediaUtil.loadIcon(mContext, bean.icon, ivGift)
        } else {
            tvPoint.visibility = View.VISIBLE
            ivGift.visibility = View.GONE
            tvPoint.text = "${bean.point}金币"
        }
    }
}
