/*
 * Shows the details of one live-room lucky-bag draw in a bottom sheet: its type, quota, entry
 * condition and open time, then a paged list of winners, each with a private-message button.
 * newInstance stores the draw id in the fragment arguments. onCreate reads it back and obtains a
 * LiveLuckyBagDetailViewModel through its factory, and onCreateDialog hosts a ComposeView inside a
 * CustomBottomSheetDialog and asks the ViewModel to load that id. The composables read detailData,
 * winnerList, isLoading and hasMore from that one ViewModel. Actions go back out through
 * callbacks: close dismisses the fragment, a winner's button opens a chat, and a trailing
 * load-more row calls loadMore when composed.
 */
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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.eltaria.base.compose.GlideImage
import com.eltaria.bean.Gift
import com.eltaria.bean.LiveDetailBean
import com.eltaria.live.bean.LuckyBagWinnerEntity

class LiveLuckyBagDetailDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * Bundle key under which newInstance stores the draw id and onCreate reads it back; both
         * sides must use this same constant.
         */
        private const val ARG_LUCKY_ID = "lucky_id"

        private const val ARG_RECORD_ITEM = "record_item"

        /**
         * Passes the id through arguments rather than a constructor parameter, so it survives the
         * system recreating the fragment with its no-argument constructor.
         */
        fun newInstance(luckyId: Int): LiveLuckyBagDetailDialog {
            val dialog = LiveLuckyBagDetailDialog()
            val args = Bundle()
            args.putInt(ARG_LUCKY_ID, luckyId)
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Draw id read from the arguments; it stays 0 when none were given, and that 0 is passed as-is
     * to initData.
     */
    private var luckyId = 0

    /**
     * Filled in onCreate and first read in onCreateDialog and the Compose content; the fragment
     * lifecycle runs onCreate before onCreateDialog, so the lateinit is set by then.
     */
    private lateinit var viewModel: LiveLuckyBagDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is built; onCreateDialog then passes the
        // resulting theme to the custom dialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        luckyId = arguments?.getInt(ARG_LUCKY_ID, 0) ?: 0

        val application = requireActivity().application
        val factory = LiveLuckyBagDetailViewModel.Factory(application)
        // Scoped to this fragment, so the same ViewModel instance and the list it holds survive a
        // configuration change while the fragment's dialog is rebuilt.
        viewModel = ViewModelProvider(this, factory).get(LiveLuckyBagDetailViewModel::class.java)
    }

    /**
     * Replaces the default dialog with a CustomBottomSheetDialog built on the chosen theme; its
     * whole content is one ComposeView.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)
        val composeView = ComposeView(requireContext()).apply {
            // The lambdas capture this fragment and its ViewModel; dismiss() closes the whole
            // sheet, and loadMore is reached only through the load-more row.
            setContent {
                LuckyBagDetailScreen(
                    viewModel = viewModel,
                    onCloseClick = { dismiss() },

                    onPrivateChatClick = { userId, nickname ->
                        onPrivateChatClick(userId, nickname)
                    },
                    onLoadMore = { viewModel.loadMore() }
                )
            }
        }
        // setupDialog's show listener finds the sheet container through composeView's parent,
        // which exists only after the view is set as content.
        dialog.setContentView(composeView)
        setupDialog(dialog, composeView)

        // Runs on every dialog creation, including a rebuild that reuses the retained ViewModel,
        // so initData is called again with the same id in that case.
        viewModel.initData(luckyId)
        return dialog
    }

    private fun onPrivateChatClick(userId: Int, nickname: String) {
        // The int id is turned into a string for the chat screen; the nickname arrives already
        // defaulted to an empty string when the winner has none.
        ActivityConTroller.toChatUser(requireContext(), userId.toString(), nickname)
    }

    private fun setupDialog(dialog: CustomBottomSheetDialog, view: ComposeView) {
        // Background work is deferred to the show listener, when the dialog window and its bottom
        // sheet container exist.
        dialog.setOnShowListener {
            // Clear the bottom sheet container's background so the compose content shows through
            (view.parent as? View)?.setBackgroundColor(
                resources.getColor(
                    android.R.color.transparent, null
                )
            )

            dialog.setBottomSheetWrapContent()
        }

        // If the dialog exposes no behavior, the safe call skips this block and the default drag
        // and state stay. Otherwise a swipe on the sheet does not collapse or hide it, and the
        // sheet opens straight in the expanded state.
        dialog.bottomSheetBehavior?.apply {
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}

/**
 * 直播间抽奖详情弹窗
 */

