/*
 * Lists idiom entries by name and marks selection with text colour instead of the selected state;
 * isSelect picks one colour resource, otherwise another, resolved through ColorUtil.
 */
package com.eltaria.tim.adapter

import android.content.Context
import android.widget.TextView
import com.tencent.bean.GroupGameIdiomBean
import com.eltaria.tim.R
import com.eltaria.util.ColorUtil
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

class GroupGameAnswerAdapter(context: Context) : ListBaseAdapter<GroupGameIdiomBean>(context) {
    override fun getLayoutId(): Int = R.layout.item_group_game_answer

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        var data = mDataList[position]
        var tvTitle = holder?.getView(R.id.tvTitle) as TextView?
        tvTitle?.text = data.name
        // Both branches set a colour, so a recycled row never keeps an earlier highlight.
        tvTitle?.setTextColor(ColorUtil.getInstance().getColor(if (data.isSelect) R.color.color_fa417c else R.color.color_1e1e1e))
    }
}
