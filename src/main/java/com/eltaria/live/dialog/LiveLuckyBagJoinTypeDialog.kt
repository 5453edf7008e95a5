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
import com.eltaria.live.bean.LuckyBagConfigEntity

/**
 * 参与方式选择对话框
 */
class LiveLuckyBagJoinTypeDialog : BottomSheetDialogFragment() {
    
    private lateinit var viewModel: LiveLuckyBagViewModel
    
    /**
     * Set through setOnSelectCallback; if left null, picking an item only dismisses.
     */
    private var onSelectCallback: ((LuckyBagConfigEntity.ParticipateWayItem) -> Unit)? = null
    
    companion object {
        fun newInstance(): LiveLuckyBagJoinTypeDialog {
            return LiveLuckyBagJoinTypeDialog()
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        
        // Activity-scoped, so this dialog shares one view model with other fragments of the same
        // activity.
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
                // With no config loaded, the screen gets an empty list of participation ways.
                val luckyBagConfig = viewModel.luckyBagConfig.value
                JoinTypeSelectScreen(
                    participateWays = luckyBagConfig?.participateWay ?: emptyList(),
                    onItemSelected = { item ->
                        onSelectCallback?.invoke(item)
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
        // Deferred to show time, when the sheet container exists; its background is cleared so
        // only the screen's own drawing shows.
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
    fun setOnSelectCallback(callback: (LuckyBagConfigEntity.ParticipateWayItem) -> Unit): LiveLuckyBagJoinTypeDialog {
        // Returns this so it can be chained after newInstance.
        this.onSelectCallback = callback
        return this
    }
}
