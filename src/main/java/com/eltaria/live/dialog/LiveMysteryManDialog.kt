package com.eltaria.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.base.component.CustomBottomSheetDialog
import com.eltaria.common.net.IAppApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.util.AppToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 直播间内设置神秘人底部弹窗
 */
class LiveMysteryManDialog : BottomSheetDialogFragment() {

    /**
     * Switch state shown by the sheet; the initial value is taken from the tycoonIdentity argument
     * in onCreate.
     */
    private val mysteryEnabled = mutableStateOf(false)
    private val isLoading = mutableStateOf(false)

    /**
     * Sends member config 133 as 1 or 0. The local switch only changes after the server accepts,
     * so a failed call leaves the old state.
     */
    private fun setMysteryConfig(enabled: Boolean) {
        isLoading.value = true
        RetrofitManager.getRetrofit().create(IAppApi::class.java).setMemberConfig(
            133,
            if (enabled) 1 else 0
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : JsonConsumer<String>(requireActivity().application) {
                    override fun onSuccess(result: String) {
                        // The loading flag is cleared on both success and error; otherwise
                        // onToggle would ignore every later tap.
                        isLoading.value = false
                        mysteryEnabled.value = enabled
                    }
                },
                object : ThrowableConsumer(requireActivity().application) {
                    override fun onErrorAll(code: Int, message: String): Boolean {
                        isLoading.value = false
                        // An empty server message falls back to a fixed failure text.
                        AppToast.showCustomText1(requireContext(), message.ifEmpty { "设置失败" })
                        // The returned value tells ThrowableConsumer whether this error counts as
                        // handled; only positive codes are reported as handled.
                        return code > 0
                    }
                }
            )
    }

    companion object {

        private const val ARG_TYCOON_IDENTITY = "tycoonIdentity"

        @JvmStatic
        fun newInstance(tycoonIdentity: Int): LiveMysteryManDialog {
            val dialog = LiveMysteryManDialog()
            val args = Bundle().apply {
                putInt(ARG_TYCOON_IDENTITY, tycoonIdentity)
            }
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, com.eltaria.R.style.BottomSheetDialogStyle)
        // The switch starts on only when tycoonIdentity is exactly 1. A missing argument or any
        // other value starts it off.
        mysteryEnabled.value = arguments?.getInt(ARG_TYCOON_IDENTITY, 0) == 1
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)

        val composeView = ComposeView(requireContext()).apply {
            setContent {
                MysteryManScreen(
                    enabled = mysteryEnabled.value,
                    isLoading = isLoading.value,
                    onToggle = { newState ->
                        if (!isLoading.value) {
                            setMysteryConfig(newState)
                        }
                    },
                    onDismiss = { dismiss() }
                )
            }
        }

        dialog.setContentView(composeView)
        setupDialog(dialog, composeView)
        return dialog
    }

    private fun setupDialog(dialog: CustomBottomSheetDialog, view: ComposeView) {
        dialog.setOnShowListener {
            (view.parent as? View)?.setBackgroundColor(resources.getColor(android.R.color.transparent, null))
            dialog.setBottomSheetWrapContent()
        }
        dialog.bottomSheetBehavior?.apply {
            // Dragging is disabled and the sheet opens fully expanded, so it is closed only
            // through onDismiss or the dialog itself.
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
