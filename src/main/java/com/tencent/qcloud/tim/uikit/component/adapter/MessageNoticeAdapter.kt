/*
 * Shows a notice list whose rows alternate between two layouts by position parity. Even rows show
 * a fixed notice with a larger heading. Odd rows carry a bind button that reports clicks through
 * onItemClickListener. The rows never read mDataList, so its size only decides whether one row or
 * an effectively endless run of rows appears.
 */
package com.tencent.qcloud.tim.uikit.component.adapter

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.widget.TextView
import com.tencent.qcloud.tim.uikit.R
import com.eltaria.ext.textSizeSpan
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

class MessageNoticeAdapter(context: Context?) : ListBaseAdapter<Int>(context) {

    override fun getItemCount(): Int {
        // One data entry gives a single row, which is the even tips row at position 0. Any other
        // size, including empty, reports Int.MAX_VALUE rows.
        return if (mDataList.size == 1) 1 else Int.MAX_VALUE
    }

    override fun getItemViewType(position: Int): Int {
        // Even positions give 0 and odd ones give 1, so position 5 is type 1 and gets the button
        // layout.
        return position % 2
    }

    override fun getLayoutId(viewType:Int): Int {
        return if (viewType == 0) R.layout.item_chat_notice_tips else R.layout.item_chat_notice_wx
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            val tvBindWx = holder.getView<TextView>(R.id.tvBindWx)
            // Only the tvBindWx view forwards clicks, with the row position.
            tvBindWx.setOnClickListener {
                onItemClickListener.onItemClick(it, position)
            }
        }else{
            val view = holder.getView(R.id.tvContent) as TextView
            // Only the first segment is sized to 16f through textSizeSpan, and the following
            // sentence keeps the view's own size.
            view.text = SpannableStringBuilder()
                .append(SpannableString("注意事项: ").textSizeSpan(mContext,16f))
                .append("提高防骗意识，切勿转移其它平台聊天，不汇款转账，谨防被骗。")
        }
        // The empty listener consumes taps on the whole row, so no row-level click is reported.
        holder.itemView.setOnClickListener { }
    }
}