// ==================== UI 组件 ====================

/**
 * 直播抽奖详情主内容
 */
@Composable
fun LuckyBagDetailScreen(
    viewModel: LiveLuckyBagDetailViewModel,
    onCloseClick: () -> Unit,
    onPrivateChatClick: (toUserId: Int, toUserName: String) -> Unit,
    onLoadMore: () -> Unit,
) {
    // Header, draw info, list title and list stack in one column, and only the list scrolls. The
    // white background with 16dp top corners is drawn here because setupDialog makes the container
    // behind it transparent.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 顶部返回按钮+标题栏
        HeaderRow(onCloseClick = onCloseClick)

        LuckyBagInfoSection(viewModel)
        // The no-participants title appears only when the list is empty and no load is running.
        // For example, an empty list with isLoading true still shows the winners title, and
        // WinnerListContent then shows the list rather than EmptyView.
        WinnerListHeader(isEmpty = viewModel.winnerList.value.isEmpty() && !viewModel.isLoading.value)
        WinnerListContent(viewModel, onPrivateChatClick, onLoadMore)
    }
}

/**
 * The back icon and the ✕ both call the same onCloseClick, and both pass indication null, so taps
 * draw no ripple. The title stays centered by the Box whatever the side widths, because the two
 * side items are placed by their own align modifiers.
 */
@Composable
private fun HeaderRow(onCloseClick: () -> Unit) {
    // 返回键(left) + 标题(center) + 关闭✕(right)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp)
            .height(56.dp),
        contentAlignment = Alignment.Center
    ) {
        // 左边：返回键
        val backInteractionSource = remember { MutableInteractionSource() }
        Icon(
            painter = painterResource(R.mipmap.icon_back_b),
            contentDescription = "返回",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(24.dp)
                .clickable(
                    interactionSource = backInteractionSource,
                    indication = null,
                    onClick = { onCloseClick() }
                ),
            tint = Color(0xFFA0A0A0)
        )

        // 中间：标题
        Text(
            text = "直播抽奖详情",
            color = colorResource(R.color.color_1e1e1e),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )

        // 右边：✕关闭
        val closeInteractionSource = remember { MutableInteractionSource() }
        Text(
            text = "✕",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .clickable(
                    interactionSource = closeInteractionSource,
                    indication = null,
                    onClick = { onCloseClick() }
                ),
            color = colorResource(R.color.color_999999),
            fontSize = 20.sp,
        )
    }
}

