/*
 * Binds each recommended expert row: it shows the avatar, nickname, an optional title and a follow
 * button styled from the item's follow flag. Taps on the button are passed to the listener
 * registered with setOnFollowListener, and the adapter never changes the follow state itself.
 */
package com.eltaria.home

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.eltaria.R
import com.eltaria.home.bean.RecommendExpertEntity
import com.eltaria.net.glide.GlideUtil
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder
import com.eltaria.widget.round.RoundRectImageView

/**
 * 推荐关注专家列表适配器
 */
class RecommendExpertAdapter(context: Context) :
    ListBaseAdapter<RecommendExpertEntity.ExpertUser>(context) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.layout_item_recommend_expert
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val item = mDataList[position]

        // 加载头像
        val ivAvatar = holder.getView<RoundRectImageView>(R.id.ivAvatar)
        GlideUtil.loadIcon(mContext, item.avatar, ivAvatar)

        // 设置昵称
        val tvNickname = holder.getView<TextView>(R.id.tvNickname)
        tvNickname.text = item.nickname

        // 设置称号
        val tvRankName = holder.getView<TextView>(R.id.tvRankName)
        val tags = item.tags
        // The title is hidden when tags is null or typeName is empty. Setting GONE here is needed,
        // not just skipped, so a reused holder doesn't keep showing an earlier item's title.
        if (tags != null && !TextUtils.isEmpty(tags.typeName)) {
            tvRankName.visibility = View.VISIBLE
            tvRankName.text = tags.typeName
        } else {
            tvRankName.visibility = View.GONE
        }

        // 设置关注按钮
        val tvFollow = holder.getView<TextView>(R.id.tvFollow)
        // The button is restyled on every bind, so a reused view always matches this item's
        // isFollow.
        updateFollowButton(tvFollow, item.isFollow)

        // 关注按钮点击事件
        tvFollow.setOnClickListener {
            // This uses the position and item captured at bind time. Without a listener, the tap
            // does nothing.
            onFollowListener?.onFollowClick(position, item)
        }
    }

    /**
     * Stays null until setOnFollowListener is called.
     */
    private var onFollowListener: OnFollowListener? = null

    /**
     * 设置关注点击监听
     */
    fun setOnFollowListener(listener: OnFollowListener) {
        onFollowListener = listener
    }

    /**
     * 更新关注按钮状态
     */
    private fun updateFollowButton(tvFollow: TextView, isFollow: Int) {
        // Only the value 1 counts as followed. Any other value, such as 0 or 2, shows the orange
        // "+ 关注" style.
        if (isFollow == 1) {
            tvFollow.text = "已关注"
            tvFollow.setTextColor(mContext.resources.getColor(R.color.gray_4d4d4d))
            tvFollow.setBackgroundResource(R.drawable.shape_ededed_r)
        } else {
            tvFollow.text = "+ 关注"
            tvFollow.setTextColor(mContext.resources.getColor(R.color.color_FF7011))
            tvFollow.setBackgroundResource(R.drawable.border_ff7011_r)
        }
    }

    /**
     * 关注点击监听接口
     */
    interface OnFollowListener {
        fun onFollowClick(position: Int, user: RecommendExpertEntity.ExpertUser)
    }
}
