/*
 * A bottom sheet that lets the user turn a hidden "神秘人" identity on or off. The starting state
 * comes from the int argument stored by newInstance, where only 1 means on. Two Compose state
 * holders, mysteryEnabled and isLoading, are read inside the ComposeView content built in
 * onCreateDialog, so writing either one redraws MysteryManScreen. A tap on the row calls
 * setMysteryConfig, which sets isLoading, sends the request on the io scheduler, and back on the
 * main thread either stores the new value or shows a toast. Every subscription goes into
 * disposables, which onDestroy clears.
 */
package com.eltaria.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.base.component.CustomBottomSheetDialog
import com.eltaria.common.net.IAppApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.util.AppToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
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
import androidx.compose.material.CircularProgressIndicator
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
 * 直播间内设置神秘人底部弹窗
 */
class LiveMysteryManDialog : BottomSheetDialogFragment() {

    /**
     * Holds the last value the server accepted, or the starting argument. It is not flipped when
     * the user taps, only in onSuccess, so a failed request leaves the old switch image showing.
     */
    private val mysteryEnabled = mutableStateOf(false)
    /**
     * While true, the switch image is swapped for a spinner and onSwitchChange ignores further
     * taps.
     */
    private val isLoading = mutableStateOf(false)
    /**
     * Shared by all requests from this dialog. Clearing it in onDestroy disposes any pending
     * request, so its callbacks no longer touch state or show toasts after the fragment is gone.
     */
    private val disposables = CompositeDisposable()

    /**
     * Sends enabled as 1 or 0, together with the fixed first argument. The consumers call
     * requireActivity() when they are built, so this must only run while the fragment is attached.
     */
    private fun setMysteryConfig(enabled: Boolean) {
        isLoading.value = true
        // The request is made on the io scheduler and delivered on the main thread, so the
        // callbacks below can update state and show toasts there.
        disposables.add(RetrofitManager.getRetrofit().create(IAppApi::class.java).setMemberConfig(
            133,
            if (enabled) 1 else 0
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : JsonConsumer<String>(requireActivity().application) {
                    // The result string is not read. Success alone commits the requested value,
                    // for example a tap while off sends 1 and then sets mysteryEnabled to true.
                    override fun onSuccess(result: String) {
                        isLoading.value = false
                        mysteryEnabled.value = enabled
                    }
                },
                object : ThrowableConsumer(requireActivity().application) {
                    // Clears loading but keeps mysteryEnabled, so the switch shows its earlier
                    // state again. An empty message falls back to "设置失败". Returns true only for a
                    // positive code and false for zero or below.
                    override fun onErrorAll(code: Int, message: String): Boolean {
                        isLoading.value = false
                        AppToast.showCustomText1(requireContext(), message.ifEmpty { "设置失败" })
                        return code > 0
                    }
                }
            ))
    }

    companion object {

        /**
         * The same key is written by newInstance and read back in onCreate.
         */
        private const val ARG_TYCOON_IDENTITY = "tycoonIdentity"

        /**
         * Stores tycoonIdentity in the fragment arguments rather than a field, so the value is
         * still there when the framework recreates the fragment.
         */
        @JvmStatic
        fun newInstance(tycoonIdentity: Int): LiveMysteryManDialog {
            val dialog = LiveMysteryManDialog()
            val args = Bundle().apply {
                putInt(ARG_TYCOON_IDENTITY, tycoonIdentity)
            }
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, com.eltaria.R.style.BottomSheetDialogStyle)
        // With no arguments, the comparison is null == 1, which is false, so the switch starts
        // off. newInstance(1) starts it on, and newInstance(2) starts it off.
        mysteryEnabled.value = arguments?.getInt(ARG_TYCOON_IDENTITY, 0) == 1
    }

