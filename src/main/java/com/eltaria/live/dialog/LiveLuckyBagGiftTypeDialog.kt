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
 * 礼物类型选择对话框
 */
class LiveLuckyBagGiftTypeDialog : BottomSheetDialogFragment() {
    
    /**
     * Activity-scoped, so this dialog shares one view model with other fragments of the same
     * activity.
     */
    private lateinit var viewModel: LiveLuckyBagViewModel
    
    private var onSelectedCallback: (() -> Unit)? = null
    
    companion object {
        const val REQUEST_KEY = "gift_type_request"
        const val RESULT_KEY_SHOULD_SHOW_GIFT_LIST = "should_show_gift_list"
        const val RESULT_KEY_TYPE = "gift_type"

        fun newInstance(onSelected: (() -> Unit)? = null): LiveLuckyBagGiftTypeDialog {
            return LiveLuckyBagGiftTypeDialog().apply {
                onSelected?.let { setOnSelectedCallback(it) }
            }
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        
        // Needs an attached activity; requireActivity throws before attachment.
        viewModel = ViewModelProvider(
            requireActivity(),
            LiveLuckyBagViewModel.Factory(requireActivity().application)
        )[LiveLuckyBagViewModel::class.java]
    }
    
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(
            requireContext(),
            theme,
            0,
            0
        )
        
        val composeView = ComposeView(requireContext()).apply {
            setContent {
                GiftTypeSelectScreen(
                    onTypeSelected = { type ->
                        viewModel.giftType.value = type
                        if (viewModel.selectedGifts.value.isNotEmpty()) {
                            viewModel.selectedGifts.value = emptyList()
                            viewModel.totalCoins.value = 0L
                        }
                        onSelectedCallback?.invoke()
                        dismiss()
                    },
                    onDismiss = { dismiss() }
                )
            }
        }
        
        dialog.setContentView(composeView)
        
        setupDialog(dialog, composeView)
        
        return dialog
    }
    
    private fun setupDialog(dialog: CustomBottomSheetDialog, composeView: ComposeView) {
        // Deferred to show time, when the sheet container around the compose view exists; its
        // background is cleared so only the screen's own drawing shows.
        dialog.setOnShowListener {
            val parent = composeView.parent as? View
            parent?.setBackgroundColor(resources.getColor(android.R.color.transparent, null))

            dialog.setBottomSheetWrapContent()
        }
        
        // Opens fully expanded and cannot be dragged down; it closes through the screen's
        // callbacks.
        dialog.bottomSheetBehavior?.apply {
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
    
    /**
     * 设置选择回调
     */
    fun setOnSelectedCallback(callback: () -> Unit): LiveLuckyBagGiftTypeDialog {
        // Returns this so it can be chained after newInstance.
        this.onSelectedCallback = callback
        return this
    }
}
