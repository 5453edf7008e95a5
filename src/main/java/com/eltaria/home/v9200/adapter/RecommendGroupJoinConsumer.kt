/*
 * Handles a successful join response for one recommended group. It parses the JSON body and stops
 * with a level-limit dialog when the join was refused for a level reason. Otherwise it marks the
 * bean as joined, broadcasts the group id and opens the group detail screen.
 */
package com.eltaria.home.v9200.adapter

import android.content.Context
import android.text.TextUtils
import android.util.Pair
import com.alibaba.android.arouter.launcher.ARouter
import com.eltaria.ActivityConTroller
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.bean.IslandBean
import com.eltaria.broadcast.BroadcastManager
import com.eltaria.island.datasource.IslandViewModel
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast
import org.json.JSONObject

class RecommendGroupJoinConsumer(
    private val adapter: V9200NearbyAdapter,
    private val islandBean: IslandBean,
    context: Context?
) : JsonConsumer<String?>(context) {
    override fun onSuccess(response: String?) {
        ProgressDialog.cancel()
        MobAgentUtils.addAgent(adapter.adapterContext, "xqd_newhome_nearbyjqlt_click")
        // A null or malformed body makes this constructor throw, while missing keys fall back to
        // false or an empty string through the opt getters.
        val json = JSONObject(response)
        val joinStatus = json.optBoolean("joinStatus")
        val level = json.optString("level")
        // Both conditions must hold, so joinStatus false with an empty level falls through and is
        // handled like a successful join.
        if (!joinStatus && !TextUtils.isEmpty(level)) {
            IslandViewModel.showLevelLimitDialog(adapter.adapterContext, level)
            MobAgentUtils.addAgent(
                adapter.adapterContext, "xqd_community_level_exposure",
                Pair("gradename", UserConfig.getInstance().getString("LEVEL_NAME")),
                Pair("restrictedname", islandBean.levelName)
            )
            return
        }
        // The optional room message is shown before the fixed success toast.
        val chatRoomMsg = json.optString("chatRoomMsg")
        if (!TextUtils.isEmpty(chatRoomMsg)) {
            AppToast.showCustomText1(adapter.adapterContext, chatRoomMsg)
        }
        AppToast.makeShortToast(adapter.adapterContext, "加入群组成功")
        islandBean.isJoin = 1
        // Other listeners learn of the join through this broadcast, keyed by ISLAND_ID.
        BroadcastManager.newBuilder(adapter.adapterContext, ".join.island")
            .withString("ISLAND_ID", islandBean.gid)
            .sendBroadCast()
        if (islandBean.isJoin == 1) {
            // Opens the group detail screen on tab index 0.
            ARouter.getInstance().build("/app/IslandDetailActivity")
                .withString("GID", islandBean.gid)
                .withInt("TAB_INDEX", 0)
                .navigation(adapter.adapterContext)
        } else {
            ActivityConTroller.toGroupCover(adapter.adapterContext, islandBean.gid)
        }
    }
}
