/*
 * Sets up the car list inside a dialog's root view as a two-column grid fed from the shared
 * GroupCarDialogUtil.buyItems, where luxury items span a full row. Item clicks are dispatched by
 * view type to close, use, buy, preview or give-away actions, which are handed to
 * GroupCarDialogUtil or the router. The span lookup indexes buyItems directly, so buyItems must
 * hold the items the grid shows before the dialog opens.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.cyteno.dialog.base.DismissController
import com.cyteno.dialog.base.OnViewFetcher
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.qcloud.tim.uikit.R
import com.eltaria.adpater.GroupCarBuyItemAdapter
import com.eltaria.base.common.MobAgentUtils
import java.io.Serializable

class GroupCarDialogFetcher(private val context: Context) : OnViewFetcher {

    override fun onFetcher(rootView: View?, dismissController: DismissController?) {
        val recyclerView = rootView?.findViewById<RecyclerView>(R.id.recyclerView)
        val ivPreview = rootView?.findViewById<SVGAImageView>(R.id.ivPreview)

        // Nothing is set up when the layout has no recyclerView. ivPreview is looked up separately
        // and is used only for previews.
        if (recyclerView != null) {
            val layoutManager = GridLayoutManager(context, 2)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Example: for items luxury, normal, normal, the first takes both columns and
                    // the other two share the next row.
                    return if (GroupCarDialogUtil.buyItems[position].isLuxury == 1) 2
                    else 1
                }
            }
            recyclerView.layoutManager = layoutManager
            val adapter = GroupCarBuyItemAdapter(context, GroupCarDialogUtil.gid)
            adapter.setDataList(GroupCarDialogUtil.buyItems)
            adapter.setOnItemChildClickListener { itemView, position, viewType ->
                when (viewType) {
                    // Type 1 picks one action from the item's state: an item in use (isUse 1) asks
                    // to close it, a usable item (useStatus 1) is applied directly, and any other
                    // item opens the buy dialog.
                    1 -> {
                        if (adapter.dataList[position].isUse == 1) {
                            GroupCarDialogUtil.showCloseConfirmDialog(context, adapter.dataList[position], adapter)
                        } else if (adapter.dataList[position].useStatus == 1) {
                            //直接使用
                            GroupCarDialogUtil.useGroupCar(context, adapter.dataList[position].id, position, adapter)
                        } else {
                            GroupCarDialogUtil.showBuyDialog(context, position, adapter)
                        }
                    }
                    2 -> {
                        // Each preview click logs two analytics events and then plays the item's
                        // animation in the preview view.
                        MobAgentUtils.addAgent(context, "xqd_groupchat_zuojia_yulan")
                        MobAgentUtils.addAgent(context, "xqd_mine_carlist_preview")
                        GroupCarDialogUtil.playSvg(context, ivPreview!!, adapter.dataList[position].animation)
                    }
                    3 -> {
                        // Opens the member picker to give this car away. It passes the adapter's
                        // group id, the selected item, a cap of six selections and a fixed title.
                        ARouter.getInstance().build("/tim/AtListActivity")
                            .withInt("MAX_COUNT", 6)
                            .withString("GID", adapter.gid)
                            .withBoolean("IS_GROUP", true)
                            .withInt("scene", 2)
                            .withSerializable("car", adapter.dataList[position] as Serializable)
                            .withString("title", "赠送座驾")
                            .withString("pageFrom", "group")
                            .navigation(context)
                    }
                }
            }
            recyclerView.adapter = adapter
        }
    }
}
