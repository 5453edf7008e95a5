/*
 * Shows a bottom-sheet dialog that lists lucky-bag records grouped by live session, backed by
 * LiveLuckyBagRecordViewModel. The fragment creates the view model in onCreate, then
 * onCreateDialog builds a ComposeView whose screen reads the view model's recordGroups, isLoading
 * and hasMore, and asks the view model to refresh. The screen reports three events back to the
 * fragment: closing calls dismiss, tapping a record opens LiveLuckyBagDetailDialog for that
 * record's id, and the footer calls loadMore. Each group is drawn as a header, its records, and a
 * divider before the next group; an empty message replaces the list only when there is no data and
 * nothing is loading.
 */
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
import android.app.Application
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Divider
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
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

/**
 * viewModel is assigned in onCreate and read by the Compose content and by refreshData in
 * onCreateDialog, so it relies on onCreate running first, which the fragment lifecycle guarantees.
 */
class LiveLuckyBagRecordDialog : BottomSheetDialogFragment() {

    private lateinit var viewModel: LiveLuckyBagRecordViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built; the theme it sets is what the `theme`
        // property hands to CustomBottomSheetDialog in onCreateDialog.
        setStyle(STYLE_NORMAL, com.eltaria.R.style.BottomSheetDialogStyle)
        // A factory is needed because the view model's constructor takes an Application, which the
        // default provider cannot supply.
        val factory = LiveLuckyBagRecordViewModel.Factory(requireActivity().application)
        // The provider is scoped to this fragment, so the view model lives in this fragment's
        // ViewModelStore rather than the activity's.
        viewModel = ViewModelProvider(this, factory)[LiveLuckyBagRecordViewModel::class.java]
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)

        // The content lambdas close over the fragment, so dismiss and showLuckyBagDetail act on
        // this dialog instance.
        val composeView = ComposeView(requireContext()).apply {
            setContent {
                LuckyBagRecordScreen(
                    model = viewModel,
                    onCloseClick = { dismiss() },
                    onRecordClick = { record ->
                        showLuckyBagDetail(record)
                    },
                    onLoadMore = {
                        viewModel.loadMore()
                    }
                )
            }
        }

        // The content is set before setupDialog so that, once the dialog shows, the listener can
        // find the container the ComposeView was placed in through view.parent.
        dialog.setContentView(composeView)
        setupDialog(dialog, composeView)
        // Data is requested each time a dialog is created, after the content is in place, so the
        // screen starts from whatever state the view model holds and updates when the refresh
        // lands.
        viewModel.refreshData()
        return dialog
    }

    private fun setupDialog(dialog: CustomBottomSheetDialog, view: ComposeView) {
        dialog.setOnShowListener {
            // Clearing the container's background lets the Column's white, rounded top corners
            // show instead of being covered by a square backdrop.
            view.parent?.let { (it as? View)?.setBackgroundColor(resources.getColor(android.R.color.transparent, null)) }
            dialog.setBottomSheetWrapContent()
        }

        // With dragging off and the state forced to expanded, the sheet opens at full height and
        // cannot be swiped down; if bottomSheetBehavior is null, neither setting is applied.
        dialog.bottomSheetBehavior?.apply {
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun showLuckyBagDetail(record: LuckyBagRecordEntity.RecordItem) {
        // Only the record's id is passed on; the detail dialog gets nothing else from the list.
        val detailDialog = LiveLuckyBagDetailDialog.newInstance(record.id)
        // Shown on parentFragmentManager, so the detail dialog is a sibling of this one rather
        // than its child.
        detailDialog.show(parentFragmentManager, "LuckyBagDetail")
    }

    companion object {
        /**
         * No arguments bundle is set; all data comes from the view model.
         */
        fun newInstance() = LiveLuckyBagRecordDialog()
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFF5F5F5)
@Composable
private fun LuckyBagRecordScreenPreview() {
    // The preview builds the view model directly with a bare Application, skipping the factory,
    // and fills its state by hand.
    val model = LiveLuckyBagRecordViewModel(Application())
    model.recordGroups.value = listOf(
        LuckyBagRecordEntity.RecordGroup().apply {
            date = 20260408
            live_id = 679
            total = 3
            liveTime = 1744093200L
            logs = listOf(
                LuckyBagRecordEntity.RecordItem().apply { id = 1; type = 1; createdAt = 1744093800L; typeName = "直播间福袋抽奖-每人相同" },
                LuckyBagRecordEntity.RecordItem().apply { id = 2; type = 2; createdAt = 1744093500L; typeName = "直播间福袋抽奖-拼手气" },
                LuckyBagRecordEntity.RecordItem().apply { id = 3; type = 1; createdAt = 1744093200L; typeName = "直播间福袋抽奖-每人相同" }
            )
        },
        LuckyBagRecordEntity.RecordGroup().apply {
            date = 20260407
            live_id = 678
            total = 2
            liveTime = 1744006800L
            logs = listOf(
                LuckyBagRecordEntity.RecordItem().apply { id = 4; type = 2; createdAt = 1744007400L; typeName = "直播间福袋抽奖-拼手气" },
                LuckyBagRecordEntity.RecordItem().apply { id = 5; type = 1; createdAt = 1744006800L; typeName = "直播间福袋抽奖-每人相同" }
            )
        }
    )
    // With hasMore false, RecordListContent leaves out the load_more item and, because the groups
    // are non-empty, shows the one-month note under the list.
    model.hasMore.value = false

    LuckyBagRecordScreen(
        model = model,
        onCloseClick = {},
        onRecordClick = {},
        onLoadMore = {}
    )
}

/**
 * Public so that the fragment and the preview share the same screen; the white background is
 * clipped to 16dp rounded top corners to match the cleared sheet container.
 */
@Composable
fun LuckyBagRecordScreen(
    model: LiveLuckyBagRecordViewModel,
    onCloseClick: () -> Unit,
    onRecordClick: (LuckyBagRecordEntity.RecordItem) -> Unit,
    onLoadMore: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = Color.White,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 顶部标题栏
        HeaderRow(onCloseClick = onCloseClick)

        // 内容区
        RecordListContent(
            model = model,
            onRecordClick = onRecordClick,
            onLoadMore = onLoadMore
        )
    }
}

// 顶部标题栏
@Composable
private fun HeaderRow(onCloseClick: () -> Unit) {
    // The back icon and the ✕ text both call onCloseClick, so either one dismisses the dialog;
    // indication = null turns off the ripple on both.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 0.dp)
            .height(56.dp),
        contentAlignment = Alignment.Center
    ) {
        // 左侧返回按钮
        Icon(
            painter = painterResource(R.mipmap.icon_back_b),
            contentDescription = "返回",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(24.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onCloseClick() },
            tint = Color(0xFFA0A0A0)
        )

        // 标题
        Text(
            text = "发奖记录",
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            color = colorResource(R.color.color_1e1e1e)
        )

        // 右侧关闭按钮
        Text(
            text = "✕",
            fontSize = 20.sp,
            color = colorResource(R.color.color_999999),
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onCloseClick() }
        )
    }
}

