/*
 * Shows a bottom sheet for choosing another live streamer to invite to a PK, built as a Compose
 * screen inside a BottomSheetDialogFragment. The fragment shares an activity-scoped
 * LivePkInviteViewModel that supplies the followed and recommended living lists, the uid being
 * invited and one-shot status events. A tap on a row's button goes through handleInviteClick,
 * which cancels, asks to switch target or sends an invite depending on the ViewModel's invite
 * state. The lists are reloaded on every resume, and scrolling near the end of the list asks the
 * ViewModel for more recommendations.
 */
package com.eltaria.live.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.R
import com.eltaria.base.component.CustomBottomSheetDialog
import com.eltaria.live.bean.LivePkLivingEntity
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast
import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.eltaria.widget.UserHeaderView
import androidx.compose.runtime.snapshotFlow

/**
 * Opened through newInstance, which stores the live id in the arguments so it is restored with the
 * fragment; onCreate copies it into the ViewModel before any invite call can use it.
 */
class LivePkInviteDialog : BottomSheetDialogFragment() {

    companion object {
        private const val ARG_LIVE_ID = "liveId"

        @JvmStatic
        fun newInstance(liveId: Int) = LivePkInviteDialog().apply {
            arguments = Bundle().apply { putInt(ARG_LIVE_ID, liveId) }
        }
    }

    private lateinit var viewModel: LivePkInviteViewModel
    private var confirmDialog: AlertDialog? = null 
    private var settingDialog: LivePkSettingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        val factory = LivePkInviteViewModel.Factory(requireActivity().application)
        // Scoped to the activity rather than the fragment, so the ViewModel and its state outlive
        // this sheet and are shared across each time it is shown.
        viewModel = ViewModelProvider(requireActivity(), factory).get(LivePkInviteViewModel::class.java)
        // The ViewModel survives earlier showings of the sheet, so leftover events and invite
        // state are reset here before the Compose content first reads them.
        viewModel.clearPkStatusEvent()
        viewModel.clearInviteState()

