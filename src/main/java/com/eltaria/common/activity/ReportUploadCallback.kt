package com.eltaria.common.activity

import com.eltaria.base.bean.UploadFileResponseBean
import com.eltaria.net.upload.OnUploadListener
import com.eltaria.util.AppToast

/**
 * Upload callback for the report page: joins the uploaded file ids with commas into imgs, then
 * sends the report (type 7 through reportGroup with the chat time range).
 */
class ReportUploadCallback(
    private val imgs: StringBuilder,
    private val activity: ReportActivity,
    private val content_id: String?,
    private val selectId: String?,
    private val content: String,
    private val fromType: Int,
) : OnUploadListener {
    override fun onSuccess(files: List<UploadFileResponseBean>?) {
        files?.forEachIndexed { index, bean ->
            imgs.append(bean.id.toString())
            if (index != files.size - 1) {
                imgs.append(",")
            }
        }
        if (activity.type == 7) {
            activity.viewModel?.reportGroup(activity, content_id, selectId, content, imgs.toString(),
                activity.type, fromType, content_id, activity.startTime, activity.endTime)
        } else {
            activity.viewModel?.report(activity, content_id, selectId, content, imgs.toString(),
                activity.type, fromType, content_id)
        }
    }

    override fun onFail(managedEntities: List<UploadFileResponseBean>?) {
        AppToast.showCustomText1(activity, "文件上传失败")
    }

    override fun onProgress(progress: Int) {
    }
}
