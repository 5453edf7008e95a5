/*
 * Shows a dialog where the user sets an avatar and a profession, then saves. Tapping the head
 * opens a camera-or-album chooser; the image goes to BitmapUtil.compressImage, whose listener
 * calls uploadFileActually, which uploads it and passes the returned URL to updateUserInfo, whose
 * consumer stores it under "AVATAR" on success. Tapping the job label loads a job list, shows a
 * picker, stores the chosen name locally and sends its id through setMyJob. Save reads those
 * stored values, and jobListDisposable links getJobList to onDestroyView so a pending request is
 * torn down with the view.
 */
package com.eltaria.home

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.DialogFragment

import com.alibaba.android.arouter.launcher.ARouter
import com.github.mmin18.widget.RealtimeBlurView
import com.cyteno.dialog.common.ADialog
import com.cyteno.media.GalleryUtil
import com.eltaria.R
import com.eltaria.base.bean.UploadFileResponseBean
import com.eltaria.base.common.IBaseApi
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.SpContants
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.bean.GroupDressBuyItemBean
import com.eltaria.common.net.IAppApi
import com.eltaria.matchmaking.PickerDialogUtil
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.net.progress.OnProgressImpl
import com.eltaria.net.upload.UploadFileManager
import com.eltaria.util.AppToast
import com.eltaria.util.BitmapUtil
import com.eltaria.util.UploadAvatarDialog
import com.eltaria.widget.UserHeaderView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

@StabilityInferred(parameters = 0)
class PersonProfileChangeDialog : DialogFragment() {

    /**
     * All views are lateinit and assigned only in initViews, so touching one before the builder's
     * viewFetcher has run throws UninitializedPropertyAccessException.
     */
    private lateinit var ivHead : UserHeaderView
    private lateinit var blurView : RealtimeBlurView
    private lateinit var tvTakePhoto : TextView
    private lateinit var tvJob : TextView
    private lateinit var ivClose : ImageView
    private lateinit var tvSave : TextView

    private var hasClickHead = false

    /**
     * Holds only the job-list request, so onDestroyView can tell whether it is still running and
     * stop it.
     */
    private var jobListDisposable: Disposable? = null

