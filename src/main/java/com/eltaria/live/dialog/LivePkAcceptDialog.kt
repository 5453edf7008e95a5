/*
 * Shows a bottom sheet where the user accepts or rejects an incoming PK invitation carried by a
 * LivePkInviteMessage. newInstance stores the message in the fragment arguments, and onCreate
 * reads it back. onCreateDialog builds a ComposeView that renders PkAcceptScreen and routes its
 * accept and reject callbacks to acceptPkInvite or rejectPkInvite. Each of those sends pkStatus
 * and dismisses the sheet, whether the call succeeds or fails. onCancelByUser and
 * onCancelByLiveClose change Compose state, so the open sheet switches to a cancelled view that
 * offers only a close action. Pending requests live in a CompositeDisposable that onDestroy
 * clears.
 */
package com.eltaria.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.ActivityConTroller
import com.eltaria.R
import com.eltaria.base.component.CustomBottomSheetDialog
import com.eltaria.live.bean.LivePkInviteMessage
import com.eltaria.live.net.ILiveApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.util.AppToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 直播PK受邀接受弹窗
 */
class LivePkAcceptDialog : BottomSheetDialogFragment() {

    /**
     * Filled in onCreate. It stays null if the arguments lack it, and then setContent renders
     * nothing.
     */
    private var message: LivePkInviteMessage? = null
    /**
     * Backed by Compose state, so the outside cancel methods can set it and the open sheet redraws
     * into the cancelled view. It also blocks the accept and reject callbacks.
     */
    private var isCancelled by mutableStateOf(false) // 是否被取消（对方取消或直播关闭）
    private var cancelReason by mutableStateOf<String?>(null) // 取消原因
    /**
     * Holds the in-flight pkStatus subscriptions so onDestroy can drop them together.
     */
    private val disposables = CompositeDisposable()
    /**
     * A plain field, not Compose state. It only guards the callbacks so that the first accept or
     * reject tap wins and later taps send nothing. Nothing in this class resets it.
     */
    private var isResponded = false // 是否已响应（接受或拒绝）

