package com.eltaria.common.activity

import com.eltaria.base.bean.UploadFileResponseBean
import com.eltaria.discovery.upload.OnUploadListener
import com.eltaria.util.AppToast
import java.util.concurrent.atomic.AtomicReference

/**
 * Upload callback of [ReportActivitySubmitClick]: joins the uploaded file ids with commas
 * into imagesBuilder, then sends the report with the gathered values.
 */
class ReportActivityImagesUploadListener(
    private val closure: ReportActivitySubmitClick,
    private val imagesBuilder: AtomicReference<StringBuilder?>,
    private val contentId: AtomicReference<String?>,
    private val selectId: AtomicReference<String?>,
    private val content: AtomicReference<String?>,
    private val type: AtomicReference<Int?>,
) : OnUploadListener {
    override fun onSuccess(list: List<UploadFileResponseBean>?) {
        val builder = imagesBuilder.get()!!
        list?.forEachIndexed { index, bean ->
            builder.append(bean.id.toString())
            if (index != list.size - 1) {
                builder.append(",")
            }
        }
        val activity = closure.activity
        activity.viewModel?.report(activity, contentId.get(), selectId.get(), content.get(), builder.toString(),
            type.get()!!, activity.intent.getIntExtra("fromType", 0), contentId.get())
    }

    override fun onFail(list: List<UploadFileResponseBean>?) {
        AppToast.showCustomText1(closure.activity, "文件上传失败")
    }

    override fun onProgress(progress: Int) {
    }
}