    companion object{

        /**
         * The "showClose" flag decides in initViews whether the close button is visible; initViews
         * reads it through requireArguments, which throws if the fragment was made without
         * arguments.
         */
        fun newInstance(tips: String, showClose : Boolean): PersonProfileChangeDialog {
            val dialog = PersonProfileChangeDialog()
            val bundle = Bundle()
            bundle.putString("tips", tips)
            bundle.putBoolean("showClose", showClose)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * The builder flags turn off outside-touch, back and cancel closing, so the close button and
     * the save button's dismiss are the ways out in the shown code.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ADialog.newBuilder()
            .with(requireContext())
            .width(0.8f)
            .gravity(Gravity.CENTER)
            .layoutId(R.layout.dialog_person_profile_change)
            .viewFetcher { rootView, controller ->
                initViews(rootView!!)
            }
            .viewOnClickListener(R.id.ivClose) { rootView, controller ->
                MobAgentUtils.addAgent(requireContext(), "xqd_homepage_sign_close")
                controller.dismissDialog()
            }.outsideTouchable(false)
            .backCancelable(false)
            .cancelable(false)
            .create()
    }

    /**
     * Runs from the builder's viewFetcher with the inflated layout, binding every view and its
     * click handler before the user can interact.
     */
    private fun initViews(rootView: View) {
        MobAgentUtils.addAgent(requireContext(), "xqd_makefriends_qiehuan_touxiang")

        ivClose = rootView.findViewById(R.id.ivClose)
        ivClose.visibility = if (requireArguments().getBoolean("showClose")) View.VISIBLE else View.GONE
        ivClose.setOnClickListener { dismiss() }
        ivHead = rootView.findViewById(R.id.ivHead)

        // Starts from the stored avatar; uploadFileActually replaces it after a successful upload.
        ivHead.setAvatar(UserConfig.getInstance().avatar)
            .setShowDefaultDecoration(false).build()
        ivHead.setOnClickListener {
            hasClickHead = true
            showCameraChooseDialog()
        }

        tvSave = rootView.findViewById(R.id.tvSave)
        tvSave.setOnClickListener {
            // Save goes ahead when either the avatar under "AVATAR" or the stored profession name
            // is non-empty; only both empty shows the "not filled in yet" toast and keeps the
            // dialog open.
            val avatar = UserConfig.getInstance().getString("AVATAR")
            if (avatar.isNullOrEmpty()
                && UserConfig.getInstance().getString(SpContants.PROFESSION_NAME).isNullOrEmpty()) {
                AppToast.showShortText(requireContext(), "您还没有填写资料呢")
            } else{
                dismiss()
                // Users without real-name verification are sent to the ID card page
                if (UserConfig.getInstance().getInt(SpContants.FRIEND_REAL_AUTH) == 0) {
                    ARouter.getInstance().build("/app/IDCardActivity")
                        .withInt("request_page_type", 4).navigation(requireContext())
                }
            }
        }

        tvJob = rootView.findViewById(R.id.tvJob)
        val profesionName = UserConfig.getInstance().getString(SpContants.PROFESSION_NAME)
        // Falls back to the "not filled in" placeholder text when no profession name is stored.
        tvJob.text = if(profesionName.isNullOrEmpty()) "未填写" else UserConfig.getInstance().getString(SpContants.PROFESSION_NAME)
        tvJob.setOnClickListener { getJobList() }

        blurView = rootView.findViewById(R.id.blurView)
        tvTakePhoto = rootView.findViewById(R.id.tvTakePhoto)
    }

    /**
     * Shows a progress dialog, fetches the job list on the io scheduler and handles it on the main
     * thread; both the success and the error callback cancel the progress dialog.
     */
    private fun getJobList() {
        ProgressDialog.show(requireContext(), true)
        jobListDisposable = RetrofitManager.getRetrofit().create(
            IBaseApi::class.java).jobList
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : JsonConsumer<GroupDressBuyItemBean>(requireContext()) {
                    override fun onSuccess(responseString: List<GroupDressBuyItemBean>) {
                        ProgressDialog.cancel()
                        // An empty list just closes the progress dialog without showing a picker.
                        if (responseString.isNotEmpty()) {
                            PickerDialogUtil.showJobDialog(
                                requireContext(),
                                "1",
                                responseString
                            ) { limit, limitInt ->
                                tvJob.text = limit.name
                                // The name is saved locally before setMyJob reports back, so it
                                // stays stored even if the server call then fails.
                                tvJob.isSelected = true
                                UserConfig.getInstance().setString(SpContants.PROFESSION_NAME, limit.name)
                                setMyJob(limit.id)
                            }
                        }

                    }
                },
                object : ThrowableConsumer(requireContext()) {
                    // Shows the server message only for positive codes and returns true exactly
                    // when it did so.
                    override fun onErrorAll(code: Int, message: String): Boolean {
                        ProgressDialog.cancel()
                        if (code > 0) {
                            AppToast.showShortText(requireContext(), message)
                        }
                        return code > 0
                    }
                })
    }

    override fun onDestroyView() {
        // Checked before dispose: once disposed, neither callback of getJobList will cancel the
        // progress dialog, so it is closed here if the request was still live.
        if (jobListDisposable?.isDisposed == false) ProgressDialog.cancel()
        jobListDisposable?.dispose()
        jobListDisposable = null
        super.onDestroyView()
    }

    /**
     * Opens the gallery and compresses only the first picked item; a null or empty result does
     * nothing, and PhotoAlbumCompressListener carries the output on to uploadFileActually.
     */
    fun photoAlbum() {
        val title = "用户信息编辑页头像选择"
        GalleryUtil.startGalleryForImage(
            requireContext(), title, true, 0
        ) { photoAlbum ->
            if (photoAlbum != null) {
                if (photoAlbum.size > 0 && photoAlbum[0] != null) {
                    // The item's path may be null here and is passed on as is.
                    val path: String? = photoAlbum[0]!!.path
                    BitmapUtil.compressImage(
                        requireContext(),
                        path,
                        PhotoAlbumCompressListener(path,this)
                    )
                }
            }
        }
    }

