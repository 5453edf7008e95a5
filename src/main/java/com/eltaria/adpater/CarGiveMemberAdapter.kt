/*
 * Binds each UserSimple to a single-layout row showing the avatar in a circular image and the
 * nickname below it.
 */
package com.eltaria.adpater

import android.content.Context
import android.widget.TextView

import com.eltaria.base.R
import com.eltaria.bean.UserSimple
import com.eltaria.net.glide.GlideMediaUtil
import com.eltaria.widget.imageview.CircleImageView
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

/**
 * 座驾赠送成员列表适配器
 */
class CarGiveMemberAdapter(context: Context) : ListBaseAdapter<UserSimple?>(context) {
    override fun getLayoutId(): Int {
        return R.layout.item_car_give_member
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        val user = mDataList[position]
        val ivHead = holder?.getView<CircleImageView>(R.id.ivHead)
        val tvNick = holder?.getView<TextView>(R.id.tvNick)
        // The entry is asserted non-null, so a null in the list throws NullPointerException when
        // it is bound.
        GlideMediaUtil.loadIcon(mContext, user!!.avatar, ivHead)
        tvNick?.text = user.nickname
    }
}
