/*
 * Binds each IslandBean to a row of item_dialog_user_group: a rounded cover image from the avatar,
 * plus the name, introduction, member count and an interest tag. The tag's background tint comes
 * from the bean's color or, when that is empty, from its interestType. Taps on tvSend go to the
 * base adapter's onItemClickListener with the row position.
 */
package com.eltaria.tim.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView
import com.eltaria.base.component.glideTransform.GlideRoundImage
import com.eltaria.bean.IslandBean
import com.eltaria.net.glide.GlideUtil
import com.eltaria.tim.R
import com.eltaria.util.ColorUtil
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder
import com.eltaria.widget.round.RoundRectImageView

class UserGroupDialogAdapter(context: Context) :
    ListBaseAdapter<IslandBean>(context) {
    override fun getLayoutId(): Int {
        return R.layout.item_dialog_user_group
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        val islandBean = mDataList[position]
        val ivCover = holder?.getView(R.id.ivCover) as? RoundRectImageView
        val tvGroupName = holder?.getView(R.id.tvGroupName) as? TextView
        val tvTag = holder?.getView(R.id.tvTag) as? TextView
        val tvCount = holder?.getView(R.id.tvCount) as? TextView
        val tvDes = holder?.getView(R.id.tvDes) as? TextView
        val tvSend = holder?.getView(R.id.tvSend) as? TextView
        // GlideUtil gets the avatar URL, the target view, icon_default_island as its default
        // resource and a GlideRoundImage transform.
        GlideUtil.loadImage(
            mContext,
            islandBean.avatar,
            ivCover,
            R.mipmap.icon_default_island,
            GlideRoundImage(mContext, 5)
        )
        tvGroupName?.text = islandBean.name
        tvDes?.text = islandBean.introduction
        // The member count is shown with a 人 suffix, so 12 becomes "12人".
        tvCount?.text = "${islandBean.peopleNumber}人"
        tvTag?.text = islandBean.interestType
        // A ColorStateList with one empty state set matches every state, so the tag keeps a single
        // tint whether pressed or enabled. A non-empty color must be a string Color.parseColor
        // accepts, such as "#FF8800", since it throws IllegalArgumentException otherwise. A null
        // or empty color uses ColorUtil.getTypeColor(interestType).
        tvTag?.backgroundTintList = ColorStateList(
            arrayOf(intArrayOf()),
            intArrayOf(
                if (!TextUtils.isEmpty(islandBean.color)
                ) Color.parseColor(islandBean.color) else ColorUtil.getTypeColor(
                    islandBean.interestType
                )
            )
        )
        // The listener reports the tapped send view and the position captured at bind time.
        tvSend?.setOnClickListener {
            onItemClickListener?.onItemClick(it, position)
        }
    }
}
