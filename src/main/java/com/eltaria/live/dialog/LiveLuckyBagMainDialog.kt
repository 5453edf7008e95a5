/*
 * Shows a bottom sheet for setting up and starting a lucky bag in a live room, drawn with Compose
 * inside a dialog hosted by a fragment. The fragment reads the live id from its arguments and gets
 * a view model scoped to the activity. It starts the config, gift-list and coin fetches when the
 * dialog is built, then gives the Compose screen one callback per action. The screen reads its
 * values straight from the view model and writes user input for winner count and specified content
 * back into it, while picker and recharge sheets open as child fragments of this one. Submission
 * checks that the form is complete, then checks coins, then logs an event and sends the request,
 * and every dismissal asks the view model to clear its data.
 */
package com.eltaria.live.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.component.CustomBottomSheetDialog
import com.eltaria.mobagent.V9100Agent
import com.eltaria.util.AppToast
import com.eltaria.util.BaseGoldRechargeDialog
import android.app.Application
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.eltaria.base.compose.NoPaddingOutlinedTextField
import android.widget.ImageView
import com.eltaria.bean.Gift
import com.eltaria.net.glide.GlideUtil
import kotlinx.coroutines.delay

/**
 * 发布福袋对话框 - BottomSheet
 *
 * 实现方案：使用 ComposeView 在 BottomSheet 中渲染 Compose 内容
 */
class LiveLuckyBagMainDialog : BottomSheetDialogFragment() {

