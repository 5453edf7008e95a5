/*
 * Validates and submits a report from ReportActivity. A reason must be picked in the adapter, and
 * typed text is required when the picked title contains the checked substring. Taps are throttled
 * through activity.clickTime. A progress dialog then opens, and either the selected images are
 * uploaded first through ReportActivityImagesUploadListener or viewModel.report is called at once.
 * The listener receives the same AtomicReference holders for content, ids, type and the image
 * builder.
 */
package com.eltaria.common.activity

import android.text.TextUtils
import android.view.View
import com.bytedance.applog.tracker.Tracker
import com.eltaria.R
import com.eltaria.common.utils.UploadFileManager
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast
import com.eltaria.widget.edit.NestEditText
import java.util.concurrent.atomic.AtomicReference

class ReportActivitySubmitClick(val activity: ReportActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        Tracker.onClick(view)
        if (activity.adapter == null || TextUtils.isEmpty(activity.adapter?.selectId)) {
            AppToast.showCustomText1(activity.mContext, "请选择原因")
            return
        }
        val content = AtomicReference<String?>(activity.findViewById<NestEditText>(R.id.editText).text.toString().trim { it <= ' ' })//具体原因
        // Strips every CR and LF after trimming, so "a\nb" becomes "ab"; a text of only line
        // breaks ends up empty and fails the required-text check.
        content.set(content.get()!!.replace(Regex("\n|\r"), ""))
        if (activity.adapter != null) {
            val selectTitle = activity.adapter!!.selectTitle
            if (selectTitle != null && selectTitle.contains("其它")) {
                if (TextUtils.isEmpty(content.get())) {
                    AppToast.showCustomText1(activity.mContext, "请输入具体原因")
                    return
                }
            }
        }
        val currentTime = System.currentTimeMillis()
        // clickTime is updated only when a tap passes, so any tap within 1000 ms of the last
        // accepted one is ignored without a message.
        if (currentTime - activity.clickTime > 1000) {
            activity.clickTime = currentTime
            val selectId = AtomicReference<String?>(activity.adapter?.selectId)
            if (!TextUtils.isEmpty(selectId.get())) {
                val contentId = AtomicReference<String?>(activity.intent.getStringExtra("contentId"))
                // Type falls back to 1 when the intent carries no "type" extra.
                val type = AtomicReference<Int?>(activity.intent.getIntExtra("type", 1))
                // Starts empty; on the no-image path its toString, "", is what report receives as
                // the images value.
                val imagesBuilder = AtomicReference<StringBuilder?>(StringBuilder())
                ProgressDialog.showNoCount(activity.mContext, false, "请等待...")
                if (activity.selectedList != null && activity.selectedList!!.isNotEmpty()) {
                    UploadFileManager.Builder()
                            .setUploadImgPos(9)
                            .build()
                            .uploadMultiFiles(activity.selectedList, ReportActivityImagesUploadListener(this, imagesBuilder, contentId, selectId, content, type))
                } else {
                    // No images selected, so the report goes out directly; fromType defaults to 0
                    // when absent.
                    activity.viewModel?.report(activity, contentId.get(), selectId.get(), content.get(), imagesBuilder.get()!!.toString(), type.get()!!, activity.intent.getIntExtra("fromType", 0), contentId.get())
                }
            } else {
                AppToast.showShortText(activity, "请选择举报内容")
            }
        }
    }
}
