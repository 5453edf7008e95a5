/*
 * Shows a bottom sheet in which the user picks up to three kinds of gift for a lucky bag, each
 * with a count, and sees their total cost. The dialog fragment gets the activity-scoped
 * LiveLuckyBagViewModel and hosts GiftListScreen in a ComposeView inside a fixed-height sheet that
 * cannot be dragged. GiftListScreen copies the committed selection into a local map and lets
 * GiftListItem rows edit it. Only 完成 writes the positive counts back to the view model, after
 * which the fragment calls updateTotalCoins and dismisses; 取消 dismisses without writing.
 * GiftListItemPreview and the two preview screens draw the same layout from fixed data and use no
 * view model.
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
import android.widget.ImageView
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.eltaria.base.compose.NoPaddingOutlinedTextField
import com.eltaria.bean.Gift
import com.eltaria.net.glide.GlideUtil

/**
 * 福袋专用礼物列表弹窗
 */
class LiveLuckyBagGiftListDialog : BottomSheetDialogFragment() {

    /**
     * Set in onCreate, which the fragment lifecycle runs before onCreateDialog, so it is ready
     * when the Compose content is built.
     */
    private lateinit var viewModel: LiveLuckyBagViewModel

    companion object {
        fun newInstance(): LiveLuckyBagGiftListDialog {
            return LiveLuckyBagGiftListDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created, because onCreateDialog reads it back
        // through theme.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        val activity = requireActivity()
        val factory = LiveLuckyBagViewModel.Factory(requireActivity().application)
        // Scoped to the activity, so any other screen that asks the activity's provider for this
        // class gets the same instance and sees the selection written here.
        viewModel = ViewModelProvider(activity, factory)[LiveLuckyBagViewModel::class.java]
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The theme passed here is the style chosen in onCreate.
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)

        val composeView = ComposeView(requireContext()).apply {
            setContent {
                // onConfirmClick runs only after the screen has written selectedGifts, so
                // updateTotalCoins sees the new selection. anchorCoins is read from the view model
                // when this content is composed.
                GiftListScreen(
                    viewModel = viewModel,
                    anchorCoins = viewModel.anchorCoins.value.toLong(),
                    onCancelClick = {
                        dismiss()
                    },
                    onConfirmClick = {
                        viewModel.updateTotalCoins()
                        dismiss()
                    }
                )
            }
        }

        dialog.setContentView(composeView)
        // Called after setContentView so that the ComposeView already has its parent container
        // when the show listener runs.
        setupDialog(dialog, composeView)
        return dialog
    }

