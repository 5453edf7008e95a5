/*
 * Binds each OfflineActivityBean into an item_offline_activity row. onBindItemHolder first looks
 * up the row's views into the adapter fields. It then sets the mask, status label and type badge,
 * using different rules when the adapter was built for the "mine" page. Finally it fills in the
 * title, the date range from formatTimestampRange, the address and a price span whose currency
 * sign is smaller than the amount. The view fields are overwritten on every bind, so they only
 * ever refer to the row bound most recently.
 */
package com.eltaria.offline_activity

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.eltaria.R
import com.eltaria.net.glide.GlideUtil
import com.eltaria.util.DensityUtil
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder
import com.eltaria.widget.round.RoundRectImageView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

class OfflineListAdapter(context: Context, pageFrom: String) : ListBaseAdapter<OfflineActivityBean>(context) {

    /**
     * Reassigned at the start of every onBindItemHolder call; between binds they point at the
     * views of the last row bound.
     */
    var coverIv: ImageView? = null
    var maskFl: ViewGroup? = null
    var statusTv: TextView? = null
    var typeIv: RoundRectImageView? = null
    var typeValueTv: TextView? = null
    var titleTv: TextView? = null
    var timeTv: TextView? = null
    var addressTv: TextView? = null
    var priceTv: TextView? = null
    /**
     * Compared with OfflineListFragment.PAGE_FOME_MINE on every bind; any other value takes the
     * non-mine branch.
     */
    lateinit var pageFrom: String

    init {
        this.pageFrom = pageFrom
    }

    override fun getLayoutId(): Int {
        return R.layout.item_offline_activity
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        coverIv = holder?.getView(R.id.coverIv)
        maskFl = holder?.getView(R.id.maskFl)
        statusTv = holder?.getView(R.id.statusTv)
        typeIv = holder?.getView(R.id.typeIv)
        typeValueTv = holder?.getView(R.id.typeValueTv)
        titleTv = holder?.getView(R.id.titleTv)
        timeTv = holder?.getView(R.id.timeTv)
        addressTv = holder?.getView(R.id.addressTv)
        priceTv = holder?.getView(R.id.priceTv)
        val bean = mDataList[position]
        val imageUrl = bean.publicityImages
        // A null publicityImages list is treated as empty. With an empty list no load is issued, so the
        // cover keeps whatever image the recycled view last had.
        if (!imageUrl.isNullOrEmpty()) {
            val url = bean.publicityImages!![0]
            GlideUtil.loadIcon(mContext, url, coverIv)
        }
        if (OfflineListFragment.PAGE_FOME_MINE == pageFrom) {
            // The mask is hidden only for status 1 with nowStatus not 0. With status 1 and
            // nowStatus 0 the mask shows the ended label, because the nowStatus check comes before
            // the status switch.
            if (bean.status == 1 && bean.nowStatus != 0) {
                maskFl?.visibility = View.GONE
            } else {
                maskFl?.visibility = View.VISIBLE
                if (bean.nowStatus == 0) {
                    statusTv?.text = "已结束"
                } else {
                    when (bean.status) {
                        -2 -> statusTv?.text = "审核不通过"
                        -1 -> statusTv?.text = "活动取消"
                        0 -> statusTv?.text = "审核中"
                    }
                }
            }
            // isCreate 0 gets the joined badge; any other value gets the initiated badge.
            if (bean.isCreate == 0) {
                val color = Color.parseColor("#CC00B01D")
                typeIv?.setImageDrawable(ColorDrawable(color))
                typeValueTv?.text = "我参与"
            } else {
                val color = Color.parseColor("#ccff7011")
                typeIv?.setImageDrawable(ColorDrawable(color))
                typeValueTv?.text = "我发起"
            }
        } else {
            // On the non-mine page the mask is never shown, and the badge depends on nowStatus
            // alone.
            maskFl?.visibility = View.GONE
            when (bean.nowStatus) {
                0 -> {
                    val color = Color.parseColor("#80000000")
                    typeIv?.setImageDrawable(ColorDrawable(color))
                    typeValueTv?.text = "已结束"
                }
                1 -> {
                    val color = Color.parseColor("#ccff7011")
                    typeIv?.setImageDrawable(ColorDrawable(color))
                    typeValueTv?.text = "报名中"
                }
            }
        }
        titleTv?.text = bean.name
        timeTv?.text = formatTimestampRange(bean.startedAt, bean.endedAt)
        addressTv?.text = bean.address
        // A price of zero or below shows the free label instead of an amount.
        if (bean.originalPrice > 0) {
            val price = bean.originalPrice
            // Whole amounts drop the fraction, so 25.0 gives ¥25, while 25.46 goes through %.1f
            // and gives ¥25.5.
            val priceText: String = if (abs(price - price.toLong()) < 1e-9) {
                "¥" + price.toLong()
            } else {
                "¥" + String.format(Locale.getDefault(), "%.1f", price)
            }

            // Currency sign drawn smaller than the amount
            val spannableString = SpannableString(priceText)
            // Range 0 to 1 covers only the single currency character, drawn at 14dp.
            spannableString.setSpan(
                AbsoluteSizeSpan(DensityUtil.dpToPx(mContext, 14f)),
                0,
                1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The amount runs from index 1 to the end of the string at 22dp; for ¥25 that is the
            // range 1 to 3.
            spannableString.setSpan(
                AbsoluteSizeSpan(DensityUtil.dpToPx(mContext, 22f)),
                1,
                priceText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            priceTv!!.text = spannableString
        } else {
            priceTv!!.text = "免费"
        }
    }


    // Timestamps are in seconds; the year is left out only when both dates fall in the current year
    fun formatTimestampRange(startTimestamp: Long, endTimestamp: Long): String {

        // The inputs are in seconds and Date expects milliseconds, so 1700000000 becomes
        // 1700000000000.
        val startDate = Date(startTimestamp * 1000)
        val endDate = Date(endTimestamp * 1000)

        // Both the current year and the event years are read through Calendar in the device's
        // default time zone.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val calendar = Calendar.getInstance()
        calendar.time = startDate
        val startYear = calendar.get(Calendar.YEAR)
        calendar.time = endDate
        val endYear = calendar.get(Calendar.YEAR)

        // The third equality already follows from the first two. A range that crosses a year
        // boundary gets the long pattern at both ends.
        val dateFormat: SimpleDateFormat = if (startYear == currentYear && endYear == currentYear && startYear == endYear) {
            SimpleDateFormat("MM.dd", Locale.getDefault())
        } else {
            SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
        }

        // Both ends use the same pattern, so a single range never mixes the short and long forms.
        return "${dateFormat.format(startDate)}-${dateFormat.format(endDate)}"
    }
}
