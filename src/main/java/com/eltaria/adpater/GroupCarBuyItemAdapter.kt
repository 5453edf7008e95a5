/*
 * Lists group car items in a standard or luxury layout. Binding fills name, price, cover, an
 * in-use marker, an action button and a give button. Clicks go to onItemChildClickListener with
 * code 1 for the action button, 2 for preview and 3 for give; a give click also logs an event
 * first.
 */
package com.eltaria.adpater

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.eltaria.base.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.bean.GroupDressBuyItemBean
import com.eltaria.net.glide.GlideMediaUtil
import com.eltaria.util.PhotoDestroyUtil
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

class GroupCarBuyItemAdapter(
        context: Context, var gid: String?) : ListBaseAdapter<GroupDressBuyItemBean>(context) {
    /**
     * isLuxury is used directly as the view type, so getLayoutId gets it back. Only 0 selects the
     * standard layout; any other value selects the luxury one.
     */
    override fun getItemViewType(position: Int): Int {
        return dataList[position]!!.isLuxury
    }

    override fun getLayoutId(viewType: Int): Int {
        return if (viewType == 0) R.layout.item_group_car_buy else R.layout.item_group_car_buy_luxcury
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        val bean = dataList[position]!!
        val tvName = holder?.getView<TextView>(R.id.tvName)
        val tvLeft = holder?.getView<TextView>(R.id.tvLeft)
        val tvPreview = holder?.getView<TextView>(R.id.tvPreview)
        val ivCover = holder?.getView<ImageView>(R.id.ivCover)
        val tvUse = holder?.getView<TextView>(R.id.tvUse)
        val tvInfo = holder?.getView<TextView>(R.id.tvInfo)
        val tvGive = holder?.getView<TextView>(R.id.tvGive) //赠送
        // The give button shows only when gid is non-empty, PhotoDestroyUtil.groupPropSendStatus
        // is not 0 and the item's isSend is not 0.
        tvGive?.visibility = if (gid == null || gid!!.isEmpty() || PhotoDestroyUtil.groupPropSendStatus == 0 || bean.isSend == 0) View.GONE else View.VISIBLE
        if (tvName != null) {
            tvName.text = bean.name
        }
        if (tvInfo != null) {
            // point is shown in units of ten thousand with one decimal, followed by the day count.
            // For example, point 25000 and number 30 give "2.5万金币/30天".
            tvInfo.text = String.format("%.1f万", bean.point * 1.0f / 10000) + "金币/" + bean.number + "天"
        }

        //使用中提示
        tvUse?.visibility = if (bean.isUse == 1) View.VISIBLE else View.GONE
        GlideMediaUtil.loadIcon(mContext, bean.icon, ivCover)
        // useStatus 0 gives the purple background with "购买". useStatus 1 with isUse 1 gives "关闭"
        // on 576b95, and useStatus 1 otherwise gives "使用" on ed6a0c. Any other useStatus takes the
        // isUse-based background but still reads "购买".
        tvLeft?.setBackgroundResource(
                if (bean.useStatus == 0) R.drawable.shape_7c63fb_r else if (bean.isUse == 1) R.drawable.radius_576b95 else R.drawable.radius_ed6a0c)
        tvLeft?.text = if (bean.useStatus == 1) if (bean.isUse == 1) "关闭" else "使用" else "购买"
        tvLeft?.setOnClickListener { v ->
            if (onItemChildClickListener != null) {
                onItemChildClickListener!!.onItemClick(v, position, 1)
            }
        }
        tvPreview?.setOnClickListener { v ->
            if (onItemChildClickListener != null) {
                onItemChildClickListener!!.onItemClick(v, position, 2)
            }
        }
        tvGive?.setOnClickListener { v -> //赠送
            MobAgentUtils.addAgent(mContext, "xqd_groupchat_qunzuojia_send")
            if (onItemChildClickListener != null) {
                onItemChildClickListener!!.onItemClick(v, position, 3)
            }
        }
    }
}
