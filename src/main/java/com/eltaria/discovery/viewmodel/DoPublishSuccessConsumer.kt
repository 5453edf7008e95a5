/*
 * After a successful publish, closes the progress dialog, shows a fixed success toast, sends a
 * local broadcast and navigates to the main activity with three tab indices.
 */
package com.eltaria.discovery.viewmodel

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.android.arouter.launcher.ARouter
import com.eltaria.FinishNavigationCallback
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast

internal class DoPublishSuccessConsumer(private val context: Context) :
    JsonConsumer<String>(context) {
    override fun onSuccess(t: String) {
        super.onSuccess(t)

        ProgressDialog.cancel()
        AppToast.showCustomText1(context, "发布成功")
        // The action is the package name plus .DynamicPublish, so receivers must register for that
        // same app-specific action.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(context.packageName + ".DynamicPublish"))
        ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 0)
            .withInt("mainChildTab", 1).withInt("discoveryChildTab", 3)
            .navigation(context, FinishNavigationCallback(context))
    }
}