    /**
     * Disposes outstanding requests before the fragment is torn down.
     */
    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /**
     * setStyle in onCreate runs first, so theme here already refers to BottomSheetDialogStyle. The
     * lambdas read .value inside setContent, which ties recomposition to both state holders.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)

        val composeView = ComposeView(requireContext()).apply {
            setContent {
                MysteryManScreen(
                    mysteryEnabled = mysteryEnabled.value,
                    isLoading = isLoading.value,
                    onSwitchChange = { newState ->
                        if (!isLoading.value) {
                            // Taps that arrive while a request is running are dropped, so this
                            // screen has at most one request in flight.
                            setMysteryConfig(newState)
                        }
                    },
                    onCloseClick = { dismiss() }
                )
            }
        }

        dialog.setContentView(composeView)
        setupDialog(dialog, composeView)
        return dialog
    }

    /**
     * On show, the sheet container behind the ComposeView is made transparent so the rounded white
     * top drawn by MysteryManScreen is visible. Dragging is turned off and the sheet starts fully
     * expanded, so it cannot be swiped down.
     */
    private fun setupDialog(dialog: CustomBottomSheetDialog, view: ComposeView) {
        dialog.setOnShowListener {
            (view.parent as? View)?.setBackgroundColor(resources.getColor(android.R.color.transparent, null))
            dialog.setBottomSheetWrapContent()
        }
        dialog.bottomSheetBehavior?.apply {
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}

/**
 * A stateless screen that draws only what it is given. A row tap reports the negated current
 * value, so the caller decides whether to act. While isLoading is true, a spinner takes the place
 * of the switch image.
 */
@Composable
fun MysteryManScreen(
    mysteryEnabled: Boolean,
    isLoading: Boolean,
    onSwitchChange: (Boolean) -> Unit,
    onCloseClick: () -> Unit
) {
    // Only the top corners are rounded and filled white. This relies on the transparent container
    // set up in setupDialog.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(12.dp))

        //标题栏
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "隐藏身份设置",
                color = colorResource(R.color.color_1e1e1e),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            val interactionSource = remember { MutableInteractionSource() }
            Icon(
                painter = painterResource(R.mipmap.icon_close_black_24),
                contentDescription = "关闭",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(24.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null, // 不使用默认的涟漪效果
                        onClick = { onCloseClick() }
                    ),
                tint = colorResource(R.color.color_1e1e1e)
            )
        }

        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = "开启后，您在富豪榜、财富榜、直播榜及直播内的身份将隐藏，统一显示为\"神秘人\"",
            color = colorResource(R.color.color_999999),
            fontSize = 13.sp,
            lineHeight = 20.sp
        )

        Spacer(modifier = Modifier.height(16.dp))

        //分割線
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color(0xFFF5F5F5)),
        )

        Spacer(modifier = Modifier.height(16.dp))

        // 行点击用的 interactionSource
        val rowInteractionSource = remember { MutableInteractionSource() }

        // 神秘人身份行
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = rowInteractionSource,
                    indication = null,
                    onClick = { onSwitchChange(!mysteryEnabled) }
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) takes up the free width and pushes the spinner or switch to the right
            // edge.
            Text(
                text = "神秘人身份",
                modifier = Modifier.weight(1f),
                color = colorResource(R.color.color_1e1e1e),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )

            // 判断是 "加载中" 还是 "显示开关"
            if (isLoading) {
                // 状态：加载中，显示一个小尺寸的进度条
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp), // 进度条尺寸
                    color = colorResource(R.color.color_999999),
                    strokeWidth = 2.dp
                )
            } else {
                // 状态：未加载，显示开关
                // 直接显示对应的开关图片
                Icon(
                    painter = painterResource(
                        id = if (mysteryEnabled) R.mipmap.icon_v9_switch_on else R.mipmap.icon_v9_switch_off
                    ),
                    contentDescription = if (mysteryEnabled) "开启" else "关闭",
                    // 为图标添加尺寸
                    modifier = Modifier
                        .width(45.dp)
                        .height(24.dp),
                    tint = Color.Unspecified // 使用图片自带的颜色
                )
            }
        }

        // Fixed bottom padding below the row.
        Spacer(modifier = Modifier.height(86.dp))
    }
}

/**
 * Fixed sample values with empty callbacks, wrapped in a white column, for previews only.
 */
@Composable
private fun PreviewMysteryManScreen() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        MysteryManScreen(
            mysteryEnabled = true,
            isLoading = false,    // 默认为 "不在加载中"
            onSwitchChange = {},
            onCloseClick = {},
        )
    }
}

/**
 * Preview entry point drawn on a light gray background.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFFF5F5F5)
private fun MysteryManScreenPreview() {
    PreviewMysteryManScreen()
}
