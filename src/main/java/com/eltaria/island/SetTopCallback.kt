/*
 * Shows a toast after pinning or unpinning the chat. isTop is the state before the request, so
 * false reports pinning and true unpinning.
 */
package com.eltaria.island

import com.tencent.imsdk.v2.V2TIMCallback
import com.eltaria.util.AppToast

class SetTopCallback(private val activity: DiscussDetailActivity,private val isTop:Boolean): V2TIMCallback {
    override fun onSuccess() {
        AppToast.showCustomText1(activity.mContext,if(!isTop) "聊天置顶成功" else "取消置顶成功")
    }

    override fun onError(i: Int, s: String) {
        AppToast.showCustomText1(activity.mContext,if(!isTop) "聊天置顶失败" else "取消置顶失败")
    }
}