    companion object {
        private const val ARG_MESSAGE = "message"

        /**
         * 创建实例
         */
        @JvmStatic
        fun newInstance(message: LivePkInviteMessage): LivePkAcceptDialog {
            // The message travels through arguments rather than a field, so it can be restored
            // when the fragment is recreated. onCreate reads it back from the Bundle.
            return LivePkAcceptDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_MESSAGE, message)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the theme that onCreateDialog later reads through theme, so it must run before the
        // dialog is built.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        arguments?.let {
            // The safe cast yields null instead of throwing when the stored value is missing or of
            // another type.
            message = it.getSerializable(ARG_MESSAGE) as? LivePkInviteMessage
        }
    }

    override fun onDestroy() {
        // Drops pending requests so their callbacks do not run after the fragment is gone. Those
        // callbacks call requireContext, which throws once the fragment is detached, and they also
        // call dismiss.
        disposables.clear()
        super.onDestroy()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = requireContext()
        val dialog = CustomBottomSheetDialog(ctx, theme, 0, 0)
        val viewModel = ComposeView(ctx)
        // isCancelled and cancelReason are read during composition, so each change to them redraws
        // this content.
        viewModel.setContent {
            // Copied to a local so the null check smart-casts and every callback captures a
            // non-null message.
            val msg = message
            if (msg != null) {
                // onClose shows the rejection toast and dismisses without sending any pkStatus
                // request. onUserClick opens the user detail screen only when uid is non-empty.
                PkAcceptScreen(
                    message = msg,
                    isCancelled = isCancelled,
                    cancelReason = cancelReason,
                    isResponded = isResponded,
                    onAccept = {
                        if (!isCancelled && !isResponded) {
                            // Set before the request starts, so a second tap during the network
                            // call is ignored.
                            isResponded = true
                            acceptPkInvite(msg)
                        }
                    },
                    onReject = {
                        if (!isCancelled && !isResponded) {
                            isResponded = true
                            rejectPkInvite(msg)
                        }
                    },
                    onClose = {
                        AppToast.showCustomText1(requireContext(), "已拒绝PK邀请")
                        dismiss()
                    },
                    onUserClick = {
                        msg.uid?.takeIf { it.isNotEmpty() }?.let { uid ->
                            ActivityConTroller.toUserDetail(requireContext(), uid)
                        }
                    }
                )
            }
        }
        // The content view is attached before setupDialog runs, so the show listener can reach
        // view.parent.
        dialog.setContentView(viewModel)
        setupDialog(dialog, viewModel)
        return dialog
    }

    private fun setupDialog(dialog: CustomBottomSheetDialog, view: ComposeView) {
        // The parent is only in place once the sheet is shown, hence the listener. Clearing its
        // background lets the rounded, translucent Compose background show through at the corners.
        dialog.setOnShowListener {
            (view.parent as? View)?.setBackgroundColor(
                resources.getColor(android.R.color.transparent, null)
            )
            dialog.setBottomSheetWrapContent()
        }
        // The safe call leaves dragging and state unchanged if no behavior is returned.
        dialog.getBottomSheetBehavior()?.apply {
            setDraggable(false)
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        // Together with isCancelable = false, this keeps back presses and outside taps from
        // closing the sheet. Only the dismiss calls in this class close it.
        dialog.setCanceledOnTouchOutside(false)
        isCancelable = false
    }

    /**
     * 接受PK邀请
     */
    private fun acceptPkInvite(message: LivePkInviteMessage) {
        // Accept and reject follow the same steps. They differ only in the status code they send
        // and in their toast texts.
        val pkId = message.pkId
        // A null or empty pkId stops here before any network call. isResponded is already true at
        // this point, so the dialog is dismissed here.
        if (pkId.isNullOrEmpty()) {
            AppToast.showCustomText1(requireContext(), "PK ID无效")
            dismiss()
            return
        }

        // A new ILiveApi instance is created on each call from the shared Retrofit.
        val api = RetrofitManager.getRetrofit().create(ILiveApi::class.java)
        // Status 1 marks acceptance. The request runs on the io scheduler and its callbacks run on
        // the main thread, where the toast and dismiss must run.
        disposables.add(api.pkStatus(pkId, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : JsonConsumer<String>(requireContext()) {
                    override fun onSuccess(result: String) {
                        AppToast.showCustomText1(requireContext(), "已接受PK邀请")
                        // Dismissing on both success and failure means the sheet closes once
                        // either callback runs.
                        dismiss()
                    }
                },
                object : ThrowableConsumer(requireContext()) {
                    override fun onErrorAll(code: Int, msg: String): Boolean {
                        // Shows the server message when it is non-empty; otherwise it falls back
                        // to the fixed failure text.
                        AppToast.showCustomText1(requireContext(), msg.ifEmpty { "接受失败" })
                        dismiss()
                        // Returns true only for a positive code. For example, 500 gives true,
                        // while 0 or -1 gives false.
                        return code > 0
                    }
                }
            ))
    }

    /**
     * 拒绝PK邀请
     */
    private fun rejectPkInvite(message: LivePkInviteMessage) {
        // Same flow as acceptPkInvite. An empty or null pkId dismisses the sheet without any
        // request, even though isResponded is already true.
        val pkId = message.pkId
        if (pkId.isNullOrEmpty()) {
            AppToast.showCustomText1(requireContext(), "PK ID无效")
            dismiss()
            return
        }

        val api = RetrofitManager.getRetrofit().create(ILiveApi::class.java)
        // Status 2 marks rejection. Threading and the dismiss-on-either-outcome rule match
        // acceptPkInvite.
        disposables.add(api.pkStatus(pkId, 2)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : JsonConsumer<String>(requireContext()) {
                    override fun onSuccess(result: String) {
                        AppToast.showCustomText1(requireContext(), "已拒绝PK邀请")
                        dismiss()
                    }
                },
                object : ThrowableConsumer(requireContext()) {
                    override fun onErrorAll(code: Int, msg: String): Boolean {
                        AppToast.showCustomText1(requireContext(), msg.ifEmpty { "拒绝失败" })
                        dismiss()
                        return code > 0
                    }
                }
            ))
    }

    /**
     * 标记为已取消（由外部调用，当对方取消pk申请时）
     */
    fun onCancelByUser() {
        // May be called while a request is still pending. It switches the view but does not cancel
        // that request or reset isResponded.
        isCancelled = true
        cancelReason = "对方取消pk申请"
    }

    /**
     * 标记为已取消（由外部调用，当直播被关闭时）
     */
    fun onCancelByLiveClose() {
        // Has the same effect as onCancelByUser. Only the reason text differs.
        isCancelled = true
        cancelReason = "对方已关闭直播"
    }
}

/**
 * PK接受弹窗界面
 */