    private fun setupDialog(dialog: CustomBottomSheetDialog, view: ComposeView) {
        // Runs once the sheet is shown. The parent container is made transparent so that the
        // rounded white background drawn by GiftListScreen shows its corners.
        dialog.setOnShowListener {
            (view.parent as? View)?.setBackgroundColor(
                resources.getColor(android.R.color.transparent, null)
            )

            // The height is 80 percent of the screen height: on a 2000 px tall screen the sheet is
            // 1600 px, cut down from the Double by toInt.
            dialog.setBottomSheetHeight((resources.displayMetrics.heightPixels * 0.8).toInt())
        }

        // The behavior may be null, hence the safe call. Dragging is turned off and the state is
        // set to expanded, so the sheet cannot be swiped down and closes through its buttons.
        dialog.bottomSheetBehavior?.apply {
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

}

/**
 * 礼物列表项 (Compose 版本)
 */
@Composable
fun GiftListItem(
    gift: Gift,
    count: Int,
    isSelected: Boolean,
    canSelectMore: Boolean,
    onCountChange: (Int) -> Unit,
    onToggleSelect: () -> Unit
) {
    // The check box reacts when the gift is already selected, so it can be unticked, or when the
    // parent still allows another kind.
    val canInteract = canSelectMore || isSelected
    // Orange marks a selected gift, mid grey one that can still be picked, and a lighter grey one
    // blocked by the kind limit.
    val checkBoxBackgroundColor = when {
        isSelected -> Color(0xFFFF7011)
        canSelectMore -> Color(0xFFE6E6E6)
        else -> Color(0xFFF5F5F5)
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 选择框
        val checkInteractionSourceItem = remember { MutableInteractionSource() }
        // A null indication removes the ripple. A disabled check box ignores taps and does not
        // call onToggleSelect.
        Box(
            modifier = Modifier
                .size(20.dp)
                .background(checkBoxBackgroundColor, RoundedCornerShape(10.dp))
                .clickable(
                    interactionSource = checkInteractionSourceItem,
                    indication = null,
                    enabled = canInteract,
                    onClick = { onToggleSelect() }
                ),
            contentAlignment = Alignment.Center
        ) {
            if (isSelected) {
                Image(
                    painter = painterResource(id = R.mipmap.icon_check_fine_16),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp)
                )
            }
        }
        Spacer(modifier = Modifier.width(12.dp))

        // 礼物图标
        Box(
            modifier = Modifier
                .size(48.dp)
                .background(Color(0xFFF7F7F7), RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.Center
        ) {
            // The image is only loaded when an icon address is set; otherwise the grey tile stays
            // empty. The factory builds the ImageView once, and update reloads it through Glide on
            // recomposition with the composition's context, not the factory's parameter of the
            // same name.
            if (gift.icon.isNotEmpty()) {
                val context = LocalContext.current
                AndroidView(
                    factory = { context ->
                        ImageView(context).apply {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        }
                    },
                    modifier = Modifier.size(36.dp),
                    update = { imageView ->
                        GlideUtil.loadIcon(context, gift.icon, imageView)
                    }
                )
            }
        }
        Spacer(modifier = Modifier.width(12.dp))

        // 礼物信息
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = gift.name,
                color = colorResource(R.color.color_1e1e1e),
                fontSize = 14.sp
            )
            // Price shown as the raw gift.money value next to the coin icon.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(id = R.mipmap.icon_gold_yellow_16),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = Color.Unspecified
                )
                Spacer(modifier = Modifier.width(2.dp))
                Text(
                    text = gift.money.toString(),
                    color = colorResource(R.color.color_999999),
                    fontSize = 12.sp
                )
            }
        }

        // 数量控制区
        Row(verticalAlignment = Alignment.CenterVertically) {
            // 减少按钮
            val delInteractionSourceItem = remember { MutableInteractionSource() }
            // Disabled at zero. Otherwise it passes count minus one, and the parent drops the gift
            // when that reaches zero.
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = delInteractionSourceItem,
                        indication = null,
                        enabled = count > 0,
                        onClick = { onCountChange(count - 1) }
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(id = R.mipmap.icon_lucky_bag_gift_del),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color.Unspecified
                )
            }
            // The field keeps only digits and clamps the number to 0 to 99: typing 150 gives 99
            // and clearing the field gives 0. Each edit is sent to onCountChange. When
            // canSelectMore is false the field is blanked, and the parent's own check rejects the
            // count. For example, with three other kinds chosen, typing 5 on this row leaves it
            // empty and unselected.
            Spacer(modifier = Modifier.width(8.dp))

            // ✅ 使用 remember 管理每个数字框的独立状态
            val textFieldState = remember(count) {
                // Because remember is keyed on count, the text is rebuilt whenever the parent's
                // count changes, so outside changes such as the minus button show up here. A count
                // of zero gives an empty string so the placeholder 0 shows.
                mutableStateOf(if (count == 0) "" else count.toString())
            }

            // 数字输入框(內带hint,可直接输入)
            NoPaddingOutlinedTextField(
                value = textFieldState.value,
                onValueChange = { newValue ->
                    // 只允许数字
                    val filtered = newValue.filter { it.isDigit() }
                    // 限制最大值
                    val newCount = filtered.toIntOrNull()
                        ?.coerceIn(0, 99) ?: 0
                    // ✅ 立即更新本地状态显示
                    textFieldState.value = if (filtered.isEmpty() || !canSelectMore) "" else newCount.toString()
                    // 通知父组件
                    onCountChange(newCount)
                },
                modifier = Modifier
                    .width(40.dp)
                    .height(24.dp),
                placeholder = "0",
                textStyle = TextStyle(
                    color = colorResource(R.color.color_1e1e1e),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                ),
                placeholderColor = colorResource(R.color.color_999999),
                contentPadding = PaddingValues(0.dp),
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.width(8.dp))

            // 增加按钮
            val addInteractionSourceItem = remember { MutableInteractionSource() }
            // Disabled when canSelectMore is false, so the row cannot be raised past the kind
            // limit.
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = addInteractionSourceItem,
                        indication = null,
                        enabled = canSelectMore,
                        onClick = { onCountChange(count + 1) }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // When the add icon is hidden, the 24 dp box still takes its space, so the rows
                // stay aligned.
                if (canSelectMore) {
                    Icon(
                        painter = painterResource(id = R.mipmap.icon_lucky_bag_gift_add),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = Color.Unspecified
                    )
                }
            }
        }
    }
}

