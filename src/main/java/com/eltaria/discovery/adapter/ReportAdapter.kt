/*
 * Binds ReportBean reason rows, each showing its title and a selected or unselected icon. The
 * adapter keeps one selection as an id and a title. Both setters are private, so setSelect is the
 * only way to change them, and it redraws every row. ReportActivitySubmitClick reads selectId and
 * selectTitle on submit.
 */
package com.eltaria.discovery.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.eltaria.R
import com.eltaria.common.entity.ReportBean
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

/**
 * 说明： 举报选项适配器
 */
class ReportAdapter(var context: Context) : ListBaseAdapter<ReportBean>(context) {
    /**
     * An empty string means nothing is selected; the submit click rejects an empty id.
     */
    var selectId: String = ""
        private set
    var selectTitle: String = ""
        private set

    fun setSelect(selectId: String, selectTitle: String) {
        this.selectId = selectId
        this.selectTitle = selectTitle
        // Rebinds all rows, so the previously selected row also switches back to the unselected
        // icon.
        this.notifyDataSetChanged()
    }

    fun isSelect(id: String): Boolean {
        return selectId == id
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        val itemView = dataList[position]
        val itemView1 = holder?.getView<RelativeLayout>(R.id.itemView)
        // The row is inflated with a null parent, which drops the root's XML layout params, so
        // width match-parent and height wrap-content are set again on each bind.
        itemView1?.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val selectedIv = holder?.getView<ImageView>(R.id.selectedIv)
        val contentTv = holder?.getView<TextView>(R.id.contentTv)
        // Every row whose id equals selectId shows the selected icon, so duplicate ids would all
        // appear selected.
        if (selectId == itemView.id) {
            selectedIv?.setImageResource(R.mipmap.report_selected)
        } else {
            selectedIv?.setImageResource(R.mipmap.icon_weixuanzhong3)
        }
        contentTv?.text = itemView.title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        return SuperViewHolder(LayoutInflater.from(context).inflate(R.layout.item_report, null))
    }
}
