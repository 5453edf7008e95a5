/*
 * Draws one cell of a day grid per GroupSignDayBean: the day number, a signed marker, a today
 * badge, the tvFix action and a highlight background. Each state comes from comparing bean.date
 * with DateUtil.getCurrentDateNoLine() and with startDate, so setStartDate should be called before
 * binding for earlier days to be excluded. Taps on tvFix go to onItemChildClickListener with child
 * index 0.
 */
package com.eltaria.adpater

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import com.eltaria.base.R
import com.eltaria.bean.GroupSignDayBean
import com.eltaria.util.ColorUtil
import com.eltaria.util.DateUtil
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

@StabilityInferred(parameters = 0)
class GroupSignDateItemAdapter(context: Context) : ListBaseAdapter<GroupSignDayBean>(context) {

    /**
     * Lower bound compared numerically with bean.date; days below it never show tvFix and are
     * greyed. While it is 0, no day with a positive date is excluded.
     */
    private var startDate = 0L

    override fun getLayoutId(): Int {
        return R.layout.item_group_sign_date
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        val bean = dataList[position]
        val backIv = holder?.getView(R.id.backIv) as ImageView?
        val tvTitle = holder?.getView(R.id.tvTitle) as TextView?
        val viewHasSign = holder?.getView<View>(R.id.viewHasSign)
        val ivToday = holder?.getView(R.id.ivToday) as ImageView?
        val tvFix = holder?.getView(R.id.tvFix) as TextView?
        tvTitle?.let {
            it.text = bean.dayIndex.toString()
        }
        viewHasSign?.let {
            // The signed marker shows only for a non-zero signStatus on a day other than today.
            it.visibility =
                if (bean.signStatus == 0 || DateUtil.getCurrentDateNoLine() == bean.date) View.GONE else View.VISIBLE
        }
        ivToday?.let {
            it.visibility = if (DateUtil.getCurrentDateNoLine() == bean.date) View.VISIBLE else View.GONE
        }
        tvTitle?.let {
            // A dayIndex of -1 hides the number but keeps its space, and the same value also hides
            // tvFix and greys the text below.
            it.visibility = if (bean.dayIndex == -1) View.INVISIBLE else View.VISIBLE
        }
        tvFix?.let {
            // tvFix is visible only when the day is not today, signStatus is not 1, dayIndex is
            // not -1, date is at least startDate and not after today. With startDate 5 and today
            // 9, an unsigned day dated 7 shows it, while 4 or 10 does not. toLong throws
            // NumberFormatException if a date string is not numeric.
            it.visibility = if ((DateUtil.getCurrentDateNoLine() == bean.date) || (bean.signStatus == 1)
                || (bean.dayIndex == -1)) {
                View.INVISIBLE
            } else {
                 if(bean.date.toLong() < startDate){
                     View.INVISIBLE
                 } else{
                     if(DateUtil.getCurrentDateNoLine().toLong() < bean.date.toLong()) View.INVISIBLE
                     else View.VISIBLE
                 }
            }
        }
        tvTitle?.let {
            // Checks run in order: today is purple, then signed or dayIndex -1 is grey, then
            // future is grey, then before startDate is grey, else dark. The dark case holds
            // exactly when tvFix is visible.
            it.setTextColor(
                ColorUtil.getInstance().getColor(if (DateUtil.getCurrentDateNoLine() == bean.date) R.color.color_7C63FB
            else {
                 if(bean.signStatus == 1 || bean.dayIndex == -1) R.color.color_969799
                else {
                     if(DateUtil.getCurrentDateNoLine().toLong() < bean.date.toLong()) R.color.color_969799
                     else {
                         if(bean.date.toLong() < startDate) R.color.color_969799 else R.color.gray_1e1e1e
                     }
                 }
            }
            ))
        }
        backIv?.let {
            // Only today's cell gets the tinted rounded background; all others get the transparent
            // shape.
            it.setBackgroundResource(
                if (DateUtil.getCurrentDateNoLine() == bean.date) R.drawable.shape_1a7c63fb_r7
            else R.drawable.shape_transparent_r8
            )
        }
        tvFix?.setOnClickListener {
            onItemChildClickListener?.onItemClick(it, position, 0)
        }
    }

    fun setStartDate(time: Long) {
        startDate = time
    }
}
