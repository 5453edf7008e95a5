/*
 * Builds the group sign-in calendar dialog: a month title, a count of consecutive sign-in days, a
 * seven-column day grid and a task list. GroupSignDialogUtil holds the shared state. monthOffset
 * counts how many months back from the current month are shown. curYear, curMonth and dayList are
 * read after each generateYearMonth call. Both month buttons change monthOffset, regenerate,
 * retitle and reload the grid adapter. Because that state is shared, the title and grid show
 * whatever month GroupSignDialogUtil currently holds.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyteno.dialog.base.DismissController
import com.cyteno.dialog.base.OnViewFetcher
import com.tencent.qcloud.tim.uikit.R
import com.eltaria.adpater.GroupSignDateItemAdapter
import com.eltaria.adpater.GroupSignTaskAdapter
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.bean.GroupSignTaskBean
import com.eltaria.broadcast.BroadcastManager
import com.eltaria.util.AppToast
import com.eltaria.util.DateUtil
import com.eltaria.util.FastlyDotsClickUtils
import com.eltaria.util.RecyclerViewSpacesItemDecoration
import java.text.SimpleDateFormat
import java.util.HashMap

class GroupCarDialogViewFetcher(
    private val days: Int,
    private val mContext: Context,
    private val startDate: String,
    private val list: List<GroupSignTaskBean>?) : OnViewFetcher {
    override fun onFetcher(rootView: View?, dismissController: DismissController?) {
        val recyclerView = rootView?.findViewById<RecyclerView>(R.id.recyclerView)
        val tvSignCount = rootView?.findViewById<TextView>(R.id.tvSignCount)
        val tvMonth = rootView?.findViewById<TextView>(R.id.tvMonth)
        val ivNextMonth = rootView?.findViewById<ImageView>(R.id.ivNextMonth)
        val ivPreMonth = rootView?.findViewById<ImageView>(R.id.ivPreMonth)
        val taskRv = rootView?.findViewById<RecyclerView>(R.id.taskRv)
        ivNextMonth?.setOnClickListener {
            // Taps that come within 500 ms of the previous tap are ignored.
            if (FastlyDotsClickUtils.isFastDoubleClick(500)) {
                return@setOnClickListener
            }

            // An offset of 0 means the current month is shown, so there is no later month to move
            // to.
            if (GroupSignDialogUtil.monthOffset == 0) {
                AppToast.showCustomText1(mContext, "已经是当前月")
                return@setOnClickListener
            } else {
                GroupSignDialogUtil.monthOffset -= 1
                GroupSignDialogUtil.generateYearMonth(true)
                // The title shows curMonth plus one, so a curMonth of 0 appears as month 1.
                tvMonth?.text = GroupSignDialogUtil.curYear.toString() + "年" + (GroupSignDialogUtil.curMonth + 1) + "月"
                val itemAdapter = recyclerView?.adapter as GroupSignDateItemAdapter
                itemAdapter.setDataList(GroupSignDialogUtil.dayList)
            }
        }
        ivPreMonth?.setOnClickListener {
            if (FastlyDotsClickUtils.isFastDoubleClick(500)) {
                return@setOnClickListener
            }

            val signDate = startDate.toLong()
            if (signDate >= GroupSignDialogUtil.getCurCalendarFirstDayDate()) {
                AppToast.showCustomText1(mContext, "您的补签日期最早为" + DateUtil.convertDate(startDate, SimpleDateFormat("yyyyMMdd"), SimpleDateFormat("yyyy年MM月dd日")))
                return@setOnClickListener
            }

            // The offset is capped at 2, so only the current month and the two before it can be
            // shown. Going back from 0 to 1 to 2 works, and a third tap at 2 is refused.
            if (GroupSignDialogUtil.monthOffset >= 2) {
                AppToast.showCustomText1(mContext, "最多可查看前三个月的群签到情况")
                return@setOnClickListener
            } else {
                GroupSignDialogUtil.monthOffset += 1
                GroupSignDialogUtil.generateYearMonth(false)
                tvMonth?.text = GroupSignDialogUtil.curYear.toString() + "年" + (GroupSignDialogUtil.curMonth + 1) + "月"
                val itemAdapter = recyclerView?.adapter as GroupSignDateItemAdapter
                itemAdapter.setDataList(GroupSignDialogUtil.dayList)
            }

        }
        // The first title uses whatever curYear and curMonth GroupSignDialogUtil held before this
        // dialog was bound.
        tvMonth?.text = GroupSignDialogUtil.curYear.toString() + "年" + (GroupSignDialogUtil.curMonth + 1) + "月"
        tvSignCount?.text = "已连续签到${days}天"
        if (recyclerView != null) {
            // Seven columns, one per weekday.
            recyclerView.layoutManager = GridLayoutManager(mContext, 7)

            val adapter = GroupSignDateItemAdapter(mContext)
            // Only child clicks with viewType 0 go on to query the user's sign card count for that
            // grid position.
            adapter.setOnItemChildClickListener { view: View?, position: Int, viewType: Int ->
                if (viewType == 0) {
                    GroupSignDialogUtil.getMySignCardNum(mContext, position, adapter)
                }
            }
            adapter.setStartDate(startDate.toLong())
            adapter.setDataList(GroupSignDialogUtil.dayList)
            recyclerView.adapter = adapter
        }

        if (taskRv != null) {
            taskRv.layoutManager = LinearLayoutManager(mContext)
            val map = HashMap<String, Int>()
            // Adds bottom spacing of 6 between task rows through the decoration's map key.
            map["bottom_decoration"] = 6
            taskRv.addItemDecoration(RecyclerViewSpacesItemDecoration(map, taskRv.context))
            val signTaskAdapter = GroupSignTaskAdapter(mContext, object : GroupSignTaskAdapter.OnAdapterListener {
                override fun doTask(bean: GroupSignTaskBean?) {
                    // A task acts only when its number is 0. A null bean also returns here,
                    // because null is not equal to 0.
                    if (bean?.number != 0) {
                        return
                    }

                    // Id 1 asks the listener to send a group gift, and id 2 broadcasts the group
                    // dynamic-publish action. Both log the choice and close the dialog. Any other
                    // id does nothing.
                    when (bean?.id) {
                        1 -> {
                            MobAgentUtils.addAgent(mContext,"xqd_groupchat_qunrenwu_qu", Pair("option","群礼物"))
                            val groupSignListener = GroupSignDialogUtil.groupSignListener
                            groupSignListener?.sendGroupGift()
                            dismissController?.dismissDialog()
                        }
                        2 -> {
                            MobAgentUtils.addAgent(mContext,"xqd_groupchat_qunrenwu_qu", Pair("option","群动态"))
                            BroadcastManager.newBuilder(taskRv.context, ".dynamic.publish.from.group").sendBroadCast()
                            dismissController?.dismissDialog()
                        }
                    }
                }
            })
            // A null task list is shown as an empty list.
            signTaskAdapter.setDataList(list ?: ArrayList())
            taskRv.adapter = signTaskAdapter
        }

        // onShow fires only after every view is bound.
        val groupSignListener = GroupSignDialogUtil.groupSignListener
        groupSignListener?.onShow()
    }
}
