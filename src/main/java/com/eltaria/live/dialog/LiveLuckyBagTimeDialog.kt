package com.eltaria.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.base.component.CustomBottomSheetDialog

class LiveLuckyBagTimeDialog : BottomSheetDialogFragment() {

    /**
     * Set in onCreate, which runs before onCreateDialog reads it.
     */
    lateinit var viewModel: LiveLuckyBagViewModel

    companion object {
        fun newInstance(): LiveLuckyBagTimeDialog {
            return LiveLuckyBagTimeDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.eltaria.R.style.BottomSheetDialogStyle)
        // Activity-scoped, so openTimeMinutes written here is the same state the opening screen
        // reads. The lazy delegate is resolved at once by the next line.
        val parentViewModel: LiveLuckyBagViewModel by lazy {
            ViewModelProvider(requireActivity(), LiveLuckyBagViewModel.Factory(requireActivity().application)).get(LiveLuckyBagViewModel::class.java)
        }
        viewModel = parentViewModel
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)
        val view = ComposeView(requireContext())

        view.setContent {
            // A null config renders an empty list.
            val configList = viewModel.luckyBagConfig.value?.minutes ?: emptyList()
            TimeSelectScreen(
                configList = configList,
                currentMinutes = viewModel.openTimeMinutes.value,
                onTimeSelected = { minutes ->
                    viewModel.openTimeMinutes.value = minutes
                    dismiss()
                },
                onBack = { dismiss() }
            )
        }

        dialog.setContentView(view)

        setupDialog(dialog, view)
        return dialog
    }

    private fun setupDialog(dialog: CustomBottomSheetDialog, view: ComposeView) {
        // 设置透明背景
        dialog.setOnShowListener { dialogInterface ->
            val containerView = view.parent as? View
            containerView?.setBackgroundColor(resources.getColor(android.R.color.transparent, null))

            // 设置自适应高度
            dialog.setBottomSheetWrapContent()
        }

        // 禁用手势拖动并展开
        dialog.bottomSheetBehavior?.let { behavior ->
            behavior.isDraggable = false
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
