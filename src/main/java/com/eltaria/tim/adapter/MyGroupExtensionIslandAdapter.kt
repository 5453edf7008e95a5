/*
 * Binds each ExtensionIslandBean in the adapter's list to an item_my_extension_island row showing
 * cover, name, introduction, interest tag and member count. One recruitStatus test decides which
 * of the two action views the row shows. Tapping the join view passes the row's gid to
 * GroupExtensionDialogUtil.init.
 */
package com.eltaria.tim.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.eltaria.bean.ExtensionIslandBean
import com.eltaria.net.glide.GlideUtil
import com.eltaria.tim.R
import com.eltaria.tim.utils.GroupExtensionDialogUtil
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder
import com.eltaria.widget.round.RoundRectImageView

class MyGroupExtensionIslandAdapter(
    context: Context,
    val isMine: Boolean
) : ListBaseAdapter<ExtensionIslandBean>(
    context
) {
    override fun getLayoutId(): Int {
        return R.layout.item_my_extension_island
    }

    override fun onBindItemHolder(
        holder: SuperViewHolder?,
        position: Int
    ) {
        // The bean is read straight from mDataList by position, so position must be inside the
        // list.
        val bean = mDataList[position]
        val tvJoin = holder?.getView<TextView>(R.id.tvJoin)
        val ivCover = holder?.getView<RoundRectImageView>(R.id.ivCover)
        val tvName = holder?.getView<TextView>(R.id.tvName)
        val tvTag = holder?.getView<TextView>(R.id.tvTag)
        val tvMemberCount = holder?.getView<TextView>(R.id.tvMemberCount)
        val tvDes = holder?.getView<TextView>(R.id.tvDes)
        val tvBonus = holder?.getView<TextView>(R.id.tvBonus)
        //我的频道展示
        GlideUtil.loadIcon(mContext, bean.avatar, ivCover)
        tvName?.text = bean.name
        tvDes?.text = bean.introduction
        tvTag?.text = bean.interestType
        // Concatenating with an empty string turns the number into text, so a peopleNumber of 12
        // shows as "12人".
        tvMemberCount?.text = "" + bean.peopleNumber + "人"
        // These two lines use the same test with opposite results, so each row shows exactly one
        // of tvBonus and tvJoin. For example, recruitStatus 1 shows only tvBonus, and 0 or 2 shows
        // only tvJoin.
        tvBonus?.visibility = if (bean.recruitStatus == 1) View.VISIBLE else View.GONE
        tvJoin?.visibility = if (bean.recruitStatus == 1) View.GONE else View.VISIBLE
        tvJoin?.setOnClickListener { //加入军团
            GroupExtensionDialogUtil
                .init(mContext, bean.getGid())
        }
        tvBonus?.setOnClickListener {

        }
    }

}
