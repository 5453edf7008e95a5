/*
 * Handles a gold-count response: it closes the shared progress dialog and stores the points under
 * "POINTS" in UserConfig.
 */
package com.eltaria.tim

import android.content.Context

import com.tencent.bean.GoldCountBean
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.http.base.ProgressDialog

/**
 * 更新点数
 */
class GuaGuaCardActivityUpdateGoldConsumer(context: Context) :
    JsonConsumer<GoldCountBean>(context) {

    /**
     * The base class's onSuccess is not called here.
     */
    override fun onSuccess(goldCountBean: GoldCountBean) {
        ProgressDialog.cancel()
        UserConfig.getInstance().setLong("POINTS", goldCountBean.points.toLong())
    }
}