        // Falls back to 0 both when the argument key is absent and when the fragment has no
        // arguments at all.
        val liveId = arguments?.getInt(ARG_LIVE_ID, 0) ?: 0
        viewModel.currentLiveId = liveId
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)
        val composeView = ComposeView(requireContext()).apply {
            setContent {
                // Read during composition; the effect below is keyed on this value, so it restarts
                // once for each new event object.
                val pkStatusEvent = viewModel.pkStatusEvent.value

                LaunchedEffect(pkStatusEvent) {
                    pkStatusEvent?.let { event ->
                        when (event) {
                            is LivePkInviteViewModel.PkStatusEvent.Accepted -> {
                                dismiss()
                            }
                            is LivePkInviteViewModel.PkStatusEvent.Rejected -> {
                                AppToast.showCustomText1(requireContext(), event.message)
                            }
                            is LivePkInviteViewModel.PkStatusEvent.Cancelled -> {
                                AppToast.showCustomText1(requireContext(), "您已取消邀请")
                            }
                            is LivePkInviteViewModel.PkStatusEvent.Timeout -> {
                                
                            }
                        }
                        // Resetting the event to null after handling keeps the same event from
                        // being acted on again when the sheet recomposes or is shown again.
                        viewModel.clearPkStatusEvent()
                    }
                }

                // invitingUid is passed as the State itself, not its value, so the uid is read
                // inside PkInviteScreen.
                PkInviteScreen(
                    followList = viewModel.followLivingList.value,
                    recommendList = viewModel.recommendLivingList.value,
                    followCount = viewModel.followLivingCount.value,
                    invitingUid = viewModel.invitingUid,
                    onInviteClick = { user -> handleInviteClick(user) },
                    onSettingClick = { showSettingDialog() },
                    onCloseClick = { dismissAllowingStateLoss() },
                    onLoadMore = {
                        if (!viewModel.isLoading.value) {
                            viewModel.loadMoreRecommend()
                        }
                    }
                )
            }
        }
        
        dialog.setContentView(composeView)
        setupDialog(dialog, composeView)
        return dialog
    }

    private fun setupDialog(dialog: CustomBottomSheetDialog, view: ComposeView) {
        // Runs after the sheet's container exists; clearing its background lets the Compose
        // column's rounded top corners show through instead of a square backdrop.
        dialog.setOnShowListener {
            val parentView = view.parent as? View
            parentView?.setBackgroundColor(resources.getColor(android.R.color.transparent, null))
        }
        
        // Not draggable and forced expanded, so the sheet stays at the fixed height set below
        // rather than being swiped to a collapsed state.
        dialog.bottomSheetBehavior?.apply {
            isDraggable = false 
            state = BottomSheetBehavior.STATE_EXPANDED
        }

        // Height is 87% of the screen, e.g. a 2400 px tall display gives (2400 * 0.87).toInt() =
        // 2088 px.
        val dialogHeight = (resources.displayMetrics.heightPixels * 0.87).toInt()
        dialog.setBottomSheetHeight(dialogHeight)
    }

    
    /**
     * Picks one of three paths: tapping the user already being invited cancels that invite;
     * tapping another user while an invite is pending asks to switch target; otherwise a new
     * invite is sent.
     */
    private fun handleInviteClick(user: LivePkLivingEntity.LivingUser) {
        if (viewModel.isInviting(user.uid)) {
            // The progress dialog is dismissed in both the success and error callbacks, so every
            // cancel request ends with it hidden.
            ProgressDialog.show(requireContext(), false)
            viewModel.cancelPkInvite(
                onSuccess = {
                    ProgressDialog.cancel()
                    context?.let { AppToast.showCustomText1(it, "已取消邀请") }
                },
                onError = { errorMsg ->
                    ProgressDialog.cancel()
                    context?.let { AppToast.showCustomText1(it, errorMsg) }
                }
            )
        } else if (viewModel.hasOngoingInvite()) {
            showChangeTargetConfirmDialog(user)
        } else {
            
            sendInvite(user)
        }
    }

    
    /**
     * Shows a blocking progress dialog until the ViewModel reports success or failure, then
     * reports the outcome in a toast if the fragment still has a context.
     */
    private fun sendInvite(user: LivePkLivingEntity.LivingUser) {
        // Also reached from the change-target cancel callback, after the sheet may have closed.
        context?.let { ProgressDialog.show(it, false) }
        
        viewModel.sendPkInvite(
            user = user,
            onSuccess = {
                ProgressDialog.cancel()
                context?.let { AppToast.showCustomText1(it, "已发送pk邀请，等待对方接受") }
            },
            onError = { errorMsg ->
                ProgressDialog.cancel()
                context?.let { AppToast.showCustomText1(it, errorMsg) }
            }
        )
    }

    private fun showChangeTargetConfirmDialog(newUser: LivePkLivingEntity.LivingUser) {
        // Any earlier confirm dialog is dismissed first, so at most one is held in confirmDialog.
        confirmDialog?.dismiss()
        confirmDialog = AlertDialog.Builder(requireContext())
            .setMessage("是否更换PK对象？")
            .setPositiveButton("确认更换") { dialog, _ ->
                dialog.dismiss()
                // This progress dialog is not hidden on success; sendInvite shows it again and its
                // own callbacks cancel it, so the switch from old to new target shows one
                // continuous loading state.
                ProgressDialog.show(requireContext(), false)
                // The old invite must be cancelled before the new one is sent; the new invite is
                // only sent from the success callback, so a failed cancel leaves the original
                // invite in place.
                viewModel.cancelPkInvite(
                    onSuccess = {
                        sendInvite(newUser)
                    },
                    onError = { error ->
                        ProgressDialog.cancel()
                        context?.let { AppToast.showCustomText1(it, error) }
                    }
                )
            }
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .create()
        confirmDialog?.show()
    }

    private fun showSettingDialog() {
        // Shown through childFragmentManager so the settings sheet belongs to this fragment, and
        // an earlier instance is dismissed before a new one replaces it.
        settingDialog?.dismiss()
        settingDialog = LivePkSettingDialog.newInstance()
        settingDialog?.show(childFragmentManager, "LivePkSettingDialog")
    }
    
    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the lists refresh when returning to the
        // sheet, e.g. after the settings sheet or another screen.
        viewModel.fetchLivingList()
    }
}