@Composable
private fun LuckyBagInfoSection(viewModel: LiveLuckyBagDetailViewModel) {
    // Every field below falls back to a default while detailData is null, so the section renders
    // before the detail arrives.
    val detailData = viewModel.detailData.value
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 15.dp, end = 15.dp, top = 15.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 礼物盒图标
        Image(
            painter = painterResource(R.mipmap.icon_lucky_bag),
            contentDescription = null,
            modifier = Modifier
                .size(50.dp)
                .background(Color(0xFFF7F7F7), shape = RoundedCornerShape(4.dp))
                .padding(4.dp),
        )
        Spacer(modifier = Modifier.height(12.dp))

        // 活动标题
        val typeName = detailData?.let { viewModel.getTypeName(it.type) } ?: "直播间礼物抽奖"
        Text(
            text = typeName,
            color = Color(0xFF631010),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )
        Spacer(modifier = Modifier.height(22.dp))

        // 中奖名额 + 条件说明
        val quota = detailData?.quota ?: 0
        // For example, quota 2 gives 共2个中奖名额， followed by whatever getConditionDesc returns. The
        // detail is passed even when null, so that method's parameter accepts null.
        val conditionText = "共${quota}个中奖名额，${viewModel.getConditionDesc(detailData)}"
        Text(
            text = conditionText,
            color = colorResource(R.color.color_1e1e1e),
            fontSize = 14.sp,
        )
        Spacer(modifier = Modifier.height(10.dp))

        // 开奖时间
        val openTimeText = "开奖时间：${viewModel.formatOpenTime(detailData?.openTime ?: 0L)}"
        Text(
            text = openTimeText,
            color = colorResource(R.color.color_1e1e1e),
            fontSize = 14.sp,
        )
        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Composable
private fun WinnerListHeader(isEmpty: Boolean) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 5.dp, bottom = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        // The runs of spaces between the dashes and the words are part of the literal and set the
        // visible gap.
        val text = if (isEmpty) "──        本场抽奖无人参与        ──" else "──        中奖名单        ──"
        Text(
            text = text,
            color = if (isEmpty) Color(0xFF888888) else colorResource(R.color.color_1e1e1e),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

@Composable
private fun WinnerListContent(
    viewModel: LiveLuckyBagDetailViewModel,
    onPrivateChatClick: (toUserId: Int, toUserName: String) -> Unit,
    onLoadMore: () -> Unit,
) {
    // Both values are read at the top of this composition. The header in LuckyBagDetailScreen
    // tests the same two conditions, so title and body switch together.
    val winners = viewModel.winnerList.value
    val isLoading = viewModel.isLoading.value

    if (winners.isEmpty() && !isLoading) {
        // 空态
        EmptyView()
    } else {
        // 有数据
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 200.dp, max = 400.dp)
        ) {
            // uid is the item key, so each winner's uid must be unique within the list; Compose
            // rejects duplicate keys, and this matters when later pages are appended. isLastItem
            // drives the divider: with 3 winners, only index 2 has none.
            itemsIndexed(winners, key = { _, winner -> winner.uid }) { index, winner ->
                WinnerItemView(
                    winner = winner,
                    isFirstItem = index == 0,
                    isLastItem = index == winners.lastIndex,
                    onPrivateChatClick = {
                        onPrivateChatClick(winner.uid, winner.nickname ?: "")
                    }
                )
            }

            // The load-more row exists only while hasMore is true; its string key cannot equal any
            // of the Int uid keys.
            if (viewModel.hasMore.value) {
                item(key = "load_more") {
                    loadMoreItem(onLoadMore = onLoadMore)
                }
            }
        }
    }
}

/**
 * Reserves 200dp, the same as the list's minimum height, so the sheet keeps its size when there
 * are no winners.
 */
@Composable
private fun EmptyView() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "",
            color = colorResource(R.color.color_999999),
            fontSize = 14.sp,
        )
    }
}

/**
 * Draws one winner row: avatar, nickname with gift tags, and on the right either the best-luck
 * badge or a gap, above the message button. Below the row comes a divider unless it is the last
 * item.
 */
@Composable
fun WinnerItemView(
    winner: LuckyBagWinnerEntity.WinnerItem,
    isFirstItem: Boolean,
    isLastItem: Boolean,
    onPrivateChatClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 头像
            GlideImage(
                data = winner.avatar,
                modifier = Modifier
                    .size(54.dp)
                    .clip(CircleShape),
            )

            Spacer(Modifier.width(12.dp))

            // 昵称 + 中奖礼物标签
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = winner.nickname ?: "",
                    color = colorResource(R.color.color_1e1e1e),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
                Spacer(Modifier.height(6.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A null gift list leaves an empty row. Gifts sit 8dp apart in a single Row
                    // that does not wrap.
                    winner.gifts?.forEach { gift ->
                        GiftTag(gift)
                    }
                }
            }

            // 右侧：手气最佳 + 私信按钮
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Only isBest equal to 1 shows the crown badge; any other value takes the else
                // branch.
                if (winner.isBest == 1) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            painter = painterResource(R.mipmap.icon_guard_crown),
                            contentDescription = null,
                            modifier = Modifier.size(14.dp),
                        )
                        Text(
                            text = "手气最佳",
                            color = Color(0xFF631010),
                            fontSize = 12.sp,
                        )
                    }
                } else {
                    // A 20dp spacer takes the badge's place, so rows without the badge keep the
                    // button lowered near where it sits under a badge.
                    Spacer(Modifier.height(20.dp))
                }

                // Each row remembers its own interaction source for this button, and indication
                // null means a tap draws no ripple.
                Box(
                    modifier = Modifier
                        .width(60.dp)
                        .height(28.dp)
                        .background(
                            color = colorResource(R.color.color_7c63fb),
                            shape = RoundedCornerShape(14.dp)
                        )
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onPrivateChatClick
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "私信",
                        color = Color.White,
                        fontSize = 13.sp,
                    )
                }
            }
        }

        // 分割线（最后一项不显示）
        if (!isLastItem) {
            // Skipped for the final item, so the list does not end with a line; it is inset 71dp
            // from the left and 15dp from the right.
            Divider(
                modifier = Modifier.padding(start = 71.dp, end = 15.dp),
                color = colorResource(R.color.color_f0f0f0),
                thickness = 0.5.dp,
            )
        }
    }
}

