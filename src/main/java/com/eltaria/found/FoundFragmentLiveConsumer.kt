/*
 * Handles the fetchWillLive response as JSON. A liveId of 0, which is also optInt's result when
 * the key is missing, logs the "xqd_create_live" event and opens the live-type dialog. Any other
 * id jumps straight into that live. A null or empty response does nothing.
 */
package com.eltaria.found

import android.content.Context
import android.text.TextUtils
import com.eltaria.ActivityConTroller
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.util.DialogLiveTypeUtil
import org.json.JSONObject

class FoundFragmentLiveConsumer(val listener: FoundFragmentWantLiveClick,context: Context?):JsonConsumer<String>(context){
    override fun onSuccess(response: String?) {
        super.onSuccess(response)
        if (!TextUtils.isEmpty(response)) {
            val jsonObject = JSONObject(response!!)
            val liveId = jsonObject.optInt("liveId")
            if (liveId == 0) {
                MobAgentUtils.addAgent(listener.fragment.requireContext(), "xqd_create_live")
                DialogLiveTypeUtil.showLiveDialogType(listener.fragment.requireContext())
            } else {
                ActivityConTroller.jumpLive(listener.fragment.requireContext(), liveId)
            }
        }
    }
}
