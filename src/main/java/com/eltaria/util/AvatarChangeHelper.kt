/*
 * Decides what follows a new avatar upload. If the stored avatar quality is anything other than 2,
 * or the context is not a FragmentActivity, onConfirmReplace runs at once with no prompt.
 * Otherwise a confirm dialog offers two choices: keeping the old avatar saves the uploaded image
 * to the photo wall and then calls onKeepOld, and replacing stores 0 as AVATAR_QUALITY and then
 * calls onConfirmReplace. The photo-wall save is two chained requests, first reading the wall's
 * count and then adding the image only below the limit. Both requests run on the io scheduler and
 * deliver results on the main thread.
 */
package com.eltaria.util

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.eltaria.base.common.IBaseApi
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.base.component.AvatarChangeConfirmDialogFragment
import com.eltaria.bean.UserPhotoWallBean
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object AvatarChangeHelper {

    fun handleAvatarUploaded(
        context: Context,
        id: Int,
        originalAvatarUrl: String,
        newAvatarUrl: String,
        onConfirmReplace: () -> Unit,
        onKeepOld: (() -> Unit)? = null
    ) {
        // 仅当头像质量为 2 时弹出确认框，否则直接替换
        val quality = UserConfig.getInstance().getAvatarQuality()
        // Every quality value except 2, including 0 and 1, skips the dialog.
        if (quality != 2) {
            onConfirmReplace.invoke()
            return
        }

        showChangeConfirmDialog(context, id, originalAvatarUrl, newAvatarUrl, onConfirmReplace, onKeepOld)
    }

    private fun showChangeConfirmDialog(
        context: Context,
        id: Int,
        originalAvatarUrl: String,
        newAvatarUrl: String,
        onConfirmReplace: () -> Unit,
        onKeepOld: (() -> Unit)?
    ) {
        // Without a FragmentActivity there is no supportFragmentManager to show the dialog on, so
        // the code falls back to replacing.
        if (context !is FragmentActivity) {
            onConfirmReplace.invoke()
            return
        }
        AvatarChangeConfirmDialogFragment.newInstance(
            id = id,
            oldAvatarUrl = originalAvatarUrl,
            newAvatarUrl = newAvatarUrl,
            onKeepOld = {
                handleKeepOldAvatar(context, id, originalAvatarUrl, newAvatarUrl)
                onKeepOld?.invoke()
            },
            onReplaceNew = {
                handleReplaceNewAvatar(newAvatarUrl)
                onConfirmReplace.invoke()
            }
        ).show(context.supportFragmentManager, "AvatarChangeConfirmDialog")
    }

    /**
     * 保存到照片墙 增加用户照片墙图片
    */
    private fun saveToPhotoWall(context: Context, id: Int, url: String){
        RetrofitManager.getRetrofit().create(IBaseApi::class.java)
            .addPhotoWall(url, id, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : JsonConsumer<String>(context) {
                    override fun onSuccess(result: String) {
                        AppToast.showCustomText1(context, "照片已存入照片墙")
                    }
                },
                object : ThrowableConsumer(context) {
                    // Any non-empty server message is shown as a toast before the code is
                    // returned.
                    override fun onErrorAll(code: Int, message: String): Boolean {
                        if (!TextUtils.isEmpty(message)) {
                            AppToast.showCustomText1(context, message)
                        }
                        return code > 0
                    }
                }
            )
    }

    /**
     * 保存头像到照片墙（带上限检查）
     */
    private fun checkPhotoWallAndSave(context: Context, id: Int, newAvatarUrl: String) {
        val loginUid = UserConfig.getInstance().getUid()
        // The progress dialog is cancelled first in both the success and error handlers, so it
        // never stays up after the count request ends.
        ProgressDialog.show(context, false, "请等待...")
        RetrofitManager.getRetrofit().create(IBaseApi::class.java)
            .getUserPhotoWallData(loginUid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : JsonConsumer<UserPhotoWallBean>(context) {
                    override fun onSuccess(result: UserPhotoWallBean) {
                        ProgressDialog.cancel()
                        // The limit is inclusive: a count of 99 still saves, while a count of 100
                        // or more is refused with a toast.
                        if (result.count >= 100) {
                            AppToast.showCustomText1(context, "照片墙已达上限，不能保存新上传的头像照片")
                        } else {
                            // The add request is only made after the count check passes, so at
                            // most one image is added per keep-old choice.
                            saveToPhotoWall(context, id, newAvatarUrl)
                        }
                    }
                },
                object : ThrowableConsumer(context) {
                    override fun onErrorAll(code: Int, message: String): Boolean {
                        ProgressDialog.cancel()
                        if (!TextUtils.isEmpty(message))
                            AppToast.showCustomText1(context, message)
                        return true
                    }
                }
            )
    }

    private fun handleKeepOldAvatar(
        context: Context,
        id: Int,
        originalAvatarUrl: String,
        newAvatarUrl: String
    ) {
        // Either branch saves the uploaded image, because when the two URLs match,
        // originalAvatarUrl is that same image.
        if (originalAvatarUrl == newAvatarUrl) {
           checkPhotoWallAndSave(context, id, originalAvatarUrl)
        } else {
            checkPhotoWallAndSave(context, id, newAvatarUrl)
        }
    }

    /**
     * 替换为新头像
     */
    private fun handleReplaceNewAvatar(newAvatarUrl: String) {
        // Only the replace path resets AVATAR_QUALITY; the keep-old path leaves the stored value
        // unchanged.
        UserConfig.getInstance().setInt("AVATAR_QUALITY", 0)

    }
}
