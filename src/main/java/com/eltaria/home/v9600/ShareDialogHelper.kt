/*
 * Fires the pop-info request on an IO thread and handles the reply on the main thread. A matching
 * reply opens ShareSelectDialog, whose two click callbacks each open SharePhotoDialog in the same
 * child fragment manager. Errors go to CheckAndShowErrorConsumer.
 */
package com.eltaria.home.v9600

import androidx.fragment.app.Fragment
import com.eltaria.common.net.IAppApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 分享弹窗帮助类：请求弹窗信息，popStatus 为 1 时显示分享选择弹窗，否则不显示
 *
 * - 图片入口 → SharePhotoDialog.newInstance(0)
 * - 心情入口 → SharePhotoDialog.newInstance(1)
 */
class ShareDialogHelper(private val fragment: Fragment) {

    /**
     * 请求弹窗信息，popStatus 为 1 时显示分享选择弹窗
     */
    fun checkAndShow() {
        RetrofitManager.getRetrofit()
            .create(IAppApi::class.java)
            .getPopInfo(23)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : JsonConsumer<PopInfoEntity>(fragment.context) {
                    override fun onSuccess(entity: PopInfoEntity?) {
                        // The base onSuccess runs first, and a null entity shows nothing.
                        super.onSuccess(entity)
                        if (entity != null && entity.popStatus == 1) {
                            showShareDialog()
                        }
                    }
                },
                CheckAndShowErrorConsumer(fragment.context)
            )
    }

    private fun showShareDialog() {
        // The reply arrives asynchronously, so the fragment may be detached by then, and its
        // childFragmentManager is only usable while attached.
        if (!fragment.isAdded) return
        val shareDialog = ShareSelectDialog().apply {
            onPhotoClick = {
                SharePhotoDialog.newInstance(0)
                    .show(fragment.childFragmentManager, "SharePhotoDialog")
            }
            // Both entries open SharePhotoDialog under the same tag, differing only in the
            // argument.
            onMoodClick = {
                SharePhotoDialog.newInstance(1)
                    .show(fragment.childFragmentManager, "SharePhotoDialog")
            }
        }
        shareDialog.show(fragment.childFragmentManager, "ShareSelectDialog")
    }
}