@Composable
private fun GiftTag(gift: Gift) {
    // The count is aligned to the icon's top-right corner and shifted 4dp right and 4dp up so it
    // overlaps that corner; for example, number 3 shows x3 there. The offset does not change
    // layout size, so the Box stays the icon's 18dp and the text spills outside it into the 8dp
    // gap.
    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        // 礼物小图标
        GlideImage(
            data = gift.icon,
            modifier = Modifier.size(18.dp),
        )
        // 礼物数量
        Text(
            text = "x${gift.number}",
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(x = 4.dp, y = (-4).dp),
            color = colorResource(R.color.color_1e1e1e),
            fontSize = 12.sp,
        )
    }
}

// ==================== 预览 ====================

@Preview(name = "直播抽奖详情", showBackground = true, backgroundColor = 0xFFF5F5F5)
@Composable
private fun LuckyBagDetailScreenPreview() {
    // Builds the ViewModel directly with a bare Application rather than through the factory, then
    // fills its state before composing the screen.
    val vm = LiveLuckyBagDetailViewModel(Application()).apply {
        detailData.value = LiveDetailBean.LuckyBagInfo().apply {
            id = 123
            type = 1
            quota = 2
            participateWay = 2
            participateContent = "逗你玩"
            openTime = 1742458320L
        }
        // Three winners: the first shows the best-luck badge, the other two show the spacer
        // instead, and the third has no divider.
        winnerList.value = listOf(
            LuckyBagWinnerEntity.WinnerItem().apply {
                uid = 1001
                nickname = "水云悠悠"
                avatar = ""
                isBest = 1
                gifts = listOf(
                    Gift().apply {
                        id = "1"; name = "爱心"; icon = ""
                        number = 1
                    },
                    Gift().apply {
                        id = "2"; name = "玫瑰"; icon = ""
                        number = 1
                    },
                    Gift().apply {
                        id = "3"; name = "钻石"; icon = ""
                        number = 1
                    }
                )
            },
            LuckyBagWinnerEntity.WinnerItem().apply {
                uid = 1002
                nickname = "小明同学"
                avatar = ""
                isBest = 0
                gifts = listOf(
                    Gift().apply {
                        id = "1"; name = "爱心"; icon = ""
                        number = 1
                    },
                    Gift().apply {
                        id = "2"; name = "玫瑰"; icon = ""
                        number = 1
                    },
                )
            },
            LuckyBagWinnerEntity.WinnerItem().apply {
                uid = 1003
                nickname = "快乐天使"
                avatar = ""
                isBest = 0
                gifts = listOf(
                    Gift().apply {
                        id = "1"; name = "爱心"; icon = ""
                        number = 1
                    },
                )
            }
        )
        // With hasMore false the load-more row is left out, so the preview never calls loadMore.
        hasMore.value = false
    }
    LuckyBagDetailScreen(
        viewModel = vm,
        onCloseClick = {},
        onPrivateChatClick = { _, _ -> },
        onLoadMore = {},
    )
}

/**
 * 加载更多: asks for the next page each time the row enters the composition.
 */
@Composable
private fun loadMoreItem(onLoadMore: () -> Unit) {
    // Keyed on Unit, the effect runs on entering the composition, not on recomposition. If a short
    // page arrives while the row stays visible under the same key, it does not fire again until
    // the row leaves and re-enters the composition, or hasMore turns false and then true again.
    LaunchedEffect(Unit) {
        onLoadMore()
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "加载中...",
            color = colorResource(R.color.color_999999),
            fontSize = 12.sp
        )
    }
}
