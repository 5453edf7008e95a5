/*
 * Feeds a looping ticker of lottery winners, where each row shows an avatar and a line made of the
 * nickname in an accent colour followed by the description.
 */
package com.eltaria.tim.adapter

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.widget.TextView
import com.eltaria.bean.LotteryRollBean
import com.eltaria.ext.colorSpan
import com.eltaria.net.glide.GlideUtil
import com.eltaria.tim.R
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder
import com.eltaria.widget.round.RoundRectImageView

class GuaGuaCardLuckAdapter(context: Context) : ListBaseAdapter<LotteryRollBean>(context) {
    /**
     * With more than one entry the count is Integer.MAX_VALUE, so scrolling seems endless; with
     * zero or one entry it is the real size.
     */
    override fun getItemCount(): Int {
        return if (dataList.size > 1) Integer.MAX_VALUE else dataList.size
    }

    override fun getLayoutId(): Int = R.layout.item_guagua_lucky

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        // Positions wrap onto the real list; with 3 entries, position 7 binds entry 7 % 3 = 1.
        var data = dataList[(position % dataList.size)] as LotteryRollBean

        var ivHead = holder?.getView(R.id.ivHead) as RoundRectImageView?
        var tvTitle = holder?.getView(R.id.tvTitle) as TextView?
        if (tvTitle != null) {
            var builder = SpannableStringBuilder()
            builder.append(SpannableString(data.nickname).colorSpan(R.color.color_ff4d00))
            builder.append(data.desc)

            tvTitle.text = builder
        }
        GlideUtil.loadIcon(mContext, data.avatar, ivHead)
    }
}