/**
 * 记录列表内容
 */
@Composable
private fun RecordListContent(
    model: LiveLuckyBagRecordViewModel,
    onRecordClick: (LuckyBagRecordEntity.RecordItem) -> Unit,
    onLoadMore: () -> Unit
) {
    val groups = model.recordGroups.value
    val isLoading = model.isLoading.value
    // The empty view needs both an empty list and no load in progress. For example, on the first
    // refresh, with groups empty and isLoading true, the empty LazyColumn is drawn instead of the
    // "no activity" message.
    if (groups.isEmpty() && !isLoading) {
        EmptyView()
    } else {
        // The list has a fixed 500dp height whatever the item count, so a short list still takes
        // the full height.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .height(500.dp)
        ) {
            // Keys must be unique across the whole list. Headers combine the group's index with
            // live_id and liveTime, so two groups from the same live session still get distinct
            // keys; record ids are used raw, so the same id in two groups would make the LazyColumn
            // throw.
            groups.forEachIndexed { groupIndex, group ->
                // 分组标题
                item(key = "header_${groupIndex}_${group.live_id}_${group.liveTime}") {
                    // Formatting the date is left to the view model, so the header only passes
                    // strings down.
                    RecordGroupHeader(model = model, group = group)
                }

                // 分组下的记录项
                group.logs?.let { logs ->
                    itemsIndexed(logs, key = { _, record -> record.id }) { _, record ->
                        RecordLogItem(
                            record = record,
                            model = model,
                            onItemClick = onRecordClick
                        )
                    }
                }

                // 分组之间分隔线
                if (groupIndex < groups.size - 1) {
                    item(key = "divider_$groupIndex") {
                        RecordDivider()
                    }
                }
            }

            // 加载更多按钮
            if (model.hasMore.value) {
                item(key = "load_more") {
                    LoadMoreFooter(onLoadMore = onLoadMore)(this)
                }
            }
        }

        // 数据展示提示
        if (!model.hasMore.value && groups.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "──   仅展示近1个月的数据   ──",
                    fontSize = 12.sp,
                    color = colorResource(R.color.color_999999)
                )
            }
        }
    }
}

