/*
 * A bottom sheet that asks the streamer what to do with the current PK against another streamer.
 * It shows the opponent's nickname, settings and close icons, and two buttons whose roles depend
 * on whether the PK round has finished. newInstance packs the PK id, nickname and round flag into
 * the fragment arguments, onCreate reads them back into fields, and onCreateDialog hosts
 * PkCloseScreen in a ComposeView whose callbacks call back into the fragment. Closing the PK sends
 * pkClose on an IO thread and handles the result on the main thread. Cancel and rematch dismiss
 * the sheet before invoking the host's callbacks.
 */
package com.eltaria.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.base.component.CustomBottomSheetDialog
import com.eltaria.live.net.ILiveApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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

class LivePkCloseDialog : BottomSheetDialogFragment() {

    /**
     * Stays empty until onCreate reads the arguments; closePk sends it to pkClose as is.
     */
    private var pkId: String = ""
    private var nickname: String = ""
    /**
     * Chooses which pair of buttons PkCloseScreen shows and which actions they run.
     */
    private var isPkRoundFinish: Boolean = false

    /**
     * The host assigns these after construction and they are not stored in the arguments, so a
     * fragment recreated by the system has them as null and its buttons only dismiss.
     */
    var onCancelClick: (() -> Unit)? = null
    var onRematchClick: (() -> Unit)? = null

    /**
     * Keeps the last settings dialog so showSettingDialog can dismiss it before opening a new one.
     */
    private var settingDialog: LivePkSettingDialog? = null

