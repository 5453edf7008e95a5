/*
 * Shows gifts received in a conversation as rows with the sender's avatar and nickname, time,
 * message, value and charm, gift icon, quantity and a return-gift button. Taps on the gift icon go
 * to the listener given to setPreViewListener, and taps on the button go to onItemClickListener
 * with the row position. Each onBindItemHolder call also logs an exposure event. The gift type
 * picks the event name, and the isGroup flag set by setGroup picks its parameter. Header positions
 * skip item binding and reuse position 0's view type.
 */
package com.eltaria.tim.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationGiftBean
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.net.glide.GlideMediaUtil
import com.eltaria.tim.R
import com.eltaria.util.ToolNumberFormatBigNum
import com.eltaria.widget.UserHeaderView
import com.eltaria.widget.VipNickTextView
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder
import java.util.ArrayList

class UnReadGiftAdapter(context: Context) :
    ListBaseAdapter<ConversationGiftBean>(context) {
    //是否是群聊
    private var isGroup = false

    /** 接口 */
    interface OnItemPreViewClickListener {
        fun onPreViewClickListener(itemBean: ConversationGiftBean?, position: Int)
    }

    /** 接口 */
    private lateinit var preViewListener: OnItemPreViewClickListener

    /**
     * Returns every item's id in list order, keeping duplicates. Ids 3, 5, 3 give [3, 5, 3], and
     * an empty list gives an empty result.
     */
    fun getExposureGiftSet(): List<Int> {
        val giftList: MutableList<Int> = ArrayList()
        for (gift in mDataList) {
            giftList.add(gift.id)
        }
        return giftList
    }

    override fun getItemCount(): Int {
        return super.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        if (isHeader(position)) {
            return super.getItemViewType(0)
        }
        return super.getItemViewType(position)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_unread_gift
    }

    override fun onBindItemHolder(
        holder: SuperViewHolder?,
        position: Int
    ) {
        val itemBean = mDataList[position]
        val ivHead = holder?.getView<UserHeaderView>(R.id.ivHead)
        val tvNick = holder?.getView<VipNickTextView>(R.id.tvNick)
        val tvContent = holder?.getView<TextView>(R.id.tvContent)
        val tvBackGift = holder?.getView<TextView>(R.id.tvBackGift)
        val ivGift = holder?.getView<ImageView>(R.id.ivGift)
        val tvNumber = holder?.getView<TextView>(R.id.tvNumber)
        val divideView = holder?.getView<View>(R.id.divideView)
        val tvDate = holder?.getView<TextView>(R.id.tvDate)
        val giftCoinsTv = holder?.getView<TextView>(R.id.giftCoinsTv)
        val giftCharmTv = holder?.getView<TextView>(R.id.giftCharmTv)
        val giftValueLl = holder?.getView<LinearLayout>(R.id.giftValueLl)
        //头像框
        ivHead?.setAvatar("")?.setAvatar(itemBean.sendAvatar)?.setShowDefaultDecoration(true)
            ?.setShowDefaultDecoration(false)?.build()
        //昵称
        tvNick?.setShowVipColor(0)?.build()
        tvNick?.text =
            itemBean.sendNickname.toString()
        //时间
        tvDate?.text = itemBean.time.toString()
        //感谢语
        val giftName = if (itemBean.message == null || itemBean.message.length == 0) itemBean.giftName else itemBean.message
        tvContent?.text = giftName
        // The background is mutated before tinting, so the white tint, which matches every state
        // through the single empty state set, does not spread to other views sharing that
        // drawable.
        tvContent?.background?.mutate()
        tvContent?.backgroundTintList = ColorStateList(
            arrayOf(IntArray(0)),
            intArrayOf(Color.WHITE)
        )
        //礼物价值
        giftCoinsTv?.text = String.format(
            "价值+%s",
            ToolNumberFormatBigNum.getTenThousandOfANumber(itemBean.points)
        )
        //魅力值
        giftCharmTv?.text =
            String.format("魅力值+%s", ToolNumberFormatBigNum.getTenThousandOfANumber(itemBean.charm))
        //最后一条没分割线
        if (position == mDataList.size - 1) {
            divideView?.visibility = View.GONE
        } else {
            divideView?.visibility = View.VISIBLE
        }
        //回赠礼物
        tvBackGift?.setBackgroundResource(if (itemBean.isRebateGift) R.drawable.shape_e6e6e6_r else R.drawable.shape_ff4ba1_r)
        tvBackGift?.setTextColor(Color.parseColor(if (itemBean.isRebateGift) "#4D4D4D" else "#FFFFFF"))
        // The type check comes first, so a type 1 item with giftId "0" is labelled a blind box,
        // not a flower.
        val giftText = if (itemBean.type == 1) "盲盒" else if (itemBean.giftId == "0") "鲜花" else "礼物"
        tvBackGift?.text = if(itemBean.isRebateGift) "已回礼" else "回赠$giftText"
        // Quantities above 1 show a multiplier, so 3 becomes "x3"; a quantity of 1 or less hides
        // the view.
        if (itemBean.number > 1) {
            tvNumber?.visibility = View.VISIBLE
            tvNumber?.text = "x" + itemBean.number
        } else {
            tvNumber?.visibility = View.GONE
        }
        // A giftId of "0" or an empty giftId loads the bundled flower drawables instead of the
        // giftIcon URL.
        if (itemBean.giftId == "0" || TextUtils.isEmpty(itemBean.giftId)) {
            GlideMediaUtil.loadIcon(
                mContext,
                R.drawable.icon_flower,
                R.mipmap.icon_flower_beautiful,
                ivGift
            )
        } else {
            GlideMediaUtil.loadIcon(mContext, itemBean.giftIcon, ivGift)
        }
        ivGift?.setOnClickListener {
            if (itemBean != null) {
                preViewListener.onPreViewClickListener(itemBean, position)
            }
        }
        tvBackGift?.setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener
                    .onItemClick(it, position)
            }
        }
        //礼物曝光
        if(itemBean.type == 1){
            MobAgentUtils.addAgent(mContext, "xqd_im_mysteryboxim_exposure", Pair("imtype", if (!isGroup) "单聊"  else "群聊"))
        }else{
            MobAgentUtils.addAgent(mContext, "xqd_im_giftim_exposure", Pair("imtype", if (!isGroup) "单聊"  else "群聊"))
        }

    }

    fun setGroup(isGroup:Boolean) {
        this.isGroup = isGroup
    }

    fun setPreViewListener(preViewListener: OnItemPreViewClickListener) {
        this.preViewListener = preViewListener
    }

    /**
     * Header positions return before any item binding, so mDataList is never indexed for them.
     */
    override fun onBindViewHolder(holder: SuperViewHolder, position: Int) {
        if (isHeader(position)) {
            return
        }
        super.onBindViewHolder(holder, position)
    }
}
