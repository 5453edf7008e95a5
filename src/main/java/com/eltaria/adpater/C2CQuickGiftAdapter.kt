/*
 * Shows a mixed row of quick chat actions: activity, birthday, answer, praise, greeting, flower
 * and gift items sit in one list. getItemViewType turns each element's runtime class into a view
 * type, onCreateViewHolder turns that type into a layout, and onBindItemHolder repeats the class
 * checks to fill that layout. Clicks go to onItemChildClickListener with the bound position and 0.
 * For Gift rows only the send button takes the click; every other kind uses the whole row. Set
 * targetGender before binding, because birthday and praise rows read it for their 他/她 wording.
 */
package com.eltaria.adpater

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.eltaria.base.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.bean.C2CQuickActivityBean
import com.eltaria.bean.C2CQuickAnswerBean
import com.eltaria.bean.C2CQuickBean
import com.eltaria.bean.C2CQuickBirthdayBean
import com.eltaria.bean.C2CQuickGreetingBean
import com.eltaria.bean.C2CQuickPraiseBean
import com.eltaria.bean.Gift
import com.eltaria.net.glide.GlideMediaUtil
import com.eltaria.util.ABTestUtils
import com.eltaria.util.ToolNumberFormatBigNum
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

import java.util.Calendar

/**
 * 快捷礼物 花
 */
class C2CQuickGiftAdapter(context: Context) : ListBaseAdapter<Any?>(context) {
    /**
     * 对方性别 1：他 其他：她
     */
    var targetGender = 0
    /**
     * The checks run in a fixed order and the first match wins. Any element that is not a
     * C2CQuickBean or one of the listed types falls through to TYPE_GIFT, and so does a null
     * element.
     */
    override fun getItemViewType(position: Int): Int {
        val bean = dataList[position]
        if (bean is C2CQuickActivityBean) {
            return TYPE_ACTIVITY
        }
        if (bean is C2CQuickBirthdayBean) {
            return TYPE_BIRTHDAY
        }
        if (bean is C2CQuickAnswerBean) {
            return TYPE_ANSWER
        }
        if (bean is C2CQuickPraiseBean) {
            return TYPE_PRAISE
        }
        if (bean is C2CQuickGreetingBean) {
            return TYPE_GREETING
        }
        return if (bean is C2CQuickBean) {
            TYPE_FLOWER
        } else TYPE_GIFT
    }

    /**
     * Recomputed on every bind from the device's current hour. Hours 5 to 11 give the morning icon
     * and 12 to 17 the noon icon. Every other hour, 18 to 23 and 0 to 4, gives the evening icon;
     * for example 3 a.m. shows the evening icon.
     */
    private val greetingIcon: Int
        private get() {
            val calendar = Calendar.getInstance()
            val hour = calendar[Calendar.HOUR_OF_DAY]
            return if (hour in 5..11) {
                R.mipmap.icon_quick_morning
            } else if (hour in 12..17) {
                R.mipmap.icon_quick_noon
            } else {
                R.mipmap.icon_quick_evening
            }
        }

