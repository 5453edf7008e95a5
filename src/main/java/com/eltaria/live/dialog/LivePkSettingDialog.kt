/*
 * Shows a bottom sheet where the host sets the PK duration and whether PK invites are accepted,
 * drawn with Compose inside a CustomBottomSheetDialog. The fragment takes an activity-scoped
 * LivePkSettingViewModel and refreshes it from the server on every resume. PkSettingScreen reads
 * that view model's state fields directly, so any write to them redraws the sheet. Taps go back
 * through callbacks: the duration row opens a LivePkTimeDialog that writes the picked minute into
 * the view model, the switch row flips acceptPk, and the close icon dismisses. Once a config has
 * loaded, dismissal posts the current selection to the server.
 */
package com.eltaria.live.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.R
import com.eltaria.base.component.CustomBottomSheetDialog
import com.eltaria.util.AppToast

class LivePkSettingDialog : BottomSheetDialogFragment() {

    /**
     * Scoped to the activity's ViewModelProvider, so its state outlives this sheet and is shared
     * with anything else in the activity that asks for the same class; it must be assigned in
     * onCreate before onCreateDialog reads it.
     */
    private lateinit var viewModel: LivePkSettingViewModel
    /**
     * Keeps the last picker shown so that a repeated tap can close it before opening a new one.
     */
    private var timeDialog: LivePkTimeDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate because the theme set here is what `theme` returns when
        // onCreateDialog builds the sheet.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        viewModel = ViewModelProvider(
            requireActivity(),
            LivePkSettingViewModel.Factory(requireActivity().application)
        )[LivePkSettingViewModel::class.java]
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)
        val view = ComposeView(requireContext()).apply {
            setContent {
                // The three lambdas map in order to onTimeClick, onAcceptChange and onCloseClick;
                // the switch callback writes straight into view model state, so the screen
                // recomposes with the new value and no request is made until dismissal.
                PkSettingScreen(
                    viewModel,
                    { showTimeDialog() },
                    { viewModel.acceptPk.value = it },
                    { dismiss() }
                )
            }
        }

        dialog.setContentView(view)
        // Runs after setContentView, so that the show listener can reach the ComposeView's parent
        // container.
        setupDialog(dialog, view)
        return dialog
    }

    private fun setupDialog(dialog: CustomBottomSheetDialog, view: ComposeView) {
        // Clearing the container background lets the rounded white top corners drawn by the
        // Compose Column show through.
        dialog.setOnShowListener {
            // Remove the background from the bottom sheet container
            view.parent.let {
                if (it is View) {
                    it.setBackgroundColor(resources.getColor(android.R.color.transparent, null))
                }
            }
            dialog.setBottomSheetWrapContent()
        }
        // With dragging off and the state forced to expanded, the sheet cannot be swiped away; if
        // bottomSheetBehavior is null these settings are skipped.
        dialog.bottomSheetBehavior?.apply {
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun showTimeDialog() {
        // With no loaded options there is nothing to pick, which is the case before fetchConfig
        // returns, after it fails, or when the server sent no config list, so a toast is shown
        // instead.
        if (viewModel.timeOptions.value.isEmpty()) {
            AppToast.showCustomText1(requireContext(), "暂无时长配置")
            return
        }
        // Closes any earlier picker so that only one is attached at a time.
        timeDialog?.dismiss()
        // The picker opens on the current minute, and its callback writes the chosen value back,
        // which updates the duration label through timeText in PkSettingScreen.
        timeDialog = LivePkTimeDialog.newInstance(
            viewModel.selectedMinute.value,
            viewModel.timeOptions.value
        ) {
            viewModel.selectedMinute.value = it
        }
        // Using the child fragment manager ties the picker's lifecycle to this sheet.
        timeDialog?.show(childFragmentManager, "LivePkTimeDialog")
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Leaving the sheet by any route submits the current choice, even when nothing changed,
        // once the config has loaded; before that (fetch pending or failed) nothing is sent.
        if (viewModel.currentConfig.value != null) viewModel.updateConfig()
        // The submit passes no callbacks, so a failure is only logged by the view model and the
        // user sees nothing.
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // Every resume refetches, and a successful fetch overwrites selectedMinute and acceptPk,
        // so unsubmitted local edits are replaced by the server values.
        viewModel.fetchConfig()
    }

    companion object {
        @JvmStatic
        fun newInstance() = LivePkSettingDialog()
    }
}

/**
 * PK设置: the PK duration (tap to pick) and whether PK invites are accepted (switch).
 */
@Composable
fun PkSettingScreen(
    viewModel: LivePkSettingViewModel,
    onTimeClick: () -> Unit,
    onAcceptChange: (Boolean) -> Unit,
    onCloseClick: () -> Unit
) {
    // Reading .value during composition subscribes this composable to these states, so writes from
    // the fragment, the picker or a fetch redraw the sheet.
    val selectedMinute = viewModel.selectedMinute.value
    val acceptPk = viewModel.acceptPk.value
    // The label comes from the option whose minutes match; if none matches it falls back to the
    // raw number. For example, a selectedMinute of 20 with options only for 5 and 10 shows "20分钟",
    // and 0 with no matching option shows "暂未选择".
    val timeText = viewModel.timeOptions.value.find { it.minutes == selectedMinute }?.name
        ?: if (selectedMinute > 0) "${selectedMinute}分钟" else "暂未选择"
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .padding(horizontal = 16.dp)
    ) {
        Spacer(modifier = Modifier.height(12.dp))

        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "PK设置",
                color = colorResource(R.color.color_1e1e1e),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            // The close icon has no ripple; its tap calls dismiss, which triggers the submit in
            // onDismiss.
            Icon(
                painter = painterResource(R.mipmap.icon_close_black_24),
                contentDescription = "关闭",
                modifier = Modifier
                    .size(20.dp)
                    .align(Alignment.CenterEnd)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { onCloseClick() },
                tint = colorResource(R.color.color_999999)
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // The whole row is the tap target, with ripple disabled by indication = null.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onTimeClick() }
                .padding(vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "PK时长",
                modifier = Modifier.weight(1f),
                color = colorResource(R.color.color_1e1e1e),
                fontSize = 16.sp
            )
            Text(
                text = timeText,
                color = colorResource(R.color.color_999999),
                fontSize = 16.sp
            )
            Spacer(modifier = Modifier.width(5.dp))
            Icon(
                painter = painterResource(R.mipmap.icon_arrow_right_blue),
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = colorResource(R.color.color_999999)
            )
        }

        Divider(
            color = Color(0xFFF5F5F5),
            thickness = 1.dp
        )

        // Each tap passes the negation of the value read at composition, so the toggle always
        // sends the opposite of what is currently shown.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onAcceptChange(!acceptPk) }
                .padding(vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "接受PK邀请",
                modifier = Modifier.weight(1f),
                color = colorResource(R.color.color_1e1e1e),
                fontSize = 16.sp
            )
            // The switch is one of two images chosen by acceptPk, not a switch widget;
            // Color.Unspecified keeps their own colours.
            Icon(
                painter = painterResource(
                    id = if (acceptPk) R.mipmap.icon_v9_switch_on else R.mipmap.icon_v9_switch_off
                ),
                contentDescription = if (acceptPk) "开启" else "关闭",
                modifier = Modifier
                    .width(45.dp)
                    .height(24.dp),
                tint = Color.Unspecified
            )
        }

        Spacer(modifier = Modifier.height(24.dp))
    }
}
