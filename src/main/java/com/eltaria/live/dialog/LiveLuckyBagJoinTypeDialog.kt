/*
 * Shows a bottom sheet listing the participation ways from the luckyBagConfig of the
 * activity-scoped LiveLuckyBagViewModel, and hands the chosen item to a caller-supplied callback.
 * onCreate sets the style and gets the view model. onCreateDialog hosts JoinTypeSelectScreen in a
 * ComposeView inside CustomBottomSheetDialog. setupDialog makes the sheet's container transparent
 * and the sheet expanded and non-draggable. JoinTypeSelectScreen draws a title row with a close
 * icon and one JoinTypeItem per option. Unlike the gift type sheet, choosing here writes nothing
 * to the view model, so keeping the choice is up to the callback.
 */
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
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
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

/**
 * 参与方式选择对话框
 */
class LiveLuckyBagJoinTypeDialog : BottomSheetDialogFragment() {
    
    /**
     * Set in onCreate and read only inside the Compose content, which runs after onCreate.
     */
    private lateinit var viewModel: LiveLuckyBagViewModel
    
    /**
     * Set through setOnSelectCallback; when it is null, picking an option only dismisses the
     * sheet.
     */
    private var onSelectCallback: ((LuckyBagConfigEntity.ParticipateWayItem) -> Unit)? = null
    
    companion object {
        /**
         * Takes no arguments; a selection callback can be attached afterwards with
         * setOnSelectCallback.
         */
        fun newInstance(): LiveLuckyBagJoinTypeDialog {
            return LiveLuckyBagJoinTypeDialog()
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here because onCreateDialog runs later and builds the dialog with this theme.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        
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
                // A null config yields an empty option list, so the sheet then shows only its
                // title and close icon.
                val luckyBagConfig = viewModel.luckyBagConfig.value
                // Selecting invokes the callback with the item before dismiss is called; the close
                // icon only dismisses.
                JoinTypeSelectScreen(
                    options = luckyBagConfig?.participateWay ?: emptyList(),
                    onSelect = { item ->
                        onSelectCallback?.invoke(item)
                        dismiss()
                    },
                    onCloseClick = { dismiss() }
                )
            }
        }
        
        // The ComposeView becomes the whole content; the show listener below then reads its
        // parent.
        dialog.setContentView(composeView)
        
        setupDialog(dialog, composeView)
        
        return dialog
    }
    
    private fun setupDialog(dialog: CustomBottomSheetDialog, composeView: ComposeView) {
        // Runs when the sheet is shown. The ComposeView's parent is made transparent so only the
        // Column's rounded white background shows, and then setBottomSheetWrapContent is applied.
        dialog.setOnShowListener {
            val parent = composeView.parent as? View
            parent?.setBackgroundColor(resources.getColor(android.R.color.transparent, null))

            dialog.setBottomSheetWrapContent()
        }
        
        // Skipped when bottomSheetBehavior is null; otherwise the sheet starts fully expanded and
        // a swipe down does not close it.
        dialog.bottomSheetBehavior?.apply {
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
    
    /**
     * 设置选择回调
     */
    fun setOnSelectCallback(callback: (LuckyBagConfigEntity.ParticipateWayItem) -> Unit): LiveLuckyBagJoinTypeDialog {
        // Returns this for chaining; a later call replaces the earlier callback.
        this.onSelectCallback = callback
        return this
    }
}

/**
 * @Descption: 参与方式选择Dialog
 */
@Composable
fun JoinTypeSelectScreen(
    options: List<LuckyBagConfigEntity.ParticipateWayItem>,
    onSelect: (LuckyBagConfigEntity.ParticipateWayItem) -> Unit,
    onCloseClick: () -> Unit,
) {
    // Only the top corners are rounded and the bottom ones stay square; the horizontal padding
    // also insets the dividers.
    Column(
        Modifier
            .fillMaxWidth()
            .background(
                Color.White, RoundedCornerShape(
                    topStart = 16.dp, topEnd = 16.dp,
                    bottomEnd = 0.dp, bottomStart = 0.dp
                )
            )
            .padding(horizontal = 16.dp)
    ) {
        Spacer(modifier = Modifier.height(12.dp))
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "选择参与方式",
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                color = colorResource(id = R.color.color_1e1e1e)
            )
            Icon(
                painter = painterResource(id = R.mipmap.icon_close_black_24),
                contentDescription = "关闭",
                modifier = Modifier
                    .size(20.dp)
                    .align(Alignment.CenterEnd)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onCloseClick
                    ),
                tint = colorResource(id = R.color.color_999999)
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // Dividers separate rows only. With the three preview options, the first two get a divider
        // and the last does not; an empty list draws no rows at all.
        options.forEachIndexed { index, item ->
            JoinTypeItem(
                name = item.name,
                showDivider = index < options.size - 1,
                onClick = { onSelect(item) }
            )
        }

        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * One tappable row. showDivider defaults to true, so a caller that omits it gets a divider under
 * the row.
 */
@Composable
private fun JoinTypeItem(
    name: String,
    showDivider: Boolean = true,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 整行可点击
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick
                )
                .padding(vertical = 20.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = name,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                color = colorResource(id = R.color.color_1e1e1e)
            )
        }

        if (showDivider) {
            Divider(
                color = Color(0xFFEEEEEE),
                thickness = 1.dp // 设置分割线高度
            )
        }
    }
}

@Preview(name = "参与方式选择", showBackground = true, backgroundColor = 0xFFE8E8E8)
@Composable
private fun PreviewJoinTypeSelectScreen() {
    val sampleOptions = createPreviewParticipateWayList()
    // Renders the screen with three sample options and handlers that do nothing.
    JoinTypeSelectScreen(
        options = sampleOptions,
        onSelect = { /* 预览中不处理点击 */ },
        onCloseClick = { /* 预览中不处理关闭 */ }
    )
}

/**
 * Builds fixed sample items with ids 1 to 3 by setting only id and name on default-constructed
 * ParticipateWayItem instances.
 */
private fun createPreviewParticipateWayList(): List<LuckyBagConfigEntity.ParticipateWayItem> {
    return listOf(
        LuckyBagConfigEntity.ParticipateWayItem().apply {
            id = 1
            name = "评论任意内容"
        },
        LuckyBagConfigEntity.ParticipateWayItem().apply {
            id = 2
            name = "评论指定内容"
        },
        LuckyBagConfigEntity.ParticipateWayItem().apply {
            id = 3
            name = "加入粉丝团"
        }
    )
}