/**
 * 预览用的礼物列表项
 */
@Composable
fun GiftListItemPreview(
    gift: Gift,
    count: Int,
    isSelected: Boolean,
    canSelectMore: Boolean,
    onCountChange: (Int) -> Unit = {},
    onToggleSelect: () -> Unit = {}
) {
    // Preview version of the row. It differs from GiftListItem in that it draws a check or uncheck
    // image instead of a coloured box, an emoji instead of a loaded icon, larger text, and a text
    // field that never blanks itself when canSelectMore is false. Its callbacks default to doing
    // nothing.
    val canInteract = canSelectMore || isSelected

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 选择框
        val checkInteractionSourceItem = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .size(20.dp)
                .clickable(
                    interactionSource = checkInteractionSourceItem,
                    indication = null,
                    enabled = canInteract,
                    onClick = { onToggleSelect() }
                ),
            contentAlignment = Alignment.Center
        ) {
            // The check image swaps between the two states, so this box has no background colour
            // of its own.
            Image(
                painter = painterResource(id = if (isSelected) R.mipmap.icon_check_fine_16 else R.mipmap.icon_uncheck_whitegrey_16),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
        }
        Spacer(modifier = Modifier.width(12.dp))

        // 礼物图标
        Box(
            modifier = Modifier
                .size(48.dp)
                .background(Color.White, RoundedCornerShape(4.dp)),
            contentAlignment = Alignment.Center
        ) {
            Text(text = "🎁", fontSize = 24.sp)
        }
        Spacer(modifier = Modifier.width(12.dp))

        // 礼物信息
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = gift.name,
                color = colorResource(R.color.color_1e1e1e),
                fontSize = 16.sp
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(id = R.mipmap.icon_gold_yellow_16),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = Color.Unspecified
                )
                Spacer(modifier = Modifier.width(5.dp))
                Text(
                    text = gift.money.toString(),
                    color = colorResource(R.color.color_999999),
                    fontSize = 14.sp
                )
            }
        }

        // 数量控制区
        Row(verticalAlignment = Alignment.CenterVertically) {
            // 减少按钮
            val delInteractionSourceItem = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = delInteractionSourceItem,
                        indication = null,
                        enabled = count > 0,
                        onClick = { onCountChange(count - 1) }
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(id = R.mipmap.icon_lucky_bag_gift_del),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color.Unspecified
                )
            }
            // As in GiftListItem, the field strips non-digits and clamps to 0 to 99, but it always
            // shows the typed number.
            Spacer(modifier = Modifier.width(8.dp))

            // ✅ 使用 remember 管理每个数字框的独立状态
            val textFieldState = remember(count) {
                mutableStateOf(if (count == 0) "" else count.toString())
            }

            // 数字输入框(內带hint,可直接输入)
            NoPaddingOutlinedTextField(
                value = textFieldState.value,
                onValueChange = { newValue ->
                    // 只允许数字
                    val filtered = newValue.filter { it.isDigit() }
                    // 限制最大值
                    val newCount = filtered.toIntOrNull()
                        ?.coerceIn(0, 99) ?: 0
                    // ✅ 立即更新本地状态显示
                    textFieldState.value = if (filtered.isEmpty()) "" else newCount.toString()
                    // 通知父组件
                    onCountChange(newCount)
                },
                modifier = Modifier
                    .width(40.dp)
                    .height(24.dp),
                placeholder = "0",
                textStyle = TextStyle(
                    color = colorResource(R.color.color_1e1e1e),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                ),
                placeholderColor = colorResource(R.color.color_999999),
                contentPadding = PaddingValues(0.dp),
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.width(8.dp))

            // 增加按钮
            val addInteractionSourceItem = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = addInteractionSourceItem,
                        indication = null,
                        enabled = canSelectMore,
                        onClick = { onCountChange(count + 1) }
                    ),
                contentAlignment = Alignment.Center
            ) {
                if (canSelectMore) {
                    Icon(
                        painter = painterResource(id = R.mipmap.icon_lucky_bag_gift_add),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = Color.Unspecified
                    )
                }
            }
        }
    }
}

/**
 * 礼物列表选择界面 (Compose 内容)
 */
