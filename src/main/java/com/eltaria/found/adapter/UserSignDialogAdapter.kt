/*
 * Binds each NewSignDayBean in the adapter's data list to one row of the sign-in dialog, and skips
 * any view the holder lacks through safe calls.
 */
package com.eltaria.found.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.eltaria.R
import com.eltaria.bean.NewSignDayBean
import com.eltaria.net.glide.GlideUtil
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

class UserSignDialogAdapter(context: Context) : ListBaseAdapter<NewSignDayBean>(context) {

  override fun getLayoutId(): Int {
    return R.layout.item_dialog_user_sign
  }

  override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
    val bean: NewSignDayBean = mDataList[position]
    val tvCount = holder?.getView(R.id.tvCount) as TextView?
    val tvIndex = holder?.getView(R.id.tvIndex) as TextView?
    val ivIcon = holder?.getView(R.id.ivIcon) as ImageView?
    val ivSucc = holder?.getView(R.id.ivSucc) as ImageView?
    tvCount?.visibility = if (bean.num > 1 && "flower" == bean.type) View.VISIBLE else View.GONE
    // The count shows only for flower entries whose num is above one. For example, flower with num
    // 3 shows x3, and num 1 stays hidden, though the text is still set.
    tvCount?.text = "x" + bean.num
    // Day labels are one-based, so position 0 shows 1.
    tvIndex?.text = (position + 1).toString()
    GlideUtil.loadImage(mContext, bean.icon, ivIcon, R.mipmap.icon_flower_beautiful)
    ivSucc?.visibility = if (bean.done == 1) View.VISIBLE else View.GONE
  }
}
