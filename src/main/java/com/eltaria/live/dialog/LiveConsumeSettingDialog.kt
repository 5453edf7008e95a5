package com.eltaria.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.R
import com.eltaria.base.component.CustomBottomSheetDialog
import com.eltaria.net.NetContants

/**
 * Bottom sheet for the daily and per-payment spending reminders; each change is saved at once and
 * undone locally if saving fails.
 */
class LiveConsumeSettingDialog : BottomSheetDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): LiveConsumeSettingDialog {
            return LiveConsumeSettingDialog()
        }
    }

    private lateinit var viewModel: LiveConsumeSettingViewModel
    private var amountDialog: LiveConsumeAmountDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        val factory = LiveConsumeSettingViewModel.Factory(requireActivity().application)
        // Scoped to the activity, so the loaded options and selections outlive this sheet and are
        // reused when it is shown again.
        viewModel = ViewModelProvider(requireActivity(), factory)[LiveConsumeSettingViewModel::class.java]
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val dialog = CustomBottomSheetDialog(context, theme, 0, 0)

        val composeView = ComposeView(context).apply {
            setContent {
                ConsumeSettingScreen(
                    viewModel = viewModel,
                    onClickDailyPay = { showDailyAmountDialog() },
                    onClickSinglePay = { showSingleAmountDialog() },
                    onDailyPayChanged = { enabled ->
                        val previousEnabled = viewModel.dailyPayEnabled.value
                        viewModel.dailyPayEnabled.value = enabled
                        val value = if (enabled) viewModel.selectedDailyPay.value else 0
                        viewModel.saveConfig("dayPay", value, requireContext()) {
                            // Toggle state is flipped before the save so the switch reacts at
                            // once; this failure callback restores the value it had before the
                            // tap.
                            viewModel.dailyPayEnabled.value = previousEnabled
                        }
                    },
                    onSinglePayChanged = { enabled ->
                        val previousEnabled = viewModel.singlePayEnabled.value
                        viewModel.singlePayEnabled.value = enabled
                        val value = if (enabled) viewModel.selectedSinglePay.value else 0
                        viewModel.saveConfig("singlePay", value, requireContext()) {
                            viewModel.singlePayEnabled.value = previousEnabled
                        }
                    },
                    onClose = { dismiss() },
                    onClickTutorial = {
                        ARouter.getInstance().build("/app/WebActivity")
                            .withString("Web", NetContants.getH5URL() + "/album/pages/activity/notice?id=884")
                            .navigation(requireContext())
                    }
                )
            }
        }

        dialog.setContentView(composeView)
        setupDialog(dialog, composeView)
        return dialog
    }

    private fun setupDialog(dialog: CustomBottomSheetDialog, composeView: ComposeView) {
        dialog.setOnShowListener {
            // The compose view's parent is the sheet container; making it transparent lets the
            // content draw its own rounded background.
            val bottomSheet = composeView.parent as? View
            bottomSheet?.setBackgroundColor(resources.getColor(android.R.color.transparent, null))
            dialog.setBottomSheetWrapContent()
        }

        val behavior = dialog.getBottomSheetBehavior()
        if (behavior != null) {
            // Dragging is disabled, so the sheet can only be closed through onClose or the
            // dialog's own dismissal.
            behavior.setDraggable(false)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun showDailyAmountDialog() {
        // Without loaded options there is nothing to pick from, so the picker is not opened.
        if (viewModel.dailyPayOptions.value.isEmpty()) return

        // Only one amount picker is kept; an open one is dismissed before the replacement is
        // shown.
        amountDialog?.dismiss()
        val currentAmount = viewModel.selectedDailyPay.value
        amountDialog = LiveConsumeAmountDialog.newInstance(
            title = "设置日提醒额度（元）",
            selectedAmount = currentAmount,
            amountList = viewModel.dailyPayOptions.value,
            onConfirm = { amount ->
                val previousAmount = viewModel.selectedDailyPay.value
                viewModel.selectedDailyPay.value = amount
                viewModel.saveConfig("dayPay", amount, requireContext()) {
                    // Rolls back to the amount captured inside this callback, not the one read
                    // when the picker opened, so a later change is not lost.
                    viewModel.selectedDailyPay.value = previousAmount
                }
            }
        )
        amountDialog?.show(childFragmentManager, "LiveConsumeAmountDialog")
    }

    private fun showSingleAmountDialog() {
        if (viewModel.singlePayOptions.value.isEmpty()) return

        amountDialog?.dismiss()
        val currentAmount = viewModel.selectedSinglePay.value
        amountDialog = LiveConsumeAmountDialog.newInstance(
            title = "设置单次提醒额度（元）",
            selectedAmount = currentAmount,
            amountList = viewModel.singlePayOptions.value,
            onConfirm = { amount ->
                val previousAmount = viewModel.selectedSinglePay.value
                viewModel.selectedSinglePay.value = amount
                viewModel.saveConfig("singlePay", amount, requireContext()) {
                    viewModel.selectedSinglePay.value = previousAmount
                }
            }
        )
        amountDialog?.show(childFragmentManager, "LiveConsumeAmountDialog")
    }

    override fun onResume() {
        super.onResume()
        // Fetches only while both option lists are empty, so returning to the sheet after a
        // successful load does not request again.
        if (viewModel.dailyPayOptions.value.isEmpty() && viewModel.singlePayOptions.value.isEmpty()) {
            viewModel.fetchConfig()
        }
    }
}