    /**
     * Creates the fragment with the live id stored in its arguments bundle rather than in a
     * constructor, because the framework restores arguments when it recreates the fragment and
     * onCreate reads the id back from there.
     */
    companion object {
        private const val ARG_LIVE_ID = "live_id"

        /**
         * The id goes in under ARG_LIVE_ID, which is the same key onCreate reads, so both places
         * must keep using this constant.
         */
        fun newInstance(liveId: Int): LiveLuckyBagMainDialog {
            return LiveLuckyBagMainDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARG_LIVE_ID, liveId)
                }
            }
        }
    }

    /**
     * Set in onCreate from the activity's ViewModelProvider, so it lives as long as the activity
     * rather than this fragment. Each callback and composable in this file reads and writes this
     * one instance, and it must be assigned before onCreateDialog runs.
     */
    private lateinit var viewModel: LiveLuckyBagViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onCreateDialog, which hands the resulting theme to the dialog it
        // builds.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)

        // 创建 ViewModel
        viewModel = ViewModelProvider(
            requireActivity(),
            LiveLuckyBagViewModel.Factory(requireActivity().application)
        ).get(LiveLuckyBagViewModel::class.java)

        // 设置 liveId
        arguments?.let { bundle ->
            val liveId = bundle.getInt(ARG_LIVE_ID, 0)
            // A missing argument yields 0 here. The id is written into the view model each time
            // the fragment is created, replacing whatever id a previous opening left behind.
            viewModel.liveId.value = liveId
        }
    }

    /**
     * The dialog is rebuilt on every showing of the fragment, so the three fetches run again each
     * time. The Compose screen is set as the content first and the sheet behaviour is configured
     * afterwards.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = CustomBottomSheetDialog(
            requireContext(),
            theme,
            0,
            0,
        )

        // 加载数据
        viewModel.fetchLuckyBagConfig()
        // These calls only start the loads; the screen draws whatever the view model holds at
        // first and recomposes from its values as they are read.
        viewModel.fetchLuckyBagGiftList()
        // This fetch supplies the balance shown by WalletRow, and the recharge success callback
        // calls it again.
        viewModel.fetchAnchorCoins()

        // 创建 ComposeView 承载 Compose UI
        val composeView = ComposeView(requireContext()).apply {
            // The screen only receives the view model and plain callbacks, so every navigation
            // step or side effect goes back through this fragment. The composables never touch the
            // fragment manager themselves.
            setContent {
                LuckyBagMainScreen(
                    viewModel = viewModel,
                    onCloseClick = { dismiss() },
                    onRecordClick = { showRecordDialog() },
                    onGiftTypeClick = { showGiftTypeDialog() },
                    onGiftListClick = { showGiftListDialog() },
                    onOpenTimeClick = { showOpenTimeDialog() },
                    onJoinTypeClick = { showJoinTypeDialog() },
                    onRechargeClick = { showRechargeDialog() },
                    onSubmitClick = { submitLuckyBag() }
                )
            }
        }

        // The content must be set before setupDialog, whose show listener looks up the
        // ComposeView's parent.
        bottomSheetDialog.setContentView(composeView)

        // 配置 BottomSheet
        setupDialog(bottomSheetDialog, composeView)

        return bottomSheetDialog
    }

    /**
     * 设置 Dialog 的行为
     */
    private fun setupDialog(bottomSheetDialog: CustomBottomSheetDialog, composeView: ComposeView) {
        // 设置 BottomSheet
        bottomSheetDialog.setOnShowListener { dialog ->
            // 父容器背景设为透明
            val parent = composeView.parent as? View
            // Makes the container behind the content transparent so the white Compose background,
            // with its 16dp rounded top corners, is not drawn over a square backing.
            parent?.setBackgroundColor(resources.getColor(android.R.color.transparent, null))

            // 自适应内容高度
            bottomSheetDialog.setBottomSheetWrapContent()
        }

        // 禁止拖动并展开
        val bottomSheetBehavior: BottomSheetBehavior<*>? = bottomSheetDialog.getBottomSheetBehavior()
        // This is applied immediately rather than in the show listener. With dragging off, the
        // sheet can't be swiped down, and content taller than the screen scrolls inside
        // LuckyBagMainScreen instead.
        bottomSheetBehavior?.apply {
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * 显示设置价值对话框
     */
    private fun showGiftTypeDialog() {
        // Picking a value type leads straight into the gift list, so the two pickers run as one
        // flow. Both are children of this sheet's childFragmentManager.
        val dialog = LiveLuckyBagGiftTypeDialog.newInstance()
        dialog.setOnSelectedCallback {
            showGiftListDialog()
        }
        dialog.show(childFragmentManager, "gift_type")
    }

    /**
     * 显示礼物列表对话框
     */
    private fun showGiftListDialog() {
        val dialog = LiveLuckyBagGiftListDialog.newInstance()
        // The gift list can also be opened directly from the gift rows in GiftConfigCard, without
        // going through the type picker.
        dialog.show(childFragmentManager, "gift_list")
    }

    /**
     * 显示领取时间对话框
     */
    private fun showOpenTimeDialog() {
        // Opened from the draw-time row; that row shows its label through getOpenTimeText.
        val dialog = LiveLuckyBagTimeDialog.newInstance()
        dialog.show(childFragmentManager, "open_time")
    }

    /**
     * 显示参加福袋方式对话框
     */
    private fun showJoinTypeDialog() {

        // The chosen item's id is stored minus one. For example, id 2 becomes joinType 1, which is
        // the value SettingsCard checks before showing the specified-content field, and id 1
        // becomes 0.
        val jd = LiveLuckyBagJoinTypeDialog.newInstance()
        jd.setOnSelectCallback {
            viewModel.joinType.value = it.id - 1
        }
        jd.show(childFragmentManager, "join_type")
    }

    /**
     * 显示充值对话框
     */
    private fun showRechargeDialog() {
        // Opened from the wallet row and also from submit when coins are short. The page name
        // string is passed to the dialog as given.
        val dialog = BaseGoldRechargeDialog()
        dialog.setPagename("福袋-充值金币")
        dialog.show(childFragmentManager, "recharge")
        // The success callback is attached after show and only runs on a successful pay result. It
        // refetches the anchor's coins so the wallet line shows the new balance.
        dialog.setPayResultSuccessCallBack {
            viewModel.fetchAnchorCoins()
        }
    }

    /**
     * 显示福袋记录对话框
     */
    private fun showRecordDialog() {
        // Opened from the record text at the start of the header.
        val dialog = LiveLuckyBagRecordDialog.newInstance()
        dialog.show(childFragmentManager, "lucky_bag_record")
    }

    /**
     * 提交福袋
     */
    private fun submitLuckyBag() {
        // 检查是否可以提交
        if (!viewModel.canSubmit()) {
            // This is the same check that enables SubmitButton. It runs again here, so a click
            // that arrives while the form is incomplete stops with a toast instead of sending a
            // request.
            AppToast.showCustomText1(requireContext(), "请完善福袋信息")
            return
        }

        // 检查金币是否足够
        if (!viewModel.hasEnoughCoins()) {
            // Coins are checked only after completeness, so an incomplete form always gets the
            // completeness toast first. When coins are short, the recharge sheet opens and
            // submission stops, and the user has to press submit again after paying.
            AppToast.showCustomText1(requireContext(), "金币不足，请充值")
            // 弹出充值对话框
            showRechargeDialog()
            return
        }

        // The event is logged only after both checks pass and before the request goes out, so
        // failed requests are counted as well. On success the sheet dismisses itself, which runs
        // onDismiss; on failure it stays open and shows the error text.
        MobAgentUtils.addAgent(requireContext(), V9100Agent.XQD_LIVE_LUCKYBAG_ZBKQ_CLICK)

        // 开启福袋
        viewModel.submitLuckyBag(
            onSuccess = {
                dismiss()
            },
            onError = { errorMsg ->
                AppToast.showCustomText1(
                    requireContext(),
                    errorMsg
                )
            }
        )
    }

    /**
     * This runs on every dismissal, whether from the close mark, a successful submit or any other
     * way the dialog goes away. Because the view model outlives this fragment, clearing it here
     * decides what the next opening starts from.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // 清空ViewModel的数据
        viewModel.clearData()
    }
}

/**
 * Lays out the whole sheet from top to bottom: header, gift card, settings card, total coins,
 * wallet line and submit button. It keeps no state of its own apart from the scroll position.
 * Every value comes from the view model and every action leaves through a callback, which is why
 * the preview can pass empty lambdas.
 */
@Composable
fun LuckyBagMainScreen(
    viewModel: LiveLuckyBagViewModel,
    onCloseClick: () -> Unit,
    onRecordClick: () -> Unit,
    onGiftTypeClick: () -> Unit,
    onGiftListClick: () -> Unit,
    onOpenTimeClick: () -> Unit,
    onJoinTypeClick: () -> Unit,
    onRechargeClick: () -> Unit,
    onSubmitClick: () -> Unit
) {
    // Vertical scrolling on the outer column keeps the lower rows reachable when the expanded
    // sheet is shorter than its content, for example once the specified-content row appears.
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = Color(0xFFFFFFFF),
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
            .verticalScroll(scrollState)
    ) {
        // The inner column carries the 15dp side padding and 20dp bottom padding, so the white
        // rounded background of the outer column stays full width.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
                .padding(bottom = 20.dp)
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            HeaderRow(
                onRecordClick = onRecordClick,
                onCloseClick = onCloseClick
            )
            Spacer(modifier = Modifier.height(10.dp))
            GiftConfigCard(
                viewModel = viewModel,
                onGiftTypeClick = onGiftTypeClick,
                onGiftListClick = onGiftListClick
            )

            Spacer(modifier = Modifier.height(20.dp))
            SettingsCard(
                viewModel = viewModel,
                onOpenTimeClick = onOpenTimeClick,
                onJoinTypeClick = onJoinTypeClick
            )
            // The larger gap separates the two configuration cards from the totals and submit
            // section below.
            Spacer(modifier = Modifier.height(24.dp))

            CoinsDisplay(viewModel = viewModel)
            Spacer(modifier = Modifier.height(8.dp))
            WalletRow(viewModel = viewModel, onRechargeClick = onRechargeClick)
            Spacer(modifier = Modifier.height(20.dp))
            // The button comes last so it sits under the totals it depends on.
            SubmitButton(viewModel = viewModel, onSubmitClick = onSubmitClick)

        }
    }
}

