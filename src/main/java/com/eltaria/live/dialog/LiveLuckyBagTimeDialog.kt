/*
 * Shows a bottom sheet where the draw-open time for a lucky bag is chosen. The fragment takes the
 * activity-scoped LiveLuckyBagViewModel and renders TimeSelectScreen in a ComposeView from that
 * model's minute options. When an option is picked, it writes the chosen minute into
 * openTimeMinutes and dismisses itself. setupDialog makes the sheet container transparent, sizes
 * it to its content and locks it expanded. TimeSelectScreen lays out a title row with a close icon
 * above one TimeItem per option.
 */
package com.eltaria.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.base.component.CustomBottomSheetDialog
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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.eltaria.R
import com.eltaria.live.bean.LuckyBagConfigEntity

class LiveLuckyBagTimeDialog : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreate and read in onCreateDialog, so onCreate must run first.
     */
    lateinit var viewModel: LiveLuckyBagViewModel

    companion object {
        fun newInstance(): LiveLuckyBagTimeDialog {
            return LiveLuckyBagTimeDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment reads the style when it builds the dialog, so it has to be set here,
        // before onCreateDialog.
        setStyle(STYLE_NORMAL, com.eltaria.R.style.BottomSheetDialogStyle)
        // Scoped to the activity, so this returns the same instance that other screens of that
        // activity get, and the chosen minutes reach them. The lazy value is read at once on the
        // next line.
        val parentViewModel: LiveLuckyBagViewModel by lazy {
            ViewModelProvider(requireActivity(), LiveLuckyBagViewModel.Factory(requireActivity().application)).get(LiveLuckyBagViewModel::class.java)
        }
        viewModel = parentViewModel
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)
        val view = ComposeView(requireContext())

        view.setContent {
            // A null config or a null minutes list gives an empty list, so only the title row and
            // spacers are shown.
            val configList = viewModel.luckyBagConfig.value?.minutes ?: emptyList()
            // Picking an option writes straight into the shared view model and closes the sheet.
            // The close icon only dismisses, leaving openTimeMinutes unchanged.
            TimeSelectScreen(
                timeOptions = configList,
                selectedTime = viewModel.openTimeMinutes.value,
                onSelect = { minutes ->
                    viewModel.openTimeMinutes.value = minutes
                    dismiss()
                },
                onCloseClick = { dismiss() }
            )
        }

        dialog.setContentView(view)

        // Runs after setContentView, so the ComposeView already has a parent container when the
        // show listener looks it up.
        setupDialog(dialog, view)
        return dialog
    }

    private fun setupDialog(dialog: CustomBottomSheetDialog, view: ComposeView) {
        // 设置透明背景
        dialog.setOnShowListener { dialogInterface ->
            val containerView = view.parent as? View
            // Clearing the container background lets the Column's own white background, with its
            // 16dp rounded top corners, show through.
            containerView?.setBackgroundColor(resources.getColor(android.R.color.transparent, null))

            // 设置自适应高度
            dialog.setBottomSheetWrapContent()
        }

        // 禁用手势拖动并展开
        dialog.bottomSheetBehavior?.let { behavior ->
            behavior.isDraggable = false
            // With dragging off and the sheet already expanded, it cannot be swiped down or left
            // half-open.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}

/**
 * 开奖时间选择弹窗
 */
@Composable
fun TimeSelectScreen(
    timeOptions: List<LuckyBagConfigEntity.MinuteItem>,
    selectedTime: Int,
    onSelect: (Int) -> Unit,
    onCloseClick: () -> Unit
) {
    // selectedTime is matched against each option's minute value, not its position. If no option
    // matches, no row is highlighted.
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
                text = "选择开奖时间",
                color = colorResource(R.color.color_1e1e1e),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            // Aligned to the end of the centered Box, so the title stays centered while the icon
            // sits at the right edge. A remembered interaction source with a null indication makes
            // it clickable with no ripple.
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

        // Dividers go under every row except the last. With four options, indexes 0 to 2 get one
        // and index 3 gets none.
        timeOptions.forEachIndexed { index, item ->
            TimeItem(
                timeText = item.name,
                isSelected = item.minute == selectedTime,
                showDivider = index < timeOptions.lastIndex
            ) {
                // Reports the option's minute value, not its index or label.
                onSelect(item.minute)
            }
        }

        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Composable
private fun TimeItem(
    timeText: String,
    isSelected: Boolean,
    showDivider: Boolean = true,
    onClick: () -> Unit,
) {
    Column {
        // The whole full-width row, including its 20dp vertical padding, is the tap target,
        // because clickable comes before padding in the modifier chain.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onClick() }
                .padding(vertical = 20.dp, horizontal = 0.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = timeText,
                color = if (isSelected) Color(0xFFFF7011) else colorResource(R.color.color_1e1e1e),
                fontSize = 16.sp,
                fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal
            )
        }

        if (showDivider) {
            Divider(
                color = Color(0xFFEEEEEE),
                thickness = 1.dp
            )
        }
    }
}

@Preview(showBackground = true, name = "开奖时间选择 - 选中5分钟", backgroundColor = 0xFFE8E8E8)
@Composable
private fun PreviewTimeSelectScreen_5Min() {
    // Preview with four options and selectedTime 5, so the second row, "5分钟后", is highlighted and
    // the last row has no divider.
    val items = listOf(
        LuckyBagConfigEntity.MinuteItem().apply {
            minute = 3
            name = "3分钟后"
        },
        LuckyBagConfigEntity.MinuteItem().apply {
            minute = 5
            name = "5分钟后"
        },
        LuckyBagConfigEntity.MinuteItem().apply {
            minute = 10
            name = "10分钟后"
        },
        LuckyBagConfigEntity.MinuteItem().apply {
            minute = 15
            name = "15分钟后"
        }
    )

    TimeSelectScreen(
        timeOptions = items,
        selectedTime = 5,
        onSelect = {},
        onCloseClick = {}
    )
}
