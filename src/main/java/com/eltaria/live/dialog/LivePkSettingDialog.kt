package com.eltaria.live.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.R
import com.eltaria.base.component.CustomBottomSheetDialog
import com.eltaria.util.AppToast

/**
 * Bottom-sheet panel for PK settings; edits live in a ViewModel scoped to the activity, so the
 * picked values outlive this fragment and are shared with anything else using that activity's
 * store.
 */
class LivePkSettingDialog : BottomSheetDialogFragment() {

    private lateinit var viewModel: LivePkSettingViewModel
    private var timeDialog: LivePkTimeDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        // Activity scope, not fragment scope, which is why requireActivity() is used for both the
        // owner and the application passed to the factory.
        viewModel = ViewModelProvider(
            requireActivity(),
            LivePkSettingViewModel.Factory(requireActivity().application)
        )[LivePkSettingViewModel::class.java]
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)
        val view = ComposeView(requireContext()).apply {
            setContent {
                PkSettingScreen(
                    viewModel,
                    { showTimeDialog() },
                    { viewModel.acceptPk.value = it },
                    { dismiss() }
                )
            }
        }

        dialog.setContentView(view)
        // The sheet is set to expanded and made non-draggable, so the user can only leave it
        // through dismissal.
        setupDialog(dialog, view)
        return dialog
    }

    private fun setupDialog(dialog: CustomBottomSheetDialog, view: ComposeView) {
        dialog.setOnShowListener {
            // Remove the background from the bottom sheet container
            view.parent.let {
                if (it is View) {
                    it.setBackgroundColor(resources.getColor(android.R.color.transparent, null))
                }
            }
            dialog.setBottomSheetWrapContent()
        }
        dialog.bottomSheetBehavior?.apply {
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun showTimeDialog() {
        // With no duration options there is nothing to pick, so a toast is shown and no picker
        // opens.
        if (viewModel.timeOptions.value.isEmpty()) {
            AppToast.showCustomText1(requireContext(), "暂无时长配置")
            return
        }
        // Any picker still open is dismissed first so that at most one is tracked in timeDialog.
        timeDialog?.dismiss()
        timeDialog = LivePkTimeDialog.newInstance(
            viewModel.selectedMinute.value,
            viewModel.timeOptions.value
        ) {
            viewModel.selectedMinute.value = it
        }
        timeDialog?.show(childFragmentManager, "LivePkTimeDialog")
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Leaving the sheet by any route submits the current choice, even when nothing changed.
        viewModel.updateConfig()
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen reloads the server values and
        // overwrites any unsaved edits.
        viewModel.fetchConfig()
    }

    companion object {
        @JvmStatic
        fun newInstance() = LivePkSettingDialog()
    }
}
