package com.eltaria.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.eltaria.base.component.CustomBottomSheetDialog
import com.eltaria.live.bean.LuckyBagRecordEntity

class LiveLuckyBagRecordDialog : BottomSheetDialogFragment() {

    private lateinit var viewModel: LiveLuckyBagRecordViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.eltaria.R.style.BottomSheetDialogStyle)
        val factory = LiveLuckyBagRecordViewModel.Factory(requireActivity().application)
        viewModel = ViewModelProvider(this, factory)[LiveLuckyBagRecordViewModel::class.java]
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)

        val composeView = ComposeView(requireContext()).apply {
            setContent {
                LuckyBagRecordScreen(
                    viewModel = viewModel,
                    onClose = { dismiss() },
                    onRecordClick = { record ->
                        showLuckyBagDetail(record)
                    },
                    onLoadMore = {
                        viewModel.loadMore()
                    }
                )
            }
        }

        dialog.setContentView(composeView)
        setupDialog(dialog, composeView)
        // Loads the first page on every dialog creation, including after a configuration change,
        // because the ViewModel survives but the screen expects fresh records.
        viewModel.refreshData()
        return dialog
    }

    private fun setupDialog(dialog: CustomBottomSheetDialog, view: ComposeView) {
        // Wrap-content is applied only after show, when the sheet's views are attached.
        dialog.setOnShowListener {
            // The sheet's container keeps its own opaque background, so it is cleared once shown
            // to let the Compose content draw its own shape.
            view.parent?.let { (it as? View)?.setBackgroundColor(resources.getColor(android.R.color.transparent, null)) }
            dialog.setBottomSheetWrapContent()
        }

        dialog.bottomSheetBehavior?.apply {
            // Dragging is off so swipes on the scrolling record list do not move the sheet;
            // closing goes through onClose.
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun showLuckyBagDetail(record: LuckyBagRecordEntity.RecordItem) {
        val detailDialog = LiveLuckyBagDetailDialog.newInstance(record.id)
        // Shown on the parent manager so the detail is not a child of this sheet.
        detailDialog.show(parentFragmentManager, "LuckyBagDetail")
    }

    companion object {
        fun newInstance() = LiveLuckyBagRecordDialog()
    }
}