/**
 * Draws one streamer row: avatar, nickname with gender icon, popularity with an optional audio
 * tag, and a pill button whose look and label depend on isInviting.
 */
@Composable
fun LivingUserItem(
    user: LivePkLivingEntity.LivingUser,
    isInviting: Boolean,
    onInviteClick: () -> Unit
) {
    val context = LocalContext.current
    // Converts 54 dp to pixels with the system display density for the Android avatar view, e.g.
    // density 3.0 gives 162 px.
    val headerSizePx = (54 * Resources.getSystem().displayMetrics.density).toInt()
    // 头像、昵称/性别、人气

    // 邀请按钮
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // 用户头像
        AndroidView(
            factory = { ctx ->
                UserHeaderView(ctx, null).apply {
                    // The factory runs only once per view, so the same setup is repeated in update
                    // to apply a new avatar or decoration when the row is recomposed with another
                    // user.
                    this.with().setAvatar(user.avatar).setDecoration(user.avatarDecoration)
                        .setHeaderWH(headerSizePx).setShowDefaultDecoration(true).build()
                }
            },
            update = { view ->
                view.with().setAvatar(user.avatar).setDecoration(user.avatarDecoration)
                    .setHeaderWH(headerSizePx).setShowDefaultDecoration(true).build()
            }
        )
        Spacer(modifier = Modifier.width(3.dp))

        // 用户信息
        Column(
            modifier = Modifier
                .weight(1f)
        ) {
            // 昵称和性别图标
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = user.nickname ?: "",
                    color = colorResource(id = R.color.color_1e1e1e),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.width(10.dp))
                // Only gender 1 picks the male icon; any other value, including 0 or unset, shows
                // the female icon.
                Image(
                    painter = painterResource(
                        id = if (user.gender == 1) R.mipmap.icon_male_circle
                        else R.mipmap.icon_female_circle
                    ),
                    contentDescription = "性别",
                    modifier = Modifier.size(14.dp)
                )
            }

            Spacer(modifier = Modifier.height(4.dp))

            // 人气
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null popularity shows as 0.
                Text(
                    text = "${user.popularity ?: "0"} 人气",
                    color = colorResource(id = R.color.color_999999),
                    fontSize = 12.sp
                )

                // 音频直播标签
                if (user.type == 1) {
                    Spacer(modifier = Modifier.width(10.dp))
                    Text(
                        text = "音频",
                        color = colorResource(id = R.color.colorWhite),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .width(40.dp)
                            .height(22.dp)
                            .background(Color(0xFFFF7011), RoundedCornerShape(4.dp))
                    )
                }
            }
        }
        // A 50% corner radius on a 26 dp tall box makes its ends fully round.
        val shape = RoundedCornerShape(50)
        val source = remember { MutableInteractionSource() }
        // The button is outlined with orange text while this user is being invited, and filled
        // orange with white text otherwise; clicks show no ripple because indication is null.
        Box(
            modifier = Modifier
                .width(76.dp)
                .height(26.dp)
                .then(
                    if (isInviting) {
                        Modifier
                            // 实线边框
                            .border(1.dp, Color(0xFFFF7011), shape)
                    } else {
                        Modifier
                            .background(Color(0xFFFF7011), shape)
                    }
                )
                .clickable(
                    interactionSource = source,
                    indication = null,
                    onClick = onInviteClick
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = if (isInviting) "取消邀请" else "邀请PK",
                color = if (isInviting) Color(0xFFFF7011) else colorResource(id = R.color.colorWhite),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * Lays out a title bar with settings and close icons over one LazyColumn holding, in order, the
 * follow header, followed users, a divider, recommended users and, when both lists are empty, an
 * empty-state message.
 */
@Composable
fun PkInviteScreen(
    // 关注列表
    followList: List<LivePkLivingEntity.LivingUser>,
    // 推荐列表
    recommendList: List<LivePkLivingEntity.LivingUser>,
    followCount: Int,
    // 正在邀请的用户UID
    invitingUid: State<Int>,
    onInviteClick: (LivePkLivingEntity.LivingUser) -> Unit,
    onSettingClick: () -> Unit,
    onCloseClick: () -> Unit,
    onLoadMore: () -> Unit = {}
) {
    val listState = rememberLazyListState()
    // Read once at the top so a change of the inviting uid recomposes the screen and each row
    // compares against the same value.
    val currentInvitingUid = invitingUid.value

    // Monitor scroll position for load more
    LaunchedEffect(recommendList.size) {
        // snapshotFlow emits whenever the list's layout info changes, e.g. on scroll, so
        // onLoadMore can fire many times; callers need their own guard against duplicate loads.
        snapshotFlow { listState.layoutInfo }
            .collect { layoutInfo ->
                val totalItems = recommendList.size + followList.size
                val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                // Triggers within five items of the end, e.g. 10 followed plus 20 recommended
                // gives 30, so a last visible index of 25 or more calls onLoadMore.
                if (lastVisibleIndex >= totalItems - 5) {
                    onLoadMore()
                }
            }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(
                color = Color.White,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            ),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // 标题栏
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "发起PK",
                color = colorResource(id = R.color.color_1e1e1e),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            Row(
                modifier = Modifier.align(Alignment.CenterEnd),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = R.mipmap.icon_pk_setting),
                    contentDescription = "设置",
                    modifier = Modifier
                        .size(20.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onSettingClick
                        ),
                    tint = colorResource(id = R.color.color_999999)
                )

                Spacer(modifier = Modifier.width(12.dp))

                Icon(
                    painter = painterResource(id = R.mipmap.icon_close_black_24),
                    contentDescription = "关闭",
                    modifier = Modifier
                        .size(18.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onCloseClick
                        ),
                    tint = colorResource(id = R.color.color_999999)
                )
            }
        }

        // 列表部分 - 关注 + 分割线 + 推荐（LazyColumn 懒加载）
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 16.dp),
            state = listState
        ) {
            // 关注区标题
            item {
                // Shows followCount from the caller, which may differ from followList.size.
                Text(
                    text = "关注 ($followCount)",
                    color = colorResource(id = R.color.color_1e1e1e),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // 关注用户项
            items(followList) { user ->
                LivingUserItem(
                    user = user,
                    isInviting = user.uid == currentInvitingUid,
                    onInviteClick = { onInviteClick(user) }
                )
            }
            // 分隔线
            item {
                Divider(modifier = Modifier.padding(vertical = 8.dp))
            }
            // 推荐区项
            items(recommendList) { user ->
                LivingUserItem(
                    user = user,
                    isInviting = user.uid == currentInvitingUid,
                    onInviteClick = { onInviteClick(user) }
                )
            }
            // 空状态
            if (followList.isEmpty() && recommendList.isEmpty()) {
                // Appears only when both lists are empty; the follow header and divider are still
                // shown above it.
                item {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 40.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "暂无主播",
                            color = colorResource(id = R.color.color_999999),
                            fontSize = 14.sp
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Preview(showBackground = true, heightDp = 600, backgroundColor = 0xFFF5F5F5)
@Composable
private fun PkInviteScreenPreview() {
    val followList = listOf(
        LivePkLivingEntity.LivingUser().apply { uid = 101; nickname = "关注主播1"; gender = 1; type = 0; popularity = "1234" },
        LivePkLivingEntity.LivingUser().apply { uid = 102; nickname = "关注主播2"; gender = 2; type = 1; popularity = "5678" }
    )
    val recommendList = listOf(
        LivePkLivingEntity.LivingUser().apply { uid = 201; nickname = "推荐主播1"; gender = 1; type = 0; popularity = "9999" },
        LivePkLivingEntity.LivingUser().apply { uid = 202; nickname = "推荐主播2"; gender = 2; type = 0; popularity = "8888" }
    )
    // Uses a fixed uid of 201 so the first recommended row renders in its inviting state.
    PkInviteScreen(
        followList = followList,
        recommendList = recommendList,
        followCount = followList.size,
        invitingUid = mutableStateOf(201),
        onInviteClick = {},
        onSettingClick = {},
        onCloseClick = {}
    )
}