/**
 * 礼物分配区域（随 giftType 切换两套样式）
 */
@Composable
private fun GiftConfigCard(
    viewModel: LiveLuckyBagViewModel,
    onGiftTypeClick: () -> Unit,
    onGiftListClick: () -> Unit
) {
    // The value-type row is always shown. The gift rows appear only once selectedGifts has
    // entries, and which set appears depends on giftType: 0 gives the per-share rows, and any
    // other value gives the single total-gift row.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFEEEEEE), RoundedCornerShape(8.dp))
            .padding(horizontal = 10.dp)
    ) {
        // 礼物分配类型行（随 giftType 文案变化）
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onGiftTypeClick() }
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "礼物分配", color = colorResource(id = R.color.color_1e1e1e), fontSize = 16.sp)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The label under the value type comes from the view model, so it changes with
                // giftType without any branching here.
                Text(text = viewModel.getGiftTypeText(), color = colorResource(id = R.color.color_707070), fontSize = 16.sp)
                Spacer(modifier = Modifier.width(5.dp))
                Icon(
                    painter = painterResource(id = R.mipmap.icon_arrow_right_blue),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = colorResource(id = R.color.color_999999)
                )
            }
        }

        // A 1dp white spacer works as the divider on the grey card, matching the white Divider
        // lines in SettingsCard.
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(Color.White))

        // 有礼物时：按 giftType 显示“每份礼物”或“总礼物”行，点击进入礼物列表
        if (viewModel.selectedGifts.value.isNotEmpty()) {
            // giftType 0 selects the per-share layout. Any other value, including 1, which the
            // winner-count field treats as total-gift mode, falls into the else branch.
            if (viewModel.giftType.value==0){
                // 每份礼物模式
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { onGiftListClick() }
                        ),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier.padding(end = 8.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(text = "每份礼物", color = colorResource(id = R.color.color_1e1e1e), fontSize = 16.sp)

                    }

                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // No maxShow is passed here, so the default of 5 applies and any extra
                        // gifts are shown as a +N count.
                        SelectedGiftThumbnailsWithCount(
                            selectedGifts = viewModel.selectedGifts.value,
                            giftDetailsMap = viewModel.giftDetailsMap.value
                        )

                        Spacer(modifier = Modifier.width(4.dp))
                        Icon(
                            painter = painterResource(id = R.mipmap.icon_arrow_right_blue),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = colorResource(id = R.color.color_999999)
                        )
                    }
                }

                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color.White))

                // 每份合计
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(text = "- ", color = colorResource(id = R.color.color_999999), fontSize = 16.sp)
                        Text(text = "每份合计", color = colorResource(id = R.color.color_1e1e1e), fontSize = 16.sp)
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            painter = painterResource(id = R.mipmap.icon_gold_yellow_16),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = Color.Unspecified
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // The per-share sum is read fresh from getPerGiftCoins on each
                        // composition. Only this branch shows it; the total-gift branch has no sum
                        // row.
                        Text(text = viewModel.getPerGiftCoins().toString(), color = colorResource(id = R.color.color_1e1e1e), fontSize = 16.sp)
                        Spacer(modifier = Modifier.width(4.dp))

                    }
                }
            }else{
                // 总礼物模式
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { onGiftListClick() }
                        ),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(text = "总礼物", color = colorResource(id = R.color.color_1e1e1e), fontSize = 14.sp)

                        Spacer(modifier = Modifier.width(8.dp))
                        // The red square labelled 拼 is the badge that marks total-gift mode next
                        // to its title.
                        Box(
                            modifier = Modifier
                                .background(Color(0xFFE13404), RoundedCornerShape(4.dp))
                                .size(24.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "拼",
                                color = Color.White,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // maxShow 5 is passed explicitly, which equals the default, so both modes
                        // cap the thumbnails at the same count.
                        SelectedGiftThumbnailsWithCount(
                            selectedGifts = viewModel.selectedGifts.value,
                            giftDetailsMap = viewModel.giftDetailsMap.value,
                            maxShow = 5
                        )

                        Spacer(modifier = Modifier.width(4.dp))
                        Icon(
                            painter = painterResource(id = R.mipmap.icon_arrow_right_blue),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = colorResource(id = R.color.color_999999)
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun HeaderRow(onRecordClick: () -> Unit, onCloseClick: () -> Unit) {
    // The title is centred in the Box, the record link is pinned to the start and the close mark
    // to the end. Every tap target here uses null indication, so no ripple is drawn.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Text(
            text = "发奖记录",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onRecordClick() }
                ),
            color = Color(0xFFFF7011),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal
        )
        Text(text = "福袋抽奖", color = colorResource(id = R.color.color_1e1e1e), fontSize = 18.sp, fontWeight = FontWeight.Medium)
        Text(
            text = "✕",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onCloseClick() }
                ),
            color = colorResource(id = R.color.color_999999),
            fontSize = 20.sp
        )
    }
}

