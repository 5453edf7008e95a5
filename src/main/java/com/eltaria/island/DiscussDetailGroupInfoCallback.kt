/*
 * Gets group info from the IM SDK and opens the detail screen's more dialog, passing true only
 * when the first group's recvOpt equals 2; an empty list, progress and errors do nothing.
 */
package com.eltaria.island

import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMSendCallback

/**
 * 讨论详情获取群信息回调
 */
class DiscussDetailGroupInfoCallback(private val activity: DiscussDetailActivity):V2TIMSendCallback<List<V2TIMGroupInfoResult>> {
    override fun onSuccess(v2TIMGroupInfoResults: List<V2TIMGroupInfoResult>) {
        if (v2TIMGroupInfoResults.isEmpty()) return
        val recvOpt=v2TIMGroupInfoResults[0].groupInfo.recvOpt
        activity.showMoreDialog(recvOpt==2)
    }

    override fun onProgress(i: Int) {

    }

    override fun onError(i: Int, s: String) {

    }
}
