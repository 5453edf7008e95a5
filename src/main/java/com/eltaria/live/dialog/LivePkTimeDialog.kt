/*
 * Shows a bottom sheet that lists the configured PK durations and returns the one tapped.
 * newInstance packs the current minute and the option list into the fragment arguments and stores
 * the optional callback, and onCreate reads the arguments back. onCreateDialog hosts
 * PkTimeSelectScreen in a ComposeView inside a CustomBottomSheetDialog. A row tap passes that
 * row's minutes to the stored callback and then dismisses; the close icon only dismisses. The
 * sheet cannot be dragged, opens expanded and takes the height of its content.
 */
package com.eltaria.live.dialog

import android.app.Dialog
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
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.R
import com.eltaria.base.component.CustomBottomSheetDialog
import com.eltaria.live.bean.LivePkSettingEntity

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
            // The options are copied into an ArrayList because putSerializable needs a
            // Serializable and the List interface type is not one; onCreate casts it back to the
            // same type.
            return LivePkTimeDialog().apply {
                arguments = Bundle().apply {
                    putInt("currentMinute", currentMinute)
                    putSerializable("options", ArrayList(options))
                }
                // Only a non-null callback is stored; without one, a selection just dismisses the
                // sheet.
                if (onSelected != null) {
                    setOnSelectedCallback(onSelected)
                }
            }
        }
    }

    /**
     * These defaults hold until onCreate reads the arguments; a currentMinute of 0 highlights no
     * row unless an option has 0 minutes.
     */
    private var currentMinute: Int = 0
    private var options: List<LivePkSettingEntity.ConfigItem> = emptyList()
    private var onSelectedCallback: ((Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        // With no arguments the defaults stay; a missing key or a failed cast leaves options
        // empty, so the sheet shows only its title bar.
        arguments?.let {
            currentMinute = it.getInt("currentMinute", 0)
            @Suppress("UNCHECKED_CAST")
            options = it.getSerializable("options") as? ArrayList<LivePkSettingEntity.ConfigItem> ?: emptyList()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)

        val composeView = ComposeView(requireContext()).apply {
            setContent {
                // The lambdas read onSelectedCallback when a row is tapped, not when the content
                // is set, so a callback set after the dialog is created is still used.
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
        // Runs once the dialog is shown, when the ComposeView has a parent; clearing that parent's
        // background lets the rounded top corners drawn by the Compose content show through.
        dialog.setOnShowListener {
            (view.parent as? View)?.setBackgroundColor(resources.getColor(android.R.color.transparent, null))
            dialog.setBottomSheetWrapContent() // 使用自适应高度而不是固定高度
        }
        // Applied before the dialog is shown, and skipped if the behavior is null; with dragging
        // off, the sheet cannot be swiped down.
        dialog.bottomSheetBehavior?.apply {
            isDraggable = false
            state = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
        }
    }

    // 设置回调的方法
    fun setOnSelectedCallback(callback: (Int) -> Unit): LivePkTimeDialog {
        // Replaces any earlier callback; returning this lets the call be chained after
        // newInstance.
        onSelectedCallback = callback
        return this
    }
}

/**
 * PK时长选择: one row per configured duration; the row whose minutes equal currentMinute is
 * highlighted, and a tap reports its minutes.
 */
@Composable
fun PkTimeSelectScreen(
    currentMinute: Int,
    configList: List<LivePkSettingEntity.ConfigItem>,
    onSelect: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    // White background with only the top corners rounded, which matches the transparent sheet
    // parent set in setupDialog.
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
                text = "PK时长",
                color = colorResource(R.color.color_1e1e1e),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            // There is no ripple; a tap calls onDismiss, which the fragment turns into dismiss().
            Icon(
                painter = painterResource(R.mipmap.icon_close_black_24),
                contentDescription = "关闭",
                modifier = Modifier
                    .size(20.dp)
                    .align(Alignment.CenterEnd)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { onDismiss() },
                tint = colorResource(R.color.color_999999)
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Every row whose minutes equal currentMinute is highlighted, so two options with the same
        // minutes would both light up.
        configList.forEachIndexed { index, item ->
            val isSelected = item.minutes == currentMinute
            Column {
                // The clickable area spans the full width and includes the 20dp vertical padding,
                // so a tap anywhere in that band selects the row.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { onSelect(item.minutes) }
                        .padding(vertical = 20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // A null name falls back to the minutes plus the unit; for example, 15 becomes
                    // 15分钟.
                    Text(
                        text = item.name ?: "${item.minutes}分钟",
                        color = if (isSelected) Color(0xFFFF7011) else colorResource(R.color.color_1e1e1e),
                        fontSize = 16.sp,
                        fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal
                    )
                }
                // Dividers go only between rows: with three options, indices 0 and 1 get one and
                // index 2 does not.
                if (index < configList.lastIndex) {
                    Divider(
                        color = Color(0xFFEEEEEE),
                        thickness = 1.dp
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))
    }
}