/**
 * 总礼物币值
 */
@Composable
private fun CoinsDisplay(viewModel: LiveLuckyBagViewModel) {
    // Shows totalCoins as formatted by the view model. The winner-count field calls
    // updateTotalCoins after each accepted edit, so this figure follows the count.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.mipmap.icon_gold_yellow_24),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = Color.Unspecified
        )
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = viewModel.formatCoins(viewModel.totalCoins.value),
            color = colorResource(id = R.color.color_1e1e1e),
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * 钱包行
 */
@Composable
private fun WalletRow(viewModel: LiveLuckyBagViewModel, onRechargeClick: () -> Unit) {
    // The whole row is the tap target for recharge, which opens the same dialog that submit opens
    // when coins are short.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onRechargeClick() }
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Shows the anchor's balance, which the fragment refetches after a successful recharge.
        Text(
            text = "我的钱包: ${viewModel.formatCoins(viewModel.anchorCoins.value)}",
            color = colorResource(id = R.color.color_1e1e1e),
            fontSize = 14.sp
        )
        Spacer(modifier = Modifier.width(5.dp))
        Icon(
            painter = painterResource(id = R.mipmap.icon_arrow_right_blue),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = colorResource(id = R.color.color_999999)
        )
    }
}

/**
 * 已选礼物缩略图，超过 maxShow 时显示剩余数量
 */
