/*
 * On a successful gold-count response, dismisses the shared progress dialog and stores the points
 * as a Long under the user-config key POINTS.
 */
package com.eltaria.tim

import android.content.Context

import com.tencent.bean.GoldCountBean
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.http.base.ProgressDialog

class GoldCountConsumer(context: Context?) : JsonConsumer<GoldCountBean>(context) {
    override fun onSuccess(goldCountBean: GoldCountBean) {
        ProgressDialog.cancel()
        UserConfig.getInstance().setLong("POINTS", goldCountBean.points.toLong())
    }
}
