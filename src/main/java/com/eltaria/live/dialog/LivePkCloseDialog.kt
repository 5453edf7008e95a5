package com.eltaria.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.base.component.CustomBottomSheetDialog
import com.eltaria.live.net.ILiveApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic

class LivePkCloseDialog : BottomSheetDialogFragment() {

    private var pkId: String = ""
    private var nickname: String = ""
    private var isPkRoundFinish: Boolean = false

    /**
     * These callbacks are not saved in the arguments, so they are null again after the system
     * recreates the fragment.
     */
    var onCancelClick: (() -> Unit)? = null
    var onRematchClick: (() -> Unit)? = null

    private var settingDialog: LivePkSettingDialog? = null

    companion object {
        private const val ARG_PK_ID = "pkId"
        private const val ARG_NICKNAME = "nickname"
        /**
         * Argument keys; values travel in the Bundle so they survive fragment recreation, unlike
         * the click callbacks.
         */
        private const val ARG_PK_ROUND_FINISH = "round_finish"

        @JvmStatic
        fun newInstance(pkId: String, nickname: String, isPkRoundFinish: Boolean): LivePkCloseDialog {
            return LivePkCloseDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_PK_ID, pkId)
                    putString(ARG_NICKNAME, nickname)
                    putBoolean(ARG_PK_ROUND_FINISH, isPkRoundFinish)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.eltaria.R.style.BottomSheetDialogStyle)
        // Without arguments every field falls back to its default: empty strings and false.
        pkId = arguments?.getString(ARG_PK_ID, "") ?: ""
        nickname = arguments?.getString(ARG_NICKNAME, "") ?: ""
        isPkRoundFinish = arguments?.getBoolean(ARG_PK_ROUND_FINISH, false) ?: false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            PkCloseScreen(
                nickname = nickname,
                isPkRoundFinish = isPkRoundFinish,
                onSettingsClick = { showSettingDialog() },
                onCloseClick = { dismiss() },
                onCancelClick = {
                    dismiss()
                    onCancelClick?.invoke()
                },
                onEndPkClick = { closePk() },
                onRematchClick = {
                    dismiss()
                    onRematchClick?.invoke()
                }
            )
        }
        dialog.setContentView(composeView)
        setupDialog(dialog, composeView)
        return dialog
    }

    private fun setupDialog(dialog: CustomBottomSheetDialog, composeView: ComposeView) {
        // Work that needs the sheet's container runs in the show listener, because the container
        // is attached only when the dialog shows.
        dialog.setOnShowListener {
            (composeView.parent as? View)?.setBackgroundColor(resources.getColor(android.R.color.transparent, null))
            dialog.setBottomSheetWrapContent()
        }
        // A sheet that cannot be dragged cannot be swiped down to close, so the buttons handle
        // closing.
        dialog.bottomSheetBehavior?.apply {
            setDraggable(false)
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun showSettingDialog() {
        // Dismiss any earlier settings sheet so repeated taps never stack two of them.
        settingDialog?.dismiss()
        settingDialog = LivePkSettingDialog.newInstance()
        // The child fragment manager ties the settings sheet to this dialog's lifecycle.
        settingDialog?.show(childFragmentManager, "LivePkSettingDialog")
    }

    private fun closePk() {
        // The progress dialog is cancelled on both success and error, so it never stays on screen.
        ProgressDialog.show(requireContext(), false)
        RetrofitManager.getRetrofit().create(ILiveApi::class.java).pkClose(pkId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<String>(requireContext()) {
                override fun onSuccess(result: String) {
                    ProgressDialog.cancel()
                    // The sheet closes only on success; on error it stays open and shows a toast.
                    dismiss()
                }
            }, object : ThrowableConsumer(requireContext()) {
                override fun onErrorAll(code: Int, message: String): Boolean {
                    ProgressDialog.cancel()
                    // An empty server message falls back to the fixed failure text.
                    AppToast.showCustomText1(requireContext(), message.ifEmpty { "关闭PK失败" })
                    return code > 0
                }
            })
    }
}