@Composable
private fun SelectedGiftThumbnailsWithCount(
    selectedGifts: List<Pair<String, Int>>,
    giftDetailsMap: Map<String, Gift>,
    maxShow: Int = 5
) {
    // Width is capped at 250dp so a long selection scrolls inside this row instead of crowding out
    // the label on the left.
    LazyRow(
        modifier = Modifier.widthIn(max = 250.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Items are keyed by each pair's String id, and LazyRow needs keys that are unique. A list
        // must therefore not hold the same id twice, or an id equal to "more". Only the id is read
        // here, and an id missing from giftDetailsMap takes a slot but draws nothing.
        items(selectedGifts.take(maxShow), key = { it.first }) { item ->
            val gift = giftDetailsMap[item.first]
            if (gift != null) {
                GiftIconView(gift = gift)
            }
        }

        // For example, seven selected gifts with maxShow 5 give five icons followed by "+2". With
        // five or fewer gifts, no count item is added.
        if (selectedGifts.size > maxShow) {
            item(key = "more") {
                Text(
                    text = "+${selectedGifts.size - maxShow}",
                    fontSize = 16.sp
                )
            }

        }
    }
}

/**
 * 已选礼物的图标 (24dp)
 */
@Composable
private fun GiftIconView(gift: Gift) {
    val context = LocalContext.current
    // The icon is drawn with a platform ImageView loaded through GlideUtil rather than a Compose
    // image. The factory builds the view with centre-crop scaling, and the update block loads
    // gift.icon into it using the composition's context.
    AndroidView(
        factory = { ctx ->
            ImageView(ctx).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        },
        modifier = Modifier.size(24.dp),
        update = { imageView ->
            GlideUtil.loadIcon(context, gift.icon, imageView)
        }
    )
}

/**
 * 设置卡片：
 * - 中奖名额：输入框，最大 99
 * - 开奖时间：展示，点击选择
 * - 用户参与方法：显示文案，点击选择（选择“指定内容”后显示输入框）
 */
@Composable
private fun SettingsCard(
    viewModel: LiveLuckyBagViewModel,
    onOpenTimeClick: () -> Unit,
    onJoinTypeClick: () -> Unit
) {
    val context = LocalContext.current
    // The requester is remembered so the same one stays attached to the specified-content field
    // across recompositions; the effect below uses it.
    val specifyContentFocusRequester = remember { FocusRequester() }
    // 当参与方式为“指定内容”时，显示输入框并自动获取焦点
    val joinType = viewModel.joinType.value.toInt()
    // Keyed on joinType, the effect restarts whenever the value changes and cancels any pending
    // wait. When the value becomes 1, the text field is only being added in this same pass, so the
    // 100ms delay lets it attach the requester before focus is asked for. Opening the sheet with
    // joinType already 1 focuses the field the same way.
    LaunchedEffect(joinType) {
        if (joinType == 1) {
            // 延迟 100ms 后再请求焦点
            delay(100)
            specifyContentFocusRequester.requestFocus()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFEEEEEE), RoundedCornerShape(8.dp))
            .padding(horizontal = 10.dp)
    ) {
        // 中奖名额
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "中奖名额", color = colorResource(id = R.color.color_1e1e1e), fontSize = 16.sp)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Non-digit characters are stripped, and an empty result counts as 0, so "1a2" is
                // stored as "12" and a cleared field stores "". Values above 99 are refused. Each
                // accepted change calls updateTotalCoins so the coin total follows the count.
                NoPaddingOutlinedTextField(
                    value = viewModel.winnerCount.value,
                    onValueChange = { newValue ->
                        val digits = newValue.filter { ch -> ch.isDigit() }
                        val num = digits.toIntOrNull() ?: 0
                        if (num <= 99) {
                            // The gift-count cap only applies in total-gift mode with gifts
                            // selected. In per-share mode, or when nothing is selected, any value
                            // from 0 to 99 is accepted.
                            if (viewModel.giftType.value == 1 && viewModel.selectedGifts.value.isNotEmpty()) {
                                val limit = viewModel.totalGiftCount
                                if (num > limit) {
                                    AppToast.showCustomText1(context, "中奖名额不可高于总礼物个数")
                                    // The typed value is replaced by the limit rather than
                                    // refused. For example, with totalGiftCount 3, typing 5 shows
                                    // the toast and stores "3".
                                    viewModel.winnerCount.value = limit.toString()
                                    viewModel.updateTotalCoins()
                                } else {
                                    viewModel.winnerCount.value = digits
                                    viewModel.updateTotalCoins()
                                }
                            } else {
                                viewModel.winnerCount.value = digits
                                viewModel.updateTotalCoins()
                            }
                        } else {
                            // A refused edit changes nothing, so the field keeps its old text. For
                            // example, adding a third digit to "10" leaves "10".
                            AppToast.showCustomText1(context, "中奖名额最多99个")
                        }
                    },
                    modifier = Modifier.width(66.dp),
                    placeholder = "填写名额",
                    textStyle = TextStyle(color = colorResource(id = R.color.color_1e1e1e), fontSize = 16.sp, textAlign = TextAlign.Center),
                    contentPadding = PaddingValues(0.dp),
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.width(5.dp))
                Text(text = "个", color = colorResource(id = R.color.color_999999), fontSize = 14.sp)
            }
        }

        Divider(color = colorResource(id = R.color.colorWhite), thickness = 1.dp)

        // 开奖时间
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onOpenTimeClick() }
                )
                .padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "开奖时间", color = colorResource(id = R.color.color_1e1e1e), fontSize = 16.sp)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The draw-time label comes from the view model and is only changed through the
                // picker sheet.
                Text(text = viewModel.getOpenTimeText(), color = colorResource(id = R.color.color_999999), fontSize = 16.sp)
                Spacer(modifier = Modifier.width(5.dp))
                Icon(
                    painter = painterResource(id = R.mipmap.icon_arrow_right_blue),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = colorResource(id = R.color.color_999999)
                )
            }
        }

        Divider(color = colorResource(id = R.color.colorWhite), thickness = 1.dp)

        // 用户参与方法
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onJoinTypeClick() }
                )
                .padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "用户参与方法", color = colorResource(id = R.color.color_1e1e1e), fontSize = 16.sp)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The label comes from getJoinTypeText, which reads the joinType value set by the
                // picker callback.
                Text(text = viewModel.getJoinTypeText(), color = colorResource(id = R.color.color_999999), fontSize = 16.sp)
                Spacer(modifier = Modifier.width(4.dp))
                Icon(
                    painter = painterResource(id = R.mipmap.icon_arrow_right_blue),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = colorResource(id = R.color.color_999999)
                )
            }
        }

        // 指定内容输入（仅当“指定内容”时显示）
        if (joinType == 1) {

            // This row is shown only while joinType is 1. Switching to another way removes the row
            // and its field, but specifyContent keeps its text in the view model.
            Divider(color = colorResource(id = R.color.colorWhite), thickness = 1.dp)

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(text = "- ", color = colorResource(id = R.color.color_999999), fontSize = 16.sp)
                    Text(text = "指定内容", color = colorResource(id = R.color.color_1e1e1e), fontSize = 16.sp)
                }
                // Edits longer than 10 characters are dropped whole rather than trimmed, so
                // pasting 12 characters leaves the previous text. The focusRequester modifier
                // links this field to the effect at the top of the card.
                NoPaddingOutlinedTextField(
                    value = viewModel.specifyContent.value,
                    onValueChange = { text ->
                        // 限制最大 10 个字符
                        if (text.length <= 10) {
                            viewModel.specifyContent.value = text
                        }
                    },
                    modifier = Modifier
                        .width(150.dp)
                        .height(36.dp)
                        .focusRequester(specifyContentFocusRequester),
                    placeholder = "添加内容",
                    textStyle = TextStyle(
                        color = colorResource(id = R.color.color_1e1e1e),
                        fontSize = 14.sp,
                        textAlign = TextAlign.End
                    ),
                    placeholderColor = colorResource(id = R.color.color_999999),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text
                    ),
                    textAlign = TextAlign.End
                )

           }
        }
    }
}

