/*
 * Binds each ConversationBonusBean in the list to a row of item_unread_bonus. Each row shows the
 * sender's avatar, nickname and date, plus one of four bonus containers chosen from the bean's
 * type and total. onBindItemHolder picks that container and fills its title, cover dimming and
 * status label. It then sends taps on clBonus to the base adapter's onItemClickListener with the
 * row position. isGetBonus is the shared test for whether a row looks claimed, and every branch
 * uses it for both the cover alpha and the status label's visibility.
 */
package com.eltaria.tim.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationBonusBean
import com.eltaria.tim.R
import com.eltaria.widget.UserHeaderView
import com.eltaria.widget.VipNickTextView
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

/**
 * The data list, row recycling and onItemClickListener come from ListBaseAdapter, while this class
 * supplies the row layout and the binding.
 */
class UnReadnBonusAdapter(context: Context) :
    ListBaseAdapter<ConversationBonusBean>(context) {
    override fun getLayoutId(): Int {
        return R.layout.item_unread_bonus
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        // The item is read before holder is checked for null, so position must be a valid index
        // into mDataList in every case. With a null holder every view below is null and each ?.
        // call does nothing.
        val bonusBean = mDataList[position]
        val ivHead = holder?.getView(R.id.ivHead) as? UserHeaderView
        val tvNick = holder?.getView(R.id.tvNick) as? VipNickTextView
        val tvDate = holder?.getView(R.id.tvDate) as? TextView
        val vsBonus = holder?.getView<View>(R.id.vsBonus)
        val vsBonusLarge = holder?.getView<View>(R.id.vsBonusLarge)
        val vsBonusAt = holder?.getView<View>(R.id.vsBonusAt)
        val vsBonusQuestion = holder?.getView<View>(R.id.vsBonusQuestion)
        val clBonus = holder?.getView(R.id.clBonus) as? ConstraintLayout
        val divideView = holder?.getView<View>(R.id.divideView)

        ivHead?.setAvatar("")
            ?.setAvatar(bonusBean.sendAvatar)
            ?.setShowDefaultDecoration(true)
            ?.build()
        tvNick?.setShowVipColor(0)?.build()?.text = bonusBean.sendNickname
        tvDate?.text = bonusBean.createdAt
        // The separator is hidden only under the last row. With three items, position 2 gets GONE
        // and positions 0 and 1 get VISIBLE. Both cases are set because recycled rows keep
        // whatever visibility they had before.
        divideView?.visibility = if (position == mDataList.size - 1) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // total is a nullable string parsed as a whole number. Null or empty becomes 0, so such
        // items never reach the large-bonus layout below.
        val totalLong = if (TextUtils.isEmpty(bonusBean.total)) {
            0L
        } else {
            bonusBean.total?.toLong() ?: 0L
        }
        // Type 8 uses vsBonusAt and type 9 uses vsBonusQuestion. Other types use vsBonusLarge when
        // totalLong is at least 10000 and type is not 7, and vsBonus otherwise. For example, type
        // 2 with total "20000" goes large, while type 7 with the same total stays normal. Every
        // branch sets all four visibilities so a recycled row never keeps the previous item's
        // container showing.
        when (bonusBean.type) {
            8 -> {
                vsBonus?.visibility = View.GONE
                vsBonusLarge?.visibility = View.GONE
                vsBonusQuestion?.visibility = View.GONE
                vsBonusAt?.apply {
                    visibility = View.VISIBLE
                }
                // Every whitespace character is stripped from the title, so "a b\nc" is shown as
                // "abc".
                vsBonusAt?.findViewById<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvTitle)?.text =
                    bonusBean.title.replace("\\s".toRegex(), "")
                // A bonus that isGetBonus judges claimed has its cover dimmed to half opacity.
                // Otherwise the alpha is set back to 1, which recycled rows need.
                vsBonusAt?.findViewById<ImageView>(com.tencent.qcloud.tim.uikit.R.id.ivCover)?.alpha =
                    if (isGetBonus(bonusBean)) {
                        0.5f
                    } else {
                        1f
                    }
                // The label shows only when isGetBonus is true, and its text then depends on isGet
                // alone. A bonus with isGet false but status 1 gets the first string, and one with
                // isGet true gets the second. When the label is hidden its text is still set but
                // not seen.
                vsBonusAt?.findViewById<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvStatu)?.apply {
                    visibility = if (isGetBonus(bonusBean)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    if (!bonusBean.isGet) {
                        text = "已领完"
                    } else {
                        text = "已领取"
                    }
                }
            }
            9 -> {
                vsBonus?.visibility = View.GONE
                vsBonusAt?.visibility = View.GONE
                vsBonusLarge?.visibility = View.GONE
                vsBonusQuestion?.visibility = View.VISIBLE
                vsBonusQuestion?.findViewById<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvTitle)?.text =
                    bonusBean.title.replace("\\s".toRegex(), "")
                // The question layout dims ivBg instead of ivCover.
                vsBonusQuestion?.findViewById<ImageView>(com.tencent.qcloud.tim.uikit.R.id.ivBg)?.alpha =
                    if (isGetBonus(bonusBean)) {
                        0.5f
                    } else {
                        1f
                    }
                vsBonusQuestion?.findViewById<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvStatu)?.apply {
                    visibility = if (isGetBonus(bonusBean)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    if (!bonusBean.isGet) {
                        text = "已领完"
                    } else {
                        text = "已领取"
                    }
                }
            }
            else -> {
                // Type 7 is excluded even at large totals, so its rows always fall through to the
                // normal layout and its type label.
                if (totalLong >= 10000 && bonusBean.type != 7) {
                    //大额红包
                    vsBonus?.visibility = View.GONE
                    vsBonusAt?.visibility = View.GONE
                    vsBonusLarge?.visibility = View.VISIBLE
                    vsBonusQuestion?.visibility = View.GONE
                    vsBonusLarge?.findViewById<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvTitle)?.text =
                        bonusBean.title.replace("\\s".toRegex(), "")
                    vsBonusLarge?.findViewById<ImageView>(com.tencent.qcloud.tim.uikit.R.id.ivCover)?.alpha =
                        if (isGetBonus(bonusBean)) {
                            0.5f
                        } else {
                            1f
                        }
                    vsBonusLarge?.findViewById<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvStatu)?.apply {
                        visibility = if (isGetBonus(bonusBean)) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        if (!bonusBean.isGet) {
                            text = "已领完"
                        } else {
                            text = "已领取"
                        }
                    }
                } else {
                    //普通红包
                    vsBonus?.visibility = View.VISIBLE
                    vsBonusAt?.visibility = View.GONE
                    vsBonusLarge?.visibility = View.GONE
                    vsBonusQuestion?.visibility = View.GONE
                    vsBonus?.findViewById<ImageView>(com.tencent.qcloud.tim.uikit.R.id.ivCover)?.alpha =
                        if (isGetBonus(bonusBean)) {
                            0.5f
                        } else {
                            1f
                        }
                    vsBonus?.findViewById<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvStatu)?.apply {
                        visibility = if (isGetBonus(bonusBean)) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        if (!bonusBean.isGet) {
                            text = "已领完"
                        } else {
                            text = "已领取"
                        }
                    }
                    vsBonus?.findViewById<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvTitle)?.text =
                        bonusBean.title.replace("\\s".toRegex(), "")
                    // tvType is filled only in the normal layout. Types 1 and 7 get fixed labels,
                    // type 2 shows the bean's own typeName, and anything else, for example type 3,
                    // gets the generic label.
                    vsBonus?.findViewById<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvType)?.apply {
                        text = when (bonusBean.type) {
                            1 -> "红包雨"
                            2 -> bonusBean.typeName
                            7 -> "单聊红包"
                            else -> "红包"
                        }
                    }
                }
            }
        }
        // A new listener replaces the previous one on every bind and captures this bind's
        // position. clBonus itself is passed as the clicked view.
        clBonus?.setOnClickListener {
            onItemClickListener?.onItemClick(clBonus, position)
        }
    }

    /**
     * A bonus counts as claimed when isGet is true or status equals 1. Both the dimming and the
     * status label's visibility depend on this single test.
     */
    private fun isGetBonus(bonusRecord: ConversationBonusBean): Boolean {
        return bonusRecord.isGet || bonusRecord.status == 1
    }
}
