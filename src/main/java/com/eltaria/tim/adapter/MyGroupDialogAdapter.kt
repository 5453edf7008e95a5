/*
 * Binds the user's own groups into dialog rows with a rounded cover, name, description, member
 * count, an optional tag and a send button. Only the first tag of a group is shown, tinted from
 * its colorStart. Taps on the send button go to the item-click listener with the row position.
 */
package com.eltaria.tim.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.eltaria.base.component.glideTransform.GlideRoundImage
import com.eltaria.bean.MyGroupIslandBean
import com.eltaria.net.glide.GlideUtil
import com.eltaria.tim.R
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder
import com.eltaria.widget.round.RoundRectImageView

class MyGroupDialogAdapter(context: Context) : ListBaseAdapter<MyGroupIslandBean.ListsBean>(context) {
    override fun getLayoutId(): Int = R.layout.item_dialog_user_group

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        var data = mDataList[position]
        var ivCover = holder?.getView(R.id.ivCover) as RoundRectImageView?
        var tvGroupName = holder?.getView(R.id.tvGroupName) as TextView?
        var tvTag = holder?.getView(R.id.tvTag) as TextView?
        var tvCount = holder?.getView(R.id.tvCount) as TextView?
        var tvDes = holder?.getView(R.id.tvDes) as TextView?
        var tvSend = holder?.getView(R.id.tvSend) as TextView?

        GlideUtil.loadImage(mContext, data.avatar, ivCover, R.mipmap.icon_default_island, GlideRoundImage(mContext, 5))
        tvGroupName?.text = data.name
        tvDes?.text = data.introduction
        tvCount?.text = "${data.peopleNumber}人"
        // An empty tag list hides tvTag, so a recycled row does not show an earlier group's tag.
        if (data.tag.size > 0) {
            tvTag?.visibility = View.VISIBLE
            tvTag?.text = data.tag[0].name
            // The tint is a single-entry ColorStateList whose empty state set matches every state.
            // It uses colorStart when that is non-empty and #E2F2FF otherwise; Color.parseColor
            // throws on a malformed colour string.
            tvTag?.backgroundTintList = ColorStateList(arrayOf(intArrayOf()), intArrayOf(Color.parseColor(if (!TextUtils.isEmpty(data.tag[0].colorStart)) data.tag[0].colorStart else "#E2F2FF")))
        } else {
            tvTag?.visibility = View.GONE
        }
        // Only tvSend reports taps; the rest of the row has no listener here.
        tvSend?.setOnClickListener { onItemClickListener?.onItemClick(it, position) }
    }
}