    /**
     * Starts the camera; a null file or an empty path ends the flow, otherwise the shot is
     * compressed and CaptureGalleryCompressListener forwards it to uploadFileActually.
     */
    fun captureGallery() {
        GalleryUtil.startShoot(requireContext(), false, true)
        { file ->
            if (file != null && !TextUtils.isEmpty(
                    file.path
                )
            ) {
                val path: String = file.path

                BitmapUtil.compressImage(
                    requireContext(),
                    path,
                    CaptureGalleryCompressListener(path, this)
                )
            }
        }
    }

    /**
     * Registers a listener on the shared UploadAvatarDialog before showing it; each choice records
     * its own analytics key, then starts the camera or album flow.
     */
    fun showCameraChooseDialog() {
        UploadAvatarDialog.getInstance().addUpLoadAvatarListener(object : UploadAvatarDialog.OnUpLoadAvatarListener {
            override fun onUpLoadCamera() {
                MobAgentUtils.addAgent(requireContext(), "xqd_mine_data_photo_guide_picture")
                captureGallery()
            }

            override fun onUpLoadAlbum() {
                MobAgentUtils.addAgent(requireContext(), "xqd_mine_data_photo_guide_album")
                photoAlbum()
            }
        }).showUploadAvatarDialog(requireContext())
    }

    /**
     * Sends the chosen job id under the "profession" key; the success reply goes to
     * SetMyJobConsumer, and errors with a positive code are shown as a toast.
     */
    private fun setMyJob(profession : String) {
        val params = HashMap<String, String>()
        params["profession"] = profession
        RetrofitManager.getRetrofit().create(IAppApi::class.java)
            .editUserInfo(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SetMyJobConsumer(requireContext()),
                object : ThrowableConsumer(requireContext()) {
                    override fun onErrorAll(code: Int, message: String): Boolean {
                        if (code > 0) {
                            AppToast.showShortText(requireContext(), message)
                        }
                        return code > 0
                    }
                })
    }

    /**
     * Sends the uploaded avatar URL; only on success does UpdateUserInfoConsumer write it to
     * "AVATAR", the value the save check reads.
     */
    private fun updateUserInfo(avatar : String) {
        val params = HashMap<String, String>()
        params["avatar"] = avatar
        RetrofitManager.getRetrofit().create(IAppApi::class.java)
            .editUserInfo(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UpdateUserInfoConsumer(avatar, requireContext()),
                object : ThrowableConsumer(requireContext()) {
                    override fun onErrorAll(code: Int, message: String): Boolean {
                        if (code > 0) {
                            AppToast.showShortText(requireContext(), message)
                        }
                        return code > 0
                    }
                })
    }

    /**
     * Entry point for both compression listeners with the compressed file's path. The progress
     * dialog is cancelled in onCompleted; the URL is then sent to the server and shown in the
     * header right away.
     */
    internal fun uploadFileActually(srcPath: String?) {
        ProgressDialog.show(requireContext(), false)
        val uploadFileManager: UploadFileManager = UploadFileManager.Builder().build()
        uploadFileManager.uploadAvatar(requireContext(), srcPath, object : OnProgressImpl() {
            override fun onCompleted(obj: Any) {
                super.onCompleted(obj)
                MobAgentUtils.addAgent(requireContext(), "xqd_makefriends_new_touxiangsave")
                ProgressDialog.cancel()
                // The cast throws ClassCastException if the completion object is any other type.
                val resultBean = obj as UploadFileResponseBean
                val url = resultBean.baseUrl
                updateUserInfo(url)
                ivHead.setAvatar(resultBean.baseUrl)
                    .setShowDefaultDecoration(false).build()
                // With an avatar in place, the blur overlay and the take-photo prompt are hidden.
                blurView.visibility = View.GONE
                tvTakePhoto.visibility = View.GONE
            }
        })
    }
}
