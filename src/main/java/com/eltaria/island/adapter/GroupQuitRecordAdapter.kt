/*
 * Binds one record of a member leaving a group to a list row: avatar, nickname, a leave date and
 * an operator line. The operator line shows the record's remark when no operator nickname is
 * present. Otherwise it builds text in which only the operator's nickname is colored. Rows are
 * read from the base adapter's data list by position.
 */
package com.eltaria.island.adapter

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.widget.TextView

import com.eltaria.R
import com.eltaria.ext.colorSpan
import com.eltaria.island.bean.GroupQuitListBean
import com.eltaria.net.glide.GlideMediaUtil
import com.eltaria.util.DateUtil
import com.eltaria.widget.imageview.CircleImageView
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

class GroupQuitRecordAdapter(context: Context) : ListBaseAdapter<GroupQuitListBean>(context) {

    override fun getLayoutId(): Int {
        return R.layout.item_group_quit_record
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        val groupMemberOption = dataList[position] as GroupQuitListBean
        val ivHead = holder?.getView<CircleImageView>(R.id.ivHead)
        val tvNick = holder?.let { it.getView<TextView>(R.id.tvNick) }
        val tvDate = holder?.let { it.getView<TextView>(R.id.tvDate) }
        val tvOperator = holder?.let { it.getView<TextView>(R.id.tvOperator) }
        tvNick?.text = groupMemberOption.nickname
        GlideMediaUtil.loadIcon(mContext, groupMemberOption.avatar, ivHead)
        // quitTime is multiplied by 1000, so it is read as seconds; e.g. 86400 becomes 86400000 ms
        // before formatting as year.month.day.
        tvDate?.text = DateUtil.getDate(groupMemberOption.quitTime * 1000L, "yyyy.MM.dd")
        var resultString: CharSequence? = ""
        when {
            // With a null or empty doNickname the remark is shown as is, and it may itself be
            // null.
            groupMemberOption.doNickname.isNullOrEmpty() -> {
                resultString = groupMemberOption.remark
            }
            else -> {
                // Joins the fixed prefix, the nickname carrying the color_036efd span, and the
                // fixed suffix.
                val span = SpannableStringBuilder()
                span.append("被")
                var colorSpan = SpannableString(groupMemberOption.doNickname.toString())
                span.append(colorSpan.colorSpan(R.color.color_036efd))
                span.append("移除")
                resultString = span
            }
        }
        tvOperator?.text = resultString
    }
}
