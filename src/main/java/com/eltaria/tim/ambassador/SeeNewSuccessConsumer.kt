/*
 * Handles a successful response for one member row. It reads coins from the JSON body and plays
 * the coin animation when the value is positive, then removes that member from the adapter and
 * updates the activity's count label. When the date stored in user preferences differs from
 * DateUtil.getCurrentDate(), it logs an exposure event and shows the dialog offering to turn on
 * the helper. It then stores today's date, so the dialog appears at most once per date value.
 */
package com.eltaria.tim.ambassador

import android.content.Context
import android.text.TextUtils
import android.util.Pair
import android.view.View
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.SpContants
import com.eltaria.base.common.sp.SpManager
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.tim.adapter.AmbassadorMemberAdapter
import com.eltaria.util.DateUtil
import org.json.JSONObject

class SeeNewSuccessConsumer(
    private val activity: AmbassadorMainActivity,
    private val view: View,
    private val adapter: AmbassadorMemberAdapter,
    private val position: Int,
    context: Context
) : JsonConsumer<String>(context) {

    /**
     * The member is captured at construction, so it can be found by reference even if the list has
     * shifted before the response arrives. getOrNull gives null when the position is already out
     * of range.
     */
    private val member = adapter.dataList.getOrNull(position)

    override fun onSuccess(t: String?) {
        super.onSuccess(t)
        if (!TextUtils.isEmpty(t)) {
            // optInt returns 0 when coins is missing, and then no animation plays.
            val coins = JSONObject(t).optInt("coins")
            if (coins > 0) {
                activity.playCoinsAnim(view, coins)
            }
        }
        // The member's current index is looked up in dataList; the range notify rebinds the items that
        // shifted up, e.g. size 5 after removing index 2 rebinds 2..4.
        val index = adapter.dataList.indexOfFirst { it === member }
        if (index >= 0) {
            adapter.dataList.removeAt(index)
            adapter.notifyItemRemoved(index)
            adapter.notifyItemRangeChanged(index, adapter.dataList.size - index)
        }
        // The count is refreshed even when the member is no longer in the list.
        activity.setCountStr(adapter.dataList.size)

        val day = SpManager.getUserInstance().getString(SpContants.AMBASSAOR_SEE_NEW_DAY)
        if (!DateUtil.getCurrentDate().equals(day)) {
            MobAgentUtils.addAgent(
                activity.mContext,
                "xqd_instructor_helper_exposure",
                Pair("uid", UserConfig.getInstance().uid)
            )

            //每天首次迎新成功后弹出开启迎新小助手的提示
            activity.showSeeNewOpenDialog(
                "迎新小助手",
                "帮您每日最多可自动迎新30位新用户,迎新更及时,消息回复更多\n" +
                        "提升迎新效率,获得更多迎新升级奖励\n" +
                        "自动获得每次迎新20金币奖励您可以随时关闭迎新小助手",
                "开启今日迎新小助手",
                "暂时不用,我要手动迎新",
                OpenSeeNewListener(activity),
                CloseSeeNewListener(activity)
            )
            // The date is written after the dialog is shown, so later successes with the same date
            // skip this block.
            SpManager.getUserInstance().putString(SpContants.AMBASSAOR_SEE_NEW_DAY, DateUtil.getCurrentDate())
        }
    }
}