    /**
     * Each branch looks up view ids from the layout that onCreateViewHolder chose for the same
     * class, so branches and view types must stay in step. A null element matches no branch and
     * binds nothing.
     */
    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        val bean = dataList[position]
        if (bean is C2CQuickActivityBean) {
            val ivActivity = holder?.getView<ImageView>(R.id.activityIv)
            GlideMediaUtil.loadIcon(mContext, bean.getCoverUrl(), ivActivity)
            val tvTitle = holder?.getView<TextView>(R.id.tvActivityName)
            tvTitle?.text = bean.title
            // The lambda captures the position at bind time, and that position is what the
            // listener reports.
            holder?.itemView?.setOnClickListener { v ->
                if (onItemChildClickListener != null) {
                    onItemChildClickListener!!.onItemClick(v, position, 0)
                }
            }
        } else if (bean is C2CQuickBirthdayBean) {
            val birthdayTv = holder?.getView<ImageView>(R.id.birthdayTv)
            // When there is no first gift, no icon load starts and the ImageView keeps whatever it
            // already shows.
            val firstGift = (bean as C2CQuickBirthdayBean?)!!.getFirstGift()
            if (firstGift != null) {
                GlideMediaUtil.loadIcon(mContext, firstGift.icon, birthdayTv)
            }
            val tvBirthday = holder?.getView<TextView>(R.id.tvBirthday)
            tvBirthday?.text = if (targetGender == 1) "祝他生日快乐" else "祝她生日快乐"
            holder?.itemView?.setOnClickListener { v ->
                if (onItemChildClickListener != null) {
                    onItemChildClickListener!!.onItemClick(v, position, 0)
                }
            }
        } else if (bean is C2CQuickAnswerBean) { //答题礼物
            holder?.itemView?.setOnClickListener { v ->
                if (onItemChildClickListener != null) {
                    onItemChildClickListener!!.onItemClick(v, position, 0)
                }
            }
        } else if (bean is C2CQuickGreetingBean) {
            val greetingIv = holder?.getView<ImageView>(R.id.greetingIv)
            val tvName = holder?.getView<TextView>(R.id.tvName)
            greetingIv?.setImageResource(greetingIcon)
            tvName?.text = bean.quickText
            holder?.itemView?.setOnClickListener { v ->
                if (onItemChildClickListener != null) {
                    onItemChildClickListener!!.onItemClick(v, position, 0)
                }
            }
        } else if (bean is C2CQuickBean) {
            val ivCover = holder?.getView<ImageView>(R.id.ivCover)
            val tvName = holder?.getView<TextView>(R.id.tvName)
            ivCover?.visibility = View.VISIBLE
            val flower = bean.flower
            if (flower != null) {
                GlideMediaUtil.loadIcon(mContext, flower.icon, ivCover)
            }
            // An exposure event is logged on every bind of a flower row, so scrolling the row back
            // into view logs it again.
            MobAgentUtils.addAgent(mContext, "xqd_chatgift_new2_flower_exposure")
            tvName?.text = bean.quickText
            holder?.itemView?.setOnClickListener { v ->
                if (onItemChildClickListener != null) {
                    onItemChildClickListener!!.onItemClick(v, position, 0)
                }
            }
        } else if (bean is Gift) {
            val ivCover = holder?.getView<ImageView>(R.id.ivCover)
            val tvTitle = holder?.getView<TextView>(R.id.tvName)
            val tvPrice = holder?.getView<TextView>(R.id.tvPrice)
            val ivLucky = holder?.getView<ImageView>(R.id.ivLucky)
            val tvSend = holder?.getView<TextView>(R.id.tvSend)
            val giftNumberTv = holder?.getView<TextView>(R.id.giftNumberTv)
            GlideMediaUtil.loadIcon(mContext, bean.icon, ivCover)
            tvTitle?.text = bean.name
            // A gift whose id is the string "0" is the free gift. It shows "免费" instead of a
            // price, and its coin icon is cleared.
            if ("0" == bean.id) {
                tvPrice?.text = "免费"
                tvPrice?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                // Both AB conditions must hold for the highlighted free style. Each branch sets
                // background, text colour and text together, so a recycled holder never keeps the
                // other branch's look.
                if (ABTestUtils.isOpenRegisterTest() && ABTestUtils.isUserWithin3Days()) { //免费礼物特殊显示
                    tvSend?.setBackgroundResource(R.drawable.shape_ff5f55_r)
                    tvSend?.text = "免费赠送"
                    tvSend?.setTextColor(Color.parseColor("#ffffff"))
                    MobAgentUtils.addAgent(mContext, "xqd_chatgift_new1_flower_exposure")
                } else {
                    tvSend?.setBackgroundResource(R.drawable.border_ff7011_r)
                    tvSend?.setTextColor(Color.parseColor("#FF7011"))
                    tvSend?.text = "赠送"
                }
            } else {
                // The price comes from money converted to Long and formatted by
                // getTenThousandOfANumber. The gold coin drawable is set at the end, which
                // restores it on a holder that last showed a free gift.
                tvPrice?.text = ToolNumberFormatBigNum.getTenThousandOfANumber(bean.money.toLong())
                tvPrice?.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.resources.getDrawable(R.mipmap.icon_gold_yellow_8), null)
                tvSend?.setBackgroundResource(R.drawable.border_ff7011_r)
                tvSend?.setTextColor(Color.parseColor("#FF7011"))
                tvSend?.text = "赠送"
                // A positive number logs the box exposure event; zero or a negative number logs
                // the plain gift exposure event.
                if (bean.number > 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_chatgift_new1_box_exposure")
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_chatgift_new1_gift_exposure")
                }
            }
            // Only the send button is clickable here; the rest of the gift row does not forward
            // clicks.
            tvSend?.setOnClickListener { v ->
                if (onItemChildClickListener != null) {
                    onItemChildClickListener!!.onItemClick(v, position, 0)
                }
            }
        } else if (bean is C2CQuickPraiseBean) {
            val textView = holder?.getView<TextView>(R.id.tvPraise)
            textView?.text = if (targetGender == 1) "夸夸他" else "夸夸她"
            holder?.itemView?.setOnClickListener { v ->
                if (onItemChildClickListener != null) {
                    onItemChildClickListener!!.onItemClick(v, position, 0)
                }
            }
        }
    }

    /**
     * Each view type maps to its own layout. TYPE_GIFT and any unknown type use the gift layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        val layoutId: Int
        layoutId = when (viewType) {
            TYPE_FLOWER -> R.layout.item_c2c_quick_text
            TYPE_GREETING -> R.layout.item_c2c_quick_greeting
            TYPE_PRAISE -> R.layout.item_c2c_quick_praise
            TYPE_ACTIVITY -> R.layout.tem_c2c_quick_activity
            TYPE_BIRTHDAY -> R.layout.tem_c2c_quick_birthday
            TYPE_ANSWER -> R.layout.tem_c2c_quick_answer
            else -> R.layout.item_c2c_quick_gift
        }
        return SuperViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false))
    }

    /**
     * View type ids returned by getItemViewType and read by onCreateViewHolder. They must stay
     * distinct.
     */
    companion object {
        private const val TYPE_GIFT = 1 //礼物
        private const val TYPE_FLOWER = 2 //花
        private const val TYPE_GREETING = 3 //问候
        private const val TYPE_PRAISE = 4 //夸夸
        private const val TYPE_ACTIVITY = 5 //活动
        private const val TYPE_BIRTHDAY = 6 //生日
        private const val TYPE_ANSWER = 7 //答题
    }
}
