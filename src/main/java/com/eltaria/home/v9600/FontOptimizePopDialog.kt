/*
 * Shows a bottom sheet, drawn in Compose, that offers to switch to large text. The sheet cannot be
 * cancelled by the user. Confirming records an analytics click, stores ADJUST_FONT_SIZE as 1,
 * broadcasts a font-scale change, reloads emoji files, sets V9600_FONT_OPTIMIZE_POP, runs
 * onSwitchLargeFont and dismisses. The secondary text only dismisses. Each dismissal then reports
 * the close to the server through closeDialogPop(21).
 */
package com.eltaria.home.v9600

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tencent.qcloud.tim.uikit.component.face.FaceManager
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.SpContants
import com.eltaria.base.common.sp.SpManager
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.base.component.CustomBottomSheetDialog
import com.eltaria.broadcast.BroadcastManager
import com.eltaria.common.net.IAppApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FontOptimizePopDialog : BottomSheetDialogFragment() {

    /**
     * Set by the host before the confirm tap. It runs after the large-font settings and the
     * broadcast, just before dismiss. If it is null, nothing extra happens.
     */
    var onSwitchLargeFont: (() -> Unit)? = null

    /**
     * Makes the Compose view's parent transparent so the rounded top corners drawn by the screen
     * show through. It also sizes the sheet to its content and keeps it fully expanded and not
     * draggable.
     */
    private fun setupDialog(dialog: CustomBottomSheetDialog, view: ComposeView) {
        // The parent container exists only once the dialog is shown, so this waits for the show
        // event. The safe cast skips the color change when there is no View parent.
        dialog.setOnShowListener { _ ->
            (view.parent as? View)?.setBackgroundColor(resources.getColor(android.R.color.transparent, null))
            dialog.setBottomSheetWrapContent()
        }
        // If the dialog exposes no behavior, dragging and the expanded state keep their defaults.
        dialog.bottomSheetBehavior?.let {
            it.isDraggable = false
            it.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        // Together with setCanceledOnTouchOutside(false), this stops the back press and outside
        // taps from closing the sheet. Only the two buttons or the host can close it.
        setCancelable(false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // theme here is the style passed to setStyle in onCreate.
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)
        dialog.setCanceledOnTouchOutside(false)
        val view = ComposeView(requireContext()).apply {
            setContent {
                // The confirm handler saves settings and notifies listeners before calling
                // onSwitchLargeFont. dismiss comes last, and it triggers onDismiss and its server
                // call.
                FontOptimizePopScreen(onClickListener = {
                    MobAgentUtils.addAgent(requireContext(), "xqd_newcomer_largefonttcqd_click")
                    SpManager.getUserInstance().putInt(SpContants.ADJUST_FONT_SIZE, 1)
                    BroadcastManager.newBuilder(context, ".adjust.font.scale")
                        .sendBroadCast()
                    FaceManager.loadEmojiFiles()
                    // 保存为已弹窗一次
                    UserConfig.getInstance().setInt(SpContants.V9600_FONT_OPTIMIZE_POP, 0)
                    onSwitchLargeFont?.invoke()
                    dismiss()
                }, cancelClickListener = {
                    dismiss()
                })
            }
        }
        dialog.setContentView(view)
        setupDialog(dialog, view)
        return dialog
    }

    /**
     * This runs for both buttons, because each calls dismiss(). The server's reply is ignored, and
     * errors go to a consumer that returns true only for positive codes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // When the fragment no longer has a Context, the consumers cannot be built, so the server
        // call is skipped.
        val context = context?:return
        // The request runs on the io scheduler, and its result is delivered on the main thread.
        RetrofitManager.getRetrofit().create(IAppApi::class.java).closeDialogPop(21)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<String>(context) {
                override fun onSuccess(data: String?) {
                }

            }, object : ThrowableConsumer(context) {
                override fun onErrorAll(code: Int, msg: String?): Boolean {
                    return code > 0

                }

            })
    }

    override fun onStart() {
        super.onStart()
        // This is logged on every onStart, so bringing the app back while the sheet is open
        // records another exposure.
        MobAgentUtils.addAgent(requireContext(), "xqd_newcomer_largefonttc_exposure")
    }

}

/**
 * 大字模式弹窗内容: the offer to switch the app to large text. The main button switches
 * (onClickListener), the text below it closes the offer (cancelClickListener).
 */
@Composable
fun FontOptimizePopScreen(
    onClickListener: () -> Unit,
    cancelClickListener: () -> Unit
) {
    // The clip comes before the background, so the white fill follows the rounded top corners.
    // Only the top corners are rounded, so the bottom edge stays square.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .background(Color.White)
            .padding(horizontal = 24.dp)
            .padding(top = 28.dp, bottom = 36.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = "字太小看不清？",
            color = Color(0xFF1E1E1E),
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = "开启大字模式，文字更大，看得更清楚",
            color = Color(0xFF666666),
            fontSize = 17.sp,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(28.dp))
        // The pill is 52dp high with a 26dp corner radius, half its height, which gives fully
        // round ends. With indication = null, taps show no ripple.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .clip(RoundedCornerShape(26.dp))
                .background(Color(0xFFFF6B3D))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClickListener
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(text = "开启大字模式", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(modifier = Modifier.height(16.dp))
        // This text also has no ripple. It has no size modifier, so its tap area is only the
        // text's own bounds.
        Text(
            text = "暂不需要",
            color = Color(0xFF999999),
            fontSize = 16.sp,
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = cancelClickListener
            )
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun FontOptimizePopScreenPreview() {
    FontOptimizePopScreen(
        onClickListener = FontOptimizePopScreenPreviewAction1,
        cancelClickListener = FontOptimizePopScreenPreviewAction2
    )
}
