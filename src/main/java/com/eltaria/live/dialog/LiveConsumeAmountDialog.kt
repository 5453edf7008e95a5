/*
 * Shows a bottom sheet where the user picks one amount from a list of options, and reports the
 * chosen value back. The fragment keeps the title, current value, options and callback in its
 * fields. Its dialog hosts a ComposeView that renders ConsumeAmountSelectScreen from those fields.
 * Tapping a row invokes the callback and then dismisses the sheet, while the close icon only
 * dismisses it. Only the title is stored in the arguments bundle; the other three fields live only
 * on the instance that newInstance builds.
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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.R
import com.eltaria.base.component.CustomBottomSheetDialog
import com.eltaria.live.bean.LiveConsumeSettingEntity

class LiveConsumeAmountDialog : BottomSheetDialogFragment() {
    private var title: String = ""
    /**
     * Each option's value is compared to this with equality to decide which row is highlighted; if
     * no option matches, no row is highlighted.
     */
    private var currentVal: Int = 0
    private var optionsList: List<LiveConsumeSettingEntity.ConfigItem> = emptyList()
    /**
     * Stays null unless a callback is set, in which case a selection still dismisses the sheet but
     * reports nothing.
     */
    private var onSelectedCallback: ((Int) -> Unit)? = null

    /**
     * Must run after setContentView, so that the ComposeView already has a parent container when
     * the show listener clears that parent's background.
     */
    private fun setupDialog(dialog: CustomBottomSheetDialog, view: ComposeView) {
        // Once shown, clear the sheet container's background so the Compose content defines the look
        dialog.setOnShowListener {
            (view.parent as? View)?.setBackgroundColor(resources.getColor(android.R.color.transparent, null))
            dialog.setBottomSheetWrapContent()
        }
        // If the behavior is null, these settings are skipped. Otherwise the sheet opens fully
        // expanded and cannot be dragged down.
        dialog.bottomSheetBehavior?.apply {
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here, before onCreateDialog runs, because onCreateDialog passes theme
        // to the dialog constructor.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        // If arguments are missing, or hold no title, the title stays an empty string.
        arguments?.let { title = it.getString(ARG_TITLE, "") }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CustomBottomSheetDialog(requireContext(), theme, 0, 0).also { dialog ->
            ComposeView(requireContext()).also { view ->
                view.setContent {
                    // The content reads the fields when it composes, so values set by newInstance
                    // before the dialog is created are the ones shown.
                    ConsumeAmountSelectScreen(
                        title = title,
                        currentValue = currentVal,
                        optionsList = optionsList,
                        onSelected = {
                            onSelectedCallback?.invoke(it)
                            dismiss()
                        },
                        onDismiss = { dismiss() }
                    )
                }
                dialog.setContentView(view)
                setupDialog(dialog, view)
            }
        }
    }

    /**
     * Returns the same instance so the call can be chained after newInstance.
     */
    fun setOnSelectedCallback(callback: (Int) -> Unit): LiveConsumeAmountDialog {
        onSelectedCallback = callback
        return this
    }

    companion object {
        private const val ARG_TITLE = "title"

        @JvmStatic
        fun newInstance(
            title: String,
            currentVal: Int,
            options: List<LiveConsumeSettingEntity.ConfigItem>,
            onSelected: ((Int) -> Unit)? = null
        ): LiveConsumeAmountDialog {
            // apply configures the new instance before it is returned, so the fields are set
            // before the fragment is ever shown.
            return LiveConsumeAmountDialog().apply {
                arguments = Bundle().apply { putString(ARG_TITLE, title) }
                this.currentVal = currentVal
                this.optionsList = options
                // If onSelected is null, the callback field is left unset.
                onSelected?.let { setOnSelectedCallback(it) }
            }
        }
    }
}

/**
 * 提醒额度选择: the title, then one row per option (its title text); the row whose value equals
 * currentValue is highlighted. A tap reports the option's value.
 */
@Composable
fun ConsumeAmountSelectScreen(
    title: String,
    currentValue: Int,
    optionsList: List<LiveConsumeSettingEntity.ConfigItem>,
    onSelected: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .padding(horizontal = 16.dp)
    ) {
        Spacer(modifier = Modifier.height(12.dp))

        // The close icon is aligned to the end inside the same Box, so the title stays centered
        // across the full width.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = title,
                color = colorResource(R.color.color_1e1e1e),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            // The icon's click has no indication, so tapping it shows no ripple.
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

        // An empty list renders only the title row and the spacers.
        optionsList.forEachIndexed { index, item ->
            val isSelected = item.value == currentValue
            Column {
                // The vertical padding comes after clickable, so the whole padded 20dp area around
                // the text responds to taps.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { onSelected(item.value) }
                        .padding(vertical = 20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // When an option has no title, its value is shown instead; for example, a
                    // value of 500 with a null title shows "500".
                    Text(
                        text = item.title ?: item.value.toString(),
                        color = if (isSelected) Color(0xFFFF7011) else colorResource(R.color.color_1e1e1e),
                        fontSize = 16.sp,
                        fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal
                    )
                }
                // A divider is drawn only between rows. With three options, rows 0 and 1 get a
                // divider and the last row does not.
                if (index < optionsList.lastIndex) {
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
