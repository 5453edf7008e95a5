/*
 * Shows a draggable bottom sheet whose Compose content renders AvatarAuthGuideDialog from an
 * avatar URL and an authed flag, and closes the sheet through that content's callback. newInstance
 * sets plain fields before the fragment is shown. onCreate applies the sheet style, then
 * onCreateDialog builds the CustomBottomSheetDialog, attaches the ComposeView and configures it.
 */
package com.eltaria.base.component

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.base.R
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.base.compose.AvatarAuthGuideDialog

class AvatarAuthGuideDialogFragment : BottomSheetDialogFragment() {

    private var avatarUrl: String = ""
    /**
     * Authed means UserConfig's avatarQuality equals 2, read when the instance is constructed.
     * Neither field is kept in a Bundle, so a fragment recreated by the system has an empty
     * avatarUrl.
     */
    private var isAvatarAuthed: Boolean = UserConfig.getInstance().avatarQuality == 2

    companion object {
        @JvmStatic
        fun newInstance(
            avatarUrl: String,
            isAvatarAuthed: Boolean = UserConfig.getInstance().avatarQuality == 2
        ): AvatarAuthGuideDialogFragment {
            return AvatarAuthGuideDialogFragment().apply {
                this.avatarUrl = avatarUrl
                this.isAvatarAuthed = isAvatarAuthed
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onCreateDialog, so that the theme passed to the dialog there is
        // BottomSheetDialogStyle.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)
        val view = ComposeView(requireContext()).apply {
            setContent {
                AvatarAuthGuideDialog(avatarUrl, isAvatarAuthed) { dismiss() }
            }
        }
        dialog.setContentView(view)
        setupDialog(dialog, view)
        return dialog
    }

    // Transparent sheet background, wrap-content height, expanded and draggable
    private fun setupDialog(dialog: CustomBottomSheetDialog, view: ComposeView) {
        // The ComposeView only has a parent once the sheet is shown, so the background and height
        // are set in this listener.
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
