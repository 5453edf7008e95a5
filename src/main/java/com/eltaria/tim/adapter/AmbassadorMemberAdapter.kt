/*
 * Fills each ambassador member row with an avatar, a nickname, a gender/age/zodiac/city summary
 * and a level icon. Tapping the row opens the user's detail page. The exchange and chat buttons
 * both send the tapped view and position to onItemClickListener, so the host must tell them apart
 * by the view it receives.
 */
package com.eltaria.tim.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.eltaria.ActivityConTroller
import com.eltaria.bean.AmbassadorMemberBean
import com.eltaria.net.glide.GlideUtil
import com.eltaria.tim.R
import com.eltaria.widget.UserHeaderView
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

class AmbassadorMemberAdapter(context: Context) : ListBaseAdapter<AmbassadorMemberBean.AmbassadorMemberListBean>(context) {

    override fun getLayoutId(): Int {
        return R.layout.item_ambassador_member
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        val bean = mDataList[position]
        val ivHead = holder?.getView(R.id.ivHead) as? UserHeaderView
        ivHead?.setAvatar(bean.avatar)?.build()

        val tvExchange = holder?.getView(R.id.tvExchange) as? TextView
        val tvChat = holder?.getView(R.id.tvChat) as? TextView
        val tvNick = holder?.getView(R.id.tvNick) as? TextView
        val tvDes = holder?.getView(R.id.tvDes) as? TextView
        val ivLevel = holder?.getView(R.id.ivLevel) as? ImageView

        tvNick?.text = bean.nickname
        // Gender 1 gives "男" and every other value gives "女". Each empty optional field is skipped
        // together with its " | " separator, so only a gender and a city give something like "女 |
        // Chengdu".
        tvDes?.text = StringBuffer().append(if (bean.gender == 1) "男" else "女")
            .append(if (bean.ageTag.isNullOrEmpty()) "" else " | " + bean.ageTag)
            .append(if (bean.zodiac.isNullOrEmpty()) "" else " | 属" + bean.zodiac)
            .append(if (bean.cityName.isNullOrEmpty()) "" else " | " + bean.cityName)

        GlideUtil.loadImage(mContext, bean.levelIcon, ivLevel)

        holder?.itemView?.setOnClickListener {
            ActivityConTroller.toUserDetail(mContext, bean.uid)
        }
        // Clicks are only forwarded here; this adapter performs no exchange or chat itself.
        tvExchange?.setOnClickListener { v -> onItemClickListener?.onItemClick(v, position) }
        tvChat?.setOnClickListener { v -> onItemClickListener?.onItemClick(v,position) }
    }

}
