/*
 * Handles the result of a report's file upload. On success it appends the returned file ids,
 * comma-separated, to the shared description builder. It then calls the activity's view model:
 * reportGroup with the start and end times when the activity type is 7, report otherwise. The
 * other inputs are Ref holders, so each element is read when the callback fires. A failed upload
 * only shows a toast, and progress is ignored.
 */
package com.eltaria.common.activity

import kotlin.jvm.internal.Ref
import com.eltaria.base.bean.UploadFileResponseBean
import com.eltaria.discovery.viewmodel.DiscoveryViewModel
import com.eltaria.net.upload.OnUploadListener
import com.eltaria.util.AppToast

class ReportUploadListener(
    private val describe: Ref.ObjectRef<StringBuilder>,
    private val activity: ReportActivity,
    private val contentId: Ref.ObjectRef<String>,
    private val reportId: Ref.ObjectRef<String>,
    private val inputString: Ref.ObjectRef<String>,
    private val fromType: Ref.IntRef,
): OnUploadListener {
    override fun onSuccess(uploadIds: List<UploadFileResponseBean>?) {
        // The !! means a null list throws here, and no report is sent.
        for (bean in uploadIds!!) {
            describe.element.append(bean.id.toString())

            // A comma follows every id except the last, so ids 3 and 5 give "3,5", added after
            // whatever the builder already held.
            if (uploadIds.indexOf(bean) != uploadIds.size - 1) {
                describe.element.append(",")
            }
        }

        // The same content id fills both content-id arguments.
        if (activity.type == 7) {
            activity.viewModel?.reportGroup(
                activity,
                contentId.element,
                reportId.element,
                inputString.element,
                describe.element.toString(),
                activity.type,
                fromType.element,
                contentId.element,
                activity.startTime,
                activity.endTime
            )
        } else {
            activity.viewModel?.report(
                activity,
                contentId.element,
                reportId.element,
                inputString.element,
                describe.element.toString(),
                activity.type,
                fromType.element,
                contentId.element,
            )
        }

    }

    override fun onFail(uploadIds: List<UploadFileResponseBean>?) {
        AppToast.showCustomText1(activity, "文件上传失败")
    }

    override fun onProgress(pro: Int) {
    }

}
