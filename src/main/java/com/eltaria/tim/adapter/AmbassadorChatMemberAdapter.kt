/*
 * Binds each ambassador chat member into a list row: an avatar, a nickname, a one-line
 * gender/age/zodiac/city summary and a level icon loaded through GlideUtil. A red-pocket icon can
 * appear only when the adapter was built with mType 3, and its final visibility then sets the
 * nickname's maximum width. Tapping the row opens the user's detail page. The chat button and the
 * red-pocket icon pass the tapped view and row position to the shared onItemClickListener, so the
 * host tells them apart by view.
 */
package com.eltaria.tim.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.eltaria.ActivityConTroller
import com.eltaria.bean.AmbassChatedResultBean
import com.eltaria.net.glide.GlideUtil
import com.eltaria.tim.R
import com.eltaria.util.DensityUtil
import com.eltaria.widget.UserHeaderView
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

class AmbassadorChatMemberAdapter(context: Context,private val mType: Int) : ListBaseAdapter<AmbassChatedResultBean.AmbassadorMemberListBean>(context) {

    override fun getLayoutId(): Int {
        return R.layout.item_ambassador_chated_member
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        val bean = mDataList[position]

        val ivHead = holder?.getView(R.id.ivHead) as? UserHeaderView
        ivHead?.setAvatar(bean.avatar)?.build()

        val tvChat = holder?.getView(R.id.tvChat) as? TextView
        val tvNick = holder?.getView(R.id.tvNick) as? TextView
        val tvDes = holder?.getView(R.id.tvDes) as? TextView
        val ivLevel = holder?.getView(R.id.ivLevel) as? ImageView
        val redPocketIv = holder?.getView(R.id.redPocketIv) as? ImageView

        tvNick?.text = bean.nickname
        tvDes?.let {
            val buffer = StringBuffer()
            // Only gender 1 gives "男"; any other value, including 0, gives "女". Each later part is
            // added with a " | " separator only when its field is non-empty, so gender 1, an empty
            // ageTag, zodiac "龙" and city "Chengdu" build "男 | 属龙 | Chengdu".
            buffer.append(if (bean.gender == 1) "男" else "女")
            buffer.append(if (bean.ageTag.isNullOrEmpty()) "" else " | " + bean.ageTag)
            buffer.append(if (bean.zodiac.isNullOrEmpty()) "" else " | 属" + bean.zodiac)
            buffer.append(if (bean.cityName.isNullOrEmpty()) "" else " | " + bean.cityName)
            it.text = buffer
        }

        GlideUtil.loadImage(mContext, bean.levelIcon, ivLevel)
        // Holders are recycled, so the icon is hidden first. Without this, a row that showed the
        // icon could keep it after being rebound with an mType other than 3.
        redPocketIv?.visibility = View.GONE
        if (mType == 3) {
            when {
                // rewardStatus is checked before isReward, so a bean with both set to 1 shows the
                // collect icon.
                bean.rewardStatus == 1 -> {
                    redPocketIv?.visibility = View.VISIBLE
                    redPocketIv?.setImageResource(R.mipmap.icon_red_pocket_collect)
                }
                bean.isReward == 1 -> {
                    redPocketIv?.visibility = View.VISIBLE
                    redPocketIv?.setImageResource(R.mipmap.icon_dynamic_red_pocket)
                }
                else -> {
                    redPocketIv?.visibility = View.GONE
                }
            }
        }

        // Narrower nickname when the red pocket icon is shown
        if (redPocketIv?.visibility == View.VISIBLE) {
            // The widths are 100 and 146 scaled by the scaled density, so at 3.0 they give 300 and
            // 438 pixels; toInt truncates any fraction.
            tvNick?.maxWidth = (100 * DensityUtil.getScaledDensity(mContext)).toInt()
        } else {
            tvNick?.maxWidth = (146 * DensityUtil.getScaledDensity(mContext)).toInt()
        }

        holder?.itemView?.setOnClickListener {
            ActivityConTroller.toUserDetail(mContext, bean.uid)
        }
        // Both listeners capture the position passed at bind time, so the host must read that
        // index from the same data list.
        tvChat?.setOnClickListener { v -> onItemClickListener?.onItemClick(v, position) }
        redPocketIv?.setOnClickListener { v -> onItemClickListener?.onItemClick(v, position) }
    }

}
