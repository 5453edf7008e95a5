/*
 * Reports the result of changing a group conversation's do-not-disturb setting. On success it
 * shows a toast and broadcasts the group id with its new state. isDonotDistrub true means the
 * setting was turned off, so STATE 0; otherwise STATE 2.
 */
package com.eltaria.island

import com.tencent.imsdk.v2.V2TIMCallback
import com.eltaria.broadcast.BroadcastManager
import com.eltaria.util.AppToast

class DoNotDisturbCallback(private val activity: DiscussDetailActivity,private val isDonotDistrub:Boolean): V2TIMCallback {
    override fun onSuccess() {
        AppToast.showCustomText1(activity.mContext,"${(if (isDonotDistrub) "取消" else "消息")}免打扰设置成功！")
        BroadcastManager.newBuilder(activity.mContext,".update.conversation.state")
                .withString("ID",activity.gid)
                .withInt("STATE",if (isDonotDistrub) 0 else 2)
                .sendBroadCast()
    }

    override fun onError(code: Int, msg: String) {

    }
}