@Composable
fun GiftListScreen(
    viewModel: LiveLuckyBagViewModel,
    anchorCoins: Long,
    onCancelClick: () -> Unit,
    onConfirmClick: () -> Unit
) {
    // Context kept for the Toast shown by onToggleSelect.
    val context = LocalContext.current
    // Both values are read from view model state during composition, so a change to either redraws
    // the screen.
    val giftList = viewModel.giftList.value
    val giftType = viewModel.giftType.value

    // 本地状态
    val tempSelectedGifts = remember { mutableStateMapOf<String, Int>() }
    // 每个礼物最近一次设置的数量
    val cachedCounts = remember { mutableStateMapOf<String, Int>() }

    // 初始化已选择的礼物
    LaunchedEffect(Unit) {
        // Runs once when the screen enters composition and copies the committed selection into the
        // local map. Edits then stay local until 完成, and 取消 leaves the view model unchanged. Until
        // this effect has run, the map is empty.
        viewModel.selectedGifts.value.forEach { (id, count) ->
            tempSelectedGifts[id] = count
        }
    }

    // 计算总金额
    val totalMoney = remember(tempSelectedGifts.toMap()) {
        // Keyed on a snapshot of the map, so it is recomputed whenever any count changes. Each
        // price times its count is summed as a Long, and a gift missing from giftDetailsMap adds
        // nothing. With gift 1 at 100 taken 3 times and gift 2 at 520 taken once, the total is 300
        // plus 520, which is 820.
        var sum = 0L
        tempSelectedGifts.forEach { (giftId, count) ->
            val gift = viewModel.giftDetailsMap.value[giftId]

            sum += (gift?.money ?: 0).toLong() * count
        }
        sum
    }

    // Sum of the chosen counts; hasSelection enables the 完成 button as soon as any kind is in the
    // map.
    val totalCount = tempSelectedGifts.values.sum()
    val hasSelection = tempSelectedGifts.isNotEmpty()

    // 根据类型获取标题和提示文本
    val title = when (giftType) {
        // giftType 0 means every winner gets the same set, 1 means the chosen total is shared out
        // at random, and any other value gets neutral wording.
        0 -> "选择每份礼物"
        1 -> "选择总礼物"
        else -> "选择礼物"
    }

    val hintText = when (giftType) {
        0 -> "每人都可获得相同的一份礼物"
        1 -> "类型和数量将随机分配"
        else -> "请选择礼物类型和数量"
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
    ) {
        // 顶部标题栏
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // 取消按钮
            val cancelInteractionSource = remember { MutableInteractionSource() }
            // Cancel only calls onCancelClick; the local map is thrown away with the dialog.
            Text(
                text = "取消",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .clickable(
                        interactionSource = cancelInteractionSource,
                        indication = null,
                        onClick = { onCancelClick() }
                    ),
                color = colorResource(R.color.color_666666),
                fontSize = 16.sp
            )

            // 标题
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(R.color.color_1e1e1e),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            // 完成按钮
            val completeInteractionSource = remember { MutableInteractionSource() }
            // Grey and disabled while nothing is chosen.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(width = 60.dp, height = 32.dp)
                    .background(
                        Color(if (hasSelection) 0xFFFF7011 else 0xFFADADAD),
                        RoundedCornerShape(16.dp)
                    )
                    .clickable(
                        interactionSource = completeInteractionSource,
                        indication = null,
                        enabled = hasSelection,
                        onClick = {
                            // 保存选择到 ViewModel
                            viewModel.selectedGifts.value = tempSelectedGifts.entries.filter { it.value > 0 }.map {
                                // Only positive counts are committed, as a list of id-to-count
                                // pairs in the map's order, and this replaces the previous
                                // selection. onConfirmClick then runs, which makes the fragment
                                // recompute the coin total and close.
                                it.key to it.value
                            }
                            onConfirmClick()
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "完成",
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }

        // 提示文本
        Text(
            text = hintText,
            modifier = Modifier
                .fillMaxWidth(),
            color = colorResource(R.color.color_999999),
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(8.dp))

        // 金额汇总栏
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The label follows giftType: 每份合计 for type 0, 总金额 for every other type.
                Text(
                    text = if (giftType == 0) "每份合计" else "总金额",
                    color = colorResource(R.color.color_666666),
                    fontSize = 14.sp
                )
                // The coin icon and amount only appear once at least one gift has a positive
                // count.
                if (totalCount > 0) {
                    Spacer(modifier = Modifier.width(8.dp))
                    Icon(
                        painter = painterResource(id = R.mipmap.icon_editor_coins),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = Color.Unspecified
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = totalMoney.toString(),
                        color = colorResource(R.color.color_1e1e1e),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                // Shows the anchorCoins value passed in by the fragment, formatted by the view
                // model.
                Text(
                    text = "我的金币: ${viewModel.formatCoins(anchorCoins)}",
                    color = colorResource(R.color.color_999999),
                    fontSize = 12.sp
                )
            }
        }

        // 分割线
        Divider(
            color = colorResource(R.color.color_f5f5f5),
            thickness = 0.5f.dp
        )

        // 礼物列表
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f) // ✅ 使用 weight 填充剩余空间
        ) {
            // Rows are keyed by gift id, so each row's remembered state, such as its text field,
            // stays with its gift if the list changes.
            items(
                giftList,
                key = { gift -> gift.id }
            ) { gift ->
                val giftId = gift.id
                // A gift without an id gets no row, though the divider below may still be drawn.
                if (giftId != null) {
                    // A gift is selected exactly when it has an entry, because entries with zero
                    // are removed rather than stored.
                    val currentCount = tempSelectedGifts[giftId] ?: 0
                    // canSelectMore allows a selected gift to keep changing and allows a new one
                    // only while fewer than three kinds are chosen. With three chosen, every other
                    // row is disabled.
                    GiftListItem(
                        gift = gift,
                        count = currentCount,
                        isSelected = currentCount > 0,
                        canSelectMore = currentCount > 0 || tempSelectedGifts.size < 3,
                        onCountChange = { newCount ->
                            if (newCount > 0 && (tempSelectedGifts.containsKey(giftId) || tempSelectedGifts.size < 3)) {
                                // Every accepted positive count is also written to cachedCounts. Unticking
                                // a gift later removes it from tempSelectedGifts but keeps this
                                // cached value, so ticking it again restores the last count
                                // instead of resetting to 1.
                                tempSelectedGifts[giftId] = newCount
                                cachedCounts[giftId] = newCount
                            } else {
                                // A count of zero or less, or a new gift while three kinds are
                                // already chosen, removes the entry; removing an absent gift
                                // changes nothing.
                                tempSelectedGifts.remove(giftId)
                            }
                        },
                        onToggleSelect = {
                            val selectedCount = tempSelectedGifts[giftId] ?: 0
                            if (selectedCount > 0) {
                                // Unticking drops the gift but keeps its cachedCounts entry.
                                tempSelectedGifts.remove(giftId)
                            } else {
                                if (tempSelectedGifts.size < 3) {
                                    // Ticking restores the last count set for this gift, or 1 if
                                    // none was set: a gift set to 5, unticked and ticked again
                                    // comes back as 5.
                                    tempSelectedGifts[giftId] = cachedCounts[giftId] ?: 1
                                } else {
                                    Toast.makeText(context, "最多选择3种礼物", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    )
                }
                // Identity comparison with the last element puts dividers between rows but not
                // after the final one.
                if (gift !== giftList.last()) {
                    Divider(
                        color = colorResource(R.color.color_f5f5f5),
                        thickness = 0.5f.dp,
                        modifier = Modifier.padding(start = 80.dp)
                    )
                }
            }
        }
    }
}

/**
 * 预览用的礼物列表
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFFF5F5F5,
    heightDp = 600,
    name = "每人相同-已选择"
)
/**
 * Fixed preview of the per-person state with two gifts chosen. It copies the GiftListScreen layout
 * but uses its own map and fixed texts instead of a view model.
 */
@Composable
private fun GiftListScreenPreview() {
    val giftList = listOf(
        Gift().apply {
            id = "1"; name = "玫瑰花"; icon =
            ""; money = 100
        },
        Gift().apply { id = "2"; name = "爱心"; icon = ""; money = 520 },
        Gift().apply { id = "3"; name = "城堡"; icon = ""; money = 1000 },
        Gift().apply { id = "4"; name = "烟花"; icon = ""; money = 888 }
    )

    // The two entries are written on every composition, which only matters in the preview.
    val tempSelectedGifts = remember { mutableStateMapOf<String, Int>() }
    // 初始化一些数据
    tempSelectedGifts["1"] = 3
    tempSelectedGifts["2"] = 1

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
    ) {
        // 顶部标题栏
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = "取消",
                modifier = Modifier.align(Alignment.CenterStart),
                color = colorResource(R.color.color_333333),
                fontSize = 16.sp
            )
            Text(
                text = "选择每份礼物",
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(R.color.color_1e1e1e),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(width = 60.dp, height = 32.dp)
                    .background(Color(0xFFFF7011), RoundedCornerShape(16.dp)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "完成", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight
                        .Medium
                )
            }
        }

        // 提示文本
        Text(
            text = "每人都可获得相同的一份礼物",
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.color_4d4d4d),
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(8.dp))

        // 金额汇总栏
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "每份合计",
                    color = colorResource(R.color.color_1e1e1e),
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.width(8.dp))
                Icon(
                    painter = painterResource(id = R.mipmap.icon_gold_yellow_16),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Color.Unspecified
                )
                Spacer(modifier = Modifier.width(4.dp))
                // The fixed amount matches the selection above: 3 times 100 plus 1 times 520 gives
                // 820.
                Text(
                    text = "820",
                    color = colorResource(R.color.color_1e1e1e),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            }

        }

        // 分割线
        Divider(
            color = colorResource(R.color.color_f5f5f5),
            thickness = 0.5f.dp
        )

        // 礼物列表
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f) // ✅ 使用 weight 填充剩余空间
        ) {
            items(giftList) { gift ->
                if (gift.id != null) {
                    val currentCount = tempSelectedGifts[gift.id] ?: 0
                    val isSelected = currentCount > 0
                    // Here canSelectMore depends only on the number of chosen kinds, not on
                    // whether this row is one of them.
                    GiftListItemPreview(
                        gift = gift,
                        count = currentCount,
                        isSelected = isSelected,
                        canSelectMore = tempSelectedGifts.size < 3
                    )
                }
                if (gift !== giftList.last()) {
                    Divider(
                        color = colorResource(R.color.color_f5f5f5),
                        thickness = 0.5f.dp,
                        modifier = Modifier.padding(start = 80.dp)
                    )
                }
            }
        }
    }
}

