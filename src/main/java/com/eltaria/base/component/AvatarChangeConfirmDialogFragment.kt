package com.eltaria.base.component

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.base.R
import com.eltaria.base.compose.AvatarChangeConfirmDialog

class AvatarChangeConfirmDialogFragment : BottomSheetDialogFragment() {

    /**
     * Arguments live in plain fields, not a Bundle, so after the fragment is recreated they revert
     * to 0, empty strings and null callbacks; onCreate then closes the recreated sheet.
     */
    private var id: Int = 0
    private var oldAvatarUrl: String = ""
    private var newAvatarUrl: String = ""
    /**
     * Both callbacks may be null; the matching button then only dismisses the sheet.
     */
    private var onKeepOld: (() -> Unit)? = null
    private var onReplaceNew: (() -> Unit)? = null

    companion object {
        @JvmStatic
        fun newInstance(
            id: Int,
            oldAvatarUrl: String,
            newAvatarUrl: String,
            onKeepOld: (() -> Unit)? = null,
            onReplaceNew: (() -> Unit)? = null
        ): AvatarChangeConfirmDialogFragment {
            return AvatarChangeConfirmDialogFragment().apply {
                this.id = id
                this.oldAvatarUrl = oldAvatarUrl
                this.newAvatarUrl = newAvatarUrl
                this.onKeepOld = onKeepOld
                this.onReplaceNew = onReplaceNew
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        // A recreated sheet has lost the URLs and the choices' callbacks, so it is closed rather
        // than shown with empty avatars and buttons that do nothing.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)
        val view = ComposeView(requireContext()).apply {
            setContent {
                AvatarChangeConfirmDialog(
                    this@AvatarChangeConfirmDialogFragment.id,
                    oldAvatarUrl,
                    newAvatarUrl,
                    { dismiss() },
                    { onKeepOld?.invoke(); dismiss() },
                    { onReplaceNew?.invoke(); dismiss() }
                )
            }
        }
        dialog.setContentView(view)
        setupDialog(dialog, view)
        return dialog
    }

    // Transparent sheet background, wrap-content height, expanded and draggable
    private fun setupDialog(dialog: CustomBottomSheetDialog, view: ComposeView) {
        dialog.setOnShowListener {
            (view.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
            dialog.setBottomSheetWrapContent()
        }
        dialog.bottomSheetBehavior?.apply {
            isDraggable = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