    companion object {
        private const val ARG_PK_ID = "pkId"
        private const val ARG_NICKNAME = "nickname"
        private const val ARG_PK_ROUND_FINISH = "round_finish"

        @JvmStatic
        fun newInstance(pkId: String, nickname: String, isPkRoundFinish: Boolean): LivePkCloseDialog {
            return LivePkCloseDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_PK_ID, pkId)
                    putString(ARG_NICKNAME, nickname)
                    putBoolean(ARG_PK_ROUND_FINISH, isPkRoundFinish)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the style before onCreateDialog runs, because onCreateDialog passes the theme it
        // produces to the dialog.
        setStyle(STYLE_NORMAL, com.eltaria.R.style.BottomSheetDialogStyle)
        // The getString default does not make the result non-null, so the elvis operator also
        // covers a missing arguments Bundle.
        pkId = arguments?.getString(ARG_PK_ID, "") ?: ""
        nickname = arguments?.getString(ARG_NICKNAME, "") ?: ""
        isPkRoundFinish = arguments?.getBoolean(ARG_PK_ROUND_FINISH, false) ?: false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)
        val composeView = ComposeView(requireContext())
        // The composable reads nickname and isPkRoundFinish once; they are plain fields and not
        // Compose state, so changing them later does not redraw the screen.
        composeView.setContent {
            PkCloseScreen(
                nickname = nickname,
                isPkRoundFinish = isPkRoundFinish,
                onSettingClick = { showSettingDialog() },
                onCloseClick = { dismiss() },
                onCancelClick = {
                    dismiss()
                    onCancelClick?.invoke()
                },
                onClosePkClick = { closePk() },
                onRematchClick = {
                    dismiss()
                    onRematchClick?.invoke()
                }
            )
        }
        dialog.setContentView(composeView)
        setupDialog(dialog, composeView)
        return dialog
    }

    private fun setupDialog(dialog: CustomBottomSheetDialog, composeView: ComposeView) {
        dialog.setOnShowListener {
            (composeView.parent as? View)?.setBackgroundColor(resources.getColor(android.R.color.transparent, null))
            dialog.setBottomSheetWrapContent()
        }
        dialog.bottomSheetBehavior?.apply {
            // With dragging off and the state forced to expanded, a swipe down cannot collapse or
            // hide the sheet.
            setDraggable(false)
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun showSettingDialog() {
        // Dismisses any earlier settings dialog so repeated taps never stack several copies.
        settingDialog?.dismiss()
        settingDialog = LivePkSettingDialog.newInstance()
        // Uses the child fragment manager, so the settings dialog belongs to this sheet rather
        // than to the host activity.
        settingDialog?.show(childFragmentManager, "LivePkSettingDialog")
    }

    private fun closePk() {
        // The progress dialog opens before the request and is cancelled in both the success and
        // the error callback.
        ProgressDialog.show(requireContext(), false)
        RetrofitManager.getRetrofit().create(ILiveApi::class.java).pkClose(pkId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<String>(requireContext()) {
                override fun onSuccess(result: String) {
                    ProgressDialog.cancel()
                    // Dismisses the sheet only after the server confirms; neither host callback
                    // runs on this path.
                    dismiss()
                }
            }, object : ThrowableConsumer(requireContext()) {
                override fun onErrorAll(code: Int, message: String): Boolean {
                    ProgressDialog.cancel()
                    // Shows the server message, or the fixed fallback text when the message is
                    // empty.
                    AppToast.showCustomText1(requireContext(), message.ifEmpty { "关闭PK失败" })
                    // The flag returned to ThrowableConsumer is true only for positive codes, for
                    // example 500 gives true, while 0 or -1 give false.
                    return code > 0
                }
            })
    }
}

/**
 * A stateless layout with a white card that has 16dp rounded top corners and 48dp bottom padding,
 * a title row, and two equal buttons. Every action goes through the lambdas it receives.
 */
@Composable
fun PkCloseScreen(
    nickname: String,
    isPkRoundFinish: Boolean,
    onSettingClick: () -> Unit,
    onCloseClick: () -> Unit,
    onCancelClick: () -> Unit,
    onClosePkClick: () -> Unit,
    onRematchClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Color.White,
                RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomStart = 0.dp, bottomEnd = 0.dp)
            )
            .padding(bottom = 48.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 第一行：标题 + 右上角操作图标
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // With nickname "小花", the title reads "与小花主播PK中".
            Text(
                text = "与${nickname}主播PK中",
                modifier = Modifier.align(Alignment.CenterStart),
                color = colorResource(R.color.color_1e1e1e),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            // The icons sit at the end of the same Box as the title, which is aligned to the
            // start, so both stay on one line.
            Row(
                modifier = Modifier.align(Alignment.CenterEnd),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // indication = null removes the ripple, and each clickable remembers its own
                // interaction source.
                Icon(
                    painter = painterResource(R.mipmap.icon_mine_setting),
                    contentDescription = "设置",
                    modifier = Modifier
                        .size(20.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { onSettingClick() },
                    tint = colorResource(R.color.color_999999)
                )
                Spacer(modifier = Modifier.width(12.dp))
                Icon(
                    painter = painterResource(R.mipmap.icon_close_black_24),
                    contentDescription = "关闭",
                    modifier = Modifier
                        .size(20.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { onCloseClick() },
                    tint = colorResource(R.color.color_999999)
                )

            }

        }
        Spacer(modifier = Modifier.height(24.dp))

        // 第二行：按钮组
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons take weight 1f, so each gets half of the row width after the 32dp
            // horizontal padding and the 12dp gap.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp)
                    .background(Color(0xFFF0F0F0),RoundedCornerShape(22.dp))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // When the round has finished, this left button closes the PK; otherwise
                        // it only cancels, which dismisses the sheet and notifies the host.
                        if (isPkRoundFinish) onClosePkClick() else onCancelClick()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = if (isPkRoundFinish) "关闭PK" else "取消",
                    color = colorResource(R.color.color_666666),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp)
                    .background(Color(0xFFFF7011),RoundedCornerShape(22.dp))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // The right button rematches after a finished round and closes the PK
                        // before that, so closing the PK is reachable in both states.
                        if (isPkRoundFinish) onRematchClick() else onClosePkClick()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = if (isPkRoundFinish) "再来一局" else "关闭PK",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }

    }
}

/**
 * Previews the unfinished-round state, with "取消" on the left and "关闭PK" on the right, on a light
 * grey background.
 */
@Preview(showBackground = true, backgroundColor = 0xFFF5F5F5)
@Composable
private fun PkCloseScreenPreview() {
    PkCloseScreen(
        nickname = "小花",
        isPkRoundFinish = false,
        onSettingClick = {},
        onCloseClick = {},
        onCancelClick = {},
        onClosePkClick = {},
        onRematchClick = {}
    )
}
