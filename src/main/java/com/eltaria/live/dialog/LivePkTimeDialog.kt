package com.eltaria.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.R
import com.eltaria.base.component.CustomBottomSheetDialog
import com.eltaria.live.bean.LivePkSettingEntity

/**
 * Bottom sheet for picking a PK duration; the chosen minute goes only to the callback set through
 * newInstance or setOnSelectedCallback, never into a fragment result.
 */
class LivePkTimeDialog : BottomSheetDialogFragment() {

    companion object {
        @JvmField
        val REQUEST_KEY = "pk_time_request"

        @JvmField
        val RESULT_KEY_MINUTE = "pk_minute"

        @JvmStatic
        fun newInstance(
            currentMinute: Int,
            options: List<LivePkSettingEntity.ConfigItem>,
            onSelected: ((Int) -> Unit)? = null
        ): LivePkTimeDialog {
            return LivePkTimeDialog().apply {
                arguments = Bundle().apply {
                    putInt("currentMinute", currentMinute)
                    // Copied into an ArrayList because putSerializable needs a Serializable and a
                    // generic List is not guaranteed to be one.
                    putSerializable("options", ArrayList(options))
                }
                // The callback lives in a plain field, not in the arguments, so after the fragment
                // is recreated it is null and a selection just dismisses.
                if (onSelected != null) {
                    setOnSelectedCallback(onSelected)
                }
            }
        }
    }

    private var currentMinute: Int = 0
    private var options: List<LivePkSettingEntity.ConfigItem> = emptyList()
    private var onSelectedCallback: ((Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        arguments?.let {
            // Defaults to 0 when arguments exist but hold no "currentMinute".
            currentMinute = it.getInt("currentMinute", 0)
            // A missing or wrongly typed "options" entry yields an empty list instead of a crash.
            @Suppress("UNCHECKED_CAST")
            options = it.getSerializable("options") as? ArrayList<LivePkSettingEntity.ConfigItem> ?: emptyList()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)

        val composeView = ComposeView(requireContext()).apply {
            setContent {
                PkTimeSelectScreen(
                    currentMinute = currentMinute,
                    configList = options,
                    onSelect = { minute ->
                        // 通过回调返回数据
                        onSelectedCallback?.invoke(minute)
                        dismiss()
                    },
                    onDismiss = {
                        dismiss()
                    }
                )
            }
        }

        dialog.setContentView(composeView)
        setupDialog(dialog, composeView)
        return dialog
    }

    private fun setupDialog(dialog: CustomBottomSheetDialog, view: ComposeView) {
        // The wrapping parent only exists once the sheet is shown, so clearing its background and
        // sizing must wait for this listener.
        dialog.setOnShowListener {
            (view.parent as? View)?.setBackgroundColor(resources.getColor(android.R.color.transparent, null))
            dialog.setBottomSheetWrapContent() // 使用自适应高度而不是固定高度
        }
        dialog.bottomSheetBehavior?.apply {
            // Dragging is turned off, so the sheet closes only through dismiss(), from a selection
            // or onDismiss.
            isDraggable = false
            state = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
        }
    }

    // 设置回调的方法
    fun setOnSelectedCallback(callback: (Int) -> Unit): LivePkTimeDialog {
        onSelectedCallback = callback
        return this
    }
}