/**
 * 预览：拼手气-未选择
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFFF5F5F5,
    heightDp = 600,
    name = "拼手气-未选择"
)
/**
 * Fixed preview of the random-share state with nothing chosen: the 完成 button is grey, no amount is
 * shown and the coin text is fixed.
 */
@Composable
private fun GiftListScreenPreview_Empty() {
    val giftList = listOf(
        Gift().apply {
            id = "1"; name = "玫瑰花"; icon =
            ""; money = 100
        },
        Gift().apply { id = "2"; name = "爱心"; icon = ""; money = 520 },
        Gift().apply { id = "3"; name = "城堡"; icon = ""; money = 1000 },
        Gift().apply { id = "4"; name = "烟花"; icon = ""; money = 888 }
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
    ) {
        // 顶部标题栏
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = "取消",
                modifier = Modifier.align(Alignment.CenterStart),
                color = colorResource(R.color.color_333333),
                fontSize = 16.sp
            )
            Text(
                text = "选择总礼物",
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(R.color.color_1e1e1e),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(width = 60.dp, height = 32.dp)
                    .background(Color(0xFFADADAD), RoundedCornerShape(16.dp)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "完成", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight
                        .Medium
                )
            }
        }

        // 提示文本
        Text(
            text = "类型和数量将随机分配",
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.color_999999),
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(8.dp))

        // 金额汇总栏
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "每份合计",
                color = colorResource(R.color.color_666666),
                fontSize = 14.sp
            )

            Text(
                text = "我的金币: 9,999,999",
                color = colorResource(R.color.color_999999),
                fontSize = 12.sp
            )
        }

        // 分割线
        Divider(
            color = colorResource(R.color.color_f5f5f5),
            thickness = 0.5f.dp
        )

        // 礼物列表
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f) // ✅ 使用 weight 填充剩余空间
        ) {
            items(giftList) { gift ->
                if (gift.id != null) {
                    // Every row is drawn unselected and still open to selection.
                    GiftListItemPreview(
                        gift = gift,
                        count = 0,
                        isSelected = false,
                        canSelectMore = true
                    )
                }
                if (gift !== giftList.last()) {
                    Divider(
                        color = colorResource(R.color.color_f5f5f5),
                        thickness = 0.5f.dp,
                        modifier = Modifier.padding(start = 80.dp)
                    )
                }
            }
        }
    }
}
