package com.eltaria.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.R
import com.eltaria.base.component.CustomBottomSheetDialog

/**
 * 福袋专用礼物列表弹窗
 */
class LiveLuckyBagGiftListDialog : BottomSheetDialogFragment() {

    private lateinit var viewModel: LiveLuckyBagViewModel

    companion object {
        fun newInstance(): LiveLuckyBagGiftListDialog {
            return LiveLuckyBagGiftListDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        val activity = requireActivity()
        val factory = LiveLuckyBagViewModel.Factory(requireActivity().application)
        // Scoped to the activity, so this dialog shares the LiveLuckyBagViewModel instance held in
        // that activity's ViewModel store.
        viewModel = ViewModelProvider(activity, factory)[LiveLuckyBagViewModel::class.java]
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)

        val composeView = ComposeView(requireContext()).apply {
            setContent {
                GiftListScreen(
                    viewModel = viewModel,
                    totalCoins = viewModel.anchorCoins.value.toLong(),
                    onClose = {
                        dismiss()
                    },
                    onRecharge = {
                        viewModel.updateTotalCoins()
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
        dialog.setOnShowListener {
            (view.parent as? View)?.setBackgroundColor(
                resources.getColor(android.R.color.transparent, null)
            )

            // The sheet takes 80% of the screen height, e.g. 2400 px gives 1920 px.
            dialog.setBottomSheetHeight((resources.displayMetrics.heightPixels * 0.8).toInt())
        }

        dialog.bottomSheetBehavior?.apply {
            // Opened fully expanded and cannot be dragged, so a swipe never collapses or closes
            // it.
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

}