/**
 * Takes strings that are already formatted, so it has no dependency on the view model or the
 * entity types.
 */
@Composable
fun GroupHeader(
    dateText: String,
    countText: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 25.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = dateText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            color = Color(0xFF631010)
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = countText,
            fontSize = 14.sp,
            color = colorResource(R.color.color_1e1e1e)
        )
    }
}

@Composable
private fun EmptyView() {
    // At 600dp, the empty state is taller than the 500dp list, so the sheet's height changes
    // between the empty and filled states.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(600.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "──     暂未发起福袋抽奖活动      ──",
                color = colorResource(R.color.color_999999),
                fontSize = 16.sp
            )
        }
    }

}

@Composable
fun RecordItemView(
    typeName: String,
    timeText: String,
    onClick: () -> Unit
) {
    // The whole row is the click target with no ripple; the 20dp bottom padding is inside the
    // clickable area and also spaces consecutive rows.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 25.dp, top = 0.dp, end = 25.dp, bottom = 20.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 福袋图标 - 带浅灰色背景
        Image(
            painter = painterResource(R.mipmap.icon_lucky_bag),
            contentDescription = null,
            modifier = Modifier
                .size(50.dp)
                .background(
                    color = Color(0xFFF7F7F7),
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(4.dp)
        )

        Spacer(modifier = Modifier.width(12.dp))

        // 活动信息
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = typeName,
                fontSize = 16.sp,
                color = colorResource(R.color.color_1e1e1e)
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = timeText,
                fontSize = 14.sp,
                color = colorResource(R.color.color_999999)
            )
        }

        // 右箭头
        Icon(
            painter = painterResource(R.mipmap.icon_arrow_right_blue),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = colorResource(R.color.color_999999)
        )
    }
}

/**
 * 分组标题: the live session's start time and how many lucky bags it had.
 */
@Composable
private fun RecordGroupHeader(model: LiveLuckyBagRecordViewModel, group: LuckyBagRecordEntity.RecordGroup) {
    GroupHeader(
        dateText = model.formatLiveDate(group.liveTime),
        countText = "共${group.total}个福袋"
    )
}

/**
 * 福袋记录: its type name and creation time; a tap opens the record.
 */
@Composable
private fun RecordLogItem(
    record: LuckyBagRecordEntity.RecordItem,
    model: LiveLuckyBagRecordViewModel,
    onItemClick: (LuckyBagRecordEntity.RecordItem) -> Unit
) {
    RecordItemView(
        typeName = record.typeName ?: "",
        timeText = model.formatTime(record.createdAt),
        onClick = { onItemClick(record) }
    )
}

@Composable
private fun RecordDivider() {
    // The 8dp band in color_f5f5f5 marks the gap between two live-session groups.
    Divider(
        color = colorResource(R.color.color_f5f5f5),
        thickness = 8.dp
    )
}
