/*
 * Renders one row for each member listed against a big gift. The row shows a decorated avatar, a
 * VIP-styled nickname, the gift icon and name, the charm gained and the creation time. Two flags,
 * maxStatus and rewardStatus, each switch one marker image on or off. Tapping either the avatar or
 * the whole row opens the same user detail page.
 */
package com.eltaria.tim.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.bean.BigGiftFetchMemberBean
import com.eltaria.ActivityConTroller
import com.eltaria.net.glide.GlideUtil
import com.eltaria.tim.R
import com.eltaria.widget.UserHeaderView
import com.eltaria.widget.VipNickTextView
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

class BigGiftMemberAdapter(context: Context) : ListBaseAdapter<BigGiftFetchMemberBean>(context) {
    override fun getLayoutId(): Int {
        return R.layout.item_big_gift_member
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        val bean = mDataList[position]
        val ivHead = holder?.getView(R.id.ivHead) as? UserHeaderView
        val tvNick = holder?.getView(R.id.tvNick) as? VipNickTextView
        val tvDate = holder?.getView(R.id.tvDate) as? TextView
        val tvCharm = holder?.getView(R.id.tvCharm) as? TextView
        val tvGiftName = holder?.getView(R.id.tvGiftName) as? TextView
        val ivIcon = holder?.getView(R.id.ivIcon) as? ImageView
        val ivLuckyGuy = holder?.getView(R.id.ivLuckyGuy) as? ImageView
        val ivGiftFlag = holder?.getView(R.id.ivGiftFlag) as? ImageView

        // The builder chain applies the avatar, decoration, status and the default-decoration
        // flag, and build() is called last so every setting is in place before it takes effect.
        ivHead?.setAvatar(bean.avatar)?.setDecoration(bean.avatarDecoration)?.setAvatarStatus(bean.avatarStatus)?.setShowDefaultDecoration(true)?.build()

        tvNick?.setShowVipColor(bean.vipNicknameColor)?.setUid(bean.uid)?.setShowVipColor(bean.isShow)?.build()?.apply {
            text = bean.nickname
        }

        // The charm value is appended after a fixed prefix, so a giftCharm of 520 shows as
        // "魅力值+520".
        tvCharm?.text = "魅力值+${bean.giftCharm}"

        GlideUtil.loadImage(mContext,bean.giftIcon,ivIcon)

        tvGiftName?.text = bean.giftName

        tvDate?.text = bean.createdAt

        // Each flag sets visibility in both branches, so a recycled row never keeps a marker from
        // an earlier bean; only a value of 1 shows the marker.
        ivLuckyGuy?.visibility = if (bean.maxStatus == 1) View.VISIBLE else View.GONE

        ivGiftFlag?.visibility = if (bean.rewardStatus == 1) View.VISIBLE else View.GONE

        // The avatar gets its own listener as well as the row, so a tap that the avatar view
        // consumes still opens the detail page.
        ivHead?.setOnClickListener {
            ActivityConTroller.toUserDetail(mContext, bean.uid)
        }

        holder?.itemView?.setOnClickListener {
            ActivityConTroller.toUserDetail(mContext, bean.uid)
        }
    }
}
