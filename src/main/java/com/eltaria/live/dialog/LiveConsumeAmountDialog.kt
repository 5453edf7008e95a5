package com.eltaria.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.R
import com.eltaria.base.component.CustomBottomSheetDialog
import com.eltaria.live.bean.LiveConsumeSettingEntity

class LiveConsumeAmountDialog : BottomSheetDialogFragment() {
    private var title: String = ""
    private var currentVal: Int = 0
    private var optionsList: List<LiveConsumeSettingEntity.ConfigItem> = emptyList()
    private var onSelectedCallback: ((Int) -> Unit)? = null

    private fun setupDialog(dialog: CustomBottomSheetDialog, view: ComposeView) {
        // Once shown, clear the sheet container's background so the Compose content defines the look
        dialog.setOnShowListener {
            (view.parent as? View)?.setBackgroundColor(resources.getColor(android.R.color.transparent, null))
            dialog.setBottomSheetWrapContent()
        }
        // The behavior is configured as soon as the dialog is built, and the show listener runs
        // later, so wrap-content sizing is applied after the sheet is already expanded and locked
        // against dragging.
        dialog.bottomSheetBehavior?.apply {
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        // A missing title key falls back to an empty string.
        arguments?.let { title = it.getString(ARG_TITLE, "") }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CustomBottomSheetDialog(requireContext(), theme, 0, 0).also { dialog ->
            ComposeView(requireContext()).also { view ->
                view.setContent {
                    ConsumeAmountSelectScreen(
                        title = title,
                        currentValue = currentVal,
                        optionsList = optionsList,
                        onSelected = {
                            onSelectedCallback?.invoke(it)
                            dismiss()
                        },
                        onDismiss = { dismiss() }
                    )
                }
                dialog.setContentView(view)
                setupDialog(dialog, view)
            }
        }
    }

    /**
     * Returns the same instance so it can be chained after newInstance.
     */
    fun setOnSelectedCallback(callback: (Int) -> Unit): LiveConsumeAmountDialog {
        onSelectedCallback = callback
        return this
    }

    companion object {
        private const val ARG_TITLE = "title"

        @JvmStatic
        fun newInstance(
            title: String,
            currentVal: Int,
            options: List<LiveConsumeSettingEntity.ConfigItem>,
            onSelected: ((Int) -> Unit)? = null
        ): LiveConsumeAmountDialog {
            return LiveConsumeAmountDialog().apply {
                arguments = Bundle().apply { putString(ARG_TITLE, title) }
                // Only the title goes into the arguments bundle; the current value, the options
                // and the callback live in plain fields, so a fragment recreated by the system
                // comes back with zero, an empty list and no callback.
                this.currentVal = currentVal
                this.optionsList = options
                onSelected?.let { setOnSelectedCallback(it) }
            }
        }
    }
}