/**
 * 提交按钮（适配 canSubmit 与加载态）
 * - 允许点击并调用 onSubmitClick
 * - 文案在加载中切换为“提交中...”
 */
@Composable
private fun SubmitButton(viewModel: LiveLuckyBagViewModel, onSubmitClick: () -> Unit) {
    // canSubmit is evaluated during composition. When it is true the button gets the orange-to-red
    // gradient and white text; otherwise it gets a grey fill and grey text.
    val enabled = viewModel.canSubmit()
    val bg = if (enabled) {
        Modifier.background(
            brush = Brush.horizontalGradient(
                colors = listOf(Color(0xFFFF7011), Color(0xFFFB154B))
            ),
            shape = RoundedCornerShape(22.dp)
        )
    } else {
        Modifier.background(
            color = Color(0xFFE0E0E0),
            shape = RoundedCornerShape(22.dp)
        )
    }
    val interaction = remember { MutableInteractionSource() }
    // Taps are ignored while the form isn't ready or while isLoading is true. The fragment still
    // checks canSubmit and coins again on each click that gets through.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 72.dp, end = 72.dp)
            .height(44.dp)
            .then(bg)
            .clickable(
                interactionSource = interaction,
                indication = null,
                enabled = enabled && !viewModel.isLoading.value,
                onClick = { onSubmitClick() }
            ),
        contentAlignment = Alignment.Center
    ) {
        // The label switches to the submitting text while isLoading is true, whether or not
        // canSubmit holds.
        Text(
            text = if (viewModel.isLoading.value) "提交中..." else "保存并开启福袋",
            color = if (enabled) Color.White else colorResource(id = R.color.color_999999),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
/**
 * Builds a view model over a bare Application, outside any activity, and fills it with sample
 * values. These give per-share mode, join type 1 so the specified-content field shows, five gift
 * ids and fixed coin amounts. giftDetailsMap is not set here, so icons appear only if it already
 * holds those ids.
 */
@Preview(showBackground = true, backgroundColor = 0xFFF5F5F5)
@Composable
private fun LuckyBagMainScreenPreview() {
    val viewModel = remember { LiveLuckyBagViewModel(Application()) }

    viewModel.giftType.value = 0
    viewModel.winnerCount.value = ""
    viewModel.joinType.value = 1
    viewModel.specifyContent.value =""
    viewModel.anchorCoins.value =1253000L
    viewModel.totalCoins.value =342300L
    viewModel.selectedGifts.value =listOf(
        Pair("1",1),
        Pair("2",1),
        Pair("3",1),
        Pair("4",1),
        Pair("5",1)
    )
    LuckyBagMainScreen(
        viewModel = viewModel,
        onCloseClick = {},
        onRecordClick = {},
        onGiftTypeClick = {},
        onGiftListClick = {},
        onOpenTimeClick = {},
        onJoinTypeClick = {},
        onRechargeClick = {},
        onSubmitClick = {},
    )
}
