package com.eltaria.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.ActivityConTroller
import com.eltaria.R
import com.eltaria.base.component.CustomBottomSheetDialog

class LiveLuckyBagDetailDialog : BottomSheetDialogFragment() {

    companion object {
        private const val ARG_LUCKY_ID = "lucky_id"

        private const val ARG_RECORD_ITEM = "record_item"

        /**
         * The id goes through arguments rather than a constructor so it survives fragment
         * recreation by the system.
         */
        fun newInstance(luckyId: Int): LiveLuckyBagDetailDialog {
            val dialog = LiveLuckyBagDetailDialog()
            val args = Bundle()
            args.putInt(ARG_LUCKY_ID, luckyId)
            dialog.arguments = args
            return dialog
        }
    }

    private var luckyId = 0

    private lateinit var viewModel: LiveLuckyBagDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        // A missing argument or absent bundle yields 0, so initData then runs with id 0 rather
        // than failing.
        luckyId = arguments?.getInt(ARG_LUCKY_ID, 0) ?: 0

        val application = requireActivity().application
        val factory = LiveLuckyBagDetailViewModel.Factory(application)
        // Scoped to this fragment, so the view model survives dialog recreation on rotation while
        // the fragment instance is retained.
        viewModel = ViewModelProvider(this, factory).get(LiveLuckyBagDetailViewModel::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)
        val composeView = ComposeView(requireContext()).apply {
            setContent {
                LuckyBagDetailScreen(
                    viewModel = viewModel,
                    onClose = { dismiss() },

                    onPrivateChatClick = { userId, nickname ->
                        onPrivateChatClick(userId, nickname)
                    },
                    onLoadMore = { viewModel.loadMore() }
                )
            }
        }
        dialog.setContentView(composeView)
        setupDialog(dialog, composeView)

        // Runs after the Compose content is attached, so the screen observes the view model before
        // loading starts.
        viewModel.initData(luckyId)
        return dialog
    }

    private fun onPrivateChatClick(userId: Int, nickname: String) {
        // The chat screen takes the user id as a string, so the Int is converted here.
        ActivityConTroller.toChatUser(requireContext(), userId.toString(), nickname)
    }

    private fun setupDialog(dialog: CustomBottomSheetDialog, view: ComposeView) {
        dialog.setOnShowListener {
            // Clear the bottom sheet container's background so the compose content shows through
            (view.parent as? View)?.setBackgroundColor(
                resources.getColor(
                    android.R.color.transparent, null
                )
            )

            // Done on show, once the sheet container exists, so the sheet sizes to the Compose
            // content.
            dialog.setBottomSheetWrapContent()
        }

        dialog.bottomSheetBehavior?.apply {
            // Dragging is off, so the sheet closes only through dismiss, for example via onClose.
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
