/*
 * Binds SystemMessageSettingBean rows: a title that frames the item as an opt-out, and a
 * description shown only while item.isOpen is true. The title's selected state follows isOpen as
 * well. A title tap marks the item clicked and hands the view and position to the shared
 * onItemClickListener, which is left to change the data.
 */
package com.eltaria.tim.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.tencent.bean.SystemMessageSettingBean
import com.eltaria.tim.R
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

class SystemMessageSettingAdapter(context: Context) :
    ListBaseAdapter<SystemMessageSettingBean>(context) {
    override fun getLayoutId(): Int {
        return R.layout.item_system_message_setting
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        val item = mDataList[position]
        val tvTitle = holder?.getView<TextView>(R.id.tvTitle)
        val tvDes = holder?.getView<TextView>(R.id.tvDes)
        tvTitle?.isSelected = item.isOpen
        tvTitle?.text = "不再接收" + item.title
        // Titles containing this game-notice text get the one-line description. All other titles
        // get a second line saying their content can still be viewed.
        if (item.title.contains("天天养鸡游戏通知")) {
            tvDes?.text = "您将不再接收" + item.title + "提醒"
        } else {
            tvDes?.text = "您将不再接收" + item.title + "提醒\n想看仍能看到" + item.title + "内容"
        }
        tvDes?.visibility = if (item.isOpen) View.VISIBLE else View.GONE
        tvTitle?.setOnClickListener {
            if (onItemClickListener != null) {
                // The click flag is set only when a listener exists, so with no listener a tap
                // changes nothing.
                item.setClick(true)
                onItemClickListener
                    .onItemClick(it, position)
            }
        }
    }
}