@androidx.compose.runtime.Composable
fun PkAcceptScreen(
    message: LivePkInviteMessage,
    isCancelled: Boolean = false,
    cancelReason: String? = null,
    isResponded: Boolean = false,
    onAccept: () -> Unit,
    onReject: () -> Unit,
    onClose: () -> Unit,
    onUserClick: () -> Unit
) {

    // 如果被取消，显示取消状态界面
    if (isCancelled) {
        // The cancelled state draws just the reason and a close button. The return that follows
        // skips the whole accept and reject layout.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Color(0xCC000000), // 半透明黑色背景
                    RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
                )
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(20.dp))
                // Falls back to a generic text when a caller sets the cancelled state without a
                // reason.
                Text(
                    text = cancelReason ?: "已取消",
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.Red
                )
                Spacer(modifier = Modifier.height(16.dp))
                // Here clip and background come before clickable and padding, so the tint also
                // covers the 12 by 6 dp padding around the label.
                Text(
                    text = "关闭",
                    fontSize = 14.sp,
                    color = Color.White,
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color(0x33FFFFFF))
                        .clickable { onClose() }
                        .padding(horizontal = 12.dp, vertical = 6.dp)
                )
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
        return
    }

    // 正常状态：显示接受/拒绝选项
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Color(0xCC000000), // 半透明黑色背景
                RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
            )
            .padding(horizontal = 16.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            Spacer(modifier = Modifier.height(8.dp))

            // 标题
            Text(
                text = "连线申请",
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                color = Color.White,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                maxLines = 1
            )

            Spacer(modifier = Modifier.height(8.dp))
            // A 0.5 dp full-width line that separates the title from the invitation row.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(Color(0x33FFFFFF))
            )

            // In this row the nickname has weight 1f, so it takes whatever width is left and
            // ellipsizes. The avatar and both buttons keep their measured sizes.
            Spacer(modifier = Modifier.height(20.dp))

            // 申请信息
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 头像
                AsyncImage(
                    model = message.avatar,
                    contentDescription = "头像",
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .clickable { onUserClick() },
                    contentScale = ContentScale.Crop
                )

                Spacer(modifier = Modifier.width(12.dp))

                // 用户名
                Text(
                    text = message.nickname ?: "用户",
                    fontSize = 14.sp,
                    color = Color.White,
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )

                // Modifiers on both buttons apply from the outside in. Because clickable comes
                // before padding, the 16 by 6 dp padding counts as part of the tap area. Clip and
                // background come after padding, so the tint covers only the inner icon and text.
                Spacer(modifier = Modifier.width(12.dp))

                // 拒绝按钮
                Row(
                    modifier = Modifier
                        .clickable { onReject() }
                        .padding(horizontal = 16.dp, vertical = 6.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color(0x44D9D9D9)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The reject icon is tinted opaque red.
                    Icon(
                        painter = androidx.compose.ui.res.painterResource(id = R.drawable.ic_live_pk_close_red),
                        contentDescription = "拒绝",
                        modifier = Modifier.size(16.dp),
                        tint = Color(0xFFFF0000)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = "拒绝",
                        fontSize = 14.sp,
                        color = Color.White,
                        fontWeight = FontWeight.Bold
                    )
                }

                Spacer(modifier = Modifier.width(8.dp))

                // 接受按钮
                Row(
                    modifier = Modifier
                        .clickable { onAccept() }
                        .padding(horizontal = 16.dp, vertical = 6.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color(0x44EEBBEE)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The accept icon uses the opaque form of the tint that the button background
                    // shows at partial alpha.
                    Icon(
                        painter = androidx.compose.ui.res.painterResource(id = R.drawable.ic_live_follow_boom_tip),
                        contentDescription = "接受",
                        modifier = Modifier.size(16.dp),
                        tint = Color(0xFFEEBBEE)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = "接受",
                        fontSize = 14.sp,
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }

            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

/**
 * Previews the normal state. avatar is left unset, so the image has no model to load.
 */
@Composable
@Preview(name = "正常状态")
private fun PkAcceptScreenPreview() {
    PkAcceptScreen(
        message = LivePkInviteMessage().apply {
            pkId = "1"
            uid = "user_001"
            nickname = "测试用户"
        },
        isCancelled = false,
        isResponded = false,
        onAccept = {},
        onReject = {},
        onClose = {},
        onUserClick = {}
    )
}

@Composable
@Preview(name = "被取消状态")
private fun PkAcceptScreenCancelledPreview() {
    // Previews the cancelled state, using the same reason text that onCancelByUser sets.
    PkAcceptScreen(
        message = LivePkInviteMessage().apply {
            pkId = "1"
            uid = "user_001"
            nickname = "测试用户"
        },
        isCancelled = true,
        cancelReason = "对方取消pk申请",
        isResponded = false,
        onAccept = {},
        onReject = {},
        onClose = {},
        onUserClick = {}
    )
}
